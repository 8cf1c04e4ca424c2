/*
 * Tests where SplashActivity sends a launcher start, against a fresh backend with the IM logged
 * out before each test. launch starts the splash as a launcher intent, sets whether it is the task
 * root and runs the looper a second; routed waits for the first started activity. signedIn stores
 * a login plus an IM signature whose expiry each test picks. Together the cases cover no account,
 * a valid signature, an expired one fetched again, a failed refetch, an offline push, and a second
 * copy of the launcher screen.
 */
package com.obmerel.ourchat.kotlin.activity

import android.content.Intent
import android.os.Looper
import backend.Backend
import backend.SignInArea
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.activity.im.ChatActivity
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Where the launcher start leads. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: Backend
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        backend = TestBackend.start()
        // Logging out here means loginUser stays null unless the splash logs in during the test.
        V2TIMManager.getInstance().logout(null)
    }

    private fun launch(intent: Intent = Intent(), taskRoot: Boolean = true): SplashActivity {
        // The intent is made a launcher start aimed at SplashActivity, as the home screen sends
        // one.
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent)
        // Set before setup(), so the value is in place when the activity's lifecycle runs.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot)
        val splash = controller.setup().get()
        // Advances the looper clock one second so posts delayed up to that long have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return splash
    }

    private fun routed(): Intent {
        waitFor("the next screen") { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** A signed-in user whose stored IM signature is valid for the given seconds. */
    private fun signedIn(sigSeconds: Long): Backend.User {
        val user = TestBackend.signIn(backend, "13800000001")
        UserInfo.getInstance().userId = "oc_${user.userId}"
        // The signature expires sigSeconds from now in epoch seconds: 3600 gives one valid for an
        // hour, -60 one that expired a minute ago.
        UserInfo.getInstance().userSig = TUILogin.userSig("oc_${user.userId}", System.currentTimeMillis() / 1000 + sigSeconds)
        UserInfo.getInstance().isAutoLogin = true
        return user
    }

    @Test
    fun noAccountOpensLogin() {
        val splash = launch()
        assertEquals(LogActivity::class.java.name, routed().component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun autoLoginSignsInToImAndOpensMain() {
        val user = signedIn(3600)
        launch()
        val main = routed()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // isNeedConnect 0 means the IM login was done before the main screen opened.
        assertEquals(0, main.getIntExtra("isNeedConnect", 0))
        assertEquals("oc_${user.userId}", V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun expiredSignatureIsFetchedAgainThenMainOpens() {
        val user = signedIn(-60)
        val stale = UserInfo.getInstance().userSig
        launch()
        val main = routed()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(0, main.getIntExtra("isNeedConnect", 0))
        assertEquals("oc_${user.userId}", V2TIMManager.getInstance().loginUser)
        // The stored signature must be replaced by the one fetched again.
        assertNotEquals(stale, UserInfo.getInstance().userSig)
    }

    @Test
    fun failedRetryOpensMainToConnectLater() {
        signedIn(-60)
        // The backend now issues signatures that are already expired, so the refetch fails as
        // well.
        backend.area(SignInArea::class.java).userSigSeconds = -60
        launch()
        // isNeedConnect 1 hands the connection to the main screen, and the IM stays logged out.
        assertEquals(1, routed().getIntExtra("isNeedConnect", 0))
        assertNull(V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun offlinePushOpensItsChat() {
        signedIn(3600)
        // The ext extra carries the push payload as JSON; its sender becomes the chat's targetId.
        launch(Intent().putExtra("ext", "{\"sender\":\"oc_10009\"}"))
        val chat = routed()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("oc_10009", chat.getStringExtra("targetId"))
    }

    @Test
    fun secondLauncherCopyOnlyFinishes() {
        signedIn(3600)
        val splash = launch(taskRoot = false)
        // Two more seconds of looper time show that the second copy neither routes later nor logs
        // in to the IM.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(splash.isFinishing)
        assertNull(app.peekNextStartedActivity())
        assertNull(V2TIMManager.getInstance().loginUser)
    }
}
