package com.obmerel.ourchat.kotlin.activity.group

import android.widget.CompoundButton
import com.obmerel.ourchat.kotlin.utils.loading.LoadingUtils

/** The do-not-disturb switch: each change the user makes goes to the IM (initGroupFree). */
class FreeSwitchListener(private val observer: GroupDetailObserver) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // While a change is on its way, the switch is only being turned back to the IM's answer.
        if (!LoadingUtils.isLoading()) {
            observer.activity.initGroupFree(isChecked)
        }
    }
}
