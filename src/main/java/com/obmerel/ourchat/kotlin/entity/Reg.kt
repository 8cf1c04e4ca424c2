package com.obmerel.ourchat.kotlin.entity

/** The reply to login and register: the signed-in user. */
data class Reg(
    val code: Int,
    val message: String,
    val data: Data
)
