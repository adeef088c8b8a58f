/*
 * A mutable pair filled through setters. Nothing here ties key to hadKey, so a caller must set
 * both.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

/**
 * 文字是否含搜索词（汉字、全拼或首拼），key 为文字中命中的那一段。
 */
public class ChatRecommendCheckHasKeyBean  {
    private boolean hadKey;
    private String key;

    public boolean isHadKey() {
        return hadKey;
    }

    public void setHadKey(boolean hadKey) {
        this.hadKey = hadKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
