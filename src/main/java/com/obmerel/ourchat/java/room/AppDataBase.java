/*
 * Room database for small local caches, reached through one process-wide instance. The first
 * getInstance call builds the database file, and the instance then hands out one DAO per cached
 * table.
 */
package com.obmerel.ourchat.java.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * 功能：数据库---缓存地址   存储的位置 sqlite  .db
 */
public abstract class AppDataBase extends RoomDatabase {
    private static AppDataBase INSTANCE;

    private static final Object sLock = new Object(); //同步锁

    public static AppDataBase getInstance(Context context) {
        // Holding the lock across the null check means concurrent first calls build only one
        // instance.
        synchronized (sLock) {
            if (INSTANCE == null) {
                // The application context keeps the instance from holding an activity. Destructive
                // fallback drops and recreates tables when no migration matches, and queries are
                // allowed on the main thread.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "roomDataBase.db")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries().build();
            }
            return INSTANCE;
        }
    }

    /**
     * 通讯录好友---------------------------------------------------------------
     */
    public abstract ContactsCacheDao contactsCacheDao();

    /**
     * 用于通知消息的对方好友被删除、查询是否已请求
     */
    public abstract DelFriReqCacheDao delFriReqCacheDao();

    /**
     * 用来表示被标记免打扰的会话
     */
    public abstract FreeUserIdCacheDao freeUserIdCacheDao();

    /**
     * 用来表示被标记未读的会话
     */
    public abstract MsgFlagUnreadCacheDao msgFlagUnreadCache();

    /**
     * 用来指示哪条会话未读数为0
     */
    public abstract FreeMsgNumCacheDao freeMsgNumCacheDao();

    /**
     * 发布的内容连带的图片、视频
     */
    public abstract FabuPicLocalCacheDao fabuPicLocalCacheDao();

    /**
     * 表示被免打扰的群
     */
    public abstract FreeGroupIdCacheDao freeGroupIdCacheDao();

    /**
     * 群聊的所有成员信息
     */
    public abstract GroupMemberCacheDao groupMemberCacheDao();

    /**
     * 聊天中语音未读消息
     */
    public abstract VoiceCallUnreadCacheDao voiceCallUnreadCacheDao();

}
