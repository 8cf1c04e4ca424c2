/*
 * Tests the six-box code screen for each sms_type against TestBackend's SignInArea: 2 signs in, 1
 * registers, and 3 then 4 change the phone number. numberEntered() stores the number and sends a
 * code. type() fills one digit per box, and wrong() derives a code that always differs. routed()
 * waits for and takes the next started activity. A fresh backend comes from setUp before every
 * test.
 */
package com.obmerel.ourchat.kotlin.activity.log

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.SignInArea
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.room.AppDataBase
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.activity.MainActivity
import com.obmerel.ourchat.kotlin.activity.reg.PerfectInfoActivity
import com.obmerel.ourchat.kotlin.entity.DataBack
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Code entry for each sms_type. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class CodeInputActivityTest {
    private lateinit var backend: Backend
    private lateinit var area: SignInArea
    /**
     * The application's shadow is read on each use, so every test sees its own application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val boxes = listOf(R.id.codeinput_one, R.id.codeinput_two, R.id.codeinput_three, R.id.codeinput_four, R.id.codeinput_five, R.id.codeinput_six)

    @Before
    fun setUp() {
        backend = TestBackend.start()
        area = backend.area(SignInArea::class.java)
    }

    /**
     * setClass puts the component on the intent, so callers only add extras.
     */
    private fun open(intent: Intent): CodeInputActivity =
        Robolectric.buildActivity(CodeInputActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), CodeInputActivity::class.java)).setup().get()

    /** As LogActivity leaves it: the number stored and a code sent to it. */
    private fun numberEntered(phone: String): String {
        // The stored number and zone are what the screen sends the code to.
        setLocStr("user_phone", phone)
        setLocStr("user_zone", "86")
        return area.sendCode("86", phone)
    }

    /**
     * Each box gets one character in order; a code shorter than six characters throws.
     */
    private fun CodeInputActivity.type(code: String) = boxes.forEachIndexed { i, id -> findViewById<EditText>(id).setText(code.substring(i, i + 1)) }

    /**
     * Adds one to the first digit modulo 10: "123456" becomes "223456" and "923456" becomes
     * "023456". The result always differs from the code, with the rest unchanged.
     */
    private fun wrong(code: String) = ((code[0] - '0' + 1) % 10).toString() + code.substring(1)

    private fun CodeInputActivity.showsWrongCode() {
        waitFor("the wrong-code display") { findViewById<View>(R.id.code_error).visibility == View.VISIBLE }
        // A wrong code must also clear all six boxes before the next try.
        assertTrue(boxes.all { findViewById<EditText>(it).text.isEmpty() })
    }

    private fun routed(): Intent {
        // peek does not take the intent; the call after it does, so each routed() returns a new
        // start.
        waitFor("the next screen") { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Test
    fun loginCodeSignsInAndOpensMain() {
        val user = backend.newUser("13800000001", "86")
        // Two do-not-disturb ids make the cache count reach 2 below.
        area.freeUserIds[user.userId] = mutableListOf("oc_10050", "ocg_7")
        val code = numberEntered("13800000001")
        val screen = Robolectric.buildActivity(CodeInputActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CodeInputActivity::class.java)
            .putExtra("sms_type", 2)).setup().recreate().get()   // turned once
        screen.type(wrong(code))
        screen.showsWrongCode()
        screen.type(code)
        val main = routed()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(1, main.getIntExtra("isFromLog", 0))
        // Sign-in stores the user id, token and name, turns on auto login and logs the IM in as
        // "oc_" plus the id.
        assertEquals(user.userId, getLocInt("user_id", 0))
        assertEquals(user.token, getLocStr("sign_token", ""))
        assertEquals(user.nickname, getLocStr("user_name", ""))
        assertTrue(UserInfo.getInstance().isAutoLogin)
        assertEquals("oc_${user.userId}", V2TIMManager.getInstance().loginUser)

        // The do-not-disturb list lands in the Room cache, and deleteAll (as log-out does) empties it
        val db = AppDataBase.getInstance(RuntimeEnvironment.getApplication())
        // Counts the rows with a raw query on the table, so the check does not depend on the DAO
        // beyond deleteAll.
        val count = { db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM FreeUserIdCache").use { it.moveToFirst(); it.getInt(0) } }
        waitFor("the do-not-disturb cache") { count() == 2 }
        db.freeUserIdCacheDao().deleteAll()
        assertEquals(0, count())
        assertNull(app.nextStartedActivity)   // main opened once: the screen before the turn no longer answers
    }

    @Test
    fun registerCodeResendsOnlyAfterTheCountdownThenOpensPerfectInfo() {
        numberEntered("13900000002")
        val screen = open(Intent().putExtra("sms_type", 1))
        // The support mail address is fetched and stored before the "cannot get code" link is
        // used.
        waitFor("the mail address") { getLocStr("mail_to", "") == area.mailTo }
        // With no activity that handles mailto, the first click starts nothing.
        app.checkActivities(true)   // a phone with no mail app opens nothing
        screen.findViewById<View>(R.id.cannot_getcode).performClick()
        assertEquals(null, app.nextStartedActivity)
        val mailApp = ComponentName("mail", "mail.Compose")
        // Registering a component that handles SENDTO with mailto makes the second click start the
        // mail intent to the stored address.
        shadowOf(screen.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(screen.packageManager).addIntentFilterForActivity(mailApp,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        screen.findViewById<View>(R.id.cannot_getcode).performClick()
        val mail = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:${area.mailTo}", mail.data.toString())

        screen.findViewById<View>(R.id.repeat_code).performClick()
        // The real sleep gives a request from the early tap time to show its toast; then 61 s of
        // virtual time run out the countdown, and no success toast may have shown.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(ShadowToast.showedToast("发送验证码成功"))
        assertEquals("重新发送", screen.findViewById<TextView>(R.id.repeat_code).text.toString())
        screen.findViewById<View>(R.id.repeat_code).performClick()
        waitFor("the resent code") { ShadowToast.showedToast("发送验证码成功") }

        // Codes are kept under the zone and the number, separated by a space.
        val code = area.codes["86 13900000002"]!!
        screen.type(wrong(code))
        screen.showsWrongCode()
        screen.type(code)
        assertEquals(PerfectInfoActivity::class.java.name, routed().component!!.className)
    }

    @Test
    fun changeOfPhoneBindsTheNewNumber() {
        val user = TestBackend.signIn(backend, "13800000001")
        val posted = mutableListOf<String>()
        // Records every number posted on the edit_phone bus; exactly one is expected at the end.
        LiveEventBus.get("edit_phone", DataBack::class.java).observeForever { posted.add(it.data) }

        val old = open(Intent().putExtra("sms_type", 3))
        // With sms_type 3, the screen sends a code to the stored number as soon as it opens.
        waitFor("the code to the old number") { area.codes["86 13800000001"] != null }
        old.type(area.codes["86 13800000001"]!!)
        // The correct code leads to the number screen with sms_type 3 and finishes the code
        // screen.
        val newNumber = routed()
        assertEquals(3, newNumber.getIntExtra("sms_type", 0))
        assertTrue(old.isFinishing)

        val log = Robolectric.buildActivity(LogActivity::class.java, newNumber).setup().get()
        assertEquals("输入您的新电话号码", log.findViewById<TextView>(R.id.login_title).text.toString())
        log.findViewById<EditText>(R.id.login_inputphone).setText("13900000002")
        log.findViewById<View>(R.id.login_next).performClick()
        // The new number comes back to the code screen with sms_type 4 and the number as the phone
        // extra.
        val bind = routed()
        assertEquals(4, bind.getIntExtra("sms_type", 0))
        assertEquals("13900000002", bind.getStringExtra("phone"))

        val screen = Robolectric.buildActivity(CodeInputActivity::class.java, bind).setup().get()
        assertEquals("+86 13900000002", screen.findViewById<TextView>(R.id.zone_phone).text.toString())
        screen.type(area.codes["86 13900000002"]!!)
        // The right code binds the number: it is stored locally, set on the backend user and
        // posted once.
        waitFor("the binding") { screen.isFinishing }
        assertEquals("13900000002", getLocStr("user_phone", ""))
        assertEquals("13900000002", user.cellphone)
        assertEquals(listOf("13900000002"), posted)
    }
}
