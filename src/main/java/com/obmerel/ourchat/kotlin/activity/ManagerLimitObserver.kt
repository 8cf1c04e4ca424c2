/*
 * Caches a manager limit sent by the server. Only a response with code 2000 and non-empty data is
 * parsed to an int and stored locally under manager_limit.
 */
package com.obmerel.ourchat.kotlin.activity

import androidx.lifecycle.Observer
import com.obmerel.ourchat.kotlin.entity.HttpWithData
import com.obmerel.ourchat.kotlin.ext.setLocInt

object ManagerLimitObserver : Observer<HttpWithData<String>> {
    override fun onChanged(it: HttpWithData<String>) {
        if(it.code == 2000){
            if(!it.data.isNullOrEmpty()){
                setLocInt("manager_limit",it.data!!.toInt())
            }
        }
    }
}
