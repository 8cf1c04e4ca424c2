/*
 * Reads versionName from the app's own package info and returns an empty string when none is set.
 */
package com.obmerel.ourchat.kotlin.utils.version

import com.obmerel.ourchat.kotlin.common.AppContext

/** The installed app's version. */
object VersionUtil {
    @JvmStatic
    fun getAppVersionName(): String =
        AppContext.mContext.packageManager.getPackageInfo(AppContext.mContext.packageName, 0).versionName ?: ""
}
