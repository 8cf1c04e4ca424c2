/*
 * Shows the QR code for the url passed at launch and lets the user ask the server for a new one.
 * showCode draws the code as a bitmap and ignores an empty string, so a missing extra leaves the
 * image blank. A reset answered with code 2000 redraws the image, stores the new url under
 * user_qrcode and posts it. Any other answer only shows a toast.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.view.View
import android.widget.ImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.ext.toast
import com.ourchat.base.common.BaseTitleBarActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的二维码: the QR code of "url", the own profile's. Reset has the server issue a new one, which the
 * Me tab takes over through LiveEventBus "refresh_qrcode".
 */
class QrCodeActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_qrcode)
    }

    override fun initView() {
        titlebar_title.text = "我的二维码"
        showCode(intent.getStringExtra("url") ?: "")
        setOnClickListener(R.id.qrcode_reset)
    }

    override fun initData() {
    }

    private fun showCode(url: String) {
        if (url.isEmpty()) return
        // Converts 246 dp to pixels, so a density of 3.0 gives a 738×738 bitmap and the code keeps
        // one physical size across screens.
        val size = (246 * resources.displayMetrics.density).toInt()
        findViewById<ImageView>(R.id.qrcode_image).setImageBitmap(CodeUtils.createImage(url, size, size, null))
    }

    override fun onClick(v: View) {
        RetrofitClient.api().resetQrocode().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    if (data.code == 2000) {
                        // The image, the stored value and the event all take the same new url, so
                        // this screen and its listeners agree.
                        showCode(data.data)
                        setLocStr("user_qrcode", data.data)
                        LiveEventBus.get("refresh_qrcode", String::class.java).post(data.data)
                        toast("二维码已重置")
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
