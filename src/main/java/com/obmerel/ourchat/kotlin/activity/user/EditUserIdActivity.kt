/*
 * Changes the user's ID with two requests in a chain. rightClick trims the input and asks
 * getIdValid whether the ID may be used. Only a code 2000 answer calls save, which sends
 * editUserId. On success the new ID is stored under user_ourid, posted, and the screen closes. Any
 * other answer or a network error shows a toast and leaves the input in place for another try.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.widget.EditText
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.EditCallBack
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.ext.toReq
import com.obmerel.ourchat.kotlin.ext.toast
import com.ourchat.base.common.BaseRightTxtActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改ID: the new ID is checked with the server (checkUserIdCanUse), then saved, which the server
 * allows once; the change is told on LiveEventBus "edit_info" type 0.
 */
class EditUserIdActivity : BaseRightTxtActivity() {

    override fun setRes() {
        setRes(R.layout.activity_edit_userid)
    }

    override fun initView() {
        titlebar_title.text = "修改ID"
        right_txt.text = "保存"
    }

    override fun initData() {
    }

    override fun rightClick() {
        // Trimming comes before the check, so input of only spaces counts as empty and is refused
        // without a request.
        val id = findViewById<EditText>(R.id.edituserid_input).text.toString().trim()
        if (id.isEmpty()) {
            toast("请输入新的ID")
            return
        }
        RetrofitClient.api().getIdValid(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    // save runs only after this check passes, so editUserId receives exactly the
                    // ID just checked.
                    if (data.code == 2000) save(id) else toast(data.message)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    toast(errorMessage)
                }
            })
    }

    private fun save(id: String) {
        RetrofitClient.api().editUserId(mutableMapOf("id" to id.toReq())).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    if (data.code == 2000) {
                        // The ID is stored and posted only once the server has taken it. The event
                        // carries the new ID as type 0.
                        setLocStr("user_ourid", id)
                        LiveEventBus.get("edit_info", EditCallBack::class.java).post(EditCallBack(0, id))
                        toast("修改成功")
                        finish()
                    } else {
                        toast(data.message)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    toast(errorMessage)
                }
            })
    }
}
