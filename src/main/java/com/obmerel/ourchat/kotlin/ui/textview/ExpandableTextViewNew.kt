/*
 * Shows either a cut or a full rendering of the text on each setText call, and both go through
 * linkify so their links stay tappable. The view keeps no expand state, so each call says which
 * rendering to use.
 */
package com.obmerel.ourchat.kotlin.ui.textview

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View

/**
 * A link-aware text view that shows long text collapsed: past mMaxCollapsedLength characters it
 * cuts the text and adds the "全文" suffix, whose tap goes to OnExpandListener.clickSuffix. A length
 * of 0 or less shows the whole text.
 */
class ExpandableTextViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoLinkTextViewNew(context, attrs) {

    interface OnExpandListener {
        fun onExpand(view: ExpandableTextViewNew)
        fun clickSuffix()
    }

    private var mMaxCollapsedLength = 0
    private var expandListener: OnExpandListener? = null

    fun setMMaxCollapsedLength(length: Int) {
        mMaxCollapsedLength = length
    }

    fun setExpandListener(listener: OnExpandListener) {
        expandListener = listener
    }

    /** Shows the text; state STATE_COLLAPSED cuts it to the collapsed length, STATE_EXPANDED doesn't. */
    fun setText(content: CharSequence?, state: Int) {
        val full = content ?: ""
        // Example with a limit of 80: 100 characters show as 80 characters plus "…" and "全文"; 80
        // characters show in full.
        if (state == STATE_COLLAPSED && mMaxCollapsedLength > 0 && full.length > mMaxCollapsedLength) {
            // Links are found only in the kept part, so a link that crosses the cut is matched
            // only up to the cut.
            val shown = linkify(full.subSequence(0, mMaxCollapsedLength)).append("…").append(SUFFIX)
            shown.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    expandListener?.clickSuffix()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so the suffix gets this colour and no underline.
                    ds.color = Color.parseColor("#1E6FFF")
                }
            }, shown.length - SUFFIX.length, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = shown
        } else {
            text = linkify(full)
            // onExpand fires for an expanded call even when the text is short. A collapsed call
            // with short text shows the text whole and calls nothing.
            if (state == STATE_EXPANDED) expandListener?.onExpand(this)
        }
    }

    companion object {
        const val STATE_COLLAPSED = 0
        const val STATE_EXPANDED = 1
        const val SUFFIX = "全文"
    }
}
