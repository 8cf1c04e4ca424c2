package com.obmerel.ourchat.kotlin.common

import android.app.Application
import com.tencent.mmkv.MMKV

/** The application: callers reach it through the static mContext. */
class AppContext : Application() {

    companion object {
        @JvmStatic
        lateinit var mContext: AppContext
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        MMKV.initialize(this)
    }
}
