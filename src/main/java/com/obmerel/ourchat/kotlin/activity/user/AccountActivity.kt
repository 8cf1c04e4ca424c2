/*
 * Shows the account ID and phone number, lets the user change the ID or the phone, and deletes the
 * account. The labels are filled from three sources: locally stored zone and phone, the server's
 * user info reply, and LiveEventBus events "edit_phone" and "edit_info" posted elsewhere. Deletion
 * runs confirm dialog → userViewModel.delAcc() → the delAcc observer. On code 2000 the observer
 * clears four Room caches, wipes MMKV except for the phone and agreement values, finishes the
 * activities tracked by ActivityManager and opens LogActivity. The ID row does nothing until a
 * user info reply has set dataX.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.ourchat.base.common.ActivityManager
import com.ourchat.base.common.BaseTitleBarActivity
import com.tencent.mmkv.MMKV
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.room.AppDataBase
import com.obmerel.ourchat.kotlin.activity.log.CodeInputActivity
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.kotlin.common.AppContext
import com.obmerel.ourchat.kotlin.entity.DataBack
import com.obmerel.ourchat.kotlin.entity.DataX
import com.obmerel.ourchat.kotlin.entity.EditCallBack
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.entity.UserInfo
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.isNotEmpty
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSureDialog
import com.obmerel.ourchat.kotlin.ui.dialog.CommonSecSureDialog
import com.obmerel.ourchat.kotlin.utils.aop.SingleClick
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel

/**
 * 账号与安全
 */
class AccountActivity : BaseTitleBarActivity() {
    /**
     * Null until a code-2000 user info reply arrives. While null it blocks the ID-change dialog,
     * and it also holds the idChanged flag checked there.
     */
    private var dataX: DataX? = null
    private lateinit var userViewModel: UserViewModel
    override fun setRes() {
        setRes(R.layout.activity_account)
    }

    override fun initView() {

        titlebar_title.text = "账号与安全"

        // Builds "+zone phone" from the stored zone and the event data, so zone 86 with data
        // 13800000000 shows "+86 13800000000".
        LiveEventBus.get("edit_phone", DataBack::class.java)
            .observe(this, object : Observer<DataBack> {
                override fun onChanged(it: DataBack) {
                    findViewById<TextView>(R.id.account_phoneshow).text =
                        "+" + getLocStr("user_zone", "") + " " + it.data
                }
            })

        LiveEventBus.get("edit_info", EditCallBack::class.java)
            .observe(this, object : Observer<EditCallBack> {
                override fun onChanged(it: EditCallBack) {
                    // The event destructures into (type, value); only type 0 updates the ID label,
                    // and all other types are ignored here.
                    val (type, value) = it
                    if (type == 0) {
                        findViewById<TextView>(R.id.account_idshow).text = value
                    }
                }
            })

        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        userViewModel.userInfo.observe(this, object : Observer<UserInfo> {
            override fun onChanged(info: UserInfo) {
                if (info.code == 2000) {
                    dataX = info.data
                    val x = dataX
                    // A blank ID leaves the current text in place, for example one already set by
                    // an edit_info event.
                    if (x != null && x.id.isNotEmpty()) {
                        findViewById<TextView>(R.id.account_idshow).text = x.id
                    }
                } else {
                    // On any code other than 2000, dataX keeps its previous value, so the ID row
                    // stays disabled if no reply has succeeded yet.
                    toast(info.message)
                }
            }
        })
        //删除账号的回调
        userViewModel.delAcc.observe(this, object : Observer<HttpNoData>{
            override fun onChanged(httpNoData: HttpNoData) {
                if (httpNoData.code == 2000){
                    AppContext.mContext.removeAdavanceListener()
                    // The phone and agreement values are read before clearAll below because that
                    // call wipes them. They default to "" and 0 when absent.
                    var phone = MMKV.defaultMMKV().decodeString("user_phone", "")
                    var accSet = MMKV.defaultMMKV().decodeInt("accpet_deal", 0)
                    // ------------------------------ 清除本地数据库数据
                    AppDataBase.getInstance(this@AccountActivity).delFriReqCacheDao().deleteAll()
                    AppDataBase.getInstance(this@AccountActivity).freeUserIdCacheDao().deleteAll()
                    AppDataBase.getInstance(this@AccountActivity).msgFlagUnreadCache().deleteAll()
                    AppDataBase.getInstance(this@AccountActivity).freeMsgNumCacheDao().deleteAll()
                    // 清空本地存储，仅保留手机号和协议同意状态
                    MMKV.defaultMMKV().clearAll()
                    MMKV.defaultMMKV().encode("user_phone", phone)
                    MMKV.defaultMMKV().encode("accpet_deal", accSet)
                    // The tracked activities are finished first and the login screen is started
                    // last from this activity's context.
                    ActivityManager.finishAllActivity()
                    this@AccountActivity.startActivity(Intent(this@AccountActivity,LogActivity::class.java))
                }else{
                    toast(httpNoData.message)
                }
            }
        })
        // The initial phone text uses the same "+zone phone" format as the edit_phone handler,
        // taken from local storage.
        findViewById<TextView>(R.id.account_phoneshow).text =
            "+" + getLocStr("user_zone", "") + " " + getLocStr("user_phone", "")

        setOnClickListener(R.id.account_id, R.id.account_phone, R.id.account_del)
    }

    override fun initData() {
        userViewModel.getUserInfoAsync()
    }

    @SingleClick
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.account_del -> {
                XPopup.Builder(this)
                    .asCustom(
                        CommonSecSureDialog(
                            this,
                            "注销账号",
                            object : CommonSecSureDialog.ClickListener {
                                override fun sure() {
                                    // Only confirming sends the delete request; cancel does
                                    // nothing, and the outcome is handled in the delAcc observer.
                                    userViewModel.delAcc()
                                }

                                override fun cancel() {

                                }
                            },
                            "注意：账号注销后将无法恢复，账号所有数据会全部清除。当前手机号注销后24小时内无法再次注册新账号。是否确定注销",
                            null,"立即注销",0,0,0,Color.parseColor("#FF4747")
                        )
                    )
                    .show()
            }
            R.id.account_id -> {
                // Taps before user info has loaded are ignored.
                if (dataX == null) {
                    return
                }
                // An idChanged of 1 makes the row do nothing, with no dialog or message.
                if (dataX!!.idChanged == 1) return
                XPopup.Builder(this)
                    .asCustom(
                        CommonSecSureDialog(
                            this,
                            "ID仅限修改一次，请谨慎修改，是否确定",
                            object : CommonSecSureDialog.ClickListener {
                                override fun sure() {
                                    // EditUserIdActivity is started without extras. The ID label
                                    // here changes again only through an edit_info event of type 0
                                    // or a new user info reply.
                                    startActivity(
                                        Intent(
                                            this@AccountActivity,
                                            EditUserIdActivity::class.java
                                        )
                                    )
                                }

                                override fun cancel() {

                                }
                            })
                    )
                    .show()
            }

            R.id.account_phone -> {
                XPopup.Builder(this)
                    .asCustom(BottomSureDialog(this, "你正在对手机号进行操作", object : BottomSureDialog.ClickListener {
                        override fun sure() {
                            var bundle = Bundle()
                            // CodeInputActivity receives sms_type 3. The phone label here updates
                            // only when an edit_phone event arrives.
                            bundle.putInt("sms_type", 3)
                            start(this@AccountActivity, CodeInputActivity::class.java, bundle)
                        }

                        override fun cancel() {

                        }
                    }, null, "修改"))
                    .show()
            }
        }
    }
}
