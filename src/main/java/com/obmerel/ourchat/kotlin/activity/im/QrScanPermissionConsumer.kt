/*
 * Receives the storage-permission answer and tries to decode a QR code from the preview item's
 * thumbnail. A remote thumbnail is downloaded to a temporary .png on a worker thread that runs its
 * own looper, decoded, and then deleted. A local path is decoded directly on the calling thread.
 * The decoded text goes into activity.result, which ManageDialogSelectCallback later reads for
 * position 2. When that text is non-empty, the bottom dialog is told to show its QR option.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.king.zxing.util.CodeUtils
import com.obmerel.ourchat.java.utils.file.FileUtil
import com.obmerel.ourchat.kotlin.entity.ChatPicPreview
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil
import com.obmerel.ourchat.kotlin.utils.MyLog
import io.reactivex.functions.Consumer
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * The activity is the shared holder of the decoded text; this consumer only writes
 * activity.result.
 */
class QrScanPermissionConsumer(val activity: ChatPicPreviewFromChatActivity,
                               private val item: ChatPicPreview,
                               val bottomSelectDialog: BottomSelectDialog) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {

        if (granted){
            //权限允许


            val picUrl = item.chatPicThumb
            MyLog.print("download msgEnityPicAdd picUrl11:$picUrl")
            // This uses chatPicThumb, not the activity's originPicUrl, so decoding works on the
            // thumbnail image.
            if (picUrl.startsWith("http")){
                //从网络下载
                object : Thread() {
                    override fun run() {
                        Looper.prepare();
                        Handler().post(object : Runnable{
                            override fun run() {

                                try {
                                    // 使用URL
                                    MyLog.print("download msgEnityPicAdd picUrl22:$picUrl")
                                    val url = URL(picUrl)

                                    //  使用HttpURLConnection打开连接
                                    val urlConn = url.openConnection() as HttpURLConnection
                                    // The connect timeout is 6000 ms.
                                    urlConn.connectTimeout = 6 * 1000
                                    // 因为这个是get请求，可以不设置请求头

                                    //得到输入流

                                    if (urlConn.responseCode == HttpURLConnection.HTTP_OK) {
                                        val inputStream: InputStream = urlConn.inputStream

                                        // The temporary file name comes from the millisecond
                                        // clock, for example "<storage root>/downpic12345.png".
                                        val picName = System.currentTimeMillis().toString()

                                        FileUtil.readAsFile(inputStream, File(Environment.getExternalStorageDirectory().toString()+"/downpic"+picName+".png"))


                                        val originHttpPicFilePath = Environment.getExternalStorageDirectory().toString()+"/downpic"+picName+".png"
                                        // Decoding reads the saved file by path, so it must come
                                        // after readAsFile has written the file.
                                        activity.result=CodeUtils.parseQRCode(originHttpPicFilePath)
                                        // The file is deleted as soon as decoding returns, so it
                                        // does not stay in storage.
                                        FileUtil.deleteSingleFile(originHttpPicFilePath)

                                        MyLog.print("二维码识别结果11:"+activity.result)
                                        // Both a null result and an empty string leave the dialog
                                        // unchanged.
                                        if (activity.result!=null&&activity.result!=""){
                                            bottomSelectDialog.showQrCodeScan()
                                        }






                                    }


                                } catch (e: Exception) {
                                } finally {
                                    Looper.myLooper()?.quit()   // the work is done: this thread's loop ends
                                }

                            }

                        })
                        // Runs the posted download until the finally block quits this looper.
                        Looper.loop()
                    }
                }.start()




            }else{
                // The local path is passed to the decoder unchanged.
                activity.result=CodeUtils.parseQRCode(picUrl)

                MyLog.print("二维码识别结果11:"+activity.result)
                if (activity.result!=null&&activity.result!=""){
                    bottomSelectDialog.showQrCodeScan()
                }
            }





        }else{
            // A denial leaves activity.result as it was and asks the user to grant storage
            // permission in settings.
            ToastUtil.toast("请在设置中开启存储权限")
        }


    }
}
