/*
 * Routes each login and registration request through post, which subscribes on io, observes on the
 * main thread and posts the reply into the matching LiveData. On any failure, post hides the
 * loading dialog and toasts the message. So for login, the one call that shows the dialog, hiding
 * it after a successful reply is left to its observer.
 */
package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.HttpData
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.entity.Reg
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * <p><p>Description: 登录注册相关 LiveData. smsType: 1 register, 2 login, 3 the old number of a
 * phone change, 4 the new number.
 */
class LogRegViewModel : ViewModel() {
    val loginIsReg = MutableLiveData<HttpNoData>()
    /** 2000: registered, 2001: not registered, 2002: refused with a message. */
    fun loginIsReg(phone: String, zone: String) = post(RetrofitClient.api().loginIsReg(phone, zone), loginIsReg)

    val sendCode = MutableLiveData<HttpNoData>()
    /**
     * smsType tells the server which flow the code belongs to, using the numbering in the class
     * comment.
     */
    fun sendCode(phone: String, zone: String, smsType: Int) =
        post(RetrofitClient.api().sendCode(phone, zone, smsType), sendCode)

    val getMailAddress = MutableLiveData<HttpData>()
    /** The address that mails about a missing code go to. */
    fun getMailAddress() = post(RetrofitClient.api().mailAddress, getMailAddress)

    val codeVertify = MutableLiveData<HttpNoData>()
    fun codeVertify(phone: String, zone: String, code: String, smsType: Int) =
        post(RetrofitClient.api().codeVertify(phone, zone, code, smsType), codeVertify)

    val bindPhoneCodeVertify = MutableLiveData<HttpNoData>()
    /** Binds the new number to the signed-in user once its code is right. */
    fun bindPhoneVertifyCode(phone: String, zone: String, code: String, smsType: Int) =
        post(RetrofitClient.api().bindPhoneVertifyCode(phone, zone, code, smsType), bindPhoneCodeVertify)

    val login = MutableLiveData<Reg>()
    /** Shows the loading indicator; the observer of login hides it. */
    fun login(phone: String, zone: String, code: String, smsType: Int) {
        LoadingUtils.showLoading()
        // showLoading runs before the request is subscribed, so the dialog is up while the request
        // is in flight; a successful reply leaves it showing.
        post(RetrofitClient.api().login(phone, zone, code, smsType), login)
    }

    /**
     * hideLoading does nothing when no dialog is open, so calls that never showed one lose nothing
     * by running it on failure.
     */
    private fun <T> post(request: Observable<T>, liveData: MutableLiveData<T>) {
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<T>() {
                override fun onSuccess(data: T) {
                    liveData.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }
            })
    }
}
