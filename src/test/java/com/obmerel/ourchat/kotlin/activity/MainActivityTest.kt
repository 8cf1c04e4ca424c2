/*
 * Robolectric tests of the main screen in Simplified Chinese, run against a fresh backend with one
 * signed-in user. Each test first sets backend state through MeArea, then opens the screen with
 * openMain, which logs the user in to the IM as a finished login would. It then waits with waitFor
 * for the asynchronous replies before asserting on three things: views, the local store read
 * through getLocInt and getLocStr, and the activities the shadow application records as started.
 */
package com.obmerel.ourchat.kotlin.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.MeArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.activity.user.EditProfileActivity
import com.obmerel.ourchat.kotlin.activity.user.FeedBackActivity
import com.obmerel.ourchat.kotlin.activity.user.QrCodeActivity
import com.obmerel.ourchat.kotlin.activity.user.SettingActivity
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.fragment.main.MineFragment
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.liteav.trtccalling.model.TRTCCalling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main screen and its Me tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class MainActivityTest {
    /**
     * JUnit makes a new instance per test and these initialisers run per instance, so every test
     * gets its own backend and signed-in user.
     */
    private val backend = TestBackend.start()
    private val me = backend.area(MeArea::class.java)
    private val ann = TestBackend.signIn(backend, "13800000001", "Ann")
    /**
     * A getter, so each use asks for the current application's shadow rather than one captured at
     * construction.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** As a login leaves it: signed in to the IM, then the main screen. */
    private fun openMain(): MainActivity {
        // The IM user id is the backend userId with the oc_ prefix; the first test expects that
        // same id as TRTCCalling's login user.
        UserInfo.getInstance().userId = "oc_${ann.userId}"
        V2TIMManager.getInstance().login("oc_${ann.userId}", "", null)
        // setup() takes the screen through create, start and resume, so its fragments are attached
        // when this returns.
        return Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("isFromLog", 1)).setup().get()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Casts the fragment in main_container to MineFragment, so the Me tab must be the one shown,
     * then waits until its profile data has arrived.
     */
    private fun MainActivity.mine(): MineFragment =
        (supportFragmentManager.findFragmentById(R.id.main_container) as MineFragment).also { m -> waitFor("the profile") { m.dataX != null } }

    @Test
    fun mainLogsInToCallingStoresTheLimitsAndTellsOfANewVersion() {
        // Only manager_limit is set on the backend; the test expects mutisend_limit to be stored
        // as 200 without setting it.
        me.settings["manager_limit"] = "8"
        // The backend reports a release whose version name the Me tab must show and store as
        // version_name.
        me.release = MeArea.Release("1.2.0", "修复问题", 0, "https://dl.chatservice.example/1.2.0.apk")
        val main = openMain()
        waitFor("the limits") { getLocInt("manager_limit", 0) == 8 && getLocInt("mutisend_limit", 0) == 200 }
        assertEquals("oc_${ann.userId}", TRTCCalling.sharedInstance(main).loginUser)
        waitFor("the new version on the Me tab") { main.text(R.id.version_number) == "1.2.0" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.version_number).visibility)
        assertEquals("1.2.0", getLocStr("version_name", ""))
    }

    @Test
    fun meTabShowsTheProfileCopiesTheSettingsAndFollowsAnEditedName() {
        backend.newUser("13900000002", "86").nickname = "Bob"
        // openNotice 0 on the backend must come out locally as noti_remind 0, while addfri_qrcode,
        // left unset, reads 1.
        me.privacyOf(ann)["openNotice"] = 0
        val main = openMain()
        main.mine()
        assertEquals("Ann", main.text(R.id.mine_name))
        assertEquals("ID:${ann.id}", main.text(R.id.mine_id))
        assertEquals(0, getLocInt("noti_remind", -1))
        assertEquals(1, getLocInt("addfri_qrcode", -1))
        // The phone-permission tip starts visible; its ok button hides it and records
        // phoneper_guide 1.
        val tip = main.findViewById<View>(R.id.phone_per_tip)
        assertEquals(View.VISIBLE, tip.visibility)
        main.findViewById<View>(R.id.ok_btn).performClick()
        assertEquals(View.GONE, tip.visibility)
        assertEquals(1, getLocInt("phoneper_guide", 0))

        // The edit screen is built directly with the same user id while the main screen stays
        // alive to observe the change.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("user_id", ann.userId)).setup().get()
        waitFor("the profile to edit") { edit.findViewById<TextView>(R.id.editprofile_name_txt).text.toString() == "Ann" }
        edit.findViewById<View>(R.id.editprofile_name).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // An empty name is refused on the client: a toast, with the dialog still up.
        dialog.findViewById<EditText>(R.id.edit_content).setText("")
        dialog.findViewById<View>(R.id.edit_sure).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)   // kept open to be corrected
        dialog.findViewById<EditText>(R.id.edit_content).setText("Annie")
        dialog.findViewById<View>(R.id.edit_sure).performClick()
        // The new name must reach the Me tab without reopening it, as well as the backend user and
        // the local user_name.
        waitFor("the new name on the Me tab") { main.text(R.id.mine_name) == "Annie" }
        assertEquals("Annie", ann.nickname)
        assertEquals("Annie", getLocStr("user_name", ""))
    }

    @Test
    fun meTabOpensItsScreensAndTakesOverAResetQrCode() {
        val main = openMain()
        val mine = main.mine()
        // Each tap must start one activity; nextStartedActivity consumes it, so the next tap reads
        // its own intent.
        fun tap(id: Int): Intent {
            main.findViewById<View>(id).performClick()
            return app.nextStartedActivity
        }
        val profile = tap(R.id.mine_userinfo)
        assertEquals(EditProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(ann.userId, profile.getIntExtra("user_id", 0))
        val qr = tap(R.id.mine_qrcode)
        assertEquals(QrCodeActivity::class.java.name, qr.component!!.className)
        // The QR screen gets the user's current QR code path as its url extra.
        assertEquals(ann.qrCodePath, qr.getStringExtra("url"))
        assertEquals(FeedBackActivity::class.java.name, tap(R.id.feed_back).component!!.className)
        assertEquals(SettingActivity::class.java.name, tap(R.id.user_setting).component!!.className)

        // The old path is kept to tell when the reset has landed.
        val old = ann.qrCodePath
        // The QR screen is built from the very intent the Me tab sent, so it resets the code for
        // the same user.
        Robolectric.buildActivity(QrCodeActivity::class.java, qr).setup().get().findViewById<View>(R.id.qrcode_reset).performClick()
        // The reset changes the Me tab's data in place; the new path is also stored as
        // user_qrcode.
        waitFor("the new code on the Me tab") { mine.dataX!!.qrcode != old }
        assertEquals(ann.qrCodePath, mine.dataX!!.qrcode)
        assertEquals(ann.qrCodePath, getLocStr("user_qrcode", ""))
    }

    @Test
    fun inviteNeedsTheStoragePermissionAndTheQrCodeOn() {
        // fromQrcode 0 turns the user's QR code off, the second reason invite can be refused.
        me.privacyOf(ann)["fromQrcode"] = 0
        val main = openMain()
        main.mine()
        main.findViewById<View>(R.id.invite_friend).performClick()
        // The permission check comes first: with both conditions failing, only the storage message
        // shows.
        assertEquals("请先开启存储权限", ShadowToast.getTextOfLatestToast())
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.invite_friend).performClick()
        assertEquals("请先打开二维码", ShadowToast.getTextOfLatestToast())
        // Neither refusal starts an activity.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun inviteDrawsThePictureAndHandsItToTheShareSheet() {
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = openMain()
        main.mine()
        main.findViewById<View>(R.id.invite_friend).performClick()
        // The picture is drawn asynchronously, so the test waits for the chooser instead of
        // checking right after the click.
        waitFor("the share sheet") { app.peekNextStartedActivity() != null }
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream's path must point at a non-empty file, which shows the picture was
        // written.
        assertTrue(File(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).length() > 0)
        assertTrue(ShadowToast.showedToast("开始分享..."))
    }
}
