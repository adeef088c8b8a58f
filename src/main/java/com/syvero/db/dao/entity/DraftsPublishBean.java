/*
 * Holds one draft row as five String fields with getters and setters and no checks, so null or any
 * text is stored as given.
 */
package com.syvero.db.dao.entity;

/**
 * A trend saved to be published in the background (a draft): its content (the JSON of the
 * publish input), its card, its channel (backup; "-1" once it waits to be deleted) and when it
 * was saved.
 */
public class DraftsPublishBean {

    /**
     * No constructor is declared, so the default one leaves all fields null.
     */
    private String uuid;
    private String feedId;
    private String content;
    private String backup;
    /**
     * The save time is kept as a String; its format is left to whoever sets it.
     */
    private String time;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackup() {
        return backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
