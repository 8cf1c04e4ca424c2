package com.obmerel.ourchat.kotlin.entity

/** A server reply whose payload is one string. */
data class HttpData(
    val code: Int,
    val message: String,
    val data: String
)
