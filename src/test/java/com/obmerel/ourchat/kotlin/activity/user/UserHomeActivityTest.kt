/*
 * Opens UserHomeActivity for a user id and checks what the profile shows to a friend, a stranger,
 * a disabled account and an unknown id, with PeopleArea making friendships on TestBackend. The
 * friend test also checks that the page writes the friend's remark and nickname into the IM SDK's
 * friendship record. It also checks that long-pressing the ID copies it and tapping the phone
 * dials it. Each test waits for the fetched profile before asserting, since the page fills its
 * views after the backend answers.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.PeopleArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserHomeActivityTest {

    private val backend = TestBackend.start()
    private val people = backend.area(PeopleArea::class.java)
    private val me = TestBackend.signIn(backend, "13800000001", "Me")

    /**
     * The user goes in as the Int extra user_id; 99999 below matches no user.
     */
    private fun open(userId: Int) =
        Robolectric.buildActivity(UserHomeActivity::class.java, Intent().putExtra("user_id", userId)).setup().get()

    private fun UserHomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun UserHomeActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun friendsPageShowsTheRemarkAndPushesTheImRecord() {
        val ann = backend.newUser("13900000002", "86").apply {
            nickname = "Ann"; sign = "hello\nworld"; gender = 2; location = "上海"
        }
        // remarkOfB is the name the friend is shown under, so the title reads Annie while
        // nick_name keeps Ann.
        people.befriend(me, ann, remarkOfB = "Annie", fromType = 2)
        val page = open(ann.userId)
        waitFor("the profile") { page.text(R.id.userhome_name) == "Annie" }

        assertEquals("Annie", page.friName)
        assertEquals("Ann", page.text(R.id.nick_name))
        assertEquals(true, page.shown(R.id.nickname_parent) && page.shown(R.id.userid_parent) && page.shown(R.id.userhome_sex))
        assertEquals(ann.id, page.text(R.id.user_id))
        assertEquals("发消息", page.text(R.id.addfri_btn_txt))
        assertEquals("通过ID添加", page.text(R.id.source_title))
        // The sign hello, newline, world is shown with the line break removed.
        assertEquals("helloworld", page.text(R.id.sign_content))
        assertEquals("上海", page.text(R.id.userhome_loc_txt))
        assertEquals("+86 13900000002", page.text(R.id.user_phone))
        // ann never used the app here, so her online time is unknown and hidden
        assertEquals(false, page.shown(R.id.userhome_ot_txt))

        // The page stores the profile in the IM record keyed by oc_ plus the user id.
        val record = V2TIMManager.getFriendshipManager().getFriendInfo("oc_${ann.userId}")
        assertEquals("Annie", record.friendRemark)
        assertEquals("Ann", record.userProfile.nickName)

        page.findViewById<View>(R.id.userid_parent).performLongClick()
        assertEquals(ann.id, (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        page.findViewById<View>(R.id.phone_parent).performClick()
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial number joins plus sign, zone and number with no spaces, unlike the +86
        // 13900000002 shown above.
        assertEquals("tel:+8613900000002", dial.data.toString())
    }

    @Test
    fun strangersPageOffersToAddAndHidesWhatOnlyFriendsSee() {
        val bob = backend.newUser("13900000003", "86").apply { nickname = "Bob" }
        val page = open(bob.userId)
        waitFor("the profile") { page.text(R.id.userhome_name) == "Bob" }

        assertEquals("添加联系人", page.text(R.id.addfri_btn_txt))
        assertEquals(false, page.shown(R.id.nickname_parent) || page.shown(R.id.userid_parent)
                || page.shown(R.id.source_parent) || page.shown(R.id.phone_parent) || page.shown(R.id.sign_content))
        assertEquals(true, page.shown(R.id.addfri_btn))
        val record = V2TIMManager.getFriendshipManager().getFriendInfo("oc_${bob.userId}")
        // A stranger's record has no remark but still gets the nickname.
        assertNull(record.friendRemark)
        assertEquals("Bob", record.userProfile.nickName)
    }

    @Test
    fun disabledAccountHidesTheButtonAndAnUnknownUserShowsTheEmptyView() {
        // Status 0 makes the page show accdisable_tip and hide the add button and the friend zone.
        val gone = backend.newUser("13900000004", "86").apply { status = 0 }
        val page = open(gone.userId)
        waitFor("the profile") { page.shown(R.id.accdisable_tip) }
        assertEquals(false, page.shown(R.id.addfri_btn) || page.shown(R.id.frizone_parent))

        val unknown = open(99999)
        waitFor("the empty view") { unknown.shown(R.id.userempty) }
        // An unknown id shows userempty together with a toast.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
    }
}
