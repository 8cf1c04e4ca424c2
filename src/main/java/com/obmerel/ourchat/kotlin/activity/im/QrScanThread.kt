/*
 * Downloads the picture at picUrl on its own thread, writes it to a temporary
 * downpic<timestamp>.png in external storage and decodes a QR code from that file. The decoded
 * text is stored in callback.activity.result, and the temporary file is deleted afterwards. When
 * the text is neither null nor empty, callback.bottomSelectDialog.showQrCodeScan adds the scan
 * option to the dialog. Any exception, including a status other than 200, leaves result unchanged
 * and shows nothing.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.king.zxing.util.CodeUtils
import com.obmerel.ourchat.java.utils.file.FileUtil
import com.obmerel.ourchat.kotlin.utils.MyLog
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 下载图片并识别其中的二维码，识别成功后在弹窗中显示扫码选项
 */
class QrScanThread(private val callback: QrScanPermissionConsumer, private val picUrl: String) : Thread() {


    override fun run() {
        Looper.prepare()
        // The Handler binds to the Looper prepared on the line above; the posted block runs only
        // after Looper.loop is reached.
        val proc = Handler()
        proc.post {
            try {
                MyLog.print("download msgEnityPicAdd picUrl22:"+picUrl)
                val uri = URL(picUrl)
                val conn =
                    uri.openConnection() as HttpURLConnection
                conn.connectTimeout = 6000
                val code: Int = conn.responseCode
                // Only status 200 continues; any other code goes to the empty catch, so result is
                // not assigned.
                if (code != 200) throw RuntimeException("请求url失败")
                val instream: InputStream = conn.inputStream
                val timestamp: Long = System.currentTimeMillis()
                FileUtil.readAsFile(
                    instream, File(
                        Environment.getExternalStorageDirectory().toString()
                                + "/downpic" + timestamp + ".png"
                    )
                )
                //读二维码
                callback.activity.result=CodeUtils.parseQRCode(Environment.getExternalStorageDirectory().toString()
                        + "/downpic" + timestamp + ".png")
                // The temporary png is kept only long enough to be decoded and is removed once
                // decoding returns.
                FileUtil.deleteSingleFile(Environment.getExternalStorageDirectory().toString()
                        + "/downpic" + timestamp + ".png")
                MyLog.print("二维码识别结果11:"+callback.activity.result)
                // A null result and an empty string both mean that no code was found, and in both
                // cases the dialog is left unchanged.
                if (callback.activity.result!=null && callback.activity.result!="") {
                    callback.bottomSelectDialog.showQrCodeScan()
                }
            } catch (e: Exception) {
            } finally {
                Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
            }
        }
        // loop blocks until the finally clause quits it, which also ends the thread.
        Looper.loop()
        //下载结束后循环退出，线程随之结束
    }
}
