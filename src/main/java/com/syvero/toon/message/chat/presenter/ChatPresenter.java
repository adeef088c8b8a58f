/*
 * Drives one chat screen: it turns user actions such as typing, voice recording, camera, gallery,
 * file pickers and input-panel plugins into outgoing messages. It builds them with a shared
 * MessageSender and hands them to an inner presenter through sendChatMsgToFragment. Permission
 * checks go through the hosting PermissionActivity; requests the user must grant come back through
 * onPermissionGranted and onPermissionDenied. Picker results come back through onActivityResult,
 * keyed by the request codes declared below. Two RxBus subscriptions track emoji refreshes and
 * file or image transfer changes. Pending transfer changes are written to the database when the
 * presenter is destroyed.
 */
package com.syvero.toon.message.chat.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.face.bean.RefreshFaceEvent;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.picture.gallery.GalleryConfig;
import com.syvero.picture.gallery.entity.MediaInfo;
import com.syvero.toon.bean.ChatRichTextBean;
import com.syvero.toon.bean.PluginMapLocationBean;
import com.syvero.toon.bean.TNPUserCollection;
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.base.PermissionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.RefreshFileEvent;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.contract.ChatContract;
import com.syvero.toon.message.chat.interfaces.InnerChatPresenter;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;
import com.syvero.toon.message.chat.itembean.ItemApp;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.utils.AppPanelHelper;
import com.syvero.toon.message.chat.utils.MessageSender;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;
import com.syvero.toon.message.chat.view.ChatChooseFileActivity;
import com.syvero.toon.message.chat.view.ChatGroupFragment;
import com.syvero.toon.message.chat.view.ChatGroupNoticeFragment;
import com.syvero.toon.message.chat.view.ChatRebotFragment;
import com.syvero.toon.message.chat.view.ChatSingleFragment;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 对话功能的公共操作
 */
@NBSInstrumented
public class ChatPresenter implements ChatContract.Presenter {
    private static final String TAG = ChatPresenter.class.getSimpleName();
    /**
     * Set to null in onDestroyPresenter, after which the emoji handler ignores events; most other
     * methods dereference it without a check.
     */
    private ChatContract.View mView;
    /**
     * The chat-specific inner presenter. Several methods forward to it only when it is set, but
     * recordMedia calls it without a check, so setInnerPresenter must run before voice input is
     * used.
     */
    private InnerChatPresenter mChatPresenter;
    /**
     * Chat kind: 50 group notice, 51 robot, 52 single and 53 group, per addChatFragment. It also
     * picks the lookup path in onSendAppRequest and is passed to the recommend, collection and
     * red-packet screens.
     */
    private int mChatType;
    /**
     * Created once here and shared with the inner presenter in setInnerPresenter, so both sides
     * build messages with the same sender.
     */
    private MessageSender mMessageSender;
    /**
     * Request codes 1000 to 1009 are kept apart from 1 (gallery), 2 (camera and video capture) and
     * 999 (paste picture), which onActivityResult and sendChatMsg switch on too.
     */
    private static final int RECOMMEND_REQUEST = 1000;
    private static final int LOCATION_REQUEST = 1001;
    private static final int COLLECTION_REQUEST = 1002;
    private static final int INFO_REQUEST = 1003;
    private static final int ADDRESS_REQUEST = 1004;
    private static final int CHAT_FILE_REQUEST = 1007;
    /**
     * Used by both the red-packet and group-collection screens, so both results are handled by the
     * same branch and sent as rich text.
     */
    private static final int CHAT_RED_PACKAGE_REQUEST = 1008;
    private static final int CHAT_VIDEO_REQUEST = 1009;

    /**
     * 当前录音状态 1 初始状态 2 正在录音中
     */
    private int mRecordingStatus = 1;
    /**
     * 粘贴图片的请求码
     */
    private static final int COPY_PICTURE = 999;

    /**
     * 权限wie 语音，视频，拍照后所回带的字段
     */
    private String mCameraDir;
    /**
     * Name, directory and full path of the photo started by takePic; mCameraPath alone is saved
     * and restored across instance state.
     */
    private String mCameraName;
    /**
     * Built as the camera cache directory + "/" + mCameraName + ".jpg".
     */
    private String mCameraPath;
    /**
     * Last time value and action passed to onSendVoiceRequest, kept so onPermissionGranted can
     * replay recordMedia after RECORD_AUDIO is granted.
     */
    private long mRecordingTime;
    private int mRecordVoiceAction;

    /**
     * Created lazily on the first recordMedia call and reused for every later recording.
     */
    private VoiceRecordHelper mVoiceHelper;
    /**
     * Path of the current .amr recording; it is reset at each start and read on release, stop and
     * cancel.
     */
    private String mVoiceName = "";
    /**
     * 记录传输中的文件、图片
     */
    private Map<Long, MessageFileBean> mFilesMap;
    /**
     * Keyed by image id; as with mFilesMap, a later change for the same id overwrites the earlier
     * one, so only the latest state is written on destroy.
     */
    private Map<Long, MessageImageBean> mImgMap;
    /**
     * Holds both RxBus subscriptions (emoji refresh and file status), so one unsubscribe in
     * unRegisterEmojiReceiver ends both.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Own feed id and the chat target (talker) id, both set by setIds and used for avatar opening,
     * red packets, group lookups and app panels.
     */
    private String mMyFeedId;
    private String mTalker;

