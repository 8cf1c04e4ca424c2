/*
 * Turns the web addresses that Patterns.WEB_URL finds into clickable spans and hands taps to a
 * listener. linkify only builds the spanned text and makes sure span taps are delivered; the
 * caller sets the result as the text. Each span reads linkClickListener at tap time, so the
 * listener may be set before or after linkify.
 */
package com.obmerel.ourchat.kotlin.ui.textview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose web links are tappable: a tap on one goes to the OnAutoLinkClickListener with
 * the link's text, a long press on the view to the OnAutoLinkLongClickListener.
 */
open class AutoLinkTextViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface OnAutoLinkClickListener {
        /**
         * type is LINK_TYPE_URL, the only kind of link this view reports.
         */
        fun onLinkClick(type: Int, lintText: String?)
    }

    interface OnAutoLinkLongClickListener {
        fun onLongClick(textView: TextView?): Boolean
    }

    private var linkClickListener: OnAutoLinkClickListener? = null
    private var linkLongClickListener: OnAutoLinkLongClickListener? = null

    fun setOnAutoLinkClickListener(listener: OnAutoLinkClickListener) {
        linkClickListener = listener
    }

    fun setOnAutoLinkLongClickListener(listener: OnAutoLinkLongClickListener) {
        linkLongClickListener = listener
        // The view's long-click listener forwards to the given one and returns its answer as the
        // consumed flag.
        setOnLongClickListener { listener.onLongClick(this) }
    }

    /** The text with each web link made tappable. */
    protected fun linkify(text: CharSequence): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // Matching runs on the original text while the spans go on the copy. Both start identical,
        // so the offsets line up.
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val link = matcher.group()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    linkClickListener?.onLinkClick(LINK_TYPE_URL, link)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the link colour that super sets but drops the underline.
                    ds.isUnderlineText = false
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // ClickableSpan taps only reach onClick under LinkMovementMethod. It is set once and then
        // kept.
        if (movementMethod !is LinkMovementMethod) movementMethod = LinkMovementMethod.getInstance()
        return builder
    }

    companion object {
        const val LINK_TYPE_URL = 1
    }
}
