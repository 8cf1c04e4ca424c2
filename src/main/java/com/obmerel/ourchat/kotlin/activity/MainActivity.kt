package com.obmerel.ourchat.kotlin.activity

import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.fragment.main.MineFragment
import com.obmerel.ourchat.kotlin.viewmodel.FindViewModel
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel
import com.ourchat.base.common.BaseActivity
import com.tencent.liteav.trtccalling.model.TRTCCalling

/**
 * 主界面: hosts the Me tab. isNeedConnect = 1: the IM login at start failed and must be made again;
 * isFromLog = 1: opened by a login. On start it logs in to calling, stores the group limits that the
 * server sets, and checks for a newer version (kept in version_name and posted as "version_update").
 */
class MainActivity : BaseActivity() {
    var isNeedConnect = 0
    var isFromLog = 0
    private lateinit var userViewModel: UserViewModel
    private lateinit var findViewModel: FindViewModel

    override fun setRes() {
        setRes(R.layout.activity_main)
    }

    override fun initView() {
        isNeedConnect = intent.getIntExtra("isNeedConnect", 0)
        isFromLog = intent.getIntExtra("isFromLog", 0)
        if (supportFragmentManager.findFragmentById(R.id.main_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, MineFragment()).commit()
        }
    }

    override fun initData() {
        TRTCCalling.sharedInstance(this)
            .login(UserInfo.getInstance().userId, UserInfo.getInstance().userSig, MainActivityLoginCallback())

        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        userViewModel.managerLimit.observe(this, ManagerLimitObserver)
        userViewModel.mutiSendLimit.observe(this, MutiSendLimitObserver)
        userViewModel.getGroupLimit("manager_limit", userViewModel.managerLimit)
        userViewModel.getGroupLimit("mutisend_limit", userViewModel.mutiSendLimit)

        // The newer version's name, "" when the app is up to date.
        findViewModel = ViewModelProvider(this).get(FindViewModel::class.java)
        findViewModel.threadNew.observe(this) {
            if (it.code == 2000) {
                val name = it.data?.version ?: ""
                setLocStr("version_name", name)
                LiveEventBus.get("version_update", String::class.java).post(name)
            }
        }
        findViewModel.getThreadNewAsync()
    }
}
