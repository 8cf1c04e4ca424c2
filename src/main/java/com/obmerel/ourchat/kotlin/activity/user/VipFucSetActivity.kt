/*
 * Sets its layout and title and nothing else. No extras are read, no data is loaded, and no view
 * responds to input.
 */
package com.obmerel.ourchat.kotlin.activity.user

import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R

/**
 * 会员功能: opened from the VIP centre's function row, which passes nothing; the first commit holds
 * no more of this screen than its title.
 */
class VipFucSetActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_vip_fuc_set)
    }

    override fun initView() {
        titlebar_title.text = "会员功能"
    }

    override fun initData() {

    }
}
