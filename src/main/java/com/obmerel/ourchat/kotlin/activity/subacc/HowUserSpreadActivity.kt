/*
 * Static tutorial screen about promotion accounts: all content comes from the layout, and only the
 * title bar text is set.
 */
package com.obmerel.ourchat.kotlin.activity.subacc

import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R

/**
 * 推广号使用教程界面
 */
class HowUserSpreadActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_howuse_spread)
    }

    override fun initView() {
        titlebar_title.setText("什么是推广号")
    }

    override fun initData() {

    }

}
