/*
 * Extends the Trends record with display data: edit mode, an info string, a protocol link, content
 * id and title, comment and like lists, and a collapsed flag. The copy constructor lifts an
 * existing Trends into this type by handing all of its values to the superclass constructor. The
 * added fields are not filled from it and keep their defaults, so callers must set them
 * afterwards.
 */
package com.syvero.trends.bean;

import com.syvero.db.dao.entity.Trends;

import java.util.List;

public class ToonTrends extends Trends {
    //动态在是否为编辑模式
    private int editMode;
    private String infos;
    //toonUrl协议
    private String toonProtocolUrl;
    private String contentId;
    private String contentTitle;
    private List<CommentOutput> commentList;
    private List<LikeOutput> likeList;
    /**
     * Starts true, so every new item is collapsed until setCollapsed(false) is called.
     */
    private boolean mCollapsed = true;

    public ToonTrends() {
        super();
    }

    /**
     * The argument order must match the superclass constructor's parameter order; swapping two
     * values of the same type would still compile but store them in the wrong fields. trends must
     * not be null, since a getter is called on it for every argument.
     */
    public ToonTrends(Trends trends) {
        super(
                trends.getTrendsId(),
                trends.getChannelId(),
                trends.getRssId(),
                trends.getFrom(),
                trends.getTo(),
                trends.getShowType(),
                trends.getSrcType(),
                trends.getCreateTime(),
                trends.getCommentCount(),
                trends.getLikeCount(),
                trends.getLikeStatus(),
                trends.getLastUpdateTime(),
                trends.getCommentContent(),
                trends.getRssContent(),
                trends.getRssStatus(),
                trends.getLinkUrl(),
                trends.getShareCount(),
                trends.getAppId(),
                trends.getAuthorId(),
                trends.getLocation(),
                trends.getPermissionType(),
                trends.getReadReceiptCount(),
                trends.getReadReceiptStatus(),
                trends.getReserved1(),
                trends.getReserved2()
        );
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setCollapsed(boolean mCollapsed) {
        this.mCollapsed = mCollapsed;
    }

    public String getToonProtocolUrl() {
        return toonProtocolUrl;
    }

    public void setToonProtocolUrl(String toonProtocolUrl) {
        this.toonProtocolUrl = toonProtocolUrl;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public List<CommentOutput> getCommentList() {
        return commentList;
    }

    /**
     * The list is stored as given, so later changes made by the caller show through
     * getCommentList; the same holds for setLikeList.
     */
    public void setCommentList(List<CommentOutput> commentList) {
        this.commentList = commentList;
    }

    public List<LikeOutput> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<LikeOutput> likeList) {
        this.likeList = likeList;
    }
}
