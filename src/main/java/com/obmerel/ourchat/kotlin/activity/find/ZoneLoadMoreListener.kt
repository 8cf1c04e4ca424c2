/*
 * Raises the activity's page before requesting it for friendUserId, so ZoneObserver reads the new
 * number when that page arrives.
 */
package com.obmerel.ourchat.kotlin.activity.find

import com.chad.library.adapter.base.BaseQuickAdapter

class ZoneLoadMoreListener(val observer: ZoneObserver) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
            observer.activity.page += 1
            val page = observer.activity.page
            observer.activity.findViewModel.getFindTargetZone(page, observer.activity.friendUserId)
    }
}
