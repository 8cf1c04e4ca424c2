/*
 * Logs whether the TRTC login succeeded or failed, with the error code and message on failure.
 */
package com.obmerel.ourchat.kotlin.activity

import com.tencent.imsdk.v2.V2TIMCallback
import com.obmerel.ourchat.kotlin.utils.MyLog

class MainActivityLoginCallback : V2TIMCallback {
    override fun onError(code: Int, msg: String) {
        MyLog.print("登录trtc失败:$code  msg:$msg")
    }

    override fun onSuccess() {
        MyLog.print("登录trtc成功")
    }
}
