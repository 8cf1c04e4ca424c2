/*
 * Confirmation callback for the contact-card dialog that ContactItemClickListener opens in
 * shareType 2. It keeps the tapped contact so that sure can request that contact's chat detail.
 */
package com.obmerel.ourchat.kotlin.activity.im

import com.obmerel.ourchat.java.bean.SelTagUser
import com.obmerel.ourchat.kotlin.ui.dialog.ShareMsgDialog

class ShareCardConfirmCallback(
    private val parent: ContactItemClickListener,
    private val item: SelTagUser
) : ShareMsgDialog.EditCallBack {
    /**
     * Stores the dialog text as the reply, then requests chat detail for the chosen contact.
     */
    override fun sure(content: String) {
        parent.activity.reply = content
        parent.activity.userInfoViewModel.getChatDetail(item.userId)
    }

    /**
     * Cancelling leaves the selection and the page unchanged.
     */
    override fun cancel() {
    }
}
