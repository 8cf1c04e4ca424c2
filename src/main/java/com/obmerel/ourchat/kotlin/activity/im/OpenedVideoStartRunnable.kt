/*
 * Runnable that starts playback of the video view bound at the activity's current position in
 * rv_chatpic. It looks the view up through cppa when it runs, not when it is created.
 */
package com.obmerel.ourchat.kotlin.activity.im

import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.obmerel.ourchat.R

internal class OpenedVideoStartRunnable(private val callback: ChatPicPreviewHistoryCallback) : Runnable {

    override fun run() {
        // cppa must be non-null here. If no view is bound yet at currPosi, nothing plays.
        val videoView: VideoView = (callback.activity.cppa!!
            .getViewByPosition(
                callback.activity.findViewById<RecyclerView>(R.id.rv_chatpic)
                , callback.activity.currPosi
                , R.id.video_view
            )
                ?: return)
                as VideoView

        videoView.start()
    }
}
