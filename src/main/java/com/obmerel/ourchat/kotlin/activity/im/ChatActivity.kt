package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ourchat.base.common.BaseActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.java.chat.ChatFragment
import com.obmerel.ourchat.java.event.FinishChatWithGroup
import com.obmerel.ourchat.kotlin.activity.group.GroupDetailActivity
import com.obmerel.ourchat.kotlin.viewmodel.GroupViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天界面: the chat with "targetId" ("oc_" + user id or "ocg_" + group id). For a group the header
 * follows the group's info (GroupDetailObserver), its more button opens the group's detail, and the
 * chat closes when the user leaves the group or it is disbanded.
 */
class ChatActivity : BaseActivity() {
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
        EventBus.getDefault().register(this)
        targetId = intent.getStringExtra("targetId") ?: ""
        more_img = findViewById(R.id.more_img)
        chat_more = findViewById(R.id.chat_more)
        tv_bar_title = findViewById(R.id.tv_bar_title)
        findViewById<TextView>(R.id.chat_back).setOnClickListener { finish() }
        mChatFragment = ChatFragment().also {
            supportFragmentManager.beginTransaction().replace(R.id.chat_fragment, it).commitNow()
        }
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
            groupViewModel.groupDetail.observe(this, GroupDetailObserver(this))
            groupViewModel.getGroupInfo(targetId.removePrefix("ocg_"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishChatWithGroup: FinishChatWithGroup) {
        if (targetId == "ocg_" + finishChatWithGroup.groupId) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
