/*
 * Event sent on the bus with the card and draft ids, a source, a byte eventType and an untyped
 * data payload. What data holds depends on eventType, so a receiver must check the type before
 * casting data. Nothing in the class ties the payload to the type.
 */
package com.syvero.trends.bean;

/**
 * RxBus event of the draft pipeline: 1 a draft was stored, 2 a draft goes into the list (data: a
 * map of action, data and draftWorkState), 7 resend a draft, 9 sent (data: the answer's JSON),
 * 10 send state changed (data: 1 sending, 2 failed).
 */
public class EventDraftChange {

    private String feedId;
    private String draftId;
    private int source;
    /**
     * A byte is enough, because the event codes go no higher than 10.
     */
    private byte eventType;
    /**
     * Untyped: a map, a status number or JSON depending on eventType, so casting it without
     * checking the type fails at runtime.
     */
    private Object data;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public byte getEventType() {
        return eventType;
    }

    public void setEventType(byte eventType) {
        this.eventType = eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
