package com.obmerel.ourchat.kotlin.activity.group

/** The group detail screen that a choice of its menus acts on. */
class GroupDetailOnClick(val activity: GroupDetailActivity)
