/*
 * Handles a successful history fetch and does all of the preview setup. It turns image and video
 * messages into ChatPicPreview entries appended to the activity's msgListByTotal, reverses them,
 * finds the opened message, gives the list to the adapter and scrolls to it. It then wires the
 * download and more buttons and registers the screen receiver. Every step works on the activity's
 * own fields, so cppa must already exist, as initView creates it before initData fetches; the
 * group path reaches this code through dealImage as well.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.ChatPicPreview
import com.obmerel.ourchat.kotlin.utils.MyLog
import java.util.Collections

/**
 * Builds the preview list from loaded history messages: images become msgType 1 and videos msgType
 * 2. It then positions the list on the message whose id came in the "msgId" extra.
 */
class ChatPicPreviewHistoryCallback(val activity:ChatPicPreviewFromChatActivity):
    V2TIMValueCallback<List<V2TIMMessage>>{
    /**
     * Entries are appended and never cleared, so each call on the same activity adds to the list.
     */
    override fun onSuccess(t: List<V2TIMMessage>?) {
        // A null or empty result is treated like a load error: show a toast and close the screen.
        if(t==null || t.size==0){
            activity.showToastMsg("暂无内容")
            activity.finish()
            return
        }

        // Messages are handled in the order the SDK returned them and appended in that order;
        // element types other than 3 and 5 are skipped.
        t.forEachIndexed { index, v2TIMMessage ->
            // elem type 3 is an image, 5 is a video
            if(v2TIMMessage.elemType==3){
                val cpp = ChatPicPreview()
                cpp.chatMsgId = v2TIMMessage.msgID
                // The sender id is stored without the "oc_" prefix.
                cpp.chatSenderId = v2TIMMessage.sender.replace("oc_","")
                cpp.msgEnityPicAdd = v2TIMMessage
                cpp.msgType = 1
                var pathres = ""
                // Thumbnail source order: the url from V2TIMImage(), then the first imageList url,
                // then the local path. Each later source is tried only while pathres is still "".
                if(v2TIMMessage.imageElem!=null){
                    v2TIMMessage.imageElem.V2TIMImage()
                    if(v2TIMMessage.imageElem.V2TIMImage().url!=null && v2TIMMessage.imageElem.V2TIMImage().url!=""){
                        pathres = v2TIMMessage.imageElem.V2TIMImage().url
                    }
                }
                // Example: an image with no V2TIMImage url but with a first imageList url uses
                // that url, even when a local path also exists.
                if(pathres=="" && v2TIMMessage.imageElem!=null &&
                        v2TIMMessage.imageElem.imageList!=null &&
                        v2TIMMessage.imageElem.imageList.size>0 &&
                        v2TIMMessage.imageElem.imageList[0]!=null &&
                        v2TIMMessage.imageElem.imageList[0].url!=null &&
                        v2TIMMessage.imageElem.imageList[0].url != ""){
                    pathres = v2TIMMessage.imageElem.imageList[0].url
                }
                if(pathres=="" && v2TIMMessage.imageElem!=null &&
                    v2TIMMessage.imageElem.path!=null && v2TIMMessage.imageElem.path!="") {
                    pathres = v2TIMMessage.imageElem.path
                }
                MyLog.print("ChatPicPreview pathres:"+pathres)
                if(pathres!=null) {
                    // Image entries are always added, even when pathres is still empty.
                    cpp.chatPicThumb = pathres
                    activity.msgListByTotal.add(cpp)
                }
            }else if(v2TIMMessage.elemType==5){
                val cpp = ChatPicPreview()
                cpp.chatMsgId = v2TIMMessage.msgID
                cpp.chatSenderId = v2TIMMessage.sender.replace("oc_","")
                cpp.msgEnityPicAdd = v2TIMMessage
                // msgType 2 is the value that showPage and the menu treat as a video.
                cpp.msgType = 2
                // Without a video element, the thumbnail falls back to "" and the duration to 0.
                if(v2TIMMessage.videoElem!=null){
                    if(v2TIMMessage.videoElem.snapshotPath!=null && v2TIMMessage.videoElem.snapshotPath!=""){
                        cpp.chatPicThumb = v2TIMMessage.videoElem.snapshotPath
                    }else{
                        cpp.chatPicThumb = ""
                    }
                    cpp.chatVideoDur = v2TIMMessage.videoElem.duration
                }else{
                    cpp.chatPicThumb = ""
                    cpp.chatVideoDur = 0
                }
                var pathres = ""
                // The playable source is only the videoPath; unlike images, there is no url
                // fallback.
                if(v2TIMMessage.videoElem!=null){
                    if(v2TIMMessage.videoElem.videoPath!=null && v2TIMMessage.videoElem.videoPath!=""){
                        pathres = v2TIMMessage.videoElem.videoPath
                    }
                }
                // A video entry is added only when it has a non-empty videoPath.
                if(pathres!="") {
                    cpp.chatVideoUrl = pathres
                    activity.msgListByTotal.add(cpp)
                }
            }
        }
        if(activity.msgListByTotal!=null){
            MyLog.print("ChatPicPreview msgListByTotal:"+activity.msgListByTotal.size)
            // When nothing was kept, the adapter, buttons and receiver are all skipped and the
            // screen stays open with no pages.
            if(activity.msgListByTotal.size>0) {
                // The list is reversed before the msgId search, so currPosi indexes the same order
                // the adapter is given.
                Collections.reverse(activity.msgListByTotal)
                // If several entries match, the last one wins. If none match, currPosi keeps its
                // previous value, and the -1 check below then skips scrolling.
                for ((index, v) in activity.msgListByTotal.withIndex()){
                    // Example: fetched entries A, B, C become C, B, A, and opening on B sets
                    // currPosi to 1.
                    if(v.msgEnityPicAdd!=null && v.msgEnityPicAdd!!.msgID==activity.intent.getStringExtra("msgId")){
                        activity.currPosi = index
                    }
                }
                activity.cppa!!.setNewData(activity.msgListByTotal)
                MyLog.print("ChatPicPreview setNewData成功")
                if(activity.currPosi!=-1){
                    // scrollToPosition jumps straight to the opened item.
                    activity.findViewById<RecyclerView>(R.id.rv_chatpic).scrollToPosition(activity.currPosi)
                    // Only a video at the opened position gets the delayed follow-up; an opened
                    // picture needs nothing more.
                    if(activity.cppa!!.data[activity.currPosi] != null && activity.cppa!!.data[activity.currPosi].msgType==2){
                        // For a video at the opened position, the follow-up runs 100 ms later,
                        // after the scroll request has been posted.
                        activity.findViewById<RecyclerView>(R.id.rv_chatpic).postDelayed(OpenedVideoStartRunnable(this),100)
                    }
                }


                // Replaces the download listener set in initView, so from here on that button acts
                // through this callback.
                activity.findViewById<RelativeLayout>(R.id.chatpic_download).setOnClickListener(CurrentItemSaveClickListener(this))


                activity.findViewById<RelativeLayout>(R.id.chatpic_more).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Pause and release the video at the current position before leaving this
                        // screen.
                        if(activity.currPosi < activity.cppa!!.data.size) {
                            // The video view at currPosi is found through the adapter; if that
                            // page is not bound there is nothing to stop.
                            var vpg = activity.cppa!!.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                            if (vpg != null) {
                                (vpg as VideoView).pause()
                                (vpg as VideoView).release()
                            }
                        }
                        var userid = activity.intent.getStringExtra("msgUserId")!!
                        // Leaves exactly one "oc_" prefix: "123" and "oc_123" both become
                        // "oc_123".
                        userid = "oc_"+userid.replace("oc_","")
                        // Passes conType on with a default of 0, so ChatMediaListActivity treats a
                        // missing value as a private chat.
                        activity.startActivity(
                            Intent(activity, ChatMediaListActivity::class.java).putExtra(
                                "conType",
                                activity.intent.getIntExtra("conType", 0)
                            )
                                .putExtra("targetId", userid)
                        )
                        // The preview closes once the media grid is started, so it does not stay
                        // beneath the grid.
                        activity.finish()
                    }
                })

                // The screen on/off/unlock receiver is registered only when the list is non-empty.
                // isReg = 1 records that registration.
                val filter = IntentFilter()
                // Screen off, screen on and unlock are system broadcasts that are delivered only
                // to receivers registered at runtime, as done here.
                filter.addAction(Intent.ACTION_SCREEN_OFF)
                filter.addAction(Intent.ACTION_SCREEN_ON)
                filter.addAction(Intent.ACTION_USER_PRESENT)
                activity.registerReceiver(activity.mBroadcastReceiver, filter)
                activity.isReg = 1
            }
        }
    }


    /**
     * A failed load behaves the same as an empty one.
     */
    override fun onError(code: Int, desc: String?) {
        activity.showToastMsg("暂无内容")
        activity.finish()
    }
}
