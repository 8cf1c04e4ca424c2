/*
 * Decides where the app goes after the splash screen. Eight hundred milliseconds after creation,
 * handleData sends users with no stored user_id, or users not set to auto-login, to LogActivity.
 * Auto-login users are logged into TUILogin with the cached credentials. If that login fails, a
 * fresh token is requested from UserViewModel, and the userToken observer retries the login. Every
 * outcome of that retry path ends in startMain.
 */
package com.obmerel.ourchat.kotlin.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.ourchat.base.common.ActivityManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuicore.TUILogin
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.push.OfflineMessageDispatcher
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.log
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.MyLog
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel

class SplashActivity : AppCompatActivity() {
    lateinit var userViewModel : UserViewModel
    /**
     * Assigned after the observer is registered but before the delayed handleData runs, so the
     * login paths that read it with !! run after it is set.
     */
    var mUserInfo: UserInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher start on top of an existing task finishes this copy and routes no further,
        // so the running task comes to the front instead.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        ActivityManager.addActivity(this)
        setContentView(R.layout.activity_splash)

        ImmersionBar.with(this)
            .transparentBar()
            .init()

        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // Receives the token requested from login's failure path. A code of 2000 carries a new
        // user signature, which is stored on UserInfo before the login is retried.
        userViewModel.userToken.observe(this,{
            if(it.code == 2000){
                // The IM user id is rebuilt from the stored numeric user_id with an oc_ prefix, so
                // 42 becomes oc_42.
                UserInfo.getInstance().userId = "oc_"+ MMKV.defaultMMKV().decodeInt("user_id", 0)
                UserInfo.getInstance().userSig = it.userSig
                TUILogin.login(mUserInfo!!.userId,it.userSig,object :V2TIMCallback{
                    override fun onSuccess() {
                        startMain()
                    }

                    override fun onError(p0: Int, p1: String?) {
                        // A second failed login still opens MainActivity, but passes isNeedConnect
                        // = 1 with it.
                        startMain(true)
                    }

                })
            }else{
                // Any other response code skips the retry, opens MainActivity and shows the server
                // message.
                startMain()
                toast(it.message)
            }
        })

        mUserInfo = UserInfo.getInstance()
        // Posting to the logo view delays routing by 800 ms.
        findViewById<ImageView>(R.id.logo_icon).postDelayed({
            handleData()
        }, 800)
    }

    private fun handleData() {
        // A user_id of 0 is the default when none is stored and means there is no account, so the
        // login screen opens and this activity finishes.
        if (getLocInt("user_id",0) == 0) {
            startActivity(Intent(this,LogActivity::class.java))
            finish()
            return
        }
        if (mUserInfo != null) {
            if (mUserInfo!!.isAutoLogin) {
                login()
            } else {
                startLogin()
            }
        } else {
            startLogin()
        }
    }

    private fun login() {
        log("SplashActivity TUIKit login userId:" + "oc_" + mUserInfo!!.userId)
        TUILogin.login(mUserInfo!!.userId, mUserInfo!!.userSig, object :
            V2TIMCallback {
            override fun onSuccess() {
                startMain()
            }

            override fun onError(p0: Int, p1: String?) {
                MyLog.print("login fail的code:$p0  p1:$p1")
                // The token request runs on the UI thread. Its result comes back through the
                // userToken observer registered in onCreate.
                runOnUiThread { userViewModel.getUserTokenAsync() }
            }
        })
    }

    private fun startLogin() {
        finish()
        startActivity(Intent(this, LogActivity::class.java))
    }

    public fun startMain(isNeedConnect: Boolean = false) {
        if (intent != null) {
            // A launch from an offline push notification is redirected to the target it carries
            // instead of opening MainActivity.
            val bean = OfflineMessageDispatcher.parseOfflineMessage(intent)
            if (bean != null) {
                OfflineMessageDispatcher.redirect(bean)
                finish()
                return
            }
        }
        finish()
        if (isNeedConnect) {
            val mainIntent = Intent(this, MainActivity::class.java).putExtra("isNeedConnect", 1)
            startActivity(mainIntent)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}
