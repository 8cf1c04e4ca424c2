/*
 * Wraps InputMethodManager to show or hide the soft keyboard for a view. It also adds a global
 * layout listener that scrolls a root view up while the keyboard covers a given view, and scrolls
 * it back to 0 once the keyboard closes.
 */
package com.obmerel.ourchat.kotlin.utils.keybord

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The soft keyboard: show and hide it, and keep a screen's button above it. */
object keyBordUtil {

    fun showSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** While the keyboard is open, scrolls root so that button stays above it. */
    fun buttonBeyondKeyboardLayout(activity: Activity, root: View, button: View) =
        buttonBeyondKeyboardLayoutAdd(activity, root, button, button, 0)

    /** As buttonBeyondKeyboardLayout, keeping below (a view under the button) in sight too, plus extra px. */
    fun buttonBeyondKeyboardLayoutAdd(activity: Activity, root: View, button: View, below: View, extra: Int) {
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val keyboard = root.rootView.height - visible.bottom
            // The keyboard counts as open when it covers more than a quarter of the root view's
            // height. For example, with a 2000 px root and a visible bottom of 1200, the keyboard
            // is 800 px, which is more than 500.
            if (keyboard > root.rootView.height / 4) {
                val bottom = listOf(button, below).maxOf { v -> IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height }
                val hidden = bottom + extra - visible.bottom
                // If the lower of the two views ends at 1300 and extra is 20, root scrolls 120 px
                // further. On the next layout pass the views already sit above the keyboard, so
                // nothing more scrolls.
                if (hidden > 0) root.scrollTo(0, root.scrollY + hidden)
            } else if (root.scrollY != 0) {
                root.scrollTo(0, 0)
            }
        }
    }
}
