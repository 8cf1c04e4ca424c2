/*
 * BaseQuickAdapter calls convert for each visible row, binding one SelTagUser to the row's avatar,
 * name and selection icon. type is fixed at construction and decides whether the icon shows at
 * all.
 */
package com.obmerel.ourchat.java.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmerel.ourchat.R;
import com.obmerel.ourchat.java.bean.SelTagUser;

import java.util.List;

/** The contacts of the share picker: avatar and name, and in multi-select (type 1) a tick for isSel. */
public class SelContactAdapter extends BaseQuickAdapter<SelTagUser, BaseViewHolder> {

    private final int type;

    public SelContactAdapter(int layoutResId, List<SelTagUser> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelTagUser item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.contact_avatar));
        helper.setText(R.id.contact_name, item.getRemarkName());
        // setGone takes visibility here: true shows the icon, so only type 1 rows show it.
        helper.setGone(R.id.contact_sel, type == 1);
        // Any isSel other than 1 draws the unselected icon.
        helper.setImageResource(R.id.contact_sel, item.getIsSel() == 1 ? R.mipmap.icon_contact_sel : R.mipmap.icon_contact_unsel);
    }
}
