/*
 * Room entity for a cached chat message, holding the message object and a numeric type code under
 * an autoincrement id.
 */
package com.obmerel.ourchat.java.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 功能：聊天记录聊天记录
 */
@Entity
public class ChatRecCache {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int id;//主键，自增长
    /**
     * A column of this object type needs a TypeConverter, such as ChatRecConverter, registered on
     * the database.
     */
    @ColumnInfo(name = "msgData")
    public V2TIMMessage msgData;
    @ColumnInfo(name = "msgType")
    public int msgType; //0代表文字，1代表拍照，2代表小视频、3代表图文、视频、语音
}
