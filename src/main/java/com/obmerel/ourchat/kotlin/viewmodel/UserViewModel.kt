package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.GetUserSign
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserViewModel : ViewModel() {
    // Sign-in: a fresh IM signature for the signed-in user. A failed request is posted with its
    // error code, so the start-up screen still moves on.
    val userToken = MutableLiveData<GetUserSign>()
    fun getUserTokenAsync() {
        RetrofitClient.api().userTokenAsync
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetUserSign>() {
                override fun onSuccess(data: GetUserSign) {
                    userToken.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    userToken.postValue(GetUserSign(errorCode, errorMessage, ""))
                }
            })
    }
}
