package com.obmerel.ourchat.kotlin.entity

/** The LiveEventBus "edit_mutiinfo" event: the profile after an edit of several of its fields. */
data class EditInfoCallBack(
    val nickname: String,
    val avatar: String,
    val sex: Int,
    val address: String,
    val selfIntro: String
)
