/*
 * Puts info.data's id on the system clipboard and shows a copied toast. Returning true consumes
 * the long press, so no click fires after it. info.data is taken as non-null.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.obmerel.ourchat.kotlin.entity.FriendInfo
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil

/** A long press on the ID row copies the user's ID. */
class UserIdLongClickListener(private val info: FriendInfo, private val activity: UserHomeActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = info.data!!.id
        ToastUtil.toast("复制成功")
        return true
    }
}
