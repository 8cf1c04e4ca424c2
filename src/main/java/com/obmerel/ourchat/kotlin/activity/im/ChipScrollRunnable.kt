/*
 * Runnable that ContactItemClickListener posts to the chip strip; it reaches the scroll view only
 * through that listener's activity, looked up again on every run.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.View
import android.widget.HorizontalScrollView
import com.obmerel.ourchat.R

class ChipScrollRunnable(private val parent: ContactItemClickListener) : Runnable {
    /**
     * Scrolls the chip strip to its right end so the newest chip is visible.
     */
    override fun run() {
        parent.activity.findViewById<HorizontalScrollView>(R.id.addmember_selusers_parent).fullScroll(
            View.FOCUS_RIGHT)
    }

}
