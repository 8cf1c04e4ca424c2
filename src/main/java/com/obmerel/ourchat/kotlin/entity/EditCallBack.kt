package com.obmerel.ourchat.kotlin.entity

/** The LiveEventBus "edit_info" event: type 0 the ID, 1 the nickname, 2 the avatar URL changed to value. */
data class EditCallBack(
    val type: Int,
    val value: String
)
