/*
 * Groups comments and likes for each trend in one answer. The outer map is keyed by rssId, and
 * each value pairs that trend's comment list with its like list. Both levels are plain holders, so
 * a missing key, a null map or a null list is left for the reader to handle.
 */
package com.syvero.content.bean.output;

import com.syvero.content.bean.CommentOutput;
import com.syvero.content.bean.LikeOutput;

import java.util.List;
import java.util.Map;

/**
 * The comments and likes of some trends, by rssId.
 */
public class CommentLikeByRssOutput {
    private Map<String, CommentLikeByRssMap> maps;

    public Map<String, CommentLikeByRssMap> getMaps() {
        return maps;
    }

    public void setMaps(Map<String, CommentLikeByRssMap> maps) {
        this.maps = maps;
    }

    /**
     * One trend's comments and likes.
     */
    public static class CommentLikeByRssMap {
        private List<CommentOutput> comments;
        private List<LikeOutput> likes;

        public List<CommentOutput> getComments() {
            return comments;
        }

        public void setComments(List<CommentOutput> comments) {
            this.comments = comments;
        }

        public List<LikeOutput> getLikes() {
            return likes;
        }

        public void setLikes(List<LikeOutput> likes) {
            this.likes = likes;
        }
    }
}
