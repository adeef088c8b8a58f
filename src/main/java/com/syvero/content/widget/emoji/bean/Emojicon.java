/*
 * Plain holder that pairs an emoji's text code with the id of its picture. Both fields start null
 * and are only set and read through the accessors.
 */
package com.syvero.content.widget.emoji.bean;

/**
 * An emoji: its text code (as "[微笑]") and its picture's id.
 */
public class Emojicon {

    private String emojiDesc;
    private String emojiIconId;

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public String getEmojiIconId() {
        return emojiIconId;
    }

    public void setEmojiIconId(String emojiIconId) {
        this.emojiIconId = emojiIconId;
    }
}
