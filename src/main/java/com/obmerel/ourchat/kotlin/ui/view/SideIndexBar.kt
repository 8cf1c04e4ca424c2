/*
 * Draws the labels in equal-height rows down the view, then converts each touch's height into a
 * row index and passes that row's label to the listener set with setOnSelectIndexItemListener.
 */
package com.obmerel.ourchat.kotlin.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.obmerel.ourchat.kotlin.ext.dp2Px

/** The letter bar beside a contact list, A to Z and "#": touching a letter hands it to the listener. */
class SideIndexBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnSelectIndexItemListener {
        fun onSelectIndexItem(index: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 11f.dp2Px().toFloat()
        textAlign = Paint.Align.CENTER
    }
    private var listener: OnSelectIndexItemListener? = null

    fun setOnSelectIndexItemListener(listener: OnSelectIndexItemListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val rowHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, rowHeight * (i + 0.7f), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Scales y to a row. On a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, which is "F".
        // Touches above or below the bar clamp to "A" or "#".
        val i = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        listener?.onSelectIndexItem(letters[i])
        // Every event (down, move and up) reports a letter, so a drag repeats the same label until
        // it crosses into the next row.
        return true
    }
}
