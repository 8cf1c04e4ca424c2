/*
 * Receives each FindZone response and rebuilds TargetZoneActivity's list from it, sharing the
 * activity's page, data, zoneDataListByTime and mAdapter. ZoneLoadMoreListener raises page and
 * requests the next one, and that response returns here to be appended. Each row is typed: 1 for a
 * year header, 2 for a post.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ext.toast
import java.text.SimpleDateFormat

/**
 * Builds the year-grouped list on the activity from the FindZone responses: page 1 starts it again,
 * later pages are appended. It also drives the adapter's empty, load-more and end states.
 */
class ZoneObserver(val activity: TargetZoneActivity): Observer<FindZone> {
    override fun onChanged(findZone: FindZone?) {

        // A null response throws at the !!. Code 2000 is the only success value; anything else
        // just toasts the message.
        if (findZone!!.code == 2000) {
            // Page 1 (the first load or a refresh) starts the list again; later pages are appended,
            // so a year already shown gets no second header.
            if (activity.page == 1) {
                activity.data.clear()
                activity.zoneDataListByTime.clear()
            }
            if (findZone.data != null) {
                val list = findZone.data.list
                if (!list.isNullOrEmpty()) {
                    findZone.data.list.forEach { datesItem ->
                        val format = SimpleDateFormat("yyyy年").format(datesItem.createdAt * 1000L)
                        if (activity.zoneDataListByTime[format] == null) {
                            val dataList = ArrayList<FindZone.Data.DataBean>()
                            dataList.add(datesItem)
                            activity.zoneDataListByTime[format] = dataList
                            // A header row is a placeholder DataBean that carries the createdAt of
                            // the first post of that year, and it is added just before that post.
                            val dataBean = FindZone.Data.DataBean(null, "", "", datesItem.createdAt, 0, "", "", "", null, 0, 0, 1, 1, 0)
                            dataBean.itemType = 1
                            activity.data.add(dataBean)
                        } else {
                            // The year's list is copied, extended and stored back under the same
                            // key.
                            val dataList = activity.zoneDataListByTime[format]!!.toMutableList()
                            dataList.add(datesItem)
                            activity.zoneDataListByTime[format] = dataList
                        }
                        datesItem.itemType = 2
                        activity.data.add(datesItem)

                    }
                    activity.mAdapter.notifyDataSetChanged()
                    activity.findViewById<RecyclerView>(R.id.rv_target_zone).invalidateItemDecorations()


                    // More pages remain while page is below totalPage. With a totalPage of 3,
                    // pages 1 and 2 keep load-more on, and page 3 ends it.
                    if (activity.page < findZone.data.totalPage) {
                        activity.mAdapter.setOnLoadMoreListener(ZoneLoadMoreListener(this),activity.findViewById(R.id.rv_target_zone))
                        activity.mAdapter.loadMoreComplete()
                    } else {
                        activity.mAdapter.loadMoreEnd()
                    }
                }else{
                    // An empty list on any page sets the empty view.
                    activity.mAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.empty_target_zone,null))
                }
            }else{
                activity.mAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.empty_target_zone,null))
            }
        }else
            toast(findZone.message)
        // The refresh spinner stops after every response, success or failure.
        activity.findViewById<SwipeRefreshLayout>(R.id.srl_target_zone).isRefreshing = false


    }
}
