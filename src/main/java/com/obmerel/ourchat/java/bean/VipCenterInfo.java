/*
 * Public fields only. vipOpen is boxed, so test it for null before comparing it with 0 or 1; the
 * two lists may be null when the reply omits them.
 */
package com.obmerel.ourchat.java.bean;

import java.util.List;

/**
 * The reply of the VIP centre: the user, the VIP state (vipOpen 1 open, 0 run out, null never
 * opened) and its expiry, the price plans (type 1 years, 2 months, 3 quarters) and the VIP functions.
 */
public class VipCenterInfo {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int userId;
        public String userName;
        public Integer vipOpen;
        public String vipExpireTime;
        public List<PriceConfigsBean> priceConfigs;
        public List<UsersVipFunctionsBean> usersVipFunctions;

        /** One plan: its id is what the pay orders send as vipConfigId. */
        public static class PriceConfigsBean {
            public String id;
            public int type;
            public int duration;
            /**
             * Doubles, so sums can show binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
             */
            public double price;
            public double monthPrice;
        }

        public static class UsersVipFunctionsBean {
            public String name;
            public String imgUrl;
        }
    }
}
