package com.syvero.content.bean.output;

import java.util.List;

/**
 * An answer of the content service.
 */
public class CommentLikeByRssOutput {
    private List<String> maps;

    public List<String> getMaps() {
        return maps;
    }

    public void setMaps(List<String> maps) {
        this.maps = maps;
    }
}
