/*
 * Shows a centered popup with one text field for editing a value, prefilled with defContent and
 * hinted with defHint. onCreate wires the field, a clear icon and two buttons. Typing toggles the
 * clear icon and recolors the confirm label. Confirming checks the text against isCanEmpty and
 * minLen, then dismisses and passes it to ClickListener.sure. Cancel hides the keyboard, dismisses
 * and calls ClickListener.cancel. While typing, an input filter caps the length at maxLen, and
 * isSetDif picks which filter.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.utils.input.InputUtils
import com.obmerel.ourchat.kotlin.utils.keybord.keyBordUtil

/**
 * 修改内容
 */
class EditInfoDialog(
    private val mContext: Activity,
    private val title: String,
    private val clickListener: ClickListener,
    private val cancelTxt: String = "取消",
    private val sureTxt: String = "确定",
    private val titleColor: Int = Color.parseColor("#ff1f1f1f"),
    private val cancelColor: Int = Color.parseColor("#ff1f1f1f"),
    private val sureColor: Int = Color.parseColor("#ff1e6fff"),
    private val defContent: String = "",
    private val defHint: String = "",
    private val minLen: Int = 1,
    private val maxLen: Int = 24,
    private val isSetDif: Boolean = false,
    private val isCanEmpty: Boolean = false
) : CenterPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_editinfo

    override fun onCreate() {
        super.onCreate()
        val editText = findViewById<EditText>(R.id.edit_content)

        val del: ImageView = findViewById(R.id.edit_del)
        val cancel = findViewById<TextView>(R.id.edit_cancel)
        val sure = findViewById<TextView>(R.id.edit_sure)

        editText.hint = defHint
        editText.setText(defContent)
        // Puts the cursor after the prefilled text, so typing appends instead of inserting at the
        // start.
        editText.setSelection(editText.text.toString().length)
        // The clear icon starts visible only when there is prefilled text; the watcher below
        // handles later changes.
        if (editText.text.toString().isNotEmpty()){
            del.visibility = View.VISIBLE
        }else{
            del.visibility = View.GONE
        }
        // With isSetDif the limit comes from InputUtils.lengthResult(maxLen); otherwise
        // LengthFilter caps the char count at maxLen, 24 by default. Assigning filters replaces
        // any filters set in the layout.
        if (isSetDif){
            editText.filters = arrayOf(InputUtils.lengthResult(maxLen))
        }else{
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLen))
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as empty because chars up to the space code are
                // trimmed. So "  " hides the clear icon and greys the confirm label, unless
                // isCanEmpty permits empty input.
                if (charSequence.toString().trim { it <= ' ' } != ""){
                    del.visibility = View.VISIBLE
                    sure.setTextColor(Color.parseColor("#1E6FFF"))
                }else{
                    del.visibility = View.GONE
                    if (isCanEmpty){
                        sure.setTextColor(Color.parseColor("#1E6FFF"))
                    }else{
                        sure.setTextColor(Color.parseColor("#999999"))
                    }
                }
            }
        })
        del.setOnClickListener {
            // Setting empty text fires onTextChanged, which also resets the confirm color.
            editText.setText("")
            editText.requestFocus()
            it.visibility = View.GONE
        }

        findViewById<TextView>(R.id.editinfo_title)?.let {
            it.text = title
            it.setTextColor(titleColor)
        }

        cancel?.let {
            it.text = cancelTxt
            it.setTextColor(cancelColor)
            it.setOnClickListener {
                // Hides the keyboard first, so it does not stay open after the popup closes.
                keyBordUtil.hideSoftInput(it.context, editText)
                dismiss()
                clickListener.cancel()
            }
        }

        sure?.let {
            it.text = sureTxt
            it.setTextColor(sureColor)
            it.setOnClickListener {
                keyBordUtil.hideSoftInput(it.context,editText)
                // With isCanEmpty, the raw text is passed through with no empty or minLen check.
                // Refused text keeps the dialog open, so it can be corrected.
                if (isCanEmpty){
                    dismiss()
                    clickListener.sure(editText.text.toString())
                }else{
                    // The blank check trims, but the length check and the value passed on use the
                    // untrimmed text. So " ab " with minLen 3 passes as length 4.
                    if (editText.text.toString().trim { it <= ' ' } != "") {
                        // A minLen of 0 or less skips the length check, so any non-blank text is
                        // accepted.
                        if (minLen > 0) {
                            if (editText.text.toString().length >= minLen) {
                                dismiss()
                                clickListener.sure(editText.text.toString())
                            }else{
                                "内容不能小于${minLen}个字符长度".toast()
                            }
                        }else{
                            dismiss()
                            clickListener.sure(editText.text.toString())
                        }
                    }else{
                        "输入内容不能为空".toast()
                    }
                }

            }
        }
    }

    /**
     * Callback for the two buttons. Each method runs after dismiss, and sure receives the field
     * text as typed.
     */
    interface ClickListener {

        fun cancel()

        fun sure(content: String)

    }


}
