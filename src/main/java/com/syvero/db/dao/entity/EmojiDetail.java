/*
 * Holds one emoji's pack id plus its icon and gif values, each as a name and a URL, with getters
 * and setters only. Being Serializable, it can be passed through Java serialization.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

public class EmojiDetail implements Serializable {

    /**
     * Same field name and type as EmojiGroup.packId; nothing here checks that the pack exists.
     */
    private String packId;
    private String emojiIcon;
    private String emojiIconUrl;
    private String emojiGif;
    private String emojiGifUrl;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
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
}
