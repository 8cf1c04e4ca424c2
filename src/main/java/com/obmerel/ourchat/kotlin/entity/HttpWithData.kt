package com.obmerel.ourchat.kotlin.entity

/** A server reply with a payload; data is null when the server sends none. */
data class HttpWithData<T>(
    val code: Int,
    val message: String,
    var data: T?
)
