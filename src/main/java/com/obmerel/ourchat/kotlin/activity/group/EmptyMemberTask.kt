package com.obmerel.ourchat.kotlin.activity.group

import android.view.Gravity
import android.widget.TextView

/** A group without members: the list shows "暂无群成员" under the header. */
class EmptyMemberTask(private val observer: GroupDetailObserver) : Runnable {
    override fun run() {
        val activity = observer.activity
        activity.runOnUiThread {
            activity.groupMemberAdapter.setEmptyView(TextView(activity).apply {
                text = "暂无群成员"
                gravity = Gravity.CENTER
                setPadding(0, 48, 0, 48)
            })
        }
    }
}
