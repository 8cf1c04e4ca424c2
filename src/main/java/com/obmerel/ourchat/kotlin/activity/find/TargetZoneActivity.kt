package com.obmerel.ourchat.kotlin.activity.find

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.adapter.FindZoneAdapter
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.FindViewModel
import com.ourchat.base.common.BaseTitleBarActivity
import java.text.SimpleDateFormat

/**
 * 个人动态: the posts of the user in the "user_id" extra, newest first under a header for each year,
 * a page at a time; pull down to refresh. Rows are liked, commented, deleted (one's own) or
 * reported through ZoneClickListener, copied through ZoneLongClickListener.
 */
class TargetZoneActivity : BaseTitleBarActivity() {

    lateinit var findViewModel: FindViewModel
    lateinit var mAdapter: FindZoneAdapter
    var page = 1
    var friendUserId = 0
    /** The rows: year headers (itemType 1) and posts (itemType 2). */
    val data = ArrayList<FindZone.Data.DataBean>()
    /** The posts shown, by year ("2024年"). */
    val zoneDataListByTime = HashMap<String, MutableList<FindZone.Data.DataBean>>()

    override fun setRes() {
        setRes(R.layout.activity_target_zone)
    }

    override fun initView() {
        titlebar_title.text = "动态"
        friendUserId = intent.getIntExtra("user_id", 0)
        findViewModel = ViewModelProvider(this).get(FindViewModel::class.java)
        mAdapter = FindZoneAdapter(R.layout.item_find_zone, data, null)
        val rvTargetZone = findViewById<RecyclerView>(R.id.rv_target_zone)
        rvTargetZone.layoutManager = LinearLayoutManager(this)
        rvTargetZone.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(ZoneClickListener(this))
        mAdapter.setOnItemLongClickListener(ZoneLongClickListener(this))
        findViewById<SwipeRefreshLayout>(R.id.srl_target_zone).setOnRefreshListener {
            page = 1
            findViewModel.getFindTargetZone(page, friendUserId)
        }
    }

    override fun initData() {
        findViewModel.findZoneTarget.observe(this, ZoneObserver(this))
        findViewModel.thumbFind.observe(this) { liked(it, true) }
        findViewModel.thumbFindReverse.observe(this) { liked(it, false) }
        findViewModel.commentFind.observe(this) {
            if (it.code == 2000 && it.data != null) {
                val item = data[it.posi]
                item.postComments = (item.postComments ?: mutableListOf()).apply { add(it.data) }
                mAdapter.notifyItemChanged(it.posi)
            } else toast(it.message)
        }
        findViewModel.delFind.observe(this) {
            if (it.code != 2000) return@observe toast(it.message)
            val posi = it.data!!
            val year = SimpleDateFormat("yyyy年").format(data[posi].createdAt * 1000L)
            zoneDataListByTime[year]?.remove(data[posi])
            mAdapter.remove(posi)
            // the year's header goes with its last post
            if (zoneDataListByTime[year].isNullOrEmpty()) {
                zoneDataListByTime.remove(year)
                mAdapter.remove(posi - 1)
            }
        }
        findViewModel.getFindTargetZone(page, friendUserId)
    }

    /** The row at the reply's position after the signed-in user liked it (or took the like back). */
    private fun liked(reply: HttpWithData<Int>, like: Boolean) {
        if (reply.code != 2000) return toast(reply.message)
        val item = data[reply.data!!]
        val ids = item.likeUserIds.orEmpty().split(",").filter { it.isNotEmpty() }.toMutableList()
        val names = item.likeNames.orEmpty().split(",").filter { it.isNotEmpty() }.toMutableList()
        val me = ids.indexOf(getLocInt("user_id", 0).toString())
        if (me >= 0) {
            ids.removeAt(me)
            names.removeAt(me)
        }
        if (like) {
            ids.add(getLocInt("user_id", 0).toString())
            names.add(getLocStr("user_name", ""))
        }
        item.isLike = if (like) 1 else 0
        item.likeUserIds = ids.joinToString(",")
        item.likeNames = names.joinToString(",")
        mAdapter.notifyItemChanged(reply.data!!)
    }
}
