/*
 * Acts as the shared presenter behind a chat screen. It takes view events and turns them into
 * model queries, activity launches, downloads and voice playback, and it pushes the results back
 * to the view. setChatBaseView must run first, because it creates the model and the subscription
 * container and registers the RxBus listeners. setChatMessageSender must come before setChatInfo,
 * which calls the sender to store the conversation ids (mMyFeedId, mTalker, mChatType) that almost
 * every other method reads. onDestroyPresenter syncs the session, drops the view, context and
 * sender, stops voice playback and unsubscribes everything in mSubscription. This is why most
 * asynchronous callbacks check mBaseView for null before using it.
 */
package com.syvero.toon.message.chat.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.bean.ChatImageListBean;
import com.syvero.toon.message.chat.bean.ChatSetBgEvent;
import com.syvero.toon.message.chat.bean.ContinueUpLoadEvent;
import com.syvero.toon.message.chat.contract.ChatBaseContract;
import com.syvero.toon.message.chat.interfaces.InnerChatPresenter;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.model.ChatSetBackgroundModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.chat.utils.ChatUtils;
import com.syvero.toon.message.chat.utils.MessageSender;
import com.syvero.toon.message.chat.utils.RefreshChatActivityEvent;
import com.syvero.toon.message.chat.utils.VoicePlayHelper;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatFilePreviewActivity;
import com.syvero.toon.message.chat.view.ChatMessageDetailFragment;
import com.syvero.toon.message.chat.view.ChatPhotoPreviewActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.syvero.toon.message.utils.ChatAttachmentManager;
import com.syvero.toon.message.utils.MessageThumbUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.MessageDigestBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessageVideoBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements both presenter interfaces in one object: getInnerChatPresenter returns this same
 * instance, so both roles share the fields below. Subclasses supply getFeedByMessageHeadLongClick
 * and may override the empty hooks (setDraftAtFeeds, getAtFeeds, clearChatAtMembers,
 * onActivityResult, handRelationAction).
 */
abstract class ChatBasePresenter implements ChatBaseContract.Presenter, InnerChatPresenter {
    public static final String TAG = ChatBasePresenter.class.getSimpleName();

    /**
     * Conversation type as passed to setChatInfo. The switches in this class branch on the values
     * 50, 51, 52 and 53, and other values mostly fall through to no action.
     */
    public int mChatType;
    /**
     * Own feed id and conversation id, both stored by setChatInfo. They stay null until that call,
     * so any method that queries models before it passes nulls.
     */
    public String mMyFeedId;
    public String mTalker;
    /**
     * Injected through setChatMessageSender. setChatInfo, startSoundRecording, stopSoundRecording,
     * onRevokeMessage, changeChatMessageSuccess and onReSendChatMessage call it without a null
     * check, so it must be set before those run. onDestroyPresenter clears it.
     */
    MessageSender mMessageSender;

    /**
     * Request code handed to openChatSendList in onRelayMessage. The onActivityResult in this
     * class is empty, so a subclass has to override it to receive the forward result.
     */
    protected final int CHAT_RELAY_REQUEST = 1010;//消息转发请求

    private ChatBaseContract.View mBaseView;
    /**
     * Filled by casting the view's context in setChatBaseView. That cast throws ClassCastException
     * if the view is hosted by anything other than ChatActivity.
     */
    public ChatActivity mContext;

    /**
     * Created lazily on the first onPlayVoice call. Until then registerSensor and unRegisterSensor
     * do nothing, and playVoice returns early because of its null check.
     */
    private VoicePlayHelper mVoicePlayHelper;
    private ChatBaseModel mChatBaseModel;

    /**
     * Collects every RxBus subscription from receiveRxBus plus the background-compression
     * subscription. It is unsubscribed and set to null in onDestroyPresenter.
     */
    private CompositeSubscription mSubscription;
    /**
     * Holds the last unread count that checkOfflineCountViewStatus passed to the view.
     */
    private int mUnReadCount = 0;

    /**
     * Set by playVoice and cleared by stopVoicePlay. handleOperateMsg compares an operated message
     * id against it to decide whether the currently playing voice must be stopped.
     */
    private String mPlayingMsgId; //正在播放语音的MsgId;

    @Override
    public void setChatBaseView(ChatBaseContract.View chatView) {
        // The steps are ordered: the model and CompositeSubscription are created before
        // receiveRxBus, which adds its subscriptions to mSubscription and would fail if the
        // container were still null.
        mBaseView = chatView;
        mContext = (ChatActivity) mBaseView.getContext();
        mChatBaseModel = new ChatBaseModel();
        mSubscription = new CompositeSubscription();
        receiveRxBus();
    }

