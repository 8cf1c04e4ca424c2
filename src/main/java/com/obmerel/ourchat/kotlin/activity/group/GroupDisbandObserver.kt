/*
 * Reacts to the result of disbanding the group. On code 2000 it asks the group list to refresh,
 * shows a success toast, deletes the local IM conversation and tells open chats with this group to
 * finish. Any other code toasts the server message. The activity is not finished here.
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

class GroupDisbandObserver(private val activity: GroupDetailActivity): Observer<Pair<HttpNoData, String>> {
    override fun onChanged(result: Pair<HttpNoData, String>) {
        when(result.first.code){
            2000->{
                EventBus.getDefault().post(RefreshMyGroupList())
                "解散成功".toast()
                // Deletion is asynchronous, so FinishChatWithGroup below is posted without
                // waiting. Only a successful delete posts RefreshChatRecWithDelay for "ocg_" plus
                // the group id, and a failed delete is dropped.
                V2TIMManager.getConversationManager().deleteConversation("group_ocg_${activity.groupId}",object : V2TIMCallback {
                    override fun onSuccess() {
                        EventBus.getDefault().post(RefreshChatRecWithDelay().also {
                            resend -> resend.targetId = "ocg_" + activity.groupId
                        })
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
                EventBus.getDefault().post(FinishChatWithGroup(activity.groupId))
            }
            else->{
                result.first.message.toast()
            }
        }
    }
}
