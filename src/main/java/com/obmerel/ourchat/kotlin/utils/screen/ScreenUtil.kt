/*
 * Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5, so 28
 * px.
 */
package com.obmerel.ourchat.kotlin.utils.screen

import android.content.Context

object ScreenUtil {
    /** dp to pixels, rounded. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
