/*
 * Fetches one page of official notices on the io scheduler and posts the reply on success; a
 * failure only shows a toast.
 */
package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmerel.ourchat.java.bean.OfficalNotice
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.ext.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * <p><p>Description: 推广号与官方公告 LiveData
 */
class SubAccViewModel : ViewModel() {
    val noticeList = MutableLiveData<OfficalNotice>()
    /**
     * Each page replaces the LiveData's value, so an observer showing a growing list must append
     * each page to what it already holds.
     */
    fun getNoticeList(page: Int) {
        RetrofitClient.api().getNoticeList(page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OfficalNotice>() {
                override fun onSuccess(data: OfficalNotice) {
                    noticeList.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }
}
