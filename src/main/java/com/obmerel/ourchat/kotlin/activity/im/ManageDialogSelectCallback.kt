/*
 * Handles the choice made in the picture preview's bottom selection dialog. Position 0 puts the
 * item's picture message into static lists on ConfigParams and opens ShareMsgActivity. Position 1
 * asks for write-storage permission through RxPermissions, then saves the activity's originPicUrl
 * to external storage as a .jpg. A remote picture is downloaded on a worker thread that runs its
 * own looper; a local one is copied. Both then broadcast a media-scanner intent. Position 2 passes
 * the activity's stored QR result, which QrScanPermissionConsumer writes, to parseQrResult.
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
import com.obmerel.ourchat.kotlin.entity.ChatPicPreview
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil
import io.reactivex.functions.Consumer
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ManageDialogSelectCallback(private val activity: ChatPicPreviewFromChatActivity,
                                 private val item: ChatPicPreview) : BottomSelectDialog.SelectCallBack {
    /**
     * pos is the index the dialog reports; only 0, 1 and 2 are handled, and any other value does
     * nothing.
     */
    override fun select(pos: Int) {

        //0是分享至...
        if (pos==0){
            // New lists are built on every share, so when msgEnityPicAdd is null ConfigParams ends
            // up holding empty lists instead of keeping the earlier ones.
            val entities: MutableList<V2TIMMessage> = java.util.ArrayList()

            val infos: MutableList<MessageInfo> = java.util.ArrayList()

            if (item.msgEnityPicAdd!=null){
                entities.add(item.msgEnityPicAdd!!)
                // The same message is converted to a MessageInfo, so both lists hold exactly one
                // entry at matching indexes.
                val msgInfo = MessageInfoUtil.TIMMessage2MessageInfo(item.msgEnityPicAdd)
                infos.add(msgInfo)
            }

            // Both static fields are assigned before startActivity, so they are already set when
            // ShareMsgActivity is created.
            ConfigParams.v2TIMMessages = entities

            ConfigParams.messageInfos = infos
            activity!!.startActivity(Intent(activity, ShareMsgActivity::class.java))
        }else if (pos==1){
            //1是存储权限下载相册


            RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    // RxPermissions delivers the answer here once: true if the permission is
                    // granted, false if it is denied.
                    override fun accept(granted: Boolean) {

                        if (granted){
                            //权限允许

                            val picUrl: String = activity.originPicUrl
                            // Any prefix of "http" matches, so https addresses also take the
                            // network branch; everything else is treated as a local path.
                            if (picUrl!!.startsWith("http")){
                                //从网络
                                object : Thread() {
                                    override fun run() {
                                        // Prepares a looper so the Handler posts the download onto
                                        // this worker thread; loop() then runs it until the
                                        // download quits the loop.
                                        Looper.prepare();
                                        Handler().post(object : Runnable{
                                            override fun run() {

                                                try {
                                                    // 使用URL
                                                    val url = URL(picUrl)

                                                    //  使用HttpURLConnection打开连接
                                                    val urlConn = url.openConnection() as HttpURLConnection
                                                    // 6 * 1000 = 6000 ms applies to connecting only; the
                                                    // read timeout keeps its default.
                                                    urlConn.connectTimeout = 6 * 1000
                                                    // 因为这个是get请求，可以不设置请求头

                                                    //得到输入流

                                                    if (urlConn.responseCode == HttpURLConnection.HTTP_OK) {
                                                        // The body is saved only on status 200; any other
                                                        // status writes no file and shows no toast.
                                                        val inputStream: InputStream = urlConn.inputStream

                                                        // The current time in milliseconds names the file,
                                                        // so millis 12345 gives "<storage
                                                        // root>/downpic12345.jpg", with no slash between
                                                        // "downpic" and the number.
                                                        val picName = System.currentTimeMillis().toString()

                                                        FileUtil.readAsFile(inputStream, File(Environment.getExternalStorageDirectory().toString()+"/downpic"+picName+".jpg"))

                                                        // 通知图库更新
                                                        val newFile = File(Environment.getExternalStorageDirectory().toString()+"/downpic"+picName+".jpg")
                                                        // The scanner broadcast makes the gallery index the
                                                        // new file; its path is rebuilt from the same
                                                        // picName so it matches the file just written.
                                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                                        intent.data = Uri.fromFile(newFile)
                                                        activity.sendBroadcast(intent)


                                                        // This is reached only if readAsFile returned
                                                        // without throwing, because any exception jumps to
                                                        // the empty catch.
                                                        ToastUtil.toast("已保存至相册")



                                                    }


                                                } catch (e: Exception) {
                                                } finally {
                                                    Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                                }

                                            }

                                        })
                                        // Blocks this thread, running the posted download until
                                        // the finally block quits the looper.
                                        Looper.loop()
                                    }
                                }.start()


                            }else{
                                //本地下载


                                val picName = System.currentTimeMillis().toString()



                                FileUtil.copyFile(picUrl.replace("file://",""),Environment.getExternalStorageDirectory().toString()+"/downpic"+picName+".jpg")

                                // 通知图库更新
                                val newFile = File(Environment.getExternalStorageDirectory().toString()+"/downpic"+picName+".jpg")
                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                intent.data = Uri.fromFile(newFile)
                                activity.sendBroadcast(intent)


                                ToastUtil.toast("已保存至相册")


                            }







                        }else{
                            // A denial skips the save entirely and points the user to the system
                            // settings.
                            ToastUtil.toast("请在设置中开启存储权限")
                        }

                    }
                })
        }else if (pos==2){
            //2是识别二维码

            if (activity.result!=null){
                // Only a non-null result is parsed, with mode 1.
                activity.parseQrResult(activity.result!!,1)


            }


        }
    }
}
