/*
 * Routes a tapped contact row in ShareMsgSelFriActivity by shareType. Single select stores the
 * choice, then either posts a profile-card event or asks userInfoViewModel for chat detail. Share
 * mode confirms through ShareMsgDialog. Multi-select keeps tagUsers, tagUserIds, the isSel flags,
 * the chip strip and the finish button in step. The activity is shared mutable state:
 * SelectedChipClickListener, ChipScrollRunnable and ShareCardConfirmCallback reach it through this
 * listener's activity field, and ContactClickListener later reads the same tagUsers. A selection
 * change that skips one of the lists or adapters leaves rows and chips out of step.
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
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.SelTagUser
import com.obmerel.ourchat.java.event.SendProfileMsg
import com.obmerel.ourchat.kotlin.ui.dialog.ShareMsgDialog
import org.greenrobot.eventbus.EventBus

/**
 * Handles contact taps. shareType 0 is single select, 2 opens a share confirmation dialog, and any
 * other value is multi-select.
 */
class ContactItemClickListener(
    val activity: ShareMsgSelFriActivity,
    private val shareType: Int
) : BaseQuickAdapter.OnItemClickListener {
    /**
     * Every branch reads the tapped row as a SelTagUser, so the adapter must hold only SelTagUser
     * items or the cast throws.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val emp = adapter.getItem(position) as SelTagUser
        // shareType is fixed at construction, so one listener instance always takes the same
        // branch.
        if (shareType == 0) { // 单选
            // The id is kept as a string, e.g. 42 becomes "42". These three fields are what the
            // group-chat event below copies.
            activity.selUserId = emp.userId.toString()
            activity.selAvatar = emp.avatar
            activity.selName = emp.remarkName
            // When opened from a group chat, the card is announced and the page closes without a
            // chat-detail lookup. Otherwise shareToUserId must parse as an Int, or toInt throws.
            if (activity.intent.getIntExtra(
                    "isFromGroup",
                    0
                ) == 1
            ) { // 来自群聊时直接通知发送名片
                // The event carries the stored id, avatar and name with an empty note; EventBus
                // subscribers to SendProfileMsg do the sending.
                val sendProfileMsg = SendProfileMsg()
                sendProfileMsg.userId = activity.selUserId
                sendProfileMsg.avatar = activity.selAvatar
                sendProfileMsg.name = activity.selName
                sendProfileMsg.content = ""
                EventBus.getDefault().post(sendProfileMsg)
                activity.showToastMsg("转发成功")
                activity.finish()
            } else activity.userInfoViewModel.getChatDetail(activity.intent.getStringExtra("shareToUserId")!!.toInt())
        } else if (shareType == 2) { // 弹出分享确认框
            // The dialog shows the tapped contact's avatar and name, and "【联系人】" plus the shared
            // contact's name. Confirming runs ShareCardConfirmCallback.
            val imgs: MutableList<String> = ArrayList()
            // ShareMsgDialog takes a list of avatars, so the single avatar is wrapped in a
            // one-element list. Type 0 here differs from the 1 used by the multi-select finish
            // button.
            imgs.add(emp.avatar)
            // Back closes the dialog, but an outside tap does not, and the soft keyboard opens for
            // the note.
            XPopup.Builder(activity)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .autoOpenSoftInput(true)
                .asCustom(
                    ShareMsgDialog(activity, 0, imgs, emp.remarkName, "【联系人】" + activity.intent.getStringExtra("shareFromName"), "",
                        ShareCardConfirmCallback(this, emp))
                ).show()
        } else { // 多选
            // Multi-select toggles: tapping an already selected contact deselects it, and tapping
            // any other contact adds it.
            if (activity.tagUsers.contains(emp)) {
                // The branch was chosen by tagUsers.contains, which uses the item's equals. The id
                // string leaves tagUserIds at the same time so the two lists stay paired.
                activity.tagUserIds.remove(emp.userId.toString())
                activity.tagUsers.remove(emp)
                emp.isSel = 0
                // The finish button goes back to the plain background only when the selection
                // becomes empty.
                if (activity.tagUsers.size == 0) {
                    // The search icon comes back only when the last chip goes; the add branch
                    // hides it.
                    val searIcon: ImageView = activity.findViewById<ImageView>(R.id.sear_icon)
                    searIcon.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn)
                } else {
                    activity.findViewById<TextView>(R.id.addmember_finish)
                        .setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }
                emp.isSel = 0
                // 移除已选成员头像
                val count: Int = activity.findViewById<LinearLayout>(R.id.addmember_selusers).childCount
                // Finds the chip whose contentDescription equals this userId string, as tagged in
                // the add branch, and removes only the first match.
                for (i in 0..count) {
                    val child: View = activity.findViewById<LinearLayout>(R.id.addmember_selusers)
                        .getChildAt(i) as View
                    if (child!!.contentDescription.toString().equals(emp.userId.toString())) {
                        activity.findViewById<LinearLayout>(R.id.addmember_selusers)
                            .removeViewAt(i)
                        break
                    }
                }
                // 搜索通讯录
                if (activity.selContactsSeaResAdapter != null) {
                    // Only the first search row with the same userId is cleared.
                    for (i in activity.selContactsSeaResAdapter!!.data) {
                        // Search results are separate item objects, so their isSel is synced by
                        // userId rather than by identity.
                        if (i.userId.equals(emp.userId)) {
                            i.isSel = 0
                            break
                        }
                    }
                    // Every search row is redrawn, even when no userId matched.
                    activity.selContactsSeaResAdapter!!.notifyDataSetChanged()
                }
            } else {
                // tagUsers and tagUserIds must change together; SelectedChipClickListener removes
                // from both.
                activity.tagUsers.add(emp)
                activity.tagUserIds.add(emp.userId.toString())
                emp.isSel = 1
                // Any selection hides the search icon and highlights the finish button. Only
                // emptying the selection reverts them.
                activity.findViewById<ImageView>(R.id.sear_icon).visibility = View.GONE
                activity.findViewById<TextView>(R.id.addmember_finish)
                    .setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                // 添加已选成员头像
                val memberItem = LayoutInflater.from(activity)
                    .inflate(R.layout.item_single_member, null)
                // Tags the chip with the userId so both removal paths can find it.
                memberItem.contentDescription = emp.userId.toString()
                // The avatar is center-cropped and then given 11 px rounded corners, with both
                // memory and disk caching enabled.
                val memberHead = memberItem.findViewById<ImageView>(R.id.member_avatar)
                Glide.with(activity).load(emp.avatar)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(11))
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(memberHead)
                // The chip's own click listener removes it and clears the matching selection.
                memberItem.setOnClickListener(SelectedChipClickListener(this, emp, memberItem))
                // Chips are appended, so the newest sits at the right end, which is the side the
                // posted runnable scrolls to.
                activity.findViewById<LinearLayout>(R.id.addmember_selusers)
                    .addView(memberItem)
                // Posted so the scroll runs after the new chip has been laid out.
                activity.findViewById<HorizontalScrollView>(R.id.addmember_selusers_parent)
                    .post(ChipScrollRunnable(this))
                // 搜索通讯录
                if (activity.selContactsSeaResAdapter != null) {
                    // Marks the first matching search row as selected so it agrees with the
                    // contact list.
                    for (i in activity.selContactsSeaResAdapter!!.data) {
                        if (i.userId.equals(emp.userId)) {
                            i.isSel = 1
                            break
                        }
                    }
                    // Redrawn even when the search list holds no matching row.
                    activity.selContactsSeaResAdapter!!.notifyDataSetChanged()
                }
            }
            // Either way, the contact list is redrawn, the search results are hidden, and the
            // button shows the count, e.g. "完成(3)" for three selected contacts.
            activity.contactAdapter.notifyDataSetChanged()
            activity.findViewById<RecyclerView>(R.id.rv_contact_sea).visibility = View.GONE
            activity.findViewById<TextView>(R.id.addmember_finish).text = "完成(" + activity.tagUsers.size + ")"
        }
    }
}
