/*
 * Mutable bean for one rnotice row, read and written by RecentNoticeDao, whose column order
 * follows these fields. Apart from id, every number is a boxed Integer or Long, so an absent
 * column comes back as null and is stored as NULL again, unlike the primitive ints in
 * NoticeCatalog. Callers that unbox a value must test it for null first.
 */
package com.syvero.db.dao.entity;

/**
 * A notice session of the conversation list.
 */
public class RecentNotice {
    /**
     * id is null until insert; RecentNoticeDao.updateKeyAfterInsert writes the new row id back,
     * and a non-null id then marks the entity as stored for updates and deletes.
     */
    private Long id;
    /**
     * sessionId is a plain TEXT column, not the key; the table has no unique constraint on it, so
     * two rows may share one sessionId.
     */
    private String sessionId;
    private Integer sessionType;
    private String noticeName;
    private Long noticeTime;
    /**
     * unReadCount is not checked or derived here; it holds whatever the caller last set, null
     * included.
     */
    private Integer unReadCount;
    private String digest;
    private String digestUser;
    private Integer status;
    private String avatarId;
    private String feedId;
    private Integer session_status;
    private Long operate_time;
    private String msgId;
    private String reserved;
    /**
     * titlePinYin is stored as given; nothing here computes it from noticeName.
     */
    private String titlePinYin;
    /**
     * interrupt and digestType map to the last two columns, ordinals 16 and 17.
     */
    private Integer interrupt;
    private Integer digestType;

    /**
     * RecentNoticeDao.readEntity(cursor, offset) calls this constructor before setting every field
     * from the cursor.
     */
    public RecentNotice() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getSessionType() {
        return sessionType;
    }

    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public Long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(Long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigestUser() {
        return digestUser;
    }

    public void setDigestUser(String digestUser) {
        this.digestUser = digestUser;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Integer getSession_status() {
        return session_status;
    }

    public void setSession_status(Integer session_status) {
        this.session_status = session_status;
    }

    public Long getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(Long operate_time) {
        this.operate_time = operate_time;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getTitlePinYin() {
        return titlePinYin;
    }

    public void setTitlePinYin(String titlePinYin) {
        this.titlePinYin = titlePinYin;
    }


    public Integer getInterrupt() {
        return interrupt;
    }

    public void setInterrupt(Integer interrupt) {
        this.interrupt = interrupt;
    }

    public Integer getDigestType() {
        return digestType;
    }

    public void setDigestType(Integer digestType) {
        this.digestType = digestType;
    }
}
