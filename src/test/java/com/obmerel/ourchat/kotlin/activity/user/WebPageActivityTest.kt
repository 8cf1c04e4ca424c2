/*
 * Clicks WebPageActivity's copy button and then its scan-login button. It checks the clipboard and
 * the toast after the copy, and checks that the scanner opens only once the camera permission has
 * been granted.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.obmerel.ourchat.kotlin.activity.scan.CustomScanCodeActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The web version's address and the scanner, which needs the camera. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class WebPageActivityTest {
    @Test
    fun webVersionCopiesTheAddressAndScansOnlyWithTheCamera() {
        // This is the shadow of the test application, which records started activities and lets
        // the test grant permissions.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(WebPageActivity::class.java).setup().get()
        page.findViewById<View>(R.id.copy_weburl).performClick()
        assertEquals("http://pc.messenger.example", (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        waitFor("the toast") { ShadowToast.showedToast("复制成功") }

        page.findViewById<View>(R.id.scan_login).performClick()
        // Without the camera permission, the click shows a toast instead of opening the scanner.
        assertEquals("请先开启相机权限", ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedActivity)
        app.grantPermissions(Manifest.permission.CAMERA)
        page.findViewById<View>(R.id.scan_login).performClick()
        // The intent queue was empty at the earlier check, so this intent comes from the second
        // click.
        assertEquals(CustomScanCodeActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
