/*
 * Holds the data for one comment line in CommentsPanel: who wrote it, whom it answers, its text
 * and an optional picture.
 */
package com.syvero.content.widget.appendix;

/**
 * 一条评论在评论区里的显示: 谁评论 (回复谁), 内容, 可带一张图
 */
public class CommentsBean {

    private String rssId;

    private String contentId;

    private String commentId;

    /**
     * The commenter's card id and shown name; CommentsPanel turns the name into a link that
     * reports this id.
     */
    private String fromFeedId;

    private String fromName;

    /**
     * The card being answered; an empty toName makes CommentsPanel show a plain comment without
     * the 回复 part.
     */
    private String toFeedId;

    private String toName;

    private String toCommentId;

    /**
     * Shown after ": "; null leaves nothing after the colon.
     */
    private String content;

    /**
     * A non-empty value adds a tappable [图片] link that passes this url, imageWidth and imageHight
     * to the listener.
     */
    private String imageUrl;

    /**
     * Passed to clickImageText as its imageHeight argument.
     */
    private int imageHight;

    private int imageWidth;

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageHight() {
        return imageHight;
    }

    public void setImageHight(int imageHight) {
        this.imageHight = imageHight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
