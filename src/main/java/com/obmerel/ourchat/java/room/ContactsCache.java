/*
 * Room entity for one cached contact row; its columns match the ContactsCache table that
 * AppDataBase_Impl creates.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 功能：缓存好友归属表结构
 */
@Entity
public class ContactsCache {
    @PrimaryKey(autoGenerate = true)
    public int id;//主键，自增长
    /**
     * Because this is a Java int, the column is NOT NULL and an unset field is stored as 0.
     */
    @ColumnInfo(name = "userId")
    public int userId; //userId,好友ID

    @ColumnInfo(name = "avatar")
    public String avatar; //avatar,头像

    @ColumnInfo(name = "name")
    public String name; //name,名字

    @ColumnInfo(name = "remark")
    public String remark; //remark，备注

    @ColumnInfo(name = "heid")
    public String heid; //heid,完整ID

    @ColumnInfo(name = "tags")
    public String tags; //tags,标签

    @ColumnInfo(name = "des")
    public String des; //des,描述
}
