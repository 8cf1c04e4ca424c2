package com.obmerel.ourchat.kotlin.constant

/** The reply of "v1/userFeedback/getFbSortArr": no screen of the app reads it, so it holds no fields. */
class JubaoReason
