/*
 * Tests the contact picker for sharing in three modes chosen by intent extras. With no extras it
 * forwards messages to several friends, using SendTransMsg. With shareTo extras a single tap sends
 * the picked contact as a card into the chat it came from. With shareFrom extras the shared card
 * and a note go to the picked friend or group. EventBus posts are recorded by Events, and IM
 * history is read with history(). TestBackend holds five friends of me, and the IM is logged in as
 * me, so sent cards land in my conversations.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import backend.GroupArea
import backend.PeopleArea
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.java.bean.ChatDetail
import com.obmerel.ourchat.java.bean.SelTagUser
import com.obmerel.ourchat.java.event.FinishShareMsgPage
import com.obmerel.ourchat.java.event.SendProfileMsg
import com.obmerel.ourchat.java.event.SendTransMsg
import com.obmerel.ourchat.java.helper.UserProfileMessage
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.android.synthetic.main.activity_sharemsg_selfri.addmember_finish
import kotlinx.android.synthetic.main.activity_sharemsg_selfri.contact_usernum
import kotlinx.android.synthetic.main.activity_sharemsg_selfri.rv_contact_sea
import kotlinx.android.synthetic.main.activity_sharemsg_selfri.sear_edit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareMsgSelFriActivityTest {

    private val backend = TestBackend.start()
    private val people = backend.area(PeopleArea::class.java)
    private val me = TestBackend.signIn(backend, "13800000001", "Me")
    /**
     * Phones end in 0 to 4; the names mix Chinese, Latin and digits, which the sort order asserted
     * in the first test depends on.
     */
    private val friends = listOf("张三", "123", "Bob", "阿明", "陈晨").mapIndexed { i, name ->
        backend.newUser("1390000000$i", "86").also { it.nickname = name; people.befriend(me, it) }
    }
    private fun friend(name: String) = friends.first { it.nickname == name }
    private val events = Events()

    /**
     * Records every share event in the order it arrives; it is registered in init and unregistered
     * after each test, so one test's events never reach another's list.
     */
    class Events {
        val got = mutableListOf<Any>()
        @Subscribe fun on(e: SendTransMsg) { got.add(e) }
        @Subscribe fun on(e: SendProfileMsg) { got.add(e) }
        @Subscribe fun on(e: FinishShareMsgPage) { got.add(e) }
    }

    init {
        EventBus.getDefault().register(events)
        // The IM login uses the "oc_" form of my id, the same form used for the conversation ids
        // below.
        V2TIMManager.getInstance().login("oc_${me.userId}", "", null)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
    }

    private fun open(intent: Intent = Intent()): ShareMsgSelFriActivity {
        val activity = Robolectric.buildActivity(ShareMsgSelFriActivity::class.java, intent).setup().get()
        // Contacts arrive from the backend asynchronously; the screen is ready once all five are
        // listed.
        waitFor("the contacts") { activity.contactAdapter.data.size == friends.size }
        return activity
    }

    /**
     * Calls the adapter's click listener directly, with the index of the first row whose remark
     * name matches, or -1 if there is none; the window's decor view is passed as the clicked view.
     */
    private fun ShareMsgSelFriActivity.tap(name: String, adapter: BaseQuickAdapter<*, *> = contactAdapter) =
        adapter.onItemClickListener.onItemClick(adapter, window.decorView, adapter.data.indexOfFirst { (it as SelTagUser).remarkName == name })

    /** Types the note into the share dialog on screen and confirms it. */
    private fun confirmShare(note: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.sharemsg_edit).setText(note)
        dialog.findViewById<View>(R.id.sharemsg_sure).performClick()
    }

    /** The messages of the conversation targetId (a user's "oc_…" or a group's "ocg_…"), oldest first. */
    private fun history(targetId: String): List<V2TIMMessage> {
        val option = V2TIMMessageListGetOption().apply {
            // An "ocg_" prefix selects the group conversation; anything else is read as a user's.
            if (targetId.startsWith("ocg_")) setGroupID(targetId) else setUserID(targetId)
            setCount(100)
        }
        var sent: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getHistoryMessageList(option, object : V2TIMValueCallback<List<V2TIMMessage>> {
            // sent is only filled if onSuccess runs before the function returns; callers rely on
            // that.
            override fun onSuccess(t: List<V2TIMMessage>) { sent = t.reversed() }
            override fun onError(code: Int, desc: String?) {}
        })
        return sent
    }

    /**
     * The custom element's bytes are decoded as a string and parsed by Gson into the card fields.
     */
    private fun card(message: V2TIMMessage) = Gson().fromJson(String(message.customElem.data), UserProfileMessage::class.java)

    @Test
    fun multiSelectSortsSearchesAndForwardsToTheTwoChosen() {
        val activity = open()
        // Sorted so that 阿明, Bob, 陈晨 and 张三 come before the name made of digits.
        assertEquals(listOf("阿明", "Bob", "陈晨", "张三", "123"), activity.contactAdapter.data.map { it.remarkName })
        assertEquals("5个联系人", activity.contact_usernum.text.toString())

        activity.tap("阿明")
        activity.tap("陈晨")
        activity.tap("Bob")
        // Bob is tapped twice and ends unselected, so two contacts remain, shown as chips in tap
        // order.
        activity.tap("Bob")   // a second tap deselects
        val chips = activity.findViewById<LinearLayout>(R.id.addmember_selusers)
        assertEquals("完成(2)", activity.addmember_finish.text.toString())
        assertEquals(listOf(friend("阿明").userId, friend("陈晨").userId).map { it.toString() },
            (0 until chips.childCount).map { chips.getChildAt(it).contentDescription.toString() })
        // Selection flags follow the sorted list: 阿明 and 陈晨 are selected, the rest are not.
        assertEquals(listOf(1, 0, 1, 0, 0), activity.contactAdapter.data.map { it.isSel })

        // A query with no match shows the search list with its empty view. "b" finds Bob, so the
        // search ignores case. A blank query hides the search list again.
        activity.sear_edit.setText("zz")
        assertEquals(View.VISIBLE, activity.rv_contact_sea.visibility)
        assertEquals(0, activity.selContactsSeaResAdapter!!.data.size)
        assertEquals("没有找到相关联系人", (activity.selContactsSeaResAdapter!!.emptyView as TextView).text.toString())
        activity.sear_edit.setText("b")
        assertEquals(listOf("Bob"), activity.selContactsSeaResAdapter!!.data.map { it.remarkName })
        activity.sear_edit.setText(" ")
        assertEquals(View.GONE, activity.rv_contact_sea.visibility)

        // Finishing opens the note dialog; confirming posts one SendTransMsg with "oc_" ids in
        // selection order and the note, then FinishShareMsgPage last.
        activity.addmember_finish.performClick()
        confirmShare("看看这个")
        val forward = events.got.filterIsInstance<SendTransMsg>().single()
        assertEquals(listOf("oc_${friend("阿明").userId}", "oc_${friend("陈晨").userId}"), forward.userIds)
        assertEquals("看看这个", forward.content)
        assertTrue(events.got.last() is FinishShareMsgPage)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cardModeSendsTheChosenContactToTheChatItCameFrom() {
        val bob = friend("Bob")
        // The shareTo extras switch to card mode, which hides the finish button and sends on the
        // first tap.
        val activity = open(Intent().putExtra("shareToAvatar", "").putExtra("shareToName", "Bob")
            .putExtra("shareToUserId", bob.userId.toString()))
        assertEquals(View.GONE, activity.addmember_finish.visibility)

        activity.tap("陈晨")
        waitFor("the card") { events.got.isNotEmpty() }
        val card = events.got.single() as SendProfileMsg
        assertEquals(friend("陈晨").userId.toString(), card.userId)
        assertEquals("陈晨", card.name)
        assertTrue(activity.isFinishing)
        // The chat for the shareTo user opens only after a delay, so 600 ms of virtual time pass
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("oc_${bob.userId}", chat.getStringExtra("targetId"))
    }

    @Test
    fun aCardSharedFromTheOpenChatOrGroupChatIsSentIntoItAlone() {
        val bob = friend("Bob")
        val group = backend.area(GroupArea::class.java).newGroup("测试群", me, bob)
        val chats = listOf("oc_${bob.userId}", "ocg_${group.groupId}")
        val extras = listOf(Intent().putExtra("shareToUserId", bob.userId.toString()), Intent().putExtra("isFromGroup", 1))
        val opened = mutableListOf<ActivityController<ChatActivity>>()
        try {
            // The first round opens Bob's chat with a shareToUserId, and the second opens the
            // group chat with isFromGroup set to 1. Each round counts both histories first and
            // then checks that only the open chat gained exactly one card.
            for ((targetId, extra) in chats.zip(extras)) {   // the group chat opens over the other
                opened.add(Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("targetId", targetId)).setup())
                val activity = open(extra.putExtra("shareToAvatar", "").putExtra("shareToName", "Bob"))
                val before = chats.map { history(it).size }
                activity.tap("陈晨")
                waitFor("the card") { activity.isFinishing }

                val sent = chats.mapIndexed { i, chat -> history(chat).drop(before[i]) }
                val card = card(sent[chats.indexOf(targetId)].single())
                assertEquals(friend("陈晨").userId.toString(), card.userId)
                assertEquals("陈晨", card.name)
                assertEquals(1, sent.flatten().size)
            }
        } finally {
            // Both chat activities are torn down even when an assertion fails.
            opened.forEach { it.pause().stop().destroy() }
        }
    }

    @Test
    fun contactModeSendsTheSharedCardAndTheNoteToTheChosenFriendOrGroup() {
        val zhang = friend("张三")
        val bob = friend("Bob")
        // The shareFrom extras set contact mode: the card shared is 张三's, and a note is asked for.
        val activity = open(Intent().putExtra("shareFromId", zhang.userId.toString())
            .putExtra("shareFromAvatar", "").putExtra("shareFromName", "张三"))

        activity.tap("Bob")
        confirmShare("认识一下")
        waitFor("the sent card") { activity.isFinishing }

        // The card and then the note are the last two messages in Bob's conversation.
        val sent = history("oc_${bob.userId}").takeLast(2)
        val profile = card(sent[0])
        assertEquals(zhang.userId.toString(), profile.userId)
        assertEquals("张三", profile.name)
        assertEquals("认识一下", sent[1].textElem.text)
        assertTrue(events.got.last() is FinishShareMsgPage)
        // As in card mode, the chat opens after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("oc_${bob.userId}", shadowOf(activity).nextStartedActivity.getStringExtra("targetId"))

        // the server names a group (relationShip 2): the card goes into the group chat, which opens
        val group = backend.area(GroupArea::class.java).newGroup("测试群", me, bob)
        // Reopening with the same intent, then setting the view model's chatDetail by hand, makes
        // the activity send the card to the group id it names.
        val again = open(activity.intent)
        val before = history("ocg_${group.groupId}").size
        again.userInfoViewModel.chatDetail.value = ChatDetail().apply {
            code = 2000
            data = ChatDetail.DataBean().apply { userId = group.groupId; relationShip = 2 }
        }
        waitFor("the card to the group") { again.isFinishing }
        assertEquals(zhang.userId.toString(), card(history("ocg_${group.groupId}").drop(before).single()).userId)
    }
}
