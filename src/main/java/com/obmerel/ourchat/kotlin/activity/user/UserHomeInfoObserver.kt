/*
 * Turns each FriendInfo emission into the visible state of a UserHomeActivity screen. On code 2000
 * it hides the empty view and copies data and beShield into the activity's fields. It then sets
 * the text and visibility of each row from the reply, comparing friId with the locally stored
 * user_id so the owner's own page is treated differently. It also pushes the remark, avatar and
 * nickname to the IM SDK's friend info and installs click and long-click listeners that capture
 * the current reply. Any other code shows the empty view and toasts the reply's message.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.FriendInfo
import com.obmerel.ourchat.kotlin.ext.canshow
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.noshow
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.toast

/** Fills the user home page from each FriendInfo reply. */
class UserHomeInfoObserver(private val activity: UserHomeActivity) :Observer<FriendInfo> {
    /**
     * Runs on each emission of the observed FriendInfo, and the parameter is named it. friInfo and
     * beShield are written before any view work, so the activity holds the latest reply even while
     * the views are still being updated.
     */
    override fun onChanged(it: FriendInfo) {
        // 2000 is the only code treated as success. Every other value takes the else branch.
        when(it.code){
            2000-> {
                activity.findViewById<View>(R.id.userempty).visibility = View.GONE
                // friInfo and beShield are stored even when data is null, so a null-data reply
                // leaves the activity with a null friInfo.
                activity.friInfo = it.data
                activity.beShield = it.beShield
                // With null data only a toast appears, and views filled by an earlier emission
                // keep their content.
                if (it.data!=null) {
                    // friName prefers the remark: remark A with nickname B gives A, while a null
                    // or empty remark gives B.
                    activity.friName = if (it.data!!.remarkName.isNullOrEmpty()) {
                        it.data!!.nickname
                    } else {
                        it.data!!.remarkName
                    }
                    // The avatar is cropped to a circle, and DiskCacheStrategy.ALL keeps both the
                    // source and the transformed image on disk.
                    Glide.with(activity)
                        .load(it.data!!.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.findViewById<ImageView>(R.id.userhome_avatar))
                    // Gender 1 and 2 each pick an icon. Any other value, such as 0, hides the
                    // icon.
                    if (it.data!!.gender == 1) {
                        activity.findViewById<ImageView>(R.id.userhome_sex).setImageResource(R.mipmap.icon_gender_male_24)
                        activity.findViewById<ImageView>(R.id.userhome_sex).show()
                    } else if (it.data!!.gender == 2) {
                        activity.findViewById<ImageView>(R.id.userhome_sex).setImageResource(R.mipmap.icon_gender_female_24)
                        activity.findViewById<ImageView>(R.id.userhome_sex).show()
                    } else {
                        activity.findViewById<ImageView>(R.id.userhome_sex).hide()
                    }
                    // A null or empty remark counts as "no remark", as for friName above.
                    if (!it.data!!.remarkName.isNullOrEmpty()) {
                        // With a remark, the title shows the remark and the separate nickname row
                        // shows the nickname. Without one, the title shows the nickname and that
                        // row is hidden.
                        activity.findViewById<TextView>(R.id.userhome_name).text = it.data!!.remarkName
                        activity.findViewById<TextView>(R.id.nick_name).text = it.data!!.nickname
                        activity.findViewById<RelativeLayout>(R.id.nickname_parent).show()
                    } else {
                        activity.findViewById<TextView>(R.id.userhome_name).text = it.data!!.nickname
                        activity.findViewById<RelativeLayout>(R.id.nickname_parent).hide()
                    }
                    // The last-online text and icon appear only on another user's page, and only
                    // when onlineAt is neither empty nor the literal 未知. On one's own page both
                    // are hidden.
                    if (activity.friId!=getLocInt("user_id", 0)) {
                        if (it.data!!.onlineAt != "未知"
                            && it.data!!.onlineAt != ""
                        ) {
                            activity.findViewById<TextView>(R.id.userhome_ot_txt).text = it.data!!.onlineAt
                            activity.findViewById<TextView>(R.id.userhome_ot_txt).show()
                            activity.findViewById<ImageView>(R.id.userhome_ot_icon).show()
                        } else {
                            activity.findViewById<TextView>(R.id.userhome_ot_txt).hide()
                            activity.findViewById<ImageView>(R.id.userhome_ot_icon).hide()
                        }
                    }else{
                        activity.findViewById<TextView>(R.id.userhome_ot_txt).hide()
                        activity.findViewById<ImageView>(R.id.userhome_ot_icon).hide()
                    }
                    // Only an exactly empty location hides the row, and its text and icon are
                    // always toggled together.
                    if (it.data!!.location != ""
                    ) {
                        activity.findViewById<TextView>(R.id.userhome_loc_txt).text = it.data!!.location
                        activity.findViewById<TextView>(R.id.userhome_loc_txt).show()
                        activity.findViewById<ImageView>(R.id.userhome_loc_icon).show()
                    } else {
                        activity.findViewById<TextView>(R.id.userhome_loc_txt).hide()
                        activity.findViewById<ImageView>(R.id.userhome_loc_icon).hide()
                    }
                    // The placeholder is shown only in the case where both the online row and the
                    // location row above end up visible. It repeats their two checks instead of
                    // reading the views.
                    if (activity.friId!=getLocInt("user_id", 0)) {
                        if (it.data!!.onlineAt != "未知"
                            &&
                            it.data!!.onlineAt != ""
                            &&
                            it.data!!.location != ""
                        ) {
                            activity.findViewById<View>(R.id.userhome_placeholder).show()
                        } else {
                            activity.findViewById<View>(R.id.userhome_placeholder).hide()
                        }
                    }else{
                        activity.findViewById<View>(R.id.userhome_placeholder).hide()
                    }
                    // Only an empty sign hides the block. A sign made only of newlines is still
                    // shown, as empty content once the breaks are removed. The divider uses noshow
                    // while the title and content use hide.
                    if (it.data!!.sign != "") {
                        activity.findViewById<View>(R.id.sign_divider).show()
                        activity.findViewById<TextView>(R.id.sign_title).show()
                        activity.findViewById<TextView>(R.id.sign_content).text =
                            it.data!!.sign.replace("\n", "", false)
                        activity.findViewById<TextView>(R.id.sign_content).show()
                    } else {
                        activity.findViewById<View>(R.id.sign_divider).noshow()
                        activity.findViewById<TextView>(R.id.sign_title).hide()
                        activity.findViewById<TextView>(R.id.sign_content).hide()
                    }
                    // The source row appears for friends, and also for non-friends when the
                    // intent's isCanRec extra is 1. getInt returns 0 when that extra is absent.
                    if (it.data!!.isFriend == 1||activity.intent.extras!!.getInt("isCanRec", 0)==1) {
                        // fromType 0 hides the row, and 1 through 9 each set a fixed label. Any
                        // other value, such as 10 or -1, falls to the else label and still shows
                        // the row.
                        when (it.data!!.fromType) {
                            0 -> {
                                activity.findViewById<RelativeLayout>(R.id.source_parent).hide()
                            }
                            1 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过手机号添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            2 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过ID添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            3 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过扫一扫添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            4 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过名片添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            5 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过验证消息添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            6 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过口令添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            7 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过渠道号添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            8 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过渠道二维码添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            9 -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过渠道口令添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                            else -> {
                                activity.findViewById<TextView>(R.id.source_title).text = "通过未知途径添加"
                                activity.findViewById<RelativeLayout>(R.id.source_parent).show()
                            }
                        }
                        // channel_parent is only toggled inside this branch. When the source row
                        // is hidden below, the channel row keeps whatever state an earlier
                        // emission left.
                        if (!it.data!!.channelName.isNullOrEmpty()) {
                            activity.findViewById<TextView>(R.id.channel_title).text = it.data!!.channelName
                            activity.findViewById<RelativeLayout>(R.id.channel_parent).show()
                        } else {
                            activity.findViewById<RelativeLayout>(R.id.channel_parent).hide()
                        }
                    } else {
                        activity.findViewById<RelativeLayout>(R.id.source_parent).hide()
                    }
                    // Thumbnails load on someone else's page only when beShield is 0. Otherwise
                    // the zone row is shown without images. Those of an earlier emission go first.
                    activity.findViewById<LinearLayout>(R.id.frizone_thumb).removeAllViews()
                    // On one's own page the else branch loads thumbnails without looking at
                    // beShield.
                    if (activity.friId != getLocInt("user_id", 0)) {
                        if (it.beShield == 0) {
                            // A null or empty attaches list leaves the strip empty, but the zone
                            // row is still shown after the loop.
                            if (it.attaches!=null&&it.attaches!!.isNotEmpty()) {
                                // Inflating with the strip as parent and attachToRoot false gives
                                // the item the strip's layout params without attaching it. addView
                                // below then adds it exactly once.
                                it.attaches!!.forEach { att ->
                                    val thumbParent = LayoutInflater.from(activity).inflate(
                                        R.layout.item_zone_thumb,
                                        activity.findViewById<LinearLayout>(R.id.frizone_thumb),
                                        false
                                    )
                                    val iv_thumb =
                                        thumbParent.findViewById<ImageView>(R.id.iv_thumb)
                                    // Each thumbnail is center-cropped and given a 1-pixel corner
                                    // radius, and it shows pic_empty until the image arrives.
                                    Glide.with(activity)
                                        .load(att.attachPath)
                                        .apply(
                                            RequestOptions()
                                                .transforms(CenterCrop(), RoundedCorners(1))
                                        )
                                        .placeholder(R.mipmap.pic_empty)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(iv_thumb)
                                    // Items are appended in the order of attaches, so the first
                                    // attachment comes first in the strip.
                                    activity.findViewById<LinearLayout>(R.id.frizone_thumb).addView(thumbParent)
                                }
                            }
                            activity.findViewById<RelativeLayout>(R.id.frizone_parent).show()
                        } else {
                            activity.findViewById<RelativeLayout>(R.id.frizone_parent).show()
                        }
                    } else {
                        // This is the same thumbnail building as above, for the owner's own page.
                        if (it.attaches!=null&&it.attaches!!.isNotEmpty()) {
                            it.attaches!!.forEach { att ->
                                val thumbParent = LayoutInflater.from(activity).inflate(
                                    R.layout.item_zone_thumb,
                                    activity.findViewById<LinearLayout>(R.id.frizone_thumb),
                                    false
                                )
                                val iv_thumb =
                                    thumbParent.findViewById<ImageView>(R.id.iv_thumb)
                                Glide.with(activity)
                                    .load(att.attachPath)
                                    .apply(
                                        RequestOptions()
                                            .transforms(CenterCrop(), RoundedCorners(1))
                                    )
                                    .placeholder(R.mipmap.pic_empty)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(iv_thumb)
                                activity.findViewById<LinearLayout>(R.id.frizone_thumb).addView(thumbParent)
                            }
                        }
                        activity.findViewById<RelativeLayout>(R.id.frizone_parent).show()
                    }
                    // Friends get the id row, the button icon and the 发消息 label. Non-friends get
                    // the id row and the icon hidden, and one of two labels chosen by the isCanRec
                    // extra.
                    if (it.data!!.isFriend == 1) {
                        activity.findViewById<TextView>(R.id.user_id).text = it.data!!.id
                        activity.findViewById<RelativeLayout>(R.id.userid_parent).show()
                        activity.findViewById<ImageView>(R.id.addfri_btn_icon).show()
                        activity.findViewById<TextView>(R.id.addfri_btn_txt).text = "发消息"
                    } else {
                        if (activity.intent.extras!!.getInt("isCanRec",0)==1){
                            activity.findViewById<RelativeLayout>(R.id.userid_parent).hide()
                            activity.findViewById<ImageView>(R.id.addfri_btn_icon).hide()
                            activity.findViewById<TextView>(R.id.addfri_btn_txt).text = "通过请求"
                        }else{
                            activity.findViewById<RelativeLayout>(R.id.userid_parent).hide()
                            activity.findViewById<ImageView>(R.id.addfri_btn_icon).hide()
                            activity.findViewById<TextView>(R.id.addfri_btn_txt).text = "添加联系人"
                        }
                    }
                    // isBlack 1 shows the removeblack tip, and any other value hides it.
                    if (it.data!!.isBlack == 1) {
                        activity.findViewById<TextView>(R.id.removeblack_tip).show()
                    } else {
                        activity.findViewById<TextView>(R.id.removeblack_tip).hide()
                    }
                    // status 0 shows the disabled tip and hides the action button on any page.
                    // Otherwise the button is shown only on another user's page, so the owner
                    // never sees it.
                    if (it.data!!.status == 0) {
                        activity.findViewById<TextView>(R.id.accdisable_tip).show()
                        activity.findViewById<LinearLayout>(R.id.addfri_btn).hide()
                    } else {
                        if (activity.friId!=getLocInt("user_id", 0)){
                            activity.findViewById<LinearLayout>(R.id.addfri_btn).show()
                        }else{
                            activity.findViewById<LinearLayout>(R.id.addfri_btn).hide()
                        }
                        activity.findViewById<TextView>(R.id.accdisable_tip).hide()
                    }
                    // The four reply widgets share one condition: a non-zero req_id extra and an
                    // isFriend other than 1. For example, req_id 5 with isFriend 0 passes true to
                    // canshow, while req_id 0 passes false.
                    activity.findViewById<View>(R.id.reply_divider).canshow(activity.intent.extras!!.getInt("req_id", 0) != 0 && it.data!!.isFriend != 1)
                    activity.findViewById<TextView>(R.id.reply_title).canshow(activity.intent.extras!!.getInt("req_id", 0) != 0 && it.data!!.isFriend != 1)
                    activity.findViewById<TextView>(R.id.reply_btn).canshow(activity.intent.extras!!.getInt("req_id", 0) != 0 && it.data!!.isFriend != 1)
                    activity.findViewById<RecyclerView>(R.id.rv_reply).canshow(activity.intent.extras!!.getInt("req_id", 0) != 0&&it.data!!.isFriend != 1)
                    // The adapter's data is replaced only when friendRequestMsgViews has entries,
                    // so a null or empty list leaves earlier rows in the adapter. The container's
                    // visibility set here is followed by the canshow call below, which uses only
                    // req_id != 0 and is the last call on that view.
                    if (it.data!!.friendRequestMsgViews != null && it.data!!.friendRequestMsgViews!!.isNotEmpty()) {
                        activity.replyAdapter.setNewData(it.data!!.friendRequestMsgViews)
                        activity.findViewById<LinearLayout>(R.id.ll_userreply).show()
                    } else {
                        activity.findViewById<LinearLayout>(R.id.ll_userreply).hide()
                    }
                    activity.findViewById<LinearLayout>(R.id.ll_userreply).canshow(activity.intent.extras!!.getInt("req_id", 0) != 0)
                    //设置IMSDK好友信息
                    val v2TIMFriendInfo = V2TIMFriendInfo()
                    // The IM user id is friId prefixed with oc_, so friId 42 becomes oc_42. The
                    // remark is sent only when non-empty, while the avatar and nickname are sent
                    // every time, and the outcome goes to FriendInfoCallback.
                    v2TIMFriendInfo.userID = "oc_" + activity.friId.toString()
                    if (it.data!!.remarkName != null && it.data!!.remarkName != "") {
                        v2TIMFriendInfo.friendRemark = it.data!!.remarkName
                    }
                    v2TIMFriendInfo.userProfile.faceUrl = it.data!!.avatar
                    v2TIMFriendInfo.userProfile.setNickname(it.data!!.nickname)
                    V2TIMManager.getFriendshipManager()
                        .setFriendInfo(v2TIMFriendInfo, FriendInfoCallback())
                    // Each listener captures this emission's FriendInfo and the activity. Setting
                    // a listener replaces the one installed by an earlier emission.
                    activity.findViewById<RelativeLayout>(R.id.userid_parent).setOnLongClickListener(UserIdLongClickListener(it, activity))
                    activity.findViewById<LinearLayout>(R.id.userhome_parent).setOnLongClickListener(UserHomeLongClickListener(it, activity))
                    activity.findViewById<RelativeLayout>(R.id.nickname_parent).setOnLongClickListener(NicknameLongClickListener(it, activity))
                    // The phone text is a plus sign, the zone, a space, then the number: zone 86
                    // and cellphone 123 give +86 123. The click listener is installed only when
                    // the row is shown.
                    if (it.data!!.cellphone != null && it.data!!.cellphone != "") {
                        activity.findViewById<TextView>(R.id.user_phone).text = "+" + it.data!!.zone + " " + it.data!!.cellphone
                        activity.findViewById<RelativeLayout>(R.id.phone_parent).setOnClickListener(PhoneClickListener(it, activity))
                        activity.findViewById<RelativeLayout>(R.id.phone_parent).show()
                    } else {
                        activity.findViewById<RelativeLayout>(R.id.phone_parent).hide()
                    }
                    // This is the last visibility call on the zone row, so status 0 hides it even
                    // though the thumbnail code above showed it.
                    if (it.data!!.status == 0) {
                        activity.findViewById<RelativeLayout>(R.id.frizone_parent).hide()
                    } else {
                        activity.findViewById<RelativeLayout>(R.id.frizone_parent).show()
                    }
                } else {
                    // This is reached on code 2000 with null data, and userempty stays GONE from
                    // the first step.
                    toast("用户信息不存在")
                }
            }
            else-> {
                // Errors show the empty view over whatever the page already held and toast the
                // reply's message.
                activity.findViewById<View>(R.id.userempty).visibility = View.VISIBLE
                toast(it.message)
            }
        }
    }
}
