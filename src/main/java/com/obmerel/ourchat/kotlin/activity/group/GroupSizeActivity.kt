/*
 * Shows a group's current member limit and lets the user upgrade it to the 500 tier (level 1) or
 * the 1000 tier (level 2). All figures come from the launching Intent's extras (groupScaleNum,
 * fiveHundredNum, thousandNum, groupUpStatus and groupId), and the locally stored is_vip flag
 * decides whether the tiers can be used or only lead to VipCenterActivity. Confirming a tier's
 * dialog calls GroupViewModel.increaseGroupSize, and the LiveData observer set up in initView
 * handles the reply by updating this screen and posting RefreshGroupSize on EventBus. The activity
 * registers with EventBus in initView and unregisters in onDestroy, and a RefreshVipState event
 * rebuilds both tier rows.
 */
package com.obmerel.ourchat.kotlin.activity.group

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lxj.xpopup.XPopup
import com.ourchat.base.common.BaseTitleBarActivity
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.event.RefreshGroupSize
import com.obmerel.ourchat.java.event.RefreshVipState
import com.obmerel.ourchat.kotlin.activity.user.VipCenterActivity
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.toast
import com.obmerel.ourchat.kotlin.ui.dialog.CommonSecSureDialog
import com.obmerel.ourchat.kotlin.viewmodel.GroupViewModel

