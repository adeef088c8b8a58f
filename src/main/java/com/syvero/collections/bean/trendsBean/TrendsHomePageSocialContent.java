package com.syvero.collections.bean.trendsBean;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageSocialContent {
    private List<String> list;
    private String mediaContent;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }
}
