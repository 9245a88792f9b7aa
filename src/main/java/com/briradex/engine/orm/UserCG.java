/*
 * Holds one user's profile data: public fields for identity, texts, avatar and lists, and private
 * counts, VIP flag, aura and badge. Each of these private values has a getter and setter pair that
 * stores and returns it unchanged.
 */
package com.briradex.engine.orm;

import com.badlogic.gdx.graphics.Color;
import com.briradex.engine.ui.element.Avatar;
import com.briradex.engine.ui.element.BadgeImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat user as the server describes it. The lists are filled only for the signed-in user.
 */
public class UserCG {

    public int id;
    public String username;
    public String about;
    public Avatar avatar;
    public List<UserCG> friends = new ArrayList<UserCG>();
    public List<UserCG> blocked = new ArrayList<UserCG>();
    public List<RoomGroupCG> favorites = new ArrayList<RoomGroupCG>();
    /**
     * Both flags describe this user relative to the signed-in user, not to whichever object holds
     * this one in a list.
     */
    public boolean isFriend;
    public boolean isBlocked;

    int likeCount;
    /**
     * Kept apart from the friends list, so a count can be shown without fetching the list itself.
     */
    int friendCount;
    boolean hasVip;
    /**
     * Null means no aura; readUser sets it to null when the data has none.
     */
    Color auraColor;
    BadgeImage badgeImage;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public boolean isHasVip() {
        return hasVip;
    }

    public void setHasVip(boolean hasVip) {
        this.hasVip = hasVip;
    }

    public Color getAuraColor() {
        return auraColor;
    }

    public void setAuraColor(Color auraColor) {
        this.auraColor = auraColor;
    }

    public BadgeImage getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(BadgeImage badgeImage) {
        this.badgeImage = badgeImage;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }
}
