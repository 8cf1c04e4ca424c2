/*
 * Shows a centred send-confirm box with the recipients' avatars, their name, the shared content
 * and an editable note that starts filled in. Sure passes the trimmed note on; cancel passes
 * nothing.
 */
package com.obmerel.ourchat.kotlin.ui.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ext.canshow
import com.obmerel.ourchat.kotlin.ext.dp2Px

/**
 * 分享确认弹窗: whom it goes to (their avatars and name; type 1 sends to each of several), what is
 * shared (content, hidden when empty) and a note, first set to note. Sure hands the note on.
 */
class ShareMsgDialog(
    private val mContext: Activity,
    private val type: Int,
    private val avatars: List<String>,
    private val name: String,
    private val content: String,
    private val note: String,
    private val callBack: EditCallBack
) : CenterPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_share_msg

    override fun onCreate() {
        super.onCreate()
        // Type 1 titles the box for sending to each recipient separately; any other type uses the
        // single-recipient title.
        findViewById<TextView>(R.id.sharemsg_title).text = if (type == 1) "分别发送给：" else "发送给："
        avatars.forEach {
            val avatar = ImageView(mContext)
            avatar.setBackgroundResource(R.color.people_avatar_bg)
            // Each avatar is a 36 dp square with a placeholder background, added in list order. An
            // empty list adds no avatars.
            findViewById<LinearLayout>(R.id.sharemsg_avatars).addView(avatar, LinearLayout.LayoutParams(36f.dp2Px(), 36f.dp2Px()))
            Glide.with(mContext).load(it).into(avatar)
        }
        findViewById<TextView>(R.id.sharemsg_name).text = name
        findViewById<TextView>(R.id.sharemsg_content).text = content
        // Empty content removes the line instead of leaving a blank gap.
        findViewById<TextView>(R.id.sharemsg_content).canshow(content.isNotEmpty())
        val edit = findViewById<EditText>(R.id.sharemsg_edit)
        edit.setText(note)
        findViewById<TextView>(R.id.sharemsg_cancel).setOnClickListener {
            dismiss()
            callBack.cancel()
        }
        findViewById<TextView>(R.id.sharemsg_sure).setOnClickListener {
            dismiss()
            // The note is trimmed before it is passed on, so a note of only spaces arrives as an
            // empty string.
            callBack.sure(edit.text.toString().trim())
        }
    }

    /** Both are called after dismiss(). */
    interface EditCallBack {
        fun sure(content: String)
        fun cancel()
    }
}
