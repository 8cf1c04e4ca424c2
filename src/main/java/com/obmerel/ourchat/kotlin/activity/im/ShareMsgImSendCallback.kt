/*
 * Reports the outcome of sending a shared message through the IM SDK. On success it marks the
 * MessageInfo as sent. If a ChatActivity is open on the recipient's conversation, it also pushes
 * the message into whichever chat provider is current, trying C2C before group. On failure it
 * shows a toast through the listener's activity; progress reports are ignored.
 */
package com.obmerel.ourchat.kotlin.activity.im

import com.ourchat.base.common.ActivityManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.obmerel.ourchat.java.bean.SelTagUser

/**
 * infoProfile is the local copy of the message that gets shown, item is the recipient, and
 * listener supplies the activity used for error toasts.
 */
class ShareMsgImSendCallback(
    val listener: ContactClickListener,
    val infoProfile: MessageInfo,
    val item: SelTagUser
) : V2TIMSendCallback<V2TIMMessage> {

    override fun onSuccess(message: V2TIMMessage?) {
        infoProfile.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS)

        if (ActivityManager.getTargetAct("ChatActivity") != null) {
            var chatAct = ActivityManager.getTargetAct("ChatActivity") as ChatActivity
            // The open chat must belong to this recipient; for userId 42 the expected targetId is
            // "oc_42", otherwise nothing is added.
            if (chatAct != null && chatAct.targetId == "oc_${item.userId.toString()}") {


                if (C2CChatManagerKit.getInstance().getmCurrentProvider() != null) {
                    C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoProfile, false)
                    C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(infoProfile)
                }
                else if (GroupChatManagerKit.getInstance().getmCurrentProvider() != null) {
                    GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoProfile, false)
                    GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(infoProfile)
                }
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        // Code 20009 gets a fixed message of its own; any other code shows the raw code and
        // description.
        if (code == 20009) {
            listener.activity.showToastMsg("你们不是好友关系")
        } else {
            listener.activity.showToastMsg("错误码:$code $desc")
        }
    }

    override fun onProgress(progress: Int) {

    }

}