    @Override
    public void setChatInfo(String myFeedId, String talker, int chatType) {

        // Runs with the incoming arguments before the fields are assigned. onDestroyPresenter
        // makes the same call with the stored fields, so the session status is synced both on
        // entry and on exit.
        syncSessionStatus(talker, myFeedId, chatType);
        this.mMyFeedId = myFeedId;
        this.mTalker = talker;
        this.mChatType = chatType;
        // The sender receives the ids before any message is sent. This line throws if
        // setChatMessageSender has not run yet.
        mMessageSender.setSendInfo(chatType, myFeedId, talker);
        mBaseView.setChatIds(mMyFeedId, talker);

        //获取最近会话草稿
        getRecentConversationDigest(mTalker, mMyFeedId, chatType);

        //1.获取外部最近会话数据
        BusinessNoticeModel recentConversationModel = new BusinessNoticeModel();
        // Resolves the header in stages. A stored recent conversation with a non-empty name wins.
        // Otherwise a per-type lookup runs: first the local store, then the server, and finally a
        // fixed fallback title if the server call fails.
        RecentConversation recentConversation = recentConversationModel.getRecentConversationByChatId(talker, myFeedId, chatType);
        if (recentConversation != null && !TextUtils.isEmpty(recentConversation.getConversationName())) {
            mBaseView.setChatViewHeader(mTalker, recentConversation.getConversationName(), recentConversation.getAvatarId());
        } else {
            // Only types 50 to 53 get a header from this switch. Any other type leaves the header
            // untouched when no named recent conversation exists.
            switch (chatType) {
                case 53:
                    ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
                    TNPFeedGroupChat tnpFeedGroupChat = chatGroupMemberModel.getChatGroupDesByIdFromDB(talker);
                    if (tnpFeedGroupChat != null) {
                        mBaseView.setChatViewHeader(talker, tnpFeedGroupChat.getGroupName(), null);
                    } else {
                        // Asynchronous server fetch of the group description. The callbacks check
                        // mBaseView because the presenter may already have been destroyed when
                        // they arrive.
                        chatGroupMemberModel.getChatGroupDesByIdFromServer(talker, new ModelListener<TNPFeedGroupChat>() {
                            @Override
                            public void onSuccess(TNPFeedGroupChat result) {
                                if (null != result && mBaseView != null) {
                                    mBaseView.setChatViewHeader(talker, result.getGroupName(), null);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorStr) {
                                if (mBaseView != null) {
                                    mBaseView.setChatViewHeader(talker, "群聊", null);
                                }
                            }
                        });
                    }
                    break;
                case 50:
                case 52:
                    // Types 50 and 52 share one path: a remarked feed from the local store, then
                    // MessageModel.obtainFeed. When the fetch fails, the fallback title depends on
                    // whether the type is 52.
                    TNPFeed tnpFeed = recentConversationModel.getFeedForRemark(myFeedId, talker);
                    if (tnpFeed != null) {
                        mBaseView.setChatViewHeader(talker, tnpFeed.getTitle(), tnpFeed.getAvatarId());
                    } else {
                        MessageModel.getInstance().obtainFeed(talker, new ModelListener<TNPFeed>() {
                            @Override
                            public void onSuccess(TNPFeed result) {
                                if (result != null && mBaseView != null) {
                                    // On success the header id comes from the fetched feed's own
                                    // id, not from the talker argument.
                                    mBaseView.setChatViewHeader(result.getFeedId(), result.getTitle(), result.getAvatarId());
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorStr) {
                                if (mBaseView != null) {
                                    mBaseView.setChatViewHeader(talker, chatType == 52 ? "单聊" : "群组", "");
                                }
                            }
                        });
                    }
                    break;
                case 51:
                    // Starts from a fixed default title and replaces it with the notice catalog's
                    // app title when one is found. The header is set without an avatar.
                    String appName = "小秘书";
                    TNPNotificationAppInfo info = new NoticeCatalogModel().getAppInfo(talker);
                    if (null != info) {
                        appName = info.getAppTitle();
                    }
                    mBaseView.setChatViewHeader(talker, appName, null);
                // Type 51 falls into this empty default, so the fall-through has no effect.
                default:
            }
        }
    }

    /**
     * Empty in this class. getRecentConversationDigest passes it the stored mention draft, so a
     * subclass that tracks mentioned members can override it to restore them.
     */
    @Override
    public void setDraftAtFeeds(String draftAtfeeds) {

    }

    /**
     * Returns null here. updateDigestAndDraft stores whatever this returns as the draft's mention
     * data, so the base class saves no mention data.
     */
    @Override
    public String getAtFeeds() {
        return null;
    }

    /**
     * The parameters shadow the fields of the same name, and setChatInfo passes the field values.
     * Draft text goes to the input bar only when non-empty. The mention draft is looked up only
     * when a digest exists, and the chat type is passed to that lookup as a string.
     */
    private void getRecentConversationDigest(String mTalker, String mMyFeedId, int chatType) {
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        MessageDigestBean digestBean = businessNoticeModel.getDigestBean(mTalker, mMyFeedId, chatType);
        if (null != digestBean) {
            if (!TextUtils.isEmpty(digestBean.getDraftDigest())) {
                mBaseView.setControlBarText(digestBean.getDraftDigest());
            }
            //处理@消息所需数据
            String draftAtfeeds = new BusinessNoticeModel().getDraftByFeedIdAndType(mTalker, mMyFeedId, chatType + "");
            setDraftAtFeeds(draftAtfeeds);
        }
    }

    /**
     * Resets the cached count and then queries by type. Type 53 counts by talker alone (null feed
     * id), and type 52 counts by talker and own feed id. Every other type leaves the count at 0,
     * so the view is told 0 rather than a stale value.
     */
    @Override
    public void checkOfflineCountViewStatus() {
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        if (mUnReadCount != 0) {
            mUnReadCount = 0;
        }

        switch (mChatType) {
            case 53:
                // The model returns a long that is narrowed to int here.
                mUnReadCount = (int) businessNoticeModel.getUnReadMessageCount(mTalker, null);

                break;
            case 52:

                mUnReadCount = (int) businessNoticeModel.getUnReadMessageCount(mTalker, mMyFeedId);

                break;
        }

        mBaseView.setOfflineView(mUnReadCount);
    }

    @Override
    public InnerChatPresenter getInnerChatPresenter() {
        return this;
    }

    @Override
    public void onDestroyPresenter() {
        syncSessionStatus(mTalker, mMyFeedId, mChatType);
        mBaseView = null;
        if (mMessageSender != null) {
            // Removes any placeholder voice message left by an unfinished recording before the
            // sender reference is dropped.
            mMessageSender.clearEmptyVoice();
            mMessageSender = null;
        }
        mContext = null;
        stopVoicePlay();
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper = null;
        }
        if (mSubscription != null) {
            // Unsubscribing ends all RxBus listeners and any pending background compression, so
            // none of them fire into the destroyed screen.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void sendChatMsgs(List<ChatMessageBean> messageBeans) {
        // Only adds the given messages to the list. The actual sending is done by MessageSender,
        // as in onReSendChatMessage, which passes the sender's returned list here.
        mBaseView.addChatMessages(messageBeans);

    }

    @Override
    public void onTagChanged(int tagMask) {
        //底部面板切换时，滚到最底部
        mBaseView.listViewToBottom();
        // Only tag mask 3 is reported, through TNLLogger with fixed operation codes. The scroll to
        // the bottom above happens for every mask.
        switch (tagMask) {
            case 3:
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(),
                        mMyFeedId, "1", "GT0021", null, null, "4");
                break;
        }
    }

    @Override
    public void stopAudio() {
        stopVoicePlay();
    }

    @Override
    public void startSoundRecording() {
        // Shows a placeholder voice message while recording. stopSoundRecording clears it from
        // both the sender and the view, so the two calls are expected in pairs.
        ChatMessageBean emptyVoice = mMessageSender.sendEmptyVoice();
        mBaseView.addChatMessage(emptyVoice);
    }

    @Override
    public void stopSoundRecording() {
        mMessageSender.clearEmptyVoice();
        mBaseView.deleteEmptyVoice();
    }

    @Override
    public void setChatMessageSender(MessageSender sender) {
        mMessageSender = sender;
    }

    @Override
    public long getOtherUnReadCount() {
        // Computes the unread count for all other sessions: the total unread count minus this
        // conversation's own unread count, subtracted only when its interrupt flag is 0. Example:
        // total 12 and this conversation 5 with interrupt 0 gives 7. With interrupt 1 or null it
        // gives 12. A total of 3 against 5 gives −2, which is clamped to 0.
        long unReadCount = new BusinessNoticeModel().getSessionUnReadCount();
        long count;
        if (unReadCount > 0) {
            // The talker is normalized with MsgUtils.rebuildChatId before the lookup, unlike the
            // lookup in setChatInfo, which uses the raw talker.
            RecentConversation conversation = new BusinessNoticeModel().getRecentConversationByChatId(MsgUtils.rebuildChatId(mTalker), mMyFeedId, mChatType);
            if (conversation != null && conversation.getInterrupt() != null && conversation.getInterrupt() == 0) {
                unReadCount -= conversation.getUnReadCount();
            }

            count = unReadCount > 0 ? unReadCount : 0;
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public void changeChatMessageSuccess(String msgId, int chatType, long newSeqId) {

        // Records the server's new sequence id on the sender, then reloads the message by id from
        // storage so the view receives the stored copy, marked with status 1.
        mMessageSender.setLastSeqId(newSeqId);
        ChatMessageBean bean = mChatBaseModel.getChatMsgByMsgId(msgId, chatType);
        mBaseView.changeChatMessageStatus(bean, 1);
    }

    @Override
    public void changeChatMessageFail(String msgId, int chatType, int state, int code) {

        // The failure status is passed through unchanged. addPreMsgId also gives the view the id,
        // state and error code, so it can react to that specific failure.
        ChatMessageBean bean = mChatBaseModel.getChatMsgByMsgId(msgId, chatType);
        mBaseView.changeChatMessageStatus(bean, state);
        mBaseView.addPreMsgId(msgId, state, code);
    }

    @Override
    public void updateMessageUploadProgress(ChatMessageBean messageBean, int progress) {
        if (messageBean != null) {
            // Routes progress by message type: 3 stores it in the image bean's size field, 10
            // stores it as a string in the video's download info, and 14 stores it in the file
            // bean's progress. Other types and beans without the matching sub-bean are ignored.
            if (messageBean.getMsgType() == 3 && messageBean.getImageBean() != null) {
                messageBean.getImageBean().setImageSize(progress);
                mBaseView.updateChatMessage(messageBean);
            } else if (messageBean.getMsgType() == 10 && messageBean.getVideoBean() != null) {
                messageBean.getVideoBean().setDownloadInfo(progress + "");
                mBaseView.updateChatMessage(messageBean);
            } else if (messageBean.getMsgType() == 14 && messageBean.getFileBean() != null) {
                messageBean.getFileBean().setProgress(progress);
                mBaseView.updateChatMessage(messageBean);
            }
        }
    }

    @Override
    public void onGoFrame(String autherId) {
        // An empty author id is ignored, so no frame page opens.
        if (!TextUtils.isEmpty(autherId)) {
            MessageModel.getInstance().openFrameActivity(mContext, mMyFeedId, autherId, "");
        }
    }

    @Override
    public void onGoBigImg(View view, ChatMessageBean bean) {
        // Needs an image bean and a related source id other than −1, because that id is what
        // locates the tapped image among the conversation's images below.
        if (bean != null && bean.getImageBean() != null && bean.getRelationSourcesId() != -1) {
            ChatImageListBean imageBeanLists = new ChatImageListBean();//获取大图url列表
            Intent intent = new Intent(mContext, ChatPhotoPreviewActivity.class);
            List<MessageImageBean> imgBean = null;
            // Type 52 narrows the image list by own feed id; every other type passes an empty
            // string instead.
            switch (mChatType) {
                case 52:
                    imgBean = mChatBaseModel.getImgInfoByBelongTo(mTalker, mMyFeedId);
                    break;
                default:
                    imgBean = mChatBaseModel.getImgInfoByBelongTo(mTalker, "");
                    break;
            }
            if (imgBean == null || imgBean.size() == 0) {
                IMLog.log_i(TAG, "onGoBigImg --> imgBean == null || == 0 (may be reason: width or height == 0)");
                return;
            }
            imageBeanLists.setImageBeanList(imgBean);
            //setCurrentIndex
            for (int i = 0; i < imgBean.size(); i++) {
                if (imgBean.get(i).getImgId() == bean.getRelationSourcesId()) {
                    intent.putExtra("current_index", i);
                }
            }

            intent.putExtra("photo_uri_list_bean", imageBeanLists);
            intent.putExtra("preview_type", 0);
            // The tapped view's screen position and size are passed so the preview can animate out
            // from the thumbnail.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            intent.putExtra("x", location[0]); //记录坐标
            intent.putExtra("y", location[1]);
            intent.putExtra("width", view.getWidth());
            intent.putExtra("height", view.getHeight());
            mContext.startActivity(intent);
            // Fade-in enter animation with no exit animation for the chat screen.
            mContext.overridePendingTransition(R.anim.popwindow_alpha_in, 0);
        }
    }

    @Override
    public void onGoLocation(ChatMessageBean messageBean) {
        if (messageBean != null && messageBean.getBodyContentBean() != null) {
            // Coordinates default to 0. A parse failure, including a null value, is caught and
            // leaves the failed coordinate at 0, and the map still opens with whatever was parsed.
            double lat = 0;
            double lon = 0;
            try {
                lat = Double.valueOf(messageBean.getBodyContentBean().getLat());
                lon = Double.valueOf(messageBean.getBodyContentBean().getLon());
            } catch (Exception e) {
                e.printStackTrace();
            }
            MessageModel.getInstance().openMapShowActivity(mContext, "", lat, lon);
        }
    }

    @Override
    public void onGoUrl(ChatMessageBean messageBean) {
        if (messageBean != null && messageBean.getBodyContentBean() != null) {
            MessageModel.getInstance().openCommonWebActivity(mContext, mMyFeedId, messageBean, 0);
        }
    }

    @Override
    public void onGoVideoPlay(ChatMessageBean bean, View view, boolean isDisplayVideoThumb) {
        if (bean == null || bean.getVideoBean() == null) {
            return;
        }
        MessageVideoBean videoInfo = bean.getVideoBean();
        // A null video status becomes −1 and lands in the empty default. Status 1 only shows a
        // "downloading" toast, 0 and 3 start a download, and 2 opens the local file.
        int status = videoInfo.getStatus() == null ? -1 : videoInfo.getStatus();
        switch (status) {
            case 1:
                ToastUtil.showTextViewPrompt(R.string.chat_file_video_downloading); //"视频下载中,请稍后..."
                break;
            case 0:
            case 3:
                downloadVideo(bean);
                break;
            case 2:
                openVideoPreview(videoInfo.getVideoLocalPath(), view);
                break;
            default:
        }
    }

    @Override
    public void onGoFileShow(ChatMessageBean messageBean) {
        if (messageBean != null && messageBean.getFileBean() != null) {
            MessageFileBean fileInfo = messageBean.getFileBean();
            // A null file status is treated as 0, which offers the download. Case 1 deliberately
            // falls into case 2 when the MIME type is not a video, so a non-video file that is
            // still downloading opens the preview anyway.
            int status = fileInfo.getStatus() == null ? 0 : fileInfo.getStatus();
            switch (status) {
                case 0:
                    showDownloadFileDialog(messageBean);
                    break;
                case 1:
                    if (isDisplayVideo(fileInfo)) {
                        ToastUtil.showTextViewPrompt(R.string.chat_file_video_downloading); //"视频下载中,请稍后..."
                        break;
                    } //如果不是视频类型，则打开文件预览
                case 2:
                    openFilePreview(messageBean);
                    break;
                case 3:
                case 4:
                    showDownloadFileDialog(messageBean);
                    break;
                default:
            }
        }
    }

    /**
     * True only for the three listed MIME types (mp4, mov, 3gp). Any other type lets onGoFileShow
     * fall through to the preview.
     */
    private boolean isDisplayVideo(MessageFileBean fileInfo) {
        return fileInfo != null && (fileInfo.getMimeType().equals("video/mp4")
                || fileInfo.getMimeType().equals("video/quicktime")
                || fileInfo.getMimeType().equals("video/3gpp")); //mp4，mov，3gp
    }

    /**
     * A file counts as available only when the local path is non-empty, the file exists and its
     * byte length equals the recorded size. Example: 400 bytes on disk against a size of 1000
     * gives false.
     */
    public boolean isFileAvailable(MessageFileBean fileBean) {
        boolean isFileAvailable = false;
        if (fileBean != null) {
            String localPath = fileBean.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists() && file.length() == fileBean.getSize()) {
                    isFileAvailable = true;
                }
            }
        }

        return isFileAvailable;
    }

    private void openFilePreview(ChatMessageBean message) {
        Intent it = new Intent(mBaseView.getContext(), ChatFilePreviewActivity.class);
        it.putExtra("message_bean", message);
        // Own messages whose send status is not 1 get "from" = 101, so the preview can tell it is
        // showing an unsent message.
        if (message.getIsMySend() == 1 && message.getSendStatus() != 1) { //未发送
            it.putExtra("from", 101);
        }
        mBaseView.getContext().startActivity(it);
    }

    /**
     * The view may be null; the geometry extras are then omitted and the preview opens without a
     * source rectangle.
     */
    private void openVideoPreview(String videoPath, View view) {
        Intent intent = new Intent(mContext, ChatPhotoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("preview_type", 1);//视频播放
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            intent.putExtra("x", location[0]);
            intent.putExtra("y", location[1]);
            intent.putExtra("width", view.getWidth());
            intent.putExtra("height", view.getHeight());
        }
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.popwindow_alpha_in, 0);
    }

