/*
 * Reacts to the result of deleting and leaving a group. On code 2000 it refreshes the group list
 * and shows a message through the activity. It then removes the local IM conversation and posts
 * FinishChatWithGroup before closing the activity. Any other code toasts the server message.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.util.Pair
import androidx.lifecycle.Observer
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.obmerel.ourchat.java.event.FinishChatWithGroup
import com.obmerel.ourchat.java.event.RefreshChatRecWithDelay
import com.obmerel.ourchat.java.event.RefreshMyGroupList
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.ext.toast
import org.greenrobot.eventbus.EventBus

class GroupExitObserver(private val activity: GroupDetailActivity): Observer<Pair<HttpNoData, String>> {
    override fun onChanged(result: Pair<HttpNoData, String>) {
        when(result.first.code){
            2000->{
                EventBus.getDefault().post(RefreshMyGroupList())
                activity.showToastMsg("删除并退出成功")
                // The conversation id is "group_ocg_" plus the group id. Deletion runs
                // asynchronously; only its success posts a chat-record refresh for "ocg_" plus the
                // id, and errors are ignored.
                V2TIMManager.getConversationManager().deleteConversation("group_ocg_${activity.groupId}",object : V2TIMCallback{
                    override fun onSuccess() {
                        EventBus.getDefault().post(RefreshChatRecWithDelay().also {
                            resend -> resend.targetId = "ocg_" + activity.groupId
                        })
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
                EventBus.getDefault().post(FinishChatWithGroup(activity.groupId))
                // finish() is called right after the delete is started, so its callback can run
                // after the activity has closed; the callback reads only groupId.
                activity.finish()
            }
            else->{
                result.first.message.toast()
            }
        }
    }
}
