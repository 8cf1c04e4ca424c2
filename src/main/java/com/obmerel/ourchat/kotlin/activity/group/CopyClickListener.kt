/*
 * Copies groupQrCode of the GroupDetailInfo given at construction to the system clipboard as plain
 * text, then shows a toast.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.kotlin.ext.toast

/** Copies the group's ID (the number the ID label shows) to the clipboard. */
class CopyClickListener(
    private val observer: GroupDetailObserver,
    private val result: GroupDetailInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = observer.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "groupId" is only the clip's label; the pasted text is groupQrCode.
        clipboard.setPrimaryClip(ClipData.newPlainText("groupId", result.data.groupQrCode))
        "复制成功".toast()
    }
}
