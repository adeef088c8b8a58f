/*
 * Plain serializable holder for one emoji: every field has a matching getter and setter with no
 * checks, so any field may be null until set and takes any value. The pack is named by
 * emojiPackId, with zipUrl and zipId describing its download, while tagPackId is kept apart from
 * it.
 */
package com.syvero.toon.message.moudle.bean;

/**
 * An emoji of the input panel: its pack, icon and gif (local and url), description and pack zip.
 */
public class EmojiItem implements java.io.Serializable {
    private String emojiPackId;
    private String emojiDesc;
    private String emojiIcon;
    private String emojiIconUrl;
    private String emojiGif;
    private String emojiGifUrl;
    private String zipUrl;
    /**
     * Stored apart from emojiPackId; nothing here keeps the two in step.
     */
    private String tagPackId;
    /**
     * Set and read only through its own accessors, like the rest.
     */
    private String zipId;

    public String getEmojiPackId() {
        return emojiPackId;
    }

    public void setEmojiPackId(String emojiPackId) {
        this.emojiPackId = emojiPackId;
    }

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public String getEmojiIcon() {
        return emojiIcon;
    }

    public void setEmojiIcon(String emojiIcon) {
        this.emojiIcon = emojiIcon;
    }

    public String getEmojiIconUrl() {
        return emojiIconUrl;
    }

    public void setEmojiIconUrl(String emojiIconUrl) {
        this.emojiIconUrl = emojiIconUrl;
    }

    public String getEmojiGif() {
        return emojiGif;
    }

    public void setEmojiGif(String emojiGif) {
        this.emojiGif = emojiGif;
    }

    public String getEmojiGifUrl() {
        return emojiGifUrl;
    }

    public void setEmojiGifUrl(String emojiGifUrl) {
        this.emojiGifUrl = emojiGifUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getTagPackId() {
        return tagPackId;
    }

    public void setTagPackId(String tagPackId) {
        this.tagPackId = tagPackId;
    }


    public String getZipId() {
        return zipId;
    }

    public void setZipId(String zipId) {
        this.zipId = zipId;
    }
}
