/*
 * Drives LogActivity with Robolectric against TestBackend, checking that a phone number routes to
 * the code screen with the right sms_type and that consent and the agreement tick hold the flow
 * back. It also checks that the picked area code changes the length rule. setUp starts a fresh
 * backend and keeps its SignInArea so tests can read area.codes, the codes sent keyed by zone and
 * number. It also stores consent as accepted so most tests skip the consent dialog. The helpers
 * type a number and press next, move the main looper's clock on, and read text from the latest
 * showing dialog. routed takes the started intent off the queue, so a second start stays visible
 * to peekNextStartedActivity.
 */
package com.obmerel.ourchat.kotlin.activity.log

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import backend.Backend
import backend.SignInArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.waitFor
import com.yiang.phoneareacode.PickPhoneCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Phone entry, consent and area code, on a phone set to China (+86). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class LogActivityTest {
    private lateinit var backend: Backend
    private lateinit var area: SignInArea
    /**
     * Read through a getter each time, so it always shadows the application of the test that is
     * running.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        backend = TestBackend.start()
        area = backend.area(SignInArea::class.java)
        // 1 means accepted; consentIsAskedUntilAccepted sets 0 before it opens the screen.
        setLocInt("accpet_deal", 1)
    }

    private fun open(): LogActivity = Robolectric.buildActivity(LogActivity::class.java).setup().get()

    private fun LogActivity.next(phone: String) {
        findViewById<EditText>(R.id.login_inputphone).setText(phone)
        findViewById<View>(R.id.login_next).performClick()
    }

    /**
     * Enabled is read from the button's text colour: grey #C2C2C2 counts as disabled and any other
     * colour as enabled.
     */
    private fun LogActivity.nextEnabled() = findViewById<Button>(R.id.login_btn).currentTextColor != Color.parseColor("#C2C2C2")

    /**
     * Advances the main looper's clock by ms, so delayed work such as dialog timeouts runs.
     */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun routed(): Intent {
        // Waits until some activity start is queued, then takes it off the queue, so a later peek
        // sees only further starts.
        waitFor("the code screen") { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /**
     * Null unless the latest dialog exists, is showing and holds a TextView with that id.
     */
    private fun shownText(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun registeredAndNewNumbersOpenTheirCodeScreens() {
        backend.newUser("13800000001", "86")
        // turned once: the screen before the turn would open a second code screen
        val log = Robolectric.buildActivity(LogActivity::class.java).setup().recreate().get()
        // Five digits are too short for +86: the button stays grey, and even after half a second
        // nothing is sent or started.
        log.next("12345")
        assertFalse(log.nextEnabled())
        pass(500)
        assertNull(app.peekNextStartedActivity())
        assertTrue(area.codes.isEmpty())

        log.next("13800000001")
        // A registered number gives sms_type 2; the new number below gives 1.
        assertEquals(2, routed().getIntExtra("sms_type", 0))
        assertNull(app.peekNextStartedActivity())   // one code screen
        assertEquals("13800000001", getLocStr("user_phone", ""))
        assertEquals("86", getLocStr("user_zone", ""))
        log.next("13900000002")
        assertEquals(1, routed().getIntExtra("sms_type", 0))
        // Each send is kept under the zone and the number joined by a space, so two sends leave
        // two keys.
        assertEquals(setOf("86 13800000001", "86 13900000002"), area.codes.keys)

        // A fresh screen fills in the last number saved to user_phone.
        assertEquals("13900000002", open().findViewById<EditText>(R.id.login_inputphone).text.toString())
    }

    @Test
    fun untickedAgreementShakesAndShowsTheBubble() {
        val log = open()
        // Tapping the tick icon unticks the agreement, which starts ticked.
        log.findViewById<View>(R.id.dealgou_icon).performClick()
        log.next("13800000001")
        pass(500)
        // The bubble is a dialog whose first TextView, found depth-first by findText, holds
        // bubble_userdeal; it closes by itself within the next three seconds.
        assertEquals(log.getString(R.string.bubble_userdeal), findText(ShadowDialog.getLatestDialog().window!!.decorView))
        pass(3000)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(area.codes.isEmpty())
    }

    /**
     * Depth-first: returns the text of the first TextView, or null when the tree holds none.
     */
    private fun findText(v: View): String? = when (v) {
        is TextView -> v.text.toString()
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun numberTheServerRefusesShowsItsTip() {
        val log = open()
        // Seven digits: the tip comes in a dialog, and tip_sure closes it without starting any
        // screen.
        log.next("1380000")
        waitFor("the tip") { shownText(R.id.tip_content) != null }
        assertEquals("请输入正确的手机号码", shownText(R.id.tip_content))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tip_sure).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(app.peekNextStartedActivity())
    }

    @Test
    fun consentIsAskedUntilAccepted() {
        setLocInt("accpet_deal", 0)
        val refused = open()
        // The consent dialog appears after a delay, so the clock is moved on 800 ms first.
        pass(800)
        // Refusing opens a confirm dialog; confirming it moves the task to the back and leaves
        // consent at 0, so the next open asks again.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.refuse_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.secsure_sure).performClick()
        assertTrue(shadowOf(refused).isTaskMovedToBack)
        assertEquals(0, getLocInt("accpet_deal", 0))

        open()
        pass(800)
        assertTrue(shownText(R.id.deal_content)!!.contains("《OurChat用户协议》和《隐私政策》"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.accept_btn).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, getLocInt("accpet_deal", 0))
    }

    @Test
    fun chosenAreaCodeRechecksTheLength() {
        val log = open()
        // Ten digits are accepted before any pick, rejected once +86 is picked, and accepted again
        // under +852.
        log.findViewById<EditText>(R.id.login_inputphone).setText("1380000000")
        assertTrue(log.nextEnabled())
        pick(log, "中国 +86")
        assertFalse(log.nextEnabled())
        pick(log, "+852")
        assertEquals("+852", log.findViewById<TextView>(R.id.login_zone_number).text.toString())
        assertTrue(log.nextEnabled())
        log.findViewById<View>(R.id.login_next).performClick()
        assertEquals(1, routed().getIntExtra("sms_type", 0))
        // The zone is stored without its plus sign.
        assertEquals("852", getLocStr("user_zone", ""))
    }

    /** Opens the area list from login_zone and taps the row that ends with label. */
    private fun pick(log: LogActivity, label: String) {
        log.findViewById<View>(R.id.login_zone).performClick()
        // The picker is started for a result; the matching plain start is also taken off the
        // application queue, so routed later sees only the code screen.
        val request = shadowOf(log).nextStartedActivityForResult
        app.nextStartedActivity
        val picker = Robolectric.buildActivity(PickPhoneCodeActivity::class.java, request.intent).setup().get()
        val list = findList(picker.window.decorView)!!
        // The first row whose text ends with label; throws when no row matches.
        val row = (0 until list.count).first { list.getItemAtPosition(it).toString().endsWith(label) }
        list.performItemClick(null, row, row.toLong())
        assertTrue(picker.isFinishing)
        // Hands the picker's result code and intent back to LogActivity as its activity result.
        shadowOf(log).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    }

    /**
     * Depth-first search for the first ListView in the picker's window.
     */
    private fun findList(v: View): ListView? = when (v) {
        is ListView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }
}
