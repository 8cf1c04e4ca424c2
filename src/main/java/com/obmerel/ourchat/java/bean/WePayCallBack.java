/*
 * Public fields filled from the reply by name.
 */
package com.obmerel.ourchat.java.bean;

import com.google.gson.annotations.SerializedName;

/** The reply of the WeChat pay order: the fields of the PayReq that the app hands to WeChat. */
public class WePayCallBack {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String appId;
        public String partnerid;
        public String prepayid;
        /**
         * "package" is a Java keyword, so the field takes another name and the annotation maps the
         * JSON key onto it.
         */
        @SerializedName("package")
        public String packageX;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
