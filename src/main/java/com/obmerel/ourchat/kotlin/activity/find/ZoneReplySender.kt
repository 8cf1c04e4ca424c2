/*
 * Callback for the comment dialog opened from a post: send hands the post's id, the typed text and
 * the row position to findViewModel.commentFind.
 */
package com.obmerel.ourchat.kotlin.activity.find

import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ui.dialog.BottomFindReplyDialog

class ZoneReplySender(private val listener: ZoneClickListener, private val item: FindZone.Data.DataBean, private val position: Int) : BottomFindReplyDialog.BottomFindReplayCallBack {
    override fun send(text: String) {
        listener.activity.findViewModel.commentFind(item.postId,text,position)
    }

}
