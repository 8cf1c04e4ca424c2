/*
 * Shows the price and a two-way pay choice, pre-checked from payType, and reports the checked type
 * when pay is tapped.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.widget.RadioGroup
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.obmerel.ourchat.R

/**
 * 会员支付弹窗: the price of the chosen plan and the pay type, WeChat (0) or Alipay (1), starting on
 * the one given. Pay dismisses and hands the chosen type to PayCallBack.
 */
class BottomVipPayDialog(
    private val mContext: Activity,
    private val price: String,
    private val payType: Int,
    private val payCallBack: PayCallBack
) : BottomPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_bottom_vip_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.vippay_price).text = price
        val group = findViewById<RadioGroup>(R.id.vippay_group)
        // Any payType other than 0, such as 2, starts with the second button checked.
        group.check(if (payType == 0) R.id.vippay_wechat else R.id.vippay_ali)
        findViewById<TextView>(R.id.vippay_sure).setOnClickListener {
            dismiss()
            // The check is read at tap time, so the user's change counts. Anything but the
            // vippay_wechat button, even no check at all, reports 1.
            payCallBack.pay(if (group.checkedRadioButtonId == R.id.vippay_wechat) 0 else 1)
        }
    }

    interface PayCallBack {
        fun pay(payTypeAdd: Int)
    }
}
