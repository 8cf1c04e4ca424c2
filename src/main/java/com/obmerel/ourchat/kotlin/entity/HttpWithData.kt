package com.obmerel.ourchat.kotlin.entity

/**
 * A server reply with a payload. data is as nullable as T: readers of a reply that may come without
 * data take a nullable T.
 */
data class HttpWithData<T>(
    val code: Int,
    val message: String,
    var data: T
)
