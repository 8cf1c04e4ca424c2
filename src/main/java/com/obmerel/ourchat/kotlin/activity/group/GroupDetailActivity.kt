/*
 * Shows a group's detail page: a header with avatar, name, member count, intro, a message search
 * entry and an invite entry, above a list of members, plus a top bar that fades in once the header
 * avatar has scrolled past. initView fills the header from the launch intent's extras, sets
 * observers on GroupViewModel's results and registers with EventBus, and initData then asks
 * GroupViewModel for the group info. Kick and manager changes come back as pairs of response and
 * user id; on success the list rows are patched and a RefreshGroupMember event is posted, whose
 * handler requests the group info again. Events from other screens update the cached groupInfo,
 * the header or the role flags, or close this page, and onDestroy unregisters from EventBus.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.Intent
import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.ourchat.base.common.BaseActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.activity.SearchMoreMsgListActivity
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.java.event.FinishChatWithGroup
import com.obmerel.ourchat.java.event.MoveMaster
import com.obmerel.ourchat.java.event.RefrehGroupInfo
import com.obmerel.ourchat.java.event.RefreshGroupMember
import com.obmerel.ourchat.java.event.RefreshGroupPer
import com.obmerel.ourchat.java.event.RefreshMyGroupList
import com.obmerel.ourchat.java.utils.system.ScreenUtil
import com.obmerel.ourchat.kotlin.adapter.GroupMemberAdapter
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.BottomGroupManageDialog
import com.obmerel.ourchat.kotlin.ui.textview.ExpandableTextViewNew
import com.obmerel.ourchat.kotlin.utils.MyLog
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import com.obmerel.ourchat.kotlin.viewmodel.GroupViewModel
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
* 群信息 ( 还有群权限 )
* */
class GroupDetailActivity : BaseActivity() {

    override fun setRes() {
        setRes(R.layout.activity_group_detail)
    }

    /**
     * Running vertical scroll total of the member list in pixels. It is compared against the
     * bottom of the header avatar (top + height) to decide whether the top bar is faded in, and
     * several handlers shift or reset it by hand.
     */
    private var currScrollheight = 0
    /**
     * True while the top bar is faded in. Each fade only starts when this flag flips, so scrolling
     * past the threshold does not restart the animation on every onScrolled call.
     */
    private var isShow = false

    /**
     * Both lateinit fields are assigned in initView, so initData and every event handler that
     * touches them need initView to have run first; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groupMemberAdapter: GroupMemberAdapter
    lateinit var groupViewModel: GroupViewModel

    /**
     * Null until the group detail has been assigned. The event handlers below use safe calls on
     * it, so updates that arrive before then change only the views, not this cache.
     */
    var groupInfo: GroupDetailInfo.DataBean? = null
    /**
     * Set from the "targetId" extra in initView and used as the group key for view model calls and
     * event matching.
     */
    var groupId: String = ""
    /**
     * Role flags read from the launch extras, where 1 means the user holds that role and 0 is the
     * default. They decide whether the edit entry shows and are forwarded to the edit screen.
     */
    var isMaster = 0
    var isManager = 0
    var currManagerNum = 0

    lateinit var userInfoViewModel: UserViewModel

    lateinit var groupdetail_avatar: ImageView
    lateinit var groupdetail_name: TextView
    lateinit var groupdetail_membernum: TextView
    lateinit var groupdetail_introtitle: TextView
    lateinit var groupdetail_intro: ExpandableTextViewNew
    lateinit var groupfree_switch: SwitchCompat
    private lateinit var groupsearch_parent: RelativeLayout
    lateinit var invite_member:RelativeLayout
    lateinit var group_qrcode: RelativeLayout
    lateinit var group_id:TextView
    lateinit var copy_btn:TextView

