/*
 * Renders each comment as one styled line: the nickname, a full-width colon, then the content,
 * with only the nickname coloured. The listener and posiZone are stored for FindZoneAdapter, and
 * convert does not use them.
 */
package com.obmerel.ourchat.kotlin.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.FindZone

/**
 * The comments under one post, each as "nickname：content". Taps and long presses on a comment
 * are handled by the post's adapter (FindZoneAdapter), which passes posiZone on.
 */
class FindCommentAdapter(
    layoutResId: Int,
    data: MutableList<FindZone.Data.DataBean.PostComment>?,
    val clickReplyListener: FindZoneAdapter.ClickReplyListener?,
    val posiZone: Int
) : BaseQuickAdapter<FindZone.Data.DataBean.PostComment, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FindZone.Data.DataBean.PostComment) {
        val text = SpannableString("${item.nickname}：${item.content}")
        // The span covers indices 0 up to the nickname's length. A nickname "Kit" colours
        // characters 0 to 2 and leaves the colon and content in the default colour.
        text.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.thumblink)),
            0, item.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.find_comment_text, text)
    }
}
