/*
 * Stops the video player shown at the activity's current preview position when the screen turns
 * off, turns on or is unlocked. All three branches do the same thing: they look up the video_view
 * of the item at currPosi in rv_chatpic and pause and release it. Items without that view, and
 * positions past the end of the adapter data, are skipped.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.obmerel.ourchat.R

class ScreenStateReceiver(private val activity: ChatPicPreviewFromChatActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent carries no action, so the receiver ignores it.
        if (intent == null) {
            return
        }
        if (Intent.ACTION_SCREEN_OFF == intent.action) {
            // currPosi must be below the adapter's data size before getViewByPosition is called;
            // the !! on cppa throws if the adapter has not been set.
            if (activity.currPosi < activity.cppa!!.data.size) {
                val video_view =
                    activity.cppa!!.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                // The lookup returns null when the item at currPosi is not bound on screen or has
                // no video_view, and then nothing is stopped.
                if (video_view != null) {
                    val videoView = video_view as VideoView
                    // pause is followed by release, which frees the player, so the video has to be
                    // set up again before it can play.
                    videoView.pause()
                    videoView.release()
                }
            }
        } else if (Intent.ACTION_USER_PRESENT == intent.action) {//解锁屏幕
            if (activity.currPosi < activity.cppa!!.data.size) {
                val video_view =
                    activity.cppa!!.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                if (video_view != null) {
                    val videoView = video_view as VideoView
                    videoView.pause()
                    videoView.release()
                }
            }
        } else if (Intent.ACTION_SCREEN_ON == intent.action) {
            if (activity.currPosi < activity.cppa!!.data.size) {
                val video_view =
                    activity.cppa!!.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                if (video_view != null) {
                    val videoView = video_view as VideoView
                    videoView.pause()
                    videoView.release()
                }
            }
        }
    }
}
