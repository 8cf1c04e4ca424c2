/*
 * Loads the own profile through UserViewModel, shows it, and lets the user change the avatar,
 * nickname or signature. Each userInfo answer fills the views and sets info, which onClick needs
 * before it reacts. Text edits go through an EditInfoDialog and the avatar through the system
 * picker. Both end in save, which sends the request off the main thread. On success save runs the
 * caller's follow-up and fetches the profile again, so the screen shows what the server now holds.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.http.BaseObserver
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.entity.DataX
import com.obmerel.ourchat.kotlin.entity.EditCallBack
import com.obmerel.ourchat.kotlin.entity.EditInfoCallBack
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.ext.toReq
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.EditInfoDialog
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel
import com.ourchat.base.common.BaseTitleBarActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 编辑资料: the own avatar, nickname and signature. Each change is saved on the server, then told on
 * LiveEventBus: "edit_info" 1 the nickname, 2 the avatar; "edit_mutiinfo" the profile after a new
 * signature.
 */
class EditProfileActivity : BaseTitleBarActivity() {
    /**
     * The last profile shown. It stays null until a load succeeds, and taps are ignored while it
     * is null.
     */
    private var info: DataX? = null
    private lateinit var userViewModel: UserViewModel

    override fun setRes() {
        setRes(R.layout.activity_edit_profile)
    }

    override fun initView() {
        titlebar_title.text = "编辑资料"
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // Only code 2000 with a data object fills the screen. Anything else shows the server's
        // message and leaves the views as they were.
        userViewModel.userInfo.observe(this) {
            if (it.code == 2000 && it.data != null) show(it.data) else toast(it.message)
        }
        userViewModel.getUserInfoAsync()
        setOnClickListener(R.id.editprofile_avatar, R.id.editprofile_name, R.id.editprofile_sign)
    }

    override fun initData() {
    }

    private fun show(data: DataX) {
        info = data
        findViewById<TextView>(R.id.editprofile_name_txt).text = data.nickname
        findViewById<TextView>(R.id.editprofile_sign_txt).text = data.sign
        Glide.with(this).load(data.avatar).apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.editprofile_avatar_img))
    }

    override fun onClick(v: View) {
        // Until a profile has loaded there is no old value to prefill the dialog, so the tap does
        // nothing.
        val data = info ?: return
        when (v.id) {
            R.id.editprofile_avatar ->
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR)
            // The nickname must be 1 to 24 characters with isSetDif on. A minLen of 1 also makes
            // isCanEmpty false.
            R.id.editprofile_name -> edit("修改昵称", data.nickname, 1, 24, true) { name ->
                save(RetrofitClient.api().editUserName(mutableMapOf("nickname" to name.toReq()))) {
                    // The string the server returns is ignored here. What gets stored and posted
                    // is the name the user entered.
                    setLocStr("user_name", name)
                    LiveEventBus.get("edit_info", EditCallBack::class.java).post(EditCallBack(1, name))
                }
            }
            // The signature may be 0 to 60 characters with isSetDif off. A minLen of 0 makes
            // isCanEmpty true, so an empty signature can be saved.
            R.id.editprofile_sign -> edit("修改个性签名", data.sign, 0, 60, false) { sign ->
                save(RetrofitClient.api().editUserInfo(mutableMapOf("sign" to sign.toReq()))) {
                    // The event is built from info, so nickname, avatar, gender and location are
                    // the values loaded before this edit; only the sign is new.
                    LiveEventBus.get("edit_mutiinfo", EditInfoCallBack::class.java)
                        .post(EditInfoCallBack(data.nickname, data.avatar, data.gender, data.location, sign))
                }
            }
        }
    }

    /**
     * Opens EditInfoDialog prefilled with content. Cancel does nothing, and sure hands the entered
     * text to the callback. isCanEmpty follows minLen: 0 gives true, 1 gives false.
     */
    private fun edit(title: String, content: String, minLen: Int, maxLen: Int, isSetDif: Boolean, sure: (String) -> Unit) {
        XPopup.Builder(this).asCustom(EditInfoDialog(this, title, object : EditInfoDialog.ClickListener {
            override fun cancel() {}
            override fun sure(content: String) = sure(content)
        }, defContent = content, minLen = minLen, maxLen = maxLen, isSetDif = isSetDif, isCanEmpty = minLen == 0)).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK_AVATAR || resultCode != Activity.RESULT_OK || uri == null) return
        // The whole picture is read into memory. If no stream opens, nothing is sent.
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        val part = RequestBody.create(MediaType.parse("image/*"), bytes)
        // The key carries a file name after the part name through embedded quotes. Here the
        // server's returned string is taken as the new avatar url, stored under user_avatar and
        // posted as type 2.
        save(RetrofitClient.api().editUserAvatar(mutableMapOf("avatar\"; filename=\"avatar.png" to part))) { url ->
            setLocStr("user_avatar", url)
            LiveEventBus.get("edit_info", EditCallBack::class.java).post(EditCallBack(2, url))
        }
    }

    /** Sends the edit; on success hands on what the server saved and shows the profile anew. */
    private fun save(request: Observable<HttpWithData<String>>, done: (String) -> Unit) {
        // The request runs on the io scheduler and its answers come back on the main thread, where
        // views and toasts may be touched.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    // Only code 2000 counts as saved. Then done runs first, and the fresh profile
                    // reaches show through the userInfo observer.
                    if (data.code == 2000) {
                        done(data.data)
                        userViewModel.getUserInfoAsync()
                    } else toast(data.message)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    toast(errorMessage)
                }
            })
    }

    companion object {
        /**
         * Request code of the avatar picker, matched in onActivityResult.
         */
        const val PICK_AVATAR = 1
    }
}
