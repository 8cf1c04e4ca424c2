/*
 * Robolectric tests of the group detail screen, run against an in-process test backend. Each test
 * builds a four-person group in GroupArea and signs the device in as the owner or as the first
 * member. It then launches GroupDetailActivity and waits until the member adapter holds every
 * member before asserting. Checks go through the adapter's header layout, member rows found by
 * adapter position, the more-menu dialogs, the clipboard, recorded intents and the IM manager's
 * local state. setUp must run before any helper, because the backend fields are lateinit, and
 * every launched controller is kept so tearDown can wind it down.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.GroupArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.activity.SearchMoreMsgListActivity
import com.obmerel.ourchat.java.event.RefreshGroupMember
import com.obmerel.ourchat.kotlin.activity.im.ChatActivity
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A group of an owner and three members; the screens are started as the owner or as a member. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class GroupDetailActivityTest {

    /**
     * Replaced with a fresh backend in every setUp, so users and groups never leak between tests.
     */
    private lateinit var backend: Backend
    private lateinit var groups: GroupArea
    /**
     * Holds every controller created through start, in launch order, including any whose setup
     * threw, since each is added before setup runs.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        backend = TestBackend.start()
        groups = backend.area(GroupArea::class.java)
    }

    @After
    fun tearDown() {
        // setup left each activity resumed, so it is paused, stopped and destroyed in that order,
        // taking it off EventBus and similar hooks before the next test.
        started.forEach { it.pause().stop().destroy() }
    }

    /**
     * Creates a user that is not signed in, so it can be a group member without being the device's
     * user.
     */
    private fun user(phone: String, name: String) = backend.newUser(phone, "86").also { it.nickname = name }

    /** The group, with the device signed in as the owner (asOwner) or as its first member. */
    private fun group(asOwner: Boolean): GroupArea.Group {
        // Exactly one of owner and first is signed in, so the device's user is members[0] when
        // asOwner is true and members[1] otherwise; the tests rely on that order, with the owner
        // first.
        val owner = if (asOwner) TestBackend.signIn(backend, "13800000001", "群主") else user("13800000001", "群主")
        val first = if (asOwner) user("13800000002", "甲") else TestBackend.signIn(backend, "13800000002", "甲")
        // The intro is set after creation, and the name and intro differ from the stale extras
        // passed in detail, so assertions can tell loaded data from extras.
        return groups.newGroup("测试群", owner, first, user("13800000003", "乙"), user("13800000004", "丙"))
            .also { it.intro = "欢迎加入测试群" }
    }

    /**
     * The controller is recorded before setup, so tearDown reaches it even if creating the
     * activity fails.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    /**
     * isManager is always 0 in the extras, yet the manager test expects manager actions, so those
     * depend on the loaded member data and not on this flag.
     */
    private fun detail(group: GroupArea.Group, isMaster: Int = 0): GroupDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity::class.java)
            .putExtra("targetId", group.groupId).putExtra("groupAvatar", "").putExtra("groupName", "旧群名")
            .putExtra("memberInfo", "4人").putExtra("introduce", "旧简介").putExtra("isMaster", isMaster).putExtra("isManager", 0)
        // The wait compares with the backend's member count, so every test starts with the whole
        // list bound, not just the header.
        return start(GroupDetailActivity::class.java, intent).also { activity ->
            waitFor("the members") { activity.groupMemberAdapter.data.size == group.members.size }
        }
    }

    /** The view with this id in the row of this member (rows follow the header). */
    private fun row(activity: GroupDetailActivity, userId: Int, id: Int): View {
        // If the user is not in the data, indexOfFirst gives -1 and the lookup below lands on the
        // header at position 0.
        val index = activity.groupMemberAdapter.data.indexOfFirst { it.userId == userId }
        val rv = activity.findViewById<RecyclerView>(R.id.rv_group_member)
        // The header takes adapter position 0, so the member at data index 3 is at position 4; the
        // !! fails the test if that row has no view holder.
        return rv.findViewHolderForAdapterPosition(index + 1)!!.itemView.findViewById(id)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Opens the more-menu, picks delete, then the one choice of the select dialog. */
    private fun deleteFromMenu(activity: GroupDetailActivity): String {
        // Three dialogs deep: the more button opens the manage dialog, its delete item opens a
        // bottom select dialog, and the latest dialog is re-read at each step.
        activity.findViewById<View>(R.id.groupdetail_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.groupmanage_delete).performClick()
        val items = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.bottomselect_items)
        // The select dialog is expected to hold a single choice, whose label differs for the owner
        // and for a member; it is returned so each test can check the wording.
        val choice = items.getChildAt(0) as TextView
        choice.performClick()
        return choice.text.toString()
    }

    @Test
    fun showsTheExtrasThenTheGroupWithTheOwnersActionsAndCopiesTheId() {
        val group = group(asOwner = true)
        val activity = detail(group, isMaster = 1)
        // Name, intro, id and copy button belong to the adapter's header, so they are found
        // through headerLayout and not through the activity root.
        val header = activity.groupMemberAdapter.headerLayout
        assertEquals("测试群", header.findViewById<TextView>(R.id.groupdetail_name).text.toString())
        // The member count comes from the activity root; at this point it matches both the extra
        // and the loaded size.
        assertEquals("4人", text(activity, R.id.top_group_membernum))
        assertEquals("欢迎加入测试群", header.findViewById<TextView>(R.id.groupdetail_intro).text.toString())
        assertEquals(group.qrCode, header.findViewById<TextView>(R.id.group_id).text.toString())
        assertEquals(listOf("群主", "甲", "乙", "丙"), activity.groupMemberAdapter.data.map { it.nickname })
        assertEquals(1, activity.isMaster)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupdetail_edit).visibility)
        assertEquals(View.VISIBLE, activity.invite_member.visibility)
        val owner = group.members[0].userId
        val member = group.members[1].userId
        // The owner's own row offers no kick, while another member's row offers both kick and
        // manager.
        assertEquals(View.GONE, row(activity, owner, R.id.item_kick).visibility)
        assertEquals(View.VISIBLE, row(activity, member, R.id.item_kick).visibility)
        assertEquals(View.VISIBLE, row(activity, member, R.id.item_manager).visibility)

        header.findViewById<View>(R.id.copy_btn).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the same qrCode text that the header shows on the clipboard.
        assertEquals(group.qrCode, clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.invite_member.performClick()
        val invite = shadowOf(activity).nextStartedActivity
        assertEquals(InviteMemberActivity::class.java.name, invite.component!!.className)
        // The invite intent carries every current member id as hasUserIds, in member order, so the
        // invite screen can tell who is already in the group.
        assertEquals(group.members.map { it.userId }, invite.getIntegerArrayListExtra("hasUserIds"))
    }

    @Test
    fun theSearchRowFindsTheGroupsMessages() {
        val group = group(asOwner = false)
        val im = V2TIMManager.getMessageManager()
        // The IM is logged in and two messages are stored locally before the screen opens, so the
        // search reads them without any server.
        V2TIMManager.getInstance().login("oc_1", "", null)
        im.insertGroupMessageToLocalStorage(im.createTextMessage("明天开会"), "ocg_" + group.groupId, "oc_2", null)
        im.insertGroupMessageToLocalStorage(im.createTextMessage("收到"), "ocg_" + group.groupId, "oc_3", null)
        val activity = detail(group)
        activity.groupMemberAdapter.headerLayout.findViewById<View>(R.id.groupsearch_parent).performClick()
        // Robolectric only records the search intent, so the test launches it by hand through
        // start so that it is torn down too.
        val search = start(SearchMoreMsgListActivity::class.java, shadowOf(activity).nextStartedActivity)
        assertEquals("测试群", text(search, R.id.titlebar_title))
        // Setting the text alone runs the search; only one of the two stored messages contains the
        // term.
        search.findViewById<EditText>(R.id.search_input).setText("开会")
        val results = search.findViewById<LinearLayout>(R.id.search_result)
        assertEquals(1, results.childCount)
        assertEquals("明天开会", (results.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aPlainMemberGetsNoActionsAndNoEditOrInviteWhileTheyAreRestricted() {
        // Both restrictions are set before the screen loads, so the first load already sees them.
        val group = group(asOwner = false).also { it.forbidChange = 1; it.forbidInvite = 1 }
        val activity = detail(group)
        assertEquals(0, activity.isMaster)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupdetail_edit).visibility)
        assertEquals(View.GONE, activity.invite_member.visibility)
        // The loop also covers the device's own row and the owner's row, so a plain member sees no
        // action on any row.
        for (member in group.members) {
            assertEquals(View.GONE, row(activity, member.userId, R.id.item_kick).visibility)
            assertEquals(View.GONE, row(activity, member.userId, R.id.item_manager).visibility)
        }
    }

    @Test
    fun theOwnerSetsAndRemovesAManagerAndRemovesAMember() {
        val group = group(asOwner = true)
        val activity = detail(group, isMaster = 1)
        // The last row: the screen finds its actions by the row's position under the header.
        val last = group.members[3]
        // The last member sits at data index 3 before the promotion.
        row(activity, last.userId, R.id.item_manager).performClick()
        // Both sides must agree: the backend role has changed, and data[1] holds groupRole 5, so
        // after the reload the promoted member is expected second, right after the owner; row()
        // follows by user id wherever the row moves.
        waitFor("the manager role") { last.role == GroupArea.MANAGER && activity.groupMemberAdapter.data[1].groupRole == 5 }
        // Waited for separately, because the row is bound again only after the adapter data
        // changes.
        waitFor("the row's action") { row(activity, last.userId, R.id.item_removemanager).visibility == View.VISIBLE }
        assertEquals(View.GONE, row(activity, last.userId, R.id.item_manager).visibility)
        // After one promotion currManagerNum counts 1, and it drops back to 0 below once the role
        // is removed.
        assertEquals(1, activity.currManagerNum)

        row(activity, last.userId, R.id.item_removemanager).performClick()
        waitFor("the member role") { last.role == GroupArea.MEMBER && activity.groupMemberAdapter.data.none { it.groupRole == 5 } }
        assertEquals(0, activity.currManagerNum)

        val first = group.members[1]
        row(activity, first.userId, R.id.item_kick).performClick()
        // Kicking is asynchronous, so the test waits for the count text to go from 4 to 3 members
        // before checking data and backend.
        waitFor("the reload") { text(activity, R.id.top_group_membernum) == "3人" }
        assertEquals(3, activity.groupMemberAdapter.data.size)
        // member returns null once the user has left the group.
        assertNull(group.member(first.userId))
    }

    @Test
    fun aManagerMayRemovePlainMembersOnlyAndLosesEditAndInviteWhenDemoted() {
        val group = group(asOwner = false).also { it.forbidChange = 1; it.forbidInvite = 1 }
        // members[1] is the signed-in device user, so the device acts as a manager; members[2] is
        // a second manager to test manager-on-manager rules.
        group.members[1].role = GroupArea.MANAGER
        group.members[2].role = GroupArea.MANAGER
        val activity = detail(group)
        // A manager gets no kick on the owner's row or on another manager's row.
        assertEquals(View.GONE, row(activity, group.members[0].userId, R.id.item_kick).visibility)
        assertEquals(View.GONE, row(activity, group.members[2].userId, R.id.item_kick).visibility)
        // A manager may not appoint managers, so a plain member's row shows no manager action.
        assertEquals(View.GONE, row(activity, group.members[3].userId, R.id.item_manager).visibility)
        row(activity, group.members[3].userId, R.id.item_kick).performClick()
        // The kick's own reload lands first, so it cannot answer after the one below.
        waitFor("the removed member") { text(activity, R.id.top_group_membernum) == "3人" }

        // Invite stays visible despite forbidInvite 1 because the device's user is a manager.
        assertEquals(View.VISIBLE, activity.invite_member.visibility)
        group.members[1].role = GroupArea.MEMBER   // the owner takes the role back; the screen reloads
        // Posting RefreshGroupMember makes the screen reload from the backend, which now reports
        // the device's user as a plain member.
        EventBus.getDefault().post(RefreshGroupMember())
        // With forbidInvite and forbidChange at 1, demotion hides invite and edit and resets
        // isManager to 0.
        waitFor("the reload") { activity.invite_member.visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupdetail_edit).visibility)
        assertEquals(0, activity.isManager)
    }

    @Test
    fun theOwnerDisbandsTheGroupAndTheScreenCloses() {
        val group = group(asOwner = true)
        val activity = detail(group, isMaster = 1)
        // For the owner the single choice is the disband label, and picking it disbands at once
        // with no further confirmation.
        assertEquals("解散群聊", deleteFromMenu(activity))
        waitFor("the disband") { activity.isFinishing }
        // Disbanding removes the group from the backend map, not just the owner's membership.
        assertNull(groups.groups[group.groupId])
        assertEquals("解散成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMemberExitsAndTheGroupsChatClosesToo() {
        val group = group(asOwner = false)
        // The group's chat is opened first so the test can check that exiting from the detail
        // screen also finishes it.
        val chat = start(ChatActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            ChatActivity::class.java).putExtra("targetId", "ocg_" + group.groupId))
        val activity = detail(group)
        assertEquals("删除并退出", deleteFromMenu(activity))
        // Both screens must be finishing within the same wait.
        waitFor("the exit") { activity.isFinishing && chat.isFinishing }
        // Only the device's user left: three members remain and the group still exists.
        assertEquals(3, group.members.size)
        assertTrue(groups.groups.containsKey(group.groupId))
    }

    @Test
    fun theSwitchSetsDoNotDisturbInTheImAndOnTheServer() {
        val group = group(asOwner = true)
        val activity = detail(group, isMaster = 1)
        val switch = activity.groupfree_switch
        // The switch starts unchecked for this owner.
        assertTrue(!switch.isChecked)
        switch.performClick()
        // The IM option changes to 2 as soon as the switch is clicked, so it is asserted without a
        // wait, while the server's disturb flag is updated asynchronously.
        assertEquals(2, V2TIMManager.getMessageManager().getGroupReceiveMessageOpt("ocg_" + group.groupId))
        waitFor("the server's setting") { group.members[0].disturb == 1 }
        // A later reload keeps the switch as set, and with it the IM's option.
        row(activity, group.members[3].userId, R.id.item_kick).performClick()
        waitFor("the reload") { text(activity, R.id.top_group_membernum) == "3人" }
        assertTrue(switch.isChecked)
        assertEquals(2, V2TIMManager.getMessageManager().getGroupReceiveMessageOpt("ocg_" + group.groupId))
        switch.performClick()
        // Turning the switch off sets the IM option back to 0 at once, and the server flag follows
        // later.
        assertEquals(0, V2TIMManager.getMessageManager().getGroupReceiveMessageOpt("ocg_" + group.groupId))
        waitFor("the server's setting") { group.members[0].disturb == 0 }
    }
}
