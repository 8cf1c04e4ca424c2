package com.obmerel.ourchat.kotlin.activity.group

import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import com.tencent.imsdk.v2.V2TIMCallback

/**
 * The IM's answer to turning the group's do-not-disturb on (disturb 1) or off (0, GroupFreeOnError).
 * Either way the loading ends. Success tells the server, whose group info the detail screen and the
 * chat header show; a failure turns the switch back to the state the IM keeps.
 */
open class GroupFreeOnSuccess(
    private val activity: GroupDetailActivity,
    private val disturb: Int = 1
) : V2TIMCallback {
    override fun onSuccess() {
        LoadingUtils.hideLoading()
        activity.groupViewModel.updateGroupDisturb(activity.groupId, disturb)
    }

    override fun onError(code: Int, desc: String?) {
        // Turned back while the loading still shows, so FreeSwitchListener sends no change for it.
        activity.groupfree_switch.isChecked = disturb == 0
        LoadingUtils.hideLoading()
        desc.toast()
    }
}
