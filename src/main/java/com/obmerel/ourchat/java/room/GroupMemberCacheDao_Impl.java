package com.obmerel.ourchat.java.room;

import androidx.room.RoomDatabase;

public final class GroupMemberCacheDao_Impl implements GroupMemberCacheDao {
  private final RoomDatabase __db;

  public GroupMemberCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
