/*
 * Base feed data shared by ContactFeed and GroupFeed: identity (feedId, userId), display text
 * (title, its pinyin, subtitle, avatarId), descriptors and levels, exchangeMode, count and
 * version. Every property except exchangeMode is a String, and every accessor passes its field
 * straight through, so unset values read as null. The fields are private, so subclasses go through
 * these accessors, and because the class implements Feed and Serializable, every subclass does
 * too.
 */
package com.syvero.toon.router.provider.feed;

import java.io.Serializable;

public class TNPFeed implements Serializable, Feed {

    private String feedId;
    private String userId;
    private String title;
    /**
     * Stored apart from title, and setTitle does not update it, so callers change both together or
     * the pinyin no longer matches.
     */
    private String titlePinYin;
    private String subtitle;
    private String avatarId;
    private String tag;
    private String keyword;
    private String sex;
    /**
     * birthday and the level fields are free text, and nothing here checks their format.
     */
    private String birthday;
    private String socialLevel;
    private String serviceLevel;
    private String consumeLevel;
    /**
     * The only non-String property, an Integer like exchangeMode in OrgCardEntity and
     * StaffCardEntity. It is null when unset, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer exchangeMode;
    private String reserved;
    /**
     * Text here, while TNPFriendTag.count is an int. For example, Integer.parseInt("7") gives 7,
     * and null or non-digit text throws NumberFormatException.
     */
    private String count;
    private String version;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePinYin() {
        return titlePinYin;
    }

    public void setTitlePinYin(String titlePinYin) {
        this.titlePinYin = titlePinYin;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSocialLevel() {
        return socialLevel;
    }

    public void setSocialLevel(String socialLevel) {
        this.socialLevel = socialLevel;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getConsumeLevel() {
        return consumeLevel;
    }

    public void setConsumeLevel(String consumeLevel) {
        this.consumeLevel = consumeLevel;
    }

    public Integer getExchangeMode() {
        return exchangeMode;
    }

    public void setExchangeMode(Integer exchangeMode) {
        this.exchangeMode = exchangeMode;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
