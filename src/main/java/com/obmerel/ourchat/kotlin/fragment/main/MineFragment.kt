/*
 * Shows the signed-in user's profile tab (name, ID, round avatar and a version label) and sends
 * taps on its rows to profile editing, the QR code screen, feedback, settings and invite sharing.
 * On lazy init it subscribes to event-bus channels and to UserViewModel LiveData, and only then
 * calls getUserInfoAsync. That response fills the header, mirrors settings into local storage, and
 * keeps the profile in dataX and the QR permission flag in isOpen. onClick reads those two fields
 * later, so QR viewing and invite sharing depend on a profile having arrived first. Sharing runs
 * productQrCode, which builds a QR bitmap on a worker thread, draws a picture from it on the UI
 * thread through DrawLongPictureUtil, and passes the resulting file to a share panel.
 */
package com.obmerel.ourchat.kotlin.fragment.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kproduce.roundcorners.RoundRelativeLayout
import com.ourchat.base.common.BaseFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.wghcwc.everyshowing.LoadingHelper
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.user.EditProfileActivity
import com.obmerel.ourchat.kotlin.activity.user.FeedBackActivity
import com.obmerel.ourchat.kotlin.activity.user.PrivicityPhoneActivity
import com.obmerel.ourchat.kotlin.activity.user.QrCodeActivity
import com.obmerel.ourchat.kotlin.activity.user.SettingActivity
import com.obmerel.ourchat.kotlin.entity.DataX
import com.obmerel.ourchat.kotlin.entity.EditCallBack
import com.obmerel.ourchat.kotlin.entity.EditInfoCallBack
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.DrawLongPicUtil.DrawLongPictureUtil
import com.obmerel.ourchat.kotlin.utils.aop.SingleClick
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel

import java.io.File

