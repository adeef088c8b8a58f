/*
 * Routes requests from other modules into the messaging layer. Each method marked with @RouterPath
 * does one of four things: it starts a background task, queries a local model, opens a screen
 * through an Intent or fragment, or calls a server service. Results go back through a VPromise, an
 * Observable or a return value. Three SharedPreferences flags (isInitMessageFts, isInitMemberFts,
 * isInitGroupFts) are set by initFullTextSearch and checked by the search routes, so those
 * searches reject until that method has finished its phases. The service lifecycle routes also
 * write the isInitMessageBase flag, and only startCenterService gives it the value
 * "isInitMessageBase". The class keeps no state except its log tag, since each call creates fresh
 * model objects.
 */
package com.syvero.toon.message.moudle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.db.utils.DBUtils;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.message.chat.bean.ChatCreateGroupBean;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.bean.ChatJoinGroupBean;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatList;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.bean.TNPObtainGroupByFeedIdsInput;
import com.syvero.toon.message.chat.bean.TNPRemoveGroupChatsByFeedIdInput;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatCreateGroupModel;
import com.syvero.toon.message.chat.model.ChatGroupJoinByQrCodeModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.model.FullTextSearchModel;
import com.syvero.toon.message.chat.utils.DownloadRecommendEmojiUtils;
import com.syvero.toon.message.chat.utils.MessageInputExtensibleUtils;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.chat.utils.dialog.ChatDialogImpl;
import com.syvero.toon.message.chat.view.ChatActivityJoinGroupChatFragment;
import com.syvero.toon.message.chat.view.ChatCreateGroupFragment;
import com.syvero.toon.message.chat.view.ChatFilePreviewActivity;
import com.syvero.toon.message.chat.view.ChatRelayActivity;
import com.syvero.toon.message.moudle.bean.ShareContentBean;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.CatalogShellModel;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.syvero.toon.message.notification.utils.ExtensibleNoticeProcessUtils;
import com.syvero.toon.message.notification.utils.NoticeRightMenuUtils;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.message.utils.NotificationUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.service.MessageManager;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.PacketDBCache;
import com.solvotec.im.utils.log.IMLog;
import com.solvotec.im.utils.log.IMLogConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RouterModule(host = "messageProvider", scheme = "toon")
@NBSInstrumented
public class MessageProvider implements IRouter {
    /**
     * Prefix for every IMLog line written by this provider.
     */
    private static final String TAG = MessageProvider.class.getSimpleName();

