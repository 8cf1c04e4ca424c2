/*
 * Sends the trimmed text of feedback_content to the feedBack endpoint when submit is pressed.
 * Empty input is refused locally. A code 2000 answer thanks the user and closes the screen. Any
 * other code or a network error shows a toast and keeps the text so it can be sent again.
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

/** 意见反馈: the user's feedback, sent to the server; closes once the server takes it. */
class FeedBackActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_feedback)
    }

    override fun initView() {
        titlebar_title.text = "意见反馈"
        setOnClickListener(R.id.feedback_submit)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // Trimming first means whitespace-only feedback is refused, and the server gets no leading
        // or trailing spaces.
        val content = findViewById<EditText>(R.id.feedback_content).text.toString().trim()
        if (content.isEmpty()) {
            toast("请输入反馈内容")
            return
        }
        // The text is sent as a one-entry map. The request runs on the io scheduler and its answer
        // arrives on the main thread.
        RetrofitClient.api().feedBack(mutableMapOf("content" to content.toReq())).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    if (data.code == 2000) {
                        toast("感谢您的反馈")
                        finish()
                    } else toast(data.message)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    toast(errorMessage)
                }
            })
    }
}
