package com.obmerel.ourchat.kotlin.activity.group

import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog

/**
 * Option 0 removes the group. The master disbands it, and anyone else leaves it. Other options do
 * nothing.
 */
class GroupDeleteSelectCallBack(private val onClick: GroupDetailOnClick): BottomSelectDialog.SelectCallBack {
    override fun select(into: Int) {
        when(into){
            0->{
                if(onClick.activity.isMaster == 1){
                    onClick.activity.groupViewModel.destoryGroup(onClick.activity.groupId)
                }else{
                    onClick.activity.groupViewModel.delExitGroup(onClick.activity.groupId)
                }
            }
        }
    }
}
