/*
 * Second stage of loading a group's picture history for ChatPicPreviewFromChatActivity. It takes
 * the first batch, fetches newer local messages for the groupId extra, and passes one list to
 * dealImage. An empty or failed first batch closes the page with a toast. A failed second fetch
 * falls back to the first batch alone.
 */
package com.obmerel.ourchat.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.ArrayList
import java.util.Collections

/**
 * t holds the first batch. This adds up to 100 group messages starting just after msgTime and
 * hands the merged list to dealImage.
 */
class GroupPicPreviewHistoryCallback(val activity:ChatPicPreviewFromChatActivity):
    V2TIMValueCallback<List<V2TIMMessage>>{
    /**
     * An empty first batch is treated like an error, and no second request is made.
     */
    override fun onSuccess(t: List<V2TIMMessage>?) {
        if(t==null || t.isEmpty()){
            activity.showToastMsg("暂无内容")
            activity.finish()
            return
        }


        val option = V2TIMMessageListGetOption()
        option.count = 100
        option.groupID = activity.intent.getStringExtra("groupId")
        // The +1 starts one unit after msgTime, so a message stamped exactly at msgTime is not
        // fetched again.
        option.setGetTimeBegin(activity.intent.getLongExtra("msgTime",0)+1)
        // Reads only locally stored messages, moving forward in time from the begin point.
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_LOCAL_NEWER_MSG)
        V2TIMManager.getMessageManager().getHistoryMessageList(option,object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(tadd: List<V2TIMMessage>?) {
                // Collections.reverse(t) below reorders the first batch in place, so the caller's
                // list itself changes order.
                if(tadd!=null && !tadd.isEmpty()){
                    var tlt = ArrayList<V2TIMMessage>()
                    // Merge order example: t=[a,b], tadd=[c] gives [b,a] + [c] = [b,a,c], which is
                    // reversed to [c,a,b].
                    Collections.reverse(t)
                    tlt.addAll(t)
                    tlt.addAll(tadd)
                    Collections.reverse(tlt)
                    activity.dealImage(tlt,true)

                }else {
                    // An empty or null second batch leaves t unreversed and in its original order.
                    activity.dealImage(t,true)
                }
            }
            // If the second fetch fails, only the first batch is shown.
            override fun onError(code: Int, desc: String?) {
                activity.dealImage(t,true)
            }
        })

    }

    /**
     * Failure of the first fetch ends the page the same way as an empty result.
     */
    override fun onError(code: Int, desc: String?) {
        activity.showToastMsg("暂无内容")
        activity.finish()
    }
}
