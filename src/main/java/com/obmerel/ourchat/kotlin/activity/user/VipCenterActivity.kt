/*
 * Shows the user's membership card, three purchasable plans and a grid of member functions, and
 * buys the selected plan through WeChat Pay or Alipay. initView registers observers on the
 * UserViewModel's LiveData and wires the plan cards and pay button; initData then requests the
 * price info, whose response fills the card and plan slots and records the plan ids. The pay
 * button opens BottomVipPayDialog, whose callback asks the view model to create an order for
 * vipConfigId. Alipay's result returns through mHandler, while WeChat completion arrives as a
 * WxPayFinish EventBus event; both success paths post RefreshVipState and reload the price info.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.ourchat.base.common.BaseRightTxtActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.PayResult
import com.obmerel.ourchat.java.bean.VipCenterInfo
import com.obmerel.ourchat.java.bean.WePayCallBack
import com.obmerel.ourchat.java.event.RefreshVipState
import com.obmerel.ourchat.java.event.WxPayFinish
import com.obmerel.ourchat.java.ui.layout.SpaceItemDecoration
import com.obmerel.ourchat.java.utils.system.ScreenUtil
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.adapter.VipFuctionAdapter
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.UserViewModel
import com.obmerel.ourchat.kotlin.ui.dialog.BottomVipPayDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipCenterActivity : BaseRightTxtActivity() {
    /**
     * Index (0, 1 or 2) of the selected plan card. Only the three card click handlers change it,
     * and the pay button reads the price from the matching subtitle view.
     */
    var vipType = 0
    lateinit var userViewModel: UserViewModel
    private lateinit var VipFuctionAdapter: VipFuctionAdapter
    /**
     * 0 means WeChat and any other value means Alipay, as chosen in the dialog callback. It is
     * also passed into BottomVipPayDialog each time the dialog opens, so the last choice is handed
     * back to it.
     */
    var payType = 0
    /**
     * Created and registered in setRes; sendReq goes through ?. so a null api skips the WeChat
     * request.
     */
    private var api: IWXAPI? = null
    val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Plan id sent when an order is created. It stays "0" until the price response or a card click
     * sets it, and it survives recreation through the saved instance state.
     */
    var vipConfigId = "0"
    /**
     * Plan configs in server order; index i belongs to plan card i, which the card click handlers
     * rely on when they look up an id.
     */
    private var vipConfigList: MutableList<VipCenterInfo.DataBean.PriceConfigsBean> = ArrayList()
    /**
     * The WeChat API is created and registered here, before initView's payWeChat observer can call
     * sendReq on it.
     */
    override fun setRes() {
        setRes(R.layout.activity_vipcenter)
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    /**
     * Only vipConfigId is saved; vipType and vipConfigList start over at their initial values
     * after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("vipConfigId", vipConfigId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key falls back to "1", not the field's initial "0".
        vipConfigId = savedInstanceState.getString("vipConfigId", "1")
    }

    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering twice; onDestroy
        // unregisters behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        titlebar_title.text = "我的会员"
        right_txt.text = "权限对比"
        // The ViewModel is scoped to this activity, and every observer below takes this as
        // lifecycle owner, so results are delivered only while the activity is active.
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        userViewModel.vipPriceInfo.observe(this, object : Observer<VipCenterInfo> {
            override fun onChanged(info: VipCenterInfo) {
                // Only code 2000 fills the screen; any other code just toasts the server message.
                when (info.code) {
                    2000 -> {
                        // A success code with no data toasts the message and leaves every view as
                        // initData set it.
                        if (info.data == null) {
                            showToastMsg(info.message)
                            return
                        }
                        findViewById<TextView>(R.id.vip_name).text = info.data.userName
                        findViewById<TextView>(R.id.vip_id).text = "ID：" + info.data.userId
                        // vipOpen is stored under "is_vip" before the branches below; a null (never
                        // opened) is stored as 0.
                        setLocInt("is_vip", info.data.vipOpen ?: 0)
                        //会员开启状态 1-开启 0-未开启
                        if (info.data.vipOpen != null && 1 == info.data.vipOpen) {
                            // With vipOpen 1 the logo is shown and the VIP card art is used.
                            findViewById<TextView>(R.id.vip_tip).text = info.data.vipExpireTime
                            show(findViewById<ImageView>(R.id.vip_logo))
                            findViewById<ImageView>(R.id.vip_bg).setImageResource(R.mipmap.pic_card_vip)
                            findViewById<TextView>(R.id.openvip_btn).text = "立即续费"
                        } else if (info.data.vipOpen != null && 0 == info.data.vipOpen) {
                            findViewById<TextView>(R.id.vip_tip).text = info.data.vipExpireTime
                            hide(findViewById<ImageView>(R.id.vip_logo))
                            findViewById<ImageView>(R.id.vip_bg).setImageResource(R.mipmap.pic_card_notvip)
                            findViewById<TextView>(R.id.openvip_btn).text = "立即续费"
                        } else {
                            findViewById<TextView>(R.id.vip_tip).text = info.data.vipExpireTime
                            hide(findViewById<ImageView>(R.id.vip_logo))
                            findViewById<ImageView>(R.id.vip_bg).setImageResource(R.mipmap.pic_card_notvip)
                            findViewById<TextView>(R.id.openvip_btn).text = "立即支付"
                        }
                        //价格设置
                        if (info.data.priceConfigs != null && !info.data.priceConfigs.isEmpty()
                        ) {
                            // The slots are filled only with three or more configs; with fewer,
                            // the layout's own texts and vipConfigId stay unchanged. With four
                            // configs the first three are shown and all four go into
                            // vipConfigList.
                            if (info.data.priceConfigs.size >= 3
                            ) {
                                // The first plan becomes the order id, matching the default
                                // vipType of 0.
                                vipConfigId = info.data.priceConfigs[0].id
                                vipConfigList.addAll(info.data.priceConfigs)
                                // Type 1 labels the duration in years, type 3 in quarters, and
                                // type 2 or any other type in months; for example type 1 with
                                // duration 1 gives "1年".
                                when (info.data.priceConfigs[0].type) {
                                    1 -> findViewById<TextView>(R.id.vip_one_title).text = info.data.priceConfigs[0].duration.toString() + "年"
                                    2 -> findViewById<TextView>(R.id.vip_one_title).text = info.data.priceConfigs[0].duration.toString() + "个月"
                                    3 -> findViewById<TextView>(R.id.vip_one_title).text = info.data.priceConfigs[0].duration.toString() + "季度"
                                    else -> findViewById<TextView>(R.id.vip_one_title).text = info.data.priceConfigs[0].duration.toString() + "个月"
                                }
                                // The price is shown as a Double, so a price of 30 appears as
                                // "¥30.0"; this text is what the pay button later passes to the
                                // dialog.
                                findViewById<TextView>(R.id.vip_one_subtitle).text = "¥" + info.data.priceConfigs[0].price.toDouble()
                                findViewById<TextView>(R.id.vip_one_tip).text = "¥" + info.data.priceConfigs[0].monthPrice.toDouble() + "/月"
                                when (info.data.priceConfigs[1].type) {
                                    1 -> findViewById<TextView>(R.id.vip_two_title).text = info.data.priceConfigs[1].duration.toString() + "年"
                                    2 -> findViewById<TextView>(R.id.vip_two_title).text = info.data.priceConfigs[1].duration.toString() + "个月"
                                    3 -> findViewById<TextView>(R.id.vip_two_title).text = info.data.priceConfigs[1].duration.toString() + "季度"
                                    else -> findViewById<TextView>(R.id.vip_two_title).text = info.data.priceConfigs[1].duration.toString() + "个月"
                                }
                                findViewById<TextView>(R.id.vip_two_subtitle).text = "¥" + info.data.priceConfigs[1].price
                                findViewById<TextView>(R.id.vip_two_tip).text = "¥" + info.data.priceConfigs[1].monthPrice.toDouble() + "/月"
                                when (info.data.priceConfigs[2].type) {
                                    1 -> findViewById<TextView>(R.id.vip_three_title).text = info.data.priceConfigs[2].duration.toString() + "年"
                                    2 -> findViewById<TextView>(R.id.vip_three_title).text = info.data.priceConfigs[2].duration.toString() + "个月"
                                    3 -> findViewById<TextView>(R.id.vip_three_title).text = info.data.priceConfigs[2].duration.toString() + "季度"
                                    else -> findViewById<TextView>(R.id.vip_three_title).text = info.data.priceConfigs[2].duration.toString() + "个月"
                                }
                                findViewById<TextView>(R.id.vip_three_subtitle).text = "¥" + info.data.priceConfigs[2].price.toDouble()
                                findViewById<TextView>(R.id.vip_three_tip).text = "¥" + info.data.priceConfigs[2].monthPrice.toDouble() + "/月"
                            }
                        }
                        if (info.data.usersVipFunctions != null && !info.data.usersVipFunctions.isEmpty()
                        ) {
                            // The grid is replaced only when the list is non-empty, so a null or
                            // empty list keeps the previous items.
                            VipFuctionAdapter.setNewData(info.data.usersVipFunctions)
                        }
                    }
                    else -> toast(info.message)
                }
            }
        })

        userViewModel.payAli.observe(this,
                Observer<HttpWithData<String?>> { data ->
                    when (data.code) {
                        // A success code with a null or empty order string toasts the message
                        // instead of starting Alipay.
                        2000 -> if (data.data.isNullOrEmpty()) {
                            toast(data.message)
                        } else {
                            val runnable = Runnable {
                                // payV2 blocks until the Alipay flow ends. Its result map goes to
                                // mHandler as what 0, so the views are updated on the main thread,
                                // not on this worker thread.
                                val payTask = PayTask(this@VipCenterActivity)
                                val result = payTask.payV2(data.data, true)
                                val msg = Message()
                                msg.what = 0
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                            // 必须异步调用
                            val payThread = Thread(runnable)
                            payThread.start()
                        }
                        else -> toast(data.message)
                    }
                })
        userViewModel.payWeChat.observe(this,
                Observer<WePayCallBack> { back ->

                    when (back.code) {
                        2000 -> {
                            // The PayReq fields are copied unchanged from the server response. The
                            // payment outcome does not come back here; it arrives later through
                            // the WxPayFinish event.
                            val req = PayReq()
                            req.appId = back.data.appId
                            req.partnerId = back.data.partnerid
                            req.prepayId = back.data.prepayid
                            req.packageValue = back.data.packageX
                            req.nonceStr = back.data.nonceStr
                            req.timeStamp = back.data.timeStamp
                            req.sign = back.data.sign
                            api?.sendReq(req)
                        }
                        else -> toast(back.message)
                    }


                })
        // The adapter is assigned here, before initData sends the request whose observer calls
        // setNewData on it, so initData must keep running after initView.
        VipFuctionAdapter = VipFuctionAdapter(R.layout.item_vip_fuction, ArrayList())
        findViewById<RecyclerView>(R.id.rv_vip_fuc).layoutManager = GridLayoutManager(this, 4)
        // The 16 dp spacing is converted to pixels before it is given to the decoration.
        findViewById<RecyclerView>(R.id.rv_vip_fuc).addItemDecoration(SpaceItemDecoration(ScreenUtil.dpToPxByOld(this, 16)))
        findViewById<RecyclerView>(R.id.rv_vip_fuc).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_vip_fuc).adapter = VipFuctionAdapter
        VipFuctionAdapter.openLoadAnimation(1)
        VipFuctionAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_vip_fuc))
        VipFuctionAdapter.setOnItemClickListener { _, _, _ -> }
        findViewById<RelativeLayout>(R.id.vip_fuction).setOnClickListener {
            startActivity(Intent(this, VipFucSetActivity::class.java))
        }
        findViewById<TextView>(R.id.openvip_btn).setOnClickListener {
            // price stays empty if vipType is outside 0..2. Otherwise it is the displayed subtitle
            // text, such as "¥30.0".
            var price = ""
            when (vipType) {
                0 -> price = findViewById<TextView>(R.id.vip_one_subtitle).text.toString()
                1 -> price = findViewById<TextView>(R.id.vip_two_subtitle).text.toString()
                2 -> price = findViewById<TextView>(R.id.vip_three_subtitle).text.toString()
            }

            val view = XPopup.Builder(this@VipCenterActivity).hasShadowBg(true).enableDrag(true)
            // The callback stores the chosen pay type and creates an order for the current
            // vipConfigId; the server's reply is handled by the payWeChat or payAli observer.
            val mDialog = BottomVipPayDialog(this@VipCenterActivity, price, payType, object : BottomVipPayDialog.PayCallBack {
                override fun pay(payTypeAdd: Int) {
                    payType = payTypeAdd
                    if (payType == 0) {
                        // 微信支付创建订单
                        userViewModel.postPayWeChat(vipConfigId)
                    } else {
                        //支付宝支付创建订单
                        userViewModel.postPayAli(vipConfigId)
                    }
                }

            })
            view.asCustom(mDialog).show()
        }
        // Each card click sets vipType and swaps the three backgrounds. It changes vipConfigId
        // only if vipConfigList has an entry at that index; otherwise the previous id remains.
        findViewById<LinearLayout>(R.id.vip_one).setOnClickListener {
            vipType = 0
            if (vipConfigList.size>0)
                vipConfigId = vipConfigList[0].id
            findViewById<LinearLayout>(R.id.vip_two).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_three).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_one).setBackgroundResource(R.drawable.bg_gradient_vipsel)
        }
        findViewById<LinearLayout>(R.id.vip_two).setOnClickListener {
            vipType = 1
            if (vipConfigList.size>1)
                vipConfigId = vipConfigList[1].id
            findViewById<LinearLayout>(R.id.vip_one).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_three).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_two).setBackgroundResource(R.drawable.bg_gradient_vipsel)
        }
        findViewById<LinearLayout>(R.id.vip_three).setOnClickListener {
            vipType = 2
            if (vipConfigList.size>2)
                vipConfigId = vipConfigList[2].id
            findViewById<LinearLayout>(R.id.vip_two).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_one).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_three).setBackgroundResource(R.drawable.bg_gradient_vipsel)
        }
    }

    override fun initData() {
        // Cached avatar, name and id from local storage are shown first; the price response later
        // overwrites the name and id with server values.
        Glide.with(this)
                .load(getLocStr("user_avatar", ""))
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.vip_avatar))
        findViewById<TextView>(R.id.vip_name).text = getLocStr("user_name", "")
        findViewById<TextView>(R.id.vip_id).text = "ID：" + getLocInt("user_id", 0)
        // This request drives the vipPriceInfo observer set up in initView.
        userViewModel.getVipPriceInfo_2()
    }

    override fun rightClick() {
        startActivity(Intent(this, CommonWebActivity::class.java).putExtra("web_url", "https://static.example/user/vipFunction/userVipFunction.html"))
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialized while the activity is constructed, so handleMessage runs on the main thread.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)

                    val resultStatus = payResult.resultStatus
// 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToastMsg("支付成功")
                        // Success broadcasts RefreshVipState to other subscribers and fetches the
                        // price info again, which re-runs the vipPriceInfo observer to refresh the
                        // card.
                        EventBus.getDefault().post(RefreshVipState())
                        userViewModel.getVipPriceInfo_2()


                    } else {
// 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(payResult.resultStatus, "6001")) {
                            showToastMsg("已取消支付")
                        } else {
                            showToastMsg("支付失败:$payResult")
                        }

                    }
                }
            }
        }
    }
    /**
     * Start time in milliseconds for the 2000 ms window checked in Event.
     */
    private var isWxPayCallBack: Long = 0

    // 微信支付成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(wxPayFinish: WxPayFinish) {
        // The event counts only when success is 1 and more than 2000 ms have passed since
        // isWxPayCallBack; any other event is dropped without a message.
        if (wxPayFinish.success == 1 && System.currentTimeMillis() - isWxPayCallBack > 2000) {
            showToastMsg("支付成功")
            EventBus.getDefault().post(RefreshVipState())
            userViewModel.getVipPriceInfo_2()

        }
    }

    /**
     * Unregisters from EventBus so a WxPayFinish event can no longer reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
