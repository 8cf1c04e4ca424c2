/*
 * Checks that the spread-help screen built on BaseTitleBarActivity puts its title in the bar and
 * its text inside titlebar_content, and that back closes it.
 */
package com.obmerel.ourchat.kotlin.activity

import android.widget.TextView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.subacc.HowUserSpreadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HowUserSpreadActivityTest {

    @Test
    fun showsItsTitleAndPageAndBackFinishes() {
        val activity = Robolectric.buildActivity(HowUserSpreadActivity::class.java).setup().get()
        assertEquals("什么是推广号", activity.findViewById<TextView>(R.id.titlebar_title).text.toString())
        // The page is the first child of titlebar_content's first child: the screen's root layout,
        // then the TextView holding the help text.
        val page = (activity.findViewById<android.view.ViewGroup>(R.id.titlebar_content).getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.howuse_spread), page.text.toString())
        activity.findViewById<TextView>(R.id.titlebar_back).performClick()
        // performClick runs finish() synchronously, so isFinishing is already true.
        assertTrue(activity.isFinishing)
    }
}
