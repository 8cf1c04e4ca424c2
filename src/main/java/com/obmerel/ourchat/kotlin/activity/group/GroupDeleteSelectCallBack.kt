/*
 * Handles the bottom dialog's choice: only option 0 acts, disbanding the group when the current
 * user is its master (isMaster == 1) and otherwise deleting and leaving it.
 */
package com.obmerel.ourchat.kotlin.activity.group

import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog

class GroupDeleteSelectCallBack(private val activity: GroupDetailActivity): BottomSelectDialog.SelectCallBack {
    override fun select(into: Int) {
        when(into){
            0->{
                if(activity.isMaster == 1){
                    activity.groupViewModel.destoryGroup(activity.groupId)
                }else{
                    activity.groupViewModel.delExitGroup(activity.groupId)
                }
            }
        }
    }
}
