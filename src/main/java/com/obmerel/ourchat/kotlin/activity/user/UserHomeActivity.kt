package com.obmerel.ourchat.kotlin.activity.user

import androidx.appcompat.app.AppCompatActivity

/**
 * 用户主页, started with the extra "user_id". Skeleton: the people issue writes the screen.
 */
class UserHomeActivity : AppCompatActivity()
