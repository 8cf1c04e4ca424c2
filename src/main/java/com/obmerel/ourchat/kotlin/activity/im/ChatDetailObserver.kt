/*
 * Turns the relationship lookup for a share target into a share followed by a jump. On code 2000
 * with data it first notes whether the open ChatActivity already shows that target. It then either
 * posts SendProfileMsg (shareType 0) or sends the card and note itself, hides the dialog,
 * schedules the chat to open or refresh 500 ms later and finishes the share screen at once. The
 * delayed work captures inChat, the result and the activity, so it reads them after
 * activity.finish() has run.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.ourchat.base.common.ActivityManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.ChatDetail
import com.obmerel.ourchat.java.event.CancelLoadingAndUpdate
import com.obmerel.ourchat.java.event.FinishShareMsgPage
import com.obmerel.ourchat.java.event.SendProfileMsg
import com.obmerel.ourchat.java.helper.UserProfileMessage
import com.obmerel.ourchat.kotlin.ext.toast
import org.greenrobot.eventbus.EventBus

/**
 * Observes chat-detail results. relationShip selects a private ("oc_") or group ("ocg_")
 * conversation, and shareType selects whether the card is announced over EventBus or sent
 * directly.
 */
class ChatDetailObserver(
    private val activity: ShareMsgSelFriActivity,
    private val shareType: Int
) : Observer<ChatDetail> {
    /**
     * data.userId holds a user id or a group id depending on relationShip; the branches below
     * prefix it with "oc_" or "ocg_" to match.
     */
    override fun onChanged(it: ChatDetail) {
        when (it.code) {
            2000 -> {
                // A 2000 with null data counts as a failed lookup: it shows the relationship error
                // toast and neither finishes nor jumps.
                if (it.data != null) {
                    // The delayed runnables below read it after this
                    // method returns. 1 means the open ChatActivity already shows this
                    // conversation.
                    var inChat = 0
                    // The same userId is checked with both prefixes, so an open private chat or
                    // group chat either counts as already in the chat.
                    if (ActivityManager.getTargetAct("ChatActivity") != null) {
                        // Example: with data.userId "7", an open chat on "oc_7" or "ocg_7" sets
                        // inChat to 1, while one on "oc_8" leaves it at 0.
                        val chatActivity =
                            ActivityManager.getTargetAct("ChatActivity") as ChatActivity
                        if (chatActivity.targetId == "oc_" + it.data!!.userId) { // 私聊判断
                            inChat = 1
                        } else if (chatActivity.targetId == "ocg_" + it.data!!.userId) { // 群聊判断
                            inChat = 1
                        }
                    }
                    // Mode 0 only posts the selected contact as an event; the send itself happens
                    // elsewhere.
                    if (shareType == 0) { // 通知发送名片消息
                        // In mode 0 the card describes the contact picked on this screen
                        // (selUserId, selAvatar, selName). Its content is empty, so the open
                        // ChatActivity's onSendProfileMsg sends the card without a note.
                        val sendProfileMsg = SendProfileMsg()
                        sendProfileMsg.userId = activity.selUserId
                        sendProfileMsg.avatar = activity.selAvatar
                        sendProfileMsg.name = activity.selName
                        sendProfileMsg.content = ""
                        EventBus.getDefault().post(sendProfileMsg)
                        // The success toast is shown right after posting and does not wait for any
                        // send result.
                        activity.showToastMsg("转发成功")
                    } else { // 直接向对方发送名片消息，并关闭分享页面
                        val gson = Gson()
                        val selUserDetail = UserProfileMessage()
                        selUserDetail.version = TUIKitConstants.version
                        // The card describes the contact being shared (the shareFrom extras), not
                        // the recipient. It goes to the chat opened below: the group "ocg_" for
                        // relationShip 2 and 3, else the private "oc_" target.
                        val group = it.data!!.relationShip == 2 || it.data!!.relationShip == 3
                        // Example: relationShip 2 with userId "5" gives receiver null and groupID
                        // "ocg_5"; relationShip 0 or 1 gives receiver "oc_5" and groupID null.
                        val receiver = if (group) null else "oc_" + it.data!!.userId
                        val groupID = if (group) "ocg_" + it.data!!.userId else null
                        // getStringExtra gives null for an absent extra, so a missing shareFrom
                        // value leaves that card field null.
                        selUserDetail.userId = activity.intent.getStringExtra("shareFromId")
                        selUserDetail.avatar = activity.intent.getStringExtra("shareFromAvatar")
                        selUserDetail.name = activity.intent.getStringExtra("shareFromName")
                        val json = gson.toJson(selUserDetail)
                        // businessMessage is the UI kit wrapper around the JSON; only its
                        // timMessage is handed to the SDK.
                        val businessMessage = MessageInfoUtil.buildCustomMessage(json)
                        // The send is asynchronous. Its callbacks only update the local
                        // MessageInfo status, and FinishShareMsgPage is posted without waiting for
                        // the result.
                        V2TIMManager.getMessageManager().sendMessage(
                            businessMessage.timMessage,
                            receiver,
                            groupID,
                            0,
                            false,
                            null,
                            object : V2TIMSendCallback<V2TIMMessage> {
                                override fun onSuccess(v2TIMMessage: V2TIMMessage) {
                                    businessMessage.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                                }

                                override fun onError(i: Int, s: String) {
                                    businessMessage.status = MessageInfo.MSG_STATUS_SEND_FAIL
                                }

                                override fun onProgress(v: Int) {}
                            })
                        // The note typed in the share dialog follows the card as a text message.
                        if (activity.reply.isNotEmpty()) V2TIMManager.getMessageManager().sendMessage(
                            V2TIMManager.getMessageManager().createTextMessage(activity.reply),
                            receiver, groupID, 0, false, null, null)
                        // Posted only in this branch; mode 0 does not post FinishShareMsgPage.
                        EventBus.getDefault().post(FinishShareMsgPage())
                    }
                    // Runs in both modes before the jump is scheduled.
                    activity.hideDialog()
                    // 0 opens a private chat, and 2 and 3 open a group chat. Any other value opens
                    // nothing, but the page still finishes below.
                    when (it.data!!.relationShip) {
                        0 -> { // 跳转好友聊天界面
                            // Runs 500 ms later, after activity.finish() below has already been
                            // called. If the chat is already open it is refreshed instead of
                            // started again.
                            activity.findViewById<LinearLayout>(R.id.addmember_container).postDelayed(
                                { // 如果已经在好友聊天界面了，刷新即可
                                    if (inChat == 1) {
                                        // Posting this instead of starting ChatActivity keeps a
                                        // second chat on the same target from opening.
                                        EventBus.getDefault().post(CancelLoadingAndUpdate())
                                    } else { // 否则直接跳转
                                        val intent =
                                            Intent(
                                                activity,
                                                ChatActivity::class.java
                                            )
                                        // Example: userId "7" opens the chat "oc_7", the prefixed
                                        // form ChatActivity reads as a private target.
                                        intent.putExtra("targetId", "oc_" + it.data!!.userId)
                                        activity.startActivity(intent)
                                    }
                                },
                                500
                            )
                        }
                        // Relationships 2 and 3 run identical steps: they refresh or open "ocg_"
                        // plus userId.
                        2 -> { // 跳转群聊界面，刷新
                            activity.findViewById<LinearLayout>(R.id.addmember_container).postDelayed(
                                {
                                    // This is the same refresh-or-open choice as in the friend
                                    // case, keyed on the group id.
                                    if (inChat == 1) { // 刷新
                                        EventBus.getDefault().post(CancelLoadingAndUpdate())
                                    } else { // 跳转
                                        val intent =
                                            Intent(
                                                activity,
                                                ChatActivity::class.java
                                            )
                                        intent.putExtra(
                                            "targetId",
                                            "ocg_" + it.data!!.userId
                                        )
                                        activity.startActivity(intent)
                                    }
                                },
                                500
                            )
                        }
                        3 -> { // 跳转群聊界面，刷新
                            activity.findViewById<LinearLayout>(R.id.addmember_container).postDelayed(
                                {
                                    if (inChat == 1) { // 刷新
                                        EventBus.getDefault().post(CancelLoadingAndUpdate())
                                    } else { // 跳转
                                        val intent = Intent(
                                            activity,
                                            ChatActivity::class.java
                                        )
                                        intent.putExtra(
                                            "targetId",
                                            "ocg_" + it.data!!.userId
                                        )
                                        activity.startActivity(intent)
                                    }
                                },
                                500
                            )
                        }
                    }
                    // Finishes right away, before the delayed navigation above fires.
                    activity.finish()
                } else activity.showToastMsg("获取好友关系失败")
            }
            else -> {
                // Any code other than 2000 only shows the server message.
                it.message.toast()
            }
        }
    }
}
