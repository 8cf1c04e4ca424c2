/*
 * Confirms a forward to every user in the activity's multi-selection. It builds recipient ids,
 * posts a SendTransMsg carrying the note typed in the dialog, then posts FinishShareMsgPage and
 * closes the activity. Cancel does nothing.
 */
package com.obmerel.ourchat.kotlin.activity.im

import com.obmerel.ourchat.java.event.FinishShareMsgPage
import com.obmerel.ourchat.java.event.SendTransMsg
import com.obmerel.ourchat.kotlin.ui.dialog.ShareMsgDialog

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class ShareMsgTransmitCallBack(val listener: ContactClickListener): ShareMsgDialog.EditCallBack {

    override fun sure(content: String) {
        var userIds = ArrayList<String>()
        for (user in listener.activity.tagUsers){
            // Adds the same "oc_" prefix the chat targetId uses; userId 42 becomes "oc_42".
            userIds.add("oc_${user.userId}")
        }
        var msg = SendTransMsg()
        msg.userIds = userIds
        msg.content = content

        EventBus.getDefault().post(msg)

        listener.activity.showToastMsg("转发成功")

        listener.activity.hideDialog()

        EventBus.getDefault().post(FinishShareMsgPage())

        listener.activity.finish()
    }

    override fun cancel() {

    }
}
