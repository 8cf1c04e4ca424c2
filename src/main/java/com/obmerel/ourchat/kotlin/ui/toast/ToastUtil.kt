/*
 * Builds each toast inside a runnable posted to a main-looper Handler, so callers on any thread
 * can use it; a null message becomes empty text.
 */
package com.obmerel.ourchat.kotlin.ui.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.obmerel.ourchat.kotlin.common.AppContext

/** Short toasts from any thread: they show on the main thread. */
object ToastUtil {
    @JvmStatic
    fun toast(msg: String?) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContext.mContext, msg ?: "", Toast.LENGTH_SHORT).show()
        }
    }
}
