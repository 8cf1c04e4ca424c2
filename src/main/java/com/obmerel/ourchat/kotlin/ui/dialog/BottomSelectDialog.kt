package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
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
        for ((index, choice) in choices.withIndex()) {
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
        findViewById<TextView>(R.id.bottomselect_cancel).setOnClickListener { dismiss() }
    }

    interface SelectCallBack {
        fun select(into: Int)
    }
}
