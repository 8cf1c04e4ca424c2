package com.obmerel.ourchat.kotlin.entity

/** The reply of "v1/post/getPostList" asked for one postId: a page that holds that post. */
data class FindDetail(
    val code: Int,
    val message: String,
    val data: FindZone.Data?
)
