package com.obmerel.ourchat.kotlin.entity

/** A server reply that carries only its code (2000 is success) and message. */
data class HttpNoData(
    val code: Int,
    val message: String
)