    /**
     * The emoji listener is registered here, so it is live from construction; the file-status
     * listener starts only when onRefreshFileStatus is called.
     */
    public ChatPresenter(ChatContract.View view, int chatType) {
        this.mView = view;
        this.mChatType = chatType;
        this.mMessageSender = new MessageSender();
        mSubscriptions = new CompositeSubscription();
        mFilesMap = new HashMap<>();
        mImgMap = new HashMap<>();
        registerEmojiReceiver();
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing first stops further transfer events from changing the maps while their
        // contents are written below.
        unRegisterEmojiReceiver();
        //更新DB数据
        doUpdateFilesStatus();
        doUpdateImgsStatus();
        // Nulling the view makes the emoji handler drop any later event; the inner presenter and
        // sender are released with it.
        mView = null;
        mMessageSender = null;
        mChatPresenter = null;
    }

    /**
     * Returns true only when the inner presenter consumes the back press; it then navigates
     * itself: type 0 opens the main activity, any other type finishes the hosting activity. With
     * no inner presenter it returns false and does nothing.
     */
    @Override
    public boolean onBackPress(int type) {
        boolean isSendBackPress = false;
        if (mChatPresenter != null && mChatPresenter.onBackPress()) {
            isSendBackPress = true;
            if (type == 0) {
                MessageModel.getInstance().openMainActivity(mView.getContext());
            } else {
                ((Activity) mView.getContext()).finish();
            }
        }
        return isSendBackPress;
    }

    @Override
    public void onAvatarClick() {
        // Empty ids and ids starting with "a" are logged and skipped; any other id opens its frame
        // page, passing it as both the viewer and the viewed feed.
        if (TextUtils.isEmpty(mMyFeedId) || mMyFeedId.startsWith("a")) {
            IMLog.log_d(TAG, "onAvatarClick mMyFeedId = " + mMyFeedId);
            return;
        }
        MessageModel.getInstance().openFrameActivity((Activity) mView.getContext(),
                mMyFeedId, mMyFeedId, "");

    }

