/*
 * Shows a centred confirm box. Its texts and colours come from the constructor, and each default
 * keeps the layout's own. Its two buttons tell the listener which one was tapped.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obmerel.ourchat.R

/**
 * 二次确认弹窗: a title, an optional content line, and cancel / sure. A null text or a colour of 0
 * keeps the default.
 */
class CommonSecSureDialog(
    private val mContext: Activity,
    private val title: String,
    private val clickListener: ClickListener,
    private val content: String? = null,
    private val cancelTxt: String? = null,
    private val sureTxt: String? = null,
    private val titleColor: Int = 0,
    private val contentColor: Int = 0,
    private val cancelColor: Int = 0,
    private val sureColor: Int = 0
) : CenterPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_common_secsure

    override fun onCreate() {
        super.onCreate()
        // The title is always set, even when it is empty.
        findViewById<TextView>(R.id.secsure_title).let {
            it.text = title
            if (titleColor != 0) it.setTextColor(titleColor)
        }
        findViewById<TextView>(R.id.secsure_content).let {
            // A null or empty content hides the line, so the box shows the title alone.
            if (content.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = content
                if (contentColor != 0) it.setTextColor(contentColor)
            }
        }
        findViewById<TextView>(R.id.secsure_cancel).let {
            // Only null keeps the layout's text; an empty string gives a blank button.
            if (cancelTxt != null) it.text = cancelTxt
            if (cancelColor != 0) it.setTextColor(cancelColor)
            it.setOnClickListener {
                dismiss()
                // Cancel is reported to the listener. Closing the box any other way calls neither
                // method.
                clickListener.cancel()
            }
        }
        findViewById<TextView>(R.id.secsure_sure).let {
            if (sureTxt != null) it.text = sureTxt
            if (sureColor != 0) it.setTextColor(sureColor)
            it.setOnClickListener {
                dismiss()
                clickListener.sure()
            }
        }
    }

    /**
     * Both callbacks are invoked after dismiss().
     */
    interface ClickListener {
        fun sure()
        fun cancel()
    }
}
