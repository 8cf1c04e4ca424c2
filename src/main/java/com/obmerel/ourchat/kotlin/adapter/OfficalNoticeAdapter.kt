/*
 * Renders official notices in a list with three layouts chosen by each item's type: 1 for text, 2
 * for picture, 3 for picture with text. Shared fields (thumbnail, title, time) are bound first,
 * then the branch for the item's type fills its own views. An item whose type is none of these
 * gets only the shared binding.
 */
package com.obmerel.ourchat.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.OfficalNotice
import java.text.SimpleDateFormat
import java.util.Locale

class OfficalNoticeAdapter(data: List<OfficalNotice.DataBean.ListBean>) :
    BaseMultiItemQuickAdapter<OfficalNotice.DataBean.ListBean, BaseViewHolder>(data) {
    /**
     * Each number must match what getItemType returns for an item, since the adapter picks the
     * layout to inflate from that value.
     */
    init {
        addItemType(1, R.layout.item_notice_txt)
        addItemType(2, R.layout.item_notice_pic)
        addItemType(3, R.layout.item_notice_pictxt)
    }

    override fun convert(helper: BaseViewHolder, item: OfficalNotice.DataBean.ListBean) {
        val thumb = helper.getView<ImageView>(R.id.chat_article_thumb)
        Glide.with(mContext).load(item.getPicture()).into(thumb)
        helper.setText(R.id.chat_article_titlte, item.getTitle())
        // createdAt is in seconds. Multiplying the Int by the Long 1000L widens to Long before the
        // product, so 1600000000 becomes 1600000000000 ms without Int overflow. The result is
        // printed in the device's default time zone as yyyy/MM/dd HH:mm.
        helper.setText(
            R.id.chat_article_time,
            SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(
                item.getCreatedAt().toInt() * 1000L
            )
        )
        when (item.getItemType()) {
            1 -> {
                helper.setText(
                    R.id.chat_article_time,
                    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(
                        item.getCreatedAt().toInt() * 1000L
                    )
                )
                helper.setText(R.id.notice_title, item.getTitle())
                // Focus is turned off on the expandable text view, which keeps it from taking
                // focus within the list row.
                val expandableTextView = helper.getView<ExpandableTextView>(R.id.notice_subtitle)
                expandableTextView.setContent(item.getContent())
                expandableTextView.setFocusable(false)
                expandableTextView.setFocusableInTouchMode(false)
            }
            2 -> {
                helper.setText(
                    R.id.chat_article_time,
                    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(
                        item.getCreatedAt().toInt() * 1000L
                    )
                )
                val thumb1 = helper.getView<ImageView>(R.id.notice_thumb)
                Glide.with(mContext).load(item.getPicture()).into(thumb1)
            }
            3 -> {
                helper.setText(
                    R.id.chat_article_time,
                    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(
                        item.getCreatedAt().toInt() * 1000L
                    )
                )
                val thumb2 = helper.getView<ImageView>(R.id.chat_article_thumb)
                Glide.with(mContext).load(item.getPicture()).into(thumb2)
                helper.setText(R.id.chat_article_titlte, item.getTitle())
                helper.setText(R.id.chat_article_content, item.getContent())
            }
        }
    }
}
