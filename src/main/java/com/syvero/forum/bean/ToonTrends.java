/*
 * Extends the stored trends entity with content fields such as content id, classification, title,
 * hot and elite flags and a protocol URL, plus a raw infos string readable as a parsed object. The
 * copying constructor fills only the inherited part from an existing Trends. Every field declared
 * here stays null until set.
 */
package com.syvero.forum.bean;

import com.google.gson.Gson;
import com.syvero.db.dao.entity.Trends;

public class ToonTrends extends Trends {

    /**
     * Raw JSON text; getInfosObject uses it to decide whether any parsed object is returned at
     * all.
     */
    private String infos;
    private FrumListInfos infosObject;
    private String contentId;
    private String feedId;
    private String isDel;
    private String classifyName;
    private String classifyId;
    private String contentTitle;
    private String isHot; //是否热门
    private String isElite; //是否精彩
    private String toonProtocolUrl;

    public String getIsElite() {
        return isElite;
    }

    public void setIsElite(String isElite) {
        this.isElite = isElite;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getToonProtocolUrl() {
        return toonProtocolUrl;
    }

    public void setToonProtocolUrl(String toonProtocolUrl) {
        this.toonProtocolUrl = toonProtocolUrl;
    }

    public void setInfosObject(FrumListInfos infosObject) {
        this.infosObject = infosObject;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public ToonTrends() {

    }

    /**
     * Passes twenty-five values positionally to the super constructor, so their order must match
     * its parameter list. A null trends throws NullPointerException before anything is copied.
     */
    public ToonTrends(Trends trends) {
        super(trends.getTrendsId(), trends.getChannelId(), trends.getRssId(),
                trends.getFrom(), trends.getTo(),
                trends.getShowType(), trends.getSrcType(),
                trends.getCreateTime(), trends.getCommentCount(),
                trends.getLikeCount(), trends.getLikeStatus(),
                trends.getLastUpdateTime(), trends.getCommentContent(),
                trends.getRssContent(), trends.getRssStatus(),
                trends.getLinkUrl(), trends.getShareCount(),
                trends.getAppId(), trends.getAuthorId(),
                trends.getLocation(), trends.getPermissionType(),
                trends.getReadReceiptCount(), trends.getReadReceiptStatus(),
                trends.getReserved1(), trends.getReserved2());
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    /**
     * Returns null whenever infos is null, even after setInfosObject. Otherwise it returns the
     * stored object if there is one, or parses infos with a fresh Gson on each call without
     * keeping the result. For example, with infos set and nothing stored, two calls give two
     * separate objects, so edits to one are lost unless passed to setInfosObject. Malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    public FrumListInfos getInfosObject() {
        return infos == null ? null : (infosObject == null ? new Gson().fromJson(infos, FrumListInfos.class) : infosObject);
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
