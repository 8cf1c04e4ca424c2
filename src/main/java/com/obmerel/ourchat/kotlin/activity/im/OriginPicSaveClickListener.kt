package com.obmerel.ourchat.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obmerel.ourchat.java.utils.file.FileUtil
import io.reactivex.functions.Consumer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Saves the original picture to the external storage root as downpic<millis>.jpg, then asks the
 * media scanner to index it.
 */
class OriginPicSaveClickListener(val activity:ChatPicPreviewFromChatActivity):View.OnClickListener{
    /**
     * Each tap issues a new permission request, and originPicUrl is read only when the result
     * arrives, not at tap time.
     */
    override fun onClick(v: View?) {
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Boolean?> {
                override fun accept(aBoolean: Boolean?) {
                    // When permission is denied, only a toast is shown and nothing is written.
                    if(!aBoolean!!)
                        activity.showToastMsg("请在设置中开启存储权限")
                    else{
                        // Only the "http" prefix is checked, so https urls download too and every
                        // other string is treated as a local path.
                        if(activity.originPicUrl.startsWith("http")) {
                            object : Thread(){
                                override fun run() {
                                    // Handler() with no arguments needs a Looper on the current
                                    // thread. Looper.loop() then runs the posted download on this
                                    // background thread.
                                    Looper.prepare()
                                    Handler().post(object : Runnable{
                                    override fun run() {
                                        try {
                                            // openConnection does not connect yet; the request is
                                            // sent when responseCode is read below.
                                            var connection = URL(activity.originPicUrl).openConnection() as HttpURLConnection
                                            // The connect timeout is 6 * 1000 = 6000 ms.
                                            connection.connectTimeout = 6 * 1000
                                            // Only exactly 200 counts as success. A 204 or 206
                                            // takes the throwing branch as well.
                                            if(connection.responseCode==200){
                                                val inputStream = connection.inputStream
                                                // The same timestamp builds both the written file
                                                // and the scanned File, so they name the same path.
                                                val fileCurr = System.currentTimeMillis()
                                                FileUtil.readAsFile(
                                                    inputStream,
                                                    File(Environment.getExternalStorageDirectory().toString() + "/downpic"+fileCurr+".jpg")
                                                )
                                                val file = File(
                                                    Environment.getExternalStorageDirectory().toString() + "/downpic"+fileCurr+".jpg"
                                                )
                                                val intentbd = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                                intentbd.data = Uri.fromFile(file)
                                                activity.sendBroadcast(intentbd)
                                                // The download runs off the UI thread, so the toast
                                                // is handed back to it.
                                                activity.runOnUiThread { activity.showToastMsg("已保存至相册") }
                                            }else{
                                                // A non-200 status is thrown into the catch below,
                                                // so no "saved" toast appears.
                                                throw RuntimeException("请求url失败")
                                            }
                                        }catch (e:Exception){

                                        } finally {
                                            Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                        }
                                    }
                                    })
                                    // Blocks until quit() in the finally block, so the thread
                                    // lives only as long as the one posted task.
                                    Looper.loop()
                                }
                            }.start()
                        }else{
                            // One timestamp names both the copy target and the scanned File.
                            val fileCurr = System.currentTimeMillis()
                            FileUtil.copyFile(activity.originPicUrl.replace("file://",""),Environment.getExternalStorageDirectory().toString() + "/downpic"+fileCurr+".jpg")
                            val file = File(
                                Environment.getExternalStorageDirectory().toString() + "/downpic"+fileCurr+".jpg"
                            )
                            // The scan broadcast makes the copied file visible in the gallery.
                            val intentbd = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intentbd.data = Uri.fromFile(file)
                            activity.sendBroadcast(intentbd)
                            activity.showToastMsg("已保存至相册")
                        }
                    }
                }

            })
    }
}
