/*
 * Keeps the application instance in a static field for code that has no Context, and starts MMKV,
 * which the local-value helpers need, in onCreate. getFreeUserId fetches the do-not-disturb ids on
 * an IO thread. It rewrites the local cache on the main thread, and only for a reply coded 2000.
 * The push and listener hooks only log.
 */
package com.obmerel.ourchat.kotlin.common

import android.app.Application
import com.obmerel.ourchat.java.bean.FreeUserIds
import com.obmerel.ourchat.java.room.AppDataBase
import com.obmerel.ourchat.java.room.FreeUserIdCache
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.ext.log
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The application: callers reach it through the static mContext. */
class AppContext : Application() {

    companion object {
        @JvmStatic
        lateinit var mContext: AppContext
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that toast and dp2Px, which read mContext, work. Reading mContext before
        // this line throws, because it is lateinit.
        mContext = this
        MMKV.initialize(this)
    }

    // Sign-in
    /** Replaces the local do-not-disturb list (FreeUserIdCache) with the server's, after a login. */
    fun getFreeUserId() {
        RetrofitClient.api().freeUserId
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FreeUserIds>() {
                override fun onSuccess(data: FreeUserIds) {
                    if (data.code != 2000) return
                    val dao = AppDataBase.getInstance(this@AppContext).freeUserIdCacheDao()
                    // Clearing first means ids the server no longer returns don't stay in the
                    // cache. An empty list leaves the cache empty.
                    dao.deleteAll()
                    dao.insertAll(data.data.map { FreeUserIdCache().apply { userId = it } })
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // On failure the old cache is kept as it is.
                    log("getFreeUserId: $errorMessage")
                }
            })
    }

    /**
     * Starts offline push once the user has agreed to the terms. No push service is reachable on
     * this host: a push reaches the app only as the intent that SplashActivity hands to
     * OfflineMessageDispatcher.
     */
    fun initPushSDK() {
        log("initPushSDK: no push service on this host")
    }

    // Log-out
    /**
     * Stops listening to the IM's new messages when the user leaves. The IM stand-in delivers no
     * message from outside this device, so the app adds no such listener and there is none to remove.
     */
    fun removeAdavanceListener() {
        log("removeAdavanceListener: no IM message listener to remove")
    }
}
