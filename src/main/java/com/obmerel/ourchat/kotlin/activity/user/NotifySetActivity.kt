/*
 * Shows only a title bar over an empty layout. Nothing is loaded and no view reacts to input.
 */
package com.obmerel.ourchat.kotlin.activity.user

import com.obmerel.ourchat.R
import com.ourchat.base.common.BaseTitleBarActivity

/** 消息通知 (a navigation target of the settings, in its plainest form: its title). */
class NotifySetActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.layout_empty)
    }

    override fun initView() {
        titlebar_title.text = "消息通知"
    }

    override fun initData() {
    }
}
