package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmerel.ourchat.java.bean.ChatDetail
import com.obmerel.ourchat.java.bean.VipCenterInfo
import com.obmerel.ourchat.java.bean.WePayCallBack
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.Contact
import com.obmerel.ourchat.kotlin.entity.FriendInfo
import com.obmerel.ourchat.kotlin.entity.GetUserSign
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserViewModel : ViewModel() {
    //---------------------------------------------------------------
    //会员中心: the VIP state, plans and functions, and the two pay orders for a plan (vipConfigId)
    val vipPriceInfo = MutableLiveData<VipCenterInfo>()
    fun getVipPriceInfo_2() {
        RetrofitClient.api().getVipPriceInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<VipCenterInfo>() {
                override fun onSuccess(data: VipCenterInfo) {
                    vipPriceInfo.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val payAli = MutableLiveData<HttpWithData<String?>>()
    fun postPayAli(id: String) {
        RetrofitClient.api().postPayAli(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String?>>() {
                override fun onSuccess(data: HttpWithData<String?>) {
                    payAli.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val payWeChat = MutableLiveData<WePayCallBack>()
    fun postPayWeChat(id: String) {
        RetrofitClient.api().postPayWeChat(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WePayCallBack>() {
                override fun onSuccess(data: WePayCallBack) {
                    payWeChat.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    //---------------------------------------------------------------
    // People: contacts, the chat behind an id, a user's home page
    val contact = MutableLiveData<Contact>()
    fun getContact(orderType: Int) {
        RetrofitClient.api().getContacts(orderType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Contact>() {
                override fun onSuccess(data: Contact) {
                    LoadingUtils.hideLoading()
                    contact.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }
            })
    }

    val chatDetail = MutableLiveData<ChatDetail>()
    fun getChatDetail(id: Int) {
        RetrofitClient.api().getChatDetail(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ChatDetail>() {
                override fun onSuccess(data: ChatDetail) {
                    chatDetail.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val friInfo = MutableLiveData<FriendInfo>()
    fun getFriInfo(friendUserId: Int, requestId: Int, channelNo: String?) {
        RetrofitClient.api().getFriInfo(friendUserId, requestId, channelNo).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FriendInfo>() {
                override fun onSuccess(data: FriendInfo) {
                    friInfo.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }
    //---------------------------------------------------------------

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
