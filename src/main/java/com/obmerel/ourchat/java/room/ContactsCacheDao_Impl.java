/*
 * Implements the empty DAO, keeping only the database it was built with.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.RoomDatabase;

public final class ContactsCacheDao_Impl implements ContactsCacheDao {
  private final RoomDatabase __db;

  public ContactsCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
