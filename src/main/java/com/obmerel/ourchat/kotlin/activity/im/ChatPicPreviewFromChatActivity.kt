/*
 * Pages horizontally through a chat's pictures and videos, one snapped page at a time. initData
 * fetches up to 100 messages through the matching history callback, which fills msgListByTotal and
 * the adapter. The scroll listener then makes each fully visible page the current one, setting
 * currPosi and originPicUrl for the buttons. A long press opens the share and save menu, and for a
 * picture it requests the storage permission before the QR scan. The callback registers the screen
 * receiver, and onDestroy unregisters it only when isReg is 1.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.ourchat.base.common.BaseActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.adapter.ChatPicPreviewAdapter
import com.obmerel.ourchat.kotlin.entity.ChatPicPreview
import com.obmerel.ourchat.kotlin.ext.canshow
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSelectDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption

/**
 * 聊天图片和视频: the pictures and videos of a chat, one a page, opened at the tapped one ("msgId").
 * "conType" 2 is the group "groupId": its messages up to "msgTime" and after it
 * (GroupPicPreviewHistoryCallback); else the chat with "msgUserId" (ChatPicPreviewHistoryCallback).
 * A video plays on its page; a long press opens the item menu (share, save, and the QR code that
 * the picture holds).
 */
class ChatPicPreviewFromChatActivity : BaseActivity() {
    /**
     * A single list shared with the callbacks: they append to it and reverse it, and the adapter,
     * the menu and the pages all index it by position.
     */
    val msgListByTotal = ArrayList<ChatPicPreview>()
    /**
     * Stays -1 until a page is chosen; the callbacks and showPage set it to the page the buttons
     * act on.
     */
    var currPosi = -1
    var cppa: ChatPicPreviewAdapter? = null
    val mBroadcastReceiver = ScreenStateReceiver(this)
    /**
     * Is 1 while mBroadcastReceiver is registered, so onDestroy unregisters only a receiver that
     * was registered.
     */
    var isReg = 0
    /** The original of the current picture: what its save keeps. */
    var originPicUrl = ""
    /** The text of the QR code found in the picture the menu is open for. */
    var result: String? = null
    /**
     * Stays -1 until the first page shows. It tells the first display apart from later swipes and
     * keeps repeated scroll events for one page from rerunning showPage.
     */
    private var shownPosi = -1

    override fun setRes() {
        setRes(R.layout.activity_chatpic_preview)
    }

    override fun initView() {
        val rv = findViewById<RecyclerView>(R.id.rv_chatpic)
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(rv)
        cppa = ChatPicPreviewAdapter(R.layout.item_chatpic_preview, null)
        cppa!!.bindToRecyclerView(rv)
        cppa!!.setOnItemLongClickListener { _, _, position ->
            showItemMenu(msgListByTotal[position])
            true
        }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                // onScrolled fires many times per swipe; the comparison with shownPosi runs
                // showPage once for each new page.
                if (position != RecyclerView.NO_POSITION && position != shownPosi) showPage(position)
            }
        })
        findViewById<View>(R.id.chatpic_download).setOnClickListener(DealImageClickListener(this))
        findViewById<View>(R.id.chatpic_origin).setOnClickListener(OriginPicSaveClickListener(this))
    }

    override fun initData() {
        val option = V2TIMMessageListGetOption()
        option.count = 100
        if (intent.getIntExtra("conType", 1) == 2) {
            option.groupID = intent.getStringExtra("groupId")
            option.setGetTimeBegin(intent.getLongExtra("msgTime", 0))
            option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG)
            V2TIMManager.getMessageManager().getHistoryMessageList(option, GroupPicPreviewHistoryCallback(this))
        } else {
            // Leaves exactly one "oc_" prefix: "5" and "oc_5" both query "oc_5".
            option.userID = "oc_" + (intent.getStringExtra("msgUserId") ?: "").replace("oc_", "")
            V2TIMManager.getMessageManager().getHistoryMessageList(option, ChatPicPreviewHistoryCallback(this))
        }
    }

    /**
     * Shows the messages (newest first) as ChatPicPreviewHistoryCallback does; fromGroup: merged
     * from a group's two fetches.
     */
    fun dealImage(list: List<V2TIMMessage>, fromGroup: Boolean) {
        // Group results go through the same list building, reversal and positioning as a private
        // chat's.
        ChatPicPreviewHistoryCallback(this).onSuccess(list)
    }

    /** The page at position shows: it becomes the current item; a video swiped to plays. */
    private fun showPage(position: Int) {
        // swiped is false only for the first page shown, so the page the screen opens on is not
        // started here.
        val swiped = shownPosi != -1
        shownPosi = position
        currPosi = position
        val item = msgListByTotal[position]
        val origin = item.msgEnityPicAdd?.imageElem?.imageList
            ?.firstOrNull { it.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN }?.url
        // Only pictures (msgType 1) get a save URL: the url of the ORIGIN-type image, else the
        // thumbnail, while videos clear it. Example: a picture whose imageList has no origin url
        // saves chatPicThumb.
        originPicUrl = if (item.msgType != 1) "" else if (origin.isNullOrEmpty()) item.chatPicThumb else origin
        findViewById<View>(R.id.chatpic_origin).canshow(item.msgType == 1)
        if (swiped && item.msgType == 2) {
            (cppa!!.getViewByPosition(findViewById(R.id.rv_chatpic), position, R.id.video_view) as VideoView?)?.start()
        }
    }

    /** Share for every item; a picture's menu also saves it, and reads its QR code once one is found. */
    private fun showItemMenu(item: ChatPicPreview) {
        result = null
        val choices = if (item.msgType == 1) listOf("发送给朋友", "保存图片") else listOf("发送给朋友")
        val dialog = BottomSelectDialog(this, choices, ManageDialogSelectCallback(this, item))
        XPopup.Builder(this).asCustom(dialog).show()
        if (item.msgType == 1) {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(QrScanPermissionConsumer(this, item, dialog))
        }
    }

    /** Opens what a QR code holds: a link in the web page; other text is no code this app reads. */
    fun parseQrResult(result: String, from: Int) {
        when {
            // Any text starting with "http", "https" included, opens in CommonWebActivity. The
            // toast goes through runOnUiThread, so a caller need not be on the main thread.
            result.startsWith("http") -> startActivity(Intent(this, CommonWebActivity::class.java).putExtra("web_url", result))
            else -> runOnUiThread(UnrecognizedQrcodeToast)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isReg == 1) {
            unregisterReceiver(mBroadcastReceiver)
            isReg = 0
        }
    }
}
