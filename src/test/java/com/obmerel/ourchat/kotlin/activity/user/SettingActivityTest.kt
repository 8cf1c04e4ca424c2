/*
 * Tests SettingActivity and AboutUsActivity against TestBackend with Ann signed in. Each settings
 * row starts its screen, clearing the cache reports the size and then deletes it, and logging out
 * wipes the session but keeps the phone and consent. State is read through getLocInt and
 * getLocStr, the Room database and the IM SDK's login user. MeArea.release drives About's update
 * check: a Release makes it show the newer version and an update dialog, and null makes it answer
 * that the version is current.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.MeArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.room.AppDataBase
import com.obmerel.ourchat.java.room.FreeUserIdCache
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The settings, clearing the cache, logging out, and about. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class SettingActivityTest {
    private val backend = TestBackend.start()
    private val me = backend.area(MeArea::class.java)
    private val ann = TestBackend.signIn(backend, "13800000001", "Ann")
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter over the shared context, giving the application's shadow.
     */
    private val app get() = shadowOf(context)

    private fun <T : Activity> open(cls: Class<T>) = Robolectric.buildActivity(cls).setup().get()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun settingsOpenTheirScreensAndShowTheNewVersion() {
        setLocStr("version_name", "1.2.0")
        val settings = open(SettingActivity::class.java)
        assertEquals("1.2.0", settings.findViewById<TextView>(R.id.version_number).text.toString())
        // Each row must start exactly its own screen; the loop takes one started intent off the
        // queue per tap, so an extra start would break the next match.
        for ((row, screen) in listOf(R.id.account_secreity to AccountActivity::class.java,
                R.id.privicity_setting to PrivicityActivity::class.java, R.id.notify_remind to NotifySetActivity::class.java,
                R.id.notify_autoreply to AutoReplyActivity::class.java, R.id.about_ourchat to AboutUsActivity::class.java)) {
            settings.tap(row)
            assertEquals(screen.name, app.nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun clearCacheShowsTheSizeThenEmptiesTheCaches() {
        // 2048 plus 1024 bytes, one file inside a subfolder, are reported as 3KB, so the size
        // counts nested files.
        File(context.cacheDir, "img").mkdirs()
        File(context.cacheDir, "img/a.jpg").writeBytes(ByteArray(2048))
        File(context.cacheDir, "b.tmp").writeBytes(ByteArray(1024))
        open(SettingActivity::class.java).tap(R.id.clear_cache)
        assertEquals("缓存大小为3KB，确定要清理缓存吗？", dialogText(R.id.secsure_content))
        dialogTap(R.id.secsure_sure)
        assertTrue(ShadowToast.showedToast("清除缓存成功"))
        // All of cacheDir is emptied, including the img folder itself.
        assertEquals(0, context.cacheDir.listFiles()!!.size)

        // With the cache empty, a second tap only shows a toast and no new dialog, so the latest
        // dialog stays the one kept here.
        val dialog = ShadowDialog.getLatestDialog()
        open(SettingActivity::class.java).tap(R.id.clear_cache)
        assertEquals("缓存清除完了", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog === ShadowDialog.getLatestDialog())
    }

    @Test
    fun logOutSignsOutAndKeepsOnlyThePhoneAndTheConsent() {
        // The IM SDK is logged in first so the logout can be seen to clear loginUser.
        V2TIMManager.getInstance().login("oc_${ann.userId}", "", null)
        setLocInt("accpet_deal", 1)
        val db = AppDataBase.getInstance(context)
        db.freeUserIdCacheDao().insertAll(listOf(FreeUserIdCache().apply { userId = "oc_10050" }))
        // MainActivity is open beneath the settings so the logout can be seen to finish both.
        val main = open(com.obmerel.ourchat.kotlin.activity.MainActivity::class.java)
        val settings = open(SettingActivity::class.java)
        settings.tap(R.id.quit_login)
        dialogTap(R.id.bottomsure_sure)
        waitFor("the login screen") { app.peekNextStartedActivity()?.component?.className == LogActivity::class.java.name }
        assertNull(V2TIMManager.getInstance().loginUser)
        assertTrue(main.isFinishing && settings.isFinishing)
        assertEquals(0, getLocInt("user_id", 0))
        // The sign token is cleared to an empty string along with user_id.
        assertEquals("", getLocStr("sign_token", ""))
        assertEquals("13800000001", getLocStr("user_phone", ""))
        assertEquals(1, getLocInt("accpet_deal", 0))
        assertEquals(0, db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM FreeUserIdCache").use { it.moveToFirst(); it.getInt(0) })
    }

    @Test
    fun aboutShowsTheVersionAndChecksForUpdatesAndOpensTheAgreement() {
        // With this release, About shows 1.2.0 and its notes, and the dialog below has no later
        // button.
        me.release = MeArea.Release("1.2.0", "新的聊天背景", 1, "https://dl.chatservice.example/1.2.0.apk")
        val about = open(AboutUsActivity::class.java)
        // curr_version shows the installed version with a Version prefix, while version_number
        // shows the server's newer one and the no-new label is hidden.
        assertEquals("Version 1.0.0", about.findViewById<TextView>(R.id.curr_version).text.toString())
        waitFor("the newer version") { about.findViewById<TextView>(R.id.version_number).text.toString() == "1.2.0" }
        assertEquals(View.GONE, about.findViewById<View>(R.id.version_number_nonew).visibility)

        about.tap(R.id.aboutus_newver)
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.version_title) != null }
        assertEquals("发现新版本 1.2.0", dialogText(R.id.version_title))
        assertEquals("新的聊天背景", dialogText(R.id.version_content))
        // a forced update can't be put off
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.version_later).visibility)
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        dialogTap(R.id.version_update)
        // Update opens the download address as the data of a started intent.
        assertEquals("https://dl.chatservice.example/1.2.0.apk", app.nextStartedActivity.dataString)

        // With no release, the check answers with a toast instead of a dialog.
        me.release = null
        about.tap(R.id.aboutus_newver)
        waitFor("the answer") { ShadowToast.showedToast("当前版本已是最新") }
        about.tap(R.id.aboutus_userdeal)
        // The agreement row opens CommonWebActivity with the page address in web_url.
        val page = app.nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, page.component!!.className)
        assertEquals("https://app.example/web/ocUserAgreement.html", page.getStringExtra("web_url"))
    }
}