    /**
     * Needs an SD card and both CAMERA and RECORD_AUDIO. If either is missing, hasPermission
     * requests it and the video view is opened later from onPermissionGranted with type 2.
     */
    @Override
    public void onVideoRequest() {
        try {
            if (!FileUtils.checkSDCard()) {
                mView.showTextViewPrompt("SD 不存在！");
                return;
            }
            // Short-circuit: when CAMERA is missing, RECORD_AUDIO is not checked or requested in
            // this call.
            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.RECORD_AUDIO)) {
                mView.showVideoView();
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "recordVideo is failed:" + e);
        }
    }

    /**
     * Action codes as handled in recordMedia: 1 press to start, 2 release to send, 3 cancel, 4
     * stop at the time limit and send.
     */
    @Override
    public void onSendVoiceRequest(int action, long time) {
        mRecordVoiceAction = action;
        mRecordingTime = time;
        try {
            //语音在按下的时候如果没有权限，需要去申请
            if (action == 1) {
                if (!FileUtils.checkSDCard()) {
                    mView.showTextViewPrompt("SD 不存在！");
                    return;
                }
                if (hasPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When permission is missing, nothing is recorded now; onPermissionGranted
                    // replays recordMedia with the saved action and time.
                    recordMedia(action, time);
                }
            } else {
                recordMedia(action, time);
            }
        } catch (IOException e) {
            IMLog.log_e(TAG, "recordMedia is failed:" + e);
        }
    }

    /**
     * Type codes follow the callers: 1 voice, 2 video, 3 photo. Each granted permission in the
     * list is handled on its own, and storage grants trigger nothing.
     */
    @Override
    public void onPermissionGranted(int type, List<String> permissions) {
        if (permissions == null || permissions.size() <= 0) {
            return;
        }
        int size = permissions.size();
        for (int i = 0; i < size; i++) {
            switch (permissions.get(i)) {
                case Manifest.permission.CAMERA:
                    // For video (type 2) the view opens only when the other of CAMERA and
                    // RECORD_AUDIO is also held; hasPermission also requests it again when it is
                    // still missing.
                    if (type == 3) {
                        takePic();
                    } else if (type == 2 &&
                            hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        mView.showVideoView();
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    try {
                        if (type == 1) {
                            recordMedia(mRecordVoiceAction, mRecordingTime);
                        } else if (type == 2 && hasPermission(Manifest.permission.CAMERA)) {
                            mView.showVideoView();
                        }
                    } catch (IOException e) {
                        IMLog.log_e(TAG, "recordMedia is failed:" + e);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a prompt that depends on the denied permission and the type code (1 voice, 2 video, 3
     * photo); one prompt may appear for each denied permission in the list.
     */
    @Override
    public void onPermissionDenied(int type, List<String> permissions) {
        if (permissions == null || permissions.size() <= 0) {
            return;
        }
        int size = permissions.size();
        for (int i = 0; i < size; i++) {
            switch (permissions.get(i)) {
                case Manifest.permission.CAMERA:
                    if (type == 3) {
                        mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_fail_check_permission));
                    } else if (type == 2) {
                        mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_record_fail_check_permission));
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    if (type == 1) {
                        mView.showTextViewPrompt(mView.getContext().getString(R.string.record_fail_check_permission));
                    } else if (type == 2) {
                        mView.showTextViewPrompt(mView.getContext().getString(R.string.camera_record_fail_check_permission));
                    }
                    break;
                // Both storage permissions fall through to the same prompt, whatever the type.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    mView.showTextViewPrompt("没有手机存储权限");
                    break;
            }
        }
    }

    /**
     * Keeps mCameraPath across activity recreation, since the camera app runs outside this screen;
     * an empty path is not stored.
     */
    @Override
    public void saveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        if (!TextUtils.isEmpty(mCameraPath)) {
            outState.putString("camera_path", mCameraPath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Restores only a non-empty path, so a missing key leaves the current value unchanged.
        String cameraPath = savedInstanceState.getString("camera_path");
        if (!TextUtils.isEmpty(cameraPath)) {
            mCameraPath = cameraPath;
        }
    }

    @Override
    public void downLoadEmoji() {
        MessageModel.getInstance().upDefaultEmoji();
        MessageModel.getInstance().downloadEmoji();
    }

    @Override
    public void addCommonDefaultEmoji() {
        MessageModel.getInstance().addCommonDefaultEmojis();
    }

    /**
     * Sends a single image from the given path with no original marker ("0") and zero width and
     * height.
     */
    @Override
    public void onQuickSendPic(String filePath) {
        List<ChatMessageBean> list = mMessageSender.sendImg(filePath, null, null, 0, 0, "0");
        sendChatMsgToFragment(list);
    }

    /**
     * Listens for RefreshFileEvent on the main thread. Refresh type 1 records the changed file or
     * image, type 3 drops it, and any other type is ignored. The recorded beans are written to the
     * database in onDestroyPresenter.
     */
    @Override
    public void onRefreshFileStatus() {
        //监听文件状态改变事件
        Subscription subscription = RxBus.getInstance().toObservable(RefreshFileEvent.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshFileEvent>() {
                    @Override
                    public void call(RefreshFileEvent refreshFileEvent) {
                        if (refreshFileEvent == null) {
                            return;
                        }
                        MessageFileBean fileBean = refreshFileEvent.getFileBean();
                        MessageImageBean imageBean = refreshFileEvent.getImageBean();
                        switch (refreshFileEvent.getRefreshType()) {
                            //记录状态有变化的文件或图片
                            case 1:
                                // When an event carries both beans, only the file bean is
                                // recorded.
                                if (fileBean != null) {
                                    mFilesMap.put(fileBean.getId(), fileBean);
                                } else if (imageBean != null) {
                                    mImgMap.put(imageBean.getImgId(), imageBean);
                                }
                                break;
                            //从map中移除
                            case 3:
                                if (fileBean != null && mFilesMap.containsKey(fileBean.getId())) {
                                    mFilesMap.remove(fileBean.getId());
                                } else if (imageBean != null && mImgMap.containsKey(imageBean.getImgId())) {
                                    mImgMap.remove(imageBean.getImgId());
                                }
                                break;
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    //更新文件
    private void doUpdateFilesStatus() {
        if (mFilesMap == null || mFilesMap.size() <= 0) {
            return;
        }
        ChatBaseModel chatBaseModel = new ChatBaseModel();
        for (MessageFileBean fileBean : mFilesMap.values()) {
            chatBaseModel.updateFileMessage(fileBean);
        }
        mFilesMap.clear();
    }

    //更新图片
    private void doUpdateImgsStatus() {
        if (mImgMap == null || mImgMap.size() <= 0) {
            return;
        }
        ChatBaseModel chatBaseModel = new ChatBaseModel();
        for (MessageImageBean imageBean : mImgMap.values()) {
            chatBaseModel.updateImgMessage(imageBean);
        }
        mImgMap.clear();
    }

    @Override
    public void OnChoosePic(boolean photo) {
        if (photo) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //选择图片/视频传递响应参数
                GalleryConfig config = new GalleryConfig.Build()
                        .setAnimation(R.anim.bottom_in, R.anim.top_out)
                        .setLimitPickPhoto(9)
                        .setSinglePhoto(false)
                        .setHasOriginalPic(true) //设置是否支持选择原图checkbox
                        .setHasVideo(true) //设置是否支持选视频
                        .setMaxVideoTime(300)//最大视频时间
                        .setFilterMimeTypes(new String[]{"video/mp4", "video/quicktime", "video/3gpp"})
                        .setMaxImageSize(1024 * 1024 * 30) //最大图片size 30M
                        .build();
                // Request code 1 is the gallery branch in onActivityResult, which sends images in
                // a batch and videos as files.
                GalleryActivity.openActivity((Activity) mView.getContext(), config, 1);
            }
        } else {
            if (hasPermission(Manifest.permission.CAMERA)) {
                takePic();
            }
        }
    }

    /**
     * 拍照
     */
    private void takePic() {
        if (!TextUtils.isEmpty(mCameraName)) {
            mCameraName = null;
        }
        if (!TextUtils.isEmpty(mCameraDir)) {
            mCameraDir = null;
        }
        if (!TextUtils.isEmpty(mCameraPath)) {
            mCameraPath = null;
        }
        // A fresh name for each shot, so the path becomes the camera cache directory + "/" + name
        // + ".jpg".
        mCameraName = CameraUtils.getIntance().getCameraName();
        mCameraDir = CommonFilePathConfig.DIR_APP_CACHE_CAMERA + "/";
        mCameraPath = CommonFilePathConfig.DIR_APP_CACHE_CAMERA + "/" + mCameraName + ".jpg";
        // Request code 2 routes the result into the capture branch of onActivityResult, which
        // reads the photo path back from the result intent's "camera_path" extra.
        CameraUtils.getIntance().takePhoto(mCameraDir, mCameraPath, (Activity) mView.getContext(), 2);
    }


    /**
     * A plugin with a URL is opened as a protocol link; otherwise its title picks a built-in
     * screen, each started with its own request code. Unknown or empty titles do nothing. An
     * analytics event with the type name is tracked either way, but only when the view context is
     * an Activity.
     */
    @Override
    public void onFunctionRequest(String targetId, String myFeedId, ExtensibleMessageInputBean bean) {
        if (bean == null) {
            IMLog.log_i(TAG, "onFunctionRequest bean is null, return...");
            return;
        }
        if (mView.getContext() instanceof Activity) {
            Activity activity = (Activity) mView.getContext();
            //视图插件进行点击事件分发，如果URL存在则进行URL操作，不存在才交给App内部进行分发操作
            if (!TextUtils.isEmpty(bean.getUrl())) {
                MessageModel.getInstance().openToonProtocal(activity, myFeedId, bean.getUrl());
            } else {
                String title = bean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    switch (title) {
                        case "推荐":
                            //推荐联系人
                            MessageModel.getInstance().openSendCard(activity, mChatType, myFeedId, targetId, RECOMMEND_REQUEST);
                            break;
                        case "位置":
                            //地图位置
                            MessageModel.getInstance().openLocationMapForAnim(activity, 4, R.anim.bottom_in, 0, 0, R.anim.top_out, LOCATION_REQUEST);
                            break;
                        case "收藏":
                            // The content-type list is passed to the collection picker as is; its
                            // result returns under COLLECTION_REQUEST.
                            String contentTypes = "1,2,3,4,5,6,8,9,10,11,13";
                            //打开我的收藏列表,只是选择
                            MessageModel.getInstance().openMyCollection(activity, contentTypes, myFeedId, targetId, mChatType, COLLECTION_REQUEST, R.anim.bottom_in, R.anim.top_out);
                            break;
                        case "常用信息":
                            MessageModel.getInstance().openCommonInformationActivity(activity, 1, INFO_REQUEST, R.anim.bottom_in, R.anim.top_out);
                            break;
                        case "常用地址":
                            MessageModel.getInstance().openCommonPositionActivity(activity, 1, ADDRESS_REQUEST, R.anim.bottom_in, R.anim.top_out);
                            break;
                        case "文件":
                            Intent intent = new Intent(activity, ChatChooseFileActivity.class);
                            activity.startActivityForResult(intent, CHAT_FILE_REQUEST);
                            activity.overridePendingTransition(R.anim.bottom_in, 0);
                            break;
                        case "红包":
                            MessageModel.getInstance().openLuckyMoneySendRedPacketActivity(activity, mChatType, CHAT_RED_PACKAGE_REQUEST, mMyFeedId, mTalker);
                            break;
                        case "群收款":
                            // Member count for the group-collection screen: the cached member rows
                            // are counted when present, for example five rows give 5. With no rows
                            // it uses the group's stored current number, or stays 0 if no group
                            // record exists.
                            long currentMemberSize = 0;
                            ChatGroupMemberModel model = new ChatGroupMemberModel();
                            List<TNPFeedGroupChatMember> memberList = model.
                                    getChatGroupMembersFromDB(MsgUtils.rebuildChatId(mTalker));
                            if (memberList == null || memberList.size() == 0) {
                                TNPFeedGroupChat groupChat = model.getChatGroupDesByIdFromDB(MsgUtils.rebuildChatId(mTalker));
                                if (groupChat != null) {
                                    currentMemberSize = groupChat.getCurrNum();
                                }
                            } else {
                                currentMemberSize = memberList.size();
                            }
                            String groupId = MsgUtils.rebuildId(mChatType, mTalker);
                            MessageModel.getInstance().openGatheringLaunchActivity((Activity) mView.getContext(), groupId, mMyFeedId
                                    , currentMemberSize, CHAT_RED_PACKAGE_REQUEST);
                            break;
                        default:
                            break;
                    }
                }
            }
            JSONObject moreJson = new JSONObject();
            try {
                moreJson.put("more_type_name", bean.getTypeName());
                SensorsDataUtils.track("MInputBoardMore", moreJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendGifFaceRequest(EmojiItem emojiItem) {
        List<ChatMessageBean> list = mMessageSender.sendGif(emojiItem);
        sendChatMsgToFragment(list);
    }

    /**
     * Before acting, the chat partner must be known locally: for group chats (53) a stored group
     * with a name, for other types a feed with a title; otherwise the call returns silently.
     */
    @Override
    public void onSendAppRequest(ItemApp entity) {
        switch (mChatType) {
            case 53:
                ChatGroupMemberModel model = new ChatGroupMemberModel();
                TNPFeedGroupChat groupChat = model.getChatGroupDesByIdFromDB(MsgUtils.rebuildChatId(mTalker));
                if (groupChat == null || TextUtils.isEmpty(groupChat.getGroupName())) {
                    return;
                }
                break;
            default:
                TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(mTalker);
                if (tnpFeed == null || TextUtils.isEmpty(tnpFeed.getTitle())) {
                    return;
                }
                break;
        }
        // Action type 1000 only submits a log entry; any other app opens its input panel and logs
        // its namespace.
        if (entity.getEntity().getActionType() == 1000) {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "3", "1000",
                    null, null, "4");
        } else {
            AppPanelHelper.getInstance().openInputPanelApp((Activity) mView.getContext(), entity.getEntity(),
                    mMyFeedId, mTalker);
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "3", entity.getEntity().getAppNamespace(),
                    null, null, "4");
        }
    }

    /**
     * Returns false only when the text is too long and a toast was shown; empty text counts as
     * handled (true) although nothing is sent.
     */
    @Override
    public boolean onSendTextRequest(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        //文本消息长度校验，限制如果消息大于2k
        if (content.length() > 2 * 1024) {
            Toast.makeText((mView.getContext()),
                    mView.getContext().getString(R.string.string_length_too_long), Toast.LENGTH_LONG).show();
            return false;
        }
        List<ChatMessageBean> list;
        if (mChatPresenter != null) {
            // With an inner presenter the @-mentioned members go with the text and are cleared
            // after sending, so they do not carry over into the next message.
            list = mMessageSender.sendText(content, mChatPresenter.setChatAtMembers());
            sendChatMsgToFragment(list);
            mChatPresenter.clearChatAtMembers();
        } else {
            list = mMessageSender.sendText(content);
            sendChatMsgToFragment(list);
        }
        return true;
    }

    @Override
    public void onTagChanged(int tag) {
        if (mChatPresenter != null) {
            mChatPresenter.onTagChanged(tag);
        }
    }

    /**
     * Each edit is checked in handleEdit, in case the text is a path to a local file.
     */
    @Override
    public void onAfterTextChanged(Editable s) {
        handleEdit(s.toString());
    }

    /**
     * Prefers the local image path; when only the original exists it becomes the big-image path.
     * If neither exists the dialog still opens with an empty bean. Its confirmation comes back as
     * COPY_PICTURE in sendChatMsg.
     */
    @Override
    public void onChatEditCopy(String imgPath, String originImgPath) {
        MessageImageBean imgInfo = new MessageImageBean();
        //本地图片存在则取本地图片路径，否则取原图路径
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            imgInfo.setImagePath(imgPath);
        } else if (!TextUtils.isEmpty(originImgPath) && new File(originImgPath).exists()) {
            imgInfo.setBigImagePath(originImgPath);
        }
        mView.showTipImgDialog(COPY_PICTURE, imgInfo);
    }

    @Override
    public void onChatAtMember() {
        if (mChatPresenter != null) {
            mChatPresenter.onChatAtMember();
        }
    }

    /**
     * Requires the view context to be a PermissionActivity, otherwise it throws
     * IllegalArgumentException. Missing permissions are requested and false is returned; the
     * outcome arrives later in onPermissionGranted or onPermissionDenied.
     */
    private boolean hasPermission(String... permissions) {
        if (!(mView.getContext() instanceof PermissionActivity)) {
            throw new IllegalArgumentException("is not allow request permission");
        }
        PermissionActivity activity = (PermissionActivity) mView.getContext();
        boolean hasPermission = activity.hasPermission(permissions);
        if (!hasPermission) {
            activity.requestPermissions(permissions);
        }
        return hasPermission;
    }

    @Override
    public void addChatFragment() {
        // Any chat type other than 50 to 53 adds no fragment.
        switch (mChatType) {
            case 51://机器人
                mView.addChatFragment(new ChatRebotFragment());
                break;
            case 52://单聊
                mView.addChatFragment(new ChatSingleFragment());
                break;
            case 53://群聊
                mView.addChatFragment(new ChatGroupFragment());
                break;
            case 50://群公告
                mView.addChatFragment(new ChatGroupNoticeFragment());
                break;
        }
    }

    /**
     * Changes the type later used by addChatFragment, onSendAppRequest and the function-panel
     * screens; it does not replace a fragment already added.
     */
    public void setChatType(int type) {
        this.mChatType = type;
    }

    /**
     * Sends items that were confirmed after a dialog. The codes match those passed to
     * showTipImgDialog (COPY_PICTURE) and showTitleDialog (CHAT_FILE_REQUEST); other codes are
     * ignored.
     */
    @Override
    public void sendChatMsg(int requestCode, Object obj) {
        switch (requestCode) {
            case COPY_PICTURE:
                if (obj instanceof MessageImageBean) {
                    MessageImageBean imgInfo = (MessageImageBean) obj;
                    // Carries the bean's original marker, unlike onQuickSendPic, which always
                    // sends "0".
                    sendChatMsgToFragment(mMessageSender.sendImg(imgInfo.getImagePath(), imgInfo.getBigImagePath(),
                            null, 0, 0, imgInfo.getIsOriginal()));
                }
                break;
            case RECOMMEND_REQUEST:
                //推荐联系人
                if (obj instanceof TNPFeed) {
                    TNPFeed tnpFeed = (TNPFeed) obj;
                    sendChatMsgToFragment(mMessageSender.sendCard(tnpFeed));
                }
                break;
            case COLLECTION_REQUEST:
                //收藏
                if (obj instanceof TNPUserCollection) {
                    TNPUserCollection tnpUserCollection = (TNPUserCollection) obj;
                    sendChatMsgToFragment(mMessageSender.sendCollect(tnpUserCollection));
                }
                break;
            case CHAT_FILE_REQUEST:
                //发送文件
                sendChatMsgToFragment(mMessageSender.sendFiles((List<MessageFileBean>) obj));
                break;
            case CHAT_RED_PACKAGE_REQUEST:
                //发送红包
                if (obj instanceof ChatRichTextBean) {
                    ChatRichTextBean bean = (ChatRichTextBean) obj;
                    List<ChatMessageBean> list = mMessageSender.sendRichText(bean);
                    sendChatMsgToFragment(list);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the picture and camera selection state for every result, before any branch runs.
        if (mView != null)
            mView.clearPicturOrCameraSelectStatus();
        try {
            switch (requestCode) {
                // Code 2 is the camera or video capture started by takePic and the video view;
                // record_type 1 means video and 2 means photo.
                case 2:
                    if (resultCode == Activity.RESULT_OK) {
                        int type = data.getIntExtra("record_type", -1);
                        if (type == 1) {
                            String path = data.getStringExtra("video_path");
                            // A video is sent only when the path is non-empty, the file exists and
                            // its length is above zero; otherwise a toast is shown and the method
                            // returns without forwarding to the inner presenter.
                            if (TextUtils.isEmpty(path) || !new File(path).exists() || new File(path).length() <= 0) {
                                Toast.makeText(mView.getContext(), "录制失败，请查看相关权限！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int duration = data.getIntExtra("duration", 0);
                            int width = data.getIntExtra("width", 0);
                            int height = data.getIntExtra("height", 0);
                            List<ChatMessageBean> list = mMessageSender.sendVideo(path, null, null, duration, width, height);
                            sendChatMsgToFragment(list);
                        } else if (type == 2) {
                            String pictureName = data.getStringExtra("camera_path");
                            if (TextUtils.isEmpty(pictureName)) {
                                mView.showTextViewPrompt("照片拍摄失败");
                                return;
                            }
                            File file = new File(pictureName);
                            // The media scanner broadcast lists the new photo in the system
                            // gallery before it is sent.
                            mView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                            List<ChatMessageBean> list = mMessageSender.sendImg(pictureName, null, null, 0, 0, "0");
                            sendChatMsgToFragment(list);
                        }
                    }
                    break;
                default:
                    // All remaining branches read extras, so a null intent skips them, but the
                    // result is still forwarded to the inner presenter below.
                    if (data == null) {
                        break;
                    }
                    switch (requestCode) {
                        case RECOMMEND_REQUEST:
                            //推荐联系人
                            if (resultCode == Activity.RESULT_OK) {
                                // A card is message type 21 by default. An empty recommendation
                                // type counts as "0" and keeps 21; type "1" or "2" switches to
                                // type 4 and copies the recommended id into the feed id.
                                int msgType = 21;
                                String cardMsgBodyStr = data.getStringExtra("msgBody");

                                ChatMessageBean bean = MsgUtils.buildChatBeanByBody(msgType, cardMsgBodyStr);
                                if (bean != null) {
                                    String recType = (TextUtils.isEmpty(bean.getBodyContentBean().getType())) ? "0" : bean.getBodyContentBean().getType();
                                    int recTypeValue = Integer.parseInt(recType);
                                    if (recTypeValue == 1 || recTypeValue == 2) {
                                        msgType = 4;
                                        bean.setMsgType(msgType);
                                        bean.getBodyContentBean().setFeedId(bean.getBodyContentBean().getRecId());
                                    }
                                    List<ChatMessageBean> chatMessageBeanList = mMessageSender.sendMessage(bean);
                                    sendChatMsgToFragment(chatMessageBeanList);

                                }

                            }
                            break;
                        case LOCATION_REQUEST:
                            // The map picker reports success with 1500, not RESULT_OK.
                            if (resultCode == 1500) {
                                Serializable serializable = data.getSerializableExtra("mapLocationBean");
                                if (serializable instanceof PluginMapLocationBean) {
                                    List<ChatMessageBean> chatMessageBeans = mMessageSender.sendLocation((PluginMapLocationBean) serializable);
                                    sendChatMsgToFragment(chatMessageBeans);
                                }
                            }
                            break;
                        case COLLECTION_REQUEST:
                            if (resultCode == Activity.RESULT_OK) {
                                Serializable serializable = data.getSerializableExtra("collectionBean");
                                // The collection extra is read through its toString() as JSON; its
                                // objectType picks the message type and its content becomes the
                                // body. Any parse failure is logged and nothing is sent.
                                String collection = serializable.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(collection);
                                    int type = Integer.parseInt(jsonObject.get("objectType").toString());
                                    String msgBody = jsonObject.get("content").toString();
                                    ChatMessageBean bean = MsgUtils.buildChatBeanByBody(type, msgBody);
                                    if (bean != null) {
                                        sendChatMsgToFragment(mMessageSender.sendMessage(bean));
                                    }
                                } catch (Exception e) {
                                    IMLog.log_e(TAG, "collection exception:" + e.toString());
                                }
                            }
                            break;
                        case INFO_REQUEST:
                            if (resultCode == Activity.RESULT_OK) {
                                Serializable serializable = data.getSerializableExtra("commonInformationBean");
                                if (serializable instanceof TNPUserCommonInfo) {
                                    TNPUserCommonInfo bean = (TNPUserCommonInfo) serializable;
                                    // Common info and common address are not sent; their text is
                                    // put into the input bar for the user to edit.
                                    mView.setControlBarText(bean.getContent());
                                }
                            }
                            break;
                        case ADDRESS_REQUEST:
                            if (resultCode == Activity.RESULT_OK) {
                                Serializable serializable = data.getSerializableExtra("tnpUserCommonLocations");
                                if (serializable instanceof TNPUserCommonPosition) {
                                    TNPUserCommonPosition bean = (TNPUserCommonPosition) serializable;
                                    mView.setControlBarText(bean.getLocationDetail());
                                }
                            }
                            break;
                        // Gallery result: the original flag becomes "1" or "0". Images with a
                        // non-empty, existing path and a mime type starting with "image" are sent
                        // together, and the full list is then passed on for video handling.
                        case 1:
                            if (resultCode == Activity.RESULT_OK) {
                                boolean isOriginal = data.getBooleanExtra("IS_ORIGINAL", false);
                                String isOriginalPic = "0";
                                if (isOriginal) {
                                    isOriginalPic = "1";
                                }
                                List<MediaInfo> medias = data.getParcelableArrayListExtra("MEDIA_INFO");
                                List<String> imgPaths = new ArrayList<>();
                                if (medias != null && medias.size() > 0) {
                                    for (MediaInfo mediaInfo : medias) {
                                        if (TextUtils.isEmpty(mediaInfo.getPath())) {
                                            continue;
                                        }
                                        String path = mediaInfo.getPath();
                                        if (!new File(path).exists()) {
                                            continue;
                                        }
                                        if (TextUtils.isEmpty(mediaInfo.getMimeType())) {
                                            continue;
                                        }
                                        if (mediaInfo.getMimeType().startsWith("image")) {
                                            imgPaths.add(mediaInfo.getPath());
                                        }
                                    }
                                    //发送图片
                                    if (imgPaths.size() > 0) {
                                        sendChatMsgToFragment(mMessageSender.sendImgs(imgPaths, isOriginalPic));
                                    }
                                    //配置视频信息
                                    configAndSendVideos(medias);
                                }
                            }
                            break;
                        case CHAT_FILE_REQUEST:
                            if (resultCode == Activity.RESULT_OK) {
                                // On a mobile network the send waits for the user to confirm the
                                // traffic dialog, which receives the list; otherwise the files are
                                // sent at once.
                                List<MessageFileBean> list = (List<MessageFileBean>) data.getSerializableExtra("choose_file_list");
                                boolean isMOBILE = NetWorkUtils.isMOBILE(mView.getContext());
                                if (isMOBILE) {

                                    mView.showTitleDialog(mView.getContext().getString(R.string.chat_flow_tips),
                                            mView.getContext().getString(R.string.chat_no_wifi_tips),
                                            mView.getContext().getString(R.string.cancel),
                                            mView.getContext().getString(R.string.chat_continue), requestCode, list);
                                } else {
                                    sendChatMsgToFragment(mMessageSender.sendFiles(list));
                                }
                            }
                            break;
                        case CHAT_RED_PACKAGE_REQUEST:
                            //发送红包
                            if (resultCode == Activity.RESULT_OK) {
                                Serializable serializable = data.getSerializableExtra("resultPacketParam");
                                if (serializable instanceof ChatRichTextBean) {
                                    ChatRichTextBean param = (ChatRichTextBean) serializable;
                                    List<ChatMessageBean> list = mMessageSender.sendRichText(param);
                                    sendChatMsgToFragment(list);
                                }
                            }
                            break;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //不管是否在当前界面时处理onActivityResult都将此事件给InnerChatPresenter处理，自己的逻辑走完后再由InnerChatPresenter处理
        if (mChatPresenter != null) {
            mChatPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    //配置视频信息
    private void configAndSendVideos(List<MediaInfo> medias) {
        List<MessageFileBean> fileBeans = new ArrayList<>();
        for (MediaInfo info : medias) {
            if (info.getMimeType().startsWith("video")) {
                MessageFileBean bean = new MessageFileBean();
                bean.setLocalPath(info.getPath());
                // A rotation of 90 or 270 swaps the sides: a 1920x1080 video rotated 90 gets width
                // 1080 and height 1920.
                boolean isHorizontal = info.getRotation() == 90 || info.getRotation() == 270;
                bean.setVideoPicWidth(isHorizontal ? info.getHeight() : info.getWidth());
                bean.setVideoPicHeight(isHorizontal ? info.getWidth() : info.getHeight());
                bean.setSize(info.getSize());
                bean.setMimeType(info.getMimeType());
                String title = rebuildTitle(info.getTitle(), info.getMimeType());
                bean.setTitle(title);
                fileBeans.add(bean);
            }
        }
        if (fileBeans.size() > 0) {
            boolean isMobile = NetWorkUtils.isMOBILE(mView.getContext());
            if (isMobile) {
                mView.showTitleDialog(mView.getContext().getString(R.string.chat_flow_tips),
                        mView.getContext().getString(R.string.chat_no_wifi_tips),
                        mView.getContext().getString(R.string.cancel),
                        mView.getContext().getString(R.string.chat_continue),
                        CHAT_FILE_REQUEST,
                        fileBeans);
            } else {
                List<ChatMessageBean> list = mMessageSender.sendFiles(fileBeans);
                sendChatMsgToFragment(list);
            }
        }
    }

    //根据类型设置文件的后缀
    private String rebuildTitle(String title,String mimeType) {
        if (!title.contains(".")){
            switch (mimeType){
                case "video/mp4":
                    title = title+".mp4";
                    break;
                case "video/quicktime":
                    title = title+".mov";
                    break;
                case "video/3gpp":
                    title = title+".3gp";
                    break;
                default:
                    title = title+".mp4";
                    break;
            }
        }
        return title;
    }

    @Override
    public void onNormalIconClick() {
        if (mChatPresenter != null) {
            mChatPresenter.onNormalIconClick();
        }
    }

    /**
     * Without an inner presenter the built messages are not delivered anywhere from here.
     */
    private void sendChatMsgToFragment(List<ChatMessageBean> messageBeans) {
        if (mChatPresenter != null) {
            mChatPresenter.sendChatMsgs(messageBeans);
        }
    }

    //是否需要处理粘贴板文字，如文件
    private void handleEdit(String content) {
        if (content.length() <= 0 || TextUtils.isEmpty(content.trim())) {
            return;
        }
        boolean isFile = new File(content).isFile();
        if (isFile) {
            MessageImageBean imgInfo = new MessageImageBean();
            if (content.contains(CommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS)) {
                imgInfo.setBigImagePath(content);
                mView.showTipImgDialog(COPY_PICTURE, imgInfo);
            } else {
                imgInfo.setImagePath(content);
                mView.showTipImgDialog(COPY_PICTURE, imgInfo);
            }
        }
    }

    /**
     * 录音业务
     */
    private void recordMedia(int action, long recTime) throws IOException {
        //发送语音时 先停止播放正在进行的语音，再开始录音
        mChatPresenter.stopAudio();
        //初始化
        if (mVoiceHelper == null) {
            // The helper is bound to the activity present at its first use and kept afterwards.
            mVoiceHelper = new VoiceRecordHelper((Activity) mView.getContext());
        }
        //设置录音时的分贝数属性
        mVoiceHelper.setCallBackSoundDecibel(mView.getCallBackSoundDecibel());
        //准备开始录音
        if (action == 1 && mRecordingStatus == 1) {
            //开始录音
            mChatPresenter.startSoundRecording();
            // Marked as recording before the file is created, so a second press during setup is
            // ignored.
            mRecordingStatus = 2;
            long mStartVoiceTime = System.currentTimeMillis();
            if (mRecordingStatus == 2) {
                //录音文件名称重新赋值
                mVoiceName = CommonFilePathConfig.DIR_APP_CACHE_VOICE + "/" + mStartVoiceTime + ".amr";
                File file = new File(mVoiceName);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                //开始录制语音
                mVoiceHelper.startVoiceRecord(mVoiceName);
                //禁止切换效果
                mView.setSwitchAllow(false);
            }
        } else if (action == 2 && mRecordingStatus == 2) {
            //弹起来的时候
            restoreRecording();
            mChatPresenter.stopSoundRecording();
            // Recordings reported under 1 are dropped through the discard call. Longer ones are
            // sent with (int) recTime as duration only if the file has data; an empty file is
            // discarded and the permission prompt is shown.
            if (recTime < 1) {
                mVoiceHelper.stopVoiceRecord(true, mVoiceName);
            } else {
                mVoiceHelper.stopVoiceRecord(false, null);
                if (new File(mVoiceName).exists() && new File(mVoiceName).length() > 0) {
                    //正常语音发送
                    List<ChatMessageBean> chatMessageBeanList = mMessageSender.sendVoice(mVoiceName, "", (int) recTime);
                    sendChatMsgToFragment(chatMessageBeanList);
                } else {
                    mVoiceHelper.stopVoiceRecord(true, mVoiceName);
                    mView.showTextViewPrompt(mView.getContext().getString(R.string.record_fail_check_permission));
                }
            }
        } else if (action == 4 && mRecordingStatus == 2) {
            //停止录音，按60秒时长发送
            mChatPresenter.stopSoundRecording();
            mVoiceHelper.stopVoiceRecord(false, null);
            restoreRecording();
            // Stays 0 when the path is not a regular file, and then nothing is sent.
            long length = 0l;
            File file = new File(mVoiceName);
            if (file.isFile() && file.exists()) {
                length = file.length();
            }
            if (length >= 60) {
                List<ChatMessageBean> chatMessageBeanList = mMessageSender.sendVoice(mVoiceName, "", 60);
                sendChatMsgToFragment(chatMessageBeanList);
            }
        } else if (action == 3 && mRecordingStatus == 2) {
            // Cancel: the recording is stopped and discarded, and nothing is sent.
            mChatPresenter.stopSoundRecording();
            restoreRecording();
            mVoiceHelper.stopVoiceRecord(true, mVoiceName);
        }
    }

    /**
     * Shared by release, stop and cancel; it returns to idle (1) so the next press can start a
     * recording.
     */
    private void restoreRecording() {
        mRecordingStatus = 1;
        mView.setSwitchAllow(true); //恢复切换效果
        mVoiceHelper.setCallBackSoundDecibel(null);
    }

    @Override
    public void setIds(String myFeedId, String targetId) {
        mMyFeedId = myFeedId;
        mTalker = targetId;
    }

    @Override
    public void setInnerPresenter(InnerChatPresenter innerPresenter) {
        // The shared sender is attached only for a non-null presenter; passing null just clears
        // the inner presenter.
        mChatPresenter = innerPresenter;
        if (mChatPresenter != null)
            mChatPresenter.setChatMessageSender(mMessageSender);
    }

    /********************** 注册系统表情RxBus事件监听 ********************************/
    private void unRegisterEmojiReceiver() {
        // Ends both RxBus subscriptions; after this, mSubscriptions is null.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }

    /**
     * Type-2 face events reset the control bar to tag "0" and post what = 4 with obj "0" to the
     * view's handler. Other types are ignored, as are events after the view was released. Up to
     * 1000 events are buffered when they arrive faster than the main thread handles them.
     */
    private void registerEmojiReceiver() {
        //发布系统表情内容更新事件监听
        Subscription mSubscription = RxBus.getInstance().toObservable(RefreshFaceEvent.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                onBackpressureBuffer(1000).
                subscribe(new Action1<RefreshFaceEvent>() {
                    @Override
                    public void call(RefreshFaceEvent bean) {
                        if (bean != null && bean.getType() == 2 && mView != null) {
                            mView.getmControlBar().setCurTag("0");
                            Message message = Message.obtain();
                            message.obj = 0 + "";
                            message.what = 4;
                            mView.getHandler().sendMessage(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            IMLog.log_e(TAG, throwable, "register refresh face failed");
                            // On an error the handler still gets what = 4, without the tag reset
                            // or an obj.
                            mView.getHandler().sendEmptyMessage(4);
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /***************************************** END ********************************************/
}
