/*
 * Confirm handler for deleting one's own post: sure sends the postId and the row position captured
 * when the dialog opened to delFind, and cancel does nothing.
 */
package com.obmerel.ourchat.kotlin.activity.find

import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSureDialog

class ZoneDeleteSure(private val listener: ZoneClickListener, private val item: FindZone.Data.DataBean, private val position: Int) : BottomSureDialog.ClickListener{
    override fun cancel() {

    }

    override fun sure() {
        listener.activity.findViewModel.delFind(item.postId, position)
    }

}
