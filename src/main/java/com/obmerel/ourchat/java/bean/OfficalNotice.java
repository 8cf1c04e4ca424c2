/*
 * Public fields at the top and private ones in each notice. A multi-type list adapter calls
 * getItemType, which returns type, to pick each row's layout. receiveMsg is Integer, so it reads
 * null when the reply has no such key, and comparing it with 1 must allow for that.
 */
package com.obmerel.ourchat.java.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The reply of the official notice list: one page of notices, the page count, and receiveMsg (1 when
 * the viewer receives the notices, else they are muted).
 */
public class OfficalNotice {
    public int code;
    public String message;
    public Integer receiveMsg;
    public DataBean data;

    public static class DataBean {
        public int totalPage;
        public List<ListBean> list;

        /** One notice; type 1 is text, 2 a picture, 3 a picture with text. */
        public static class ListBean implements MultiItemEntity {
            /**
             * id and type have no getters; type leaves only through getItemType.
             */
            private int id;
            private int type;
            private String title;
            private String content;
            private String picture;
            private int createdAt;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPicture() {
                return picture;
            }

            public int getCreatedAt() {
                return createdAt;
            }

            @Override
            public int getItemType() {
                return type;
            }
        }
    }
}
