/*
 * Writes the outcome of setFriendInfo to the log. Neither success nor an error code changes any
 * state or reaches the user.
 */
package com.obmerel.ourchat.kotlin.activity.user

import com.obmerel.ourchat.kotlin.ext.log
import com.tencent.imsdk.v2.V2TIMCallback

/** The result of pushing a friend's remark, face and nickname to the IM: only logged. */
class FriendInfoCallback : V2TIMCallback {
    override fun onSuccess() {
        log("setFriendInfo success")
    }

    override fun onError(code: Int, desc: String?) {
        log("setFriendInfo failed: $code $desc")
    }
}
