/*
 * A forum entry offered for recommendation from the chat screen. It extends TNPFeed, so it can sit
 * in the same lists as other feeds, and implements IRouter, so it can be passed as an IRouter.
 * Every field is private and is read and written only through its own getter and setter. There is
 * no validation, no derived value and no state shared between instances.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.interfaces.IRouter;

/**
 * 聊天界面需求推荐，论坛
 */
public class ChatRecommendForumBean extends TNPFeed implements IRouter {
    /**
     * The card feed id and the group feed id are stored separately and are never checked against
     * each other.
     */
    private String cardFeedId;
    private String groupFeedId;
    private String groupLogo;
    private int groupMemberCount;
    private String groupName;
    private int permissionType;
    private int status; //状态
    /**
     * Starts at "1", so getLevel returns "1" rather than null on a bean whose setLevel was never
     * called.
     */
    private String level = "1";
    private String pinyin; //拼音
    /**
     * Kept separate from pinyin and set independently, so nothing here keeps the two consistent.
     */
    private String oneFromPinYin; //汉字首拼
    /**
     * Stored as a raw long with no unit or range check.
     */
    private long updateTime;
    /**
     * The accessors are isJoin and setJoin, so under JavaBeans naming the property is called join,
     * not isJoin.
     */
    private boolean isJoin = false; //默认为false
    /**
     * A plain int. No set of allowed values is enforced here.
     */
    private int viewType;
    private int joinRule; //加入规则

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isJoin() {
        return isJoin;
    }

    /**
     * The parameter is named join, but it writes the isJoin field. Without this-qualification
     * there is no shadowing issue, because the names differ.
     */
    public void setJoin(boolean join) {
        isJoin = join;
    }

    public int getJoinRule() {
        return joinRule;
    }

    public void setJoinRule(int joinRule) {
        this.joinRule = joinRule;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getOneFromPinYin() {
        return oneFromPinYin;
    }

    public void setOneFromPinYin(String oneFromPinYin) {
        this.oneFromPinYin = oneFromPinYin;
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

}
