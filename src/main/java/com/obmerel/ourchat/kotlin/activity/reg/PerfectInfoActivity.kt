/*
 * Only sets the screen's layout; initView and initData are empty, so the screen has no logic of
 * its own yet.
 */
package com.obmerel.ourchat.kotlin.activity.reg

import com.obmerel.ourchat.R
import com.ourchat.base.common.BaseActivity

/** 完善资料: the step after a new number's code is verified. */
class PerfectInfoActivity : BaseActivity() {
    override fun setRes() {
        setRes(R.layout.activity_perfect_info)
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
