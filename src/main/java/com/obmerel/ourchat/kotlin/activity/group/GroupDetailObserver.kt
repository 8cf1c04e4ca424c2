/*
 * Turns a group-detail response into the state of GroupDetailActivity. On code 2000 with data, it
 * stores the payload and fills the header and detail views. It also sets up the collapsible intro
 * and the do-not-disturb switch. It works out the current user's role from the member list, for
 * both the member adapter and the activity, and starts a background task for the members. Then it
 * shows or hides the edit and invite entries by role and group settings. Code 2001 changes
 * nothing; any other code, or 2000 without data, shows the response message as a toast.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.Intent
import android.text.Layout
import android.text.StaticLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tencent.mmkv.MMKV
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.java.utils.system.ScreenUtil
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.toast

class GroupDetailObserver(val activity: GroupDetailActivity): Observer<GroupDetailInfo>{
    override fun onChanged(result: GroupDetailInfo) {
        when(result.code){
            2000->{
                if(result.data != null){
                    activity.groupInfo = result.data
                    result.data?.let {
                        // The same avatar is loaded twice, into the top-bar image and into the
                        // detail header, each cropped to a circle with memory caching allowed and
                        // all disk caching on.
                        Glide.with(activity).load(it.groupAvatar).apply(
                                RequestOptions.circleCropTransform()
                        ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.findViewById<ImageView>(R.id.top_group_avatar))
                        activity.findViewById<TextView>(R.id.top_group_name).text = it.groupName
                        activity.findViewById<TextView>(R.id.top_group_membernum).text = it.memberInfo
                        Glide.with(activity).load(it.groupAvatar).apply(
                                RequestOptions.circleCropTransform()
                        ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.groupdetail_avatar)
                        activity.groupdetail_name.text = it.groupName
                        activity.groupdetail_membernum.text = it.memberInfo

                        // New listeners are built on every emission, each handed this observer,
                        // replacing those set by an earlier emission.
                        activity.groupdetail_intro.setOnAutoLinkClickListener(AutoLinkClickListener(this@GroupDetailObserver))
                        activity.groupdetail_intro.setOnAutoLinkLongClickListener(AutoLinkLongClickListener(this@GroupDetailObserver))

                        //if introduce is empty set a default value
                        if(it.introduce.isNullOrEmpty()){
                            activity.groupdetail_intro.text = "暂无简介"
                            activity.groupdetail_introtitle.hide()
                            activity.groupdetail_intro.hide()
                        }else{
                            val intro = it.introduce
                            val textPaint = activity.groupdetail_intro.paint
                            // Lays the intro out at the screen width less 32 dp, with no extra
                            // line spacing, only to count how many lines it would take.
                            val width = activity.resources.displayMetrics.widthPixels - ScreenUtil.dpToPxByOld(activity, 32)
                            val staticLayout = StaticLayout(intro, textPaint, width, Layout.Alignment.ALIGN_NORMAL,
                                    1.0f, 0f, false)

                            // collapse the intro to its first three lines
                            if(staticLayout.lineCount > 3) {
                                // getLineStart(3) is the character offset where the fourth line
                                // begins; lines starting at 0, 18, 37 and 55 give cutIndex 55 and
                                // a collapsed length of 52. Intros of three lines or fewer get no
                                // collapsed length here.
                                val cutIndex = staticLayout.getLineStart(3)
                                activity.groupdetail_intro.setMMaxCollapsedLength(cutIndex - 3)
                            }

                            activity.groupdetail_intro.setText(it.introduce, 0)
                            activity.groupdetail_introtitle.show()
                            activity.groupdetail_intro.show()
                        }

                        // Checked only when isDisturb is exactly 1; null or any other value leaves
                        // it off. The state is set before this pass attaches its
                        // FreeSwitchListener, so the assignment does not reach that listener.
                        activity.groupfree_switch.isChecked = it.isDisturb != null && (it.isDisturb == 1)
                        activity.groupfree_switch.setOnCheckedChangeListener(
                                FreeSwitchListener(this@GroupDetailObserver)
                        )

                        // Reset before counting so that a repeated emission does not add to the
                        // previous total, nor keep a role the user no longer has.
                        activity.currManagerNum = 0
                        activity.groupMemberAdapter.setIsMaster(0)
                        activity.groupMemberAdapter.setIsManager(0)
                        activity.isMaster = 0
                        activity.isManager = 0
                        // The current user with role 10 marks the adapter as master and is not
                        // counted as a manager. Every role-5 member, the current user included,
                        // adds one to currManagerNum; members me (5), A (5) and B (10) give
                        // currManagerNum 2 and adapter manager flag 1.
                        for(member in it.groupMemberViewList){
                            // With no stored user_id, decodeInt returns 0, which matches only a
                            // member whose userId is 0.
                            if(member.userId != null && member.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole != null && member.groupRole == 10){
                                activity.groupMemberAdapter.setIsMaster(1)
                                continue
                            }
                            if(member.userId != null && member.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole != null && member.groupRole == 5){
                                activity.groupMemberAdapter.setIsManager(1)
                                ++activity.currManagerNum
                                continue
                            }
                            if(member.groupRole != null && member.groupRole == 5){
                                ++activity.currManagerNum
                            }
                        }

                        // The adapter receives the list only after its master and manager flags
                        // for this emission are set.
                        activity.groupMemberAdapter.setNewData(it.groupMemberViewList)

                        // The whole response goes to MemberLoadTask on a new thread; an empty
                        // member list starts EmptyMemberTask instead.
                        if(it.groupMemberViewList.isNotEmpty()) {
                            Thread(MemberLoadTask(this@GroupDetailObserver, result)).start()
                        }else{
                            Thread(EmptyMemberTask(this@GroupDetailObserver)).start()
                        }

                        // This loop sets the activity flags, reset above, to 1, stopping at the
                        // current user's entry.
                        for(member in it.groupMemberViewList){
                            // If the current user has neither role 10 nor role 5, neither branch
                            // matches, so the loop runs to the end and both flags stay 0.
                            if(member.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole == 10){
                                activity.isMaster = 1
                                break
                            }
                            if(member.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole == 5){
                                activity.isManager = 1
                                break
                            }
                        }

                        // Masters and managers get both entries whatever the group's settings say.
                        if(activity.isMaster == 1){
                            activity.findViewById<RelativeLayout>(R.id.groupdetail_edit).show()
                            activity.invite_member.show()
                        }else if(activity.isManager == 1){
                            activity.findViewById<RelativeLayout>(R.id.groupdetail_edit).show()
                            activity.invite_member.show()
                        }else{
                            // For other members, each entry is shown only when its setting is
                            // exactly 0; null or any other value hides it.
                            if(it.allForbiddenChange == null || it.allForbiddenChange != 0){
                                activity.findViewById<RelativeLayout>(R.id.groupdetail_edit).hide()
                            }else{
                                activity.findViewById<RelativeLayout>(R.id.groupdetail_edit).show()
                            }
                            //all_forbidden_invite
                            if(it.allForbiddenInvite == null || it.allForbiddenInvite != 0){
                                activity.invite_member.hide()
                            }else{
                                activity.invite_member.show()
                            }
                        }

                        // The id text shows the groupQrCode value.
                        activity.group_id.text = it.groupQrCode

                        activity.copy_btn.setOnClickListener(
                                CopyClickListener(this@GroupDetailObserver, result)
                        )

                        // The click handler captures this emission's data, so it opens
                        // GroupQrcodeActivity with the avatar, name, member text and QR code from
                        // the response that set it.
                        activity.group_qrcode.setOnClickListener{ _ ->
                            val intent = Intent(activity, GroupQrcodeActivity::class.java)
                            intent.putExtra("groupAvatar", it.groupAvatar)
                            intent.putExtra("groupName", it.groupName)
                            intent.putExtra("groupMember", it.memberInfo)
                            intent.putExtra("groupQrcode", it.groupQrCode)
                            activity.startActivity(intent)
                        }
                    }
                }else{
                    // A 2000 response without data is treated like an error and only shows its
                    // message.
                    result.message.toast()
                }
            }
            // Code 2001 is ignored, with no view change and no message.
            2001->{ }
            else->{
                result.message.toast()
            }
        }
    }

}
