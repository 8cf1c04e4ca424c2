/*
 * Lets the user switch three group permissions on or off: sending messages, inviting friends and
 * editing group info. Each switch starts from an int extra of the launching intent, where 0 shows
 * as checked. Each change by the user calls GroupViewModel.editGroupPermission with 0 for checked
 * and 1 for unchecked. One observer on the view model's edit-permission result handles every
 * reply: on success it posts a RefreshGroupPer event and a toast, otherwise it shows the server
 * message and turns the affected switch back.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.GroupPermissionEdit
import com.obmerel.ourchat.java.event.RefreshGroupPer
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.viewmodel.GroupViewModel
import org.greenrobot.eventbus.EventBus

class GroupPercontrolActivity : BaseTitleBarActivity() {

    private lateinit var groupViewModel: GroupViewModel
    private var groupId: String = ""
    /** Set while a refused change turns its switch back, so that sends no change of its own. */
    private var reverting = false

    override fun setRes() {
        setRes(R.layout.activity_group_percontrol)
    }

    override fun initData() {

    }

    override fun initView() {
        titlebar_title.text = "权限控制"
        // The !! throws if the activity is started without a groupId extra.
        groupId = intent.getStringExtra("groupId")!!

        groupViewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
        groupViewModel.getGroupEditPermission().observe(this, object : Observer<HttpWithData<GroupPermissionEdit>> {
            override fun onChanged(it: HttpWithData<GroupPermissionEdit>?) {
                // Only code 2000 counts as success, and it!! throws if a null result is emitted.
                if (it!!.code == 2000) {
                    // All three values are posted as received, including any that are -1.
                    EventBus.getDefault().post(RefreshGroupPer(it.data.sendMsg, it.data.inviteFri, it.data.editInfo))
                    // A value of -1 marks a field as untouched, so only the first other field,
                    // checked in the order send, invite, edit, picks the toast; 0 means the
                    // permission was turned on.
                    if (it.data.sendMsg != -1) {
                        toast(if (it.data.sendMsg == 0) "开启发送消息成功" else "关闭发送消息成功")
                    } else if (it.data.inviteFri != -1) {
                        toast(if (it.data.inviteFri == 0) "开启邀请成功" else "关闭邀请消息成功")
                    } else if (it.data.editInfo != -1) {
                        toast(if (it.data.editInfo == 0) "开启修改群信息消息成功" else "关闭修改群信息消息成功")
                    }
                } else {
                    toast(it.message)
                    // Revert the switch whose change was rejected
                    reverting = true
                    if (it.data.sendMsg != -1) {
                        // The reply carries the refused value, so sendMsg 1 (switched off) is
                        // refused and the switch returns to checked.
                        findViewById<SwitchCompat>(R.id.sendmsg_switch).isChecked = it.data.sendMsg == 1
                    } else if (it.data.inviteFri != -1) {
                        findViewById<SwitchCompat>(R.id.invitefriend_switch).isChecked = it.data.inviteFri == 1
                    } else if (it.data.editInfo != -1) {
                        findViewById<SwitchCompat>(R.id.editprofile_switch).isChecked = it.data.editInfo == 1
                    }
                    reverting = false
                }
            }
        })

        // The checked state is set before the listener is attached, so this initial value sends no
        // request.
        findViewById<SwitchCompat>(R.id.sendmsg_switch).isChecked = intent.getIntExtra("send_msg", 0) == 0
        findViewById<SwitchCompat>(R.id.sendmsg_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // A checked switch maps to 0 and an unchecked one to 1.
                if (!reverting) groupViewModel.editGroupPermission(groupId, if (p1) 0 else 1)
            }
        })

        findViewById<SwitchCompat>(R.id.invitefriend_switch).isChecked = intent.getIntExtra("invite_friend", 0) == 0
        findViewById<SwitchCompat>(R.id.invitefriend_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                if (!reverting) groupViewModel.editGroupPermission(groupId, inviteFri = if (p1) 0 else 1)
            }
        })

        findViewById<SwitchCompat>(R.id.editprofile_switch).isChecked = intent.getIntExtra("edit_info", 0) == 0
        findViewById<SwitchCompat>(R.id.editprofile_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                if (!reverting) groupViewModel.editGroupPermission(groupId, editInfo = if (p1) 0 else 1)
            }
        })
    }
}
