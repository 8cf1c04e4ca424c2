/*
 * Room entity whose table takes the class name; because id auto-increments, new rows are passed
 * with id 0.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 功能：被标记免打扰的会话
 */
@Entity
public class FreeUserIdCache {
    @PrimaryKey(autoGenerate = true)
    public int id;//主键，自增长
    @ColumnInfo(name = "userId")
    public String userId; //userId,会话的IM ID
}
