/*
 * Extends the shared feed type with forum-specific group data: card and group feed ids, logo,
 * member count, name, permission, status, join state, view type and level. Two copy methods let a
 * caller assemble one object from separate sources. setTNPFeed pulls six feed fields from a plain
 * feed, and setMyForumBean pulls forum fields from another instance of this class. Each skips a
 * null argument and overwrites only the fields it names, and the two sets of setter calls do not
 * overlap.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.interfaces.IRouter;

public class MyForumBean extends TNPFeed implements IRouter {

    private String cardFeedId;
    private String groupFeedId;
    private String groupLogo;
    /**
     * Held as an int here, while GroupForumInfo keeps the member count as a String.
     */
    private int groupMemberCount;
    private String groupName;
    private int permissionType;
    private int status;
    private String pinyin;
    private long updateTime;
    private int joinRule;
    /**
     * Defaults to false, so a bean built without setJoin reads as not joined.
     */
    private boolean isJoin = false;
    private int viewType;
    /**
     * Starts at "1" rather than null, so getLevel returns that value until setLevel is called.
     */
    private String level = "1";

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getJoinRule() {
        return joinRule;
    }

    public void setJoinRule(int joinRule) {
        this.joinRule = joinRule;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }


    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Copies only feedId, subtitle, avatarId, titlePinYin, birthday and keyword from the given
     * feed. Every other inherited field and all forum fields keep their current values, and a null
     * feed changes nothing.
     */
    public void setTNPFeed(TNPFeed feed) {
        if (null != feed) {
            this.setFeedId(feed.getFeedId());
            this.setSubtitle(feed.getSubtitle());
            this.setAvatarId(feed.getAvatarId());
            this.setTitlePinYin(feed.getTitlePinYin());
            this.setBirthday(feed.getBirthday());
            this.setKeyword(feed.getKeyword());
        }
    }

    /**
     * Copies thirteen values from mBean, including the inherited version, but not groupName and no
     * feed field other than version. Those must come from setTNPFeed or direct setters. Passing
     * null leaves this object unchanged.
     */
    public void setMyForumBean(MyForumBean mBean) {
        if (null != mBean) {
            this.setPinyin(mBean.getPinyin());
            this.setUpdateTime(mBean.getUpdateTime());
            this.setJoinRule(mBean.getJoinRule());
            this.setJoin(mBean.isJoin());
            this.setViewType(mBean.getViewType());
            this.setLevel(mBean.getLevel());
            this.setCardFeedId(mBean.getCardFeedId());
            this.setGroupFeedId(mBean.getGroupFeedId());
            this.setGroupLogo(mBean.getGroupLogo());
            this.setGroupMemberCount(mBean.getGroupMemberCount());
            this.setPermissionType(mBean.getPermissionType());
            this.setStatus(mBean.getStatus());
            this.setVersion(mBean.getVersion());
        }
    }
}
