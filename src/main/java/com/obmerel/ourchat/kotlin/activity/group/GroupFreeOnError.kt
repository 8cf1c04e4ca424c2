package com.obmerel.ourchat.kotlin.activity.group

/** The IM's answer to turning the group's do-not-disturb off (see GroupFreeOnSuccess). */
class GroupFreeOnError(activity: GroupDetailActivity) : GroupFreeOnSuccess(activity, 0)
