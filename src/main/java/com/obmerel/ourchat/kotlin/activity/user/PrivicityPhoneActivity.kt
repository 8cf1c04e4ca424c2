/*
 * Works through UserViewModel. The switch starts from phoneset_permission, read as 1 if unset. A
 * click calls setPriPhone with 1 or 0, and privicityPhoneSet reports the answer. On code 2000 the
 * stored value is the one the server returns in data, not the one sent.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel
import com.ourchat.base.common.BaseTitleBarActivity

/** 手机号: whether friends see the user's phone number (showCellphone), kept in phoneset_permission. */
class PrivicityPhoneActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_privicity_phone)
    }

    override fun initView() {
        titlebar_title.text = "手机号"
        val switch = findViewById<CompoundButton>(R.id.privicityphone_switch)
        switch.isChecked = getLocInt("phoneset_permission", 1) == 1
        val userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // A refusal turns the switch back.
        userViewModel.privicityPhoneSet.observe(this) {
            if (it.code == 2000) {
                setLocInt("phoneset_permission", it.data)
            } else {
                toast(it.message)
                switch.isChecked = getLocInt("phoneset_permission", 1) == 1
            }
        }
        // isChecked has already flipped when the click arrives, so it is the state being
        // requested.
        switch.setOnClickListener { userViewModel.setPriPhone(if (switch.isChecked) 1 else 0) }
    }

    override fun initData() {
    }
}
