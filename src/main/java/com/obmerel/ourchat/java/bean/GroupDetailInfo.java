/*
 * Only getters expose the reply, while DataBean keeps setters for the name, avatar, intro and the
 * three permission flags, so a held copy can take the values of an edit in place. The status and
 * permission fields are Integer, so a key the reply leaves out reads as null, and unboxing it to
 * int throws; check for null or compare with equals. Each member carries its role as a number in
 * groupRole.
 */
package com.obmerel.ourchat.java.bean;

import java.util.List;

/** The reply of "v1/group/getGroupInfo": the group, the caller's settings in it and its members. */
public class GroupDetailInfo {
    /**
     * Private and only read; they are filled from the reply, never set by the app.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupName;
        private String groupAvatar;
        private String introduce;
        /** The member count as shown, e.g. "3人". */
        private String memberInfo;
        /** The group's number, shown as its ID and encoded in its QR code. */
        private String groupQrCode;
        /** 1: the caller has do-not-disturb on for the group. */
        private Integer isDisturb;
        /** 0: the group is stopped. */
        private Integer groupStatus;
        /** 0: members may send, invite, change the group's info; 1: only the owner and managers. */
        private Integer allForbiddenSend;
        /**
         * Same 0/1 rule as allForbiddenSend, for inviting.
         */
        private Integer allForbiddenInvite;
        /**
         * Same 0/1 rule, for changing the group's info.
         */
        private Integer allForbiddenChange;
        /**
         * Null when the reply has no member list.
         */
        private List<GroupMemberViewListBean> groupMemberViewList;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getMemberInfo() {
            return memberInfo;
        }

        public String getGroupQrCode() {
            return groupQrCode;
        }

        /**
         * Boxed, so this returns null when the reply left the key out.
         */
        public Integer getIsDisturb() {
            return isDisturb;
        }

        public Integer getGroupStatus() {
            return groupStatus;
        }

        public Integer getAllForbiddenSend() {
            return allForbiddenSend;
        }

        /**
         * The three permission setters let the held copy follow a permission change one flag at a
         * time.
         */
        public void setAllForbiddenSend(Integer allForbiddenSend) {
            this.allForbiddenSend = allForbiddenSend;
        }

        public Integer getAllForbiddenInvite() {
            return allForbiddenInvite;
        }

        public void setAllForbiddenInvite(Integer allForbiddenInvite) {
            this.allForbiddenInvite = allForbiddenInvite;
        }

        public Integer getAllForbiddenChange() {
            return allForbiddenChange;
        }

        public void setAllForbiddenChange(Integer allForbiddenChange) {
            this.allForbiddenChange = allForbiddenChange;
        }

        public List<GroupMemberViewListBean> getGroupMemberViewList() {
            return groupMemberViewList;
        }

        /** One member: groupRole 10 is the owner, 5 a manager, other values a plain member. */
        public static class GroupMemberViewListBean {
            /**
             * Integer, so compare two ids with equals: == on boxed values outside -128..127
             * compares objects, e.g. two Integer 1000s can be unequal.
             */
            private Integer userId;
            /**
             * Check for null before comparing with 10 or 5, since unboxing a missing role throws.
             */
            private Integer groupRole;
            private String nickname;
            private String avatar;

            public Integer getUserId() {
                return userId;
            }

            public Integer getGroupRole() {
                return groupRole;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
