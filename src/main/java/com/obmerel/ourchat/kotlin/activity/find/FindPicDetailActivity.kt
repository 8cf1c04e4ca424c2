package com.obmerel.ourchat.kotlin.activity.find

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obmerel.ourchat.R
import com.ourchat.base.common.BaseActivity

/**
 * 动态图片: the pictures of the "picList" extra, one a page, from "picPosi", with "n/N" over them;
 * a tap closes.
 */
class FindPicDetailActivity : BaseActivity() {

    override fun setRes() {
        setRes(R.layout.activity_find_pic_detail)
    }

    override fun initView() {
        val picList = intent.getStringArrayListExtra("picList") ?: arrayListOf()
        val index = findViewById<TextView>(R.id.pic_detail_index)
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val list = findViewById<RecyclerView>(R.id.pic_detail_list)
        list.layoutManager = manager
        PagerSnapHelper().attachToRecyclerView(list)
        list.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_find_pic, picList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                Glide.with(mContext).load(item).placeholder(R.mipmap.pic_empty).into(helper.getView<ImageView>(R.id.pic_detail_image))
                helper.itemView.setOnClickListener { finish() }
            }
        }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    index.text = "${manager.findFirstCompletelyVisibleItemPosition() + 1}/${picList.size}"
            }
        })
        val picPosi = intent.getIntExtra("picPosi", 0)
        list.scrollToPosition(picPosi)
        index.text = "${picPosi + 1}/${picList.size}"
    }

    override fun initData() {
    }
}
