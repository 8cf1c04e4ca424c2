package com.obmerel.ourchat.kotlin.entity

/** The reply of "v1/users/scanLogin" (the web version's sign-in confirmed on the phone): code and msg. */
data class ScanLogin(
    val code: Int,
    val msg: String
)
