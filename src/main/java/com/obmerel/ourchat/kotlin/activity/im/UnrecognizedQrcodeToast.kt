/*
 * One shared Runnable instance that, each time it runs, shows the no-QR-code toast.
 */
package com.obmerel.ourchat.kotlin.activity.im

import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil

/**
 * Runnable that shows a "no QR code recognized" toast.
 */
object UnrecognizedQrcodeToast: Runnable {
    override fun run() {
        ToastUtil.toast("未识别出二维码")
    }
}
