/*
 * Applies group detail responses to the chat screen. On code 2000 it stores the group data and
 * avatar on ChatActivity, fills the title bar, sets the do-not-disturb icon, and chooses between
 * the message input and a disabled placeholder. That choice comes from allForbiddenSend and the
 * current user's role, and a stopped group then overrides it, so the status check must stay after
 * the permission check. Code 2002 only reveals a dismissable notice, 2001 is ignored, and any
 * other code shows the response message as a toast.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tencent.mmkv.MMKV
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.noshow
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.toast

/**
 * 观察群详细信息改变
 */
internal class GroupDetailObserver(
    private val activity: ChatActivity
) : Observer<GroupDetailInfo> {
    override fun onChanged(groupDetailInfo: GroupDetailInfo) {
        when {
            // Code 2000 with null data returns early and leaves every view unchanged.
            groupDetailInfo.code == 2000 -> {
                if(groupDetailInfo.data == null) return;
                activity.groupInfo = groupDetailInfo.data
                activity.groupAvatar = groupDetailInfo.data.groupAvatar
                // The more icon is hidden, and the circle-cropped group avatar is shown in its
                // place.
                activity.more_img.hide()
                // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk,
                // and the memory cache stays enabled.
                Glide.with(activity).load(activity.groupAvatar).apply(RequestOptions.circleCropTransform()).skipMemoryCache(false).diskCacheStrategy(
                    DiskCacheStrategy.ALL).into(activity.findViewById<ImageView>(R.id.group_avatar))
                activity.findViewById<ImageView>(R.id.group_avatar).show()
                activity.chat_more.show()
                activity.tv_bar_title.text = groupDetailInfo.data.groupName
                activity.findViewById<TextView>(R.id.tv_bar_onlinetime).text = groupDetailInfo.data.memberInfo
                activity.findViewById<TextView>(R.id.tv_bar_onlinetime).show()
                // Only an isDisturb of exactly 1 shows the mute icon; null or any other value
                // hides it.
                if(groupDetailInfo.data.isDisturb != null && groupDetailInfo.data.isDisturb == 1){
                    activity.findViewById<ImageView>(R.id.tv_bar_disturb).visibility = View.VISIBLE
                } else {
                    activity.findViewById<ImageView>(R.id.tv_bar_disturb).visibility = View.GONE
                }
                // A null allForbiddenSend counts as restricted and only 0 lets everyone send, so
                // null and 1 both lead to the role check.
                if(groupDetailInfo.data.allForbiddenSend == null || groupDetailInfo.data.allForbiddenSend != 0){
                    // Stops at the first entry for the stored user id (0 if none is stored). Role
                    // 10 sets isMaster and role 5 sets isManager. Both are reset first, so a role
                    // the user has lost is not kept.
                    activity.isMaster = 0
                    activity.isManager = 0
                    for(group in groupDetailInfo.data.groupMemberViewList){
                        if(group.userId != null && group.userId == MMKV.defaultMMKV().decodeInt("user_id",0) && group.groupRole != null && group.groupRole == 10 ){//群主判断
                            activity.isMaster = 1
                            break
                        } else if(group.userId != null && group.userId == MMKV.defaultMMKV().decodeInt("user_id",0) && group.groupRole != null && group.groupRole == 5 ){//管理员判断
                            activity.isManager = 1
                            break
                        }
                    }
                    // Only the master gets the input area back; a manager, although flagged, sees
                    // the disabled placeholder like any other member.
                    if(activity.isMaster == 1){
                        activity.mChatFragment?.getmChatLayout()?.input_disable?.hide();
                        activity.mChatFragment?.getmChatLayout()?.input_area?.show();
                    } else {
                        activity.mChatFragment?.getmChatLayout()?.input_area?.noshow();
                        activity.mChatFragment?.getmChatLayout()?.input_disable?.show();
                    }
                } else {
                    // When sending is open to all, the input is shown whatever the role, and
                    // isMaster and isManager keep the values they had before.
                    activity.mChatFragment?.getmChatLayout()?.input_disable?.hide();
                    activity.mChatFragment?.getmChatLayout()?.input_area?.show();
                }

                // This check runs last so that a stopped group (status 0) disables input even for
                // a master who was given it above.
                if(groupDetailInfo.data.groupStatus != null && groupDetailInfo.data.groupStatus == 0){//群组已停用
                    if(activity.mChatFragment != null && activity.mChatFragment?.getmChatLayout() != null && activity.mChatFragment?.getmChatLayout()?.notice_area != null ){
                        // Tapping del_notice hides the notice again, and the listener is set anew
                        // on each update.
                        activity.mChatFragment?.getmChatLayout()?.del_notice?.setOnClickListener {
                            activity.mChatFragment?.getmChatLayout()?.notice_area?.noshow()
                        }
                        activity.mChatFragment?.getmChatLayout()?.notice_area?.show()
                    }
                    activity.mChatFragment?.getmChatLayout()?.input_area?.noshow();
                    activity.mChatFragment?.getmChatLayout()?.input_disable?.show();
                    activity.mChatFragment?.getmChatLayout()?.input_disable_txt?.text = "此群组已停用，无法发送消息"
                    // chat_more loses its previous click action here, and nothing in this observer
                    // restores it.
                    activity.chat_more.setOnClickListener(NoOpClickListener)
                }

            }
            // Code 2001 is ignored and leaves the screen as it is.
            groupDetailInfo.code == 2001 -> {
                return;
            }
            // Code 2002 only shows the dismissable notice and does not change the input area.
            groupDetailInfo.code == 2002 -> {
                //展示可删除的警告框
                if(activity.mChatFragment != null && activity.mChatFragment?.getmChatLayout() != null && activity.mChatFragment?.getmChatLayout()?.notice_area != null ){
                    activity.mChatFragment?.getmChatLayout()?.del_notice?.setOnClickListener {
                        activity.mChatFragment?.getmChatLayout()?.notice_area?.noshow()
                    }
                    activity.mChatFragment?.getmChatLayout()?.notice_area?.show()
                }
            }
            else -> {//其他情况 提示用户
                toast(groupDetailInfo.message)
                return;
            }
        }
    }
}
