/*
 * Writes every message to Android's error-level log under one fixed tag.
 */
package com.obmerel.ourchat.kotlin.utils

import android.util.Log

object  MyLog{
    fun print(str:String){
        Log.e("ourchat",str)
    }
}
