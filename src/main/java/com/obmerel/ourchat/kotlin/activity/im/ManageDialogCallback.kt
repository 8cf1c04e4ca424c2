/*
 * Acts on the row chosen in a bottom selection dialog shown over a previewed chat picture. Row 0
 * puts the item's attached message, if it has one, into the shared ConfigParams lists and opens
 * ShareMsgActivity. Row 1 passes a decoded QR text to the activity when there is one, and
 * otherwise saves the picture. Row 2 always saves. Saving asks for write-storage permission
 * through RxPermissions, then either downloads an http address on a worker thread with its own
 * Looper or copies a local path to downpic<timestamp>.jpg in external storage, and asks the media
 * scanner to index the new file.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.obmerel.ourchat.java.utils.ConfigParams
import com.obmerel.ourchat.java.utils.file.FileUtil
import com.obmerel.ourchat.java.utils.string.StringUtils
import com.obmerel.ourchat.kotlin.entity.ChatPicPreview
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * result holds the text decoded from the picture's QR code; an empty string means no code was
 * found, so row 1 saves instead.
 */
class ManageDialogCallback(
    private val activity: ChatPicPreviewFromChatActivity,
    private val item: ChatPicPreview,
    private val result: String
) :
    BottomSelectDialog.SelectCallBack {
    /**
     * i is the index of the chosen dialog row; only 0, 1 and 2 do anything, and any other value
     * returns without effect.
     */
    override fun select(i: Int) {
        if (i == 0) {
            // New lists are built on every call, so these shared fields never keep messages from
            // an earlier selection; when msgEnityPicAdd is null both lists stay empty and
            // ShareMsgActivity is still started.
            val tlist: MutableList<V2TIMMessage> = ArrayList<V2TIMMessage>()
            val messageInfos: MutableList<MessageInfo> = ArrayList<MessageInfo>()
            if (item.msgEnityPicAdd!= null) {
                tlist.add(item.msgEnityPicAdd!!)
                // The !! on the converted MessageInfo throws if the conversion returns null, so
                // forwarding stops before the shared fields are assigned.
                val msgInfo = MessageInfoUtil.TIMMessage2MessageInfo(item.msgEnityPicAdd)
                messageInfos.add(msgInfo!!)
            }

            // The shared fields are assigned before startActivity, so they already hold this
            // selection when the next screen is created.
            ConfigParams.v2TIMMessages=tlist
            ConfigParams.messageInfos=messageInfos

            //转发
            activity.startActivity(Intent(activity,ShareMsgActivity::class.java))
        } else if (i == 1) {
            // The QR path needs both msgType 1 and a non-empty result; for example, msgType 1 with
            // result "" falls through and saves the picture, and the return stops the save after a
            // QR result is handled.
            if (item.msgType== 1 && StringUtils.isNotEmpty(result)) { //识别出二维码时处理扫码结果
                activity!!.parseQrResult(result,1)
                return
            }
            //保存到手机相册
            var rxPermissions = RxPermissions(activity!!)
            // The subscriber receives one granted flag; files are written only when it is true,
            // and a denial only shows a toast.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
                if (aBoolean!!) {
                    //有可能是本地文件地址，也有可能是网络url
                    val url: String? = activity.originPicUrl
                    // The "http" prefix also matches https addresses; any other value is treated
                    // as a local path, and the !! throws if originPicUrl is null.
                    if (url!!.startsWith("http")) {
                        // Android does not allow network access on the main thread, so the
                        // download runs here; Looper.prepare gives this thread a message queue,
                        // the no-argument Handler binds to it, and the posted block runs once
                        // Looper.loop starts.
                        val downUIThread: Thread = object : Thread() {
                            override fun run() {
                                //为当前线程开启一个消息循环
                                Looper.prepare()
                                val proc = Handler()
                                proc.post {
                                    try {
                                        val uri = URL(url)
                                        val conn =
                                            uri.openConnection() as HttpURLConnection
                                        // Only the connect step is limited to 6000 ms; no read
                                        // timeout is set, so a stalled transfer keeps this thread
                                        // alive.
                                        conn.connectTimeout = 6000
                                        val code: Int = conn.responseCode
                                        // Any status other than 200 goes to the empty catch, so
                                        // nothing is written and no toast appears.
                                        if (code != 200) throw RuntimeException("请求url失败")
                                        val instream: InputStream = conn.inputStream
                                        // One timestamp feeds both File objects so they name the
                                        // same file; for example, 1234 gives downpic1234.jpg under
                                        // the external storage root.
                                        val timestamp: Long = System.currentTimeMillis()
                                        FileUtil.readAsFile(
                                            instream, File(
                                                Environment.getExternalStorageDirectory().toString()
                                                        + "/downpic" + timestamp + ".jpg"
                                            )
                                        )
                                        val file = File(
                                            Environment.getExternalStorageDirectory().toString()
                                                    + "/downpic" + timestamp + ".jpg"
                                        )
                                        // The scan broadcast makes the gallery list the new file
                                        // without waiting for a full media rescan.
                                        val intent: Intent =
                                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        val fileUri: Uri = Uri.fromFile(file)
                                        intent.data = fileUri
                                        activity.sendBroadcast(intent)
                                        ToastUtil.toast("已保存至相册")
                                    } catch (e: Exception) {
                                    } finally {
                                        Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                    }
                                }
                                // loop blocks until the finally clause calls quit, after which run
                                // returns and the thread ends.
                                Looper.loop()
                                //下载结束后循环退出，线程随之结束
                            }
                        }
                        downUIThread.start()
                    } else {
                        val timestamp: Long = System.currentTimeMillis()
                        FileUtil.copyFile(
                            url.replace("file://", ""),
                            Environment.getExternalStorageDirectory().toString()
                                    + "/downpic" + timestamp + ".jpg"
                        )
                        val file = File(
                            Environment.getExternalStorageDirectory().toString()
                                    + "/downpic" + timestamp + ".jpg"
                        )
                        val intent: Intent =
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri: Uri = Uri.fromFile(file)
                        intent.data = uri
                        activity.sendBroadcast(intent)
                        ToastUtil.toast("已保存至相册")
                    }
                } else {
                    ToastUtil.toast("请在设置中开启存储权限")
                }
            }
        } else if (i == 2) {
            // Row 2 repeats the save path of row 1 but skips the QR check, so it saves the picture
            // even when a code was decoded.
            var rxPermissions = RxPermissions(activity!!)
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
                if (aBoolean!!) {
                    //有可能是本地文件地址，也有可能是网络url
                    val url: String? = activity.originPicUrl
                    if (url!!.startsWith("http")) {
                        val downUIThread: Thread = object : Thread() {
                            override fun run() {
                                //为当前线程开启一个消息循环
                                Looper.prepare()
                                val proc = Handler()
                                proc.post {
                                    try {
                                        val uri = URL(url)
                                        val conn =
                                            uri.openConnection() as HttpURLConnection
                                        conn.connectTimeout = 6000
                                        val code: Int = conn.responseCode
                                        if (code != 200) throw RuntimeException("请求url失败")
                                        val instream: InputStream = conn.inputStream
                                        val timestamp: Long = System.currentTimeMillis()
                                        FileUtil.readAsFile(
                                            instream, File(
                                                Environment.getExternalStorageDirectory().toString()
                                                        + "/downpic" + timestamp + ".jpg"
                                            )
                                        )
                                        val file = File(
                                            Environment.getExternalStorageDirectory().toString()
                                                    + "/downpic" + timestamp + ".jpg"
                                        )
                                        val intent: Intent =
                                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        val fileUri: Uri = Uri.fromFile(file)
                                        intent.data = fileUri
                                        activity.sendBroadcast(intent)
                                        ToastUtil.toast("已保存至相册")
                                    } catch (e: Exception) {
                                    } finally {
                                        Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                    }
                                }
                                Looper.loop()
                                //下载结束后循环退出，线程随之结束
                            }
                        }
                        downUIThread.start()
                    } else {
                        val timestamp: Long = System.currentTimeMillis()
                        FileUtil.copyFile(
                            url.replace("file://", ""),
                            Environment.getExternalStorageDirectory().toString()
                                    + "/downpic" + timestamp + ".jpg"
                        )
                        val file = File(
                            Environment.getExternalStorageDirectory().toString()
                                    + "/downpic" + timestamp + ".jpg"
                        )
                        val intent: Intent =
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri: Uri = Uri.fromFile(file)
                        intent.data = uri
                        activity.sendBroadcast(intent)
                        ToastUtil.toast("已保存至相册")
                    }
                } else {
                    ToastUtil.toast("请在设置中开启存储权限")
                }
            }
        }
    }


}
