/*
 * Builds a report from the launch extras and the typed reason, and sends it through the same
 * feedBack endpoint the feedback screen uses. A code 2000 answer confirms and closes the screen.
 * Any other answer or an error shows a toast and keeps the screen open.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.view.View
import android.widget.EditText
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.ext.toReq
import com.obmerel.ourchat.kotlin.ext.toast
import com.ourchat.base.common.BaseTitleBarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 举报: the reason for reporting the object "objId" of the kind "fbType" (3 a post), sent as
 * feedback; closes once the server takes it.
 */
class JubaoActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_jubao)
    }

    override fun initView() {
        titlebar_title.text = "举报"
        setOnClickListener(R.id.jubao_submit)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // fbType and objId come from the intent and are 0 when absent. The content is sent exactly
        // as typed, untrimmed, and nothing here checks it for emptiness.
        val map = mutableMapOf(
            "fbType" to intent.getIntExtra("fbType", 0).toReq(),
            "objId" to intent.getIntExtra("objId", 0).toReq(),
            "content" to findViewById<EditText>(R.id.jubao_content).text.toString().toReq()
        )
        RetrofitClient.api().feedBack(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    if (data.code == 2000) {
                        toast("举报成功")
                        finish()
                    } else toast(data.message)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    toast(errorMessage)
                }
            })
    }
}
