/*
 * Starts CommonWebActivity from the observer's activity for each tapped link, passing the link
 * text as the "web_url" extra.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.Intent
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.ui.textview.AutoLinkTextViewNew

/** A link in the group's intro opens in CommonWebActivity. */
class AutoLinkClickListener(private val observer: GroupDetailObserver) : AutoLinkTextViewNew.OnAutoLinkClickListener {
    /**
     * type is not read, so every kind of link opens the web screen.
     */
    override fun onLinkClick(type: Int, lintText: String?) {
        observer.activity.startActivity(
            Intent(observer.activity, CommonWebActivity::class.java).putExtra("web_url", lintText)
        )
    }
}
