/*
 * Exercises the account screen against TestBackend, with Ann signed in and Bob as a second user
 * whose ID is already taken. One test changes Ann's ID through EditUserIdActivity, trying an empty
 * entry, a taken ID and then a free one, and checks that a fresh screen no longer offers the
 * change. Another checks that changing the phone opens CodeInputActivity and that a number posted
 * on the edit_phone bus is shown. The last deletes the account and checks what the device keeps.
 * Dialog buttons are always tapped on the latest dialog.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.room.AppDataBase
import com.obmerel.ourchat.java.room.FreeUserIdCache
import com.obmerel.ourchat.kotlin.activity.log.CodeInputActivity
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.kotlin.entity.DataBack
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.waitFor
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

/** The account screen, the once-only ID, deleting the account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class AccountActivityTest {
    private val backend = TestBackend.start()
    private val ann = TestBackend.signIn(backend, "13800000001", "Ann")
    private val bob = backend.newUser("13900000002", "86").apply { id = "bob_2024" }
    /**
     * A getter, so it always shadows the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun open() = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
    private fun AccountActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Taps a view in whichever dialog was shown last, so it must run right after that dialog
     * opens.
     */
    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun accountShowsThePhoneAndTheIdAndChangesTheIdOnce() {
        val account = open()
        // The phone is shown as plus sign, zone, a space, then the number.
        assertEquals("+86 13800000001", account.text(R.id.account_phoneshow))
        waitFor("the ID") { account.text(R.id.account_idshow) == ann.id }
        account.findViewById<View>(R.id.account_id).performClick()
        dialogTap(R.id.secsure_sure)
        // The confirm dialog starts EditUserIdActivity; its queued intent is built into a real
        // activity so its save button can be driven.
        val edit = Robolectric.buildActivity(EditUserIdActivity::class.java, app.nextStartedActivity).setup().get()
        val input = edit.findViewById<EditText>(R.id.edituserid_input)
        val save = edit.findViewById<View>(R.id.right_txt)
        save.performClick()
        assertEquals("请输入新的ID", ShadowToast.getTextOfLatestToast())
        input.setText(bob.id)
        save.performClick()
        waitFor("the refusal") { ShadowToast.showedToast("该ID已被使用") }
        input.setText("ann_2024")
        save.performClick()
        waitFor("the saved ID") { edit.isFinishing }
        assertEquals("ann_2024", account.text(R.id.account_idshow))
        assertEquals("ann_2024", ann.id)
        assertEquals("ann_2024", getLocStr("user_ourid", ""))

        // changed once: the row no longer offers the change
        val again = open()
        waitFor("the new ID") { again.text(R.id.account_idshow) == "ann_2024" }
        // The dialog shown last before the tap; if the row still offered the change, the tap would
        // show a new dialog and the identity check would fail.
        val shown = ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.account_id).performClick()
        assertTrue(shown === ShadowDialog.getLatestDialog())
    }

    @Test
    fun changeOfPhoneStartsWithACodeToTheOldNumberAndShowsTheNewNumber() {
        val account = open()
        account.findViewById<View>(R.id.account_phone).performClick()
        dialogTap(R.id.bottomsure_sure)
        val code = app.nextStartedActivity
        assertEquals(CodeInputActivity::class.java.name, code.component!!.className)
        assertEquals(3, code.getIntExtra("sms_type", 0))
        // The new number arrives on the edit_phone bus rather than as an activity result, and the
        // screen updates from it.
        LiveEventBus.get("edit_phone", DataBack::class.java).post(DataBack("13900000009"))
        waitFor("the new number") { account.text(R.id.account_phoneshow) == "+86 13900000009" }
    }

    @Test
    fun deletingTheAccountClearsTheDeviceAndOpensLogin() {
        setLocInt("accpet_deal", 1)
        val db = AppDataBase.getInstance(RuntimeEnvironment.getApplication())
        // Seeds one FreeUserIdCache row so the deletion can be seen to empty the table.
        db.freeUserIdCacheDao().insertAll(listOf(FreeUserIdCache().apply { userId = "oc_${bob.userId}" }))
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().recreate().get()   // turned once
        account.findViewById<View>(R.id.account_del).performClick()
        dialogTap(R.id.secsure_sure)
        waitFor("the login screen") { app.peekNextStartedActivity()?.component?.className == LogActivity::class.java.name }
        // Takes the login start off the queue, leaving the queue to show any second start.
        app.nextStartedActivity
        assertNull(app.nextStartedActivity)   // once: the screen before the turn no longer answers
        assertNull(backend.userById(ann.userId))
        assertTrue(account.isFinishing)
        // user_id goes back to 0, while the phone number and consent stay for the next sign-in.
        assertEquals(0, getLocInt("user_id", 0))
        assertEquals("13800000001", getLocStr("user_phone", ""))
        assertEquals(1, getLocInt("accpet_deal", 0))
        assertEquals(0, db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM FreeUserIdCache").use { it.moveToFirst(); it.getInt(0) })
    }
}
