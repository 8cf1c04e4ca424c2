package com.obmerel.ourchat.kotlin.activity

import com.obmerel.ourchat.R
import com.ourchat.base.common.BaseActivity

/**
 * 主界面. isNeedConnect = 1: the IM login at start failed and must be made again; isFromLog = 1:
 * opened by a login.
 */
class MainActivity : BaseActivity() {
    var isNeedConnect = 0
    var isFromLog = 0

    override fun setRes() {
        setRes(R.layout.activity_main)
    }

    override fun initView() {
        isNeedConnect = intent.getIntExtra("isNeedConnect", 0)
        isFromLog = intent.getIntExtra("isFromLog", 0)
    }

    override fun initData() {
    }
}
