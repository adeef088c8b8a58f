package com.syvero.toon.message.notification.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.db.dao.entity.RecentNotice;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.dao.RecentConversationDBMgr;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.MessageDigestBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The conversation list: the chat conversations (single 52, group 53, group notice 50, assistant 51)
 * and the business notice sessions, with digests, drafts, unread counts, top (session status bit 1)
 * and do-not-disturb. A chat is keyed by its chat id as MsgUtils.rebuildId gives it ("gc_" for
 * groups), my card and its chat type.
 */
public class BusinessNoticeModel {
    private static final String TAG = BusinessNoticeModel.class.getSimpleName();
    /** Session status bit of a conversation shown at the top. */
    public static final int STATUS_TOP = 1;
    /** Session status bit of a conversation removed from the list. */
    public static final int STATUS_DELETED = 4;

    private final Gson mGson = new Gson();

    private static RecentConversationDBMgr db() {
        return RecentConversationDBMgr.getInstance();
    }

    private static String chatId(String talker, int chatType) {
        if (TextUtils.isEmpty(talker)) {
            return talker;
        }
        return chatType == 51 || chatType <= 0 ? talker : MsgUtils.rebuildId(chatType, talker);
    }

    private static int type(String chatType) {
        try {
            return TextUtils.isEmpty(chatType) ? 0 : Integer.parseInt(chatType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ conversations

    /**
     * Puts the message's conversation at the top of the list with its digest (a draft stays), and
     * shows it again if it was removed.
     */
    public void addOrUpdateConversation(ChatMessageBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTalker())) {
            return;
        }
        RecentConversation conversation = new RecentConversation();
        conversation.setChatId(chatId(bean.getTalker(), bean.getChatType()));
        conversation.setFeedId(bean.getChatType() == 52 ? bean.getMyFeedId() : "");
        conversation.setChatType(bean.getChatType());
        conversation.setMsgId(bean.getMsgId());
        if (bean.getDigestBean() != null) {
            conversation.setDigest(mGson.toJson(bean.getDigestBean()));
            conversation.setDigestType(bean.getDigestBean().getDigestType());
        }
        if (!TextUtils.isEmpty(bean.getSenderName()) && bean.getIsMySend() != 1) {
            conversation.setDigestUser(bean.getSenderName());
        }
        if (bean.getDraft() != null) {
            conversation.setDraft(bean.getDraft());
        }
        if (!TextUtils.isEmpty(bean.getToName())) {
            conversation.setConversationName(bean.getToName());
        }
        if (!TextUtils.isEmpty(bean.getAvatarId())) {
            conversation.setAvatarId(bean.getAvatarId());
        }
        long time = bean.getTimestamp() > 0 ? bean.getTimestamp() : System.currentTimeMillis() / 1000;
        conversation.setConversationTime(time);
        conversation.setOperate_time(time);
        conversation.setStatus(1);
        RecentConversation old = db().get(conversation.getChatId(), conversation.getFeedId(), bean.getChatType());
        if (old != null && old.getSession_status() != null && (old.getSession_status() & STATUS_DELETED) != 0) {
            conversation.setSession_status(old.getSession_status() & ~STATUS_DELETED);
        }
        db().addOrUpdate(conversation);
    }

    /**
     * Adds a conversation with no message yet, with the given session status (e.g. a group set to
     * top before anyone wrote).
     */
    public void addConversationBySessionStatus(String talker, String myFeedId, int chatType, int sessionStatus,
                                               long operateTime) {
        String chatId = chatId(talker, chatType);
        if (db().get(chatId, myFeedId, chatType) != null) {
            updateSessionStatus(talker, myFeedId, chatType, sessionStatus, operateTime);
            return;
        }
        RecentConversation conversation = new RecentConversation();
        conversation.setChatId(chatId);
        conversation.setFeedId(chatType == 52 ? myFeedId : "");
        conversation.setChatType(chatType);
        conversation.setSession_status(sessionStatus);
        conversation.setOperate_time(operateTime);
        conversation.setConversationTime(operateTime);
        conversation.setStatus(1);
        db().addOrUpdate(conversation);
    }

    public boolean isExistConversation(String talker, String myFeedId, int chatType) {
        return db().get(chatId(talker, chatType), myFeedId, chatType) != null;
    }

    public RecentConversation getRecentConversationByChatId(String talker, String myFeedId, int chatType) {
        return db().get(chatId(talker, chatType), myFeedId, chatType);
    }

    public List<RecentConversation> getAllConversations() {
        return db().query(null, null, null);
    }

    /**
     * The shown conversations of the chat types (all types when none is given); a my-card limits
     * single chats to that card.
     */
    public List<RecentConversation> getRConversationsByChatType(String myFeedId, int... chatType) {
        StringBuilder where = new StringBuilder("(SESSION_STATUS & ").append(STATUS_DELETED).append(") = 0");
        List<String> args = new ArrayList<>();
        if (chatType != null && chatType.length > 0) {
            where.append(" AND CHAT_TYPE IN (");
            for (int i = 0; i < chatType.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(chatType[i]));
            }
            where.append(")");
        }
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where.append(" AND (CHAT_TYPE != 52 OR FEED_ID = ?)");
            args.add(myFeedId);
        }
        return db().query(where.toString(), args.toArray(new String[0]), null);
    }

    /**
     * The rows of the conversation list: chats and notice sessions, top ones first, then the latest.
     * Names and avatars missing on a chat are taken from the card or the group.
     */
    public List<BusinessTotalNoticeViewBean> getConversationList() {
        List<BusinessTotalNoticeViewBean> rows = new ArrayList<>();
        for (RecentConversation conversation : getRConversationsByChatType(null)) {
            rows.add(toViewBean(conversation));
        }
        List<BusinessTotalNoticeViewBean> notices = RecentNoticeDBMgr.getmInstance().getRecentNoticeListByFeedId();
        if (notices != null) {
            rows.addAll(notices);
        }
        Collections.sort(rows, new Comparator<BusinessTotalNoticeViewBean>() {
            @Override
            public int compare(BusinessTotalNoticeViewBean a, BusinessTotalNoticeViewBean b) {
                int topA = a.getSessionStatus() & STATUS_TOP;
                int topB = b.getSessionStatus() & STATUS_TOP;
                if (topA != topB) {
                    return topB - topA;
                }
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return rows;
    }

    private BusinessTotalNoticeViewBean toViewBean(RecentConversation conversation) {
        BusinessTotalNoticeViewBean row = new BusinessTotalNoticeViewBean();
        int chatType = conversation.getChatType() == null ? 0 : conversation.getChatType();
        row.setChatType(chatType);
        row.setChatId(conversation.getChatId());
        row.setMyFeedId(conversation.getFeedId());
        row.setSessionId(conversation.getChatId());
        row.setMsgId(conversation.getMsgId());
        row.setTime(conversation.getConversationTime() == null ? 0 : conversation.getConversationTime());
        row.setOperateTime(conversation.getOperate_time() == null ? 0 : conversation.getOperate_time());
        int unread = conversation.getUnReadCount() == null ? 0 : conversation.getUnReadCount();
        row.setUnReadCount(unread);
        row.setUnReadStatus(unread > 0 ? 1 : 0);
        row.setInterrupt(conversation.getInterrupt() == null ? 0 : conversation.getInterrupt());
        row.setSessionStatus(conversation.getSession_status() == null ? 0 : conversation.getSession_status());
        row.setDraft(conversation.getDraft());
        MessageDigestBean digest = parseDigest(conversation.getDigest());
        if (digest != null) {
            row.setDigest(digest.getMsgDigest());
            row.setDigestType(digest.getDigestType());
        }
        fillNameAndAvatar(conversation);
        String title = conversation.getConversationName();
        row.setTitle(TextUtils.isEmpty(title) ? conversation.getChatId() : title);
        row.setAvatarId(conversation.getAvatarId());
        return row;
    }

    /**
     * A chat without a name takes the name and avatar of the card or the group; a notice session
     * (51) those of its notification app.
     */
    public void fillNameAndAvatar(RecentConversation conversation) {
        if (!TextUtils.isEmpty(conversation.getConversationName())) {
            return;
        }
        int chatType = conversation.getChatType() == null ? 0 : conversation.getChatType();
        if (chatType == 53 || chatType == 50) {
            TNPFeedGroupChat group = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(
                    MsgUtils.rebuildChatId(conversation.getChatId()));
            if (group != null) {
                conversation.setConversationName(group.getGroupName());
                conversation.setAvatarId(group.getGroupHeadImage());
            }
        } else if (chatType == 51) {
            TNPNotificationAppInfo app = new NoticeCatalogModel().getAppInfo(conversation.getChatId());
            if (app != null) {
                conversation.setConversationName(app.getAppTitle());
                conversation.setAvatarId(app.getAppLittleIcon());
            }
        } else {
            TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(conversation.getChatId());
            if (feed != null) {
                conversation.setConversationName(feed.getTitle());
                conversation.setAvatarId(feed.getAvatarId());
            }
        }
    }

    public void removeConversation(String talker, String myFeedId, int chatType) {
        db().delete(chatId(talker, chatType), myFeedId, chatType);
    }

    public void removeAllSingleRConversationByFeedId(String myFeedId) {
        if (!TextUtils.isEmpty(myFeedId)) {
            db().deleteWhere("CHAT_TYPE = 52 AND FEED_ID = ?", new String[]{myFeedId});
        }
    }

    /**
     * Refreshes a conversation's digest from its latest stored message, after messages were
     * deleted or cleared; with none left the digest is emptied.
     */
    public void updateConversation(String talker, String myFeedId, int chatType) {
        ChatMessageBean last = new ChatBaseModel().getLastMsg(talker, myFeedId, chatType);
        ContentValues values = new ContentValues();
        if (last == null) {
            values.put("DIGEST", "");
            values.putNull("MSG_ID");
        } else {
            MsgUtils.buildDigestBean(last, 3, null, null);
            values.put("DIGEST", last.getDigestBean() == null ? "" : mGson.toJson(last.getDigestBean()));
            values.put("MSG_ID", last.getMsgId());
        }
        db().update(chatId(talker, chatType), myFeedId, chatType, values);
    }

    /**
     * Conversations whose last message was still being sent show it as failed (after a restart).
     */
    public void updateConversationFailStatus() {
        List<String> sending = new ChatBaseModel().getMsgMsgIdBySendStatus(3);
        if (sending == null) {
            return;
        }
        for (RecentConversation conversation : db().query(null, null, null)) {
            if (conversation.getMsgId() != null && sending.contains(conversation.getMsgId())) {
                MessageDigestBean digest = parseDigest(conversation.getDigest());
                if (digest != null) {
                    digest.setDigestType(4);
                    ContentValues values = new ContentValues();
                    values.put("DIGEST", mGson.toJson(digest));
                    db().update(conversation.getChatId(), conversation.getFeedId(), conversation.getChatType(), values);
                }
            }
        }
    }

    public void updateFeedInfoForConversation(String talker, String myFeedId, String name, String avatarId,
                                              String titlePinyin) {
        ContentValues values = new ContentValues();
        if (name != null) {
            values.put("CONVERSATION_NAME", name);
        }
        if (avatarId != null) {
            values.put("AVATAR_ID", avatarId);
        }
        if (values.size() > 0) {
            db().update(MsgUtils.rebuildId(53, talker), myFeedId, 0, values);
            db().update(talker, myFeedId, 0, values);
        }
    }

    public void updateUserIdForChat(String talker, String myFeedId, String userId) {
        ContentValues values = new ContentValues();
        values.put("RESERVED", userId);
        db().update(chatId(talker, 52), myFeedId, 52, values);
    }

    public void updateChatInterrupt(String talker, String myFeedId, int interrupt) {
        ContentValues values = new ContentValues();
        values.put("INTERRUPT", interrupt);
        db().update(talker, myFeedId, 0, values);
        if (!TextUtils.equals(talker, MsgUtils.rebuildId(53, talker))) {
            db().update(MsgUtils.rebuildId(53, talker), myFeedId, 0, values);
        }
    }

    public void updateSessionStatus(String talker, String myFeedId, int chatType, int sessionStatus, long operateTime) {
        ContentValues values = new ContentValues();
        values.put("SESSION_STATUS", sessionStatus);
        if (operateTime != -1) {
            values.put("OPERATE_TIME", operateTime);
        }
        db().update(chatId(talker, chatType), myFeedId, chatType, values);
    }

    public int getSessionStatusById(String talker, String myFeedId, int chatType) {
        RecentConversation conversation = getRecentConversationByChatId(talker, myFeedId, chatType);
        return conversation == null || conversation.getSession_status() == null ? 0 : conversation.getSession_status();
    }

    /**
     * Sets or clears a conversation's top status; the list keeps it.
     */
    public void setConversationSwitchList(String talker, String myFeedId, int chatType, boolean isTop,
                                          ToonCallback<Object> callback) {
        long now = System.currentTimeMillis() / 1000;
        int status = getSessionStatusById(talker, myFeedId, chatType);
        status = isTop ? status | STATUS_TOP : status & ~STATUS_TOP;
        if (isExistConversation(talker, myFeedId, chatType)) {
            updateSessionStatus(talker, myFeedId, chatType, status, now);
        } else {
            addConversationBySessionStatus(talker, myFeedId, chatType, status, now);
        }
        if (callback != null) {
            callback.onSuccess(null, status);
        }
    }

    /**
     * The top conversations as this device knows them.
     */
    public void obtainConversationSwitchList(ToonCallback<Object> callback) {
        List<RecentConversation> tops = db().query("(SESSION_STATUS & " + STATUS_TOP + ") != 0", null, null);
        if (callback != null) {
            callback.onSuccess(null, tops);
        }
    }

    // ------------------------------------------------------------------ digests and drafts

    public MessageDigestBean getDigestBean(String talker, String myFeedId, int chatType) {
        RecentConversation conversation = getRecentConversationByChatId(talker, myFeedId, chatType);
        return conversation == null ? null : parseDigest(conversation.getDigest());
    }

    public void updateDigest(String talker, String myFeedId, int chatType, MessageDigestBean digestBean) {
        ContentValues values = new ContentValues();
        values.put("DIGEST", digestBean == null ? "" : mGson.toJson(digestBean));
        if (digestBean != null) {
            values.put("DIGEST_TYPE", digestBean.getDigestType());
        }
        db().update(chatId(talker, chatType), myFeedId, chatType, values);
    }

    /**
     * Replaces the digest of the conversation whose last message is msgId.
     *
     * @return the rows changed
     */
    public long updateDigestByMsgId(String msgId, int chatType, String digest) {
        ContentValues values = new ContentValues();
        values.put("DIGEST", digest);
        if (chatType > 0) {
            return db().updateWhere(values, "MSG_ID = ? AND CHAT_TYPE = ?", new String[]{msgId, String.valueOf(chatType)});
        }
        return db().updateWhere(values, "MSG_ID = ?", new String[]{msgId});
    }

    public String getMsgIdByFeedId(String talker, String myFeedId) {
        RecentConversation conversation = db().get(talker, myFeedId, 0);
        return conversation == null ? null : conversation.getMsgId();
    }

    /**
     * @param draft the draft text; "" removes it
     */
    public void updateDraft(String talker, String myFeedId, String chatType, String draft) {
        ContentValues values = new ContentValues();
        values.put("DRAFT", draft == null ? "" : draft);
        db().update(chatId(talker, type(chatType)), myFeedId, type(chatType), values);
    }

    public String getDraftByFeedIdAndType(String talker, String myFeedId, String chatType) {
        RecentConversation conversation = getRecentConversationByChatId(talker, myFeedId, type(chatType));
        return conversation == null ? null : conversation.getDraft();
    }

    private MessageDigestBean parseDigest(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, MessageDigestBean.class);
        } catch (Exception e) {
            IMLog.log_e(TAG, "bad digest: " + json);
            return null;
        }
    }

    // ------------------------------------------------------------------ unread counts

    /**
     * @param count how many new unread messages the conversation has
     */
    public void updateUnReadMessageCount(String talker, String myFeedId, long count, int chatType) {
        if (count != 0) {
            db().addUnReadCount(chatId(talker, chatType), chatType == 52 ? myFeedId : null, chatType, count);
        }
    }

    public void clearUnReadMessageCount(String talker, String myFeedId, int chatType) {
        ContentValues values = new ContentValues();
        values.put("UNREAD_COUNT", 0);
        db().update(chatId(talker, chatType), myFeedId, chatType, values);
    }

    /**
     * Clears a chat's or a notice session's unread count.
     */
    public void clearUnreadCount(String talker, String myFeedId) {
        ContentValues values = new ContentValues();
        values.put("UNREAD_COUNT", 0);
        db().update(talker, myFeedId, 0, values);
        RecentNoticeDBMgr.getmInstance().clearUnReadMessageCountBySessionId(talker, myFeedId);
    }

    public void clearAllUnReadCount() {
        ContentValues values = new ContentValues();
        values.put("UNREAD_COUNT", 0);
        db().updateWhere(values, null, null);
        RecentNoticeDBMgr.getmInstance().clearUnReadMessageCount();
    }

    public long getUnReadMessageCount(String talker, String myFeedId) {
        List<String> args = new ArrayList<>();
        args.add(talker);
        args.add(MsgUtils.rebuildId(53, talker));
        String where = "CHAT_ID IN (?, ?)";
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where += " AND (CHAT_TYPE != 52 OR FEED_ID = ?)";
            args.add(myFeedId);
        }
        return db().sumUnRead(where, args.toArray(new String[0]));
    }

    /**
     * A chat's or a notice session's unread count.
     */
    public long getUnReadCount(String talker, String myFeedId) {
        return getUnReadMessageCount(talker, myFeedId)
                + RecentNoticeDBMgr.getmInstance().getUnReadMessageCountBySessionId(talker, myFeedId);
    }

    /**
     * The unread messages of every shown conversation and notice session, the tab's badge.
     */
    public long getSessionUnReadCount() {
        return db().sumUnRead("(SESSION_STATUS & " + STATUS_DELETED + ") = 0 AND INTERRUPT = 0", null)
                + RecentNoticeDBMgr.getmInstance().getUnReadMsgCount(null);
    }

    /**
     * @param interrupt "0" or "1" to count only conversations without or with do-not-disturb, empty
     *                  for all
     */
    public long getUnReadMsgCount(String interrupt, int... chatType) {
        StringBuilder where = new StringBuilder("(SESSION_STATUS & " + STATUS_DELETED + ") = 0");
        List<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(interrupt)) {
            where.append(" AND INTERRUPT = ?");
            args.add(interrupt);
        }
        if (chatType != null && chatType.length > 0) {
            where.append(" AND CHAT_TYPE IN (");
            for (int i = 0; i < chatType.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(chatType[i]));
            }
            where.append(")");
        }
        return db().sumUnRead(where.toString(), args.toArray(new String[0]));
    }

    /**
     * The unread messages of my card's single chats and of the groups it is in.
     */
    public long getUnReadNumByFeedId(String myFeedId) {
        long count = 0;
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        for (RecentConversation conversation : getRConversationsByChatType(null, 52, 53)) {
            int unread = conversation.getUnReadCount() == null ? 0 : conversation.getUnReadCount();
            if (unread == 0) {
                continue;
            }
            if (conversation.getChatType() == 52 && TextUtils.equals(conversation.getFeedId(), myFeedId)) {
                count += unread;
            } else if (conversation.getChatType() == 53
                    && memberModel.isChatGroupMember(myFeedId, MsgUtils.rebuildChatId(conversation.getChatId()))) {
                count += unread;
            }
        }
        return count;
    }

    /**
     * The card of a conversation, named as I named it (the contact's remark) when I did.
     */
    public TNPFeed getFeedForRemark(String myFeedId, String feedId) {
        TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(feedId);
        ContactFeed contact = MessageModel.getInstance().getContactFeed(myFeedId, feedId);
        if (feed != null && contact != null && !TextUtils.isEmpty(contact.getRemarkName())) {
            feed.setTitle(contact.getRemarkName());
        }
        return feed;
    }

    // ------------------------------------------------------------------ notices and search

    public List<RecentNotice> getRNoticeList(String myFeedId) {
        return RecentNoticeDBMgr.getmInstance().getRNoticeList(myFeedId);
    }

    /**
     * Conversations and notice sessions whose name holds the key word, as JSON of
     * NoticeCommonSearchBean.
     *
     * @param searchType 0 all, 1 chats only, 2 notice sessions only
     */
    public String getMessageSearchResults(int searchType, String myFeedId, String keyWord, int limitCount) {
        List<NoticeCommonSearchBean> results = new ArrayList<>();
        if (searchType != 2) {
            for (BusinessTotalNoticeViewBean row : getConversationList()) {
                if (row.getChatType() > 0 && row.getTitle() != null && row.getTitle().contains(keyWord)) {
                    NoticeCommonSearchBean hit = new NoticeCommonSearchBean();
                    hit.setTitle(row.getTitle());
                    hit.setAvatarId(row.getAvatarId());
                    hit.setChatId(row.getChatId());
                    hit.setChatType(row.getChatType());
                    hit.setMyFeedId(row.getMyFeedId());
                    hit.setTime(row.getTime());
                    hit.setKeyword(keyWord);
                    hit.setSearchType(row.getChatType() == 53 ? 2 : 1);
                    results.add(hit);
                }
            }
        }
        if (searchType != 1) {
            List<NoticeCommonSearchBean> notices = RecentNoticeDBMgr.getmInstance().getNoticeSearchResults(keyWord,
                    limitCount);
            if (notices != null) {
                results.addAll(notices);
            }
        }
        if (limitCount > 0 && results.size() > limitCount) {
            results = results.subList(0, limitCount);
        }
        return mGson.toJson(results);
    }
}
