/*
 * Handles the copy popup that ZoneLongClickListener shows on a post. Choosing entry 0, the only
 * entry that menu offers, puts the post's content on the system clipboard and shows a toast; other
 * positions do nothing.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.content.ClipboardManager
import android.content.Context
import com.superleeq.libimpopupmenu.ImPopupMenu
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil

class ZoneCopyListener(val listener: ZoneLongClickListener, val item: FindZone.Data.DataBean) : ImPopupMenu.OnImPopupMenuItemClickListener{
    override fun onImPopupMenuItemClick(position: Int, clickItemText: String) {
        if (position == 0){
            (listener.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = item.content
            ToastUtil.toast("复制成功")
        }
    }
}
