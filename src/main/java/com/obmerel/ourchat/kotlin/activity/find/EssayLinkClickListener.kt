/*
 * Opens an essay card's web page: on click it puts an address with the item's essayId as the
 * essayId query value under "web_url" in a Bundle and starts CommonWebActivity from the adapter's
 * mContext.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.adapter.FindZoneAdapter
import com.obmerel.ourchat.kotlin.entity.FindZone

class EssayLinkClickListener(private val adapter: FindZoneAdapter, private val item: FindZone.Data.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("web_url","https://static.example/web/spreadEssayProd.html?essayId=${item.essayId}")
        adapter.mContext.startActivity(Intent(adapter.mContext, CommonWebActivity::class.java).putExtras(bundle))
    }
}
