/*
 * Finish-button handler for multi-select in ShareMsgSelFriActivity. The forwarding happens in
 * ShareMsgTransmitCallBack, which receives this listener and, through it, the activity.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.View
import com.lxj.xpopup.XPopup
import com.obmerel.ourchat.kotlin.ui.dialog.ShareMsgDialog

/**
 * The finish button of ShareMsgSelFriActivity in multi-select: asks to confirm, with the chosen
 * contacts and an optional note, and then forwards to them all through ShareMsgTransmitCallBack.
 */
class ContactClickListener(val activity: ShareMsgSelFriActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // With nothing selected the tap does nothing, so the dialog never opens without
        // recipients.
        if (activity.tagUsers.isEmpty()) return
        // Names are joined with "、", e.g. contacts A and B show as "A、B" beside both avatars.
        XPopup.Builder(activity)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .autoOpenSoftInput(true)
            .asCustom(
                ShareMsgDialog(activity, 1, activity.tagUsers.map { it.avatar }, activity.tagUsers.joinToString("、") { it.remarkName },
                    "", "", ShareMsgTransmitCallBack(this))
            ).show()
    }
}
