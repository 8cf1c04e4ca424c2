/*
 * Tests of the group permission screen. start builds a new backend and a group of three, then
 * launches GroupPercontrolActivity with the current flags as extras. A flag of 0 shows its switch
 * checked and 1 unchecked: send_msg 0 starts checked and edit_info 1 starts unchecked. Each tap
 * sends a change to the backend; the tests check the group's forbid flags and the toast that
 * follows, and that a refused change only flips its switch back once.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import backend.GroupArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GroupPercontrolActivityTest {

    /** A group of three, the device signed in as the owner or as a member. */
    private fun start(asOwner: Boolean): Pair<GroupArea.Group, GroupPercontrolActivity> {
        val backend = TestBackend.start()
        val owner = if (asOwner) TestBackend.signIn(backend, "13800000001") else backend.newUser("13800000001", "86")
        val member = if (asOwner) backend.newUser("13800000002", "86") else TestBackend.signIn(backend, "13800000002")
        val group = backend.area(GroupArea::class.java).newGroup("测试群", owner, member, backend.newUser("13800000003", "86"))
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupPercontrolActivity::class.java)
            .putExtra("groupId", group.groupId).putExtra("send_msg", 0).putExtra("invite_friend", 0).putExtra("edit_info", 1)
        // Returned as a pair so each test can destructure the group and the activity together.
        return group to Robolectric.buildActivity(GroupPercontrolActivity::class.java, intent).setup().get()
    }

    @Test
    fun theOwnerTurnsPermissionsOffAndOn() {
        val (group, activity) = start(asOwner = true)
        val send = activity.findViewById<SwitchCompat>(R.id.sendmsg_switch)
        val edit = activity.findViewById<SwitchCompat>(R.id.editprofile_switch)
        assertTrue(send.isChecked && !edit.isChecked)
        send.performClick()
        // Unchecking send sets forbidSend to 1; the backend flag and the toast are waited for
        // separately because the toast follows the answer.
        waitFor("the send restriction") { group.forbidSend == 1 }
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "关闭发送消息成功" }
        edit.performClick()
        // Checking edit sets forbidChange to 0, the reverse of the extra edit_info 1.
        waitFor("the edit permission") { group.forbidChange == 0 }
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "开启修改群信息消息成功" }
        // The invite flag, never touched, stays at 0.
        assertEquals(0, group.forbidInvite)
    }

    @Test
    fun aRefusedChangeTurnsTheSwitchBackOnce() {
        // The device's user is a plain member, so the server refuses any change to the
        // permissions.
        val (group, activity) = start(asOwner = false)
        val invite = activity.findViewById<SwitchCompat>(R.id.invitefriend_switch)
        invite.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "只有群主和管理员可以修改群权限" }
        // After the refusal the switch goes back to checked, matching invite_friend 0.
        waitFor("the switch turned back") { invite.isChecked }
        // The toast count is taken, 300 ms pass, and the count must not grow, so turning the
        // switch back does not send a second change request that would toast again.
        val toasts = ShadowToast.shownToastCount()
        Thread.sleep(300)
        waitFor("no further change") { true }
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(invite.isChecked)
        assertEquals(0, group.forbidInvite)
    }
}
