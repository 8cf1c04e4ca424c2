/*
 * Tests of the group chat screen. chat builds a group of three, lets the test change it before
 * launch, opens ChatActivity with targetId set to the group id prefixed by ocg_, and waits until
 * groupInfo has loaded. Assertions check the title bar and, through the chat fragment's layout,
 * whether the input area or the disabled notice is shown for each mix of role, send restriction
 * and group status.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.GroupArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.kotlin.activity.group.GroupDetailActivity
import com.obmerel.ourchat.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    /** The chat of a group of three, the device signed in as the owner or as a member. */
    private fun chat(asOwner: Boolean, setUp: (GroupArea.Group) -> Unit): ChatActivity {
        val backend = TestBackend.start()
        val owner = if (asOwner) TestBackend.signIn(backend, "13800000001") else backend.newUser("13800000001", "86")
        val member = if (asOwner) backend.newUser("13800000002", "86") else TestBackend.signIn(backend, "13800000002")
        val group = backend.area(GroupArea::class.java).newGroup("测试群", owner, member, backend.newUser("13800000003", "86"))
        // The group is changed before the activity starts, so the first load already sees the new
        // flags.
        setUp(group)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("targetId", "ocg_" + group.groupId)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get().also { activity ->
            waitFor("the group") { activity.groupInfo != null }
        }
    }

    /**
     * Layout views are nullable here; the !! fails the test at once if a view is missing.
     */
    private fun visibility(view: View?) = view!!.visibility

    @Test
    fun aMemberSeesTheGroupHeaderAndMayNotSendWhileSendingIsRestricted() {
        // members[1] is the device's user, so its disturb value of 1 is what turns on the badge in
        // the bar.
        val activity = chat(asOwner = false) { it.forbidSend = 1; it.members[1].disturb = 1 }
        assertEquals("测试群", activity.tv_bar_title.text.toString())
        assertEquals("3人", activity.findViewById<TextView>(R.id.tv_bar_onlinetime).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_bar_disturb).visibility)
        // In a group chat the more image is hidden and chat_more leads to the group detail screen.
        assertEquals(View.GONE, activity.more_img.visibility)
        assertEquals(View.VISIBLE, activity.chat_more.visibility)
        val layout = activity.mChatFragment!!.getmChatLayout()
        assertEquals(View.VISIBLE, visibility(layout.input_disable))
        // The input is set to INVISIBLE, not GONE, while the disabled notice covers it.
        assertEquals(View.INVISIBLE, visibility(layout.input_area))

        activity.chat_more.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(GroupDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(activity.groupInfo!!.groupName, detail.getStringExtra("groupName"))
        // The detail screen gets the group id without the ocg_ prefix the chat uses.
        assertEquals(activity.targetId.removePrefix("ocg_"), detail.getStringExtra("targetId"))
    }

    @Test
    fun theOwnerMaySendWhileSendingIsRestricted() {
        // The same send restriction does not apply to the owner, whose isMaster is 1.
        val activity = chat(asOwner = true) { it.forbidSend = 1 }
        val layout = activity.mChatFragment!!.getmChatLayout()
        assertEquals(1, activity.isMaster)
        assertEquals(View.VISIBLE, visibility(layout.input_area))
        assertEquals(View.GONE, visibility(layout.input_disable))
        // The owner's disturb flag was not set, so no badge shows.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_bar_disturb).visibility)
    }

    @Test
    fun aStoppedGroupShowsItsNoticeAndDisablesInputEvenForTheOwner() {
        // Status 0 marks the group as stopped, which overrides the owner's right to send.
        val activity = chat(asOwner = true) { it.status = 0 }
        val layout = activity.mChatFragment!!.getmChatLayout()
        assertEquals(View.VISIBLE, visibility(layout.notice_area))
        assertEquals(View.VISIBLE, visibility(layout.input_disable))
        assertEquals("此群组已停用，无法发送消息", layout.input_disable_txt.text.toString())
        layout.del_notice.performClick()
        // Closing the notice makes it INVISIBLE, so it still takes up its space.
        assertEquals(View.INVISIBLE, visibility(layout.notice_area))
        activity.chat_more.performClick()
        // For a stopped group chat_more starts nothing, so no detail intent is recorded.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
