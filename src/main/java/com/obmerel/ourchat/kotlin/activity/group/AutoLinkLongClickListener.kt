package com.obmerel.ourchat.kotlin.activity.group

import android.widget.TextView
import com.obmerel.ourchat.kotlin.ui.textview.AutoLinkTextViewNew

/** A long press on the group's intro is taken, so it opens no link. */
class AutoLinkLongClickListener(private val observer: GroupDetailObserver) : AutoLinkTextViewNew.OnAutoLinkLongClickListener {
    override fun onLongClick(textView: TextView?): Boolean {
        return true
    }
}
