/*
 * Immutable user value carrying token and userSig strings; offAt is typed Any, so any non-null
 * value fits.
 */
package com.obmerel.ourchat.kotlin.entity

data class Data(
    val avatar: String,
    val cellphone: String,
    val createdAt: Int,
    val id: String,
    val nickname: String,
    val offAt: Any,
    val qrCodePath: String,
    val sign: String,
    val status: Int,
    val token: String,
    val userId: Int,
    val userSig: String,
    val zone: Int
)
