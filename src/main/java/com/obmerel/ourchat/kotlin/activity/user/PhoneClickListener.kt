/*
 * Builds a tel: URI from zone and cellphone, so zone 1 with 5550100 gives tel:+15550100. It opens
 * the dialler with that number without placing the call. info.data must be non-null.
 */
package com.obmerel.ourchat.kotlin.activity.user

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obmerel.ourchat.kotlin.entity.FriendInfo

/** A tap on the phone row opens the dialler with "+zone cellphone". */
class PhoneClickListener(private val info: FriendInfo, private val activity: UserHomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + info.data!!.zone + info.data.cellphone)))
    }
}
