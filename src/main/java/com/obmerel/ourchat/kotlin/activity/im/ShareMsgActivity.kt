/*
 * Screen that shows how many messages are queued in ConfigParams, opens the friend picker, and
 * sends the forwards when the picker posts SendTransMsg. It stays registered with EventBus from
 * initView until onDestroy, and both events are delivered on the main thread.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.event.FinishShareMsgPage
import com.obmerel.ourchat.java.event.SendTransMsg
import com.obmerel.ourchat.java.utils.ConfigParams
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发送给朋友: forwards the messages in ConfigParams to the contacts picked in ShareMsgSelFriActivity
 * (SendTransMsg), each followed by the note if one was written; FinishShareMsgPage closes it.
 */
class ShareMsgActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_share_msg)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        titlebar_title.setText(R.string.sharemsg_title)
        // e.g. three queued messages show "3条消息".
        findViewById<TextView>(R.id.sharemsg_count).text = "${ConfigParams.messageInfos.size}条消息"
        findViewById<View>(R.id.sharemsg_select).setOnClickListener {
            startActivity(Intent(this, ShareMsgSelFriActivity::class.java))
        }
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendTransMsg(msg: SendTransMsg) {
        val manager = V2TIMManager.getMessageManager()
        for (userId in msg.userIds) {
            // For each user, every queued message is forwarded in order and then the note is sent.
            // Two users with three messages and a note give eight sends.
            for (message in ConfigParams.v2TIMMessages) send(manager.createForwardMessage(message), userId)
            if (!msg.content.isNullOrEmpty()) send(manager.createTextMessage(msg.content), userId)
        }
    }

    private fun send(message: V2TIMMessage, userId: String) {
        // Sent one-to-one to userId with no group, priority 0, not online-only, no offline push
        // info and no callback, so send results are not observed here.
        V2TIMManager.getMessageManager().sendMessage(message, userId, null, 0, false, null, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishShareMsgPage(event: FinishShareMsgPage) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register in initView.
        EventBus.getDefault().unregister(this)
    }
}
