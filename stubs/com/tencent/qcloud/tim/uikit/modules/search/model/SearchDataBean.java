// Stand-in for TUIKit's SearchDataBean (TUIKit is not served): what a search of one conversation
// shows and searches, handed to the search screen as a Parcelable.
package com.tencent.qcloud.tim.uikit.modules.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchDataBean implements Parcelable {
    private String conversationID;
    private String groupID;
    private boolean isGroup;
    private String iconPath;
    private String title;
    private String nickname;
    private String remark;

    public SearchDataBean() {
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationID);
        dest.writeString(groupID);
        dest.writeInt(isGroup ? 1 : 0);
        dest.writeString(iconPath);
        dest.writeString(title);
        dest.writeString(nickname);
        dest.writeString(remark);
    }

    public static final Creator<SearchDataBean> CREATOR = new Creator<SearchDataBean>() {
        @Override
        public SearchDataBean createFromParcel(Parcel in) {
            SearchDataBean bean = new SearchDataBean();
            bean.conversationID = in.readString();
            bean.groupID = in.readString();
            bean.isGroup = in.readInt() == 1;
            bean.iconPath = in.readString();
            bean.title = in.readString();
            bean.nickname = in.readString();
            bean.remark = in.readString();
            return bean;
        }

        @Override
        public SearchDataBean[] newArray(int size) {
            return new SearchDataBean[size];
        }
    };
}
