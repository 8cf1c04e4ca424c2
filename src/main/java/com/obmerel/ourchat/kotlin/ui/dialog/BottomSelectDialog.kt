/*
 * Builds one TextView row per entry of choices when the popup is created, and reports a tap by the
 * choice's index. showQrCodeScan can later add one more row, which takes the next index.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.obmerel.ourchat.R

/** 底部选择弹窗: one row a choice, and cancel. A tap on a choice dismisses and hands its index on. */
class BottomSelectDialog(
    private val mContext: Activity,
    private val choices: List<String>,
    private val selectCallBack: SelectCallBack
) : BottomPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_bottom_select

    override fun onCreate() {
        super.onCreate()
        val items = findViewById<LinearLayout>(R.id.bottomselect_items)
        // Rows are added in list order, so each row's index matches its place in choices.
        for ((index, choice) in choices.withIndex()) {
            addChoice(items, index, choice)
        }
        findViewById<TextView>(R.id.bottomselect_cancel).setOnClickListener { dismiss() }
    }

    private fun addChoice(items: LinearLayout, index: Int, choice: String) {
        items.addView(TextView(mContext).apply {
            text = choice
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(0xFF1F1F1F.toInt())
            setOnClickListener {
                dismiss()
                selectCallBack.select(index)
            }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (52 * resources.displayMetrics.density).toInt()))
    }

    /** Adds, once, the choice that reads the picture's QR code, after the others (from any thread). */
    fun showQrCodeScan() {
        Handler(Looper.getMainLooper()).post {
            val items = findViewById<LinearLayout>(R.id.bottomselect_items)
            // The child count equals choices.size only until the scan row is added, so a second
            // call adds nothing. If the layout doesn't exist yet, items is null and the call does
            // nothing. With three choices, the scan row reports index 3.
            if (items != null && items.childCount == choices.size) addChoice(items, choices.size, "识别图中二维码")
        }
    }

    interface SelectCallBack {
        fun select(into: Int)
    }
}
