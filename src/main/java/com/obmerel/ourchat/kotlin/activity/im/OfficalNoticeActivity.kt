/*
 * Shows the official notice list in a paged RecyclerView. initData asks SubAccViewModel for page
 * 1, and each response comes back through the noticeList observer set up in initView. That
 * observer replaces the adapter data on page 1 or appends it on later pages. The adapter's
 * up-fetch listener raises pageNum and requests the next page, so pageNum is the shared state that
 * tells the observer how to merge each result.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.LayoutInflater

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.OfficalNotice
import com.obmerel.ourchat.kotlin.adapter.OfficalNoticeAdapter
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.SubAccViewModel
import kotlinx.android.synthetic.main.activity_chat_articlelist.*

class OfficalNoticeActivity : BaseTitleBarActivity() {
    override fun setRes() {
        setRes(R.layout.activity_chat_articlelist)
    }
    lateinit var subAccViewModel: SubAccViewModel
    lateinit var officalNoticeAdapter: OfficalNoticeAdapter
    // Page most recently requested: it starts at 1, only the up-fetch listener raises it, just
    // before each request, and the observer reads it to choose between replacing and appending.
    var pageNum = 1
    override fun initView() {
        tv_bar_title.text = "Ourchat公告"
        subAccViewModel = ViewModelProvider(this).get(SubAccViewModel::class.java)
        // This observer uses the lateinit adapter assigned further down, so that adapter must
        // exist before the first response is delivered.
        subAccViewModel.noticeList.observe(this, {
            if (it.code == 2000) {
                //得到公告列表信息
                if (pageNum == 1) {
                    // On the first page, null data and a null or empty list inflate two different
                    // empty layouts.
                    if (it.data == null) {
                        officalNoticeAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_article_list, null))
                    } else {
                        if (it.data?.list == null || it.data?.list?.isEmpty()!!) {
                            officalNoticeAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_notice_list, null))
                        } else {
                            //设置adapter
                            it.data.list.reverse()
                            // The page is reversed in place before it replaces the adapter
                            // contents.
                            officalNoticeAdapter.setNewData(it.data.list)
                            // Example: with totalPage 3, pages 1 and 2 register the fetch listener
                            // and mark loading complete, while page 3 fails 3 < 3 and ends
                            // loading.
                            if (pageNum < it.data.totalPage) {
                                officalNoticeAdapter.setUpFetchListener {
                                    pageNum++
                                    subAccViewModel.getNoticeList(pageNum)
                                }
                                officalNoticeAdapter.loadMoreComplete()
                            } else {
                                officalNoticeAdapter.loadMoreEnd()
                            }
                            rv_articlelist.scrollToPosition(0)
                        }
                    }
                } else {
                    // Later pages never show an empty view; a missing or empty page just ends
                    // loading.
                    if (it.data == null) {
                        officalNoticeAdapter.loadMoreEnd()
                    } else {
                        if (it.data?.list == null || it.data?.list?.isEmpty()!!) {
                            officalNoticeAdapter.loadMoreEnd()
                        } else {
                            it.data.list.reverse()
                            // Later pages are reversed the same way and then appended after the
                            // existing items.
                            officalNoticeAdapter.addData(it.data.list)
                            if (pageNum < it.data.totalPage) {
                                officalNoticeAdapter.setUpFetchListener {
                                    pageNum++
                                    subAccViewModel.getNoticeList(pageNum)
                                }
                                officalNoticeAdapter.loadMoreComplete()
                            } else {
                                officalNoticeAdapter.loadMoreEnd()
                            }
                        }
                    }
                }
                //设置图标是否显示
                if (it.receiveMsg != null && it.receiveMsg == 1) {
                    // The view is hidden only when receiveMsg is exactly 1; null or any other
                    // value shows it.
                    tv_bar_disturb.hide()
                } else {
                    tv_bar_disturb.show()
                }

            } else {
                // Any code other than 2000 shows the server message and leaves the list unchanged.
                toast(it.message)
            }
            // Runs after every response, success or error: fetching goes on only while pages remain.
            officalNoticeAdapter.setUpFetchEnable(it.code == 2000 && it.data != null && pageNum < it.data.totalPage)
        })
        officalNoticeAdapter = OfficalNoticeAdapter(arrayListOf())
        rv_articlelist.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_articlelist.setHasFixedSize(true)
        rv_articlelist.adapter = officalNoticeAdapter
        officalNoticeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        officalNoticeAdapter.disableLoadMoreIfNotFullPage(rv_articlelist)
        officalNoticeAdapter.setOnItemClickListener { adapter, view, position ->
            val listBean: OfficalNotice.DataBean.ListBean =
                adapter.getItem(position)!! as OfficalNotice.DataBean.ListBean
        }

    }

    override fun initData() {
        // Requests page 1; subAccViewModel is assigned in initView, so initView must run first.
        subAccViewModel.getNoticeList(pageNum)
    }
}
