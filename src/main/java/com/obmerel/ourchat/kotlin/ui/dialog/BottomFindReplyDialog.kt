/*
 * Shows a one-line reply input at the bottom of the screen and passes its text to the caller when
 * send is tapped.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.obmerel.ourchat.R

/**
 * 评论栏: an input at the bottom of the screen, with hint as its hint; send hands the text to the
 * callback and closes.
 */
class BottomFindReplyDialog(
    mContext: Activity,
    private val hint: String,
    private val callBack: BottomFindReplayCallBack
) : BottomPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_find_reply

    override fun onCreate() {
        super.onCreate()
        val input = findViewById<EditText>(R.id.findreply_input)
        // An empty hint keeps the layout's own hint.
        if (hint.isNotEmpty()) input.hint = hint
        findViewById<TextView>(R.id.findreply_send).setOnClickListener {
            // The popup closes before the callback runs. The text is passed on untrimmed and may
            // be empty.
            dismiss()
            callBack.send(input.text.toString())
        }
    }

    interface BottomFindReplayCallBack {
        fun send(text: String)
    }
}