class MineFragment : BaseFragment() {
    override fun setRes() {setRes(R.layout.fragment_mine)}
    override fun lazyLoad() {}
    override fun initView() {}
    /**
     * Every observer here uses this fragment as its lifecycle owner. The user-info request at the
     * end is sent only after every observer and click listener is in place.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<TextView>(R.id.mine_name).typeface = Typeface.createFromAsset(
            requireActivity().assets,
            "fonts/PingFang-SC-Medium.otf"
        )
        // The EditCallBack is split into a control code and a value. Code 0 sets the ID label, 1
        // sets the name and 2 loads the value as the avatar. Any other code is ignored. For
        // example, (0, "123") shows "ID:123".
        LiveEventBus.get("edit_info", EditCallBack::class.java)
            .observe(this, Observer { (ctrl, value) ->
                when (ctrl) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.mine_id).text = "ID:$value"
                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.mine_name).text = value
                    }
                    2 -> {
                        // The Glide request is tied to this fragment, so it follows the fragment's
                        // lifecycle. The image is cropped to a circle, and DiskCacheStrategy.ALL
                        // keeps both the source and the transformed result on disk.
                        Glide.with(this)
                            .load(value)
                            .apply(RequestOptions.circleCropTransform())
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(requireView().findViewById(R.id.mine_avatar))
                    }
                }
            })
        // Five fields are destructured, but only nickname and avatar change the header. sex,
        // address and selfIntro are not used here.
        LiveEventBus.get("edit_mutiinfo", EditInfoCallBack::class.java)
            .observe(this, Observer { (nickname,avatar,sex,address,selfIntro) ->
                requireView().findViewById<TextView>(R.id.mine_name).text = nickname
                Glide.with(this)
                    .load(avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(requireView().findViewById(R.id.mine_avatar))
            })
        LiveEventBus.get("version_update", String::class.java)
            .observe(this, Observer {
                // A non-empty string replaces the version label and shows it. An empty one hides
                // the label. The stored version_name check near the end of this method follows the
                // same rule at startup.
                if (it != ""){
                    requireView().findViewById<TextView>(R.id.version_number).text = it
                    requireView().findViewById<TextView>(R.id.version_number).show()
                }else{
                    requireView().findViewById<TextView>(R.id.version_number).hide()
                }
        })
        // An empty string is ignored. Otherwise the cached profile's qrcode, once a profile has
        // arrived, is replaced, so later QR views and shares use the new URL.
        LiveEventBus.get("refresh_qrcode", String::class.java)
            .observe(this, Observer {
                if (it != "") {
                    dataX?.qrcode = it
                }
            })
        // The ViewModel is scoped to this fragment, so it survives configuration changes for as
        // long as the fragment does.
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        userViewModel.userInfo.observe(this, Observer {
            // Only code 2000 counts as success. Any other code shows the server message and leaves
            // dataX, isOpen and the stored values unchanged.
            if (it.code == 2000){
                // dataX is assigned before the null check. A success response with null data
                // therefore clears the earlier profile, and later QR taps send no url.
                dataX = it.data
                if (it.data != null){
                    requireView().findViewById<TextView>(R.id.mine_name).typeface = Typeface.createFromAsset(
                        requireActivity().assets,
                        "fonts/PingFang-SC-Medium.otf"
                    )
                    requireView().findViewById<TextView>(R.id.mine_name).text = it.data.nickname
                    requireView().findViewById<TextView>(R.id.mine_id).text = "ID:"+it.data.id
                    Glide.with(this)
                        .load(it.data.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(requireView().findViewById(R.id.mine_avatar))
                    // The avatar URL and nickname are kept in local storage under user_avatar and
                    // user_name.
                    setLocStr("user_avatar",it.data.avatar)
                    setLocStr("user_name",it.data.nickname)
                    if (it.privacyConfig != null){
                        // The phone-privacy tip appears only while the stored phoneper_guide is 0
                        // and showCellphone is 1. Tapping the tip or its ok button hides it and
                        // stores 1, so it stays hidden on later responses. Tapping the tip also
                        // opens PrivicityPhoneActivity.
                        if (getLocInt("phoneper_guide",0) == 0 && it.privacyConfig.showCellphone == 1){
                            requireView().findViewById<RoundRelativeLayout>(R.id.phone_per_tip).setOnClickListener {
                                requireView().findViewById<RoundRelativeLayout>(R.id.phone_per_tip).hide()
                                setLocInt("phoneper_guide",1)
                                startActivity(Intent(_mActivity,PrivicityPhoneActivity::class.java))
                            }
                            requireView().findViewById<TextView>(R.id.ok_btn).setOnClickListener {
                                requireView().findViewById<RoundRelativeLayout>(R.id.phone_per_tip).hide()
                                setLocInt("phoneper_guide",1)
                            }
                            requireView().findViewById<RoundRelativeLayout>(R.id.phone_per_tip).show()
                        }
                        // Each privacy and notification setting is copied into its own local int
                        // key. Every successful response with a privacyConfig overwrites these
                        // keys.
                        setLocInt("addfri_profile",it.privacyConfig.fromCard)
                        setLocInt("addfri_phone",it.privacyConfig.fromCellphone)
                        setLocInt("addfri_username",it.privacyConfig.fromId)
                        setLocInt("addfri_qrcode",it.privacyConfig.fromQrcode)
                        setLocInt("addfri_isvertify",it.privacyConfig.needVerify)
                        setLocInt("noti_remind",it.privacyConfig.openNotice)
                        setLocInt("noti_detail",it.privacyConfig.showNoticeInfo)
                        setLocInt("noti_voice",it.privacyConfig.openVoice)
                        setLocInt("noti_shake",it.privacyConfig.openShock)
                        setLocInt("phoneset_permission",it.privacyConfig.showCellphone)
                    }
                }else{
                    toast("用户信息返回空")
                }
                // isOpen follows fromQrcode whenever a success response carries a privacyConfig,
                // even if data was null. Until then it stays 0, and invite sharing is refused.
                if (it.privacyConfig != null){
                    isOpen = it.privacyConfig.fromQrcode
                }
            }else{
                toast(it.message)
            }
        })
        // On success data is stored as phoneset_permission. Data that is not an Int throws there.
        userViewModel.privicityPhoneSet.observe(this, Observer {
            if (it.code == 2000){
                setLocInt("phoneset_permission",it.data)
            }else{
                toast(it.message)
            }
        })
        // These five views are exactly the ids that onClick dispatches on.
        setOnClickListener(
            requireView().findViewById<ImageView>(R.id.mine_qrcode),
            requireView().findViewById<LinearLayout>(R.id.mine_userinfo),
            requireView().findViewById<RelativeLayout>(R.id.invite_friend),
            requireView().findViewById<RelativeLayout>(R.id.feed_back),
            requireView().findViewById<RelativeLayout>(R.id.user_setting)
        )
        // At startup the version label comes from the stored version_name. An empty or missing
        // value hides the label.
        if (getLocStr("version_name","") != ""){
            requireView().findViewById<TextView>(R.id.version_number).text = getLocStr("version_name","")
            requireView().findViewById<TextView>(R.id.version_number).show()
        }else{
            requireView().findViewById<TextView>(R.id.version_number).hide()
        }
        userViewModel.getUserInfoAsync()
    }

    @SingleClick
    override fun onClick(v: View) {
        super.onClick(v)
        // Each branch opens another activity through the start extension, except invite_friend,
        // which starts the share flow.
        when (v.id) {
            R.id.mine_userinfo->{
                val bundle = Bundle()
                    .apply {
                        // user_id comes from local storage and falls back to 0 when absent.
                        putInt("user_id", getLocInt("user_id", 0))
                    }
                requireActivity().start(EditProfileActivity::class.java,bundle)
            }
            R.id.mine_qrcode->{
                val bundle = Bundle()
                    .apply {
                        // Before any profile has arrived, dataX is null and the bundle has no url
                        // key.
                        dataX?.let {
                            putString("url",it.qrcode)
                        }
                    }
                requireActivity().start(QrCodeActivity::class.java,bundle)
            }
            R.id.invite_friend->{
                // Storage permission is requested first. If granted, isOpen 0 stops with a toast.
                // Otherwise permission is requested again, and only a second grant starts sharing.
                RxPermissions(requireActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            if (isOpen == 0){
                                toast("请先打开二维码")
                            }else{
                                RxPermissions(requireActivity())
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe { granted ->
                                        if (granted) {
                                            // The loading dialog is dismissed by the share
                                            // callbacks onStart and onResult, or by onFail, or
                                            // below when there is no QR URL.
                                            LoadingHelper.showWith(
                                                "分享中...",
                                                true
                                            )
                                            // The QR URL from the latest profile comes first. The
                                            // locally stored user_qrcode is the fallback. If both
                                            // are empty, no image is produced and the loading closes.
                                            if (dataX != null && dataX!!.qrcode != "") {
                                                productQrCode(dataX!!.qrcode)
                                            } else {
                                                if (getLocStr("user_qrcode", "") != "") {
                                                    productQrCode(getLocStr("user_qrcode", ""))
                                                } else {
                                                    LoadingHelper.dismissImmediately()
                                                }
                                            }
                                        } else {
                                            toast("请先开启存储权限")
                                        }
                                    }
                            }
                        } else {
                            toast("请先开启存储权限")
                        }
                    }
            }
            R.id.feed_back->{
                val bundle = Bundle()
                    .apply {

                    }
                requireActivity().start(FeedBackActivity::class.java,bundle)
            }
            R.id.user_setting->{
                val bundle = Bundle()
                    .apply {

                    }
                requireActivity().start(SettingActivity::class.java,bundle)
            }
        }
    }

    /**
     * Both fields hold the objects from the latest share attempt, and each productQrCode call
     * replaces them.
     */
    var drawLongPictureUtil: DrawLongPictureUtil? = null
    var qrCodeBitmap: Bitmap? = null
    /**
     * Mirrors privacyConfig.fromQrcode. The value 0 blocks invite sharing in onClick.
     */
    var isOpen: Int = 0
    /**
     * Called from the permission callback with a non-empty URL. The QR image is encoded off the
     * main thread, and everything that touches the activity or the views runs back on the UI
     * thread.
     */
    fun productQrCode(url: String) {
        Thread {
            // The image is square, 246 dp on each side, converted to pixels. At density 3 that
            // gives (246 × 3 + 0.5).toInt() = 738 pixels.
            val bitmap = CodeUtils.createImage(
                url,
                dp2px(requireActivity(), 246f),
                dp2px(requireActivity(), 246f),
                null
            )
            // requireActivity is called again here. It throws if the fragment has been detached
            // while encoding ran.
            requireActivity().runOnUiThread {
                qrCodeBitmap = bitmap
                // The listener is attached before startDraw on the next statement, so both the
                // success and the failure callbacks reach it.
                drawLongPictureUtil = DrawLongPictureUtil(requireActivity(), qrCodeBitmap)
                    .also {
                        it?.setListener(object : DrawLongPictureUtil.Listener {
                            // path points to the drawn image file. It is wrapped as a UMImage and
                            // offered through the SHARE_MEDIA.MORE panel, which lets the user
                            // choose the target.
                            override fun onSuccess(path: String) {
                                val image = UMImage(requireActivity(), File(path))
                                ShareAction(requireActivity())
                                    .setPlatform(SHARE_MEDIA.MORE)
                                    .withMedia(image)
                                    .setCallback(object : UMShareListener {
                                        // onStart and onResult close the loading dialog opened in
                                        // onClick. onError and onCancel only show a toast.
                                        override fun onStart(p0: SHARE_MEDIA?) {
                                            LoadingHelper.dismissImmediately()
                                            toast("开始分享...")
                                        }

                                        override fun onResult(p0: SHARE_MEDIA?) {
                                            LoadingHelper.dismissImmediately()
                                        }

                                        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                                            toast("分享错误$p1")
                                        }

                                        override fun onCancel(p0: SHARE_MEDIA?) {
                                            toast("开始取消")
                                        }
                                    })
                                    .share()
                            }

                            // On failure the dialog is closed and a toast is shown, and both steps
                            // are posted to the UI thread.
                            override fun onFail() {
                                requireActivity().runOnUiThread {
                                    LoadingHelper.dismissImmediately()
                                    toast("生成失败,应该是存储权限未开启,请至设置-权限管理中开启")
                                }
                            }

                        })
                    }
                // The safe call skips drawing only if no util was created. Here one is assigned
                // just above.
                drawLongPictureUtil?.startDraw()
            }
        }.start()
    }
    /**
     * Holds the profile from the latest successful user-info response. It is null until one
     * arrives. onClick reads it for the QR URL, and refresh_qrcode updates its qrcode.
     */
    var dataX: DataX? = null
    /**
     * Converts dp to pixels using the display density, adding 0.5 so that toInt rounds to the
     * nearest pixel. For example, 246 dp at density 2.75 gives 676.5 + 0.5 = 677 pixels.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Assigned in onLazyInitView before any observer or request uses it. Reading it before that
     * throws.
     */
    private lateinit var userViewModel: UserViewModel
}