import kotlinx.android.synthetic.main.activity_group_size.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupSizeActivity : BaseTitleBarActivity() {
    /**
     * Assigned in initView. The RefreshVipState handler and every confirm callback call it, so
     * those paths depend on initView having run first.
     */
    private lateinit var groupViewModel: GroupViewModel
    override fun setRes() {
        setRes(R.layout.activity_group_size)

    }

    /**
     * Rebuilds both tier rows exactly as the VIP branch of initView does, without reading is_vip
     * again. Counts and status are read from the launching Intent, not from any result received on
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshVipState: RefreshVipState) {
        group_sizeone_tip.text = "还可升级${intent.getIntExtra("fiveHundredNum",0)}个"
        group_sizetwo_tip.text = "还可升级${intent.getIntExtra("thousandNum",0)}个"
        // The 500 tier is tappable only when upgrades remain and the group is below level 1. For
        // example, fiveHundredNum=2 with groupUpStatus=0 enables it, while groupUpStatus=1
        // disables it.
        if(intent.getIntExtra("fiveHundredNum",0)>0){
            if (intent.getIntExtra("groupUpStatus",0)>=1){
                group_sizeone_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                // An empty listener replaces any earlier one, so taps on a disabled tier do
                // nothing.
                group_sizeone_title.setOnClickListener {  }
            }else{
                group_sizeone_btn.setBackgroundResource(R.drawable.bg_chatloc_send)
                group_sizeone_title.setOnClickListener {
                    XPopup.Builder(this)
                        .asCustom(CommonSecSureDialog(this,"提示",object :CommonSecSureDialog.ClickListener{
                            override fun sure() {
                                // Passes level 1. The !! throws if the Intent has no groupId
                                // extra.
                                groupViewModel.increaseGroupSize(intent.getStringExtra("groupId")!!,1)
                            }
                            override fun cancel() {

                            }

                        },"确定升级群规模至500人吗")).show()
                }
            }
        }else{
            group_sizeone_btn.setBackgroundResource(R.drawable.bg_btn_disable)
            group_sizeone_title.setOnClickListener {  }
        }
        // The 1000 tier uses its own count and a status threshold of 2, so a group already at
        // level 1 can still move up to 1000.
        if(intent.getIntExtra("thousandNum",0)>0){
            if (intent.getIntExtra("groupUpStatus",0)>=2){
                group_sizetwo_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                group_sizetwo_title.setOnClickListener {  }
            }else{
                group_sizetwo_btn.setBackgroundResource(R.drawable.bg_chatloc_send)
                group_sizetwo_title.setOnClickListener {
                    XPopup.Builder(this)
                        .asCustom(CommonSecSureDialog(this,"提示",object :CommonSecSureDialog.ClickListener{
                            override fun sure() {
                                groupViewModel.increaseGroupSize(intent.getStringExtra("groupId")!!,2)
                            }
                            override fun cancel() {

                            }

                        },"确定升级群规模至1000人吗")).show()
                }

            }
        }else{
            group_sizetwo_btn.setBackgroundResource(R.drawable.bg_btn_disable)
            group_sizetwo_title.setOnClickListener {  }
        }

    }
    /**
     * Intentionally empty, because all setup happens in initView.
     */
    override fun initData() {

    }

    override fun initView() {
        // The guard prevents a second register call on the same subscriber, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        titlebar_title.text="群规模"
        // The ViewModel is scoped to this activity, so the observer below sees results from both
        // tiers.
        groupViewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
        // The reply carries a code and, in data, the level that was applied. Only code 2000 counts
        // as success.
        groupViewModel.increaseGroupSize.observe(this,object :Observer<HttpWithData<Int>>{
            override fun onChanged(t: HttpWithData<Int>) {
                if(t.code==2000){
                    toast("升级成功")
                    // On level 1, the posted event and the tip both show fiveHundredNum minus one.
                    // For example, 3 becomes 2, and thousandNum is passed on unchanged.
                    if(t.data==1){
                        val refreshGroupSize = RefreshGroupSize()
                        refreshGroupSize.groupSize="500人群"
                        refreshGroupSize.groupScaleNum=500
                        refreshGroupSize.groupUpStatus=1
                        // The Intent extras themselves are never rewritten, so the decremented
                        // counts exist only in the event and the tip text.
                        refreshGroupSize.thousandNum=this@GroupSizeActivity.intent.getIntExtra("thousandNum",0)
                        refreshGroupSize.fiveHundredNum=this@GroupSizeActivity.intent.getIntExtra("fiveHundredNum",0)-1
                        EventBus.getDefault().post(refreshGroupSize)
                        group_sizeone_tip.text = "还可升级${this@GroupSizeActivity.intent.getIntExtra("fiveHundredNum",0)-1}个"

                        group_size_number.text="500人群"
                        group_sizeone_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                        group_sizeone_title.setOnClickListener {  }


                    }else if(t.data==2){
                        val refreshGroupSize = RefreshGroupSize()
                        refreshGroupSize.groupSize="1000人群"
                        refreshGroupSize.groupScaleNum=1000
                        refreshGroupSize.groupUpStatus=2
                        // On level 2, thousandNum is decremented and fiveHundredNum is passed on
                        // unchanged.
                        refreshGroupSize.thousandNum=this@GroupSizeActivity.intent.getIntExtra("thousandNum",0)-1
                        refreshGroupSize.fiveHundredNum=this@GroupSizeActivity.intent.getIntExtra("fiveHundredNum",0)
                        EventBus.getDefault().post(refreshGroupSize)
                        group_sizetwo_tip.text = "还可升级${this@GroupSizeActivity.intent.getIntExtra("thousandNum",0)-1}个"

                        group_size_number.text="1000人群"
                        group_sizetwo_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                        group_sizetwo_title.setOnClickListener {  }
                        // Reaching 1000 also locks the 500 tier, since a lower upgrade no longer
                        // applies.
                        group_sizeone_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                        group_sizeone_title.setOnClickListener {  }
                    }
                }else{
                    // Any code other than 2000 shows the server's message, and the UI is left as
                    // it was.
                    toast(t.message)
                }
            }

        })
        // Falls back to 200 when the Intent has no groupScaleNum extra.
        group_size_number.text="${intent.getIntExtra("groupScaleNum",200)}人群"
        // Only a stored is_vip value of exactly 1 enables the real upgrade flow. Any other value,
        // including a missing key, takes the non-VIP branch.
        if(getLocInt("is_vip",0)==1){
            group_sizeone_tip.text = "还可升级${intent.getIntExtra("fiveHundredNum",0)}个"
            group_sizetwo_tip.text = "还可升级${intent.getIntExtra("thousandNum",0)}个"
            if(intent.getIntExtra("fiveHundredNum",0)>0){
                if (intent.getIntExtra("groupUpStatus",0)>=1){
                    group_sizeone_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                    group_sizeone_title.setOnClickListener {  }
                }else{
                    group_sizeone_btn.setBackgroundResource(R.drawable.bg_chatloc_send)
                    group_sizeone_title.setOnClickListener {
                        XPopup.Builder(this)
                            .asCustom(CommonSecSureDialog(this,"提示",object :CommonSecSureDialog.ClickListener{
                                override fun sure() {
                                    groupViewModel.increaseGroupSize(intent.getStringExtra("groupId")!!,1)
                                }
                                override fun cancel() {

                                }

                            },"确定升级群规模至500人吗")).show()
                    }
                }
            }else{
                // With no 500-tier upgrades left, the row is disabled regardless of the group's
                // status.
                group_sizeone_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                group_sizeone_title.setOnClickListener {  }
            }
            if(intent.getIntExtra("thousandNum",0)>0){
                // Same rule as the 500 tier, but it disables only at level 2 or above.
                if (intent.getIntExtra("groupUpStatus",0)>=2){
                    group_sizetwo_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                    group_sizetwo_title.setOnClickListener {  }
                }else{
                    group_sizetwo_btn.setBackgroundResource(R.drawable.bg_chatloc_send)
                    group_sizetwo_title.setOnClickListener {
                        XPopup.Builder(this)
                            .asCustom(CommonSecSureDialog(this,"提示",object :CommonSecSureDialog.ClickListener{
                                override fun sure() {
                                    groupViewModel.increaseGroupSize(intent.getStringExtra("groupId")!!,2)
                                }
                                override fun cancel() {

                                }

                            },"确定升级群规模至1000人吗")).show()
                    }

                }
            }else{
                group_sizetwo_btn.setBackgroundResource(R.drawable.bg_btn_disable)
                group_sizetwo_title.setOnClickListener {  }
            }
        }else{
            // In the non-VIP case, both rows show the same hint, and their button backgrounds are
            // not changed here.
            group_sizeone_tip.text = "开通会员后可升级"
            group_sizetwo_tip.text = "开通会员后可升级"
            // Tapping either tier opens a confirm dialog whose sure() navigates to
            // VipCenterActivity instead of upgrading.
            group_sizeone_title.setOnClickListener {
                XPopup.Builder(this)
                    .asCustom(CommonSecSureDialog(this,"提示",object :CommonSecSureDialog.ClickListener{
                        override fun sure() {
                            startActivity(Intent(this@GroupSizeActivity,VipCenterActivity::class.java))
                        }
                        override fun cancel() {

                        }

                    },"此功能为Vip会员功能")).show()
            }
            // Same prompt as the 500 tier, so tapping either tier gives the same result for a
            // non-VIP user.
            group_sizetwo_title.setOnClickListener {
                XPopup.Builder(this)
                    .asCustom(CommonSecSureDialog(this,"提示",object :CommonSecSureDialog.ClickListener{
                        override fun sure() {
                            startActivity(Intent(this@GroupSizeActivity,VipCenterActivity::class.java))
                        }
                        override fun cancel() {

                        }

                    },"此功能为Vip会员功能")).show()
            }
        }
    }

    /**
     * Unregistering stops RefreshVipState from reaching this activity after it is destroyed. The
     * isRegistered check keeps this call from failing if registration never happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
