/*
 * Plain getters and setters with no checks. The string fields and the entity start null, and
 * useScope starts at 0.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.app.OrgAdminEntity;

/**
 * 小组首页"添加"应用或链接时带给设置页的数据
 */
public class CAddLinkForSettingBean {
    private String feedId;
    private String beFeedId;
    private String source;
    private String type;
    /**
     * A primitive int, so an unset scope reads as 0 rather than null.
     */
    private int useScope;
    private OrgAdminEntity entity;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getBeFeedId() {
        return beFeedId;
    }

    public void setBeFeedId(String beFeedId) {
        this.beFeedId = beFeedId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUseScope() {
        return useScope;
    }

    public void setUseScope(int useScope) {
        this.useScope = useScope;
    }

    public OrgAdminEntity getEntity() {
        return entity;
    }

    public void setEntity(OrgAdminEntity entity) {
        this.entity = entity;
    }
}
