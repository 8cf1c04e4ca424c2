package com.obmerel.ourchat.java.room;

import androidx.room.Dao;

/**
 * 功能：通讯录好友的DAO操作 (table ContactsCache; only the calls the app makes)
 */
@Dao
public interface ContactsCacheDao {
}
