package com.solvotec.im.process;

import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.notice.MessageNoticeContentBean;
import com.solvotec.im.process.notify.MessageNotifyContentBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;

/**
 * A received message as the center handles it: the packet ids and the parsed content. For single chats
 * myFeedId and talker are my card and the other one, whichever side sent it.
 */
public class MessageBean implements java.io.Serializable {
    private String msgId;
    private long seqId;
    private long oldSeqId;
    private int priority;
    private long timestamp;
    private String fromUserId;
    private String toUserId;
    private Boolean push;
    private String pushInfo;
    private long readSeqId;
    private int unReadNum;
    private long sessionVersion;
    private String reqId;
    private String content;
    private int chatType;
    private String myFeedId;
    private String talker;
    private int isMySend;
    private String feedId;
    private int isSendToApp;
    private boolean belongToApp;
    private boolean count = true;
    private MessageContentBean contentBean;
    private MessageBodyContentBean bodyContentBean;
    private MessageNoticeContentBean noticeContentBean;
    private MessageNotifyContentBean notifyContentBean;
    private MessageOperateContentBean operateContentBean;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public Boolean getPush() {
        return push;
    }

    public void setPush(Boolean push) {
        this.push = push;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public long getReadSeqId() {
        return readSeqId;
    }

    public void setReadSeqId(long readSeqId) {
        this.readSeqId = readSeqId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getSessionVersion() {
        return sessionVersion;
    }

    public void setSessionVersion(long sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public int getIsMySend() {
        return isMySend;
    }

    public void setIsMySend(int isMySend) {
        this.isMySend = isMySend;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getIsSendToApp() {
        return isSendToApp;
    }

    public void setIsSendToApp(int isSendToApp) {
        this.isSendToApp = isSendToApp;
    }

    public boolean isBelongToApp() {
        return belongToApp;
    }

    public void setBelongToApp(boolean belongToApp) {
        this.belongToApp = belongToApp;
    }

    public boolean isCount() {
        return count;
    }

    public void setCount(boolean count) {
        this.count = count;
    }

    public MessageContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(MessageContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public MessageBodyContentBean getBodyContentBean() {
        return bodyContentBean;
    }

    public void setBodyContentBean(MessageBodyContentBean bodyContentBean) {
        this.bodyContentBean = bodyContentBean;
    }

    public MessageNoticeContentBean getNoticeContentBean() {
        return noticeContentBean;
    }

    public void setNoticeContentBean(MessageNoticeContentBean noticeContentBean) {
        this.noticeContentBean = noticeContentBean;
    }

    public MessageNotifyContentBean getNotifyContentBean() {
        return notifyContentBean;
    }

    public void setNotifyContentBean(MessageNotifyContentBean notifyContentBean) {
        this.notifyContentBean = notifyContentBean;
    }

    public MessageOperateContentBean getOperateContentBean() {
        return operateContentBean;
    }

    public void setOperateContentBean(MessageOperateContentBean operateContentBean) {
        this.operateContentBean = operateContentBean;
    }

}
