package com.obmerel.ourchat.kotlin.entity

/** The reply of "v1/post/getCommentMessageList": no screen of the app reads it, so it holds no fields. */
class FindInterface
