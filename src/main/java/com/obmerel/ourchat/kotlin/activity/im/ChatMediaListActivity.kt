/*
 * Fetches up to 100 history messages of one conversation in a single call, keeps only the image
 * and video messages and shows them in a four-column grid. The list starts empty and is filled
 * once, in the success callback; a failure only shows a toast.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 图片及视频: the pictures and videos of the chat "targetId" ("oc_" + the id; "conType" 2 a group),
 * newest first, in a grid.
 */
class ChatMediaListActivity : BaseTitleBarActivity() {
    /**
     * The backing list handed to the adapter; setNewData later replaces the adapter's data with
     * the filtered result.
     */
    private val media = ArrayList<V2TIMMessage>()
    private lateinit var adapter: BaseQuickAdapter<V2TIMMessage, BaseViewHolder>

    override fun setRes() {
        setRes(R.layout.activity_chat_media_list)
    }

    override fun initView() {
        titlebar_title.setText(R.string.chatmedia_title)
        adapter = object : BaseQuickAdapter<V2TIMMessage, BaseViewHolder>(R.layout.item_chat_media, media) {
            override fun convert(helper: BaseViewHolder, item: V2TIMMessage) {
                // A video shows its snapshot path and a picture its imageElem path. The play
                // marker stays visible only for videos.
                val thumb = if (item.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) item.videoElem.snapshotPath else item.imageElem.path
                Glide.with(mContext).load(thumb).into(helper.getView<ImageView>(R.id.chatmedia_img))
                helper.setGone(R.id.chatmedia_video, item.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO)
            }
        }
        val list = findViewById<RecyclerView>(R.id.chatmedia_list)
        list.layoutManager = GridLayoutManager(this, 4)
        adapter.bindToRecyclerView(list)
    }

    override fun initData() {
        val targetId = intent.getStringExtra("targetId") ?: ""
        val option = V2TIMMessageListGetOption()
        option.count = 100
        // conType defaults to 1, so only an explicit 2 queries a group, with every "oc_" removed
        // from targetId. Otherwise targetId is used unchanged as the user id. Example: "oc_9" with
        // conType 2 queries group "9".
        if (intent.getIntExtra("conType", 1) == 2) option.groupID = targetId.replace("oc_", "") else option.userID = targetId
        V2TIMManager.getMessageManager().getHistoryMessageList(option, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>?) {
                // A null result shows an empty grid.
                adapter.setNewData(t.orEmpty().filter {
                    it.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE || it.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO
                })
            }

            override fun onError(code: Int, desc: String?) {
                showToastMsg("暂无内容")
            }
        })
    }
}
