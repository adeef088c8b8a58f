/*
 * Turns IM broadcasts (chat messages, business notices and generic protocol pushes) into system
 * notifications, a prompt sound and vibration. onReceive matches the action against
 * package-formatted resource strings, filters out self-sent, blocked, muted or foreground cases,
 * then chooses between a detailed notification and a generic one that only shows the app label and
 * an unread count. Detailed paths build title and content and go through startTransitActivity;
 * generic ones build their own intent. Every path ends in the NotificationUtils singleton:
 * setNotifyId is always called just before setNotify, so the two calls must stay paired and in
 * that order.
 */
package com.syvero.toon.message.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatTransitActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.process.utils.MessageDescUtils;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.toon.Feed;
import com.solvotec.im.utils.log.IMLog;

public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = "PushReceiver";//打印日志的标签

    /**
     * Codes written under PUSH_INTENT_TYPE to tell the transit activity which kind of push it is
     * opening; -1 is used where none applies, and then no bundle is attached.
     */
    public static final int PUSH_SINGLE_INTENT = 1000;
    public static final int PUSH_GROUP_INTENT = 1001;
    public static final int PUSH_NOTICE_INTENT = 1002;
    public static final int PUSH_GROUP_NOTIFICATION_INTENT = 1003;
    public static final int PUSH_REBOT_INTENT = 1004;
    public static final int PUSH_COMMON_INTENT = 1005;

    /**
     * Keys for the intent extras and bundle entries built in this class.
     */
    public static final String PUSH_TITLE = "title";
    public static final String PUSH_CONTENT = "content";
    public static final String PUSH_AVATAR_ID = "avatarId";
    public static final String PUSH_CHAT_MSG = "pushChatMsg";
    public static final String PUSH_NOTICE_MSG = "pushNoticeMsg";
    public static final String PUSH_TALKER = "talker";
    public static final String PUSH_MY_FEED_ID = "myFeedId";
    public static final String PUSH_CATALOG_ID = "catalogId";
    public static final String PUSH_BUNDLE_DATA = "bundleData";
    public static final String PUSH_INTENT_TYPE = "pushIntentType";
    public static final String PUSH_INTENT_PROTOCOL_PATH = "protocolPath";
    public static final String PUSH_INTENT_PROTOCOL_PARAM = "protocolParam";

    @Override
    public void onReceive(Context mContext, Intent intent) {
        if (mContext == null || intent == null) return;
        // Read once per broadcast; it picks the detailed or the generic notification in every
        // branch below.
        boolean isShowDetailMsg = SharedPreferencesUtil.getInstance().getAcceptNotifyMessageDetail();
        String action = intent.getAction();
        // The resource string is a format pattern filled with the package name, so each app build
        // listens on its own action.
        if (TextUtils.equals(action, String.format(mContext.getResources().getString(R.string.im_push_msg_action), mContext.getPackageName()))) {
            ChatMessageBean chatMessageBean = (ChatMessageBean) intent.getSerializableExtra(PUSH_CHAT_MSG);
            // Messages this account sent itself never notify.
            if (chatMessageBean == null || chatMessageBean.getIsMySend() == 1) return;
            int chatType = chatMessageBean.getChatType();
            switch (chatType) {
                case 50:
                    if (isShowDetailMsg) {
                        showMsgNotification(mContext, chatMessageBean, null, null, false);
                    } else {
                        hideDetailContentMsgNotification(mContext, null, chatMessageBean.getTalker(), null);
                    }
                    break;
                case 52://单聊
                    // The last argument, 2, selects the relation type being looked up; -1 means no
                    // relation was found.
                    int relationStatus = MessageModel.getInstance().getRelationByFeedIdAndType(chatMessageBean.getMyFeedId(), chatMessageBean.getTalker(), 2);
                    // Bit test, for example status 3 gives 3 & 2 = 2 and suppresses the push,
                    // while status 1 gives 0 and goes on.
                    if (relationStatus != -1 && ((relationStatus & 2) == 2)) {//关系状态含该标志位时不推送
                        return;
                    }
                    if (isShowDetailMsg) {
                        showMsgNotification(mContext, chatMessageBean, null, null, false);
                    } else {
                        hideDetailContentMsgNotification(mContext, null, chatMessageBean.getTalker(), chatMessageBean.getMyFeedId());
                    }
                    break;
                case 53://群聊
                    ChatGroupMemberModel mGroupMemberModel = new ChatGroupMemberModel();
                    String chatId = MsgUtils.rebuildChatId(chatMessageBean.getTalker());
                    // Without a locally stored group record there is no name, avatar or mute
                    // state, so nothing is shown.
                    TNPFeedGroupChat chatGroupBean = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(chatId);
                    if (chatGroupBean == null) {
                        return;
                    }
                    // A group that is not muted, or atType 1, always notifies; a muted group
                    // notifies only through the atType 2 branch, and any other atType shows
                    // nothing.
                    if (chatGroupBean.getDisturbStatus() == 0 || chatMessageBean.getAtType() == 1) {//未设置免打扰的群，或 atType 为 1 时直接提示
                        if (isShowDetailMsg) {
                            showMsgNotification(mContext, chatMessageBean, chatGroupBean.getGroupName(), chatGroupBean.getGroupHeadImage(), true);
                        } else {
                            hideDetailContentMsgNotification(mContext, null, chatMessageBean.getTalker(), null);
                        }
                    } else if (chatMessageBean.getAtType() == 2) {//有人被@了
                        if (chatMessageBean.getAtFeeds() == null || (chatMessageBean.getAtFeeds().size() <= 0)) {
                            return;
                        }
                        // Looks up which of the user's feeds belongs to this group, so it can be
                        // matched against the mentioned feeds.
                        String myFeedId = mGroupMemberModel.getMyFeedIdByChatId(MsgUtils.rebuildChatId(chatMessageBean.getTalker()));
                        for (Feed feedBean : chatMessageBean.getAtFeeds()) {
                            if (TextUtils.equals(myFeedId, feedBean.getFeedId())) {//被@的是自己
                                if (isShowDetailMsg) {
                                    showMsgNotification(mContext, chatMessageBean, chatGroupBean.getGroupName(), chatGroupBean.getGroupHeadImage(), true);
                                } else {
                                    hideDetailContentMsgNotification(mContext, null, chatMessageBean.getTalker(), null);
                                }
                                // Stops at the first match so a feed listed twice still gives one
                                // notification.
                                break;
                            }
                        }
                    }
                    break;
                case 51: //和机器人单聊
                    if (isShowDetailMsg) {
                        showRebotNotification(mContext, chatMessageBean, chatMessageBean.getSenderName(), chatMessageBean.getAvatarId());
                    } else {
                        hideDetailContentMsgNotification(mContext, null, chatMessageBean.getTalker(), null);
                    }
                    break;
            }
        } else if (TextUtils.equals(action, String.format(mContext.getResources().getString(R.string.im_push_notice_action), mContext.getPackageName()))) {
            NoticeMessageBean bean = (NoticeMessageBean) intent.getSerializableExtra(PUSH_NOTICE_MSG);
            if (bean == null) return;
            //提示音与震动处理
            handleSoundAndShake(mContext, null, null, false, false);
            if (MsgServiceManager.getInstance().isAppForeground()) {
                IMLog.log_i(TAG, "application is foreground,not push");
                return;
            }
            // A notice with no push text is dropped after the sound has already played.
            if (TextUtils.isEmpty(bean.getPushInfo())) return; //推送内容为空，不展示
            //设置不显示通知详情时，显示隐藏内容的通知
            if(isShowDetailMsg){
                showNoticeNotification(bean);
            }else{
                // The catalog id goes in as text, and being non-empty it becomes the notification
                // id in hideDetailContentMsgNotification.
                hideDetailContentMsgNotification(mContext, String.valueOf(bean.getCatalogId()), null, null);
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra(PUSH_INTENT_PROTOCOL_PATH))) {
            //提示音与震动处理
            handleSoundAndShake(mContext, null, null, false, false);
            if (MsgServiceManager.getInstance().isAppForeground()) {
                IMLog.log_i(TAG, "application is foreground,not push");
                return;
            }
            if (isShowDetailMsg) {
                String protocolParam = intent.getStringExtra(PUSH_INTENT_PROTOCOL_PARAM);
                String title = intent.getStringExtra(PUSH_TITLE);
                String content = intent.getStringExtra(PUSH_CONTENT);
                String avatarId = intent.getStringExtra(PUSH_AVATAR_ID);
                String protocolPath = intent.getStringExtra(PUSH_INTENT_PROTOCOL_PATH);
                showCommonNotification(protocolParam, title, content, avatarId, protocolPath);
            } else {
                // The protocol parameter is passed in the myFeedId slot and becomes the suffix of
                // the notification id.
                hideDetailCommonNotification(mContext, intent.getStringExtra(PUSH_INTENT_PROTOCOL_PARAM), intent.getStringExtra(PUSH_INTENT_PROTOCOL_PATH));
            }
        }
    }

    /**
     * 音乐、震动及通知处理
     *
     * @param context      上下文
     * @param talker       当前接收到消息的Id
     * @param myFeedId     当前接收到消息的myFeedId
     * @param isGroup      是否是群
     * @param isNoticeType 是否是消息通知
     * @return 应用是否在前台
     */
    private boolean handleSoundAndShake(Context context, String talker, String myFeedId, boolean isGroup, boolean isNoticeType) {
        // Only the background path returns false; every foreground path reaches the final return
        // with true, whether or not a sound was played.
        boolean flag = true;
        //应用不在前台时，播放提示音
        if (!MsgServiceManager.getInstance().isAppForeground()) {
            // In the background this always prompts and returns false, which the callers read as
            // "post the notification".
            soundAndShake(context);
            IMLog.log_i(TAG, "application is foreground,not push");
            return false;
        } else {
            Activity currentActivity = AppContextUtils.getCurrentActivity();
            //前台时，不是聊天页面，播放提示音
            if (!(currentActivity instanceof ChatActivity)) {
                soundAndShake(context);
            } else {
                ChatActivity mActivity = (ChatActivity) currentActivity;
                // The open chat's id is rebuilt from its type and talker so it can be compared
                // with the incoming talker.
                String talkerId = MsgUtils.rebuildId(mActivity.getChatType(), mActivity.getTalker());
                //当前聊天id和通知的id不同
                if (!TextUtils.equals(talker, talkerId)) {
                    soundAndShake(context);
                } else {
                    //消息通知，在当前聊天id相同的情况
                    if (isNoticeType) {
                        //单聊而且天窗不相同，播放提示音
                        if (!isGroup && !TextUtils.equals(myFeedId, mActivity.getMyFeedId())) {
                            soundAndShake(context);
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Sound and vibration follow two separate user settings; the app badge count is refreshed only
     * when the app is in the background.
     */
    private void soundAndShake(Context context) {
        if (SharedPreferencesUtil.getInstance().isMessageNotice()) {
            SoundManager.getInstance().playPromitReceMsgVoice(context);
        }
        if (SharedPreferencesUtil.getInstance().isMessageNoticeVibrate()) {
            SoundManager.getInstance().vibrate(context);
        }
        if (!MsgServiceManager.getInstance().isAppForeground()) {
            MessageModel.getInstance().updateAppBadgeNum();
        }
    }

    private void showCommonNotification(String protocolParam, String title, String content, String avatarId, String protocolPath) {
        // Without a protocol path there is nothing to open, so no notification is posted.
        if (TextUtils.isEmpty(protocolPath)) {
            return;
        }
        // protocolParam goes in the myFeedId slot, which fills both the id suffix and the
        // PUSH_INTENT_PROTOCOL_PARAM bundle entry.
        startTransitActivity(protocolParam, null, 0, title, content, avatarId, protocolPath, PUSH_COMMON_INTENT);
    }

    private void showNoticeNotification(NoticeMessageBean bean) {
        // The catalog name is the fallback title; a non-empty app title from the sender's app info
        // replaces it, and the avatar is the app's small icon even if that is empty.
        String title = bean.getCatalog();//默认使用目录名
        String avatarId = null;
        StringBuilder msgStr = new StringBuilder();

        NoticeCatalogModel mCatalogModel = new NoticeCatalogModel();
        TNPNotificationAppInfo appInfo = mCatalogModel.getAppInfo(bean.getFrom());
        if (appInfo != null) {
            if (!TextUtils.isEmpty(appInfo.getAppTitle())) {
                title = appInfo.getAppTitle();
            }
            avatarId = appInfo.getAppLittleIcon();
        }
        //添加业务通知的条目
        long count = new BusinessNoticeModel().getUnReadCount(bean.getFrom(), null);
        // A prefix is added only from two unread items up, for example count 3 gives "[3条]"
        // followed by the push text.
        if (count > 1) {
            msgStr.append("[" + count + "条]");
        }

        msgStr.append(bean.getPushInfo());
        // Catalog id set and talker null send this into the business-notice branch of
        // startTransitActivity; type -1 means no bundle is attached.
        startTransitActivity(null, null, bean.getCatalogId(), title, msgStr.toString(), avatarId, null, -1);
    }

    /**
     * 显示消息推送的通知，单聊或者群聊
     *
     * @param context
     * @param msgBean
     * @param title
     * @param avatarId
     */
    private void showMsgNotification(Context context, ChatMessageBean msgBean, String title, String avatarId, boolean isFroGroup) {
        if (msgBean != null) {
            String myFeedId = msgBean.getMyFeedId();
            String talker = msgBean.getTalker();
            // Group callers already pass the group name and head image; single chats take a
            // non-empty remark title and avatar from the local feed record.
            if (!isFroGroup) {//单聊时获取title和avatarId
                TNPFeed feedBean = new BusinessNoticeModel().getFeedForRemark(myFeedId, talker);
                if (feedBean != null) {//数据库没有发送方信息时，通过obtainFeed获取
                    if (!TextUtils.isEmpty(feedBean.getTitle())) {
                        title = feedBean.getTitle();
                    }
                    if (!TextUtils.isEmpty(feedBean.getAvatarId())) {
                        avatarId = feedBean.getAvatarId();
                    }
                } else {
                    // With no local feed record the sender name is the title and the avatar stays
                    // null for this notification.
                    title = msgBean.getSenderName();
                    MessageModel.getInstance().obtainFeed(talker, new ModelListener<TNPFeed>() {
                        @Override
                        public void onSuccess(TNPFeed tnpFeed) {

                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {

                        }
                    });
                }
            }
            //是否在当前页面，是否播放提示音
            if (!handleSoundAndShake(context, talker, myFeedId, isFroGroup, true)) {
                if (isFroGroup) {
                    // Groups pass no myFeedId, so the unread count and the notification id are
                    // keyed by talker alone.
                    showChatNotification(null, title, avatarId, msgBean, true);
                } else {
                    showChatNotification(myFeedId, title, avatarId, msgBean, false);
                }
            }
        }
    }

    /**
     * 显示机器人单聊消息的通知
     *
     * @param context
     * @param msgBean
     * @param title    为空的情况
     * @param avatarId 为空的情况
     */
    private void showRebotNotification(Context context, ChatMessageBean msgBean, String title, String avatarId) {
        if (msgBean == null) return;
        String talker = msgBean.getTalker();
        // The robot's talker id is used as the app id for the title and icon lookup; empty values
        // keep the sender name and avatar that were passed in.
        TNPNotificationAppInfo appInfo = new NoticeCatalogModel().getAppInfo(talker);
        if (appInfo != null) {
            if (!TextUtils.isEmpty(appInfo.getAppTitle())) {
                title = appInfo.getAppTitle();
            }
            if (!TextUtils.isEmpty(appInfo.getAppLittleIcon())) {
                avatarId = appInfo.getAppLittleIcon();
            }
        }
        //是否在当前页面，是否播放提示音
        if (!handleSoundAndShake(context, talker, null, true, false)) {
            // A robot chat has a talker and catalog 0, so it goes into the chat branch of
            // startTransitActivity with the talker as the whole notification id.
            showChatNotification(null, title, avatarId, msgBean, false);
        }
    }

    /**
     * 设置通知内容
     *
     * @param myFeedId
     * @param title
     * @param avatarId
     * @param msgBean
     */
    private void showChatNotification(String myFeedId, String title, String avatarId, ChatMessageBean msgBean, boolean is4Group) {
        StringBuilder msgStr = new StringBuilder();
        // Unread count for this talker, narrowed to myFeedId when given; above 1 it adds a prefix
        // such as "[4条]".
        long count = new BusinessNoticeModel().getUnReadMessageCount(msgBean.getTalker(), myFeedId);
        //多于一条消息时，加上消息的条数
        if (count > 1) {
            msgStr.append("[" + count + "条]");
        }
        String msgDesc = MessageDescUtils.getMessageDes(msgBean);
        if (is4Group) {
            String sendFeedName = null;
            // The sender's display name comes from the local remark for the sender feed, falls
            // back to the sender name, and when it is still empty the content has no "name: "
            // prefix.
            if (!TextUtils.isEmpty(msgBean.getMyFeedId()) && !TextUtils.isEmpty(msgBean.getFeedId())) {
                TNPFeed sendFeed = new BusinessNoticeModel().getFeedForRemark(msgBean.getMyFeedId(), msgBean.getFeedId());
                if (sendFeed != null) {
                    sendFeedName = sendFeed.getTitle();
                }
            }
            if (TextUtils.isEmpty(sendFeedName)) {
                sendFeedName = msgBean.getSenderName();
            }
            if (!TextUtils.isEmpty(sendFeedName)) {
                msgDesc = sendFeedName + ": " + msgDesc;
            }
        }
        msgStr.append(msgDesc);
        int type;
        // Maps the chat type to an intent type code; an unknown type gives -1, so no bundle is
        // attached.
        switch (msgBean.getChatType()) {
            case 50:
                type = PUSH_GROUP_NOTIFICATION_INTENT;
                break;
            case 52://单聊
                type = PUSH_SINGLE_INTENT;
                break;
            case 53://群聊
                type = PUSH_GROUP_INTENT;
                break;
            case 51://和机器人单聊
                type = PUSH_REBOT_INTENT;
                break;
            default:
                type = -1;
                break;
        }
        startTransitActivity(myFeedId, msgBean.getTalker(), 0, title, msgStr.toString(), avatarId, null, type);
    }

    /**
     * 不设置程序进行跳转的 隐藏详细内容通知
     *
     * @param mContext 上下文
     * @param catalog  消息目录id
     * @param talker   单聊 | 群聊 的id
     * @param myFeedId
     */
    private void hideDetailContentMsgNotification(Context mContext, String catalog, String talker, String myFeedId) {
        // Title is the app label from the package manager, or "toon" when it can't be read.
        String title = "";
        PackageManager pm = mContext.getPackageManager();
        if (pm != null) {
            ApplicationInfo info = mContext.getApplicationInfo();
            if (info != null) {
                title = pm.getApplicationLabel(info).toString();
            }
        }
        if (TextUtils.isEmpty(title)) {
            IMLog.log_i(TAG, "can not get app title info,default title toon");
            title = "toon";
        }

        long count = new BusinessNoticeModel().getSessionUnReadCount();
        //当未读数量不大于0时，此时的数量应该是1
        count = count > 0 ? count : 1;
        String content = mContext.getResources().getString(R.string.push_receiver_rec_msg_count, String.valueOf(count));
        // Notices are keyed by catalog id, and their sound was already handled in onReceive.
        if (!TextUtils.isEmpty(catalog)) {//设置通知Id
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotifyId(catalog);
        } else {
            //是否在当前页面，是否播放提示音
            if (handleSoundAndShake(mContext, talker, null, true, false)) return;
            // The id joins talker and feed, for example talker "t" and feed "f" give "t_f", and
            // with no feed it is just "t".
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotifyId(talker + (TextUtils.isEmpty(myFeedId) ? "" : "_" + myFeedId));
        }

        Intent intent = new Intent();
        intent.setClass(AppContextUtils.getAppContext(), ChatTransitActivity.class);
        // Type -1 and no bundle: the intent carries only a title and a generic count text.
        intent.putExtra(PUSH_INTENT_TYPE, -1);
        intent.putExtra(PUSH_TITLE, title);
        intent.putExtra(PUSH_CONTENT, content);
        com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotify(intent, 4);
    }

    /**
     * 不设置程序进行跳转的 隐藏详细内容通知
     *
     * @param mContext     上下文
     * @param myFeedId
     * @param protocolPath
     */
    private void hideDetailCommonNotification(Context mContext, String myFeedId, String protocolPath) {
        String title = "";
        PackageManager pm = mContext.getPackageManager();
        if (pm != null) {
            ApplicationInfo info = mContext.getApplicationInfo();
            if (info != null) {
                title = pm.getApplicationLabel(info).toString();
            }
        }
        if (TextUtils.isEmpty(title)) {
            IMLog.log_i(TAG, "can not get app title info,default title toon");
            title = "toon";
        }
        long count = new BusinessNoticeModel().getSessionUnReadCount();
        // Here one is added to the session unread total instead of clamping it, for example 0
        // shows 1 and 2 shows 3.
        String content = mContext.getResources().getString(R.string.push_receiver_rec_msg_count, String.valueOf(1 + count));
        //是否在当前页面，是否播放提示音
        handleSoundAndShake(mContext, null, null, true, false);
        // Keyed by protocol path plus the optional parameter, the same form startTransitActivity
        // uses for detailed common pushes.
        com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotifyId(protocolPath + (TextUtils.isEmpty(myFeedId) ? "" : "_" + myFeedId));
        Intent intent = new Intent();
        intent.setClass(AppContextUtils.getAppContext(), ChatTransitActivity.class);
        intent.putExtra(PUSH_INTENT_TYPE, -1);
        intent.putExtra(PUSH_TITLE, title);
        intent.putExtra(PUSH_CONTENT, content);
        intent.putExtra(PUSH_INTENT_PROTOCOL_PATH, protocolPath);
        com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotify(intent, 4);
    }

    /**
     * 通知跳转
     *
     * @param myFeedId    myFeedId
     * @param talker      单聊 | 群聊 的id
     * @param catalog     消息目录id
     * @param title       标题
     * @param msgStr      内容详情
     * @param avatarId    头像id
     * @param protocolUri
     * @param type
     */
    private void startTransitActivity(String myFeedId, String talker, int catalog, String title, String msgStr,
                                     String avatarId, String protocolUri, int type) {
        Intent intent = new Intent();
        intent.setClass(AppContextUtils.getAppContext(), ChatTransitActivity.class);
        intent.putExtra(PUSH_INTENT_TYPE, type);
        // Routing data goes into a bundle only for typed pushes; business notices (-1) carry just
        // title, content and avatar.
        if (type != -1) {
            Bundle bundle = new Bundle();
            bundle.putString(PUSH_TALKER, talker);
            bundle.putString(PUSH_MY_FEED_ID, myFeedId);
            bundle.putInt(PUSH_CATALOG_ID, catalog);
            bundle.putString(PUSH_INTENT_PROTOCOL_PATH, protocolUri);
            // The protocol parameter is the myFeedId value itself, since common pushes pass their
            // parameter in that slot.
            bundle.putString(PUSH_INTENT_PROTOCOL_PARAM, myFeedId);
            bundle.putInt(PUSH_INTENT_TYPE, type);
            intent.putExtra(PUSH_BUNDLE_DATA, bundle);
        }
        intent.putExtra(PUSH_TITLE, title);
        intent.putExtra(PUSH_CONTENT, msgStr);
        intent.putExtra(PUSH_AVATAR_ID, avatarId);

        // Checked in order: a protocol URI wins, then talker with catalog 0 (chats), then catalog
        // without talker (business notices); any other mix posts nothing.
        if (!TextUtils.isEmpty(protocolUri)) {
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotifyId(protocolUri + (TextUtils.isEmpty(myFeedId) ? "" : "_" + myFeedId));
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotify(intent, 3);
        } else if (!TextUtils.isEmpty(talker) && catalog == 0) {//单聊 群聊处理
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotifyId(talker + (TextUtils.isEmpty(myFeedId) ? "" : "_" + myFeedId));
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotify(intent, 2);
        } else if (catalog != 0 && TextUtils.isEmpty(talker)) {//业务消息处理
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotifyId(String.valueOf(catalog));
            com.syvero.toon.message.utils.NotificationUtils.getInstance().setNotify(intent, 1);
        }
    }
}
