/*
 * Keeps one switch in step with the server's QR-code setting. The switch starts from
 * addfri_qrcode, read as 1 when nothing is stored. A click sends the switch's new state, and only
 * a code 2000 answer stores it. A refusal or network error resets the switch from the stored
 * value, which still holds the last accepted state.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.widget.CompoundButton
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.toast
import com.ourchat.base.common.BaseTitleBarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 隐私: whether others may add the user by the QR code (fromQrcode, kept in addfri_qrcode), which
 * inviting friends needs. A refusal turns the switch back.
 */
class PrivicityActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_privicity)
    }

    override fun initView() {
        titlebar_title.text = "隐私"
        val switch = findViewById<CompoundButton>(R.id.privicity_qrcode)
        switch.isChecked = getLocInt("addfri_qrcode", 1) == 1
        // This is a click listener rather than a checked-change listener, so setting isChecked in
        // refused sends no second request.
        switch.setOnClickListener {
            // The switch has already toggled when the click arrives, so isChecked is the state
            // being asked for: turning it off sends 0.
            val open = if (switch.isChecked) 1 else 0
            RetrofitClient.api().openQrcode(open).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpNoData>() {
                    override fun onSuccess(data: HttpNoData) {
                        if (data.code == 2000) setLocInt("addfri_qrcode", open) else refused(data.message)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) = refused(errorMessage)

                    private fun refused(message: String) {
                        toast(message)
                        switch.isChecked = getLocInt("addfri_qrcode", 1) == 1
                    }
                })
        }
    }

    override fun initData() {
    }
}
