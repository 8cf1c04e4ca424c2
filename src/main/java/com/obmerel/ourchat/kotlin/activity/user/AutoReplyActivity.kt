package com.obmerel.ourchat.kotlin.activity.user

import com.obmerel.ourchat.R
import com.ourchat.base.common.BaseTitleBarActivity

/** 自动回复 (a navigation target of the settings, in its plainest form: its title). */
class AutoReplyActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.layout_empty)
    }

    override fun initView() {
        titlebar_title.text = "自动回复"
    }

    override fun initData() {
    }
}
