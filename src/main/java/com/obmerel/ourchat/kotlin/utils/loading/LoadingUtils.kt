/*
 * Keeps at most one non-cancelable progress dialog. showLoading dismisses any earlier dialog first
 * and does nothing when no activity is current, and hideLoading can be called at any time, even
 * with nothing showing.
 */
package com.obmerel.ourchat.kotlin.utils.loading

import android.app.Dialog
import android.widget.ProgressBar
import com.ourchat.base.common.ActivityManager

/** One loading indicator over the newest open screen; hideLoading takes it away. */
object LoadingUtils {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showLoading() {
        val activity = ActivityManager.getCurrentActivity() ?: return
        hideLoading()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hideLoading() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    @JvmStatic
    fun isLoading(): Boolean = dialog?.isShowing == true
}
