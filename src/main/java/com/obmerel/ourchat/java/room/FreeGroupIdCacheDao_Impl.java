/*
 * An implementation with no queries; it keeps only the database handed to it.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.RoomDatabase;

public final class FreeGroupIdCacheDao_Impl implements FreeGroupIdCacheDao {
  private final RoomDatabase __db;

  public FreeGroupIdCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
