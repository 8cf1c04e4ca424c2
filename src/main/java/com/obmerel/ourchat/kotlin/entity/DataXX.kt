/*
 * Immutable user record whose generated equality compares all six fields, including fromType.
 */
package com.obmerel.ourchat.kotlin.entity

data class DataXX(
    val avatar: String,
    val id: String,
    val nickname: String,
    val status: Int,
    val userId: Int,
    val fromType: Int,
)
