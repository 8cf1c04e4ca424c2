package com.obmerel.ourchat.java.room;

import androidx.room.RoomDatabase;

public final class VoiceCallUnreadCacheDao_Impl implements VoiceCallUnreadCacheDao {
  private final RoomDatabase __db;

  public VoiceCallUnreadCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
