/*
 * Sends group requests through RetrofitClient on the io scheduler, handles results on the main
 * thread, and posts each successful reply into a LiveData that screens observe. A failure only
 * shows its message as a toast and posts nothing. Member, manager, disband and exit calls share
 * callWithKey, which pairs each reply with the user or group id it was for. Because LiveData keeps
 * its last value, an observer attached later receives the previous reply at once.
 */
package com.obmerel.ourchat.kotlin.viewmodel

import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmerel.ourchat.java.bean.GroupDetailInfo
import com.obmerel.ourchat.java.bean.GroupPermissionEdit
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.toReq
import com.obmerel.ourchat.kotlin.ext.toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

/**
 * <p><p>Description: 群组相关 LiveData
 */
class GroupViewModel : ViewModel() {

    // ---- group detail, members, disband / exit, permissions
    val groupDetail = MutableLiveData<GroupDetailInfo>()
    /**
     * Posts the group detail; each successful call replaces the value that observers see.
     */
    fun getGroupInfo(groupId: String) {
        RetrofitClient.api().getGroupInfo(groupId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GroupDetailInfo>() {
                override fun onSuccess(data: GroupDetailInfo) {
                    groupDetail.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    /** Each member call answers with the reply and the member's user id. */
    val kickGroupMember = MutableLiveData<Pair<HttpNoData, Int>>()
    /**
     * The userId goes into the request and also comes back as the Pair's second value, so a single
     * observer can tell which member a reply concerns.
     */
    fun kickGroupMember(groupId: String, userId: Int) =
        callWithKey(RetrofitClient.api().kickGroupMember(groupId, userId), userId, kickGroupMember)

    val setGroupManager = MutableLiveData<Pair<HttpNoData, Int>>()
    fun setGroupManager(groupId: String, userId: Int) =
        callWithKey(RetrofitClient.api().setGroupManager(groupId, userId), userId, setGroupManager)

    val removeGroupManager = MutableLiveData<Pair<HttpNoData, Int>>()
    fun removeGroupManager(groupId: String, userId: Int) =
        callWithKey(RetrofitClient.api().removeGroupManager(groupId, userId), userId, removeGroupManager)

    /**
     * Generic over the key so Int user ids and String group ids share one path. postValue delivers
     * the Pair to observers on a later main-loop pass, not inside onSuccess.
     */
    private fun <T> callWithKey(call: Observable<HttpNoData>, key: T, into: MutableLiveData<Pair<HttpNoData, T>>) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    into.postValue(Pair(data, key))
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    /** Disband and exit answer with the reply and the group id. */
    val groupDestory = MutableLiveData<Pair<HttpNoData, String>>()
    /**
     * Reuses callWithKey with the group id as the key, so the reply carries which group was
     * disbanded; delExitGroup below does the same for leaving a group.
     */
    fun destoryGroup(groupId: String) = callWithKey(RetrofitClient.api().destoryGroup(groupId), groupId, groupDestory)

    val groupDelExit = MutableLiveData<Pair<HttpNoData, String>>()
    fun delExitGroup(groupId: String) = callWithKey(RetrofitClient.api().delExitGroup(groupId), groupId, groupDelExit)

    /**
     * Kept private and handed out as read-only LiveData, so only this view model can post to it.
     */
    private val groupEditPermission = MutableLiveData<HttpWithData<GroupPermissionEdit>>()
    fun getGroupEditPermission(): LiveData<HttpWithData<GroupPermissionEdit>> = groupEditPermission

    /** Changes the permissions given (0 allowed to all, 1 restricted); -1 leaves one as it is. */
    fun editGroupPermission(groupId: String, sendMsg: Int = -1, inviteFri: Int = -1, editInfo: Int = -1) {
        // Only the permissions given are sent. For example, editGroupPermission("g1", inviteFri =
        // 1) sends just groupId and inviteFri. Passing -1 explicitly is the same as leaving a
        // permission out.
        val map = mutableMapOf<String, RequestBody>("groupId" to groupId.toReq())
        if (sendMsg != -1) map["sendMsg"] = sendMsg.toReq()
        if (inviteFri != -1) map["inviteFri"] = inviteFri.toReq()
        if (editInfo != -1) map["editInfo"] = editInfo.toReq()
        RetrofitClient.api().editGroupPermission(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<GroupPermissionEdit>>() {
                override fun onSuccess(data: HttpWithData<GroupPermissionEdit>) {
                    groupEditPermission.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    /** Tells the server the user's do-not-disturb setting for the group (1 on, 0 off). */
    fun updateGroupDisturb(groupId: String, disturb: Int) {
        RetrofitClient.api().postUpdateGroupDisturb(groupId, disturb).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<Int>>() {
                override fun onSuccess(data: HttpWithData<Int>) {
                    // Nothing is posted for this request. A reply code other than 2000 shows its
                    // message as a toast, while a 2000 reply stays silent.
                    if (data.code != 2000) data.message.toast()
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }
    // ---- end of group detail

    //---------------------------------------------------------------
    //群规模: a VIP upgrades a group to tier 1 (500) or 2 (1000); the reply's data is the tier reached
    val increaseGroupSize = MutableLiveData<HttpWithData<Int>>()
    /**
     * Passes type straight to the server and posts the whole reply, so observers see the reply
     * code as well as the data.
     */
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
