/*
 * Holds one LiveData per account request (VIP, payment, contacts, chats, profile, version and
 * settings), each filled by a RetrofitClient call that runs on the io scheduler and returns to the
 * main thread. Most failures are shown as a toast and post nothing. The sign-in token, version
 * check and web sign-in instead post an object built from the error code and message, so their
 * observers run on both outcomes. getContact is the only call here that hides the loading dialog,
 * and it does so on both success and failure.
 */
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
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.entity.ScanLogin
import com.obmerel.ourchat.kotlin.entity.UserInfo
import com.obmerel.ourchat.kotlin.entity.Version
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserViewModel : ViewModel() {
    //---------------------------------------------------------------
    //会员中心: the VIP state, plans and functions, and the two pay orders for a plan (vipConfigId)
    val vipPriceInfo = MutableLiveData<VipCenterInfo>()
    /**
     * Fetches the VIP center info and posts it whole. Nothing is posted on failure, so a screen
     * waiting on vipPriceInfo keeps its last state and only a toast appears.
     */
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
    /**
     * id is the chosen plan's id. The reply's data is nullable, so an observer has to handle a
     * success code that arrives with no payload.
     */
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
    /**
     * Takes the same plan id as postPayAli, but the reply comes back as a WePayCallBack rather
     * than an HttpWithData.
     */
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
                    // Both branches hide the loading dialog, so a screen can call showLoading
                    // before getContact and count on the dialog closing.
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
    /**
     * id is sent unchanged, and each successful reply replaces chatDetail's value.
     */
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
    /**
     * channelNo may be null and is passed through to getFriInfo along with both ids.
     */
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
                    // On failure this posts a GetUserSign carrying errorCode, errorMessage and an
                    // empty third value, so an observer tells a failure from a real signature by
                    // that code.
                    userToken.postValue(GetUserSign(errorCode, errorMessage, ""))
                }
            })
    }

    //---------------------------------------------------------------
    // Me tab, settings and account: the own profile, account deletion, the version check, showing
    // the phone number to others, the web version's sign-in, and a system setting (the group limits)
    val userInfo = MutableLiveData<UserInfo>()
    /**
     * Posts the signed-in user's profile; a failure leaves userInfo holding whatever it held
     * before.
     */
    fun getUserInfoAsync() {
        RetrofitClient.api().getUserInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserInfo>() {
                override fun onSuccess(data: UserInfo) {
                    userInfo.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val delAcc = MutableLiveData<HttpNoData>()
    /**
     * Posts the server's reply to the deletion request whole, so the observer decides what follows
     * from its code.
     */
    fun delAcc() {
        RetrofitClient.api().delAcc("").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    delAcc.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val newVersion = MutableLiveData<Version>()
    /**
     * loc and wifi go to the server as given. A failure posts a Version holding the error code and
     * message, with null as its third value.
     */
    fun getVer(loc: String, wifi: String) {
        RetrofitClient.api().getVersion(loc, wifi).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Version>() {
                override fun onSuccess(data: Version) {
                    newVersion.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    newVersion.postValue(Version(errorCode, errorMessage, null))
                }
            })
    }

    val privicityPhoneSet = MutableLiveData<HttpWithData<Int>>()
    /**
     * res is sent as the new phone-visibility setting, and the reply, whose data is an Int, is
     * posted whole.
     */
    fun setPriPhone(res: Int) {
        RetrofitClient.api().postSetPriPhone(res).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<Int>>() {
                override fun onSuccess(data: HttpWithData<Int>) {
                    privicityPhoneSet.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val scanLogin = MutableLiveData<ScanLogin>()
    /**
     * Sends uuid to confirm the web sign-in. A failure posts ScanLogin(errorCode, errorMessage),
     * so the observer handles success and failure in one place.
     */
    fun scanLogin(uuid: String) {
        RetrofitClient.api().scanLogin(uuid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ScanLogin>() {
                override fun onSuccess(data: ScanLogin) {
                    scanLogin.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    scanLogin.postValue(ScanLogin(errorCode, errorMessage))
                }
            })
    }

    /** Limits of groups that the server sets: key names the setting, its value arrives in into. */
    val managerLimit = MutableLiveData<HttpWithData<String>>()
    val mutiSendLimit = MutableLiveData<HttpWithData<String>>()
    /**
     * One fetch serves both limits: pass managerLimit or mutiSendLimit as into, together with the
     * matching key, and the reply lands only in that LiveData.
     */
    fun getGroupLimit(key: String, into: MutableLiveData<HttpWithData<String>>) {
        RetrofitClient.api().getGroupLimit(key).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    into.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                }
            })
    }
}
