/*
 * Binds each VIP function entry to a single row layout given by the caller. Its icon is loaded
 * from imgUrl through Glide, and its name is shown as the title.
 */
package com.obmerel.ourchat.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.VipCenterInfo

/**
 * vip功能适配器
 * @param layoutResId Int
 * @param data MutableList<VipCenterInfo.DataBean.UsersVipFunctionsBean>
 */
class VipFuctionAdapter(layoutResId:Int,data:MutableList<VipCenterInfo.DataBean.UsersVipFunctionsBean>):BaseQuickAdapter<VipCenterInfo.DataBean.UsersVipFunctionsBean,BaseViewHolder>(layoutResId,data) {


    override fun convert(helper: BaseViewHolder, item: VipCenterInfo.DataBean.UsersVipFunctionsBean) {
        // Views are looked up by id, so the layoutResId passed in must contain vip_fuc_icon and
        // vip_fuc_tit.
        Glide.with(mContext).load(item.imgUrl).into(helper.getView<ImageView>(R.id.vip_fuc_icon))
        helper.setText(R.id.vip_fuc_tit,item.name)
    }
}
