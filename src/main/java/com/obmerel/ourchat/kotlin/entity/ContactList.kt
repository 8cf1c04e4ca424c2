package com.obmerel.ourchat.kotlin.entity

/** One friend in Contact: remarkName is the viewer's remark, or the nickname; index its letter. */
data class ContactList(
    val userId: Int,
    val avatar: String,
    val remarkName: String,
    val createdAt: String,
    var index: String = ""
)
