/*
 * Serves the settings screen: taps on its rows open sub-screens, clear the cache after a
 * confirmation dialog, or log the user out. The cacheNum field is shared by initView and the
 * clear-cache dialog. Logout runs in this order: confirm, tear down any call, reject the pending
 * signaling invite, show a loading indicator, then call TUIKit.logout. Whether that logout
 * succeeds or fails, one local cleanup runs. It wipes session fields, Room tables and MMKV
 * (keeping two keys), finishes all activities and opens LogActivity.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.ourchat.base.common.BaseTitleBarActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.liteav.trtccalling.TUICallingImpl
import com.tencent.liteav.trtccalling.model.TRTCCalling
import com.tencent.liteav.trtccalling.ui.floatwindow.FloatWindowService
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.ConfigParams
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.kotlin.common.AppContext
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.log
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSureDialog
import com.obmerel.ourchat.kotlin.ui.dialog.CommonSecSureDialog
import com.obmerel.ourchat.kotlin.utils.CacheUtils.DataCleanManager
import com.obmerel.ourchat.kotlin.utils.aop.SingleClick
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils

class SettingActivity : BaseTitleBarActivity() {

    /**
     * An empty string makes the clear-cache tap show a toast instead of the dialog. Any other
     * value is inserted into the dialog's message.
     */
    var cacheNum = ""

    override fun setRes() {
        setRes(R.layout.activity_setting)
    }

    override fun initView() {
        titlebar_title.text = "设置"
        // The size is read when the view is built and again after a clear. The clear-cache dialog
        // below shows this value.
        cacheNum = DataCleanManager.getTotalCacheSize(this).toString()
        setOnClickListener(
                R.id.account_secreity,
                R.id.privicity_setting,
                R.id.notify_remind,
                R.id.about_ourchat,
                R.id.clear_cache,
                R.id.quit_login,
                R.id.notify_autoreply

        )
    }

    override fun initData() {
        // The version label is shown with the stored "version_name" only when that value is
        // non-empty. When the key is absent, the "" default hides the label.
        if (getLocStr("version_name", "") != "") {
            findViewById<TextView>(R.id.version_number).setText(getLocStr("version_name", ""))
            findViewById<TextView>(R.id.version_number).show()
        } else {
            findViewById<TextView>(R.id.version_number).hide()
        }
    }

    @SingleClick
    override fun onClick(v: View) {
        // The base class handler runs first, before the id-based routing below.
        super.onClick(v)
        when (v.id) {
            R.id.account_secreity -> start(this@SettingActivity, AccountActivity::class.java, Bundle())
            R.id.notify_remind -> start(this@SettingActivity, NotifySetActivity::class.java, Bundle())
            R.id.notify_autoreply -> start(this@SettingActivity, AutoReplyActivity::class.java, Bundle())
            R.id.privicity_setting -> start(this@SettingActivity, PrivicityActivity::class.java, Bundle())
            R.id.about_ourchat -> start(this@SettingActivity, AboutUsActivity::class.java, Bundle())
            R.id.clear_cache -> {
                // This branch is taken only when cacheNum is exactly "". It depends on what
                // getTotalCacheSize returned, not on the cache actually being empty.
                if (cacheNum == "") {
                    toast("缓存清除完了")
                } else {
                    // The message string is built when the dialog is created, so it shows cacheNum
                    // as it was at tap time.
                    XPopup.Builder(this)
                            .asCustom(
                                    CommonSecSureDialog(
                                            this@SettingActivity, "提示", object : CommonSecSureDialog.ClickListener {
                                        override fun sure() {
                                            DataCleanManager.clearAllCache(this@SettingActivity)
                                            // cacheNum is refreshed after clearing, so the next
                                            // tap's empty check and message use the post-clear
                                            // size.
                                            cacheNum = DataCleanManager.getTotalCacheSize(this@SettingActivity)
                                            toast("清除缓存成功")
                                        }

                                        // Cancel leaves the cache and cacheNum unchanged.
                                        override fun cancel() {

                                        }

                                    }, "缓存大小为" + cacheNum + "，确定要清理缓存吗？"
                                    )
                            ).show()
                }
            }
            R.id.quit_login -> {
                // The logout confirmation dialog. All teardown happens only in sure().
                XPopup.Builder(this)
                        .asCustom(BottomSureDialog(this@SettingActivity, "退出登录后不会删除任何历史数据，下次登录依然可以使用本账号。", object : BottomSureDialog.ClickListener {
                            override fun sure() {
                                // The `?.` chain skips the hangup and page close when the calling
                                // instance, its call view or its calling object is null.
                                TUICallingImpl.sharedInstanceSelf(this@SettingActivity)?.getmCallView()?.getmTRTCCalling()?.hangup()
                                TUICallingImpl.sharedInstanceSelf(this@SettingActivity)?.getmCallView()?.finishCallingPage()
                                // The shared TRTCCalling instance is hung up, made to leave the
                                // room and told to stop the call. This happens before logout, so
                                // no call stays tied to the outgoing account.
                                TRTCCalling.sharedInstance(this@SettingActivity).hangup();
                                TRTCCalling.sharedInstance(this@SettingActivity).exitRoom();
                                TRTCCalling.sharedInstance(this@SettingActivity).stopCall();
                                // Stops the floating call window service, which would otherwise
                                // outlive the call that was just ended.
                                FloatWindowService.stopService(this@SettingActivity);
                                // Rejects the invite stored in ConfigParams.inviteId. Both
                                // callbacks are empty and the call is not awaited, so logout
                                // continues whatever the result.
                                V2TIMManager.getSignalingManager().reject(ConfigParams.inviteId, "", object : V2TIMCallback {
                                    override fun onSuccess() {
                                    }

                                    override fun onError(code: Int, desc: String?) {

                                    }
                                })
                                // The loading indicator stays up until one of the two TUIKit
                                // callbacks hides it.
                                LoadingUtils.showLoading()
                                TUIKit.logout(object : IUIKitCallBack {
                                    override fun onSuccess(data: Any?) {
                                        LoadingUtils.hideLoading()
                                        log("注销成功")
                                        logout()

                                    }

                                    override fun onError(module: String, errCode: Int, errMsg: String) {
                                        LoadingUtils.hideLoading()
                                        ToastUtil.toastLongMessage("logout fail: $errCode=$errMsg")
                                        // A failed server logout still runs the full local cleanup
                                        // after the error toast, so the user is signed out locally
                                        // either way.
                                        logout()

                                    }

                                    // Member of the anonymous callback object, shared by both
                                    // callback paths. It first clears the in-memory session
                                    // (conversations, user id, token, auto-login, listener) and
                                    // then the persisted data.
                                    private fun logout() {
                                        ConversationManagerKit.getInstance().destroyConversation()
                                        UserInfo.getInstance().userId = ""
                                        UserInfo.getInstance().token = ""
                                        UserInfo.getInstance().isAutoLogin = false
                                        AppContext.mContext.removeAdavanceListener()
                                        // Values kept across the MMKV wipe below
                                        var user_phone = MMKV.defaultMMKV().decodeString("user_phone", "")
                                        // The 0 default means an absent flag is written back as 0
                                        // after the wipe. An absent phone is likewise written back
                                        // as "".
                                        var accpet_deal = MMKV.defaultMMKV().decodeInt("accpet_deal", 0)
                                        // These DAOs are emptied one by one before clearAllTables
                                        // empties every table of the same database.
                                        com.obmerel.ourchat.java.room.AppDataBase.getInstance(this@SettingActivity).delFriReqCacheDao().deleteAll()
                                        com.obmerel.ourchat.java.room.AppDataBase.getInstance(this@SettingActivity).freeUserIdCacheDao().deleteAll()
                                        com.obmerel.ourchat.java.room.AppDataBase.getInstance(this@SettingActivity).msgFlagUnreadCache().deleteAll()
                                        com.obmerel.ourchat.java.room.AppDataBase.getInstance(this@SettingActivity).freeMsgNumCacheDao().deleteAll()
                                        com.obmerel.ourchat.java.room.AppDataBase.getInstance(this@SettingActivity).fabuPicLocalCacheDao().deleteAll()
                                        com.obmerel.ourchat.java.room.AppDataBase.getInstance(this@SettingActivity).clearAllTables()
                                        // This wipes every key in the default MMKV instance. That
                                        // is why the two values were read above and are re-encoded
                                        // right after.
                                        MMKV.defaultMMKV().clearAll()

                                        // This must come after clearAll, or the restored values
                                        // would be erased.
                                        MMKV.defaultMMKV().encode("user_phone", user_phone)
                                        MMKV.defaultMMKV().encode("accpet_deal", accpet_deal)
                                        // All tracked activities are finished before the login
                                        // screen is started, so it is the one left running.
                                        com.ourchat.base.common.ActivityManager.finishAllActivity()
                                        startActivity(Intent(this@SettingActivity, LogActivity::class.java))
                                    }

                                })

                            }

                            // Cancelling keeps the session, calls and stored data untouched.
                            override fun cancel() {


                            }


                        }, null, "退出登录", Color.parseColor("#5C5C5C"), 0, Color.parseColor("#FF4747")))
                        .show()
            }

        }
    }


}
