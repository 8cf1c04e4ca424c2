/*
 * Shows a one-entry copy menu when a post row is long-pressed. The menu is anchored on the row's
 * find_detail_content view and handled by ZoneCopyListener. Posts with null or empty content get
 * no menu.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.superleeq.libimpopupmenu.ImPopupMenu
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.FindZone

class ZoneLongClickListener(val activity: TargetZoneActivity) : BaseQuickAdapter.OnItemLongClickListener{
    override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int): Boolean {
        val item = adapter?.getItem(position) as FindZone.Data.DataBean
        if (!item.content.isNullOrEmpty()){
            // The popup anchors on the row's content view in rv_target_zone.
            val itemView = adapter.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_target_zone), position, R.id.find_detail_content)
            ImPopupMenu(activity).showWithSimpleStyle(itemView, arrayListOf("复制"), ZoneCopyListener(this,item))
        }
        // Returns true for every row, with or without a menu, so the long press counts as handled.
        return true
    }
}
