/*
 * Collects a phone number and a country calling code, then asks LogRegViewModel either whether the
 * number is registered or to send a code, and moves on to CodeInputActivity with an "sms_type"
 * value in the bundle. An incoming "sms_type" of 3 puts the screen into a change-number mode with
 * its own title, a back control, no agreement row, swipe-back, plain finish on back, and a
 * sendCode request instead of loginIsReg. The text watcher and the area picker result set
 * isCanNext, which gates the next button together with isAcceptDeal. The stored "accpet_deal" flag
 * seeds isAcceptDeal and decides in onResume whether the privacy dialog blocks the screen.
 * LiveData observers registered in initView turn the view model's response codes into navigation,
 * toasts or dialogs.
 */
package com.obmerel.ourchat.kotlin.activity.log

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.ourchat.base.common.BaseActivity
import com.tencent.qcloud.tim.uikit.ui.CommonTipDialog
import com.tencent.qcloud.tim.uikit.utils.keybord.KeyBordUtils
import com.yiang.phoneareacode.AreaCodeModel
import com.yiang.phoneareacode.SelectPhoneCode
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.ext.dp2px
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.log
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.ShowSecretDialog
import com.obmerel.ourchat.kotlin.ui.popup.BubbleUserDealPopup
import com.obmerel.ourchat.kotlin.utils.aop.SingleClick
import com.obmerel.ourchat.kotlin.utils.keybord.keyBordUtil
import com.obmerel.ourchat.kotlin.viewmodel.LogRegViewModel
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.util.Locale

class LogActivity : BaseActivity() {
    /**
     * Calling code without the leading "+". It starts as "86", is replaced in initView by the code
     * libphonenumber gives for the device locale, and is replaced again by the area picker result.
     */
    private var currentCode: String = "86"
    /**
     * 1 when the typed number passes the current length rule, 0 otherwise; onClick sends no
     * request unless it is 1.
     */
    private var isCanNext = 0
    private lateinit var logRegViewModel: LogRegViewModel
    val TAG = "LogActivity"
    /**
     * 0 for calling code "86" and 1 for any other code; it is set only in onActivityResult, where
     * it picks the length rule.
     */
    private var areaType = 0
    /**
     * In-memory agreement state: 1 means checked. The check icon toggles it and setAcceptDeal sets
     * it, but neither writes it back to "accpet_deal".
     */
    private var isAcceptDeal = 0
    /**
     * Holds the privacy dialog so repeated onResume calls show the same popup instead of building
     * a new one each time.
     */
    private var basePopupView: BasePopupView? = null
    override fun setRes() {
        setRes(R.layout.activity_login)
    }

    override fun initData() {

    }

