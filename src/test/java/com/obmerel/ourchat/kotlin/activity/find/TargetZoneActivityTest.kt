/*
 * Robolectric tests of TargetZoneActivity, the list of one user's posts. They run against a
 * ZoneArea on a fresh backend with two users: the author and the signed-in viewer. open starts the
 * screen for a user id and waits for the first page or the empty view. row scrolls a position into
 * view and returns its laid-out item; a post's position is found by itemType 2 and its postId,
 * while itemType 1 rows are year headers. Each test clicks on rows, then checks activity.data, the
 * rendered text, the backend's recorded posts, likes, comments and reports, and the intents the
 * screen starts.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import backend.ZoneArea
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.kotlin.activity.user.JubaoActivity
import com.obmerel.ourchat.kotlin.activity.user.UserHomeActivity
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class TargetZoneActivityTest {
    private lateinit var backend: Backend
    private lateinit var zone: ZoneArea
    private lateinit var me: Backend.User
    private lateinit var author: Backend.User

    @Before
    fun setUp() {
        backend = TestBackend.start()
        zone = backend.area(ZoneArea::class.java)
        author = backend.newUser("13900000002", "86").also { it.nickname = "小红" }
        me = TestBackend.signIn(backend, "13900000001", "小明")
    }

    /**
     * Turns a local date into epoch seconds. The month is 1-based here and shifted for
     * GregorianCalendar's 0-based months, so at(2024, 3, 1) is midnight on 1 March 2024.
     */
    private fun at(year: Int, month: Int, day: Int) = (GregorianCalendar(year, month - 1, day).timeInMillis / 1000).toInt()

    /**
     * Advances the main looper 100 ms so layout and posted UI updates run before a view is read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun open(userId: Int): TargetZoneActivity {
        val activity = Robolectric.buildActivity(TargetZoneActivity::class.java, Intent().putExtra("user_id", userId)).setup().get()
        // Either condition ends the wait, so the same helper serves users with and without posts.
        waitFor("the first page") { activity.data.isNotEmpty() || activity.mAdapter.emptyView != null }
        settle()
        return activity
    }

    private fun list(activity: TargetZoneActivity) = activity.findViewById<RecyclerView>(R.id.rv_target_zone)

    /** The laid-out row at this position of the list. */
    private fun row(activity: TargetZoneActivity, position: Int): View {
        // A RecyclerView only has holders for laid-out rows, so the row is scrolled into view and
        // laid out first; otherwise findViewHolderForLayoutPosition returns null.
        list(activity).scrollToPosition(position)
        settle()
        return list(activity).findViewHolderForLayoutPosition(position)!!.itemView
    }

    private fun row(activity: TargetZoneActivity, post: ZoneArea.Post) =
        row(activity, activity.data.indexOfFirst { it.itemType == 2 && it.postId == post.postId })

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Each header is read as rendered, scrolling to it, so the result reflects binding and not
     * only the data list.
     */
    private fun years(activity: TargetZoneActivity) = activity.data.filter { it.itemType == 1 }
        .map { text(row(activity, activity.data.indexOf(it)), R.id.zone_year) }

    private fun startedBy(activity: TargetZoneActivity, view: View, id: Int): Intent {
        view.findViewById<View>(id).performClick()
        settle()
        // Reads the intent the click started; reading consumes it, so each call sees only its own.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun postsShowByYearAndPageOnAndRefresh() {
        // Eight posts in March 2024 and four in May 2023, twelve in all, more than the first page
        // holds.
        for (day in 1..8) zone.addPost(author.userId, "2024-$day", at(2024, 3, day))
        for (day in 1..4) zone.addPost(author.userId, "2023-$day", at(2023, 5, day))
        val activity = open(author.userId)

        // page 1: ten posts, the year 2024 before its eight, 2023 before two
        assertEquals(12, activity.data.size)
        assertEquals(listOf("2024年", "2023年"), years(activity))
        // Row 1 is the first post under the 2024 header and the newest of that year, day 8.
        assertEquals("小红", text(row(activity, 1), R.id.find_nickname))
        assertEquals("2024-8", text(row(activity, 1), R.id.find_context))

        // the end of the list asks for page 2 of this user's posts: appended, no second 2023 header
        row(activity, 11)
        // Scrolling to the last row, index 11, loads page 2: the remaining two 2023 posts bring
        // data to 14, still under two headers.
        waitFor("page 2") { activity.data.size == 14 }
        assertEquals(2, activity.page)
        assertEquals(listOf("2024年", "2023年"), years(activity))
        // Posts come newest first, so the last one is the oldest, day 1 of 2023.
        assertEquals("2023-1", activity.data.last().content)

        // a pull down starts again from page 1, with the new post
        zone.addPost(author.userId, "2025-1", at(2025, 1, 1))
        // The refresh listener is read from the private mListener field by reflection and called
        // directly, as a pull down would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.srl_target_zone)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh, page 1 holds ten posts (the 2025 one, eight from 2024, one from 2023)
        // plus three headers, 13 rows, with the 2025 post at index 1.
        waitFor("the refresh") { activity.data.size == 13 && activity.data[1].content == "2025-1" }
        assertEquals(1, activity.page)
        assertEquals(listOf("2025年", "2024年", "2023年"), years(activity))
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.srl_target_zone).isRefreshing)
        // Index 12 is the last row of the refreshed list; reaching it loads the other three 2023
        // posts, making 16.
        row(activity, 12)
        waitFor("page 2 again") { activity.data.size == 16 }
    }

    @Test
    fun aUserWithoutPostsShowsTheEmptyView() {
        // The signed-in viewer has no posts in this test.
        val activity = open(me.userId)
        assertTrue(activity.data.isEmpty())
        // emptyView is cast to TextView, so the adapter's empty view must be a plain TextView.
        assertEquals("暂无动态", (activity.mAdapter.emptyView as TextView).text.toString())
        assertTrue(activity.mAdapter.emptyView.isShown)
    }

    @Test
    fun likeUnlikeAndComment() {
        val post = zone.addPost(author.userId, "今天天气好", at(2024, 6, 1))
        val activity = open(author.userId)

        // A single post sits at index 1, right under its year header, which is why data[1] is
        // checked.
        row(activity, post).findViewById<View>(R.id.find_like).performClick()
        waitFor("the like") { activity.data[1].isLike == 1 }
        // The backend records the viewer's userId as the like.
        assertEquals(listOf(me.userId), post.likes)
        assertEquals("已赞", text(row(activity, post), R.id.find_like_tv))
        assertEquals("小明", text(row(activity, post), R.id.find_thumb_user_list))

        // A second tap on the same control takes the like back rather than adding another.
        row(activity, post).findViewById<View>(R.id.find_like).performClick()
        waitFor("the like taken back") { activity.data[1].isLike == 0 }
        assertTrue(post.likes.isEmpty())
        assertEquals("赞", text(row(activity, post), R.id.find_like_tv))
        // With no likes left, the container of the liker list is hidden.
        assertFalse(row(activity, post).findViewById<View>(R.id.find_thumb_user).isShown)

        // Opens the reply dialog from the row, types the text and sends it; the row is looked up
        // again on each call since the list may have rebound it.
        fun comment(content: String) {
            row(activity, post).findViewById<View>(R.id.find_comment).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.findreply_input).setText(content)
            dialog.findViewById<View>(R.id.findreply_send).performClick()
        }
        comment("出去走走")
        waitFor("the comment") { activity.data[1].postComments?.size == 1 }
        assertEquals("出去走走", post.comments.single().content)
        val comments = row(activity, post).findViewById<RecyclerView>(R.id.rv_find_comment)
        // A comment row shows the commenter's nickname, a full-width colon, then the text.
        assertEquals("小明：出去走走", (comments.getChildAt(0) as TextView).text.toString())

        // an empty comment goes to the server, which refuses it; the row stays as it was
        comment("")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "评论内容不能为空" }
        // Both the backend and the list still hold just the first comment.
        assertEquals(1, post.comments.size)
        assertEquals(1, activity.data[1].postComments!!.size)
    }

    @Test
    fun deleteOwnPostAndReportAnothers() {
        // Two posts in 2024 and one alone in 2023, so deleting the 2023 post also removes its year
        // header.
        zone.addPost(me.userId, "新的", at(2024, 2, 2))
        zone.addPost(me.userId, "旧的", at(2024, 1, 1))
        val only2023 = zone.addPost(me.userId, "去年的", at(2023, 1, 1))
        val mine = open(me.userId)
        // On one's own post the more control offers deletion, confirmed in a bottom dialog.
        row(mine, only2023).findViewById<View>(R.id.find_more).performClick()
        val sure = ShadowDialog.getLatestDialog()
        assertEquals("确定要删除自己的动态？", sure.findViewById<TextView>(R.id.bottomsure_content).text.toString())
        sure.findViewById<View>(R.id.bottomsure_sure).performClick()
        // the post and its year's header leave the list
        waitFor("the deletion") { mine.data.size == 3 }
        // The list goes from five rows (two headers, three posts) to three, one header and two
        // posts, and the backend keeps the other two in order.
        assertEquals(listOf("新的", "旧的"), zone.posts.map { it.content })
        assertEquals(listOf("2024年"), years(mine))

        val theirs = zone.addPost(author.userId, "广告", at(2024, 3, 3))
        val other = open(author.userId)
        // On another user's post the same control asks to report instead.
        row(other, theirs).findViewById<View>(R.id.find_more).performClick()
        val report = ShadowDialog.getLatestDialog()
        assertEquals("是否要举报Ta的动态？", report.findViewById<TextView>(R.id.bottomsure_content).text.toString())
        report.findViewById<View>(R.id.bottomsure_sure).performClick()
        // Confirming starts the report screen with the post id as objId and fbType 3 and deletes
        // nothing: the backend still has three posts.
        val intent = shadowOf(other).nextStartedActivity
        assertEquals(JubaoActivity::class.java.name, intent.component!!.className)
        assertEquals(theirs.postId, intent.getIntExtra("objId", 0))
        assertEquals(3, intent.getIntExtra("fbType", 0))
        assertEquals(3, zone.posts.size)

        // The report screen is built from that same intent, so it submits for that post.
        val jubao = Robolectric.buildActivity(JubaoActivity::class.java, intent).setup().get()
        jubao.findViewById<EditText>(R.id.jubao_content).setText("垃圾广告")
        jubao.findViewById<View>(R.id.jubao_submit).performClick()
        waitFor("the report") { jubao.isFinishing }
        val sent = zone.reports.single()
        // The backend's report holds the post id, type 3, the typed text and the reporter's
        // userId, all as strings.
        assertEquals(listOf("${theirs.postId}", "3", "垃圾广告", "${me.userId}"), listOf(sent["objId"], sent["fbType"], sent["content"], sent["userId"]))
    }

    @Test
    fun longPressCopiesThePostText() {
        val post = zone.addPost(author.userId, "复制这段话", at(2024, 6, 1))
        val activity = open(author.userId)
        // A long press on the row opens a popup whose first child is the copy action.
        row(activity, post).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(menu.isShowing)
        val copy = (menu.contentView as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("复制", copy.text.toString())
        // Copying puts the whole post text on the clipboard, shows a toast and closes the popup.
        copy.performClick()
        settle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("复制这段话", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertFalse(menu.isShowing)
    }

    @Test
    fun opensDetailAuthorPicturesEssayAndLink() {
        // One post per kind of row: text with a link, an essay with and without a picture, and
        // one, two and three pictures. The days fall from 6 to 1 June, so the posts list in that
        // order.
        val link = zone.addPost(author.userId, "看看 https://news.example/a 这个", at(2024, 6, 6))
        val essay = zone.addPost(author.userId, "一篇文章", at(2024, 6, 5), listOf(ZoneArea.Attach("e.png")), contentType = 2, essayId = 77)
        val one = zone.addPost(author.userId, "一张", at(2024, 6, 4), listOf(ZoneArea.Attach("a1.png")))
        val two = zone.addPost(author.userId, "两张", at(2024, 6, 3), listOf(ZoneArea.Attach("b1.png"), ZoneArea.Attach("b2.png")))
        val three = zone.addPost(author.userId, "三张", at(2024, 6, 2), listOf("c1.png", "c2.png", "c3.png").map { ZoneArea.Attach(it) })
        val bare = zone.addPost(author.userId, "无图文章", at(2024, 6, 1), contentType = 2, essayId = 78)
        val activity = open(author.userId)
        assertEquals("无图文章", text(row(activity, bare), R.id.find_subacc_title))   // an essay with no picture binds too

        // Tapping the time and content area opens the post detail, and building that screen shows
        // it loads the same post and author.
        val detail = startedBy(activity, row(activity, one), R.id.tv_time_content)
        assertEquals(FindDetailActivity::class.java.name, detail.component!!.className)
        val detailActivity = Robolectric.buildActivity(FindDetailActivity::class.java, detail).setup().get()
        waitFor("the detail") { text(detailActivity.window.decorView, R.id.detail_content) == "一张" }
        assertEquals("小红", text(detailActivity.window.decorView, R.id.detail_nickname))

        // Tapping the author area opens that user's home with the author's id.
        val home = startedBy(activity, row(activity, one), R.id.rv_find_zone_item_user)
        assertEquals(UserHomeActivity::class.java.name, home.component!!.className)
        assertEquals(author.userId, home.getIntExtra("user_id", 0))

        // Each entry holds a post, the picture view to tap, the index expected as picPosi and the
        // full picture list. The tapped position goes along with every picture of the post.
        for ((post, id, posi, pictures) in listOf(
            listOf(one, R.id.find_single_pic, 0, listOf("a1.png")),
            listOf(two, R.id.double_pic_second, 1, listOf("b1.png", "b2.png")),
            listOf(three, R.id.find_img_3, 2, listOf("c1.png", "c2.png", "c3.png")))) {
            // Destructuring a mixed list yields Any, so the post and the view id are cast back.
            val pics = startedBy(activity, row(activity, post as ZoneArea.Post), id as Int)
            assertEquals(FindPicDetailActivity::class.java.name, pics.component!!.className)
            assertEquals(posi, pics.getIntExtra("picPosi", -1))
            assertEquals(pictures, pics.getStringArrayListExtra("picList"))
            assertEquals(post.postId, pics.getIntExtra("postId", 0))
        }
        // Tapping the middle of three pictures opens the viewer at the second, shown as 2/3, with
        // all three in its list.
        val viewer = Robolectric.buildActivity(FindPicDetailActivity::class.java, startedBy(activity, row(activity, three), R.id.find_img_2)).setup().get()
        assertEquals("2/3", text(viewer.window.decorView, R.id.pic_detail_index))
        assertEquals(3, viewer.findViewById<RecyclerView>(R.id.pic_detail_list).adapter!!.itemCount)

        val web = startedBy(activity, row(activity, essay), R.id.find_subacc_cardview)
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        // An essay card opens the web screen at a URL ending in its essayId.
        assertTrue(web.getStringExtra("web_url")!!.endsWith("essayId=77"))

        // The URL inside the text becomes exactly one clickable span, and clicking it opens the
        // web screen with that URL unchanged.
        val content = row(activity, link).findViewById<TextView>(R.id.find_context)
        val spans = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        spans.single().onClick(content)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, page.component!!.className)
        assertEquals("https://news.example/a", page.getStringExtra("web_url"))
    }
}
