/*
 * Runs the screen where a six-digit verification code is typed one digit per box, then sent to
 * LogRegViewModel once all six boxes are filled. What happens after a server reply depends on the
 * sms_type extra from the launching intent. initView creates the view model and registers LiveData
 * observers for code checks, phone binding, login, resending and the support mail address;
 * initData and the input handlers then trigger those requests. A 60-second CountDownTimer and the
 * isCanGetCode flag gate the resend button. The TextWatchers unlock the next box as one fills,
 * while deleting and the error resets lock boxes again.
 */
package com.obmerel.ourchat.kotlin.activity.log

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ourchat.base.common.ActivityManager
import com.ourchat.base.common.BaseActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.uikit.utils.keybord.KeyBordUtils
import com.tencent.qcloud.tuicore.TUILogin
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.tim.UserInfo
import com.obmerel.ourchat.kotlin.activity.MainActivity
import com.obmerel.ourchat.kotlin.activity.reg.PerfectInfoActivity
import com.obmerel.ourchat.kotlin.common.AppContext
import com.obmerel.ourchat.kotlin.entity.DataBack
import com.obmerel.ourchat.kotlin.entity.HttpData
import com.obmerel.ourchat.kotlin.entity.HttpNoData
import com.obmerel.ourchat.kotlin.ext.getLocStr
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.setLocInt
import com.obmerel.ourchat.kotlin.ext.setLocStr
import com.obmerel.ourchat.kotlin.ext.showsoft
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.aop.SingleClick
import com.obmerel.ourchat.kotlin.utils.keybord.keyBordUtil
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils
import com.obmerel.ourchat.kotlin.viewmodel.LogRegViewModel

class CodeInputActivity : BaseActivity() {

    /**
     * Gate for the resend button, read in onClick. It starts false and the timer starts in
     * initView, so resending is blocked for the first minute on screen.
     */
    private var isCanGetCode = false;
    /**
     * Created and started in initView and cancelled in onDestroy, so onDestroy relies on initView
     * having run.
     */
    private lateinit var codeGetTimer: CountDownTimer;
    /**
     * Set in initView and used by initData, so initData must run after initView.
     */
    private lateinit var logRegViewModel: LogRegViewModel;
    val TAG = "CodeInputActivity";


    override fun setRes() {
        setRes(R.layout.activity_inputcode);
    }


