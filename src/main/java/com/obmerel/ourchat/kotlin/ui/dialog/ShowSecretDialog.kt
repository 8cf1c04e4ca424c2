/*
 * Shows a centered agreement popup whose text has two tappable ranges, each opening
 * CommonWebActivity with a web_url extra. Accepting dismisses the popup, stores accpet_deal as 1
 * in the default MMKV store and requests phone-state and storage permissions. Only when the host
 * is LogActivity does it first initialise push and call setAcceptDeal. Refusing opens a
 * CommonSecSureDialog whose confirm sends the task to the background.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.log.LogActivity
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.common.AppContext
import com.obmerel.ourchat.kotlin.ext.start

class ShowSecretDialog(private val mContext:Activity) : CenterPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_showsecret

    override fun onCreate() {
        super.onCreate()
        val textView = findViewById<TextView>(R.id.deal_content)
        val spanText = SpannableString(this.mContext.getString(R.string.secret_des))
        // The offsets 95–108 and 109–115 index into the secret_des string. If that text changes,
        // these ranges must be updated; SpannableString throws if an end passes the text length.
        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                val bundle = Bundle()
                bundle.putString("web_url", "https://app.example/web/userAgreement.html")
                mContext.start(CommonWebActivity::class.java, bundle)
            }

            // Paints the link in the theme color and removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.resources.getColor(R.color.ourtheme)
                ds.isUnderlineText = false
            }

        }, 95, 108, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                val bundle = Bundle()
                bundle.putString("web_url", "https://app.example/web/privilegeService.html")
                mContext.start(CommonWebActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.resources.getColor(R.color.ourtheme)
                ds.isUnderlineText = false
            }

        }, 109, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it they only render
        // in color.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spanText
        findViewById<TextView>(R.id.accept_btn).setOnClickListener {
            dismiss()
            // The smart cast allows setAcceptDeal on a LogActivity host; other hosts skip push
            // setup.
            if(mContext is LogActivity){
                AppContext.mContext.initPushSDK()
                mContext.setAcceptDeal()
            }

            // Code that reads this flag must use the same key spelling, accpet_deal.
            MMKV.defaultMMKV().encode("accpet_deal", 1)
            // The subscribe block does nothing with the result, so acceptance does not depend on
            // the permissions being granted.
            RxPermissions(mContext).request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {

            }
        }

        findViewById<TextView>(R.id.refuse_btn).setOnClickListener {
            XPopup.Builder(context)
                .asCustom(CommonSecSureDialog(
                    mContext,
                    "不同意协议则Ourchat无法为你提供服务，是否确定退出？",
                    object : CommonSecSureDialog.ClickListener{
                        // The agreement popup was not dismissed on refuse, so cancelling leaves it
                        // on screen.
                        override fun cancel() {

                        }

                        override fun sure() {
                            // Moves the whole task to the background instead of finishing the
                            // activity.
                            mContext.moveTaskToBack(true)
                        }

                    },
                    cancelTxt = "退出应用"
                )).show()

        }
    }
}
