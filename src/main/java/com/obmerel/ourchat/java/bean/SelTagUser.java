/*
 * Bean with getters and setters. equals and hashCode use only userId, so lists and sets treat two
 * objects for the same user as one, whatever their name, avatar or isSel. contains, indexOf and
 * remove on a list therefore find the same user's row even when its selection state differs.
 */
package com.obmerel.ourchat.java.bean;

/**
 * A contact in the share pickers: isSel 1 when it is selected, index the letter it sorts under.
 * Two of them are equal when they are the same user, so a search row and its contact row match.
 */
public class SelTagUser {
    private int userId;
    private String avatar;
    private String remarkName;
    private String createdAt;
    private String index;
    private int isSel;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getIsSel() {
        return isSel;
    }

    public void setIsSel(int isSel) {
        this.isSel = isSel;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof fails on it.
        return o instanceof SelTagUser && ((SelTagUser) o).userId == userId;
    }

    @Override
    public int hashCode() {
        // The hash is userId itself, matching equals: e.g. user 42 hashes to 42.
        return userId;
    }
}