    @Override
    public void onPlayVoice(final ChatMessageBean voiceMessage) {

        // Bails out when the view is gone or the voice bean lacks a status or length. The switch
        // below unboxes the status, so it must not be null.
        if (mBaseView == null || voiceMessage == null || voiceMessage.getVoiceBean() == null ||
                voiceMessage.getVoiceBean().getStatus() == null || voiceMessage.getVoiceBean().getVoiceLen() == null) {
            return;
        }

        // The helper and the sensor listener are created together, once, on first playback.
        if (mVoicePlayHelper == null) {
            mVoicePlayHelper = new VoicePlayHelper(mContext);
            registerSensor();
        }
        // Status 0 is marked 3 and persisted by voice id, then playback continues. Status 1 acts
        // as a toggle: it is reset to 3, refreshed in the view and stopped, with no playback.
        // Status 3 simply plays. Any other status returns.
        switch (voiceMessage.getVoiceBean().getStatus()) {
            case 0:
                // 设置为已读
                voiceMessage.getVoiceBean().setStatus(3);
                mChatBaseModel.updateVoiceMessageStatus(3,
                        voiceMessage.getVoiceBean().getVoiceId());
                break;
            case 1:
                // 正在播放，恢复为已读
                voiceMessage.getVoiceBean().setStatus(3);
                mBaseView.updateChatMessage(voiceMessage);
                //停止播放语音
                stopVoicePlay();
                return;
            case 3:
                break;
            default:
                return;
        }
        //本地语音文件不存在
        if (TextUtils.isEmpty(voiceMessage.getVoiceBean().getVoiceLocalPath()) ||
                !new File(voiceMessage.getVoiceBean().getVoiceLocalPath()).exists()) {
            IMLog.log_i(TAG, "local voiceUrl is null");
        }

        if (TextUtils.isEmpty(voiceMessage.getVoiceBean().getVoiceUrl())) {
            IMLog.log_i(TAG, "http voiceUrl is null");
        }
        // The local path is used only when that file exists. Whatever is playing is then stopped,
        // so at most one voice message plays at a time.
        String voiceLocalPath = null;
        if (!TextUtils.isEmpty(voiceMessage.getVoiceBean().getVoiceLocalPath()) && new File(voiceMessage.getVoiceBean().getVoiceLocalPath()).exists()) {
            voiceLocalPath = voiceMessage.getVoiceBean().getVoiceLocalPath();
        }
        //停止正在播放的语音
        stopVoicePlay();
        //如果本地文件存在，直接播放
        if (!TextUtils.isEmpty(voiceLocalPath)) {
            // playVoice marks the message as playing and records its id in mPlayingMsgId.
            playVoice(voiceLocalPath, voiceMessage);
        } else if (!TextUtils.isEmpty(voiceMessage.getVoiceBean().getVoiceUrl())) {
            String voiceHttpPath = voiceMessage.getVoiceBean().getVoiceUrl();
            // The URL decides the downloader. When isSyswinUrl is true, ChatAttachmentManager
            // fetches the file and plays it on finish. Otherwise UpDownManager downloads into the
            // voice cache directory with an .amr suffix. If there is neither a usable local file
            // nor a URL, nothing plays.
            if (SysCloudManager.getInstance().isSyswinUrl(voiceHttpPath)) {
                ChatAttachmentManager.peekInstance().downloadFile(voiceMessage, new FileTransferCallback() {
                    @Override
                    public void onFinish(int businessId, String filePath) {
                        playVoice(filePath, voiceMessage);
                    }
                });
            } else {
                //下载云端文件，进行播放
                UpDownManager.getInstance().downloadFile(voiceMessage.getVoiceBean().getVoiceUrl(),
                        CommonFilePathConfig.DIR_APP_CACHE_VOICE, ".amr", new SimpleDownloadCallback() {
                            @Override
                            public void postSuccess(File file) {
                                String filePath = file.getAbsolutePath();
                                if (!TextUtils.isEmpty(filePath)) {
                                    playVoice(filePath, voiceMessage);
                                    // After playback starts, the downloaded path is written back
                                    // to the bean. It is persisted only when the bean has a voice
                                    // id, so the next tap finds the local file.
                                    voiceMessage.getVoiceBean().setVoiceLocalPath(filePath);
                                    if (voiceMessage.getVoiceBean().getVoiceId() != null) {
                                        mChatBaseModel.updateVoiceMessage(voiceMessage.getVoiceBean());
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onGoToonProtocal(String url) {
        if (!TextUtils.isEmpty(url)) {
            // openToonProtocal reports whether the URL was handled; a false result shows the
            // "update the app" toast.
            boolean flag = MessageModel.getInstance().openToonProtocal(mContext, mMyFeedId, url);
            if (!flag) {
                ToastUtil.showTextViewPrompt("暂不支持此功能，请更新至最新版本");
            }
        }
    }

    @Override
    public void onCopyChatMessage(ChatMessageBean messageBean) {

        if (messageBean != null) {
            int type = messageBean.getMsgType();
            // Type 1 copies the body text. Type 3 copies a file path, not image data: the big
            // image path if that file exists, else the local image path, else a toast. If the
            // image record is missing, nothing is copied and no toast appears.
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (type == 1)
                //复制文字
                {
                    ClipData clip = ClipData.newPlainText("chat_text", messageBean.getBodyContentBean().getText());
                    clipboard.setPrimaryClip(clip);
                } else if (type == 3 && messageBean.getImageBean() != null)
                //复制图片
                {
                    MessageImageBean imageInfo = mChatBaseModel.getImgInfoById(messageBean.getRelationSourcesId());
                    ClipData clip;
                    if (imageInfo != null) {
                        if (!TextUtils.isEmpty(imageInfo.getBigImagePath()) &&
                                new File(imageInfo.getBigImagePath()).exists()) {
                            clip = ClipData.newPlainText("chat_image_big", imageInfo.getBigImagePath());
                            clipboard.setPrimaryClip(clip);
                        } else if (!TextUtils.isEmpty(imageInfo.getImagePath()) &&
                                new File(imageInfo.getImagePath()).exists()) {
                            clip = ClipData.newPlainText("chat_image_local", imageInfo.getImagePath());
                            clipboard.setPrimaryClip(clip);
                        } else {
                            ToastUtil.showTextViewPrompt("本地无此图片");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteMessage(ChatMessageBean messageBean) {

        if (messageBean != null) {
            // Deletes from storage by chat type first, then from the list. The RxBus type-3
            // handler reuses this method for bulk deletions.
            mChatBaseModel.deleteChatMessageById(messageBean, mChatType);
            mBaseView.deleteChatMessage(messageBean);
        }
    }

    @Override
    public void onMessageLongClick(ChatMessageBean messageBean) {
        if (messageBean != null) {
            //停止正在播放的语音
            if (messageBean.getMsgType() == 2) {
                stopVoicePlay();
            }
        }
    }

    @Override
    public void onMessageManyClick(ChatMessageBean messageBean) {
        if (messageBean != null) {
            //停止正在播放的语音
            if (messageBean.getMsgType() == 2) {
                stopVoicePlay();
            }

            // The whole message bean is serialized into the bundle, and the detail fragment opens
            // with an empty title.
            Bundle bundle = new Bundle();
            bundle.putSerializable("chat_message_detail", messageBean);
            MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatMessageDetailFragment.class);
        }
    }

    @Override
    public void onMessageHeadLongClick(final String feedId) {

        if (!TextUtils.isEmpty(feedId)) {

            // Local feed first, then a server fetch. A failed fetch is ignored, so no action
            // follows.
            TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(feedId);
            if (feed != null) {
                getFeedByMessageHeadLongClick(feed);
            } else {
                MessageModel.getInstance().obtainFeed(feedId, new ModelListener<TNPFeed>() {
                    @Override
                    public void onSuccess(TNPFeed feed) {
                        getFeedByMessageHeadLongClick(feed);
                    }

                    @Override
                    public void onFail(int errorCode, String errorStr) {

                    }
                });
            }
        }
    }

    @Override
    public void onRevokeMessage(ChatMessageBean messageBean) {

        if (messageBean != null) {
            // Compares seconds, assuming a timestamp in seconds. Integer division by 120 gives ≥1
            // once the message is 120 s old. Example: timestamp 1000 and now 1119 gives 119/120 =
            // 0, so the revoke is logged and sent. At now 1120 it gives 1, so the dialog is shown
            // instead.
            long time = System.currentTimeMillis() / 1000;
            int allowTime = 2 * 60;
            boolean result = (time - messageBean.getTimestamp()) / allowTime >= 1;
            if (result) {
                mBaseView.showOperateMessageDialog();
            } else {
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(),
                        messageBean.getMyFeedId(), "1", "TZ0068", null, null, "4");
                mMessageSender.sendOperateMessage(messageBean);
            }
        }
    }

    @Override
    public void onCancelSendFile(ChatMessageBean messageBean) {
        if (messageBean != null && mChatBaseModel != null && mBaseView != null) {
            // An upload is cancelled by the reference id registered for the file's local path;
            // onCancelDownloadFile below uses the file URL instead.
            int referenceId = SysCloudManager.getInstance().
                    getUploadReferenceId(messageBean.getFileBean().getLocalPath());
            SysCloudManager.getInstance().cancel(referenceId);
        }
    }

    @Override
    public void onCancelDownloadFile(ChatMessageBean messageBean) {
        if (messageBean != null && mChatBaseModel != null && mBaseView != null) {
            int referenceId = SysCloudManager.getInstance()
                    .getDownloadReferenceId(messageBean.getFileBean().getUrl(), null);
            SysCloudManager.getInstance().cancel(referenceId);
        }
    }

    @Override
    public void onRelayMessage(ChatMessageBean chatBean) {
        // Opens the forward target list; the result comes back under CHAT_RELAY_REQUEST.
        new ChatModel().openChatSendList(mContext, mMyFeedId, chatBean, false, CHAT_RELAY_REQUEST);
    }

    @Override
    public void onCollectMessage(ChatMessageBean chatBean) {
        // The stored user id is the first argument to addCollection. The body content is
        // serialized with Gson. For video messages a computed thumbnail URL is added as picUrl,
        // and if that JSON step fails, the content is sent without picUrl.
        String filed = SharedPreferencesUtil.getInstance().getUserId();
        MessageBodyContentBean cb = chatBean.getBodyContentBean();
        Gson gson = new Gson();
        String content = gson.toJson(cb);
        if (chatBean.getVideoBean() != null) {
            String picUrl = getPicUrl(chatBean.getVideoBean());
            try {
                JSONObject object = new JSONObject(content);
                object.put("picUrl", picUrl);
                content = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MessageModel.getInstance().addCollection(filed, chatBean.getMsgId(),
                String.valueOf(chatBean.getMsgType()), content, chatBean.getFeedId(),
                null, mMyFeedId, new Resolve<Observable<String>>() {
                    @Override
                    public void call(Observable<String> observable) {
                        // The request runs on the io scheduler and delivers on the main thread.
                        // The success toast needs a non-empty collectId in the response JSON.
                        // Errors are only logged, and a Reject from the router is ignored.
                        observable.subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        IMLog.log_e(TAG, e, "addCollection exception");
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        try {
                                            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(new JSONObject(s)
                                                    .getString("collectId"))) {
                                                ToastUtil.showOkToast("收藏成功");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                    }
                }, new Reject() {
                    @Override
                    public void call(Exception error) {

                    }
                });
    }

    /**
     * 组装缓略图播放的封面
     */
    private String getPicUrl(MessageVideoBean videoInfo) {

        // Missing width or height stays 0.
        double m = 0;
        double n = 0;
        if (videoInfo.getVideoPicWidth() != null) {
            m = videoInfo.getVideoPicWidth();
        }
        if (videoInfo.getVideoPicHeight() != null) {
            n = videoInfo.getVideoPicHeight();
        }
        // Thumbnail sides are fitted between these bounds. Example: widthPixels 1000 gives max
        // 350, min 122.5 and rate about 2.857.
        double max = ScreenUtil.widthPixels * 0.35;//缩略图最大边长度
        double min = ScreenUtil.widthPixels * 0.35 * 0.35;//缩略图最小边长度
        double rate = max / min;//最大值与最小值之比
        // Example landscape 640×360: vRate ≈ 1.78 < rate, so the result is 350×196 (350/1.78,
        // truncated). Example portrait 360×1280: vRate ≈ 3.56 ≥ rate, so the result is 122×350. A
        // square video is 350×350.
        double vRate = Math.max(m, n) / Math.min(m, n);
        if (m > n) {
            if (vRate < rate) {
                m = max;
                n = max / vRate;
            } else {
                m = max;
                n = min;
            }
        } else if (m == n) {
            m = max;
            n = max;
        } else {
            if (vRate < rate) {
                m = max / vRate;
                n = max;
            } else {
                m = min;
                n = max;
            }
        }
        // The computed sides are truncated to int before the URL is built.
        return MessageThumbUtils.buildVideoThumbUrl(videoInfo.getVideoUrl(), "jpg", 1, (int) m, (int) n, null);
    }

    @Override
    public boolean changeListMode(ChatMessageBean bean) {
        // A null bean switches list mode off and returns false. Otherwise the pull mode is read
        // for the bean's chat type. Type 52 uses the presenter's talker and feed, while 50 and 53
        // both query as type 53 with the bean's talker. Unknown types keep state 2. Any state
        // other than 3 means more data exists.
        boolean isHasData = false;
        if (bean == null) {
            mBaseView.setListViewMode(false);
        } else {
            int state = 2;
            switch (bean.getChatType()) {
                case 52:
                    state = mChatBaseModel.getPullMsgMode(52,
                            mTalker, mMyFeedId, bean.getSeqId(), bean.getMsgId(), -1);
                    break;
                case 50:
                case 53:
                    state = mChatBaseModel.getPullMsgMode(53,
                            bean.getTalker(), null, bean.getSeqId(), bean.getMsgId(), -1);
                    break;
                case 51:
                    state = mChatBaseModel.getPullMsgMode(51,
                            bean.getTalker(), null, bean.getSeqId(), bean.getMsgId(), -1);
                    break;
            }
            isHasData = state != 3;
            mBaseView.setListViewMode(isHasData);
        }

        return isHasData;
    }

    @Override
    public void onReSendChatMessage(ChatMessageBean msgBean) {
        if (msgBean != null) {
            // The old record is removed from storage and from the list before sending again, so
            // the resent copy returned by the sender replaces it rather than appearing twice.
            mChatBaseModel.deleteChatMessageByIdFromDB(msgBean, mChatType);
            mBaseView.deleteChatMessage(msgBean);
            List<ChatMessageBean> list = mMessageSender.sendMessage(msgBean);
            sendChatMsgs(list);


            JSONObject object = new JSONObject();
            try {
                object.put("msg_id", msgBean.getMsgId());
                // A null content reports size 0. The tracking event is sent even if building the
                // JSON failed partway.
                object.put("msg_size", msgBean.getContent() == null ? 0 : msgBean.getContent().length());
                object.put("msg_type", msgBean.getMsgType());
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "resend message failed");
            }
            SensorsDataUtils.track("MMessageResend", object);
        }
    }

    @Override
    public void registerSensor() {
        // Registration depends on the lazily created helper, so calls made before the first voice
        // playback have no effect.
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper.registerListener();
        }
    }

    @Override
    public void unRegisterSensor() {
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper.unRegisterListener();
        }
    }

    /**
     * Stops voice playback and saves the input bar text as the draft. It reads mContext, so it
     * must run before onDestroyPresenter.
     */
    @Override
    public void setOnPause() {
        //停止正在播放语音
        stopVoicePlay();
        //更新草稿、@人数、摘要
        updateDigestAndDraft(mContext.getControlBarText());

    }

    @Override
    public List<ChatMessageBean> getUnReadMessagesByCount(long currentSeqId, int unReadCount) {

        // Zero or negative counts return null. Only types 52 and 53 query messages, with 53
        // passing an empty feed id, so other types also get null.
        if (unReadCount <= 0) return null;
        List<ChatMessageBean> messageBeanList = null;
        switch (mChatType) {
            case 52:
                ChatSingleModel singleModel = new ChatSingleModel();
                messageBeanList = singleModel.getChatMsgList(mTalker, mMyFeedId, currentSeqId, unReadCount);
                break;
            case 53:
                ChatGroupModel groupModel = new ChatGroupModel();
                messageBeanList = groupModel.getChatMsgList(mTalker, "", currentSeqId, unReadCount);
                break;
            default:
                break;
        }
        return messageBeanList;
    }

    @Override
    public void onUnReadMessagesClickListener(ChatMessageBean messageBean, final int unReadCount) {

        // The database query runs on the io scheduler, and the view scrolls on the main thread.
        // Errors are silently dropped, so a failed query leaves the list where it was.
        Observable.just(messageBean)
                .map(new Func1<ChatMessageBean, List<ChatMessageBean>>() {
                    @Override
                    public List<ChatMessageBean> call(ChatMessageBean messageBean) {
                        return getUnReadMessagesByCount(messageBean.getSeqId(), unReadCount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatMessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ChatMessageBean> chatMessageBeen) {

                        //滚动到未读消息
                        mBaseView.scrollUnReadMessages(chatMessageBeen);
                    }
                });

    }

    @Override
    public void clearChatAtMembers() {

    }

    @Override
    public void showNewMessageCount() {
        // Null-checked, so a late call after destroy does nothing.
        if (mBaseView != null) mBaseView.showNewMessageCount();
    }

    @Override
    public void syncSessionStatus(String talker, String targetFeedId, int sessionType) {
        // The model is given the app's package name along with the conversation ids.
        String packageName = IMContextUtils.getAppContext().getPackageName();
        mChatBaseModel.syncSessionStatus(packageName, talker, targetFeedId, sessionType);
    }

    /**
     * 下载视频预览
     */
    private void downloadVideo(final ChatMessageBean bean) {
        // Works only when the video has a URL. Status 1 is set and shown before the download
        // begins, so a second tap hits the "downloading" toast in onGoVideoPlay.
        if (bean == null || bean.getVideoBean() == null) {
            return;
        }
        MessageVideoBean videoInfo = bean.getVideoBean();
        //下载原视频
        if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            bean.getVideoBean().setStatus(1);
            mBaseView.updateChatMessage(bean);
            String videoUrl = bean.getVideoBean().getVideoUrl();
            // For URLs where isSyswinUrl is false, the file is downloaded into the video cache
            // directory with an .mp4 suffix, and the callbacks update the bean. Otherwise
            // ChatAttachmentManager handles the whole download without a callback here.
            if (!SysCloudManager.getInstance().isSyswinUrl(videoUrl)) {

                UpDownManager.getInstance().downloadFile(bean.getVideoBean().getVideoUrl(),
                        CommonFilePathConfig.DIR_APP_CACHE_VIDEO, ".mp4",
                        new SimpleDownloadCallback() {
                            @Override
                            public void postDownloadProgress(long totalSize, long offset) {
                                // An unknown total is replaced by 1 MiB, so the fraction stays
                                // finite. Example: offset 524288 over 1048576 stores "0.5". Unlike
                                // updateMessageUploadProgress, the value stored is a 0–1 fraction.
                                if (totalSize <= 0) {
                                    totalSize = 1024 * 1024;
                                }
                                bean.getVideoBean().setStatus(1);
                                double progress = (double) offset / (double) totalSize;
                                bean.getVideoBean().setDownloadInfo(progress + "");
                                if (mBaseView != null) {
                                    mBaseView.updateChatMessage(bean);
                                }
                            }

                            @Override
                            public void postSuccess(File file) {
                                super.postSuccess(file);
                                String localPath = file.getAbsolutePath();
                                if (!TextUtils.isEmpty(localPath)) {
                                    bean.getVideoBean().setVideoLocalPath(localPath);
                                }
                                // Success records the local path, status 2 and the updated video
                                // record, so the next tap opens the preview directly.
                                bean.getVideoBean().setStatus(2);
                                if (mBaseView != null) {
                                    mBaseView.updateChatMessage(bean);
                                }
                                if (mChatBaseModel != null) {
                                    mChatBaseModel.updateVideoMessage(bean.getVideoBean());
                                }
                            }

                            @Override
                            public void postFail(File file, int errorCode) {
                                super.postFail(file, errorCode);
                                // Failure sets status 3, which onGoVideoPlay treats as "download
                                // again".
                                bean.getVideoBean().setStatus(3);
                                if (mBaseView != null) {
                                    mBaseView.updateChatMessage(bean);
                                }
                                if (mChatBaseModel != null) {
                                    mChatBaseModel.updateVideoMessage(bean.getVideoBean());
                                }
                            }
                        });
            } else {
                ChatAttachmentManager.peekInstance().downloadFile(bean);
            }
        }
    }

    private void showDownloadFileDialog(final ChatMessageBean messageBean) {
        // On a mobile network a confirm dialog is opened through the router, and the download
        // starts only for result 1. On other networks it downloads at once.
        boolean ismob = NetWorkUtils.isMOBILE(mContext);
        if (ismob) {
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("context", mContext);
            maps.put("title", mContext.getString(R.string.chat_flow_tips));
            maps.put("message", mContext.getString(R.string.chat_no_wifi_tips));
            maps.put("btnLeftContent", mContext.getString(R.string.cancel));
            maps.put("btnRightContent", mContext.getString(R.string.chat_continue));
            AndroidRouter.open("toon", "viewProvider", "/dialogUtils", maps).
                    call(new Resolve<Integer>() {
                        @Override
                        public void call(Integer result) {
                            //2表示第一个按钮，1表示第二个按钮
                            if (result == 1) {
                                //公共下载文件
                                downloadFile(messageBean);
                            }
                        }
                    });
        } else {
            //公共下载文件
            downloadFile(messageBean);
        }
    }

    private void downloadFile(ChatMessageBean bean) {
        // Needs a live view, a file bean and a non-empty URL. Status 1 is set before handing off,
        // so onGoFileShow treats the file as in progress.
        if (mBaseView != null && bean != null && bean.getFileBean() != null) {
            MessageFileBean fileInfo = bean.getFileBean();
            if (!TextUtils.isEmpty(fileInfo.getUrl())) {
                bean.getFileBean().setStatus(1);
                ChatAttachmentManager.peekInstance().downloadFile(bean);
            }
        }
    }

    private void playVoice(String localVoicePath, final ChatMessageBean voiceMessage) {

        // Every reference is checked, including the lazily created helper. When any is missing,
        // the call does nothing, and the message's status and mPlayingMsgId stay unchanged.
        if (!TextUtils.isEmpty(localVoicePath) && voiceMessage != null &&
                voiceMessage.getVoiceBean() != null && mBaseView != null && mVoicePlayHelper != null) {
            mPlayingMsgId = voiceMessage.getMsgId();
            voiceMessage.getVoiceBean().setStatus(1);
            mBaseView.updateChatMessage(voiceMessage);
            // On completion the message returns to status 3 (played), and the view is told which
            // message finished. The listener is replaced on each playVoice call.
            mVoicePlayHelper.setOnVoiceFinishListener(new VoicePlayHelper.OnVoiceFinishListener() {
                @Override
                public void onFinish() {
                    voiceMessage.getVoiceBean().setStatus(3);
                    if (mBaseView != null) {
                        mBaseView.updateChatMessage(voiceMessage);
                        mBaseView.getVoiceMessageMsgId(voiceMessage.getMsgId());
                    }

                }
            });
            mVoicePlayHelper.startVoice(localVoicePath);
        }
    }

    /**
     * 停止语音播放
     */
    private void stopVoicePlay() {
        // Each step is null-guarded, so this works both before the helper exists and after the
        // view has been released.
        mPlayingMsgId = null;
        if (mBaseView != null) {
            mBaseView.cancelVoicePlay();
        }
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper.stopVoice();
        }
    }

    @Override
    public boolean onBackPress() {
        // Returns true whatever the state; a subclass can override it to intercept back presses.
        return true;
    }

    /**
     * Every subscription here goes into mSubscription so that destroy ends it. Two of them listen
     * for Intent: this first one reacts only to the refresh_chat_list extra and is delivered on
     * the posting thread.
     */
    private void receiveRxBus() {
        //处理列表刷新Event
        Subscription updateChatList = RxBus.getInstance().toObservable(Intent.class)
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (null != intent) {
                            boolean isRefresh = intent.getBooleanExtra("refresh_chat_list", false);
                            //刷新数据
                            if (isRefresh && mBaseView != null) {
                                mBaseView.updateView();
                            }
                        }
                    }
                });
        mSubscription.add(updateChatList);

        //处理更换聊天背景Event
        Subscription setChatBg = RxBus.getInstance().toObservable(ChatSetBgEvent.class)
                .subscribe(new Subscriber<ChatSetBgEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ChatSetBgEvent s) {
                        if (mBaseView != null && s != null) {
                            mBaseView.setChatBackground(s.getChatBackground());
                        }
                    }
                });
        mSubscription.add(setChatBg);

        /**
         * 处理清空聊天记录和删除聊天消息类型
         * RefreshChatActivityEvent
         */
        Subscription deleteChatFiles = RxBus.getInstance().toObservable(RefreshChatActivityEvent.class)
                .subscribe(new Subscriber<RefreshChatActivityEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RefreshChatActivityEvent event) {
                        // Events with no message list are ignored. Type 1 clears the whole list
                        // only when the first bean matches this screen's chat type, own feed id
                        // and normalized talker. Type 3 deletes each listed bean through
                        // onDeleteMessage.
                        if (event != null && event.getMsgBeans() != null && event.getMsgBeans().size() != 0) {
                            switch (event.getRefreshType()) {
                                case 1:
                                    ChatMessageBean delBean = event.getMsgBeans().get(0);
                                    if (delBean != null) {
                                        int msgType = delBean.getChatType();
                                        String myFeedId = delBean.getMyFeedId();
                                        String talker = delBean.getTalker();

                                        if (msgType == ChatBasePresenter.this.mChatType
                                                && !TextUtils.isEmpty(myFeedId)
                                                && !TextUtils.isEmpty(talker) &&
                                                TextUtils.equals(myFeedId, ChatBasePresenter.this.mMyFeedId)
                                                && TextUtils.equals(MsgUtils.rebuildChatId(talker), mTalker)) {
                                            mBaseView.clearChatMessages();
                                        }
                                    }
                                    break;
                                case 3:
                                    for (final ChatMessageBean bean : event.getMsgBeans()) {
                                        onDeleteMessage(bean);
                                    }
                                    break;
                            }
                        }
                    }
                });
        mSubscription.add(deleteChatFiles);

        /**
         * 继续上传附件，重新发送消息
         */
        Subscription reSendFile = RxBus.getInstance().toObservable(ContinueUpLoadEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContinueUpLoadEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ContinueUpLoadEvent continueUpLoadEvent) {
                        if (continueUpLoadEvent != null && continueUpLoadEvent.getMsgBean() != null) {
                            onReSendChatMessage(continueUpLoadEvent.getMsgBean());
                        }
                    }
                });
        mSubscription.add(reSendFile);

        /**
         * 好友备注刷新
         */
        Subscription remark = RxBus.getInstance().toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            IMLog.log_e(TAG, e, "remark.rxbus.error");
                        }
                    }