    /**
     * Applies an edit made on another screen. An empty avatar or name in the event means that
     * field did not change, so the old value stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refrehGroupInfo: RefrehGroupInfo) {
        if (refrehGroupInfo.groupAvatar != "") {
            groupInfo?.groupAvatar = refrehGroupInfo.groupAvatar
            // The new avatar is loaded twice, into the header image and into the top bar image,
            // both circle-cropped with full disk caching so that both views match.
            Glide.with(this@GroupDetailActivity)
                .load(refrehGroupInfo.groupAvatar)
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(groupdetail_avatar)
            Glide.with(this@GroupDetailActivity)
                .load(refrehGroupInfo.groupAvatar)
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.top_group_avatar))
        }
        if (refrehGroupInfo.groupName != "") {
            groupInfo?.groupName = refrehGroupInfo.groupName
            findViewById<TextView>(R.id.top_group_name).text = refrehGroupInfo.groupName
            groupdetail_name.text = refrehGroupInfo.groupName
        }
        // The intro is not treated that way. An empty intro in the event hides the intro title and
        // body, and clears groupInfo's intro, rather than keeping the old text.
        if (refrehGroupInfo.groupIntro != "") {
            groupInfo?.introduce = refrehGroupInfo.groupIntro
            val mTextPaint = groupdetail_intro.getPaint()
            // Measures the intro at the screen width minus 32dp. For example, a 1080px screen at
            // density 3 gives 1080 - 96 = 984px per line.
            val mStaticLayout =
                StaticLayout(
                    refrehGroupInfo.groupIntro,
                    mTextPaint,
                    resources.displayMetrics.widthPixels - ScreenUtil.dpToPxByOld(
                        this@GroupDetailActivity,
                        32
                    ),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
            // When the measured text runs past three lines, the collapsed length becomes the start
            // offset of the fourth line minus 3; if the fourth line starts at character 60, the
            // collapsed view keeps 57 characters. Three lines or fewer leave the collapsed length
            // untouched.
            if (mStaticLayout.lineCount > 3) {
                groupdetail_intro.setMMaxCollapsedLength(
                    mStaticLayout.getLineStart(
                        3
                    ) - 3
                )
            }
            groupdetail_intro.setText(refrehGroupInfo.groupIntro, 0)

            groupdetail_introtitle.show()
            groupdetail_intro.show()
        } else {
            groupInfo?.introduce = ""
            groupdetail_intro.setText("暂无简介")

            groupdetail_introtitle.hide()
            groupdetail_intro.hide()
        }
    }

    /**
     * Closes this page when the event names this group; events for other groups are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishChatWithGroup: FinishChatWithGroup) {
        if (finishChatWithGroup.groupId == groupId) {
            finish()
        }
    }

    /*
    * 刷新群成员列表
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGroupMember: RefreshGroupMember) {
        // Adds 68dp to the scroll total and re-evaluates the top bar against the avatar bottom,
        // the same test onScrolled uses. Then it requests fresh group info and resets the total to
        // 0, so later scrolling counts up from zero.
        currScrollheight += com.obmerel.ourchat.kotlin.utils.screen.ScreenUtil.dpToPx(this@GroupDetailActivity, 68)
        if (currScrollheight >= groupdetail_avatar.top + groupdetail_avatar.height) {
            if (isShow == false) {
                isShow = true
                findViewById<LinearLayout>(R.id.top_group_info).animate().alpha(1f).start()
            }
        } else {
            if (isShow == true) {
                isShow = false
                findViewById<LinearLayout>(R.id.top_group_info).animate().alpha(0f).start()
            }
        }
        groupViewModel.getGroupInfo(groupId)
        currScrollheight = 0
    }

    /**
     * Only the first field that is not -1 is applied, in the order send, invite, edit; -1 means
     * unchanged. An event with sendMsg = 1 and inviteFriend = 0 updates only the send setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGroupPer: RefreshGroupPer) {
        if (refreshGroupPer.sendMsg != -1) {
            groupInfo?.setAllForbiddenSend(refreshGroupPer.sendMsg)
        } else if (refreshGroupPer.inviteFriend != -1) {
            groupInfo?.setAllForbiddenInvite(refreshGroupPer.inviteFriend)
        } else if (refreshGroupPer.editGroup != -1) {
            groupInfo?.setAllForbiddenChange(refreshGroupPer.editGroup)
        }
    }

    /*
    * 刷新群成员列表
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(moveMaster: MoveMaster) {
        // After the owner role moves away, the user is treated as neither owner nor manager, in
        // this activity and in the adapter, and the group info is requested again.
        isMaster = 0
        isManager = 0
        groupMemberAdapter.setIsMaster(0)
        groupMemberAdapter.setIsManager(0)
        groupViewModel.getGroupInfo(groupId)
    }

    override fun initView() {
        // Guarded because EventBus throws if the same subscriber registers twice; onDestroy undoes
        // this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mImmersionBar.titleBarMarginTop(findViewById<LinearLayout>(R.id.groupdetail_header)).init()
        // The launching intent must carry "targetId"; if it is missing, the !! throws and the page
        // cannot open.
        groupId = intent.getStringExtra("targetId")!!

        groupMemberAdapter = GroupMemberAdapter(R.layout.item_group_member, null)

        // The header is inflated by hand and attached to the adapter below, so its views are
        // looked up on headerView and not on the activity layout.
        val headerView = View.inflate(this@GroupDetailActivity, R.layout.item_groupdetail_header, null)

        groupdetail_avatar = headerView.findViewById(R.id.groupdetail_avatar)
        groupdetail_name = headerView.findViewById(R.id.groupdetail_name)
        groupdetail_membernum = headerView.findViewById(R.id.groupdetail_membernum)
        groupdetail_introtitle = headerView.findViewById(R.id.groupdetail_introtitle)
        groupdetail_intro = headerView.findViewById(R.id.groupdetail_intro)
        groupfree_switch = headerView.findViewById(R.id.groupfree_switch)
        groupsearch_parent = headerView.findViewById(R.id.groupsearch_parent)
        group_id = headerView.findViewById(R.id.group_id)
        copy_btn = headerView.findViewById(R.id.copy_btn)
        group_qrcode = headerView.findViewById(R.id.group_qrcode)

        groupsearch_parent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var data: SearchDataBean = SearchDataBean()
                // Builds the search target from the group. With targetId "42" the conversation ID
                // is "group_oc_42" and the group ID is "ocg_42"; any "oc_" inside targetId is
                // removed for the conversation ID only. Name and avatar fall back to empty strings
                // before groupInfo is loaded.
                data.setConversationID("group_oc_" + intent.getStringExtra("targetId")!!.replace("oc_",""))
                data.setGroupID("ocg_" + groupId)
                data.setGroup(true)
                data.setIconPath(groupInfo?.groupAvatar ?: "")
                data.setTitle(groupInfo?.groupName ?: "")
                data.setNickname(groupInfo?.groupName ?: "")
                data.setRemark(groupInfo?.groupName ?: "")
                val intent = Intent(applicationContext, SearchMoreMsgListActivity::class.java)
                intent.putExtra("search_key_words","")
                intent.putExtra("search_data_bean", data as Parcelable)
                startActivity(intent)
            }
        })


        invite_member = headerView.findViewById(R.id.invite_member)
        invite_member.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing until the group detail has loaded, because the member list comes
                // from groupInfo.
                if (groupInfo == null) {
                    return
                }
                // Collects the user ids of the current members and passes them as "hasUserIds" to
                // the invite screen together with the group id.
                var userIds = ArrayList<Int>()
                for( bean:GroupDetailInfo.DataBean.GroupMemberViewListBean in groupInfo!!.groupMemberViewList) {
                    userIds.add(bean.userId)
                }
                startActivity(
                    Intent(this@GroupDetailActivity, InviteMemberActivity::class.java)
                        .putExtra("groupId", groupId).putIntegerArrayListExtra("hasUserIds",userIds))
            }
        })

        findViewById<RecyclerView>(R.id.rv_group_member).layoutManager =
            LinearLayoutManager(this@GroupDetailActivity, RecyclerView.VERTICAL, false)
        groupMemberAdapter.addHeaderView(headerView)
        // Keeps the header visible even when the member list is empty.
        groupMemberAdapter.setHeaderAndEmpty(true)
        findViewById<RecyclerView>(R.id.rv_group_member).adapter = groupMemberAdapter
        groupMemberAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        groupMemberAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_group_member))
        groupMemberAdapter.setOnItemChildClickListener(ItemChildClickListener(this))
        groupViewModel =
            ViewModelProvider(this@GroupDetailActivity).get(GroupViewModel::class.java)

        // Each result below is a pair of the server response and the user id the action targeted,
        // and a response code of 2000 is treated as success; any other code shows the response
        // message as a toast.
        groupViewModel.groupDetail.observe(this@GroupDetailActivity, GroupDetailObserver(this))
        groupViewModel.kickGroupMember.observe(
            this@GroupDetailActivity,
            object : Observer<Pair<HttpNoData, Int>> {
                override fun onChanged(it: Pair<HttpNoData, Int>?) {
                    // On success other screens are told to refresh their group lists and members,
                    // the top bar is re-checked after taking 68dp off the scroll total, and the
                    // kicked member's row is removed by matching its user id.
                    if (it!!.first.code == 2000) {
                        EventBus.getDefault().post(RefreshMyGroupList())
                        EventBus.getDefault().post(RefreshGroupMember())
                        showToastMsg("踢出成功")
                        currScrollheight -= com.obmerel.ourchat.kotlin.utils.screen.ScreenUtil.dpToPx(this@GroupDetailActivity, 68)
                        if (currScrollheight >= groupdetail_avatar.top + groupdetail_avatar.height) {
                            if (isShow == false) {
                                isShow = true
                                findViewById<LinearLayout>(R.id.top_group_info).animate()
                                    .alpha(1f).start()
                            }
                        } else {
                            if (isShow == true) {
                                isShow = false
                                findViewById<LinearLayout>(R.id.top_group_info).animate()
                                    .alpha(0f).start()
                            }
                        }
                        // The index here is in the adapter's data, without the header; remove
                        // takes the data index. Once the member is found the loop stops and the
                        // scroll total goes back to 0.
                        for ((index, bean) in groupMemberAdapter.data.withIndex()) {
                            if (bean.userId == it.second.toInt()) {
                                groupMemberAdapter.remove(index)
                                groupMemberAdapter.notifyDataSetChanged()
                                currScrollheight = 0
                                break
                            }
                        }
                    } else {
                        it.first.message.toast()
                    }
                }

            })

        groupViewModel.groupDelExit.observe(this@GroupDetailActivity, GroupExitObserver(this))
        groupViewModel.groupDestory.observe(this@GroupDetailActivity, GroupDisbandObserver(this))

        groupViewModel.setGroupManager.observe(
            this@GroupDetailActivity,
            object : Observer<Pair<HttpNoData, Int>> {
                override fun onChanged(it: Pair<HttpNoData, Int>?) {
                    // Once the manager role is granted, the row of that user switches from the
                    // set-manager entry to the remove-manager entry. The row is found through the
                    // adapter's data, and a RefreshGroupMember event is posted afterwards whether
                    // or not the user was found.
                    if (it!!.first.code == 2000) {
                        if (groupMemberAdapter.data != null) {
                            for ((index, bean) in groupMemberAdapter.data.withIndex()) {
                                if (bean.userId == it.second.toInt()) {
                                    // 列表第 0 项是头部，成员位置需要 +1
                                    val menuLayout =
                                        groupMemberAdapter.getViewByPosition(
                                            findViewById<RecyclerView>(R.id.rv_group_member),
                                            index + 1,
                                            R.id.item_removemanager
                                        ) as RelativeLayout
                                    val setManagerLayout =
                                        groupMemberAdapter.getViewByPosition(
                                            findViewById<RecyclerView>(R.id.rv_group_member),
                                            index + 1,
                                            R.id.item_manager
                                        ) as RelativeLayout
                                    setManagerLayout.hide()
                                    menuLayout.show()
                                    break
                                }
                            }
                        }
                        EventBus.getDefault().post(RefreshGroupMember())
                        showToastMsg("设为管理员成功")
                    } else {
                        it.first.message.toast()
                    }
                }

            })

        groupViewModel.removeGroupManager.observe(
            this@GroupDetailActivity,
            object : Observer<Pair<HttpNoData, Int>> {
                override fun onChanged(it: Pair<HttpNoData, Int>?) {
                    // The reverse of the set-manager observer: the remove-manager entry is hidden
                    // and the set-manager entry is shown on that user's row, again at data index +
                    // 1 because of the header.
                    if (it!!.first.code == 2000) {
                        if (groupMemberAdapter.data != null) {
                            for ((index, bean) in groupMemberAdapter.data.withIndex()) {
                                if (bean.userId == it.second.toInt()) {
                                    val menuLayout =
                                        groupMemberAdapter.getViewByPosition(
                                            findViewById<RecyclerView>(R.id.rv_group_member),
                                            index + 1,
                                            R.id.item_removemanager
                                        ) as RelativeLayout
                                    val setManagerLayout =
                                        groupMemberAdapter.getViewByPosition(
                                            findViewById<RecyclerView>(R.id.rv_group_member),
                                            index + 1,
                                            R.id.item_manager
                                        ) as RelativeLayout
                                    setManagerLayout.show()
                                    menuLayout.hide()
                                    break
                                }
                            }
                        }
                        EventBus.getDefault().post(RefreshGroupMember())
                        showToastMsg("移除管理员成功")
                    } else {
                        it.first.message.toast()
                    }
                }

            })

        userInfoViewModel =
            ViewModelProviders.of(this@GroupDetailActivity).get(UserViewModel::class.java)

        // Adds each scroll delta dy to the running total. The top bar fades in once the total
        // reaches the avatar's bottom; for an avatar at top 40px with height 200px that is 240px.
        // It fades back out below that.
        findViewById<RecyclerView>(R.id.rv_group_member).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                currScrollheight += dy
                MyLog.print("onScrolled currScrollheight:  "+currScrollheight + "  groupdetail_avatartop:  "+groupdetail_avatar.top + "  groupdetail_avatar.height:  "+groupdetail_avatar.height)
                // 头像滚出屏幕后显示顶部群信息
                if (currScrollheight >= groupdetail_avatar.top + groupdetail_avatar.height) {
                    if (isShow == false) {
                        isShow = true
                        findViewById<LinearLayout>(R.id.top_group_info).animate().alpha(1f).start()
                    }
                } else {
                    if (isShow == true) {
                        isShow = false
                        findViewById<LinearLayout>(R.id.top_group_info).animate().alpha(0f).start()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                MyLog.print("rv_group_member onScrollStateChanged newState:" + newState)
            }
        })


        // Fills the header and top bar from the launch extras at once, so the page shows something
        // before initData's request returns; each extra that is missing or empty is skipped.
        var top_group_avatar = intent.getStringExtra("groupAvatar")
        if (!top_group_avatar.isNullOrEmpty()) {
            Glide.with(this@GroupDetailActivity)
                .load(intent.getStringExtra("groupAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.top_group_avatar))
            Glide.with(this@GroupDetailActivity)
                .load(intent.getStringExtra("groupAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(groupdetail_avatar)
        }
        var top_group_name = intent.getStringExtra("groupName")
        if (!top_group_name.isNullOrEmpty()) {
            findViewById<TextView>(R.id.top_group_name).text = intent.getStringExtra("groupName")
            groupdetail_name.text = intent.getStringExtra("groupName")
        }
        var top_group_membernum = intent.getStringExtra("memberInfo")
        if (!top_group_membernum.isNullOrEmpty()) {
            findViewById<TextView>(R.id.top_group_membernum).text =
                intent.getStringExtra("memberInfo")
            groupdetail_membernum.text = intent.getStringExtra("memberInfo")
        }
        var groupdetail_introduce = intent.getStringExtra("introduce")
        // Same measuring and collapsing as in the RefrehGroupInfo handler, so an intro passed in
        // the intent and one pushed later are shown the same way.
        if (!groupdetail_introduce.isNullOrEmpty()) {
            val mTextPaint = groupdetail_intro.getPaint()
            val mStaticLayout =
                StaticLayout(
                    intent.getStringExtra("introduce"),
                    mTextPaint,
                    resources.displayMetrics.widthPixels - ScreenUtil.dpToPxByOld(this, 32),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
            if (mStaticLayout.lineCount > 3) {
                groupdetail_intro.setMMaxCollapsedLength(
                    mStaticLayout.getLineStart(
                        3
                    ) - 3
                )
            }
            groupdetail_intro.setText(intent.getStringExtra("introduce"), 0)

            groupdetail_introtitle.show()
            groupdetail_intro.show()
        } else {
            groupdetail_intro.setText("暂无简介")

            groupdetail_introtitle.hide()
            groupdetail_intro.hide()
        }

        isMaster = intent.getIntExtra("isMaster", 0)
        isManager = intent.getIntExtra("isManager", 0)

        // The edit entry is only ever shown here, for an owner or a manager; for other users it
        // keeps its state from the layout.
        if (isMaster == 1) {
            findViewById<RelativeLayout>(R.id.groupdetail_edit).show()
        } else if (isManager == 1) {
            findViewById<RelativeLayout>(R.id.groupdetail_edit).show()
        }
        setOnClickListener(R.id.groupdetail_back, R.id.groupdetail_more, R.id.groupdetail_edit)
    }

    override fun initData() {
        // Requests the group info from the view model; the result arrives through the groupDetail
        // observer set in initView.
        groupViewModel.getGroupInfo(groupId)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.groupdetail_more -> {
                XPopup.Builder(this@GroupDetailActivity)
                    .hasShadowBg(true)
                    .enableDrag(true) //是否可以下拉
                    .asCustom(
                        BottomGroupManageDialog(
                            this@GroupDetailActivity,
                            GroupDetailBottomCallBack(this@GroupDetailActivity)
                        )
                    ).show()
            }
            R.id.groupdetail_edit -> {
                // Opening the editor needs the loaded group detail, so clicks before it arrives
                // are ignored. The current name, avatar, intro, the three permission values, the
                // role flags and currManagerNum are all passed to the edit screen.
                var groupDetailInfo = groupInfo ?: return
                startActivity(
                    Intent(
                        this@GroupDetailActivity,
                        GroupInfoEditActivity::class.java
                    ).putExtra("groupId", groupId).putExtra("groupAvatar", groupDetailInfo.groupAvatar)
                        .putExtra("groupName", groupDetailInfo.groupName)
                        .putExtra("groupIntro", groupDetailInfo.introduce).putExtra(
                            "send_msg",
                            groupDetailInfo.getAllForbiddenSend()
                        ).putExtra(
                            "invite_friend",
                            groupDetailInfo.getAllForbiddenInvite()
                        ).putExtra("edit_info", groupDetailInfo.getAllForbiddenChange())
                        .putExtra("isMaster",isMaster).putExtra("isManager",isManager).putExtra("currManagerNum",currManagerNum)
                )
            }
            R.id.groupdetail_back -> {
                finish()
            }

        }

    }

    /**
     * Switches the group's notification setting through the IM SDK for the "ocg_"-prefixed group
     * id: checked uses option 2, unchecked uses option 0. The loading indicator is shown before
     * the asynchronous call, and this method does not hide it.
     */
    fun initGroupFree(isChecked: Boolean) {
        LoadingUtils.showLoading()
        if (isChecked) {
            // 2：接收消息但不提醒
            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(
                "ocg_" + groupId,
                2,
                GroupFreeOnSuccess(this@GroupDetailActivity)
            )
        } else {
            // 0：正常接收并提醒
            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(
                "ocg_" + groupId,
                0,
                GroupFreeOnError(this@GroupDetailActivity)
            )
        }
    }

    /**
     * Unregisters only if still registered, the counterpart to the registration guard in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
