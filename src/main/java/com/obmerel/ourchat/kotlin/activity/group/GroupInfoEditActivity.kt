/*
 * Shows the group name and intro from the launching intent as one two-line text, printing a
 * missing extra as empty; nothing is loaded, so initData stays empty.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.widget.TextView
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R

/** 群资料: the group's name and intro as the detail screen hands them on. */
class GroupInfoEditActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.activity_group_text)
    }

    override fun initView() {
        titlebar_title.text = "群资料"
        findViewById<TextView>(R.id.group_text).text =
            "群名称：${intent.getStringExtra("groupName") ?: ""}\n群简介：${intent.getStringExtra("groupIntro") ?: ""}"
    }

    override fun initData() {
    }
}
