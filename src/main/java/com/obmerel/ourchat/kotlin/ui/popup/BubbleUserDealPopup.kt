/*
 * Shows a bubble anchored to a view the caller picks; everything in it comes from the layout.
 */
package com.obmerel.ourchat.kotlin.ui.popup

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.obmerel.ourchat.R

/** The bubble over the agreement tick box: asks the user to agree first. */
class BubbleUserDealPopup(context: Context) : AttachPopupView(context) {
    override fun getImplLayoutId() = R.layout.popup_bubble_userdeal
}
