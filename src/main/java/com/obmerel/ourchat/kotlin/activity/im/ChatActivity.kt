/*
 * Hosts a ChatFragment for one conversation and listens on EventBus from initView until onDestroy.
 * targetId, read once from the intent, decides the rest: an "ocg_" prefix turns on the group info
 * fetch and routes sends to a group, and any other id is sent to as a user id. The group fields
 * are forwarded by the more button as they stand; this class never writes them itself, so unless
 * they are set from outside they stay at their defaults.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.ourchat.base.common.ActivityManager
import com.ourchat.base.common.BaseActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.java.chat.ChatFragment
import com.obmerel.ourchat.java.event.FinishChatWithGroup
import com.obmerel.ourchat.java.event.SendProfileMsg
import com.obmerel.ourchat.java.helper.UserProfileMessage
import com.obmerel.ourchat.kotlin.activity.group.GroupDetailActivity
import com.obmerel.ourchat.kotlin.viewmodel.GroupViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天界面: the chat with "targetId" ("oc_" + user id or "ocg_" + group id). For a group the header
 * follows the group's info (GroupDetailObserver), its more button opens the group's detail, and the
 * chat closes when the user leaves the group or it is disbanded. A card shared into this chat
 * (SendProfileMsg) is sent by the open (newest) chat, followed by its note if there is one.
 */
class ChatActivity : BaseActivity() {
    /**
     * The full prefixed id. The empty default starts no group fetch and never equals "ocg_" plus a
     * group id, so group events cannot close this chat.
     */
    var targetId: String = ""
    var groupInfo: GroupDetailInfo.DataBean? = null
    var groupAvatar: String = ""
    var isMaster = 0
    var isManager = 0
    var mChatFragment: ChatFragment? = null

    lateinit var more_img: TextView
    lateinit var chat_more: TextView
    lateinit var tv_bar_title: TextView

    override fun setRes() {
        setRes(R.layout.activity_chat)
    }

    override fun initView() {
        // Registered first and unregistered in onDestroy, so both subscribers below run only while
        // this activity exists.
        EventBus.getDefault().register(this)
        targetId = intent.getStringExtra("targetId") ?: ""
        more_img = findViewById(R.id.more_img)
        chat_more = findViewById(R.id.chat_more)
        tv_bar_title = findViewById(R.id.tv_bar_title)
        findViewById<TextView>(R.id.chat_back).setOnClickListener { finish() }
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // initView returns.
        mChatFragment = ChatFragment().also {
            supportFragmentManager.beginTransaction().replace(R.id.chat_fragment, it).commitNow()
        }
        // Opens the group's detail with the bare group id. For a private target removePrefix
        // leaves targetId unchanged, and the group extras are null or defaults.
        chat_more.setOnClickListener {
            startActivity(
                Intent(this, GroupDetailActivity::class.java).putExtra("targetId", targetId.removePrefix("ocg_"))
                    .putExtra("groupAvatar", groupAvatar).putExtra("groupName", groupInfo?.groupName)
                    .putExtra("memberInfo", groupInfo?.memberInfo).putExtra("introduce", groupInfo?.introduce)
                    .putExtra("isMaster", isMaster).putExtra("isManager", isManager)
            )
        }
    }

    override fun initData() {
        if (targetId.startsWith("ocg_")) {
            val groupViewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
            // Only group chats observe and fetch group info. The observer is tied to this
            // activity's lifecycle, so results arriving after it is destroyed are not delivered.
            groupViewModel.groupDetail.observe(this, GroupDetailObserver(this))
            groupViewModel.getGroupInfo(targetId.removePrefix("ocg_"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishChatWithGroup: FinishChatWithGroup) {
        // The event carries a bare group id, so the prefix is added before comparing, and chats on
        // any other target ignore it.
        if (targetId == "ocg_" + finishChatWithGroup.groupId) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendProfileMsg(msg: SendProfileMsg) {
        // Every registered ChatActivity receives the event; only the one ActivityManager returns
        // for this name sends, so the card goes out once.
        if (ActivityManager.getTargetAct("ChatActivity") !== this) return   // the newest chat is the open one
        val card = UserProfileMessage()
        card.version = TUIKitConstants.version
        card.userId = msg.userId
        card.avatar = msg.avatar
        card.name = msg.name
        // The card goes first as a JSON custom message. A null or empty content sends no second
        // message.
        send(MessageInfoUtil.buildCustomMessage(Gson().toJson(card)).timMessage)
        if (!msg.content.isNullOrEmpty()) send(V2TIMManager.getMessageManager().createTextMessage(msg.content))
    }

    private fun send(message: V2TIMMessage) {
        // Exactly one of the user and group ids is non-null, and both carry the prefix. Example:
        // "ocg_42" is sent with group id "ocg_42" and user id null, and "oc_7" is sent with user
        // id "oc_7". No callback is passed, so send results are not seen here.
        val group = targetId.startsWith("ocg_")
        V2TIMManager.getMessageManager().sendMessage(message, if (group) null else targetId, if (group) targetId else null,
            0, false, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this)
    }
}
