package com.obmerel.ourchat.java.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ChatRecConverter {
    @TypeConverter
    public static V2TIMMessage revertDate(String timestamp) {
        return new Gson().fromJson(timestamp,  V2TIMMessage.class);
    }

    @TypeConverter
    public static String converterDate(V2TIMMessage date) {
        return new Gson().toJson(date);
    }
}
