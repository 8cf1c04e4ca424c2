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
 * Saves the ChatPicPreview at currPosi to external storage. msgType 1 is saved as a .jpg image;
 * any other type is saved as a .mp4 video.
 */
internal class CurrentItemSaveClickListener(private val callback: ChatPicPreviewHistoryCallback): View.OnClickListener {

    /**
     * currPosi and msgListByTotal are read when the button is tapped, so the saved item is
     * whatever sits at that index then.
     */
    override fun onClick(v: View?) {
        // A currPosi of -1 means no selection. An index at or beyond the list size is also
        // ignored, which keeps the lookups below in range.
        if (callback.activity.currPosi == -1)
            return
        if (callback.activity.currPosi >= callback.activity.msgListByTotal.size) return
        // Only msgType 1 reads chatPicThumb; every other type reads chatVideoUrl in the branch
        // below.
        if (callback.activity.msgListByTotal[callback.activity.currPosi].msgType == 1){
            val ref = callback.activity.msgListByTotal[callback.activity.currPosi].chatPicThumb?:""
            // A null thumb becomes "", so both null and empty stop before the permission request.
            if (ref == "") return
            // Writing to external storage needs this permission. A denial only shows a toast.
            RxPermissions(callback.activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (!it) {
                        callback.activity.showToastMsg("请在设置中开启存储权限")
                        return@subscribe
                    }
                    if (ref.startsWith("http")) {
                        object : Thread() {
                            override fun run() {
                                // The new thread gets its own looper so Handler() binds to it. The
                                // posted download then runs off the UI thread when Looper.loop
                                // starts.
                                Looper.prepare()
                                Handler().post {
                                    try {
                                        // A null from openConnection ends the posted block early,
                                        // and the finally block still quits the looper.
                                        val connection: HttpURLConnection =
                                            (URL(ref).openConnection() as HttpURLConnection?) ?: return@post
                                        // 6000 ms connect limit. Any failure, including a non-200
                                        // reply, lands in the empty catch, and no toast is shown.
                                        connection.connectTimeout = 6000
                                        // 判断请求Url是否成功
                                        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                                            throw RuntimeException("请求url失败")
                                        }
                                        // Reading responseCode has already sent the request, so
                                        // this stream is the body of a 200 reply.
                                        val inputStream = connection.inputStream
                                        // The same millisecond stamp names the written file and
                                        // the scanned file, e.g. downpic<millis>.jpg, so both
                                        // refer to one path.
                                        val string = System.currentTimeMillis()
                                        FileUtil.readAsFile(inputStream,
                                            File(Environment.getExternalStorageDirectory().toString() + "/downpic" + string + ".jpg"));
                                        val file =
                                            File(Environment.getExternalStorageDirectory().toString() + "/downpic" + string + ".jpg");
                                        // Broadcast to the media scanner so the saved file appears
                                        // in the gallery.
                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        intent.data = Uri.fromFile(file);
                                        callback.activity.sendBroadcast(intent);
                                        // Sent back to the UI thread because this block runs on
                                        // the download thread.
                                        callback.activity.runOnUiThread { callback.activity.showToastMsg("已保存至相册") }
                                    } catch (e: Exception) {
                                    } finally {
                                        Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                    }
                                }
                                // Blocks here running the posted download until quit() in finally
                                // releases it, and then the thread ends.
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
                        callback.activity.sendBroadcast(intent);
                        callback.activity.showToastMsg("已保存至相册");
                    }
                }
        } else {
            // Same guard as for images: a null or empty video url stops before any permission
            // request.
            val ref = callback.activity.msgListByTotal[callback.activity.currPosi].chatVideoUrl?:""
            if (ref == "") return
            RxPermissions(callback.activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (!it) {
                        callback.activity.showToastMsg("请在设置中开启存储权限")
                        return@subscribe
                    }
                    // Remote videos take the popup path, so this listener writes no file and sends
                    // no scan broadcast for them.
                    if (ref.startsWith("http")) {
                        // Remote videos are handled by DownloadPopup, which ignores outside
                        // touches and the back key.
                        XPopup.Builder(callback.activity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .asCustom(
                                DownloadPopup(
                                    callback.activity, ref
                                )
                            )
                            .show()
                    } else {
                        //NO HTTP
                        val string = System.currentTimeMillis()
                        // Same copy as the image branch, but with a downvideo prefix and .mp4
                        // extension, e.g. downvideo<millis>.mp4 at the storage root.
                        FileUtil.copyFile(
                            ref.replace("file://", ""),
                            Environment.getExternalStorageDirectory()
                                .toString() + "/downvideo" + string + ".mp4"
                        )
                        val file = File(
                            Environment.getExternalStorageDirectory().toString() + "/downvideo" + string + ".mp4"
                        )
                        // Built from the same stamp as the copy target, so the scanner indexes the
                        // copied video.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(file)
                        callback.activity.sendBroadcast(intent)
                        callback.activity.showToastMsg("已保存至相册")
                    }
                }
        }
    }


}
