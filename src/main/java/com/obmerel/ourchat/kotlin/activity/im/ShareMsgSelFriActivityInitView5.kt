package com.obmerel.ourchat.kotlin.activity.im

/** The search results' tap handler: the contact list's, under the name its dialog callback gives it. */
typealias ShareMsgSelFriActivityInitView5 = ShareMsgSelFriActivityInitView3
