/*
 * Shows a confirm sheet at the bottom. Its title, content and buttons are filled from the
 * constructor, and any value left at its default keeps the layout's own look.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.obmerel.ourchat.R

/**
 * 底部确认弹窗: an optional title, the content, the sure action and cancel. A null text or a colour
 * of 0 keeps the default; contentHeight is the content row's height in dp.
 */
class BottomSureDialog(
    private val mContext: Activity,
    private val content: String,
    private val clickListener: ClickListener,
    private val title: String? = null,
    private val sureTxt: String? = null,
    private val contentColor: Int = 0,
    private val titleColor: Int = 0,
    private val sureColor: Int = 0,
    private val contentHeight: Int = 0,
    private val cancelTxt: String? = null
) : BottomPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_bottom_sure

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.bottomsure_title).let {
            // A null or empty title removes the title row entirely.
            if (title.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = title
                if (titleColor != 0) it.setTextColor(titleColor)
            }
        }
        findViewById<TextView>(R.id.bottomsure_content).let {
            it.text = content
            // Colours are ARGB ints, and 0 means "keep the default", so fully transparent black
            // can never be applied.
            if (contentColor != 0) it.setTextColor(contentColor)
            if (contentHeight > 0) {
                // contentHeight is in dp and truncated to pixels: 80 at density 2.75 gives 220 px.
                // A value of 0 or less keeps the layout's height.
                it.layoutParams.height = (contentHeight * resources.displayMetrics.density).toInt()
            }
        }
        findViewById<TextView>(R.id.bottomsure_sure).let {
            // Only null keeps the layout's text; an empty string blanks the button.
            if (sureTxt != null) it.text = sureTxt
            if (sureColor != 0) it.setTextColor(sureColor)
            it.setOnClickListener {
                dismiss()
                clickListener.sure()
            }
        }
        findViewById<TextView>(R.id.bottomsure_cancel).let {
            if (cancelTxt != null) it.text = cancelTxt
            it.setOnClickListener {
                dismiss()
                // Closing the sheet any other way calls neither listener method.
                clickListener.cancel()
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