    /**
     * 初始化全文检索
     */
    @RouterPath("/initFullTextSearch")
    public void initFullTextSearch(final VPromise promise) {
        // The whole build runs on ThreadPool, so this method returns at once and the promise is
        // resolved later from a pool thread. Callers that search right after calling must wait for
        // the resolve; otherwise the search routes may still reject because the flags are unset.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                IMLog.log_i(TAG, "start init full text search!");
                // One FullTextSearchModel instance writes all three phases: messages, group
                // members and group descriptions.
                FullTextSearchModel fullTextSearchModel = new FullTextSearchModel();
                //防止重复初始化
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getObject("isInitMessageFts", String.class))) {
                    IMLog.log_i(TAG, "start init message info!");
                    // The message phase reads messages for chat type 52 and then type 53, each
                    // with second argument 1. It appends both into messageBeans, so a single
                    // insertOrReplaceMessageList call writes them together.
                    ChatBaseModel chatBaseModel = new ChatBaseModel();
                    List<FullTextSearchMessageBean> messageBeans = new ArrayList<>();
                    List<FullTextSearchMessageBean> typeMessages;

                    typeMessages = chatBaseModel.getFullTextSearchMessage(52, 1);
                    if (typeMessages != null && typeMessages.size() > 0) {
                        messageBeans.addAll(typeMessages);
                        // Clearing the returned list is harmless here because addAll has already
                        // copied its references into messageBeans. typeMessages is then reassigned
                        // by the next query.
                        typeMessages.clear();
                    }

                    typeMessages = chatBaseModel.getFullTextSearchMessage(53, 1);
                    if (typeMessages != null && typeMessages.size() > 0)
                        messageBeans.addAll(typeMessages);
                    // The insert runs only when at least one message was collected. A result of 0
                    // from the insert only suppresses the log line; it does not stop the flag from
                    // being set below.
                    if (messageBeans.size() > 0) {
                        if (fullTextSearchModel.insertOrReplaceMessageList(messageBeans) > 0) {
                            IMLog.log_i(TAG, "init message full text search list:" + messageBeans.size());
                        }
                    }
                    // The flag is written even when no messages were found or nothing was
                    // inserted. An empty store therefore counts as initialised, and later calls
                    // skip this phase. getMessageResult checks exactly this flag.
                    SharedPreferencesUtil.getInstance().setObject("isInitMessageFts", "isInitMessageFts");
                }
                // The member phase and the group-description phase share groupMemberModel and the
                // groupInfoBeans list declared here.
                ChatGroupMemberModel groupMemberModel = new ChatGroupMemberModel();
                List<FullTextSearchGroupInfoBean> groupInfoBeans = new ArrayList<>();
                List<FullTextSearchGroupInfoBean> groupInfoRows;
                // The member phase is gated by its own flag, so it can run on a later call even
                // when the message phase was already done.
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getObject("isInitMemberFts", String.class))) {
                    IMLog.log_i(TAG, "start init group members info!");
                    groupInfoRows = groupMemberModel.getGroupMembersFromDBForFullSearch();
                    if (groupInfoRows != null && groupInfoRows.size() > 0)
                        groupInfoBeans.addAll(groupInfoRows);
                    if (groupInfoBeans.size() > 0) {
                        // Rows come from getGroupMembersFromDBForFullSearch and are written with
                        // insertOrReplaceGroupInfoList. The count is logged only when the insert
                        // reports more than zero rows.
                        if (fullTextSearchModel.insertOrReplaceGroupInfoList(groupInfoBeans) > 0) {
                            IMLog.log_i(TAG, "init member full text search list:" + groupInfoBeans.size());
                        }
                    }
                    // Set whether or not any member rows existed. getMessageResultBySession needs
                    // this flag and isInitGroupFts to be non-empty.
                    SharedPreferencesUtil.getInstance().setObject("isInitMemberFts", "isInitMemberFts");
                }
                // The group-description phase is gated separately. Its rows are appended to
                // groupInfoBeans and written through the same insertOrReplaceGroupInfoList call.
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getObject("isInitGroupFts", String.class))) {
                    IMLog.log_i(TAG, "start init group des info!");
                    groupInfoRows = groupMemberModel.getGroupDesFromDBForFullSearch();
                    if (groupInfoRows != null && groupInfoRows.size() > 0) {
                        groupInfoBeans.addAll(groupInfoRows);
                        groupInfoRows.clear();
                    }
                    if (groupInfoBeans.size() > 0) {
                        if (fullTextSearchModel.insertOrReplaceGroupInfoList(groupInfoBeans) > 0) {
                            IMLog.log_i(TAG, "init groupInfo full text search list:" + groupInfoBeans.size());
                        }
                    }
                    // Marks the description phase done. Together with isInitMemberFts, this lets
                    // getMessageResultBySession run.
                    SharedPreferencesUtil.getInstance().setObject("isInitGroupFts", "isInitGroupFts");
                }
                // Resolves true whether or not any phase ran. For example, a second call with all
                // three flags set still resolves true from the pool thread, after only the flag
                // reads.
                if (promise != null) {
                    promise.resolve(true);
                }
            }
        });

    }

    /**
     * 根据关键字搜索消息
     */
    @RouterPath("/getMessageResult")
    public void getMessageResult(final String keyWords, final VPromise promise) {

        // Empty or null keywords are rejected at once on the caller's thread, before the pool is
        // used.
        if (TextUtils.isEmpty(keyWords)) {
            if (promise != null) {
                promise.reject(new IllegalArgumentException("keyWords is not allow empty!"));
            }
        } else {
            // Only the message flag is checked. If initFullTextSearch has not completed its
            // message phase, the promise is rejected rather than returning an empty result.
            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getObject("isInitMessageFts", String.class))) {
                if (promise != null) {
                    promise.reject(new IllegalArgumentException("message full text search is not init!"));
                }
            } else {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both the search and the resolve happen on a pool thread. With a null
                        // promise the task is still queued but does no search.
                        if (promise != null)
                            promise.resolve(new FullTextSearchModel().getMessageResult(keyWords));
                    }
                });
            }
        }
    }

    /**
     * 业务方统一查询消息根据正个会话
     *
     * @param keyWords
     * @param talker
     * @param myFeedId
     */
    @RouterPath("/getMessageResultBySession")
    public void getMessageResultBySession(final String keyWords, final String talker, final String myFeedId, final VPromise promise) {

        // Both keywords and talker must be non-empty. myFeedId is not checked and is passed to the
        // model unchanged, even when empty.
        if (TextUtils.isEmpty(talker) || TextUtils.isEmpty(keyWords)) {
            if (promise != null)
                promise.reject(new IllegalArgumentException("keyWords or talker is not allow empty!"));
            return;
        }

        // This route checks the member and group-description flags, not isInitMessageFts. Either
        // missing flag leads to the same rejection.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getObject("isInitMemberFts", String.class))
                || TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getObject("isInitGroupFts", String.class))) {
            if (promise != null)
                promise.reject(new IllegalArgumentException("groupInfo full text search is not init!"));
            return;
        }


        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The session-scoped search runs off the caller's thread, and its result is handed
                // to the promise as returned.
                if (promise != null)
                    promise.resolve(new FullTextSearchModel().getMessageResultBySession(keyWords, talker, myFeedId));
            }
        });
    }

    /**
     * 根据群ID或者群成员名称返回群资料
     *
     * @param keyWords
     */
    @RouterPath("/getGroupInfoResult")
    public void getGroupInfoResult(final String keyWords, final String searchType, final VPromise promise) {
        // Only keyWords is validated, although the rejection message names searchType as well. A
        // null searchType reaches getGroupInfoResult unchanged.
        if (TextUtils.isEmpty(keyWords)) {
            if (promise != null)
                promise.reject(new IllegalArgumentException("keyWords or searchType is not allow empty!"));
            return;
        } else {
            // The search and the resolve run on ThreadPool; the method returns before the result
            // exists.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (promise != null)
                        promise.resolve(new FullTextSearchModel().getGroupInfoResult(keyWords, searchType));
                }
            });
        }


    }

    /**
     * 更新fts
     *
     * @param type
     * @param keyWords 群ID,群成员ID
     */
    @RouterPath("/updateFTSInfo")
    public void updateFTSInfo(String myFeedId, String keyWords, String messageContent, String type) {
        /**
         * keyWords 群成员ID或者群ID
         * String messageContent  内容
         * String type  1:群ID,2:群成员自己，3：群成员非自己
         */
        if (TextUtils.equals("2", type) || TextUtils.equals("3", type)) {
            // For types 2 and 3, keyWords holds a member id. The method collects every group id
            // whose member records include that id, then writes one FTS row per group. It runs
            // synchronously on the caller's thread.
            ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
            List<String> chatIds = memberModel.getChatGroupIdsByMemberIdFromDB(keyWords);
            if (chatIds != null && chatIds.size() > 0) {
                FullTextSearchModel fullTextSearchmodel = new FullTextSearchModel();
                for (String chatId : chatIds) {
                    // Type 2 writes only groups in which myFeedId is also a member, while type 3
                    // writes every group found. Example: a member in groups A and B, with myFeedId
                    // only in A. Type 2 updates A only; type 3 updates A and B.
                    if (!TextUtils.equals("3", type)) {
                        if (!memberModel.isChatGroupMember(myFeedId, chatId)) {
                            continue;
                        }
                    }
                    // Each write uses the group id, the member id, the type string and the new
                    // content, so the same member can produce several rows.
                    fullTextSearchmodel.insertOrReplaceGroupInfo(chatId, keyWords, type, messageContent);
                }
            }
        } else if (TextUtils.equals("1", type)) {
            // For type 1, keyWords is a group id. It is passed through MsgUtils.rebuildChatId and
            // written with a null member id. Any other type value writes nothing.
            FullTextSearchModel fullTextSearchmodel = new FullTextSearchModel();
            fullTextSearchmodel.insertOrReplaceGroupInfo(MsgUtils.rebuildChatId(keyWords), null, type, messageContent);
        }
    }

    /**
     * 重置消息站状态
     */
    @RouterPath("/resetMessageStatus")
    public void resetMessageStatus() {
        IMLog.log_i(TAG, "request reset message status");
        // Resetting marks the message base as not initialised before the stored statuses are
        // rewritten. Only startCenterService sets it back.
        SharedPreferencesUtil.getInstance().setObject("isInitMessageBase", "notInitMessageBase");
        //过滤所有的发送中消息
        ChatBaseModel chatBaseModel = new ChatBaseModel();
        // Collects ids of messages whose send status is 3, so their queued packets can be dropped
        // before the statuses are rewritten below.
        List<String> msgIds = chatBaseModel.getMsgMsgIdBySendStatus(3);
        if (msgIds != null) {
            // The ids are joined by DBUtils.buildStringWithList and removed from PacketDBCache
            // under this app's package name. This happens whenever the query returns a list, even
            // an empty one.
            PacketDBCache packetDBCache = new PacketDBCache(AppContextUtils.getAppContext());
            packetDBCache.removePacketMsgList(AppContextUtils.getAppContext().getPackageName(),
                    DBUtils.buildStringWithList(msgIds));
        }
        //修改消息会话列表的所有发送中状态为发送失败状态
        chatBaseModel.updateSendingMsgSendStatus();
        //修改所有下载中的文件状态为失败状态
        chatBaseModel.updateFileStatusDownloadingToFail();

        // After the chat tables, the notice-side conversation records get their failure status
        // update through BusinessNoticeModel.
        new BusinessNoticeModel().updateConversationFailStatus();
    }

    /**
     * 销毁TMTP
     */
    @RouterPath("/destroyTMTP")
    public void destroyTMTP() {
        IMLog.log_i(TAG, "request destroy tmtp");
        // Marks the message base as not initialised before stopping the transport through
        // MsgServiceManager.
        SharedPreferencesUtil.getInstance().setObject("isInitMessageBase", "notInitMessageBase");
        MsgServiceManager.getInstance().stopTMTP();
    }

    /**
     * 开启box服务
     */
    @RouterPath("/startBoxService")
    public void startBoxService() {
        IMLog.log_i(TAG, "request start box service");
        // The box service start also clears the initialised mark. startCenterService is the route
        // that sets it.
        SharedPreferencesUtil.getInstance().setObject("isInitMessageBase", "notInitMessageBase");
        MessageManager.getInstance().startBoxService(AppContextUtils.getAppContext());
    }

    /**
     * 开启center服务
     */
    @RouterPath("/startCenterService")
    public void startCenterService() {
        IMLog.log_i(TAG, "request start center service");
        // This is the only route that writes the value "isInitMessageBase". Every other lifecycle
        // route here writes "notInitMessageBase".
        SharedPreferencesUtil.getInstance().setObject("isInitMessageBase", "isInitMessageBase");
        // The center service is started with false as its last argument, using the application
        // context rather than any caller activity.
        MessageManager.getInstance().startCenterService(AppContextUtils.getAppContext(), false);

        // The switch list is refreshed with a null promise, so its outcome is not reported
        // anywhere. The app list below is fetched the same way, with a null version and a null
        // promise.
        obtainConversationSwitchList(null);
        // the notification apps, whose titles the notice sessions show
        getAppInfoList(null, null);
        //预加载默认推荐表情
        new DownloadRecommendEmojiUtils().getRecommendEmojiList();
    }

    /**
     * 将消息模块所在的Activity注册一下生命周期监听
     *
     * @param application
     */
    @RouterPath("/registerActivityListener")
    public void registerActivityListener(Application application) {
        IMLog.log_i(TAG, "request register activity listener");
        // Registering also resets the base mark. A null application falls back to
        // IMContextUtils.getApplication().
        SharedPreferencesUtil.getInstance().setObject("isInitMessageBase", "notInitMessageBase");
        MsgServiceManager.getInstance().registerActivityListener(application == null
                ? IMContextUtils.getApplication() : application);
    }

    /**
     * 将消息模块所在的Activity监听一下生命周期注销
     *
     * @param application
     */
    @RouterPath("/unregisterActivityListener")
    public void unregisterActivityListener(Application application) {
        IMLog.log_i(TAG, "request unregister activity listener");
        SharedPreferencesUtil.getInstance().setObject("isInitMessageBase", "notInitMessageBase");
        // The same null fallback is used as in registerActivityListener. When both calls pass
        // null, they act on the same Application object.
        MsgServiceManager.getInstance().unregisterActivityListener(application == null
                ? IMContextUtils.getApplication() : application);
    }

    /**
     * 获取群资料数量
     *
     * @param myFeedId 我的FeedId
     */
    @RouterPath("/getGroupDesCountByFeedIdFromDB")
    public long getGroupDesCountByFeedIdFromDB(String myFeedId, int... memberPermission) {
        // The varargs memberPermission array is passed on unchanged. With no permissions given,
        // Java supplies an empty array, not null.
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        return memberModel.getGroupDesCountByFeedIdFromDB(myFeedId, memberPermission);
    }

    @RouterPath("/updateConversationInterrupt")
    public void updateConversationInterrupt(String talker, String myFeedId, int interrupt) {
        // Thin delegate: talker, myFeedId and the interrupt value go straight to
        // BusinessNoticeModel.updateChatInterrupt.
        new BusinessNoticeModel().updateChatInterrupt(talker, myFeedId, interrupt);
    }

    /**
     * 打开群聊大厅
     *
     * @param myFeedId
     */
    @RouterPath("/openTotalChatGroupActivity")
    public void openTotalChatGroupActivity(Activity mContext, String myFeedId) {
        // Opens the group chat list screen through ChatModel, with the caller's activity as
        // context.
        ChatModel chatModel = new ChatModel();
        chatModel.openTotalChatGroupActivity(mContext, myFeedId);
    }

    /**
     * 打开独立的会话界面(聊天界面)
     *
     * @param mContext
     * @param chatType
     * @param myFeedId
     * @param talker
     */
    @RouterPath("/openChatActivity")
    public void openChatActivity(Activity mContext, int chatType, String myFeedId, String talker) {
        // The shorter overload forwards with backSecondPage fixed at 0.
        openChatActivity(mContext, chatType, myFeedId, talker, 0);
    }

    /**
     * 打开独立的会话界面(聊天界面)
     *
     * @param mContext
     * @param chatType
     * @param myFeedId
     * @param talker
     * @param backSecondPage
     */
    @RouterPath("/openChatActivity")
    public void openChatActivity(Activity mContext, int chatType, String myFeedId, String talker, int backSecondPage) {
        // Both overloads end here, so chat type handling lives in ChatModel.openChatActivity.
        ChatModel chatModel = new ChatModel();
        chatModel.openChatActivity(mContext, chatType, myFeedId, talker, backSecondPage);
    }

    /**
     * 打开独立的会话界面(聊天界面)
     *
     * @param mContext
     * @param chatType
     * @param myFeedId
     * @param talker
     */
    @RouterPath("/openChatActivityBySeqId")
    public void openChatActivityBySeqId(Activity mContext, int chatType, String myFeedId, String talker, long seqId, int backSecondPage) {
        // Chat type picks the screen: 50 and 51 open openGroupDynamicsActivity and
        // openChatRebotActivity, 52 opens a single chat and 53 a group chat. seqId and
        // backSecondPage are used only for 52 and 53; any other value opens nothing.
        switch (chatType) {
            case 50:
                new ChatModel().openGroupDynamicsActivity(mContext, myFeedId, talker);
                break;
            case 51:
                new ChatModel().openChatRebotActivity(mContext, myFeedId, talker);
                break;
            case 52:
                new ChatModel().openChatSingleActivityBySeqId(mContext, myFeedId, talker, seqId, backSecondPage);
                break;
            case 53:
                new ChatModel().openChatGroupActivityBySeqId(mContext, myFeedId, talker, seqId, backSecondPage);
                break;
            default:
                break;
        }
    }

    /**
     * 打开消息详情
     */
    @RouterPath("/openNoticeMsgDetailActivity")
    public void openNoticeMsgDetailActivity(Activity mContext, String sessionId, String myFeedId, String title) {
        // Shares the implementation of openCatalogShell; the title is passed as the last argument.
        CatalogShellModel catalogShellModel = new CatalogShellModel();
        catalogShellModel.openNoticeMsgDetail(mContext, sessionId, myFeedId, title);
    }

    /**
     * 打开分享到聊天的选择界面
     *
     * @param shareContent
     */
    @RouterPath("/openChatShareChooseActivity")
    public void openChatShareChooseActivity(Activity mContext, ShareContentBean shareContent) {
        // The body bean is attached before any branch, so getBodyContentBean() is never null
        // below. With a null shareContent, a message with no fields set is still sent to the relay
        // screen.
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        MessageBodyContentBean bodyContentBean = new MessageBodyContentBean();
        chatMessageBean.setBodyContentBean(bodyContentBean);
        if (shareContent != null) {
            String shareType = shareContent.getShareType();
            // Share types "1", "2" and "21" become card-style messages. The image URL goes into
            // url, the title into nick and the content into desc, and msgType is 4.
            if ("1".equals(shareType) || "2".equals(shareType) || "21".equals(shareType)) {
                chatMessageBean.getBodyContentBean().setFeedId(shareContent.getFeedId());
                chatMessageBean.getBodyContentBean().setUrl(shareContent.getShareImageUrl());
                chatMessageBean.getBodyContentBean().setNick(shareContent.getShareTitle());
                chatMessageBean.getBodyContentBean().setDesc(shareContent.getShareContent());
                chatMessageBean.getBodyContentBean().setToonProtocolUrl(shareContent.getToonProtocolUrl());
                chatMessageBean.setMsgType(4);
                // Type "21" starts from the card fields above and then overrides them: a fixed
                // title, body type "4" and msgType 21. Example: shareType "21" ends with msgType
                // 21, not 4.
                if ("21".equals(shareType)) {
                    chatMessageBean.getBodyContentBean().setTitle("手机联系人");
                    chatMessageBean.getBodyContentBean().setType(String.valueOf(4));
                    chatMessageBean.setMsgType(21);
                }
            } else {
                // Any other share type, including null, builds a link-style message: title, desc,
                // iconUrl, shareUrl and protocol URL, with msgType 15.
                chatMessageBean.getBodyContentBean().setTitle(shareContent.getShareTitle());
                chatMessageBean.getBodyContentBean().setDesc(shareContent.getShareContent());
                chatMessageBean.getBodyContentBean().setIconUrl(shareContent.getShareImageUrl());
                chatMessageBean.getBodyContentBean().setShareUrl(shareContent.getShareUrl());
                chatMessageBean.getBodyContentBean().setToonProtocolUrl(shareContent.getToonProtocolUrl());
                chatMessageBean.setMsgType(15);
            }

        }

        // The relay screen receives the bean under "chatMsg" with SendType.SHARE. mContext must be
        // a live Activity, since it both builds the Intent and starts it.
        Intent intent = new Intent(mContext, ChatRelayActivity.class);
        intent.putExtra("chatMsg", chatMessageBean);
        intent.putExtra("sendType", ChatRelayActivity.SendType.SHARE);
        mContext.startActivity(intent);
    }

    /**
     * 分享到聊天
     *
     * @param mContext
     * @param msgBodyContent
     */
    @RouterPath("/openChatCollectionChooseActivity")
    public void openChatCollectionChooseActivity(Activity mContext, int msgType, String msgBodyContent) {
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, leaving the message without a body.
        // Malformed JSON throws a JsonSyntaxException out of this route.
        MessageBodyContentBean bodyContentBean = gson.fromJson(msgBodyContent, MessageBodyContentBean.class);
        chatMessageBean.setMsgType(msgType);
        chatMessageBean.setBodyContentBean(bodyContentBean);
        Intent intent = new Intent(mContext, ChatRelayActivity.class);
        intent.putExtra("chatMsg", chatMessageBean);
        // Unlike openChatShareChooseActivity, this route sends SendType.SHARE_RELAY and keeps the
        // caller's msgType as given.
        intent.putExtra("sendType", ChatRelayActivity.SendType.SHARE_RELAY);
        mContext.startActivity(intent);
    }

    /**
     * 创建群聊界面(根据feedId进行创建群)
     *
     * @param mContext
     * @param title
     * @param requestCode
     * @param listHeadData
     * @param action
     * @param isFinish
     */
    @RouterPath("/openChatCreateGroupFragment")
    public void openChatCreateGroupFragment(Activity mContext, String title, int requestCode, String cardName, List<ContactHeadBean> listHeadData, String action, boolean isFinish) {
        Bundle bundle = new Bundle();
        // The contact list must be a Serializable implementation such as ArrayList, or this cast
        // fails at run time.
        bundle.putSerializable("choose_person_datas", (Serializable) listHeadData);
        bundle.putBoolean("isFinish", isFinish);
        // MessageModel opens ChatCreateGroupFragment as a single fragment, passing through the
        // caller's title and requestCode.
        MessageModel.getInstance().openSingleFragment(mContext, title, requestCode, bundle, ChatCreateGroupFragment.class);

    }

    /**
     * 获取messager的card搜索结果
     *
     * @param searchType
     * @param myFeedId
     * @param keyWord   搜索关键字
     * @return
     */
    @RouterPath("/getMessageSearchResults")
    public String getMessageSearchResults(int searchType, String myFeedId, String keyWord, int limitCount) {
        // An empty keyword returns null without querying. Otherwise BusinessNoticeModel returns
        // the result as a String.
        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        return new BusinessNoticeModel().getMessageSearchResults(searchType, myFeedId, keyWord, limitCount);
    }

    /**
     * 删除某个会话
     *
     * @param chatType
     * @param talker
     * @param myFeedId
     */
    @RouterPath("/deleteChatInfo")
    public void deleteChatInfo(int chatType, String talker, String myFeedId) {
        ChatModel chatModel = new ChatModel();
        // Deletion is delegated to ChatModel with the chat type, talker and owner feed id.
        chatModel.deleteChatInfo(chatType, talker, myFeedId);
    }

    /**
     * 获取已上线应用列表
     *
     * @param version
     */
    @RouterPath("/getAppInfoList")
    public void getAppInfoList(String version, VPromise promise) {
        IMLog.log_i(TAG, "request obtain app list");
        NoticeCatalogModel catalogModel = new NoticeCatalogModel();
        // The version may be null; startCenterService calls this with both arguments null.
        catalogModel.obtainAppInfoList(version, promise);
    }

    /**
     * 清空未读数
     *
     * @param talker    会话id
     * @param myFeedId
     */
    @RouterPath("/clearNoticeUnreadCount")
    public void clearNoticeUnreadCount(String talker, String myFeedId) {
        // Clears the unread count for one talker and owner through BusinessNoticeModel.
        new BusinessNoticeModel().clearUnreadCount(talker, myFeedId);
    }

    /**
     * 根据myFeedId获取会话的未读数
     *
     * @return
     */
    @RouterPath("/getSessionUnReadCount")
    public long getSessionUnReadCount(String... myFeedId) {
        // No arguments, an empty array, or a single "-1" returns the total over all sessions.
        // Otherwise only the first id is counted. Example: ("a", "b") returns the unread count for
        // "a".
        if (myFeedId == null || myFeedId.length == 0
                || (myFeedId.length == 1 && TextUtils.equals("-1", myFeedId[0]))) {
            return new BusinessNoticeModel().getSessionUnReadCount();
        } else
            return new BusinessNoticeModel().getUnReadNumByFeedId(myFeedId[0]);
    }

    /**
     * 根据免打扰状态和会话类型获取未读数
     *
     * @return
     */
    @RouterPath("/getSessionUnReadCountByStatusAndType")
    public long getSessionUnReadCountByStatusAndType(String interrupt, String myFeedId, int... chatType) {
        // Only interrupt and the chatType array are forwarded to getUnReadMsgCount.
        return new BusinessNoticeModel().getUnReadMsgCount(interrupt, chatType);
    }

    /**
     * 根据群ID获取群资料
     */
    @RouterPath("/getChatGroupDesByChatId")
    public void getChatGroupDesByChatId(String chatId, VPromise promise) {
        if (promise != null) {
            // The lookup is synchronous on the caller's thread and runs only when a promise is
            // given. The id is rebuilt with MsgUtils.rebuildChatId before the DB read.
            TNPFeedGroupChat feedGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(MsgUtils.rebuildChatId(chatId));
            promise.resolve(feedGroupChat);
        }
    }

    @RouterPath("/getChatGroupDesByChatIds")
    public void getChatGroupDesByChatIds(VPromise promise, String... chatIds) {
        if (promise != null) {
            if (chatIds != null && chatIds.length > 0) {
                // The ids are rewritten in place. If the caller passed an array, it will hold the
                // rebuilt ids after this call.
                for (int i = 0; i < chatIds.length; i++) {
                    chatIds[i] = MsgUtils.rebuildChatId(chatIds[i]);
                }
            }
            // A null chatIds array reaches getChatGroupDesByChatIdsFromDB unchanged.
            List<TNPFeedGroupChat> feedGroupChats = new ChatGroupMemberModel().getChatGroupDesByChatIdsFromDB(chatIds);
            promise.resolve(feedGroupChats);
        }
    }

    @RouterPath("/getChatGroupDesByMyFeedId")
    public void getChatGroupDesByMyFeedId(String myFeedId, VPromise promise) {
        if (promise != null) {
            // Reads the groups stored for myFeedId, with second argument 1, from the local DB.
            List<TNPFeedGroupChat> feedGroupChats = new ChatGroupMemberModel().getChatGroupByFeedIdFromDB(myFeedId, 1);
            promise.resolve(feedGroupChats);
        }
    }

    /**
     * 打开群聊扫描页面
     *
     * @param mContext
     * @param groupId
     */
    @RouterPath("/openJoinChatGroupFromQrCodeFragment")
    public void openJoinChatGroupFromQrCodeFragment(Activity mContext, String groupId, String inviteSourceFeedId, int chatMemberCount) {
        // Opens the QR join flow, passing the inviter feed id and member count through unchanged.
        new ChatGroupJoinByQrCodeModel().openJoinChatGroupFromQrCodeFragment(mContext, groupId, inviteSourceFeedId, chatMemberCount);
    }

    /**
     * 通过userId获取群资料列表
     */
    @RouterPath("/getGroupChatsByUserIdFromServer")
    public void getGroupChatsByUserIdFromServer(ToonCallback<TNPFeedGroupChatList> callback, VPromise promise) {
        // Both the callback and the promise are handed to the model, which decides how each is
        // notified.
        new ChatGroupMemberModel().getGroupChatsByUserId(callback, promise);
    }

    /**
     * 根据群id,获取群该群信息
     */
    @RouterPath("/getChatGroupDesByChatIdFromServer")
    public void getChatGroupDesByChatIdFromServer(String groupId, final VPromise promise) {
        // The local DB is consulted first. The server is asked only when no stored row exists, so
        // a cached row is returned even if it is stale.
        TNPFeedGroupChat feedGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(MsgUtils.rebuildChatId(groupId));

        if (feedGroupChat != null) {
            if (promise != null) {
                promise.resolve(feedGroupChat);
            }
            return;
        }
        // The server request uses the same rebuilt id as the DB lookup above.
        new ChatGroupMemberModel().getChatGroupDesByIdFromServer(MsgUtils.rebuildChatId(groupId), new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat tnpFeedGroupChat) {
                if (promise != null) {
                    promise.resolve(tnpFeedGroupChat);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                if (promise != null) {
                    // The failure is reported as an Exception with an empty message; errorCode and
                    // errorStr are not carried into it.
                    promise.reject(new Exception(""));
                }
            }
        });

    }

    /**
     * 根据群ids,获取群资料
     */
    @RouterPath("/getChatGroupDesByChatIdsFromServer")
    public void getChatGroupDesByChatIdsFromServer(final VPromise promise, String... groupIds) {
        // Null or empty input resolves null instead of rejecting, so callers must handle a null
        // list.
        if (groupIds == null || groupIds.length == 0) {
            if (promise != null)
                promise.resolve(null);
            return;
        }
        List<String> allGroupIds = new ArrayList<>();
        for (String groupId : groupIds) {
            // Every id is rebuilt with MsgUtils.rebuildChatId before the batch request.
            allGroupIds.add(MsgUtils.rebuildChatId(groupId));
        }

        // The request runs on the io scheduler and is observed on the Android main thread, so the
        // promise is settled on the main thread.
        new ChatGroupMemberModel().getChatGroupDesByIdsFromServer(allGroupIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPFeedGroupChatList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (promise != null) {
                            promise.reject(new Exception(e));
                        }
                    }

                    @Override
                    public void onNext(TNPFeedGroupChatList tnpFeedGroupChatList) {
                        if (tnpFeedGroupChatList != null && promise != null) {
                            // Only the inner group list is resolved, not the wrapper object.
                            // Errors are wrapped in a new Exception around the original cause.
                            promise.resolve(tnpFeedGroupChatList.getGroupChatList());
                        }
                    }
                });
    }


    /**
     * 根据feedId删除群成员  message
     */
    @RouterPath("/removeAllChatGroupByFeedId")
    public Observable<Object> removeAllChatGroupByFeedId(String removeFeedId, String removeUserId, String removeRemark) {

        // removeRemark is sent as the input's title field, alongside the feed id and user id.
        TNPRemoveGroupChatsByFeedIdInput feedIdInput = new TNPRemoveGroupChatsByFeedIdInput();
        feedIdInput.setFeedId(removeFeedId);
        feedIdInput.setUserId(removeUserId);
        feedIdInput.setTitle(removeRemark);

        // The response pair goes through toObservable, so a non-zero meta code reaches subscribers
        // as an RxError, not as a value.
        return TNPChatService.removeGroupChatMembersByFeedId(feedIdInput).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> response) {
                return toObservable(response);
            }
        });
    }

    /**
     * 批量新增群成员信息
     *
     * @param myFeedIds
     */
    @RouterPath("/getGroupChatsByFeedIdsFromServer")
    public void getGroupChatsByFeedIdsFromServer(final List<String> myFeedIds, final VPromise promise) {
        TNPObtainGroupByFeedIdsInput chatIdsInputForm = new TNPObtainGroupByFeedIdsInput();

        final List<String> feedIds;
        //如果外面不传feedId,则自动把TOON个人名片都找出来
        if (myFeedIds == null || myFeedIds.size() == 0) {
            // As the comment above notes, with no ids given all of the user's own cards are used,
            // by calling getMyCardFeedIdsByType with an empty type.
            feedIds = MessageModel.getInstance().getMyCardFeedIdsByType("");
        } else {
            // The caller's list is copied, so the loop inside the callback is not affected by
            // later changes to it.
            feedIds = new ArrayList<>();
            feedIds.addAll(myFeedIds);
        }

        if (feedIds == null || feedIds.size() == 0) {
            if (promise != null) {
                promise.reject(new IllegalArgumentException("feedIds is can not empty!"));
            }
        }
        chatIdsInputForm.setFeedIdList(feedIds);
        // The user id comes from SharedPreferencesUtil, not from a parameter.
        chatIdsInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());

        TNPChatService.obtainGroupChatsByFeedIds(chatIdsInputForm, new ToonCallback<Object>() {
            @Override
            public void onSuccess(MetaBean meta, final Object data) {
                // Parsing and DB writes move off the callback thread onto ThreadPool.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && feedIds != null) {
                            //需要关联的feedId
                            for (String servicesId : feedIds) {
                                if (!TextUtils.isEmpty(servicesId)) {
                                    try {
                                        // The response is expected to hold a "map" object keyed by
                                        // feed id. The whole payload is re-parsed from
                                        // data.toString() for each feed id.
                                        JSONObject result = NBSJSONObjectInstrumentation.init(data.toString()).getJSONObject("map");
                                        if (result.has(servicesId)) {
                                            String groupIds_str = result.getString(servicesId);
                                            if (!TextUtils.isEmpty(groupIds_str)) {
                                                String group_str = null;
                                                // The first and last characters are cut off as
                                                // brackets. Example: "[g1,g2]" becomes "g1,g2",
                                                // while "[]" becomes "" and is skipped. A
                                                // one-character value leaves group_str null.
                                                if (groupIds_str.length() > 1) {
                                                    //去掉里面的[]
                                                    group_str = groupIds_str.substring(1, groupIds_str.length() - 1);
                                                }
                                                if (!TextUtils.isEmpty(group_str)) {
                                                    addMyFeedToGroupMember(servicesId, group_str);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        if (promise != null) {
                                            promise.reject(e);
                                        }
                                    }
                                }
                            }
                            // Resolves null after every feed id has been processed, whether or not
                            // any group ids were found.
                            if (promise != null) {
                                promise.resolve(null);
                            }
                        } else {
                            if (promise != null) {
                                promise.resolve(null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code) {
                if (promise != null) {
                    // A failed request rejects with an Exception with an empty message; the code
                    // is not passed on.
                    promise.reject(new Exception(""));
                }
            }
        });
    }

    @RouterPath("/createChatGroup")
    public void createChatGroup(String myFeedId, List<TNPFeed> tnpFeeds, String chatGroupName, final VPromise promise) {
        // The third argument is null. Success resolves 0, and failure resolves the error code
        // instead of rejecting, so callers distinguish outcomes by the resolved number.
        new ChatGroupMemberModel().createChatGroup(myFeedId, tnpFeeds, null, chatGroupName, new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat result) {
                if (promise != null) {
                    promise.resolve(0);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                if (promise != null) {
                    promise.resolve(errorCode);
                }
            }
        });
    }

    /**
     * Adds the given feed as a member of each group named in a comma-separated list, for example
     * "g1,,g2" gives g1 and g2 with the empty piece skipped. Nothing is added when the feed cannot
     * be found locally. The member model is created once, on first use.
     */
    private void addMyFeedToGroupMember(String myFeedId, String group_str) {
        if (TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(group_str)) {
            return;
        }
        String[] group_str2 = group_str.split(",");
        if (group_str2.length > 0) {
            TNPFeed myFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
            ChatGroupMemberModel memberModel = null;
            for (String groupId : group_str2) {
                if (!TextUtils.isEmpty(groupId)) {
                    TNPFeedGroupChatMember chatGroupMember = new TNPFeedGroupChatMember();
                    chatGroupMember.setFeedId(myFeedId);
                    if (myFeed != null) {
                        // Nickname and head image are copied from the local feed only when
                        // non-empty; otherwise they stay unset on the member record.
                        if (!TextUtils.isEmpty(myFeed.getTitle())) {
                            chatGroupMember.setNickname(myFeed.getTitle());
                        }
                        if (!TextUtils.isEmpty(myFeed.getAvatarId())) {
                            chatGroupMember.setHeadImage(myFeed.getAvatarId());
                        }
                        if (memberModel == null) {
                            memberModel = new ChatGroupMemberModel();
                        }
                        memberModel.addGroupChatMember(chatGroupMember, groupId);
                    }
                }
            }
        }
    }

    /**
     * 将pair转成Observable
     *
     * @param pair
     * @param <T>
     * @return
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        // A missing meta maps to RxError.create(-1, -1). Code 0 emits pair.second, which may
        // itself be null. Any other code becomes RxError.create(1, code, message). Example: code 0
        // with data D emits D.
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        return pair.first.getCode() == 0
                ? Observable.just(pair.second)
                : Observable.<T>error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }

    /**
     * 根据ChatId获取群里当前的myFeedId
     *
     * @param groupId
     * @return
     */
    @RouterPath("/getMyFeedIdByGroupId")
    public String getMyFeedIdByGroupId(String groupId) {
        // An empty group id returns "" rather than null, without querying the DB.
        return TextUtils.isEmpty(groupId) ? "" : new ChatGroupMemberModel().getMyFeedIdByChatId(MsgUtils.rebuildChatId(groupId));
    }

    /**
     * 根据GroupId获取群成员
     *
     * @param groupId
     */
    @RouterPath("/getGroupChatMemberList")
    public void getGroupChatMemberList(String groupId, VPromise promise) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Members are read synchronously from the local DB under the rebuilt id, and only when a
        // promise is present.
        String chatId = MsgUtils.rebuildChatId(groupId);
        if (promise != null) {
            promise.resolve(new ChatGroupMemberModel().getChatGroupMembersFromDB(chatId));
        }
    }

    /**
     * 根据FeedId打开单聊会话
     *
     * @param mContext
     * @param myFeedId
     * @param friendFeedId
     */
    @RouterPath("/openSingleChatActivityById")
    public void openSingleChatActivityById(Activity mContext, String myFeedId, String friendFeedId, int backSecondPage) {
        // Single chats use chat type 52, with the friend's feed id passed as talker.
        openChatActivity(mContext, 52, myFeedId, friendFeedId, backSecondPage);
    }

    /**
     * 根据CardNo打开单聊会话
     *
     * @param mContext
     * @param myCardNo
     * @param friendCardNo
     */
    @RouterPath("/openSingleChatActivityByNo")
    public void openSingleChatActivityByNo(Activity mContext, String myCardNo, String friendCardNo,
                                           int backSecondPage) {
        // Card numbers take the same argument slots as feed ids, so this makes the same call as
        // openSingleChatActivityById with other values.
        openChatActivity(mContext, 52, myCardNo, friendCardNo, backSecondPage);
    }

    /**
     * 根据myFeedId打开群聊会话
     *
     * @param mContext
     * @param myFeedId
     * @param groupChatId  群ID
     */
    @RouterPath("/openGroupChatActivityById")
    public void openGroupChatActivityById(Activity mContext, String myFeedId, String groupChatId,
                                          int backSecondPage) {
        ChatModel chatModel = new ChatModel();
        // Delegates to ChatModel.joinAndOpenChatGroupActivity, which both joins and opens.
        chatModel.joinAndOpenChatGroupActivity(mContext, myFeedId, groupChatId, backSecondPage);
    }

    /**
     * 根据myCardNo打开群聊会话
     *
     * @param mContext
     * @param myCardNo
     * @param groupChatId
     */
    @RouterPath("/openGroupChatActivityByNo")
    public void openGroupChatActivityByNo(Activity mContext, String myCardNo,
                                          String groupChatId, int backSecondPage) {
        ChatModel chatModel = new ChatModel();
        // Identical to openGroupChatActivityById except that the owner is given as a card number.
        chatModel.joinAndOpenChatGroupActivity(mContext, myCardNo, groupChatId, backSecondPage);
    }

    @RouterPath("/joinGroupChat")
    public void joinGroupChat(final Activity activity, final String groupId, String feedId, String userId,
                              String name, String headImage, String title,
                              final String operatorFeedId, int requestCode) {
        // Nothing happens without a group id apart from a log line, and requestCode goes unused on
        // this path.
        if (TextUtils.isEmpty(groupId)) {
            IMLog.log_i(TAG, "joinGroupChat --> groupId is null");
            return;
        }
        // This branch runs when only the operator feed id is known. The user's feed in the group
        // is looked up with the group id as given, not a rebuilt one.
        if (TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(operatorFeedId)) {
            ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
            String chatId = memberModel.getMyFeedIdByChatId(groupId);
            // A member is asked to confirm before entering. A non-member goes directly to
            // joinAndOpenChatGroupActivity with an empty owner feed id.
            if (memberModel.isChatGroupMember(chatId, groupId)) {
                MessageModel.getInstance().showDialogWithNoTitle(activity, "你已在群聊中，确定进入群聊吗?", "取消", "确定", new Resolve<Integer>() {

                    @Override
                    public void call(Integer result) {
                        // The dialog gives 1 for confirm (the right button); only confirm opens the
                        // group.
                        switch (result) {
                            case 1:
                                ChatModel chatModel = new ChatModel();
                                chatModel.joinAndOpenChatGroupActivity(activity, operatorFeedId, groupId, 0);
                                break;
                            case -1:
                                break;
                        }
                    }
                });
            } else {
                ChatModel chatModel = new ChatModel();
                chatModel.joinAndOpenChatGroupActivity(activity, "", groupId, 0);
            }

        } else {
            String myFeedId;
            // Picks the owner feed: feedId first if it is one of the user's cards, then
            // operatorFeedId. Example: feedId "a" not own, operatorFeedId "b" own, gives "b". When
            // neither is own, myFeedId is null and the method returns below.
            if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(operatorFeedId)) {
                if (MessageModel.getInstance().isMyCard(feedId)) {
                    myFeedId = feedId;
                } else if (MessageModel.getInstance().isMyCard(operatorFeedId)) {
                    myFeedId = operatorFeedId;
                } else {
                    myFeedId = null;
                }
            } else if (!TextUtils.isEmpty(feedId)) {
                if (MessageModel.getInstance().isMyCard(feedId)) {
                    myFeedId = feedId;
                } else {
                    myFeedId = null;
                }
            } else if (!TextUtils.isEmpty(operatorFeedId)) {
                if (MessageModel.getInstance().isMyCard(operatorFeedId)) {
                    myFeedId = operatorFeedId;
                } else {
                    myFeedId = null;
                }
            } else {
                // Both ids empty cannot reach here, since the first branch covers an empty feedId
                // with a set operatorFeedId. This leaves only the case where both are empty, which
                // ends at the check below.
                myFeedId = "";
            }
            if (TextUtils.isEmpty(myFeedId)) {
                IMLog.log_i(TAG, "joinGroupChat --> is not myFeedId");
                return;
            }

            String groupChatId = MsgUtils.rebuildChatId(groupId);
            ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
            String chatId = memberModel.getMyFeedIdByChatId(groupChatId);
            // An existing member opens the group chat (type 53) under the feed id found for the
            // group. Everyone else gets the join fragment with a request bean.
            if (memberModel.isChatGroupMember(chatId, groupId)) {
                this.openChatActivity(activity, 53, chatId, groupChatId);
            } else {
                ChatJoinGroupBean bean = new ChatJoinGroupBean();
                bean.setGroupId(groupId);
                bean.setFeedId(myFeedId);
                bean.setUserId(userId);
                // A null name is sent as "...", while a null head image stays null.
                bean.setName(name == null ? "..." : name);
                bean.setHeadImage(headImage);
                Bundle bundle = new Bundle();
                // The join screen reads the bean under "toon_join_chat_group" and the page title
                // under "toon_title".
                bundle.putSerializable("toon_join_chat_group", bean);
                bundle.putString("toon_title", title);
                MessageModel.getInstance().openSingleFragment(activity, "", requestCode, bundle, ChatActivityJoinGroupChatFragment.class);

            }
        }
    }


    /**
     * 创建群聊
     *
     * @param activity        当前进入的page
     * @param groupName       群名称
     * @param createFeedId    创建人的id
     * @param feedId          关联的feedId字符串
     * @param userId          userId
     * @param name            个人名字
     * @param headImage       图像地址
     * @param title
     * @param chatMemberBeans 群成员列表
     * @param requestCode
     */
    @RouterPath("/createGroupChat")
    public void createGroupChat(Activity activity, String groupName, String createFeedId, String feedId,
                                String userId, String name, String headImage, String title,
                                List<ChatCreateGroupMemberBean> chatMemberBeans, int requestCode) {
        // Only the group name, creator feed id and member list go into the bean; the title travels
        // separately in the bundle.
        ChatCreateGroupBean bean = new ChatCreateGroupBean();
        bean.setGroupName(groupName);
        bean.setCreateFeedId(createFeedId);
        bean.setMembers(chatMemberBeans);

        Bundle bundle = new Bundle();
        bundle.putSerializable("toon_create_chat_group", bean);
        bundle.putString("toon_title", title);
        // Opens the same fragment class as joinGroupChat, with the bean under
        // "toon_create_chat_group" instead of the join key.
        MessageModel.getInstance().openSingleFragment(activity, "", requestCode, bundle, ChatActivityJoinGroupChatFragment.class);
    }


    @RouterPath("/openCatalogShell")
    public void openCatalogShell(Activity mContext, String sessionId, String catalogName, String myFeedId) {
        CatalogShellModel catalogShellModel = new CatalogShellModel();
        // catalogName is used as the title of the notice detail screen.
        catalogShellModel.openNoticeMsgDetail(mContext, sessionId, myFeedId, catalogName);
    }

    /**
     * 跳转聊天举报页面
     */
    @RouterPath("/openChatReport")
    public void openChatReport(final Activity activity, final String myFeedId, final String talker, final int chatType, final int requestCode) {
        ChatModel chatModel = new ChatModel();
        // Opens the report screen through ChatModel, passing requestCode so the caller can receive
        // a result.
        chatModel.openChatReportActivity(activity, myFeedId, talker, chatType, requestCode);
    }

    @RouterPath("/openChatFilePreviewActivity")
    public void openChatFilePreviewActivity(Activity activity, String title, String urlStr, long size, String mimeType, String collectionId) {
        // Builds a received file message (isMySend 0, msgType 14) with a fresh id, so the preview
        // screen can show a file that did not come from a stored chat.
        ChatMessageBean msgBean = new ChatMessageBean();
        MessageFileBean fileBean = new MessageFileBean();
        msgBean.setIsMySend(0);
        msgBean.setMsgId(MsgUtils.generateId());
        msgBean.setMsgType(14);

        fileBean.setTitle(title);
        fileBean.setSize(size);
        fileBean.setUrl(urlStr);
        fileBean.setMimeType(mimeType);
        // An existing local path for this URL is preferred. Otherwise the file is expected under
        // the app cache directory with the title as its name.
        String localPath = new ChatBaseModel().getLocalPathByUrl(14, fileBean.getUrl());
        if (TextUtils.isEmpty(localPath)) {
            localPath = CommonFilePathConfig.DIR_APP_CACHE_FILE + "/" + fileBean.getTitle();
        }
        int downloadStatus;
        // Status 2 is used when the file already exists on disk, and 0 when it does not. Example:
        // a URL with no stored path and no cached file gives status 0.
        if (new File(localPath).exists()) {
            downloadStatus = 2;
        } else {
            downloadStatus = 0;
        }
        fileBean.setStatus(downloadStatus);
        fileBean.setLocalPath(localPath);

        msgBean.setFileBean(fileBean);

        Intent it = new Intent(activity, ChatFilePreviewActivity.class);
        // The preview screen gets the bean, the collection id and a "from" value of 100.
        it.putExtra("message_bean", msgBean);
        it.putExtra("collectionId", collectionId);
        it.putExtra("from", 100);
        activity.startActivity(it);
    }

    /**
     * 打开消息发送列表页面
     *
     * @param activity    打开页面的所属Activity
     * @param myFeedId    owner的myFeedId
     * @param msgType     消息类型
     * @param msgByte     消息内容
     * @param isOpenChat  是否打开会话
     * @param requestCode
     */
    @RouterPath("/openChatSendList")
    public void openChatSendList(Activity activity, String myFeedId, int msgType,
                                 String msgByte, boolean isOpenChat, int requestCode) {
        // The message bean is built from the type and raw body string; ChatModel then opens the
        // send-list screen.
        ChatMessageBean sendMsgBean = MsgUtils.buildChatBeanByBody(msgType, msgByte);
        ChatModel chatModel = new ChatModel();
        chatModel.openChatSendList(activity, myFeedId, sendMsgBean, isOpenChat, requestCode);
    }

    /**
     * 显示发送消息弹出框
     *
     * @param context
     * @param title
     * @param chatType
     * @param talker      发送对象
     * @param myFeedId    发送人
     * @param msgType     消息类型
     * @param msgByte     消息内容
     * @param dialogResolveRef 弹出框Resolve接口
     */
    @RouterPath("/showSendMessageDialog")
    public void showSendMessageDialog(Activity context, String title, int chatType, String myFeedId,
                                      String talker, int msgType, String msgByte, final VPromise dialogResolveRef) {
        ChatMessageBean sendMsgBean = MsgUtils.buildChatBeanByBody(msgType, msgByte);
        ChatModel chatModel = new ChatModel();
        // Confirm resolves 0 and cancel resolves -1. The promise is never rejected on this path.
        chatModel.showSendMessageDialog(context, title, chatType, myFeedId, talker, sendMsgBean,
                new ChatDialogImpl.ChatDialogListener() {
                    @Override
                    public void onConfirmListener() {
                        if (dialogResolveRef != null) {
                            dialogResolveRef.resolve(0);
                        }
                    }

                    @Override
                    public void onCancelListener() {
                        if (dialogResolveRef != null) {
                            dialogResolveRef.resolve(-1);
                        }
                    }
                });
    }

    /**
     * 通过消息内容发送信息
     *
     * @param chatType
     * @param myFeedId
     * @param toFeedId
     * @param msgType
     * @param msgByte
     * @param dialogResolveRef
     */
    @RouterPath("/sendMessageByBodyContent")
    public void sendMessageByBodyContent(int chatType, String myFeedId, String toFeedId,
                                         int msgType, String msgByte, final VPromise dialogResolveRef) {
        // When no bean or body can be built, the method returns without settling the promise.
        ChatMessageBean sendMsgBean = MsgUtils.buildChatBeanByBody(msgType, msgByte);
        if (sendMsgBean == null || sendMsgBean.getBodyContentBean() == null) {
            return;
        }
        if (dialogResolveRef != null) {
            // The send runs synchronously, and its return value is resolved directly.
            dialogResolveRef.resolve(new ChatModel().sendMessage(chatType, myFeedId, toFeedId, sendMsgBean));
        }
    }

    @RouterPath("/getIMLogPath")
    public String getIMLogPath() {
        List<String> packetNameList = new ArrayList<>();
        String applicationId = IMContextUtils.getProcessName();
        SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        long currentMills = System.currentTimeMillis();
        // The box log prefix is the last segment of a string resource after its final dot.
        // Example: "a.b.c" gives "c".
        String imAction = IMContextUtils.getAppContext()
                .getString(com.solvotec.im.R.string.start_box_service_action);
        imAction = imAction.substring(imAction.lastIndexOf(".")+1);
        // Covers today and the two days before. Each day adds the box log and the process log
        // named prefix_yyyyMMdd.xlog, but only if the file exists.
        for (int i = 0; i < 3; i++) {
            String boxName = IMLogConfig.DIR_APP_LOG + File.separator + imAction + "_" + dfm.format(currentMills) + ".xlog";
            File file = new File(boxName);
            if (file.exists()) {
                packetNameList.add(boxName);
            }
            String centerName = IMLogConfig.DIR_APP_LOG + File.separator + applicationId + "_" + dfm.format(currentMills) + ".xlog";
            file = new File(centerName);
            if (file.exists()) {
                packetNameList.add(centerName);
            }
            // Steps back exactly one day in milliseconds before formatting the next date.
            currentMills = currentMills - 86400000L;
        }
        // Only existing log files are zipped; the zip's path is returned.
        return packetZip(packetNameList);
    }

    private String packetZip(List<String> filesList) {
        // The archive always has the same name, so each call deletes and replaces the previous
        // archive.
        String strZipName = IMLogConfig.DIR_APP_LOG + File.separator + "message_log.zip";
        File file = new File(strZipName);
        if (file.exists()) {
            file.delete();
        }
        try {
            // If the empty archive cannot be created, the method gives up and returns null.
            file.createNewFile();
        } catch (IOException e) {
            IMLog.log_i(TAG, "packetZip--> createNewFile is failed:" + e.getMessage());
            return null;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(strZipName));
        } catch (IOException e) {
            IMLog.log_e(TAG, e, "ZipOutputStream is failed");
        }
        // Copies each file through a 1 KB buffer into its own entry.
        byte[] buffer = new byte[1024];
        FileInputStream fis = null;
        try {
            for (int i = 0; i < filesList.size(); i++) {
                if (out != null) {
                    fis = new FileInputStream(filesList.get(i));
                    // Entries are named by file name only, so directory parts are dropped inside
                    // the archive.
                    out.putNextEntry(new ZipEntry(new File(filesList.get(i)).getName()));
                    int len;
                    while ((len = fis.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.closeEntry();
                    fis.close();
                    // fis is set to null after closing so the finally block does not close the
                    // same stream twice.
                    fis = null;
                }
            }
        } catch (FileNotFoundException e) {
            IMLog.log_e(TAG, e, "file input stream");
        } catch (IOException e) {
            IMLog.log_e(TAG, e, "write is failed:");
        } finally {
            // Closing the zip stream also writes the archive's central directory, so this must run
            // even after a copy error.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    IMLog.log_e(TAG, e, "out close is failed");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    IMLog.log_e(TAG, e, "fis close is failed");
                }
            }
        }
        // Returns the archive path once the file was created; copy errors are only logged.
        return strZipName;
    }

    @RouterPath("/cancelNotification")
    public void cancelNotification(String notifyId) {
        // An empty or null id cancels every notification; otherwise only the one with that id is
        // cancelled.
        if (TextUtils.isEmpty(notifyId)) {
            NotificationUtils.getInstance().cancelAll();
        } else {
            NotificationUtils.getInstance().cancel(notifyId);
        }
    }

    @RouterPath("/updateSessionStatusById")
    public void updateSessionStatusById(String chatId, String myFeedId, int chatType, int sessionStatus, long operateTime) {
        // Without a chat id the update is skipped and only logged.
        if (TextUtils.isEmpty(chatId)) {
            IMLog.log_i(TAG, "updateSessionStatusById. chatId is null");
            return;
        }
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        // The status change and its time are passed straight to
        // BusinessNoticeModel.updateSessionStatus.
        noticeModel.updateSessionStatus(chatId, myFeedId, chatType, sessionStatus, operateTime);
    }

    /**
     * 是否已经开启了通知
     *
     * @return
     */
    @RouterPath("/isNotificationEnabled")
    public boolean isNotificationEnabled() {
        // Asks NotificationUtils, using the application context.
        return NotificationUtils.getInstance().isNotificationEnabled(AppContextUtils.getAppContext());
    }

    /**
     * 清楚所有的未读消息数
     */
    @RouterPath("/clearAllUnRead")
    public void clearAllUnRead() {
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        noticeModel.clearAllUnReadCount();
        // The broadcast is sent after the counts are cleared, so receivers that reload on
        // "broadcast_notice_refresh" see zero counts.
        AppContextUtils.getAppContext().sendBroadcast(new Intent().setAction("broadcast_notice_refresh"));
    }

    @RouterPath("/obtainCreateChatGroup")
    public void obtainCreateChatGroup(List<ContactHeadBean> listHeadData, final VPromise promise) {
        //没有网络不能创建群聊
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            if (promise != null) {
                // Without a network, the promise is rejected with a localized string resource as
                // the message.
                promise.reject(new Exception(AppContextUtils.getAppContext().getString(com.solvotec.im.R.string.recommend_location_no_net)));
            }
            return;
        }

        // An empty selection rejects with the create-failure string.
        if (listHeadData == null || listHeadData.size() == 0) {
            IMLog.log_d(TAG, "选择的联系人为空");
            if (promise != null) {
                promise.reject(new Exception(AppContextUtils.getAppContext().getString(com.solvotec.im.R.string.create_group_chat_fail)));
            }
            return;
        }
        List<String> friendFeedIds = new ArrayList<>();
        // The owner feed comes from the first contact's getBelongWithFeedId.
        String myFeedId = listHeadData.get(0).getBelongWithFeedId();
        // Null entries and entries without a feed id are skipped. The owner is read before this
        // filter runs.
        for (ContactHeadBean chatRecentContactBean : listHeadData) {
            if (chatRecentContactBean != null && !TextUtils.isEmpty(chatRecentContactBean.getFeedId())) {
                friendFeedIds.add(chatRecentContactBean.getFeedId());
            }
        }
        // The private overload does the feed lookup and group creation asynchronously and settles
        // the promise from its callbacks.
        obtainCreateChatGroup(friendFeedIds, myFeedId, promise);
    }

    /**
     * 创建群聊天
     *
     * @param friendFeedIds
     */
    private void obtainCreateChatGroup(List<String> friendFeedIds, String myFeedId, final VPromise promise) {

        // Creation needs an owner feed id; an empty one rejects at once.
        if (TextUtils.isEmpty(myFeedId)) {
            if (promise != null) {
                promise.reject(new Exception(AppContextUtils.getAppContext().getString(com.solvotec.im.R.string.create_group_chat_fail)));
            }
            return;
        }

        //获取Feed
        MessageModel.getInstance().obtainFeedList(friendFeedIds, new ModelListener<List<TNPFeed>>() {
            @Override
            public void onSuccess(List<TNPFeed> tnpFeeds) {
                // If no feeds come back for the selected ids, the promise is rejected instead of
                // creating a group.
                if (tnpFeeds == null || tnpFeeds.size() == 0) {
                    if (promise != null) {
                        String exception = AppContextUtils.getAppContext().getString(com.solvotec.im.R.string.create_group_chat_fail);
                        promise.reject(new Exception(exception));
                    }
                    return;
                }

                //建群
                new ChatCreateGroupModel().createChatGroup(myFeedId, tnpFeeds,"", new ModelListener<TNPFeedGroupChat>() {
                    @Override
                    public void onSuccess(TNPFeedGroupChat groupChat) {
                        // A success callback carrying a null group still counts as failure and
                        // rejects.
                        if (groupChat == null) {
                            IMLog.log_d(TAG, "createChatGroup TNPFeedGroupChat is null");
                            if (promise != null) {
                                promise.reject(new Exception(AppContextUtils.getAppContext().getString(com.solvotec.im.R.string.create_group_chat_fail)));
                            }
                            return;
                        }
                        if (promise != null) {
                            promise.resolve(groupChat);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errStr) {
                        IMLog.log_d(TAG, "createChatGroup.onFail--" + errorCode);
                        if (promise != null) {
                            // Error code 118006 gets a fixed message about the group member limit.
                            // Other codes use ErrorCodeUtil's user message, falling back to the
                            // create-failure string when it is empty.
                            if (errorCode == 118006) {
                                promise.reject(new Exception("已达到群上限(200人)"));
                            } else {
                                String exception = ErrorCodeUtil.getMessage(errorCode).userMessage;
                                if (TextUtils.isEmpty(exception))
                                    exception = AppContextUtils.getAppContext().getString(com.solvotec.im.R.string.create_group_chat_fail);
                                promise.reject(new Exception(exception));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                IMLog.log_d(TAG, "obtainFeed.onFail--" + errorCode);
                if (promise != null) {
                    // When the feed lookup fails, the user message for the error code is used,
                    // with a fixed fallback text if it is empty.
                    String exception = ErrorCodeUtil.getMessage(errorCode).userMessage;
                    if (TextUtils.isEmpty(exception))
                        exception = "创建群聊失败";
                    promise.reject(new Exception(exception));
                }
            }
        });
    }

    /**
     * 动态监听的状态Action
     *
     * @return
     */
    @RouterPath("/getConnectStatusAction")
    public String getConnectStatusAction() {
        // Returns a string resource meant for use as a broadcast action for connection status.
        return IMContextUtils.getAppContext().getString(com.solvotec.im.R.string.im_connect_status);
    }

    /**
     * 用来接收消息加载右上角data
     *
     * @param data
     */
    @RouterPath("/putRightMenuData")
    public void putRightMenuData(String data) {
        // Empty data is ignored, so previously stored menu data stays in place.
        if (!TextUtils.isEmpty(data)) {
            NoticeRightMenuUtils.putRightMenuDataListToSp(data);
        }
    }

    @RouterPath("/obtainConversationSwitchList")
    public void obtainConversationSwitchList(final VPromise promise) {
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        noticeModel.obtainConversationSwitchList(new ToonCallback<Object>() {
            @Override
            public void onSuccess(MetaBean meta, Object data) {
                // The base callback runs first, then the promise is settled: success resolves 0
                // and failure rejects with null.
                super.onSuccess(meta, data);
                if (promise != null) {
                    promise.resolve(0);
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                if (promise != null) {
                    promise.reject(null);
                }
            }
        });
    }

    /**
     * 接收NoTiCe_Process数组数据
     *
     * @param string
     */
    @RouterPath("/putNoticeProcessData")
    public void putNoticeProcessData(String string) {
        // Passes the string straight to ExtensibleNoticeProcessUtils for storage.
        ExtensibleNoticeProcessUtils.putNoticeProcessData(string);
    }

    /**
     * 获取私聊或者群聊的会话列表
     *
     * @param myFeedId 过滤myFeedId的所有会话
     * @param chatType 过滤单聊或者群聊列表
     */
    @RouterPath("/getRecentConversationList")
    public List<RecentConversation> getRecentConversationList(String myFeedId, int... chatType) {
        // No chatType (null, or the empty array a route makes of none) means both group (53) and
        // single (52) chats are included.
        chatType = chatType == null || chatType.length == 0 ? new int[]{53, 52} : chatType;
        // The conversations are read with a null first argument and the chosen chat types.
        List<RecentConversation> conversationList = new BusinessNoticeModel().getRConversationsByChatType(null, chatType);
        // No stored conversations returns null, not an empty list.
        if (conversationList == null || conversationList.isEmpty()) {
            return null;
        }
        // An empty owner or "-1" returns the list unfiltered.
        if (TextUtils.isEmpty(myFeedId) || TextUtils.equals(myFeedId, "-1")) {
            return conversationList;
        }
        ChatGroupMemberModel memberModel;
        List<RecentConversation> tempList = new ArrayList<>();
        memberModel = new ChatGroupMemberModel();
        // Keeps single chats (52) owned by myFeedId, and group chats (53) in which myFeedId is a
        // member of the rebuilt group id. Entries without a chat id and other types are dropped.
        // Example: a type 52 entry with feedId "a" is kept for myFeedId "a".
        for (RecentConversation conversation : conversationList) {
            if (conversation == null || TextUtils.isEmpty(conversation.getChatId())) {
                continue;
            }
            int sessionType = conversation.getChatType();
            if (sessionType == 52
                    && TextUtils.equals(conversation.getFeedId(), myFeedId)) {
                tempList.add(conversation);
                continue;
            }
            String chatId = conversation.getChatId();
            if (sessionType == 53
                    && memberModel.isChatGroupMember(myFeedId, (MsgUtils.rebuildChatId(chatId)))) {
                tempList.add(conversation);
            }
        }
        // After filtering, the result may be an empty list, unlike the null returned when nothing
        // was stored.
        return tempList;
    }

    /**
     * 接收聊天界面自动以面板数据
     *
     * @param params
     * @param isGroup 是否是群聊界面
     */
    @RouterPath("/putCustomMessageInputPanelData")
    public void putCustomMessageInputPanelData(String params, boolean isGroup) {
        // isGroup selects which input-panel set the params are stored for.
        MessageInputExtensibleUtils.putExtensibleMessageInputDataListFromSp(isGroup, params);
    }

    /**
     * 根据myFeedId获取群会话列表
     *
     * @param myFeedId
     * @return
     */
    @RouterPath("/getChatGroupIdsByFeedId")
    public List<String> getChatGroupIdsByFeedId(String myFeedId) {
        // Returns the group ids for a member id from the local DB; the same query is used by
        // updateFTSInfo.
        return new ChatGroupMemberModel().getChatGroupIdsByMemberIdFromDB(myFeedId);
    }

    /**
     * 保存打开应用时的自定义参数
     *
     * @param customMapping
     */
    @RouterPath("/putOpenApplicationCustomMapParam")
    public void putOpenApplicationCustomMapParam(Map<String, Object> customMapping) {
        if (customMapping == null) {
            // A null mapping is stored as an empty map, which replaces any earlier mapping.
            customMapping = new HashMap<>();
        }
        SharedPreferencesUtil.getInstance().setObject("applicationCustomMap", customMapping);
    }

    /**
     * 保存需要展示的名片类型
     *
     * @param cardType
     */
    @RouterPath("/putShowCardTypeParam")
    public void putShowCardTypeParam(String... cardType) {
        // Null or no card types are stored as an empty array, which clears earlier values.
        cardType = cardType == null || cardType.length == 0 ? new String[0] : cardType;
        SharedPreferencesUtil.getInstance().setObject("showCardType", cardType);
    }

}
