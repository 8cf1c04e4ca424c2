package com.obmerel.ourchat.kotlin.entity

class UserInfo
