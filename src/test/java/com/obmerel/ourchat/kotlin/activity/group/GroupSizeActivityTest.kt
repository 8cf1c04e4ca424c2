/*
 * Tests of the group size screen, always opened for group g1 at 200 members, with one 500 tier and
 * one 1000 tier left and upgrade status 0. Whether the user is a VIP comes from the locally stored
 * is_vip, which VipCenterActivity writes from the server, so vip visits the centre before the size
 * screen opens. The test registers itself on EventBus to collect RefreshGroupSize events as proof
 * of an upgrade. close destroys every controller and then unregisters the test.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.VipArea
import com.alipay.sdk.app.PayTask
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.event.RefreshGroupSize
import com.obmerel.ourchat.kotlin.activity.user.VipCenterActivity
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GroupSizeActivityTest {
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * Filled by onUpgrade only after a test registers the class on EventBus, and only the upgrade
     * test does.
     */
    private val upgrades = mutableListOf<RefreshGroupSize>()

    @Subscribe
    fun onUpgrade(event: RefreshGroupSize) {
        upgrades.add(event)
    }

    @After
    fun close() {
        // Activities go first, so no screen still subscribed can receive events posted while the
        // test unregisters.
        controllers.forEach { it.destroy() }   // off EventBus
        // Checked first, since most tests never register.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    private fun groupSize(): GroupSizeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupSizeActivity::class.java).putExtra("groupId", "g1")
            .putExtra("groupScaleNum", 200).putExtra("fiveHundredNum", 1).putExtra("thousandNum", 1).putExtra("groupUpStatus", 0)
        // Each screen is recorded so close can destroy it.
        return Robolectric.buildActivity(GroupSizeActivity::class.java, intent).setup().also { controllers.add(it) }.get()
    }

    /** The VIP centre, as the app opens it (intent given) or the user does: it stores is_vip from the server. */
    private fun vipCentre(intent: Intent? = null): VipCenterActivity {
        // intent may be null, which launches the centre as the user would, with no extras.
        val activity = Robolectric.buildActivity(VipCenterActivity::class.java, intent).setup().also { controllers.add(it) }.get()
        // The title is empty until the server answers, so a non-empty title means is_vip has been
        // stored.
        waitFor("the VIP centre") { activity.findViewById<TextView>(R.id.vip_one_title).text.isNotEmpty() }
        return activity
    }

    /** A VIP as the server says, known to the device through the VIP centre. */
    private fun vip(backend: Backend): Backend.User {
        val user = TestBackend.signIn(backend, "13900000001")
        // 30L × 86,400,000 ms is 2,592,000,000 ms, or 30 days; the L keeps the product a Long,
        // since it is beyond Int's maximum of 2,147,483,647.
        backend.area(VipArea::class.java).state(user).expireAt = System.currentTimeMillis() + 30L * 86400000
        vipCentre()
        // Confirms that the centre stored 1 before any size screen reads it.
        assertEquals(1, getLocInt("is_vip", 0))
        return user
    }

    private fun text(activity: GroupSizeActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * createdFromResId tells which drawable resource was used to build the button background, so
     * enabled and disabled states can be told apart.
     */
    private fun background(activity: GroupSizeActivity, id: Int) = shadowOf(activity.findViewById<View>(id).background).createdFromResId

    /** Taps a tier and confirms the dialog; returns the dialog's text. */
    private fun tapAndConfirm(activity: GroupSizeActivity, tier: Int): String {
        activity.findViewById<View>(tier).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.secsure_content).text.toString()
        dialog.findViewById<View>(R.id.secsure_sure).performClick()
        return content
    }

    @Test
    fun aNonVipIsSentToTheVipCentre() {
        // This user has no VIP state on the server, so both tiers show the VIP prompt in place of
        // a count.
        TestBackend.signIn(TestBackend.start(), "13900000002")
        val activity = groupSize()
        assertEquals("200人群", text(activity, R.id.group_size_number))
        assertEquals("开通会员后可升级", text(activity, R.id.group_sizeone_tip))
        assertEquals("开通会员后可升级", text(activity, R.id.group_sizetwo_tip))

        // For a non-VIP, confirming the dialog opens the VIP centre in place of an upgrade.
        assertEquals("此功能为Vip会员功能", tapAndConfirm(activity, R.id.group_sizetwo_title))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VipCenterActivity::class.java.name, next.component!!.className)
        vipCentre(next)
        // The default of -1 tells a stored 0 apart from nothing being stored.
        assertEquals(0, getLocInt("is_vip", -1))
    }

    @Test
    fun aVipUpgradesTheGroupTo500Then1000() {
        val backend = TestBackend.start()
        val user = vip(backend)
        // Registered after vip() and before the screen opens, so only this screen's upgrade events
        // are collected.
        EventBus.getDefault().register(this)
        val activity = groupSize()
        // With fiveHundredNum 1 the first tier offers one upgrade and uses the enabled background.
        assertEquals("还可升级1个", text(activity, R.id.group_sizeone_tip))
        assertEquals(R.drawable.bg_chatloc_send, background(activity, R.id.group_sizeone_btn))

        assertEquals("确定升级群规模至500人吗", tapAndConfirm(activity, R.id.group_sizeone_title))
        waitFor("the upgrade") { upgrades.isNotEmpty() }
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast())
        assertEquals("500人群", text(activity, R.id.group_size_number))
        assertEquals("还可升级0个", text(activity, R.id.group_sizeone_tip))
        assertEquals(R.drawable.bg_btn_disable, background(activity, R.id.group_sizeone_btn))
        // The event carries scale 500 and status 1, with the 500 allowance used (1→0) and the 1000
        // allowance still 1.
        assertEquals(listOf(500, 1, 0, 1), upgrades[0].run { listOf(groupScaleNum, groupUpStatus, fiveHundredNum, thousandNum) })
        // The used tier is disabled, so the tap opens no dialog and the shown count stays at the
        // one from the first upgrade.
        activity.findViewById<View>(R.id.group_sizeone_title).performClick()   // the tier is off
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        assertEquals("确定升级群规模至1000人吗", tapAndConfirm(activity, R.id.group_sizetwo_title))
        waitFor("the second upgrade") { upgrades.size == 2 }
        assertEquals("1000人群", text(activity, R.id.group_size_number))
        assertEquals(R.drawable.bg_btn_disable, background(activity, R.id.group_sizetwo_btn))
        val state = backend.area(VipArea::class.java).state(user)
        // On the server both allowances are now 0 and g1 has reached upgrade status 2.
        assertEquals(listOf(0, 0, 2), listOf(state.fiveHundredNum, state.thousandNum, backend.area(VipArea::class.java).groups["g1"]!!.groupUpStatus))
    }

    @Test
    fun theServerRefusesOnceTheVipRanOutAndTheTierStaysOn() {
        val backend = TestBackend.start()
        val user = vip(backend)
        // The expiry moves into the past after is_vip 1 was stored, so the screen still offers the
        // tier but the server refuses it.
        backend.area(VipArea::class.java).state(user).expireAt = System.currentTimeMillis() - 1000
        val activity = groupSize()

        tapAndConfirm(activity, R.id.group_sizeone_title)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "此功能为Vip会员功能" }
        assertEquals("200人群", text(activity, R.id.group_size_number))
        assertEquals(R.drawable.bg_chatloc_send, background(activity, R.id.group_sizeone_btn))
        // A refused upgrade leaves no record for g1 on the server.
        assertEquals(null, backend.area(VipArea::class.java).groups["g1"])
    }

    @Test
    fun aPaidAnswerInTheVipCentreRebuildsTheTiers() {
        val backend = TestBackend.start()
        val user = TestBackend.signIn(backend, "13900000003")
        val activity = groupSize()
        // A non-VIP's confirm sends them to the centre, which is launched from the recorded
        // intent.
        tapAndConfirm(activity, R.id.group_sizeone_title)
        val centre = vipCentre(shadowOf(activity).nextStartedActivity)

        backend.area(VipArea::class.java).state(user).expireAt = System.currentTimeMillis() + 30L * 86400000   // told by the pay service
        // Called before the pay dialog is confirmed, so the answer is in place when the centre
        // starts the Alipay payment.
        PayTask.answerNextPaid()
        centre.findViewById<View>(R.id.openvip_btn).performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<View>(R.id.vippay_ali).performClick()
            findViewById<View>(R.id.vippay_sure).performClick()
        }
        // The size screen is still alive in controllers, and it rebuilds its tiers once the VIP
        // state refresh reaches it after payment.
        waitFor("RefreshVipState") { text(activity, R.id.group_sizeone_tip) == "还可升级1个" }
        assertEquals(R.drawable.bg_chatloc_send, background(activity, R.id.group_sizeone_btn))
    }
}
