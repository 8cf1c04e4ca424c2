/*
 * Tests the official notice list against TestBackend: notices and the mute list are placed in
 * PeopleArea, then the activity loads them from there. For a row at any position, row() binds it
 * through the adapter directly instead of scrolling the list. This checks the three row layouts,
 * the dates and the empty view.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.View
import android.widget.TextView
import backend.PeopleArea
import com.chad.library.adapter.base.BaseViewHolder
import com.obmerel.ourchat.R
import com.obmerel.ourchat.TestBackend
import com.obmerel.ourchat.waitFor
import kotlinx.android.synthetic.main.activity_chat_articlelist.rv_articlelist
import kotlinx.android.synthetic.main.activity_chat_articlelist.tv_bar_disturb
import kotlinx.android.synthetic.main.activity_chat_articlelist.tv_bar_title
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfficalNoticeActivityTest {

    /**
     * Each test instance starts its own backend and signs in as me, so the notices and mute state
     * are not shared between tests.
     */
    private val backend = TestBackend.start()
    private val people = backend.area(PeopleArea::class.java)
    private val me = TestBackend.signIn(backend, "13800000001", "Me")

    /** The row of the adapter's item at position, bound as the list binds it. */
    private fun OfficalNoticeActivity.row(position: Int): View {
        val adapter = officalNoticeAdapter
        val holder = adapter.onCreateViewHolder(rv_articlelist, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return (holder as BaseViewHolder).itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun loadsBothPagesNewestFirstInThreeKindsOfRows() {
        // (i - 1) % 3 + 1 cycles through the types 1, 2, 3: notice 10 is type 1, notice 11 is type
        // 2 and notice 12 is type 3. Each notice is 60 s newer than the last, so notice 10 is at
        // 1600000600.
        for (i in 1..12) people.addNotice((i - 1) % 3 + 1, "公告$i", "内容$i", createdAt = 1600000000 + i * 60)
        // Muting me makes the do-not-disturb mark in the bar visible.
        people.noticeMuted.add(me.userId)
        val activity = Robolectric.buildActivity(OfficalNoticeActivity::class.java).setup().get()
        waitFor("both pages") { activity.officalNoticeAdapter.data.size == 12 }

        // Twelve notices take two page loads, newest first.
        assertEquals(2, activity.pageNum)
        assertEquals((12 downTo 1).map { "公告$it" }, activity.officalNoticeAdapter.data.map { it.title })
        assertEquals("Ourchat公告", activity.tv_bar_title.text.toString())
        assertEquals(View.VISIBLE, activity.tv_bar_disturb.visibility)

        val pictureWithText = activity.row(0)   // notice 12: type 3
        assertEquals("内容12", pictureWithText.text(R.id.chat_article_content))
        assertEquals("公告12", pictureWithText.text(R.id.chat_article_titlte))
        val picture = activity.row(1)           // notice 11: type 2
        assertEquals(View.VISIBLE, picture.findViewById<View>(R.id.notice_thumb).visibility)
        val text = activity.row(2)              // notice 10: type 1
        assertEquals("公告10", text.text(R.id.notice_title))
        assertEquals("内容10", text.text(R.id.notice_subtitle))
        // The row's time is the creation second times 1000, formatted as yyyy/MM/dd HH:mm.
        assertEquals(text.text(R.id.chat_article_time), java.text.SimpleDateFormat("yyyy/MM/dd HH:mm", java.util.Locale.CHINA)
            .format(1600000600 * 1000L))
    }

    @Test
    fun noNoticesShowTheNoticeEmptyView() {
        val activity = Robolectric.buildActivity(OfficalNoticeActivity::class.java).setup().get()
        // With no notices, the adapter gets an empty view, the mute mark stays hidden and only the
        // first page is loaded.
        waitFor("the empty view") { activity.officalNoticeAdapter.emptyView != null }
        assertEquals("暂无公告", (activity.officalNoticeAdapter.emptyView as TextView).text.toString())
        assertEquals(View.GONE, activity.tv_bar_disturb.visibility)
        assertEquals(1, activity.pageNum)
    }
}