    override fun initView() {
        // Shifts login_parent below the status bar; the !! throws if BaseActivity has no immersion
        // bar at this point.
        getMImmersionBar()!!.titleBarMarginTop(findViewById<RelativeLayout>(R.id.login_parent)).init()
        val face: Typeface = Typeface.createFromAsset(
            assets,
            "fonts/PingFang-SC-Medium.otf"
        )
        findViewById<TextView>(R.id.login_title).typeface = face
        // Change-number mode: replaces the title and shows the back control inputcode_back.
        if (intent.extras?.getInt("sms_type", 0) == 3) {
            findViewById<TextView>(R.id.login_title).text = "输入您的新电话号码"
            show(findViewById<RelativeLayout>(R.id.inputcode_back))
        }
        logRegViewModel = ViewModelProvider(this).get(LogRegViewModel::class.java)
        // Code 2000 opens code entry with sms_type 2 in the normal flow, but in change-number mode
        // it only shows a toast and stays. Code 2001 opens sms_type 1, or sms_type 4 in
        // change-number mode. Code 2002 shows the server message in a dialog, or as a toast in
        // change-number mode. Any other code shows a toast.
        logRegViewModel.loginIsReg.observe(this) { httpNoData ->
            if (httpNoData.code == 2000) {
                if (intent.extras?.getInt("sms_type", 0) == 3) {
                    toast("该号码已被绑定")
                    return@observe
                }
                // In the normal flow only sms_type travels in the bundle, while the number and
                // zone go to local storage; initView reads "user_phone" back to prefill the field
                // on the next visit.
                setLocStr("user_phone", findViewById<EditText>(R.id.login_inputphone).text.toString())
                setLocStr("user_zone", currentCode)
                val bundle = Bundle()
                bundle.putInt("sms_type", 2)
                start(this, CodeInputActivity::class.java, bundle)
            } else if (httpNoData.code == 2001) {
                if (intent.extras?.getInt("sms_type", 0) == 3) {
                    // In change-number mode the number and zone travel in the bundle instead,
                    // local storage is left as it is, and this screen finishes.
                    var bundle = Bundle()
                    bundle.putInt("sms_type", 4)
                    bundle.putString("phone", findViewById<EditText>(R.id.login_inputphone).text.toString())
                    bundle.putString("zone", currentCode)
                    start(this, CodeInputActivity::class.java, bundle)
                    finish()
                    return@observe
                }
                setLocStr("user_phone", findViewById<EditText>(R.id.login_inputphone).text.toString())
                setLocStr("user_zone", currentCode)
                val bundle = Bundle()
                bundle.putInt("sms_type", 1)
                start(this, CodeInputActivity::class.java, bundle)
            } else if (httpNoData.code == 2002) {
                if (intent.extras?.getInt("sms_type", 0) == 3) {
                    toast(httpNoData.message)
                    return@observe
                }
                XPopup.Builder(this)
                    .asCustom(CommonTipDialog(this, httpNoData.message, "好的", object : CommonTipDialog.CommonTipCallBack {
                        override fun sure() {

                        }
                    }
                    )).show()

            } else {
                toast(httpNoData.message)
            }
        }
        // In the shown code, sendCode is requested only from change-number mode. On success it
        // opens code entry with sms_type 4 plus phone and zone, then closes this screen.
        logRegViewModel.sendCode.observe(this) { httpNoData ->
            if (httpNoData.code == 2000) {
                toast("发送验证码成功")
                val bundle = Bundle()
                bundle.putInt("sms_type", 4)
                bundle.putString("phone", findViewById<EditText>(R.id.login_inputphone).text.toString())
                bundle.putString("zone", currentCode)
                start(this, CodeInputActivity::class.java, bundle)
                finish()
            } else {
                toast(httpNoData.message)
            }
        }
        // Keeps login_btn above the soft keyboard; the normal-mode variant also passes the
        // agreement row dealgou_parent so it can move with the button.
        if (intent.extras?.getInt("sms_type", 0) == 3) {
            keyBordUtil.buttonBeyondKeyboardLayout(this,findViewById<ConstraintLayout>(R.id.scroll_parent),findViewById<Button>(R.id.login_btn))
        }else{
            keyBordUtil.buttonBeyondKeyboardLayoutAdd(this,findViewById<ConstraintLayout>(R.id.scroll_parent),findViewById<Button>(R.id.login_btn),findViewById<LinearLayout>(R.id.dealgou_parent),0)
        }
        findViewById<EditText>(R.id.login_inputphone)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    // Blank or whitespace-only text hides the clear icon and disables the button.
                    if (s.toString().trim() != ""
                        && s.toString().trim().length > 0
                    ) {

                    findViewById<ImageView>(R.id.login_delphone).setVisibility(View.VISIBLE)

                    // Whatever the country, the watcher needs at least 6 characters after
                    // trimming: "12345" disables the button and "123456" enables it. This replaces
                    // the per-country rule from onActivityResult on the next keystroke.
                    if (findViewById<EditText>(R.id.login_inputphone).text.toString().trim { it <= ' ' }.length >= 6) {
                        isCanNext = 1
                        findViewById<Button>(R.id.login_btn)
                            .setTextColor(
                                getResources().getColorStateList(R.drawable.btn_font_style)
                            )
                        findViewById<Button>(R.id.login_btn)
                            .setBackgroundResource(R.drawable.bg_btn_enable)
                    } else {
                        isCanNext = 0
                        findViewById<Button>(R.id.login_btn).setTextColor(Color.parseColor("#C2C2C2"))
                        findViewById<Button>(R.id.login_btn).setBackgroundResource(R.drawable.bg_btn_disable)
                    }
                } else {
                    isCanNext = 0
                    findViewById<ImageView>(R.id.login_delphone).setVisibility(View.GONE)
                    findViewById<Button>(R.id.login_btn).setTextColor(Color.parseColor("#C2C2C2"))
                    findViewById<Button>(R.id.login_btn).setBackgroundResource(R.drawable.bg_btn_disable)
                }
            }

