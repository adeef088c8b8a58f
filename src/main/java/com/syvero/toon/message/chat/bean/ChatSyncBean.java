/*
 * Holds a session id, a conversation id and a count for a read-state sync; every field is a plain
 * value with no checks, so any string, including null, is kept as given.
 */
package com.syvero.toon.message.chat.bean;

/**
 * How far a notice session was read, to sync with the server.
 */
public class ChatSyncBean implements java.io.Serializable {
    private String sessionId;
    private String conversationId;
    /**
     * Defaults to 0 when never set; being a long, it is not held to int range.
     */
    private long count;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
