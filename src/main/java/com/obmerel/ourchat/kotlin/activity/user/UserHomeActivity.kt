/*
 * Reads the user and request ids from the launch intent, sets up a one-line-per-item list for the
 * request's messages, and asks UserViewModel for the friend's info. The answer goes to
 * UserHomeInfoObserver, which is handed this activity. initView must run before initData, because
 * initData uses userViewModel.
 */
package com.obmerel.ourchat.kotlin.activity.user

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.entity.FriendInfo
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel

/**
 * 用户主页: the profile of the user "user_id" as UserHomeInfoObserver shows it. "req_id" names the
 * friend request the page is opened for (its messages show in rv_reply), "isCanRec" 1 that the
 * request may be accepted.
 */
class UserHomeActivity : BaseTitleBarActivity() {
    /**
     * Set to 0 when user_id is missing. It is read in initView and sent in initData.
     */
    var friId = 0
    var friInfo: FriendInfo.Profile? = null
    var beShield = 0
    var friName = ""
    lateinit var replyAdapter: BaseQuickAdapter<FriendInfo.RequestMsg, BaseViewHolder>
    lateinit var userViewModel: UserViewModel

    override fun setRes() {
        setRes(R.layout.activity_user_home)
    }

    override fun initView() {
        friId = intent.getIntExtra("user_id", 0)
        replyAdapter = object : BaseQuickAdapter<FriendInfo.RequestMsg, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(helper: BaseViewHolder, item: FriendInfo.RequestMsg) {
                // Each message shows as the nickname, a full-width colon, then the content.
                helper.setText(android.R.id.text1, item.nickname + "：" + item.content)
            }
        }
        findViewById<RecyclerView>(R.id.rv_reply).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_reply).adapter = replyAdapter
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        userViewModel.friInfo.observe(this, UserHomeInfoObserver(this))
    }

    override fun initData() {
        // req_id is 0 when the intent lacks it.
        userViewModel.getFriInfo(friId, intent.getIntExtra("req_id", 0), null)
    }
}
