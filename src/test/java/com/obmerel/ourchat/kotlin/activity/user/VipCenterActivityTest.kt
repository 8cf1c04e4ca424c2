/*
 * Drives VipCenterActivity against TestBackend's VipArea: the screen loads three plans, lets the
 * user choose one and pays for it with Alipay or WeChat through a pay dialog. A payment answer
 * alone never grants VIP. After a paid answer the screen fetches its state again, and the server's
 * expiry decides what it shows. The controller is kept so @After can destroy the activity before
 * the next test. WeChat's answer arrives as a started WXPayEntryActivity, which wechatAnswers
 * builds and checks finishes at once.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.VipArea
import com.alipay.sdk.app.PayTask
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.waitFor
import com.obmerel.ourchat.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipCenterActivityTest {

    /**
     * Null until loaded builds the screen; only the last screen built is destroyed.
     */
    private var controller: ActivityController<VipCenterActivity>? = null

    @After
    fun close() {
        controller?.destroy()   // off EventBus
    }

    private fun text(activity: VipCenterActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun loaded(): VipCenterActivity {
        val activity = Robolectric.buildActivity(VipCenterActivity::class.java).setup().also { controller = it }.get()
        // The plan titles stay empty until the server's VIP centre arrives.
        waitFor("the VIP centre") { text(activity, R.id.vip_one_title).isNotEmpty() }
        return activity
    }

    /** openvip_btn, then the pay dialog: its price and preselected type, then pays with the given type. */
    private fun pay(activity: VipCenterActivity, price: String, preselected: Int, with: Int) {
        activity.findViewById<View>(R.id.openvip_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(price, dialog.findViewById<TextView>(R.id.vippay_price).text.toString())
        // The preselected button is the last pay type used, checked before the switch.
        assertTrue(dialog.findViewById<RadioButton>(preselected).isChecked)
        dialog.findViewById<View>(with).performClick()
        dialog.findViewById<View>(R.id.vippay_sure).performClick()
    }

    /** Plays WeChat's answer: the app's WXPayEntryActivity that the WeChat stand-in started. */
    private fun wechatAnswers() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("WeChat's answer") { app.peekNextStartedActivity()?.component?.className == WXPayEntryActivity::class.java.name }
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, app.nextStartedActivity).setup().get()
        assertTrue(entry.isFinishing)
    }

    @Test
    fun showsTheServersVipCentreAndBothPaymentsAnswerUnpaid() {
        val backend = TestBackend.start()
        val user = TestBackend.signIn(backend, "13800000001", "小明")
        val activity = loaded()

        assertEquals("小明", text(activity, R.id.vip_name))
        assertEquals("ID：${user.userId}", text(activity, R.id.vip_id))
        // Each plan shows its title, total and monthly price: 78 over 3 months gives 26.0, and 288
        // over 12 gives 24.0.
        assertEquals(listOf("1个月", "¥30.0", "¥30.0/月", "1季度", "¥78.0", "¥26.0/月", "1年", "¥288.0", "¥24.0/月"),
            listOf(R.id.vip_one_title, R.id.vip_one_subtitle, R.id.vip_one_tip, R.id.vip_two_title, R.id.vip_two_subtitle,
                R.id.vip_two_tip, R.id.vip_three_title, R.id.vip_three_subtitle, R.id.vip_three_tip).map { text(activity, it) })
        assertEquals("立即支付", text(activity, R.id.openvip_btn))   // never a VIP
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vip_logo).visibility)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_vip_fuc).adapter!!.itemCount)
        // The first plan is chosen on load.
        assertEquals("101", activity.vipConfigId)

        activity.findViewById<View>(R.id.vip_three).performClick()
        assertEquals("103", activity.vipConfigId)
        assertEquals(R.drawable.bg_gradient_vipsel, shadowOf(activity.findViewById<View>(R.id.vip_three).background).createdFromResId)
        assertEquals(R.drawable.bg_gradient_vipunsel, shadowOf(activity.findViewById<View>(R.id.vip_one).background).createdFromResId)

        // Alipay's default answer carries resultStatus 4000, which shows in the failure toast.
        pay(activity, "¥288.0", R.id.vippay_wechat, R.id.vippay_ali)
        waitFor("Alipay's answer") { ShadowToast.getTextOfLatestToast()?.startsWith("支付失败") == true }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("resultStatus={4000}"))

        pay(activity, "¥288.0", R.id.vippay_ali, R.id.vippay_wechat)   // the last pay type comes first
        wechatAnswers()
        // Idles the looper so any toast caused by the entry activity's answer has shown before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(ShadowToast.showedToast("支付成功"))

        val orders = backend.area(VipArea::class.java).orders
        // Both attempts leave orders for plan 103 even though neither was paid.
        assertEquals(listOf("103" to "ali", "103" to "wechat"), orders.map { it.plan.id to it.payType })
        // is_vip stays 0, and the server holds no open VIP for the user.
        assertEquals(0, getLocInt("is_vip", -1))
        assertEquals(null, backend.area(VipArea::class.java).vipOpen(user))

        activity.findViewById<View>(R.id.right_txt).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("web_url")!!.isNotEmpty())
    }

    @Test
    fun paidAnswersShowSuccessAndTheScreenShowsWhatTheServerThenSays() {
        val backend = TestBackend.start()
        val user = TestBackend.signIn(backend, "13800000002")
        val activity = loaded()
        // the server learns of a payment from the pay service, not from the app
        backend.area(VipArea::class.java).state(user).expireAt = System.currentTimeMillis() + 30L * 86400000

        PayTask.answerNextPaid()
        pay(activity, "¥30.0", R.id.vippay_wechat, R.id.vippay_ali)
        // The button turns to renew only once the refetched state shows VIP.
        waitFor("the refetched VIP state") { text(activity, R.id.openvip_btn) == "立即续费" }
        assertTrue(ShadowToast.showedToast("支付成功"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vip_logo).visibility)
        assertEquals(R.mipmap.pic_card_vip, shadowOf(activity.findViewById<android.widget.ImageView>(R.id.vip_bg).drawable).createdFromResId)
        assertEquals(1, getLocInt("is_vip", -1))

        // Clears the toasts so the Alipay success can't satisfy the WeChat check below.
        ShadowToast.reset()
        WXAPIFactory.answerNextPaid()
        pay(activity, "¥30.0", R.id.vippay_ali, R.id.vippay_wechat)
        wechatAnswers()
        waitFor("WeChat's success") { ShadowToast.showedToast("支付成功") }
    }
}
