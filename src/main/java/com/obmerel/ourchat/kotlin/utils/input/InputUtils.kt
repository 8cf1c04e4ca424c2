/*
 * Builds an InputFilter that weighs the existing text on both sides of the edit, then keeps as
 * much of the incoming text as still fits.
 */
package com.obmerel.ourchat.kotlin.utils.input

import android.text.InputFilter

/** Input limits for text fields. */
object InputUtils {
    /**
     * A filter that caps the text at maxLen, counting a character beyond ASCII (such as a Chinese
     * one) as two and any other as one; input that would pass the cap is cut to fit.
     */
    @JvmStatic
    fun lengthResult(maxLen: Int): InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var room = maxLen - weight(dest.subSequence(0, dstart)) - weight(dest.subSequence(dend, dest.length))
        var keep = start
        // With maxLen 10 and four ASCII characters already present, pasting four CJK characters
        // keeps three, using up the 6 units of room. Deletions pass unchanged because start equals
        // end.
        while (keep < end && room - weight(source[keep]) >= 0) {
            room -= weight(source[keep])
            keep++
        }
        if (keep == end) null else source.subSequence(start, keep)
    }

    private fun weight(c: Char) = if (c.code < 128) 1 else 2

    private fun weight(text: CharSequence) = text.sumOf { weight(it) }
}
