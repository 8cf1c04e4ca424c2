/*
 * Confirms a web sign-in from the phone: MeArea issues a uuid, and the screen is opened with it,
 * recreated once and confirmed. The first confirmation finishes the screen, shows one success
 * toast and records the confirming user against the uuid. A second confirmation with the same uuid
 * is refused and the screen stays open.
 */
package com.obmerel.ourchat.kotlin.activity.scan

import android.content.Intent
import android.view.View
import backend.MeArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Confirming the web version's sign-in on the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class QrCodeLoginResultActivityTest {
    private val backend = TestBackend.start()
    private val me = backend.area(MeArea::class.java)

    /** Opens the screen turned once (recreated, its view model kept) and confirms. */
    private fun confirm(uuid: String) = Robolectric.buildActivity(QrCodeLoginResultActivity::class.java, Intent().putExtra("uuid", uuid))
        .setup().recreate().get().also { it.findViewById<View>(R.id.qrcodelogin_sure).performClick() }

    @Test
    fun confirmingSignsTheWebPageInOnce() {
        val ann = TestBackend.signIn(backend, "13800000001", "Ann")
        val uuid = me.newWebLogin()
        val screen = confirm(uuid)
        waitFor("the confirmation") { screen.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())   // the screen before the turn no longer answers
        // The backend maps each confirmed uuid to the user id that confirmed it.
        assertEquals(ann.userId, me.webLogins[uuid])

        // the code is spent: a second confirmation is refused and the screen stays
        val again = confirm(uuid)
        waitFor("the refusal") { ShadowToast.showedToast("二维码已被使用") }
        assertFalse(again.isFinishing)
    }
}
