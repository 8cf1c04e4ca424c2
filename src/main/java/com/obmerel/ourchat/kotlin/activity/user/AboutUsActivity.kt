/*
 * Shows the installed app version and asks the server whether a newer one exists, both once on
 * opening and again whenever the user taps the check row. A single observer on
 * userViewModel.newVersion handles both requests, and isInitVersion decides the outcome: the first
 * reply only switches between the version and no-new labels, while later replies open an update
 * dialog or show a toast. initData uses userViewModel, so it depends on initView having set it
 * first. Wi-Fi info and last known location are collected once and sent with every request.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.entity.Version
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.VersionUpdateDialog
import com.obmerel.ourchat.kotlin.utils.system.LocUtils
import com.obmerel.ourchat.kotlin.utils.system.WifiUtils
import com.obmerel.ourchat.kotlin.utils.version.VersionUtil
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel

/**
 * 关于我们
 */
class AboutUsActivity : BaseTitleBarActivity() {

    /**
     * Starts true and is set false by the first tap on the check row; it is never reset, so every
     * reply after that tap takes the dialog/toast path.
     */
    private var isInitVersion = true
    private var wifiInfo = ""
    /**
     * Stays empty when no last known location exists; otherwise it holds "latitude,longitude", for
     * example "31.2,121.5".
     */
    private var userLatLng = ""

    private lateinit var userViewModel: UserViewModel

    override fun setRes() {
        setRes(R.layout.activity_aboutus)
    }

    override fun initView() {
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)

        userViewModel.newVersion.observe(this, object : Observer<Version> {
            override fun onChanged(it: Version) {
                // Only code 2000 is read as a version answer; non-null data means a newer version,
                // and null data means the installed one is current.
                if (it.code == 2000) {
                    if (isInitVersion) {
                        if (it.data != null) {
                            findViewById<TextView>(R.id.version_number_nonew).hide()
                            findViewById<TextView>(R.id.version_number).text = it.data!!.version
                            findViewById<TextView>(R.id.version_number).show()
                        } else {
                            findViewById<TextView>(R.id.version_number).hide()
                            findViewById<TextView>(R.id.version_number_nonew).show()
                        }
                    } else {
                        if (it.data != null) {
                            // An isForceUpdate of 1 gives false, so the back key cannot close the
                            // dialog; any other value gives true. Touching outside never closes
                            // it.
                            var canDismiss = if (it.data!!.isForceUpdate == 1) {
                                false
                            } else {
                                true
                            }
                            //0：不强制更新，1：强制更新,
                            XPopup.Builder(this@AboutUsActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(canDismiss)
                                .dismissOnTouchOutside(false)
                                .asCustom(
                                    VersionUpdateDialog(
                                        this@AboutUsActivity,
                                        it.data!!.version,
                                        it.data!!.updateInfo,
                                        it.data!!.isForceUpdate,
                                        it.data!!.packageUrl
                                    )
                                )
                                .show()
                        } else {
                            toast("当前版本已是最新")
                        }
                    }
                } else {
                    // For other codes, the startup check falls back quietly to the no-new label,
                    // while a manual check shows the server message.
                    if (isInitVersion) {
                        findViewById<TextView>(R.id.version_number).hide()
                        findViewById<TextView>(R.id.version_number_nonew).show()
                    } else {
                        toast(it.message)
                    }
                }
            }
        })

        titlebar_title.text = "关于Ourchat"

        // This label comes from the installed package and does not depend on any server reply.
        findViewById<TextView>(R.id.curr_version).text = "Version " + VersionUtil.getAppVersionName()
        setOnClickListener(R.id.aboutus_newver, R.id.aboutus_userdeal, R.id.aboutus_pripocily)
    }

    override fun initData() {
        wifiInfo = WifiUtils.getWifiInfo(this)
        // May be null when there is no known fix, in which case userLatLng keeps its empty value.
        var location = LocUtils.getLastKnownLocation(this)
        if (location != null) {
            userLatLng = location.latitude.toString() + "," + location.longitude.toString()
        }
        // The reply arrives later through the newVersion observer, which can replace the cached
        // label set just below.
        userViewModel.getVer(userLatLng, wifiInfo)

        // A stored version name lets the newer-version label appear before the server answers.
        if (getLocStr("version_name", "") != "") {
            findViewById<TextView>(R.id.version_number_nonew).hide()
            findViewById<TextView>(R.id.version_number).text = getLocStr("version_name", "")
            findViewById<TextView>(R.id.version_number).show()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.aboutus_userdeal -> {
                var bundle = Bundle()
                bundle.putString("web_url", "https://app.example/web/ocUserAgreement.html")
                start(this, CommonWebActivity::class.java, bundle)
            }

            R.id.aboutus_newver -> {
                // The flag has to flip before the request so that the observer treats this reply
                // as a manual check.
                isInitVersion = false
                userViewModel.getVer(userLatLng, wifiInfo)
            }

            R.id.aboutus_pripocily -> {
                var bundle = Bundle()
                bundle.putString("web_url", "https://app.example/web/ocPrivilegeService.html")
                start(this, CommonWebActivity::class.java, bundle)
            }
        }
    }
}
