/*
 * Handles taps on contacts in ShareMsgSelFriActivity, with the behaviour chosen by the shared
 * isShowSel flag. In mode 0 it posts a SendProfileMsg for the tapped user at once and closes the
 * page. In mode 2 it first asks for a note in a ShareMsgDialog and posts only when that is
 * confirmed. In any other mode it toggles the user in a multi-selection held in the activity's
 * tagUsers and tagUserIds. That path keeps several views in step: a row of avatar chips, the isSel
 * flags in the contact and search-result adapters, and the finish button's background and count.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.SelTagUser
import com.obmerel.ourchat.java.event.SendProfileMsg
import com.obmerel.ourchat.kotlin.ui.dialog.ShareMsgDialog

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

/**
 * An IntRef is a shared mutable holder, so a mode change made through the same reference is seen
 * on the next tap without rebuilding this listener.
 */
class ShareMsgSelFriItemClick(val mActivity: ShareMsgSelFriActivity, val isShowSel: Ref.IntRef): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The clicked adapter may be the contact list or the search results; either way its
            // rows are SelTagUser.
            var item = adapter.getItem(position) as SelTagUser

            // Mode 0 sends straight away with no note, so content stays empty and the activity
            // finishes immediately.
            if (isShowSel.element == 0) {
                var msg = SendProfileMsg()

                msg.userId = item.userId.toString()
                msg.avatar = item.avatar
                msg.name = item.remarkName
                msg.content = ""

                EventBus.getDefault().post(msg)

                mActivity.showToastMsg("转发成功")
                mActivity.hideDialog()
                mActivity.finish()

                return
            }

            // Mode 2 shows a confirm dialog with this single avatar and the shared contact's name
            // from the intent extra "shareFromName"; nothing is sent until sure is called.
            if (isShowSel.element == 2) {
                var avatars = ArrayList<String>()
                avatars.add(item.avatar)

                XPopup.Builder(mActivity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .autoOpenSoftInput(true)
                    .asCustom(
                        ShareMsgDialog(
                            mActivity,
                            0,
                            avatars,
                            item.remarkName,
                            "【联系人】" + mActivity.intent.getStringExtra("shareFromName"),
                            "",
                            object : ShareMsgDialog.EditCallBack {
                                // Same send as mode 0 but carrying the note typed in the dialog.
                                override fun sure(content: String) {
                                    var msg = SendProfileMsg()

                                    msg.userId = item.userId.toString()
                                    msg.avatar = item.avatar
                                    msg.name = item.remarkName
                                    msg.content = content

                                    EventBus.getDefault().post(msg)

                                    mActivity.showToastMsg("转发成功")
                                    mActivity.hideDialog()
                                    mActivity.finish()
                                }

                                // Cancelling leaves the page open and sends nothing.
                                override fun cancel() {

                                }
                            })
                    ).show()

                return
            }


            // Already selected, so this tap deselects: both the object list and the id list must
            // lose the user, or the count and later sends drift apart.
            if (mActivity.tagUsers.contains(item)) {
                mActivity.tagUsers.remove(item)
                mActivity.tagUserIds.remove(item.userId.toString())

                // With nothing left selected, the search icon returns and the finish button goes
                // back to its plain background.
                if (mActivity.tagUsers.size == 0) {
                    mActivity.findViewById<ImageView>(R.id.sear_icon).visibility = View.VISIBLE
                    mActivity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn)
                }
                else {
                    mActivity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }

                item.setIsSel(0)
                //取消
                val selUsersSize = mActivity.findViewById<LinearLayout>(R.id.addmember_selusers).childCount
                if(selUsersSize>=0) {
                    for (i in 0..selUsersSize) {
                        var checkIsRightView = mActivity.findViewById<LinearLayout>(R.id.addmember_selusers)
                            .getChildAt(i)
                        var contentTag = checkIsRightView.contentDescription.toString()
                        if (contentTag == item.userId.toString()) {
                            mActivity.findViewById<LinearLayout>(R.id.addmember_selusers)
                                .removeViewAt(i)
                            break
                        }
                        if (i == selUsersSize) {
                            break
                        }
                    }
                }


                // The tapped row may come from the search adapter, so the matching row in
                // contactAdapter is found by userId and cleared on its own.
                for (contactItem in mActivity.contactAdapter.data){
                        if (contactItem.userId == item.userId){
                            contactItem.setIsSel(0)
                            break
                        }
                    }

                    mActivity.contactAdapter.notifyDataSetChanged()
            }else{
                // Selecting: the search icon is hidden while at least one chip is shown.
                mActivity.findViewById<ImageView>(R.id.sear_icon).visibility = View.GONE

                mActivity.tagUsers.add(item)
                mActivity.tagUserIds.add(item.userId.toString())

                item.setIsSel(1)
                //加一条数据
                var viewByRes = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_single_member, null)

                // Tags the chip with the userId, for example "42", so both the deselect loop and
                // the chip's own click handler can match it back to a contact row.
                viewByRes.contentDescription = item.userId.toString()

                var avatar = viewByRes.findViewById<ImageView>(R.id.member_avatar)

                // Loads the avatar center-cropped with 11-pixel rounded corners into the chip.
                Glide.with(mActivity).load(item.avatar).apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(11)
                    )
                )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        avatar
                    )


                // Tapping a chip deselects that user directly, repeating the deselect steps
                // because it runs outside onItemClick.
                viewByRes.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(clickedView: View?) {
                        mActivity.tagUsers.remove(item)
                        mActivity.tagUserIds.remove(item.userId.toString())

                        if (mActivity.tagUsers.size == 0) {
                            mActivity.findViewById<ImageView>(R.id.sear_icon).visibility = View.VISIBLE
                            mActivity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                        else {
                            mActivity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }

                        mActivity.findViewById<LinearLayout>(R.id.addmember_selusers).removeView(viewByRes)
                        // The count must be refreshed here too, since this path never reaches the
                        // label update at the end of onItemClick.
                        mActivity.findViewById<TextView>(R.id.addmember_finish).text = "完成(${mActivity.tagUsers.size})"

                        for (contactItem in mActivity.contactAdapter.data){
                            if (viewByRes.contentDescription.toString() == contactItem.userId.toString()){
                                contactItem.setIsSel(0)
                                break
                            }
                        }

                        mActivity.contactAdapter.notifyDataSetChanged()

                        // The search-result adapter exists only once a search has been made, hence
                        // the null check.
                        if (mActivity.selContactsSeaResAdapter!=null){
                            for (contactSeaItem in mActivity.selContactsSeaResAdapter!!.data){
                                if (viewByRes.contentDescription.toString() == contactSeaItem.userId.toString()){
                                    contactSeaItem.setIsSel(0)
                                    break
                                }
                            }
                            mActivity.selContactsSeaResAdapter?.notifyDataSetChanged()
                        }
                    }

                })


                // New chips are appended, so the newest selection is always the rightmost.
                mActivity.findViewById<LinearLayout>(R.id.addmember_selusers).addView(viewByRes)

                //主动让scrollview移动到最右边
                mActivity.findViewById<HorizontalScrollView>(R.id.addmember_selusers_parent)
                    .post(object : Runnable {
                        override fun run() {
                            // 将ScrollView滚动到最右边
                            mActivity.findViewById<HorizontalScrollView>(R.id.addmember_selusers_parent)
                                .fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                        }
                    })


                // Marks the same user as selected in the main contact list, matched by userId, in
                // case the tap came from search results.
                for (contactItem in mActivity.contactAdapter.data){
                    if (contactItem.userId == item.userId){
                        contactItem.setIsSel(1)
                        break
                    }
                }

                mActivity.contactAdapter.notifyDataSetChanged()

                mActivity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
            }

            // Refreshes search results after either toggle so their check marks match the new
            // selection.
            if (mActivity.selContactsSeaResAdapter!=null) {
                mActivity.selContactsSeaResAdapter!!.notifyDataSetChanged()
            }

            // Each toggle hides the search results and returns the user to the full list.
            var rvContactSea = mActivity.findViewById<RecyclerView>(R.id.rv_contact_sea)
            rvContactSea.visibility = View.GONE

            //修改完成按钮状态
            mActivity.findViewById<TextView>(R.id.addmember_finish).text = "完成(${mActivity.tagUsers.size})"
    }
}
