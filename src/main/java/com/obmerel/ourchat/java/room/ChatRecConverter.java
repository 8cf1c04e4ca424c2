/*
 * Room type converters that turn a message object into a JSON string and back with Gson, so it can
 * be stored in a TEXT column.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ChatRecConverter {
    @TypeConverter
    public static V2TIMMessage revertMessage(String json) {
        return new Gson().fromJson(json,  V2TIMMessage.class);
    }

    @TypeConverter
    public static String converterMessage(V2TIMMessage message) {
        return new Gson().toJson(message);
    }
}
