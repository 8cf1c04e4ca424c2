/*
 * A click listener that does nothing, used to disable a view's click action.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.View

internal object NoOpClickListener:View.OnClickListener {
    override fun onClick(v: View) {

    }
}
