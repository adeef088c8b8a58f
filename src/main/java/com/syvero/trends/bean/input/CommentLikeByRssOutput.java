/*
 * Answer to a batch comment-and-like request: a map from each rssId to a CommentLikeByRssMap that
 * holds that trend's comment and like lists. The map and both lists are null until set, so readers
 * check each level before use.
 */
package com.syvero.trends.bean.input;

import com.syvero.trends.bean.CommentOutput;
import com.syvero.trends.bean.LikeOutput;

import java.util.List;
import java.util.Map;

/**
 * 按 rssId 批量获取的评论和点赞: rssId -> 该条动态的评论列表和点赞列表
 */
public class CommentLikeByRssOutput {

    /**
     * A trend missing from the answer yields null from get, not an empty entry.
     */
    private Map<String, CommentLikeByRssMap> maps;

    public Map<String, CommentLikeByRssMap> getMaps() {
        return maps;
    }

    public void setMaps(Map<String, CommentLikeByRssMap> maps) {
        this.maps = maps;
    }

    /**
     * 一条动态的评论和点赞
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
