/*
 * Shows each member's avatar, nickname and role label, and decides which action buttons a row
 * gets. The decision uses the viewer's isMaster and isManager flags and the row's groupRole, where
 * 10 is the owner and 5 a manager. Each setter redraws every row, so the two setters can be called
 * in either order. Taps on the buttons go to the adapter's child click listener, not to the row's
 * click.
 */
package com.obmerel.ourchat.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.GroupDetailInfo.DataBean.GroupMemberViewListBean

/**
 * The group's members: avatar, name and role. The owner may remove any other member and make or
 * unmake managers; a manager may remove plain members. The rows offer only those actions.
 */
class GroupMemberAdapter(layoutResId: Int, data: List<GroupMemberViewListBean>?) :
    BaseQuickAdapter<GroupMemberViewListBean, BaseViewHolder>(layoutResId, data) {

    private var isMaster = 0
    private var isManager = 0

    fun setIsMaster(isMaster: Int) {
        this.isMaster = isMaster
        notifyDataSetChanged()
    }

    fun setIsManager(isManager: Int) {
        this.isManager = isManager
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: GroupMemberViewListBean) {
        Glide.with(mContext).load(item.avatar).apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.item_avatar))
        helper.setText(R.id.item_name, item.nickname)
        helper.setText(R.id.item_role, when (item.groupRole) { 10 -> "群主"; 5 -> "管理员"; else -> "" })
        // Any role other than 10 or 5 counts as plain, so an unknown value gets the plain-member
        // buttons.
        val plain = item.groupRole != 10 && item.groupRole != 5
        helper.setGone(R.id.item_manager, isMaster == 1 && plain)
        helper.setGone(R.id.item_removemanager, isMaster == 1 && item.groupRole == 5)
        // setGone shows the view on true. Example: a manager viewing another manager has isMaster
        // 0, and plain is false, so both sides are false and there is no kick button.
        helper.setGone(R.id.item_kick, (isMaster == 1 && item.groupRole != 10) || (isManager == 1 && plain))
        helper.addOnClickListener(R.id.item_manager, R.id.item_removemanager, R.id.item_kick)
    }
}
