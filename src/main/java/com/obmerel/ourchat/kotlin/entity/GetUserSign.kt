package com.obmerel.ourchat.kotlin.entity

/** The reply to getUserSig: a fresh IM signature for the signed-in user. */
data class GetUserSign(
    val code: Int,
    val message: String,
    val userSig: String
)
