/*
 * Confirms a scanned QR login. The confirm button sends the uuid from the launching intent to
 * UserViewModel.scanLogin. The observed scanLogin result then either toasts the server's message
 * or reports success and closes the screen.
 */
package com.obmerel.ourchat.kotlin.activity.scan

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.kproduce.roundcorners.RoundTextView
import com.ourchat.base.common.BaseActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel

class QrCodeLoginResultActivity : BaseActivity() {
    private lateinit var userViewModel:UserViewModel
    override fun setRes() {
        setRes(R.layout.activity_qrcodelogin_result)
    }

    override fun initView() {
        userViewModel=ViewModelProvider(this).get(UserViewModel::class.java)
        // The observer is registered before any click handler can fire, so the reply to a confirm
        // tap is always observed. Code 2000 is the only value treated as success.
        userViewModel.scanLogin.observe(this) {
            if(it.code!=2000){
                toast(it.msg)
            }else{
                toast("登录成功")
                finish()
            }
        }
        findViewById<RelativeLayout>(R.id.qrcodelogin_del).setOnClickListener {
            finish()
        }
        findViewById<RoundTextView>(R.id.qrcodelogin_sure).setOnClickListener {
            val uuid:String= intent.getStringExtra("uuid")
            userViewModel.scanLogin(uuid)
        }
        findViewById<TextView>(R.id.qrcodelogin_cancel).setOnClickListener {

        }
    }

    override fun initData() {
    }

}
