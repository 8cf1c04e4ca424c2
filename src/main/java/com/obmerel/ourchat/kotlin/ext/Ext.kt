/*
 * Collects small app-wide helpers for local values, toasts, views, sizes and names. The
 * local-value helpers need MMKV.initialize, and toast and dp2Px read AppContext.mContext. Both are
 * set in AppContext.onCreate, so these helpers don't work before it runs.
 */
package com.obmerel.ourchat.kotlin.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.obmerel.ourchat.kotlin.common.AppContext
import com.obmerel.ourchat.kotlin.utils.MyLog
import com.tencent.mmkv.MMKV
import net.sourceforge.pinyin4j.PinyinHelper
import okhttp3.MediaType
import okhttp3.RequestBody

// Local values, kept in MMKV under the same keys that other files read directly.
fun getLocInt(key: String, def: Int): Int = MMKV.defaultMMKV().decodeInt(key, def)

fun setLocInt(key: String, value: Int) {
    MMKV.defaultMMKV().encode(key, value)
}

/**
 * decodeString may return null, so def is returned in that case too.
 */
fun getLocStr(key: String, def: String): String = MMKV.defaultMMKV().decodeString(key, def) ?: def

/**
 * context is ignored; the value comes from the default MMKV instance, as in the other overload.
 */
fun getLocStr(context: Context, key: String, def: String): String = getLocStr(key, def)

fun setLocStr(key: String, value: String?) {
    MMKV.defaultMMKV().encode(key, value)
}

fun toast(msg: String?) {
    // A null msg shows an empty toast.
    Toast.makeText(AppContext.mContext, msg ?: "", Toast.LENGTH_SHORT).show()
}

@JvmName("toastThis")
fun String?.toast() = toast(this)

fun log(msg: String) = MyLog.print(msg)

fun start(context: Context, cls: Class<*>, bundle: Bundle) {
    context.startActivity(Intent(context, cls).putExtras(bundle))
}

fun Activity.start(cls: Class<*>, bundle: Bundle) = start(this, cls, bundle)

fun show(view: View) {
    view.visibility = View.VISIBLE
}

fun hide(view: View) {
    view.visibility = View.GONE
}

@JvmName("showThis")
fun View.show() = show(this)

@JvmName("hideThis")
fun View.hide() = hide(this)

/** Keeps the view's room but hides it. */
fun View.noshow() {
    visibility = View.INVISIBLE
}

fun View.canshow(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun EditText.showsoft() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

/**
 * Unlike dp2px, this rounds to whole pixels: 10 dp at density 1.75 is 17.5 + 0.5 = 18.
 */
fun Float.dp2Px(): Int = (this * AppContext.mContext.resources.displayMetrics.density + 0.5f).toInt()

/** The upper-case initial that a name sorts under: its first letter, or the pinyin of its first Chinese character; "#" for anything else. */
fun String?.firstUpper(): String {
    val first = this?.firstOrNull() ?: return "#"
    // A Latin letter is taken as it is. Any other character is looked up as Chinese: 张 gives a
    // pinyin starting with z, so the result is "Z".
    val letter = if (first in 'a'..'z' || first in 'A'..'Z') first
    else PinyinHelper.toHanyuPinyinStringArray(first)?.firstOrNull()?.firstOrNull()
    // A null or empty string, a digit as in "3rd", or a character with no pinyin all give "#".
    return letter?.uppercaseChar()?.takeIf { it in 'A'..'Z' }?.toString() ?: "#"
}

/**
 * Sends the value's toString as a text/plain body; for example, 12 becomes the body "12".
 */
fun Any.toReq(): RequestBody = RequestBody.create(MediaType.parse("text/plain"), toString())

/**
 * Null counts as empty, so this returns false for null as well as for "".
 */
fun String?.isNotEmpty(): Boolean = !isNullOrEmpty()
