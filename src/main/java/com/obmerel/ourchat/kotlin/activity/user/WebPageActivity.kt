/*
 * Offers the web version of the messenger. One row copies the web address to the clipboard, and
 * another starts scan-to-login through the camera scanner.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.Manifest
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.ourchat.base.common.BaseTitleBarActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.scan.CustomScanCodeActivity
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil

class WebPageActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.activity_web_page)
    }

    override fun initView() {
        titlebar_title.setText("网页版")
        findViewById<TextView>(R.id.copy_weburl).setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Assigning ClipboardManager.text replaces whatever the clipboard held before.
            cm.text="http://pc.messenger.example"
            ToastUtil.toast("复制成功")
        }
        findViewById<RelativeLayout>(R.id.scan_login).setOnClickListener {
            // The scanner opens only after RxPermissions reports CAMERA as granted. A refusal
            // keeps the user on this screen with a toast asking them to enable the camera
            // permission, and no screen is started.
            RxPermissions(this).request(Manifest.permission.CAMERA).subscribe{
                if(it){
                    start(this,CustomScanCodeActivity::class.java,Bundle())
                }else{
                    toast("请先开启相机权限")
                }
            }
        }
    }

    override fun initData() {


    }


}
