package com.obmerel.ourchat.kotlin.adapter

import com.obmerel.ourchat.java.adapter.SelContactAdapter
import com.obmerel.ourchat.java.bean.SelTagUser

/** The search results of the share picker, shown as its contact rows are. */
class SelContactsSeaResAdapter(layoutResId: Int, data: List<SelTagUser>, type: Int) :
    SelContactAdapter(layoutResId, data, type)
