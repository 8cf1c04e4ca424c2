/*
 * Shows the new version and its notes, and sends the user to packageUrl through any app that can
 * view it.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obmerel.ourchat.R

/**
 * 版本更新: the new version and what it brings; update opens packageUrl (the download). A forced
 * update (isForceUpdate 1) has no "later" button.
 */
class VersionUpdateDialog(
    private val mContext: Activity,
    private val version: String,
    private val updateInfo: String,
    private val isForceUpdate: Int,
    private val packageUrl: String
) : CenterPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_version_update

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.version_title).text = context.getString(R.string.version_new, version)
        findViewById<TextView>(R.id.version_content).text = updateInfo
        findViewById<TextView>(R.id.version_later).let {
            // Only isForceUpdate 1 hides the later button; any other value lets the user put the
            // update off.
            it.visibility = if (isForceUpdate == 1) View.GONE else View.VISIBLE
            it.setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.version_update).setOnClickListener {
            // A forced update keeps the box open after update is tapped, so it is still there when
            // the user comes back.
            if (isForceUpdate != 1) dismiss()
            // ACTION_VIEW on the URL lets the system choose the app, such as a browser, that
            // fetches the package.
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(packageUrl)))
        }
    }
}