                    @Override
                    public void onNext(Intent intent) {

                        // The second Intent listener reacts only to the remark-refresh action, and
                        // it updates the header only in type-52 chats, using the remarked feed's
                        // title and avatar.
                        if (null != intent && !TextUtils.isEmpty(intent.getAction()) && TextUtils.equals(intent.getAction(),
                                "broadcast_fiend_remark_refresh")) {

                            String visitFeedId = intent.getStringExtra("visitFeedId");
                            String beVisitFeedId = intent.getStringExtra("beVisitFeedId");
                            TNPFeed feedForRemark = new BusinessNoticeModel().getFeedForRemark(visitFeedId, beVisitFeedId);
                            if (feedForRemark != null && mBaseView != null && mChatType == 52) {
                                mBaseView.setChatViewHeader(beVisitFeedId, feedForRemark.getTitle(), feedForRemark.getAvatarId());
                            }
                        }
                    }
                });
        mSubscription.add(remark);
    }

    void compressChatBackground(final String chatBackgroundPath) {
        // Does nothing unless the path names an existing file. Compression runs on the computation
        // scheduler, and the result is handled on the main thread.
        if (!TextUtils.isEmpty(chatBackgroundPath) && new File(chatBackgroundPath).exists()) {
            Subscription subscription = ChatUtils.getInstance().compressChatBackground(chatBackgroundPath)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<File>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(File file) {
                            if (file != null) {

                                if (mBaseView != null) {
                                    mBaseView.setChatBackground(file.getAbsolutePath());
                                }

                                //设置数据Bean
                                ChatBackgroundBean bean = new ChatBackgroundBean();
                                bean.setChatId(mTalker);
                                // Own feed id is stored only for type 52; other types save an
                                // empty string, so their background is keyed by chat id and type.
                                bean.setMyFeedId(mChatType == 52 ? mMyFeedId : "");
                                bean.setChatType(mChatType);
                                // The original image path and the compressed file path are both
                                // saved, while the view is given the compressed file.
                                bean.setBackGroundPath(chatBackgroundPath);
                                bean.setBackGroundThumbPath(file.getAbsolutePath());

                                //存入数据库
                                ChatSetBackgroundModel backgroundModel = new ChatSetBackgroundModel();
                                backgroundModel.addOrUpdateChatBackground(bean);
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    private void updateDigestAndDraft(String draft) {
        // Null or whitespace-only text is stored as an empty draft.
        if (draft == null || TextUtils.isEmpty(draft.trim())) {
            draft = "";
        }

        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        //获取摘要，不存在则新建
        MessageDigestBean messageDigestBean = businessNoticeModel.getDigestBean(mTalker, mMyFeedId, mChatType);

        if (messageDigestBean == null) {
            messageDigestBean = new MessageDigestBean();
        }

        // Mentions are cleared, and the type is set to 3, then to 1 when a draft exists. Without a
        // draft, the last message's digest replaces this one, or type 4 is used when the
        // conversation has no messages.
        messageDigestBean.setDraftDigest(draft);
        //清空@数据
        messageDigestBean.clearAtMsg();
        //首先设置为最近会话的类型
        messageDigestBean.setDigestType(3);
        //如果草稿：如果有草稿则需要摘要为草稿提示
        if (!TextUtils.isEmpty(draft)) {
            //草稿提示
            messageDigestBean.setDigestType(1);
        }
        //如果没有草稿则同步最近一条消息
        else {
            //取最近一条消息
            ChatBaseModel baseModel = new ChatBaseModel();
            ChatMessageBean chatMessageBean = baseModel.getLastMsg(mTalker, mMyFeedId, mChatType);

            //重新赋值摘要数据
            if (chatMessageBean != null) {
                MsgUtils.buildDigestBean(chatMessageBean, 3, messageDigestBean, null);
                // buildDigestBean fills the message's digest, and that bean from the message
                // replaces the local one for the update below.
                messageDigestBean = chatMessageBean.getDigestBean();
            } else {
                //空消息数据
                messageDigestBean.setDigestType(4);
            }
        }

        //如果有草稿，更新最近会话
        if (!TextUtils.isEmpty(draft)) {
            //组装最近会话数据
            ChatMessageBean messageBean = new ChatMessageBean();
            // A draft is saved as a recent-conversation entry stamped with the current time in
            // seconds, the highest sequence id and getAtFeeds as mention data. That is null in
            // this class.
            messageBean.setFeedId(mMyFeedId);
            messageBean.setMyFeedId(mMyFeedId);
            messageBean.setTalker(mTalker);
            messageBean.setChatType(mChatType);
            long timestamp = System.currentTimeMillis() / 1000;
            messageBean.setTimestamp(timestamp);
            messageBean.setDigestBean(messageDigestBean);
            messageBean.setDraft(getAtFeeds());

            ChatBaseModel baseModel = new ChatBaseModel();
            messageBean.setSeqId(baseModel.getMaxSeqId(mTalker, mMyFeedId, mChatType));

            businessNoticeModel.addOrUpdateConversation(messageBean);
        }
        //如果没有草稿则更新摘要
        else {
            //更新二级摘要
            businessNoticeModel.updateDigest(mTalker, mMyFeedId, mChatType, messageDigestBean);
            //移除@草稿
            businessNoticeModel.updateDraft(mTalker, mMyFeedId, mChatType + "", "");
        }
    }

    protected void handleOperateMsg(String msgId, int status) {
        // Updates the operated message in the list. If it is the voice currently playing, playback
        // is stopped as well.
        mBaseView.updateOperateMessage(msgId, status);
        if (TextUtils.equals(msgId, mPlayingMsgId)) {
            stopVoicePlay();
        }
    }

    /**
     * Called from onMessageHeadLongClick with either the locally found feed or the feed returned
     * by the server fetch.
     */
    protected abstract void getFeedByMessageHeadLongClick(TNPFeed feed);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void handRelationAction(NoticeMessageBean bean, boolean isAgree) {

    }
}
