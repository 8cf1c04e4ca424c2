/*
 * Binds each preview page. The thumbnail always loads into chatpic_img. The VideoView is shown
 * with its url only when msgType is 2. Because pages are recycled, every bind sets the video's
 * visibility and url.
 */
package com.obmerel.ourchat.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.VideoView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.ChatPicPreview

/** The pages of the chat's picture and video preview: a picture, or a video over its snapshot. */
class ChatPicPreviewAdapter(layoutResId: Int, data: List<ChatPicPreview>?) :
    BaseQuickAdapter<ChatPicPreview, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ChatPicPreview) {
        Glide.with(mContext).load(item.chatPicThumb).into(helper.getView<ImageView>(R.id.chatpic_img))
        // For any type other than 2 the view is gone and its url emptied below, so a recycled page
        // keeps no old video.
        helper.setGone(R.id.video_view, item.msgType == 2)
        helper.getView<VideoView>(R.id.video_view).setUrl(if (item.msgType == 2) item.chatVideoUrl else "")
    }

    /** A video stops when its page leaves the screen. */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.getView<VideoView>(R.id.video_view).release()
    }
}
