/*
 * Shows three lines from the launching intent: the group name, the member text and the group
 * number, with each missing extra printed as empty. Only text is set here; no image is drawn and
 * nothing is fetched.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.widget.TextView
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R

/** 群二维码: the group's name, members and the number its QR code holds. */
class GroupQrcodeActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.activity_group_text)
    }

    override fun initView() {
        titlebar_title.text = "群二维码"
        findViewById<TextView>(R.id.group_text).text = "${intent.getStringExtra("groupName") ?: ""}\n" +
            "${intent.getStringExtra("groupMember") ?: ""}\n群号：${intent.getStringExtra("groupQrcode") ?: ""}"
    }

    override fun initData() {
    }
}
