/*
 * Routes taps on a member row's buttons to GroupViewModel calls for the screen's groupId and the
 * tapped member's userId. The member comes from the screen's own groupMemberAdapter, not from the
 * adapter argument, and a position with no item is ignored.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obmerel.ourchat.R

/**
 * The actions on a member row: remove the member from the group, make them a manager, or take the
 * manager role back. The answers reach the screen's observers of the three calls.
 */
class ItemChildClickListener(private val activity: GroupDetailActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val member = activity.groupMemberAdapter.getItem(position) ?: return
        // A view id other than the three buttons does nothing.
        when (view.id) {
            R.id.item_kick -> activity.groupViewModel.kickGroupMember(activity.groupId, member.userId)
            R.id.item_manager -> activity.groupViewModel.setGroupManager(activity.groupId, member.userId)
            R.id.item_removemanager -> activity.groupViewModel.removeGroupManager(activity.groupId, member.userId)
        }
    }
}
