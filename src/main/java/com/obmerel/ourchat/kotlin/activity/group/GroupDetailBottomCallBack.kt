package com.obmerel.ourchat.kotlin.activity.group

import com.lxj.xpopup.XPopup
import com.obmerel.ourchat.kotlin.ui.dialog.BottomGroupManageDialog
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog

/** The detail screen's more-menu: deleting the group asks to disband it (owner) or to exit it. */
class GroupDetailBottomCallBack(private val activity: GroupDetailActivity) : BottomGroupManageDialog.ManageCallBack {
    override fun delete() {
        val choice = if (activity.isMaster == 1) "解散群聊" else "删除并退出"
        XPopup.Builder(activity).hasShadowBg(true).asCustom(
            BottomSelectDialog(activity, listOf(choice), GroupDeleteSelectCallBack(activity))
        ).show()
    }
}
