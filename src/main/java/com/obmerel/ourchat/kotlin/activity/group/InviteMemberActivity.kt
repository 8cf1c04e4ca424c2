/*
 * Reports only the member count, which is the size of the "hasUserIds" integer list, or 0 when
 * that extra is absent. "groupId" is not read here, and no invitation is sent from this screen.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.widget.TextView
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R

/** 邀请成员: the group ("groupId") and how many are in it already ("hasUserIds"). */
class InviteMemberActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.activity_group_text)
    }

    override fun initView() {
        titlebar_title.text = "邀请成员"
        val members = intent.getIntegerArrayListExtra("hasUserIds")?.size ?: 0
        findViewById<TextView>(R.id.group_text).text = "群内已有${members}人"
    }

    override fun initData() {
    }
}
