package com.obmerel.ourchat.kotlin.activity.find

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.time.TimeUtil
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.FindViewModel
import com.ourchat.base.common.BaseTitleBarActivity
import java.util.Date

/**
 * 动态详情: the post of the "postId" extra, its author, time and whole text.
 */
class FindDetailActivity : BaseTitleBarActivity() {

    lateinit var findViewModel: FindViewModel

    override fun setRes() {
        setRes(R.layout.activity_find_detail)
    }

    override fun initView() {
        titlebar_title.text = "详情"
        findViewModel = ViewModelProvider(this).get(FindViewModel::class.java)
    }

    override fun initData() {
        findViewModel.findDetail.observe(this) {
            if (it.code != 2000) return@observe toast(it.message)
            val item = it.data?.list?.firstOrNull() ?: return@observe toast("该动态已不存在")
            findViewById<TextView>(R.id.detail_nickname).text = item.nickname
            findViewById<TextView>(R.id.detail_time).text = TimeUtil.getTimeFormatText(Date(item.createdAt * 1000L))
            findViewById<TextView>(R.id.detail_content).text = item.content
        }
        findViewModel.getFindDetail(intent.getIntExtra("postId", 0))
    }
}
