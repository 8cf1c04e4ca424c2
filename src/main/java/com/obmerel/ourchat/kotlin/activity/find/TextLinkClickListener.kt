/*
 * Sends any link tapped inside a post's auto-linked text to CommonWebActivity, logging it and
 * passing the raw tapped text as "web_url". The type argument is ignored, so every link kind opens
 * the same way.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.content.Intent
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.adapter.FindZoneAdapter
import com.obmerel.ourchat.kotlin.ui.textview.AutoLinkTextViewNew
import com.obmerel.ourchat.kotlin.utils.MyLog

class TextLinkClickListener(private val adapter: FindZoneAdapter) : AutoLinkTextViewNew.OnAutoLinkClickListener {
    override fun onLinkClick(type: Int, lintText: String?) {
        MyLog.print("动态内容包含的链接:$lintText")
        adapter.mContext.startActivity(
            Intent(
            adapter.mContext,
            CommonWebActivity::class.java
        ).putExtra("web_url", lintText))
    }
}