    override fun initView() {
        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.layout_parent)).init();
        // createFromAsset throws if the font file is missing from assets.
        findViewById<TextView>(R.id.inputcode_title).typeface = Typeface.createFromAsset(assets, "fonts/PingFang-SC-Medium.otf");

        // 60010 / 1000 gives 60 on the first tick, so the label starts at 60s rather than 59s.
        // start() on this same object is called again after each new code is sent.
        codeGetTimer = object : CountDownTimer(60010, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Set on every tick so the button stays locked for the whole countdown, including
                // after a restart from the sendCode observer.
                isCanGetCode = false;

                findViewById<Button>(R.id.repeat_code).setTextColor(Color.parseColor("#ff999999"));
                findViewById<Button>(R.id.repeat_code).setBackgroundResource(R.drawable.bg_btn_disable);

                // Whole seconds left, truncated. For example, 9400 ms remaining gives 9.
                val tip = (millisUntilFinished / 1000).toInt();
                if (tip != 0) {
                    // Every branch yields the plain decimal number, so 9 shows as "9s…" with no
                    // leading zero.
                    val second = when {
                        tip < 10 -> tip.toString();
                        tip == 60 -> "60";
                        else -> tip.toString()
                    }
                    findViewById<Button>(R.id.repeat_code).text = "${second}s后重新发送";
                } else {
                    isCanGetCode = true;
                    findViewById<Button>(R.id.repeat_code).setTextColor(resources.getColorStateList(R.drawable.btn_font_style));
                    findViewById<Button>(R.id.repeat_code).setBackgroundResource(R.drawable.bg_btn_enable);
                    findViewById<Button>(R.id.repeat_code).text = "重新发送";
                }
            }

            override fun onFinish() {
                isCanGetCode = true;
                findViewById<Button>(R.id.repeat_code).setTextColor(resources.getColorStateList(R.drawable.btn_font_style));
                findViewById<Button>(R.id.repeat_code).setBackgroundResource(R.drawable.bg_btn_enable);
                findViewById<Button>(R.id.repeat_code).text = "重新发送";
            }

        }.start();


        //初始化viewmodel
        logRegViewModel = ViewModelProvider(this).get(LogRegViewModel::class.java);
        //此处获取联系邮箱地址，以便获取不到验证码时使用
        logRegViewModel.getMailAddress.observe(this, object : Observer<HttpData> {
            override fun onChanged(data: HttpData?) {
                // The observer assumes a non-null payload. The address is stored only on code
                // 2000; otherwise any value saved earlier under mail_to is kept for the
                // cannot_getcode mail.
                if (data!!.code == 2000) {
                    setLocStr("mail_to", data.data);
                }
            }
        });

        //此处处理服务器校验验证码结果
        logRegViewModel.codeVertify.observe(this, object : Observer<HttpNoData> {
            override fun onChanged(data: HttpNoData?) {
                if (data!!.code == 2000) {
                    //登陆 注册 成功并进行数据处理
                    if (intent.extras?.getInt("sms_type", 0) == 1) {
                        val bundle = Bundle();
                        start(this@CodeInputActivity, PerfectInfoActivity::class.java, bundle);
                    } else if (intent.extras?.getInt("sms_type", 0) == 2) {
                        // Rebuilds the code from the six boxes in order. For example, boxes 1 to 6
                        // holding 4,0,7,1,9,2 give "407192", which is sent to login with the
                        // stored phone and zone.
                        val code = "${findViewById<EditText>(R.id.codeinput_one).text.toString().trim()}" +
                                "${findViewById<EditText>(R.id.codeinput_two).text.toString().trim()}" +
                                "${findViewById<EditText>(R.id.codeinput_three).text.toString().trim()}" +
                                "${findViewById<EditText>(R.id.codeinput_four).text.toString().trim()}" +
                                "${findViewById<EditText>(R.id.codeinput_five).text.toString().trim()}" +
                                "${findViewById<EditText>(R.id.codeinput_six).text.toString().trim()}";
                        logRegViewModel.login(getLocStr(this@CodeInputActivity, "user_phone", ""), getLocStr(this@CodeInputActivity, "user_zone", ""),
                            code, intent.extras?.getInt("sms_type", 0) ?: 0);
                    } else if (intent.extras?.getInt("sms_type", 0) == 3) {
                        val bundle = Bundle();
                        // Type 3 returns to LogActivity carrying the same type, and this screen
                        // closes.
                        bundle.putInt("sms_type", 3);
                        start(this@CodeInputActivity, LogActivity::class.java, bundle);
                        finish();
                    } else if (intent.extras?.getInt("sms_type", 0) == 4) {
                        // Type 4 takes the new number from the intent extras; the !! calls throw
                        // if phone or zone is absent. Subscribers to edit_phone receive the
                        // freshly stored phone.
                        setLocStr("user_phone", intent.extras!!.getString("phone")!!);
                        setLocStr("user_zone", intent.extras!!.getString("zone")!!);
                        LiveEventBus.get("edit_phone", DataBack::class.java)
                            .post(DataBack(getLocStr(this@CodeInputActivity, "user_phone", "")));
                        toast("手机号修改完成");
                        finish();
                    }
                } else if (data.code == 2001) {
                    // Goes from the last box to the first so that box one is handled last and ends
                    // up focused. The other boxes become unfocusable, which forces typing to
                    // restart at box one.
                    for (i in findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1 downTo 0) {
                        val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                        // Each setText fires the box's TextWatcher, which hides code_error. For
                        // that reason the label is made visible only after this loop.
                        text.setText("");
                        if (i == 0) {
                            text.isFocusable = true;
                            text.isFocusableInTouchMode = true;
                            text.requestFocus();
                            text.showsoft();
                        } else {
                            text.isFocusable = false;
                            text.isFocusableInTouchMode = false;
                        }
                    }
                    findViewById<TextView>(R.id.code_error).visibility = View.VISIBLE;
                    // Shakes the error label sideways, 50 px right, 50 px left and back to rest,
                    // over 400 ms.
                    val anima = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.code_error), "translationX",
                        0f, 50f, -50f, 0f)
                    anima.duration = 400;
                    anima.start();
                    findViewById<EditText>(R.id.codeinput_one).requestFocus();
                    KeyBordUtils.showSoftInput(this@CodeInputActivity, findViewById<EditText>(R.id.codeinput_one));
                } else {
                    toast(data.message);
                }
            }
        });
        //绑定手机时，验证验证码
        logRegViewModel.bindPhoneCodeVertify.observe(this) {
            if (it.code == 2000) {
                setLocStr("user_phone", intent.extras!!.getString("phone")!!);
                setLocStr("user_zone", intent.extras!!.getString("zone")!!);
                LiveEventBus.get("edit_phone", DataBack::class.java)
                    .post(DataBack(getLocStr(this@CodeInputActivity, "user_phone", "")));
                toast("手机号修改完成");
                finish();
            } else if (it.code == 2001) {
                // Same reset as the codeVertify 2001 case: the boxes are cleared from last to
                // first, only box one stays focusable, and code_error is shown after clearing so
                // the watchers cannot hide it again.
                for (i in findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1 downTo 0) {
                    val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                    text.setText("");
                    if (i == 0) {
                        text.isFocusable = true;
                        text.isFocusableInTouchMode = true;
                        text.requestFocus();
                        text.showsoft();
                    } else {
                        text.isFocusable = false;
                        text.isFocusableInTouchMode = false;
                    }
                }
                findViewById<TextView>(R.id.code_error).visibility = View.VISIBLE;
                val anima = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.code_error), "translationX",
                    0f, 50f, -50f, 0f)
                anima.duration = 400;
                anima.start();
                findViewById<EditText>(R.id.codeinput_one).requestFocus();
                KeyBordUtils.showSoftInput(this@CodeInputActivity, findViewById<EditText>(R.id.codeinput_one));
            } else {
                toast(it.message);
            }
        }


        //登陆（注册）结果
        logRegViewModel.login.observe(this) {
            if (it.code == 2000) {
                // Hides the keyboard and removes focus from every box before the session data is
                // stored.
                keyBordUtil.hideSoftInput(this, findViewById<EditText>(R.id.codeinput_six));
                for (i in findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1 downTo 0) {
                    (findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText).clearFocus();
                }
                // Stores the login reply in local storage under the keys that other screens read,
                // such as user_phone and sign_token.
                setLocInt("user_id", it.data.userId);
                setLocStr("user_avatar", it.data.avatar);
                setLocStr("user_name", it.data.nickname);
                setLocStr("user_ourid", it.data.id);
                setLocStr("sign_token", it.data.token);
                setLocStr("tu_token", it.data.userSig);
                setLocStr("user_qrcode", it.data.qrCodePath);

                //将用户ID设置到userinfo里面
                UserInfo.getInstance().userId = "oc_${it.data.userId}";
                //将sig设置到userinfo里面
                UserInfo.getInstance().userSig = it.data.userSig;
                //登录
                TUILogin.login("oc_${it.data.userId}", it.data.userSig, object : V2TIMCallback {
                    override fun onSuccess() {
                        // Loading is hidden through runOnUiThread because this callback comes from
                        // the IM SDK rather than from a LiveData observer.
                        runOnUiThread {
                            LoadingUtils.hideLoading();
                        }
                        AppContext.mContext.getFreeUserId();
                        toast("登录成功");
                        UserInfo.getInstance().isAutoLogin = true;
                        // The activity stack call comes before MainActivity is launched with
                        // isFromLog set to 1.
                        ActivityManager.finishAllActivity();
                        val intent = Intent(this@CodeInputActivity, MainActivity::class.java);
                        intent.putExtra("isFromLog", 1);
                        this@CodeInputActivity.startActivity(intent);
                    }

                    override fun onError(errCode: Int, errInfo: String?) {
                        // On IM login failure the boxes are cleared and box one is focused, but
                        // the boxes' focusability is left as it was. The toast appends the SDK's
                        // errCode and errInfo to the failure text.
                        runOnUiThread {
                            LoadingUtils.hideLoading();
                            for (i in findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1 downTo 0) {
                                val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                                text.setText("");
                                if (i == 0) {
                                    text.requestFocus();
                                    text.showsoft();
                                }
                            }
                            findViewById<EditText>(R.id.codeinput_one).requestFocus();
                            KeyBordUtils.showSoftInput(
                                this@CodeInputActivity,
                                findViewById<EditText>(R.id.codeinput_one)
                            );
                            toast(getString(R.string.failed_login_tip) + ", errCode = $errCode, errInfo = $errInfo");

                        }

                    }

                });
            } else if (it.code == 2003) {
                // Code 2003 gets the same reset and shake as 2001, and the loading indicator is
                // hidden first.
                LoadingUtils.hideLoading();
                for (i in findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1 downTo 0) {
                    val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                    text.setText("");
                    if (i == 0) {
                        text.isFocusable = true;
                        text.isFocusableInTouchMode = true;
                        text.requestFocus();
                        text.showsoft();
                    } else {
                        text.isFocusable = false;
                        text.isFocusableInTouchMode = false;
                    }
                }
                findViewById<TextView>(R.id.code_error).visibility = View.VISIBLE;
                val anima = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.code_error), "translationX",
                    0f, 50f, -50f, 0f)
                anima.duration = 400;
                anima.start();
                findViewById<EditText>(R.id.codeinput_one).requestFocus();
                KeyBordUtils.showSoftInput(this@CodeInputActivity, findViewById<EditText>(R.id.codeinput_one));
            } else {
                // Any other code hides loading and shows the server's message.
                LoadingUtils.hideLoading();
                toast(it.message);
            }
        }
        //监听验证码获取
        logRegViewModel.sendCode.observe(this) {
            // On a successful send the error label is hidden, the boxes are emptied and box one is
            // focused. The timer then restarts, locking the resend button again.
            if (it.code == 2000) {
                toast("发送验证码成功");
                findViewById<TextView>(R.id.code_error).visibility = View.INVISIBLE;
                for (i in findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1 downTo 0) {
                    val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                    text.setText("");
                    if (i == 0) {
                        text.requestFocus();
                        text.showsoft();
                    }
                }
                findViewById<EditText>(R.id.codeinput_one).requestFocus();
                KeyBordUtils.showSoftInput(this@CodeInputActivity, findViewById<EditText>(R.id.codeinput_one));
                isCanGetCode = false;
                codeGetTimer.start();
            } else {
                toast(it.message);
            }
        }
        keyBordUtil.buttonBeyondKeyboardLayout(this, findViewById<LinearLayout>(R.id.scroll_parent), findViewById<TextView>(R.id.cannot_getcode));
        //设置电话
        if (intent.extras?.getInt("sms_type", 0) == 4) {
            findViewById<TextView>(R.id.zone_phone).text =
                "+${intent.extras!!.getString("zone")} ${intent.extras!!.getString("phone")}";
        } else {
            findViewById<TextView>(R.id.zone_phone).text =
                "+${getLocStr(this, "user_zone", "")} ${getLocStr(this, "user_phone", "")}"
        }
        // The container must hold only EditTexts, in the same order as codeinput_one to
        // codeinput_six; the casts here and elsewhere throw otherwise.
        for (i in findViewById<LinearLayout>(R.id.codeinput_container).children.toList().indices) {
            val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
            text.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any edit, including the clearing done by the reset loops, hides the error
                    // label.
                    findViewById<TextView>(R.id.code_error).visibility = View.INVISIBLE;
                    // Only non-empty input moves focus forward. Deleting produces empty text and
                    // is handled by dispatchKeyEvent instead.
                    if (s.toString().trim().isNotEmpty()) {
                        // The request is sent only when the last box changes and all six boxes
                        // hold text. Filling box six while an earlier box is empty does nothing.
                        if (i == findViewById<LinearLayout>(R.id.codeinput_container).childCount - 1) {
                            if (findViewById<EditText>(R.id.codeinput_one).text.toString().trim()
                                    .isNotEmpty() && findViewById<EditText>(R.id.codeinput_two).text.toString()
                                    .trim().isNotEmpty() && findViewById<EditText>(R.id.codeinput_three).text.toString()
                                    .trim().isNotEmpty() && findViewById<EditText>(R.id.codeinput_four).text.toString()
                                    .trim().isNotEmpty() && findViewById<EditText>(R.id.codeinput_five).text.toString()
                                    .trim().isNotEmpty() && findViewById<EditText>(R.id.codeinput_six).text.toString()
                                    .trim().isNotEmpty()
                            ) {
                                findViewById<EditText>(R.id.codeinput_six).clearFocus();
                                keyBordUtil.hideSoftInput(this@CodeInputActivity, findViewById(R.id.codeinput_six));
                                val code = "${findViewById<EditText>(R.id.codeinput_one).text.toString().trim()}" +
                                        "${findViewById<EditText>(R.id.codeinput_two).text.toString().trim()}" +
                                        "${findViewById<EditText>(R.id.codeinput_three).text.toString().trim()}" +
                                        "${findViewById<EditText>(R.id.codeinput_four).text.toString().trim()}" +
                                        "${findViewById<EditText>(R.id.codeinput_five).text.toString().trim()}" +
                                        "${findViewById<EditText>(R.id.codeinput_six).text.toString().trim()}"
                                // Type 2 logs in directly with the code. Type 4 checks the code
                                // against the number in the extras, and every other type goes
                                // through codeVertify with the stored phone and zone.
                                if (intent.extras?.getInt("sms_type", 0) == 2) {
                                    logRegViewModel.login(
                                        getLocStr(this@CodeInputActivity, "user_phone", ""),
                                        getLocStr(this@CodeInputActivity, "user_zone", ""),
                                        code,
                                        intent.extras?.getInt("sms_type", 0) ?: 0
                                    );
                                } else if (intent.extras?.getInt("sms_type", 0) == 4) {
                                    logRegViewModel.bindPhoneVertifyCode(
                                        intent.extras!!.getString("phone")!!,
                                        intent.extras!!.getString("zone")!!,
                                        code, intent.extras?.getInt("sms_type", 0) ?: 0
                                    )
                                } else {
                                    logRegViewModel.codeVertify(
                                        getLocStr(this@CodeInputActivity, "user_phone", ""),
                                        getLocStr(this@CodeInputActivity, "user_zone", ""),
                                        code,
                                        intent.extras?.getInt("sms_type", 0) ?: 0
                                    );
                                }
                            }
                        } else {
                            (findViewById<LinearLayout>(R.id.codeinput_container)
                                .getChildAt(i + 1) as EditText).apply {
                                // Unlocks the next box, moves the caret to its end and keeps the
                                // keyboard up, so each typed digit advances one box.
                                isFocusable = true;
                                isFocusableInTouchMode = true;
                                requestFocus();
                                setSelection(this.text.toString().length);
                                keyBordUtil.showSoftInput(this@CodeInputActivity, this);
                            }
                        }
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            });
            // Tapping or moving into a box also raises the keyboard.
            text.setOnFocusChangeListener { view, b ->
                if (b) {
                    keyBordUtil.showSoftInput(this@CodeInputActivity, view);
                }
            };
        }
        if (intent.extras?.getInt("sms_type", 0) == 3) {
            // For types 3 and 4 the error_phone view is hidden; for other types its layout default
            // is kept.
            findViewById<TextView>(R.id.error_phone).hide();
        } else if (intent.extras?.getInt("sms_type", 0) == 4) {
            findViewById<TextView>(R.id.error_phone).hide();
        }

        // The two numeric ids are routed together in onClick, where both close the screen.
        setOnClickListener(
            2131297114, 2131296823, R.id.repeat_code, R.id.cannot_getcode, R.id.codeinput_container,
            R.id.codeinput_one, R.id.codeinput_two, R.id.codeinput_three, R.id.codeinput_four,
            R.id.codeinput_five, R.id.codeinput_six
        )
    }


    override fun initData() {
        // Requests the support mail address; the reply is stored by the getMailAddress observer.
        logRegViewModel.getMailAddress();

        // Only type 3 sends a code as soon as the screen opens. For other types no send request is
        // made here.
        if (intent.extras?.getInt("sms_type", 0) == 3) {
            logRegViewModel.sendCode(
                getLocStr(this, "user_phone", ""),
                getLocStr(this, "user_zone", ""),
                intent.extras?.getInt("sms_type", 0) ?: 0
            );
        }
    }


    @SingleClick
    override fun onClick(v: View) {
        // The base class handles the click first; this method then adds its own routing by id.
        super.onClick(v)
        when (v.id) {
            2131296823, 2131297114 -> {
                finish();
            }
            R.id.repeat_code -> {

                // Taps while isCanGetCode is false are ignored. Type 4 sends to the number in the
                // extras, the rest to the stored number.
                if (isCanGetCode) {
                    if (intent.extras?.getInt("sms_type", 0) == 4) {
                        logRegViewModel.sendCode(
                            intent.extras!!.getString("phone")!!, intent.extras!!.getString("zone")!!,
                            intent.extras?.getInt("sms_type", 0) ?: 0
                        )
                    } else {
                        logRegViewModel.sendCode(
                            getLocStr(this, "user_phone", ""),
                            getLocStr(this, "user_zone", ""),
                            intent.extras?.getInt("sms_type", 0) ?: 0
                        );
                    }

                }
            }
            R.id.codeinput_container, R.id.codeinput_one, R.id.codeinput_two, R.id.codeinput_three,
            R.id.codeinput_four, R.id.codeinput_five, R.id.codeinput_six -> {
                // Tapping the row or any box raises the keyboard for whichever box holds focus. If
                // none is focused, nothing happens.
                for (i in findViewById<LinearLayout>(R.id.codeinput_container).children.toList().indices) {
                    val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                    if (text.isFocused) {
                        keyBordUtil.showSoftInput(this, text);
                        break;
                    }
                }
            }
            R.id.cannot_getcode -> {
                // mail_to is the value saved by the getMailAddress observer.
                val mailAdd = getLocStr("mail_to", "");
                val mailTo: MutableList<String> = arrayListOf(mailAdd);
                // The mail subject and body carry the number this screen was opened for: the
                // extras for type 4, the stored values otherwise. With no mail app nothing opens.
                if (intent.extras?.getInt("sms_type", 0) == 4) {
                    val subject =
                        "+${intent.extras!!.getString("zone")!!} ${intent.extras!!.getString("phone")!!} ，no code";
                    val text: String =
                        "My phone number is:\n\n+${intent.extras!!.getString("zone")!!} ${intent.extras!!.getString("phone")!!}\n\nI can't get an activation code for Ourchat\n\n";
                    val uri = Uri.parse("mailto:$mailAdd");//构造mailTo类型的uri
                    val emailIntent = Intent(Intent.ACTION_SENDTO, uri);//构造邮件应用
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo.toTypedArray());//设置邮件对方邮箱
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);//设置邮件标题
                    emailIntent.putExtra(Intent.EXTRA_TEXT, text);//设置邮件内容
                    if (emailIntent.resolveActivity(packageManager) != null) startActivity(emailIntent);//启动intent
                } else {
                    val subject =
                        "+${getLocStr("user_zone", "")} ${getLocStr("user_phone", "")} ，no code";
                    val text =
                        "My phone number is:\n\n+${getLocStr("user_zone", "")} ${getLocStr("user_phone", "")}\n\nI can't get an activation code for Ourchat\n\n";
                    val uri = Uri.parse("mailto:$mailAdd");//构造mailTo类型的uri
                    val emailIntent = Intent(Intent.ACTION_SENDTO, uri);//构造邮件应用
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo.toTypedArray());//设置邮件对方邮箱
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);//设置邮件标题
                    emailIntent.putExtra(Intent.EXTRA_TEXT, text);//设置邮件内容
                    if (emailIntent.resolveActivity(packageManager) != null) startActivity(emailIntent);//启动intent
                }
            }
        }
    }

    fun composeEmail(addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Handles the delete key on every action except ACTION_UP, then always passes the event on to
     * the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action != KeyEvent.ACTION_UP) {
                for (i in findViewById<LinearLayout>(R.id.codeinput_container).children.toList().indices) {
                    val text = findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i) as EditText;
                    if (text.isFocused) {
                        // For a box after the first, the box is emptied and locked, and focus
                        // moves back with the caret at the end. For example, with focus on box
                        // three, delete clears box three and focuses box two, whose digit stays
                        // until the next delete.
                        if (i > 0) {
                            text.setText("");
                            text.isFocusableInTouchMode = false;
                            text.isFocusable = false;
                            text.clearFocus();
                            (findViewById<LinearLayout>(R.id.codeinput_container).getChildAt(i - 1) as EditText).apply {
                                isFocusable = true;
                                isFocusableInTouchMode = true;
                                requestFocus();
                                setSelection(this.text.toString().length);
                                showsoft();
                            }
                        } else {
                            // On box one, the box is cleared, boxes two to six are locked, and
                            // focus stays on box one.
                            findViewById<EditText>(R.id.codeinput_one).setText("");
                            findViewById<EditText>(R.id.codeinput_two).isFocusable = false;
                            findViewById<EditText>(R.id.codeinput_two).isFocusableInTouchMode = false;
                            findViewById<EditText>(R.id.codeinput_three).isFocusable = false;
                            findViewById<EditText>(R.id.codeinput_three).isFocusableInTouchMode = false;
                            findViewById<EditText>(R.id.codeinput_four).isFocusable = false;
                            findViewById<EditText>(R.id.codeinput_four).isFocusableInTouchMode = false;
                            findViewById<EditText>(R.id.codeinput_five).isFocusable = false;
                            findViewById<EditText>(R.id.codeinput_five).isFocusableInTouchMode = false;
                            findViewById<EditText>(R.id.codeinput_six).isFocusable = false;
                            findViewById<EditText>(R.id.codeinput_six).isFocusableInTouchMode = false;

                            findViewById<EditText>(R.id.codeinput_one).isFocusable = true;
                            findViewById<EditText>(R.id.codeinput_one).isFocusableInTouchMode = true;
                            findViewById<EditText>(R.id.codeinput_one).requestFocus();
                            findViewById<EditText>(R.id.codeinput_one).showsoft();
                        }
                        break;
                    }
                }

            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        // The 800 ms delay lets the window settle before box one takes focus and the keyboard
        // opens. This runs on every resume, not only the first.
        findViewById<EditText>(R.id.codeinput_one).postDelayed({
            findViewById<EditText>(R.id.codeinput_one).requestFocus();
            KeyBordUtils.showSoftInput(this@CodeInputActivity, findViewById<EditText>(R.id.codeinput_one));
        }, 800);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer update the resend button after the screen
        // is destroyed.
        codeGetTimer.cancel();
    }

}
