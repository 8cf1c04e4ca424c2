package com.obmerel.ourchat.kotlin.activity.im

import androidx.appcompat.app.AppCompatActivity

/**
 * 聊天界面. Skeleton: the groups issue writes the screen; other screens read targetId ("oc_" + user id
 * or "ocg_" + group id).
 */
class ChatActivity : AppCompatActivity() {
    var targetId: String = ""
}
