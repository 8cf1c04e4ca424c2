package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupViewModel : ViewModel() {

    //---------------------------------------------------------------
    //群规模: a VIP upgrades a group to tier 1 (500) or 2 (1000); the reply's data is the tier reached
    val increaseGroupSize = MutableLiveData<HttpWithData<Int>>()
    fun increaseGroupSize(groupId: String, type: Int) {
        RetrofitClient.api().increaseGroupSize(groupId, type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<Int>>() {
                override fun onSuccess(data: HttpWithData<Int>) {
                    increaseGroupSize.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }
}
