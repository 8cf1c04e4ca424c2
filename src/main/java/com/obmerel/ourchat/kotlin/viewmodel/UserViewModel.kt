package com.obmerel.ourchat.kotlin.viewmodel

import androidx.lifecycle.ViewModel

class UserViewModel : ViewModel() {
}
