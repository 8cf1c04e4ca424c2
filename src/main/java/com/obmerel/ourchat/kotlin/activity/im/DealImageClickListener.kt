/*
 * Saves the media of the currently previewed chat message to external storage when the view is
 * clicked. A message with msgType 1 uses its picture thumbnail reference; any other type uses its
 * video URL. Both paths first ask for write-storage permission through RxPermissions. Pictures
 * with an "http" reference are downloaded on a new thread that runs its own Looper, while such
 * videos are handed to DownloadPopup. Local references are copied directly, then a media-scanner
 * broadcast is sent for the new file and a toast is shown.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obmerel.ourchat.java.ui.popup.DownloadPopup
import com.obmerel.ourchat.java.utils.file.FileUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads currPosi and msgListByTotal from the activity, and uses it to show toasts, send broadcasts
 * and run code on the UI thread.
 */
internal class DealImageClickListener(private val activity: ChatPicPreviewFromChatActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // A position of -1, or one past the end of the list, ends the click with nothing done.
        if (activity.currPosi == -1)
            return
        if (activity.currPosi >= activity.msgListByTotal.size) return
        if (activity.msgListByTotal[activity.currPosi].msgType == 1){
            val ref = activity.msgListByTotal[activity.currPosi].chatPicThumb?:""
            // A null thumbnail becomes "" through the elvis operator and stops here, before any
            // permission is requested.
            if (ref == "") return
            // The callback runs once the user answers, and its value is true only when the
            // permission is granted.
            RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (!it) {
                        activity.showToastMsg("请在设置中开启存储权限")
                        return@subscribe
                    }
                    // Any reference starting with "http", https included, is fetched over the
                    // network; anything else is treated as a local file.
                    if (ref.startsWith("http")) {
                        object : Thread() {
                            override fun run() {
                                // The thread prepares its own Looper, so the argument-less
                                // Handler() binds to it and the posted block runs once loop()
                                // starts below.
                                Looper.prepare()
                                Handler().post {
                                    try {
                                        val connection: HttpURLConnection =
                                            (URL(ref).openConnection() as HttpURLConnection?) ?: return@post
                                        connection.connectTimeout = 6000
                                        // 判断请求Url是否成功
                                        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                                            // The thrown exception is caught below, so no file is
                                            // written and no toast is shown.
                                            throw RuntimeException("请求url失败")
                                        }
                                        val inputStream = connection.inputStream
                                        // The millisecond timestamp gives each save its own name,
                                        // e.g. 12345 gives "/downpic12345.jpg" under the storage
                                        // root.
                                        val string = System.currentTimeMillis()
                                        FileUtil.readAsFile(inputStream,
                                            File(Environment.getExternalStorageDirectory().toString() + "/downpic" + string + ".jpg"));
                                        // The same timestamp rebuilds the exact path written
                                        // above, so the scanner is pointed at that file.
                                        val file =
                                            File(Environment.getExternalStorageDirectory().toString() + "/downpic" + string + ".jpg");
                                        // The broadcast asks the media scanner to index the file
                                        // so that it appears in the gallery.
                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        intent.data = Uri.fromFile(file);
                                        activity.sendBroadcast(intent);
                                        // The toast is posted to the UI thread because this code
                                        // runs on the worker thread.
                                        activity.runOnUiThread { activity.showToastMsg("已保存至相册") }
                                    } catch (e: Exception) {
                                    } finally {
                                        Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                    }
                                }
                                // Blocks this thread, running the posted block, until the loop is
                                // quit in the finally.
                                Looper.loop()
                            }
                        }.start()
                    } else {
                        //NO HTTP
                        val string = System.currentTimeMillis()
                        FileUtil.copyFile(ref.replace("file://", ""),
                            Environment.getExternalStorageDirectory().toString() + "/downpic" + string + ".jpg"
                        )
                        val file =
                            File(Environment.getExternalStorageDirectory().toString() + "/downpic" + string + ".jpg");
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(file);
                        activity.sendBroadcast(intent);
                        activity.showToastMsg("已保存至相册");
                    }
                }
        } else {
            // Every msgType other than 1 is handled as a video, and a null chatVideoUrl stops here
            // just as in the picture branch.
            val ref = activity.msgListByTotal[activity.currPosi].chatVideoUrl?:""
            if (ref == "") return
            RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (!it) {
                        activity.showToastMsg("请在设置中开启存储权限")
                        return@subscribe
                    }
                    if (ref.startsWith("http")) {
                        // The popup cannot be closed by an outside touch or the back key, and
                        // DownloadPopup receives the remote URL.
                        XPopup.Builder(activity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .asCustom(
                                DownloadPopup(
                                    activity, ref
                                )
                            )
                            .show()
                    } else {
                        //NO HTTP
                        val string = System.currentTimeMillis()
                        // Same as the local picture copy, but the file takes the "downvideo"
                        // prefix and the ".mp4" extension.
                        FileUtil.copyFile(
                            ref.replace("file://", ""),
                            Environment.getExternalStorageDirectory()
                                .toString() + "/downvideo" + string + ".mp4"
                        )
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/downvideo" + string + ".mp4"
                        )
                        // Registers the copied video with the media scanner so that it shows up in
                        // the gallery.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(file)
                        activity.sendBroadcast(intent)
                        activity.showToastMsg("已保存至相册")
                    }
                }
        }
    }


}
