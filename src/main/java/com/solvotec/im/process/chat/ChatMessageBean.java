package com.solvotec.im.process.chat;

import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.MessageContentBean;
import com.solvotec.im.process.MessageDigestBean;
import com.solvotec.im.process.notice.MessageNoticeContentBean;
import com.solvotec.im.process.notify.MessageNotifyContentBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;
import com.solvotec.im.toon.Feed;
import java.util.List;

/**
 * A chat message as stored (tables chat_single_message, chat_group_message, chat_rebot_message) and shown:
 * the received message plus its type, send and read status, resources (voice, picture, video, file) and,
 * for the conversation list, digest, name and avatar.
 */
public class ChatMessageBean extends MessageBean {
    private long index;
    private int msgType;
    private long relationSourcesId;
    private long relationNoticeId;
    private String sysMsgDes;
    private int sendStatus;
    private int isRead;
    private int operateStatus;
    private String extraInfo;
    private int catalogId;
    private String senderName;
    private int atType;
    private List<Feed> atFeeds;
    private String avatarId;
    private String toName;
    private String draft;
    private int interrupt;
    private int isRelationMe;
    private boolean showTime;
    private boolean choose;
    private MessageDigestBean digestBean;
    private MessageFileBean fileBean;
    private MessageImageBean imageBean;
    private MessageVideoBean videoBean;
    private MessageVoiceBean voiceBean;

    public ChatMessageBean() {
    }

    /**
     * A chat message with the ids and content of a received message.
     */
    public ChatMessageBean(MessageBean bean) {
        copyMessage(bean);
    }

    private void copyMessage(MessageBean bean) {
        setMsgId(bean.getMsgId());
        setSeqId(bean.getSeqId());
        setOldSeqId(bean.getOldSeqId());
        setPriority(bean.getPriority());
        setTimestamp(bean.getTimestamp());
        setFromUserId(bean.getFromUserId());
        setToUserId(bean.getToUserId());
        setPush(bean.getPush());
        setPushInfo(bean.getPushInfo());
        setReadSeqId(bean.getReadSeqId());
        setUnReadNum(bean.getUnReadNum());
        setSessionVersion(bean.getSessionVersion());
        setReqId(bean.getReqId());
        setContent(bean.getContent());
        setChatType(bean.getChatType());
        setMyFeedId(bean.getMyFeedId());
        setTalker(bean.getTalker());
        setIsMySend(bean.getIsMySend());
        setFeedId(bean.getFeedId());
        setIsSendToApp(bean.getIsSendToApp());
        setBelongToApp(bean.isBelongToApp());
        setCount(bean.isCount());
        setContentBean(bean.getContentBean());
        setBodyContentBean(bean.getBodyContentBean());
        setNoticeContentBean(bean.getNoticeContentBean());
        setNotifyContentBean(bean.getNotifyContentBean());
        setOperateContentBean(bean.getOperateContentBean());
    }

    /**
     * Takes every value of another bean of the same message (an updated copy).
     */
    public void setChatMessageBean(ChatMessageBean bean) {
        if (bean == null) {
            return;
        }
        copyMessage(bean);
        setIndex(bean.getIndex());
        setMsgType(bean.getMsgType());
        setRelationSourcesId(bean.getRelationSourcesId());
        setRelationNoticeId(bean.getRelationNoticeId());
        setSysMsgDes(bean.getSysMsgDes());
        setSendStatus(bean.getSendStatus());
        setIsRead(bean.getIsRead());
        setOperateStatus(bean.getOperateStatus());
        setExtraInfo(bean.getExtraInfo());
        setCatalogId(bean.getCatalogId());
        setSenderName(bean.getSenderName());
        setAtType(bean.getAtType());
        setAtFeeds(bean.getAtFeeds());
        setAvatarId(bean.getAvatarId());
        setToName(bean.getToName());
        setDraft(bean.getDraft());
        setInterrupt(bean.getInterrupt());
        setIsRelationMe(bean.getIsRelationMe());
        setShowTime(bean.getShowTime());
        setChoose(bean.isChoose());
        setDigestBean(bean.getDigestBean());
        setFileBean(bean.getFileBean());
        setImageBean(bean.getImageBean());
        setVideoBean(bean.getVideoBean());
        setVoiceBean(bean.getVoiceBean());
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getRelationSourcesId() {
        return relationSourcesId;
    }

    public void setRelationSourcesId(long relationSourcesId) {
        this.relationSourcesId = relationSourcesId;
    }

    public long getRelationNoticeId() {
        return relationNoticeId;
    }

    public void setRelationNoticeId(long relationNoticeId) {
        this.relationNoticeId = relationNoticeId;
    }

    public String getSysMsgDes() {
        return sysMsgDes;
    }

    public void setSysMsgDes(String sysMsgDes) {
        this.sysMsgDes = sysMsgDes;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public List<Feed> getAtFeeds() {
        return atFeeds;
    }

    public void setAtFeeds(List<Feed> atFeeds) {
        this.atFeeds = atFeeds;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getInterrupt() {
        return interrupt;
    }

    public void setInterrupt(int interrupt) {
        this.interrupt = interrupt;
    }

    public int getIsRelationMe() {
        return isRelationMe;
    }

    public void setIsRelationMe(int isRelationMe) {
        this.isRelationMe = isRelationMe;
    }

    public boolean getShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public MessageDigestBean getDigestBean() {
        return digestBean;
    }

    public void setDigestBean(MessageDigestBean digestBean) {
        this.digestBean = digestBean;
    }

    public MessageFileBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(MessageFileBean fileBean) {
        this.fileBean = fileBean;
    }

    public MessageImageBean getImageBean() {
        return imageBean;
    }

    public void setImageBean(MessageImageBean imageBean) {
        this.imageBean = imageBean;
    }

    public MessageVideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(MessageVideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public MessageVoiceBean getVoiceBean() {
        return voiceBean;
    }

    public void setVoiceBean(MessageVoiceBean voiceBean) {
        this.voiceBean = voiceBean;
    }

}