            override fun afterTextChanged(s: Editable) {}

        })

        // The watcher is already attached, so setting a saved number of 6 or more characters here
        // enables the button at once; the cursor is then placed at the end of the text.
        if (intent.extras?.getInt("sms_type", 0) != 3) {
            findViewById<EditText>(R.id.login_inputphone).setText(getLocStr("user_phone", ""))
            findViewById<EditText>(R.id.login_inputphone)
                .setSelection(findViewById<EditText>(R.id.login_inputphone).text.toString().length)
        }

        // The spans cover character offsets 2 to 6 and 7 to 11 of the accept_deal string, so they
        // must line up with the two document titles in every translation of that resource. Each
        // span opens its page in CommonWebActivity through the "web_url" extra.
        val accepString = SpannableString(getString(R.string.accept_deal))
        accepString.setSpan(
            object : ClickableSpan() {
                override fun onClick(p0: View) {
                    val bundle = Bundle()
                    bundle.putString("web_url", "https://app.example/web/userAgreement.html")
                    start(this@LogActivity, CommonWebActivity::class.java, bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.ourtheme)
                    ds.isUnderlineText = true
                }
            }, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        accepString.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                val bundle = Bundle()
                bundle.putString("web_url", "https://app.example/web/privilegeService.html")
                start(this@LogActivity, CommonWebActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.ourtheme)
                ds.isUnderlineText = true
            }
        }, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        findViewById<TextView>(R.id.dealgou_txt).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.dealgou_txt).setText(accepString)

        log(TAG + " country:" + Locale.getDefault().country)
        log(TAG + " displayCountry:" + Locale.getDefault().displayCountry)
        log(TAG + " displayLanguage:" + Locale.getDefault().displayLanguage)
        log(TAG + " displayName:" + Locale.getDefault().displayName)
        log(TAG + " displayScript:" + Locale.getDefault().displayScript)
        log(TAG + " displayVariant:" + Locale.getDefault().displayVariant)
        // Shows the locale's country name; the number label briefly shows the default "+86" until
        // the lookup below replaces it.
        findViewById<TextView>(R.id.login_zone_title).text= Locale.getDefault().displayCountry
        findViewById<TextView>(R.id.login_zone_number).text="+"+ currentCode

        val phoneNumberUtil = PhoneNumberUtil.createInstance(this)
        // getCountryCodeForRegion maps a two-letter region such as "US" to 1. For a region that
        // libphonenumber does not know it returns 0, so the label would read "+0".
        currentCode = phoneNumberUtil.getCountryCodeForRegion(Locale.getDefault().country).toString()
        log(TAG+" currentCode:"+currentCode)
        findViewById<TextView>(R.id.login_zone_number).text="+"+ currentCode
        if (intent.extras?.getInt("sms_type", 0) == 3) {
            hide(findViewById<LinearLayout>(R.id.dealgou_parent))
        }

        // Restores the agreement state saved by earlier sessions; with 1 the check icon starts
        // selected.
        isAcceptDeal = getLocInt("accpet_deal", 0)

        if (getLocInt("accpet_deal", 0) == 1) {
            findViewById<ImageView>(R.id.dealgou_icon).setImageResource(R.mipmap.icon_selection_selected_12)
        }
        // Routes clicks on these ids to onClick below.
        setOnClickListener(R.id.login_zone, R.id.login_zone_number, R.id.login_next, R.id.login_delphone,R.id.dealgou_icon,R.id.login_return)
    }

    override fun onResume() {
        super.onResume()


        // If the agreement was never stored as accepted, the privacy dialog appears 800 ms later
        // and cannot be closed by an outside tap or by back. Otherwise the number field takes
        // focus and the keyboard opens.
        if(getLocInt("accpet_deal", 0)==0) {
            findViewById<EditText>(R.id.login_inputphone).postDelayed({

                if (basePopupView == null) {
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(ShowSecretDialog(this)).also { basePopupView = it }
                }
                basePopupView?.show()

            }, 800)
        }else{
            findViewById<EditText>(R.id.login_inputphone).requestFocus()

            keyBordUtil.showSoftInput(this,findViewById<EditText>(R.id.login_inputphone))
        }
    }

    /**
     * Marks the agreement accepted and checks the icon, then focuses the field and opens the
     * keyboard after 800 ms. It writes nothing to storage itself.
     */
    fun setAcceptDeal(){
        isAcceptDeal=1
        findViewById<ImageView>(R.id.dealgou_icon).setImageResource(R.mipmap.icon_selection_selected_12)
        findViewById<EditText>(R.id.login_inputphone).postDelayed({
            findViewById<EditText>(R.id.login_inputphone).requestFocus()
            KeyBordUtils.showSoftInput(this, findViewById<EditText>(R.id.login_inputphone))
        },800)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Swipe-back is allowed only in change-number mode, the same mode in which onBackPressed
     * finishes instead of backgrounding the task.
     */
    override fun isSupportSwipeBack(): Boolean {
        return intent.extras?.getInt("sms_type", 0) == 3
    }


    @SingleClick
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.getId()) {
            R.id.login_zone, R.id.login_zone_number -> showCountryList()
            // Toggles only the in-memory flag and the icon; the stored "accpet_deal" value stays
            // as it was.
            R.id.dealgou_icon -> {
            if(isAcceptDeal==1){
                isAcceptDeal=0
                findViewById<ImageView>(R.id.dealgou_icon).setImageResource(R.mipmap.icon_selection_unselected_12)
                }else{
                isAcceptDeal=1
                findViewById<ImageView>(R.id.dealgou_icon).setImageResource(R.mipmap.icon_selection_selected_12)
              }
                }
            R.id.login_next -> {
                // Change-number mode skips the agreement check because its row is hidden. This
                // branch is already mode 3, so the inner test passes and sendCode runs with type
                // 4; when isCanNext is 0, nothing happens.
                if(intent.extras?.getInt("sms_type", 0) == 3){
                    if (isCanNext == 1) {
                        val phoneNumber = Phonenumber.PhoneNumber()
                        // toLong() throws NumberFormatException for text that is not a plain
                        // integer, such as "123 456", so the field must hold digits only.
                        phoneNumber.setNationalNumber(findViewById<EditText>(R.id.login_inputphone).text.toString().toLong())
                        phoneNumber.setCountryCode(currentCode.toInt())
                        if (intent.extras?.getInt("sms_type", 0) == 3) {
                            logRegViewModel.sendCode(findViewById<EditText>(R.id.login_inputphone).text.toString(),currentCode,4)

                            return
                        }else{
                            logRegViewModel.loginIsReg(findViewById<EditText>(R.id.login_inputphone).text.toString(),currentCode)


                        }
                    }
                    return

                }

                // Normal mode: with the agreement checked, control falls through to the
                // registration check; otherwise the agreement row shakes and a hint appears.
                if (isCanNext == 1) {
                    if(isAcceptDeal==1){

                    } else{
                        //执行抖动
                        val shakeAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.dealgou_parent), "translationX", 0f, 50f, -50f,0f)
                        // The translationX keyframes 0, 50, -50, 0 over 400 ms move the row 50 px
                        // right, then 50 px left, then back to rest.
                        shakeAnimator.duration = 400L
                        shakeAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {

                            }

                            override fun onAnimationEnd(p0: Animator) {

                            // The hint bubble is anchored to the check icon, offset by -15 dp
                            // horizontally and 6 dp vertically, and dismissed after 3000 ms.
                            XPopup.Builder(this@LogActivity)
                                .hasShadowBg(false)
                                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftBottom)
                                .atView(findViewById<ImageView>(R.id.dealgou_icon))
                                .offsetX(dp2px(this@LogActivity,-15f).toInt())
                                 .offsetY(dp2px(this@LogActivity,6f).toInt())
                                .asCustom(BubbleUserDealPopup(this@LogActivity))
                                .show().delayDismiss(3000L)
                            }

                            override fun onAnimationCancel(p0: Animator) {

                            }

                            override fun onAnimationRepeat(p0: Animator) {

                            }

                        })
                        shakeAnimator.start()

                        // Returning here keeps any request from being sent while the agreement is
                        // unchecked.
                        return
                    }
                    val phoneNumber = Phonenumber.PhoneNumber()
                    phoneNumber.setNationalNumber(findViewById<EditText>(R.id.login_inputphone).text.toString().toLong())
                    phoneNumber.setCountryCode(currentCode.toInt())



                    // The answer arrives through the loginIsReg observer registered in initView,
                    // which decides the next screen.
                    logRegViewModel.loginIsReg(findViewById<EditText>(R.id.login_inputphone).text.toString(),currentCode)


                }
            }
            // Clearing the text fires the watcher, which hides this clear icon and disables the
            // button.
            R.id.login_delphone -> {
                findViewById<EditText>(R.id.login_inputphone).setText("")
                findViewById<EditText>(R.id.login_inputphone).requestFocus()
            }
            R.id.login_return -> { finish()}
        }
    }


    /**
     * Launches the area-code picker; the chosen AreaCodeModel comes back through onActivityResult
     * under the "AreaCodeModel" extra.
     */
    private fun showCountryList() {
        SelectPhoneCode.with(this)
            .setTitle("选择地区") //设置标题文字
            .setStickHeaderColor("#FFFFFF") //设置悬停头部背景色 以#开头
            .setTitleBgColor("#FFFFFF") //设置title背景色，以#开头
            .setTitleTextColor("#333333") //设置title文字颜色，以#开头
            .select()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data is handled, whatever the requestCode. The non-null cast
        // below throws if the extra is missing or is not an AreaCodeModel.
        if (resultCode  == resultCode && data != null) {
            val sel =
                data.getSerializableExtra("AreaCodeModel") as AreaCodeModel
            currentCode = sel.tel
            findViewById<TextView>(R.id.login_zone_number).text="+"+ currentCode
            findViewById<TextView>(R.id.login_zone_title).text= sel.name
            // Code "86" requires exactly 11 trimmed characters, while other codes accept 7 to 11.
            // For example, a 10-digit number is disabled under +86 but enabled under +1.
            areaType = if (currentCode == "86") {
                0
            } else {
                1
            }
            if (areaType == 0) {
                if (findViewById<EditText>(R.id.login_inputphone).text.toString().trim { it <= ' ' }.length == 11) {
                    isCanNext = 1
                    findViewById<Button>(R.id.login_btn).setTextColor(getResources().getColorStateList(R.drawable.btn_font_style))
                    findViewById<Button>(R.id.login_btn).setBackgroundResource(R.drawable.bg_btn_enable)
                } else {
                    isCanNext = 0
                    findViewById<Button>(R.id.login_btn).setTextColor(Color.parseColor("#C2C2C2"))
                    findViewById<Button>(R.id.login_btn).setBackgroundResource(R.drawable.bg_btn_disable)
                }
            } else {
                if (findViewById<EditText>(R.id.login_inputphone).text.toString().trim { it <= ' ' }.length in 7..11) {
                    isCanNext = 1
                    findViewById<Button>(R.id.login_btn).setTextColor(getResources().getColorStateList(R.drawable.btn_font_style))
                    findViewById<Button>(R.id.login_btn).setBackgroundResource(R.drawable.bg_btn_enable)
                } else {
                    isCanNext = 0
                    findViewById<Button>(R.id.login_btn).setTextColor(Color.parseColor("#C2C2C2"))
                    findViewById<Button>(R.id.login_btn).setBackgroundResource(R.drawable.bg_btn_disable)
                }
            }
        }
    }



    /**
     * In the normal flow, back sends the whole task to the background and keeps this screen as it
     * is; in change-number mode it simply finishes.
     */
    override fun onBackPressed() {
        if (intent.extras?.getInt("sms_type", 0) != 3) {
            moveTaskToBack(true)
        }else{
            finish()
        }
    }
}
