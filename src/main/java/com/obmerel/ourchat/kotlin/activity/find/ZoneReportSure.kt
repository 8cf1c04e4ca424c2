/*
 * Confirm handler for reporting someone else's post: sure opens JubaoActivity with the postId as
 * "objId" and a fixed "fbType" of 3, and cancel does nothing.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.os.Bundle
import com.obmerel.ourchat.kotlin.activity.user.JubaoActivity
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSureDialog

class ZoneReportSure(private val listener: ZoneClickListener, private val item: FindZone.Data.DataBean) : BottomSureDialog.ClickListener{
    override fun cancel() {

    }

    override fun sure() {
        val bundle = Bundle()
        bundle.putInt("objId",item.postId)
        bundle.putInt("fbType",3)
        listener.activity.start(JubaoActivity::class.java,bundle)
    }

}
