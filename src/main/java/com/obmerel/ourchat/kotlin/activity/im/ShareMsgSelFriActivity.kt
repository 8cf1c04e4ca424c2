/*
 * Shows the user's contacts so the user can pick who to share a message with, plus a live search
 * list over the same contacts. initView reads intent extras to choose a share type (0, 1 or 2),
 * registers observers on UserViewModel's contact and chatDetail data, and sets up the sorted
 * contact list, the alphabet side bar and the search box. initData then shows the loading
 * indicator and requests the contacts. When they arrive, allTagUsers keeps them in load order for
 * searching, while contacts holds them sorted for the main list. Search results are rebuilt as
 * fresh copies on each text change, taking their selected flag from tagUserIds.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ourchat.base.common.BaseActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.adapter.SelContactAdapter
import com.obmerel.ourchat.java.bean.SelTagUser
import com.obmerel.ourchat.java.utils.WordsTransUtils.PinyinComparatorWithSel
import com.obmerel.ourchat.java.utils.string.StringUtils
import com.obmerel.ourchat.kotlin.adapter.SelContactsSeaResAdapter
import com.obmerel.ourchat.kotlin.entity.ContactList
import com.obmerel.ourchat.kotlin.ext.dp2Px
import com.obmerel.ourchat.kotlin.ext.firstUpper
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_sharemsg_selfri.*
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

class ShareMsgSelFriActivity : BaseActivity() {

    /**
     * Nullable and only created late in initView, so the contact observer reaches it through safe
     * calls.
     */
    var selContactsSeaResAdapter: SelContactsSeaResAdapter? = null
    private var mPinyinComparator: PinyinComparatorWithSel? = null

    lateinit var userInfoViewModel: UserViewModel
    lateinit var contactAdapter: SelContactAdapter
    /**
     * Every loaded contact in the order received; it is the source for search filtering and the
     * search adapter's first data.
     */
    private val allTagUsers: MutableList<SelTagUser> = arrayListOf()
    /**
     * The same contacts as allTagUsers, but pinyin-sorted; the main adapter is built over this
     * very list object.
     */
    private val contacts: MutableList<SelTagUser> = arrayListOf()
    val tagUsers: MutableList<SelTagUser> = arrayListOf()
    /**
     * User ids checked by the search filter: a match here gives the search copy isSel = 1. This
     * class only reads it.
     */
    val tagUserIds: MutableList<String> = arrayListOf()
    var reply = ""
    var selUserId = ""
    var selAvatar = ""
    var selName = ""

    override fun setRes() {
        setRes(R.layout.activity_sharemsg_selfri)
    }

    override fun initView() {
        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(addmember_container).init()
        // Type 1 is the default. It becomes 0 when both shareTo extras are present, and 2 when all
        // three shareFrom extras are present. The shareTo check wins if both sets are given.
        var shareType = 1 // 对外 单选对内多选群聊标签 0是私聊
        val shareToAvatar = intent.getStringExtra("shareToAvatar")

        if (shareToAvatar != null && intent.getStringExtra("shareToName") != null) {
            shareType = 0
        } else if (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null &&
            intent.getStringExtra("shareFromName") != null
        ) {
            shareType = 2
        }

        //通过共有ViewModel实现发送卡片监听
        userInfoViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        //获取用户联系人
        userInfoViewModel.contact.observe(this, Observer { t ->
            if (t.code == 2000) {
                // Only code 2000 takes this branch; any other code just toasts the message and
                // leaves the lists as they were. The count shown is friendCount from the response,
                // not the list size.
                contact_usernum.text = t.friendCount.toString() + "个联系人"
                starter_list.removeAllViews()
                // allTagUsers is cleared on every success, but contacts only when the new list is
                // non-empty. A null or empty list therefore leaves the earlier sorted contacts in
                // the main list.
                allTagUsers.clear()
                if (t.userFriendList?.list != null) {
                    if (t.userFriendList?.list!!.size > 0) {
                        contacts.clear()
                        for (list: ContactList in t.userFriendList!!.list!!) {
                            // The index is the firstUpper result of the remark name, and the side
                            // bar matches on this value.
                            list.index = list.remarkName.firstUpper()
                            val tgU = SelTagUser()
                            tgU.userId= list.userId
                            tgU.avatar= list.avatar
                            tgU.remarkName= list.remarkName
                            tgU.createdAt = list.createdAt
                            tgU.index = list.remarkName.firstUpper()
                            allTagUsers.add(tgU)
                            contacts.add(tgU)
                        }
                    }
                }
                // Does nothing until the search adapter exists, since it is created later in
                // initView.
                selContactsSeaResAdapter?.notifyDataSetChanged()
                // Sorts in place with the pinyin comparator, which initView assigns after
                // registering this observer.
                Collections.sort(contacts, mPinyinComparator)
                contactAdapter.setNewData(contacts)
                contactAdapter.notifyDataSetChanged()
            } else t.message.toast()
        })

        //通过ViewModel实现发送好友和群聊卡片
        userInfoViewModel.chatDetail.observe(
            this,
            ChatDetailObserver(this, shareType)
        )

        // 实例化汉字转拼音类
        mPinyinComparator = PinyinComparatorWithSel.getInstance()
        rv_contact.layoutManager = LinearLayoutManager(this)
        rv_contact.setHasFixedSize(true)
        // The adapter holds the contacts list itself, so the sort and setNewData calls in the
        // observer act on what it shows.
        contactAdapter = SelContactAdapter(R.layout.item_contact, contacts, shareType)
        rv_contact.adapter = contactAdapter
        contactAdapter.openLoadAnimation(1)
        contactAdapter.disableLoadMoreIfNotFullPage(rv_contact)

        // Both lists get a click listener built from this activity and shareType.
        contactAdapter.setOnItemClickListener(ContactItemClickListener(this, shareType))

        //设置contact右侧侧边栏触摸监听
        blacklist_slide_bar.setOnSelectIndexItemListener { index ->
            try {
                // Scans in sorted order and stops at the first contact whose index equals the
                // touched letter, scrolling it with a -48 dp offset. A letter that no contact has
                // moves nothing.
                for (i in 0 until contacts.size) {
                    if (contacts[i].index.equals(index)) {
                        (Objects.requireNonNull(rv_contact.layoutManager) as LinearLayoutManager).scrollToPositionWithOffset(
                            i,
                            -48f.dp2Px()
                        )
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }

        rv_contact_sea.layoutManager = LinearLayoutManager(this)
        rv_contact_sea.setHasFixedSize(true)
        // Starts out with the unsorted allTagUsers; typing replaces its data with filtered copies.
        selContactsSeaResAdapter =
            SelContactsSeaResAdapter(R.layout.item_contact, allTagUsers, shareType)
        rv_contact_sea.adapter = selContactsSeaResAdapter
        selContactsSeaResAdapter?.openLoadAnimation(1)
        selContactsSeaResAdapter?.disableLoadMoreIfNotFullPage(rv_contact_sea)
        selContactsSeaResAdapter?.setOnItemClickListener(ContactItemClickListener(this, shareType))

        sear_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Whitespace-only input counts as empty and hides the results. Otherwise the
                // untrimmed text is the match key, so " ab" keeps its leading space.
                val key = s.toString()
                if (key.trim().isNotEmpty()) {
                    // This local list shadows the tagUsers field, so the field is left untouched.
                    val tagUsers: MutableList<SelTagUser> = ArrayList()
                    allTagUsers.forEach {
                        if (StringUtils.containNoStict(
                                it.remarkName,
                                s.toString()
                            )
                        ) {
                            // A new SelTagUser is built rather than reusing the contact, so
                            // setting isSel here never marks the entry in allTagUsers; index is
                            // not copied.
                            val tagUser = SelTagUser()
                            tagUser.userId = it.userId
                            tagUser.avatar = it.avatar
                            tagUser.remarkName = it.remarkName
                            tagUser.createdAt = it.createdAt
                            if (tagUserIds.contains(it.userId.toString())){
                                tagUser.isSel = 1
                            }
                            tagUsers.add(tagUser)
                        }
                    }
                    if (tagUsers.size > 0) {
                        selContactsSeaResAdapter?.setNewData(tagUsers)
                    } else {
                        // With no match, the data is cleared and the empty-contact layout becomes
                        // the adapter's empty view.
                        selContactsSeaResAdapter?.setNewData(null)
                        val empty = View.inflate(
                            this@ShareMsgSelFriActivity,
                            R.layout.empty_select_contact,
                            null
                        )
                        selContactsSeaResAdapter?.emptyView = empty
                        selContactsSeaResAdapter?.loadMoreEnd()
                    }
                    rv_contact_sea.visibility = View.VISIBLE
                } else {
                    rv_contact_sea.visibility = View.GONE
                }
            }
        })

        addmember_cancel.setOnClickListener {
            finish()
        }
        // The finish button is hidden for share types 0 and 2, so only type 1 shows it.
        addmember_finish.setOnClickListener(ContactClickListener(this))
        if (shareType == 0 || shareType == 2){
            addmember_finish.visibility = View.GONE
        }
    }

    override fun initData() {
        // The loading indicator is shown before the request; the contact observer never hides it.
        showDialog()
        userInfoViewModel.getContact(1)
    }

    fun showDialog() {
        //显示进度条
        LoadingUtils.showLoading()
    }

    fun hideDialog() {
        //隐藏进度条
        LoadingUtils.hideLoading()
    }
}
