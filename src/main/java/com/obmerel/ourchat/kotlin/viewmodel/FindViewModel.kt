/*
 * Runs the friend-circle network requests and hands their results to the UI through LiveData. Each
 * method starts a request from RetrofitClient.api(), runs it on the IO scheduler and delivers the
 * callbacks on the main thread. On success, the result is posted into the MutableLiveData field
 * declared just above that method, and observers react there. Most calls that change data show the
 * global LoadingUtils overlay first and hide it in both the success and error callbacks. Several
 * success callbacks overwrite part of the response with list positions the caller passed in, so
 * observers can find the affected row.
 */
package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ypx.imagepicker.bean.ImageItem
import com.obmerel.ourchat.java.bean.MutiIntData
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.FindComment
import com.obmerel.ourchat.kotlin.entity.FindDetail
import com.obmerel.ourchat.kotlin.entity.FindInterface
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.entity.FriZoneNewMsg
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.entity.Version
import com.obmerel.ourchat.kotlin.ext.toReq
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.MyLog
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * <p><p>Description: 朋友圈相关 LiveData
 */

class FindViewModel : ViewModel() {
    /**
     * Receives a value only when the request succeeds; a failed request leaves it unchanged and
     * posts nothing.
     */
    val threadNew = MutableLiveData<Version>()
    fun getThreadNewAsync() {
        RetrofitClient.api().threadNew
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Version>() {
                override fun onSuccess(data: Version) {
                    threadNew.postValue(data)
                }

                // Failures are swallowed here without a toast, unlike every other request in this
                // class.
                override fun onError(errorCode: Int, errorMessage: String) {

                }
            }
            )
    }

    /**
     * Holds only the most recently loaded page; nothing here accumulates earlier pages, so each
     * success replaces the previous value.
     */
    val findZone = MutableLiveData<FindZone>()
    fun getFindZone(page: Int) {
        // No loading overlay is shown for this fetch; errors are only toasted.
        RetrofitClient.api().getFindZone(page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FindZone>() {
                override fun onSuccess(data: FindZone) {
                    findZone.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val fabuZone = MutableLiveData<HttpNoData>()
    /**
     * Builds a multipart map of text fields plus one entry per image, then uploads them in a
     * single request. The loading overlay stays up until either callback hides it.
     */
    fun postFindZone(content: String, imageItem: ArrayList<ImageItem>, seeType: Int, groupId: String) {
        LoadingUtils.showLoading()
        // The text, visibility type and group ids are each wrapped as a RequestBody through toReq.
        // groupId is sent exactly as given, including when it is empty.
        val map = mutableMapOf<String, RequestBody>().apply {
            put("content", content.toReq())
            MyLog.print("seeType:" + seeType)
            put("rangeType", seeType.toReq())
            MyLog.print("rangeGroupIds:" + groupId)
            put("rangeGroupIds", groupId.toReq())
        }
        if (imageItem.size > 0) {
            for (x in 0 until imageItem.size) {
                val file = File(imageItem[x].path)
                // The part's content type comes from the picked item's mimeType. The file itself
                // is read when the body is written during the request, not at this line.
                val fileBody = RequestBody.create(MediaType.parse(imageItem[x].mimeType), file)
                // If the map is sent as a multipart part map, the key becomes the part name. The
                // quote in the key closes that name and adds a filename attribute, so a file a.jpg
                // yields name="attaches"; filename="a.jpg". Images that share a file name produce
                // the same key, so only the last of them stays in the map.
                map.put("attaches\"; filename=\"${file.name}", fileBody)
            }
        }
        RetrofitClient.api().postFindZone(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {

                override fun onSuccess(data: HttpNoData) {
                    LoadingUtils.hideLoading()
                    fabuZone.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    val findDetail = MutableLiveData<FindDetail>()
    /**
     * isRefresh gates both showing and hiding the overlay, so the two always stay paired. Passing
     * false reloads the detail without any overlay.
     */
    fun getFindDetail(postId: Int, isRefresh: Boolean = true) {
        if (isRefresh)
            LoadingUtils.showLoading()
        RetrofitClient.api().getFindDetail(postId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FindDetail>() {
                override fun onSuccess(data: FindDetail) {
                    if (isRefresh)
                        LoadingUtils.hideLoading()
                    findDetail.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (isRefresh)
                        LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    /**
     * Observers receive the caller's list position in data rather than anything the server
     * returned.
     */
    val delFind = MutableLiveData<HttpWithData<Int>>()
    fun delFind(postId: Int, posi: Int) {
        LoadingUtils.showLoading()
        RetrofitClient.api().delFind(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<Int>>() {
                override fun onSuccess(data: HttpWithData<Int>) {
                    LoadingUtils.hideLoading()
                    // Replaces the server's data with posi so the observer knows which row to
                    // remove. For example, delFind(42, 3) posts a result whose data is 3.
                    data.data = posi
                    delFind.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    /**
     * Same pattern as delFind: on success, data carries the caller's position instead of the
     * server value.
     */
    val thumbFind = MutableLiveData<HttpWithData<Int>>()
    fun thumbFind(postId: Int, posi: Int) {
        LoadingUtils.showLoading()
        RetrofitClient.api().thumbFind(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<Int>>() {
                override fun onSuccess(data: HttpWithData<Int>) {
                    LoadingUtils.hideLoading()
                    // For example, thumbFind(10, 0) posts a result whose data is 0, pointing at
                    // the first row.
                    data.data = posi
                    thumbFind.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    /**
     * Uses its own LiveData so observers can tell this result apart from thumbFind, even though
     * both post the same shape.
     */
    val thumbFindReverse = MutableLiveData<HttpWithData<Int>>()
    fun thumbFindReverse(postId: Int, posi: Int) {
        LoadingUtils.showLoading()
        RetrofitClient.api().thumbFindReverse(postId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<Int>>() {
                override fun onSuccess(data: HttpWithData<Int>) {
                    LoadingUtils.hideLoading()
                    data.data = posi
                    thumbFindReverse.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    val commentFind = MutableLiveData<FindComment>()
    /**
     * The returned FindComment is tagged with posi so the observer can attach the new comment to
     * the right item.
     */
    fun commentFind(postId: Int, content: String, posi: Int) {
        LoadingUtils.showLoading()
        RetrofitClient.api().commentFind(postId, content).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FindComment>() {
                override fun onSuccess(data: FindComment) {
                    LoadingUtils.hideLoading()
                    // posi is stored on the comment object itself, because FindComment is not
                    // wrapped in HttpWithData.
                    data.posi = posi
                    commentFind.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    val commentReply = MutableLiveData<FindComment>()
    /**
     * comment is passed as the third argument alongside the post id and text. Success is handled
     * exactly as in commentFind but posted to a separate LiveData.
     */
    fun commentReply(postId: Int, content: String, comment: Int, posi: Int) {
        LoadingUtils.showLoading()
        RetrofitClient.api().commentReply(postId, content, comment).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FindComment>() {
                override fun onSuccess(data: FindComment) {
                    LoadingUtils.hideLoading()
                    data.posi = posi
                    commentReply.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    /**
     * Carries two positions at once: the item in the list and the reply inside it.
     */
    val delComment = MutableLiveData<HttpWithData<MutiIntData>>()
    fun delComment(commentId: Int, posiZone: Int, posiReply: Int) {
        LoadingUtils.showLoading()
        RetrofitClient.api().delCommentId(commentId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<MutiIntData>>() {
                override fun onSuccess(data: HttpWithData<MutiIntData>) {
                    LoadingUtils.hideLoading()
                    // The two positions are packed into MutiIntData, with type holding posiZone
                    // and res holding posiReply. For example, delComment(7, 2, 5) posts data with
                    // type 2 and res 5, and any server data is discarded.
                    data.data = MutiIntData().apply {
                        type = posiZone
                        res = posiReply
                    }
                    delComment.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }

            })
    }

    /**
     * Kept apart from findZone so a feed filtered by targetId does not overwrite the main feed's
     * value.
     */
    val findZoneTarget = MutableLiveData<FindZone>()
    fun getFindTargetZone(page: Int, targetId: Int) {
        RetrofitClient.api().getFindZoneTarget(page, targetId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FindZone>() {
                override fun onSuccess(data: FindZone) {
                    findZoneTarget.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val findInterface = MutableLiveData<FindInterface>()
    /**
     * Paged like getFindZone, with no overlay; each page replaces the previous value.
     */
    fun getFindInterface(page: Int) {
        RetrofitClient.api().getFindInterface(page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FindInterface>() {
                override fun onSuccess(data: FindInterface) {
                    findInterface.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }

    val clearInterface = MutableLiveData<HttpNoData>()
    fun clearInterface() {
        LoadingUtils.showLoading()
        // The request always passes the fixed argument 1; the caller cannot change it.
        RetrofitClient.api().clearFindPostMsg(1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    LoadingUtils.hideLoading()
                    clearInterface.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LoadingUtils.hideLoading()
                    errorMessage.toast()
                }
            })
    }

    val friZoneUnread = MutableLiveData<FriZoneNewMsg>()
    /**
     * Runs with no overlay. The latest count replaces the previous one, and failures are toasted.
     */
    fun getFriZoneUnreadNum() {
        RetrofitClient.api().getFriZoneUnreadNum().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<FriZoneNewMsg>() {
                override fun onSuccess(data: FriZoneNewMsg) {
                    friZoneUnread.postValue(data)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    errorMessage.toast()
                }
            })
    }
}
