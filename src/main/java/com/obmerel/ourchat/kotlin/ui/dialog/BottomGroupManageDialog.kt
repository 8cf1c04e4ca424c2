/*
 * Shows a two-row bottom menu; the delete row closes the menu and then calls
 * ManageCallBack.delete.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.obmerel.ourchat.R

/** The group detail screen's more-menu: delete the group, or cancel. */
class BottomGroupManageDialog(
    private val mContext: Activity,
    private val callBack: ManageCallBack
) : BottomPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_group_manage

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.groupmanage_delete).setOnClickListener {
            dismiss()
            // The menu is already closed when delete runs.
            callBack.delete()
        }
        // Cancel only closes the menu, and the callback hears nothing.
        findViewById<TextView>(R.id.groupmanage_cancel).setOnClickListener { dismiss() }
    }

    interface ManageCallBack {
        fun delete()
    }
}
