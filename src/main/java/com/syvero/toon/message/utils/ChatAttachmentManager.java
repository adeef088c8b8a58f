/*
 * Coordinates chat attachment transfers: it starts uploads and downloads of message media through
 * SysCloudManager, keeps message and attachment state in ChatBaseModel and MsgSendModel in step
 * with each transfer, and reports results as statistics. Each transfer gets one internal callback,
 * stored per message under the hash of its msgId. That callback adds the same hash to the cloud
 * layer's reference id and forwards every event to the shared registerCallback. registerCallback
 * then fans the event out to the UI listeners registered under that combined id. Callers should
 * register UI listeners with the id that uploadFile returns, or with the same sum for downloads,
 * before events arrive.
 */
package com.syvero.toon.message.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.tooncloud.response.SCUploadResult;
import com.syvero.network.tooncloud.utils.MD5Utils;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.utils.ChatUtils;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 聊天会话中附件上传下载相关处理管理器
 *
 */
@NBSInstrumented
public final class ChatAttachmentManager {
    /**
     * Placeholder data that downloadFile passes to onFinish when the target file is already cached
     * and no network transfer happens.
     */
    public static final String AUTO_FINISH = "auto_finish";
    /**
     * Eager singleton: every caller of peekInstance shares these maps and the timing fields.
     */
    private static final ChatAttachmentManager sManager = new ChatAttachmentManager();

    private static final String TAG = ChatAttachmentManager.class.getSimpleName();
    /**
     * One in-flight internal callback per message, keyed by msgId hash; an entry is removed on any
     * terminal event or pause, so a later call for the same message builds a fresh callback.
     */
    private SparseArray<FileTransferCallback> mListeners = new SparseArray<>();
    /**
     * UI listener sets keyed by the combined id (cloud reference id plus msgId hash), which is the
     * id registerCallback receives.
     */
    private SparseArray<Set<FileTransferCallback>> mUiListeners = new SparseArray<>();
    /**
     * Reverse index so one listener is kept in at most one set of mUiListeners; registerListener
     * uses it to move a listener between ids.
     */
    private HashMap<FileTransferCallback, Integer> mCallbackToIdMap = new HashMap<>();
    private ChatBaseModel chatBaseModel;
    /**
     * Set only by an upload callback's onStart; all transfers share it.
     */
    private long startTime;
    /**
     * Recomputed by registerCallback on finish and failure, before the statistics calls in the
     * internal callbacks read it.
     */
    private long durTime;

    private ChatAttachmentManager() {
        // The single model instance that every status update in this class writes through.
        chatBaseModel = new ChatBaseModel();
    }

    public static ChatAttachmentManager peekInstance() {
        return sManager;
    }

    /**
     * 注册全局监听，不能注册多个 ，保持全局唯一性。
     * 下载/上传的所有结果都通过registerCallback进行广播
     */
    private FileTransferCallback registerCallback = new FileTransferCallback() {
        // Start and progress events leave the listener set in place, so the same listeners keep
        // receiving updates until a terminal event or a pause.
        @Override
        public void onStart(int referenceId) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onStart(referenceId);
                }
            }
        }

        @Override
        public void onProgress(int referenceId, long current, long total) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onProgress(referenceId, current, total);
                }
            }
        }

        // Listeners are cleared after the finish event, so a UI listener hears at most one
        // terminal event per registration and must register again for a later transfer under the
        // same id.
        @Override
        public void onFinish(int referenceId, String data) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onFinish(referenceId, data);
                }
                fileTransferCallbacks.clear();
            }
            // Runs even when no UI listener is registered, so the upload statistics that follow
            // still get a duration.
            durTime = System.currentTimeMillis() - startTime;
        }

        @Override
        public void onCancel(int referenceId) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onCancel(referenceId);
                }
                fileTransferCallbacks.clear();
            }

        }

        @Override
        public void onFail(int referenceId) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onFail(referenceId);
                }
                fileTransferCallbacks.clear();
            }
            durTime = System.currentTimeMillis() - startTime;
        }

        @Override
        public void onDetailFail(int referenceId, int errCode, String errMsg) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onDetailFail(referenceId, errCode, errMsg);
                }
                fileTransferCallbacks.clear();
            }
            durTime = System.currentTimeMillis() - startTime;
        }

        // A pause also clears the listeners, so UI code that resumes a transfer must register
        // again to keep getting progress.
        @Override
        public void onPause(int referenceId) {
            Set<FileTransferCallback> fileTransferCallbacks = mUiListeners.get(referenceId);
            if (fileTransferCallbacks != null && fileTransferCallbacks.size() > 0) {
                for (FileTransferCallback callback : fileTransferCallbacks) {
                    callback.onPause(referenceId);
                }
                fileTransferCallbacks.clear();
            }
        }
    };


    /**
     * 下载数据，不带外部传输监听
     *
     * @param contentBean 待下载的数据
     */
    public void downloadFile(ChatMessageBean contentBean) {
        // Passing null means only the UI listeners registered through registerListener hear this
        // download's events.
        downloadFile(contentBean, null);
    }

    /**
     * 上传数据
     *
     * @param contentBean 待上传的数据
     * @return 传输id，失败时为-1
     */
    int uploadFile(ChatMessageBean contentBean) {
        // Stays -1 when the local file check below fails, so callers can tell that no upload was
        // started.
        int hashCode = -1;

        // The msgId hash, or 0 for an empty msgId, added to every reference id this upload
        // reports. For example, cloud id 7 and hash 1000 give 1007, the id UI listeners must use;
        // int addition wraps on overflow.
        int factor;
        if (TextUtils.isEmpty(contentBean.getMsgId())) {
            factor = 0;
        } else {
            factor = contentBean.getMsgId().hashCode();
        }

        // The cloud layer's upload id for the local path; it is -1 when the message type has no
        // case in getReferenceId.
        final int referenceId = getReferenceId(contentBean);
        final int key = contentBean.getMsgId().hashCode();
        if (key != -1) {
            FileTransferCallback callback = mListeners.get(key);
            // Reuses a pending callback for the same message, so a repeated call does not register
            // a second set of handlers.
            if (callback == null) {
                final int finalFactor = factor;
                callback = new FileTransferCallback() {
                    @Override
                    public void onStart(int i) {
                        // The start time is recorded on the upload side only, and durTime is later
                        // measured from it.
                        startTime = System.currentTimeMillis();
                        if (registerCallback != null) {
                            registerCallback.onStart(i + finalFactor);
                        }
                    }

                    @Override
                    public void onProgress(int i, long current, long total) {
                        if (registerCallback != null) {
                            registerCallback.onProgress(i + finalFactor, current, total);
                        }
                    }



                    @Override
                    public void onPause(int referenceId) {
                        mListeners.remove(key);
                        if (registerCallback != null) {
                            registerCallback.onPause(finalFactor + referenceId);
                        }
                    }

                    // Clears this message's slot before parsing, so a parse error still leaves no
                    // stale callback behind.
                    @Override
                    public void onFinish(int i, String data) {
                        mListeners.remove(key);
                        try {

                            Gson gson = new Gson();
                            // The server reply is parsed as an SCUploadResult; code 0 means
                            // success and any other code is handled like a transfer failure.
                            SCUploadResult uploadResult = !(gson instanceof Gson) ? gson.fromJson(data, SCUploadResult.class) : NBSGsonInstrumentation.fromJson(gson, data, SCUploadResult.class);
                            if (uploadResult.getCode() == 0) {
                                // The URL replaces the raw reply, so onFinished and the UI
                                // listeners get the remote address, not JSON.
                                data = SysCloudManager.getInstance().getUrlFromUploadResult(uploadResult);
                                // Message state is updated and the send result reported before UI
                                // listeners hear of the finish, so they see the stored URL.
                                onFinished(contentBean, data, true);
                                if (registerCallback != null) {
                                    registerCallback.onFinish(i + finalFactor, data);
                                }
                                int contentType = contentBean.getContentBean() == null ? -1 : contentBean.getContentBean().getContentType();
                                // Reports type "1" with status "0" and the msgId; durTime was just
                                // refreshed by registerCallback.onFinish.
                                doToonStatistics(String.valueOf(durTime), getPathOrUrl(contentBean, true), "upload success", "1", "", "0", String.valueOf(contentType), contentBean.getMsgId());
                            } else {
                                onFail(i);
                            }
                        } catch (Exception e) {
                            IMLog.log_e(TAG, e, "upload finish failed:" + data);
                            // Any parse or update exception turns into this callback's own onFail,
                            // which marks the message failed and broadcasts the failure.
                            onFail(i);
                        }
                    }

                    @Override
                    public void onFail(int i) {
                        mListeners.remove(key);
                        // State is written first, then registerCallback sets durTime, then the
                        // statistics read that duration; this order keeps the reported time
                        // current.
                        onFailed(contentBean, true);
                        if (registerCallback != null) {
                            registerCallback.onFail(finalFactor + i);
                        }
                        int contentType = contentBean.getContentBean() == null ? -1 : contentBean.getContentBean().getContentType();
                        doToonStatistics(String.valueOf(durTime), getPathOrUrl(contentBean, true), "upload fail", "1", "", "1", String.valueOf(contentType), contentBean.getMsgId());
                    }

                    @Override
                    public void onDetailFail(int i, int errCode, String errMsg) {
                        mListeners.remove(key);
                        onFailed(contentBean, true);
                        if (registerCallback != null) {
                            registerCallback.onDetailFail(finalFactor + i, errCode, errMsg);
                        }
                        int contentType = contentBean.getContentBean() == null ? -1 : contentBean.getContentBean().getContentType();
                        doToonStatistics(String.valueOf(durTime), getPathOrUrl(contentBean, true), "upload fail", "1", "", "1", String.valueOf(contentType), contentBean.getMsgId());
                    }

                    @Override
                    public void onCancel(int i) {
                        mListeners.remove(key);
                        // Cancellation is not reported to statistics, unlike finish and failure.
                        onCanceled(contentBean, true);
                        if (registerCallback != null) {
                            registerCallback.onCancel(finalFactor + i);
                        }
                    }
                };
                // Stored before the file check so an immediate onFail below finds and removes this
                // same entry.
                mListeners.put(key, callback);
            }
            String uploadPath = getPathOrUrl(contentBean, true);
            // Missing, unreadable or zero-length files fail at once: the synchronous onFail marks
            // the message failed, broadcasts it and returns -1, and no upload starts.
            if (TextUtils.isEmpty(uploadPath) || !new File(uploadPath).exists() || new File(uploadPath).length() == 0) {
                if (callback != null) {
                    callback.onFail(referenceId);
                }
                return hashCode;
            }

            SysCloudManager.getInstance().uploadToonFile(uploadPath, callback);
        }
        // The combined id, the same sum the internal callback adds to each event, so UI listeners
        // registered under it match registerCallback's dispatch.
        hashCode = referenceId + factor;
        return hashCode;
    }

    /**
     * 下载数据统一接口，传输数据都是msgId用于UI显示及对应
     *
     * @param chatMessageBean
     * @param transferCallback
     */
    public void downloadFile(final ChatMessageBean chatMessageBean, final FileTransferCallback transferCallback) {
        // Same offset rule as for uploads: the msgId hash is added to every id reported for this
        // download, or 0 when the msgId is empty.
        int factor;
        if (TextUtils.isEmpty(chatMessageBean.getMsgId())) {
            factor = 0;
        } else {
            factor = chatMessageBean.getMsgId().hashCode();
        }
        // The cache path is computed and written into the message bean up front (isSave true), so
        // later state updates persist the local location; a null path means the message type is
        // not handled here and nothing happens.
        final String path = getFilePath(chatMessageBean, true);
        if (!TextUtils.isEmpty(path)) {
            final File saveFile = new File(path);
            // The id is derived from the remote URL and the target path, so the same message
            // resolved to the same file gets the same id.
            final int referenceId = SysCloudManager.getInstance().getDownloadReferenceId(getPathOrUrl(chatMessageBean, false), path);
            final int key = chatMessageBean.getMsgId().hashCode();
            if (key != -1) {
                // When a download for this message is already pending, its earlier callback is
                // reused, and the transferCallback passed in this call is never notified.
                FileTransferCallback callback = mListeners.get(key);
                if (callback == null) {
                    final int finalFactor = factor;
                    callback = new FileTransferCallback() {
                        @Override
                        public void onStart(int i) {
                            if (registerCallback != null) {
                                registerCallback.onStart(finalFactor + i);
                            }
                            if (transferCallback != null) {
                                transferCallback.onStart(finalFactor + i);
                            }
                            // Status is updated after the listeners are notified, so they cannot
                            // rely on the stored status already reflecting the start.
                            onDownLoadStart(chatMessageBean);
                        }

                        @Override
                        public void onProgress(int i, long current, long total) {
                            if (registerCallback != null) {
                                registerCallback.onProgress(finalFactor + i, current, total);
                            }
                            if (transferCallback != null) {
                                transferCallback.onProgress(finalFactor + i, current, total);
                            }
                        }


                        @Override
                        public void onFinish(int i, String data) {
                            mListeners.remove(key);
                            // Persists the finished state before notifying anyone.
                            onFinished(chatMessageBean, path, false);
                            if (registerCallback != null) {
                                // UI listeners get the local path when the cloud layer reports no
                                // data, but get AUTO_FINISH unchanged on a cache hit; the caller's
                                // own callback always gets the path.
                                data = TextUtils.isEmpty(data) ? path : data;
                                registerCallback.onFinish(finalFactor + i, data);
                            }
                            if (transferCallback != null) {
                                transferCallback.onFinish(finalFactor + i, path);
                            }
                            int contentType = chatMessageBean.getContentBean() == null ? -1 : chatMessageBean.getContentBean().getContentType();
                            // Reports type "2"; startTime is set only by uploads, so this duration
                            // comes from the most recent upload start.
                            doToonStatistics(String.valueOf(durTime), getPathOrUrl(chatMessageBean, false), "download success", "2", "", "0", String.valueOf(contentType), chatMessageBean.getMsgId());
                        }

                        @Override
                        public void onCancel(int i) {
                            mListeners.remove(key);
                            onCanceled(chatMessageBean, false);
                            if (registerCallback != null) {
                                registerCallback.onCancel(finalFactor + i);
                            }
                            if (transferCallback != null) {
                                transferCallback.onCancel(finalFactor + i);
                            }
                        }

                        @Override
                        public void onFail(int i) {
                            mListeners.remove(key);
                            onFailed(chatMessageBean, false);
                            if (registerCallback != null) {
                                registerCallback.onFail(finalFactor + i);
                            }
                            if (transferCallback != null) {
                                transferCallback.onFail(finalFactor + i);
                            }
                            int contentType = chatMessageBean.getContentBean() == null ? -1 : chatMessageBean.getContentBean().getContentType();
                            doToonStatistics(String.valueOf(durTime), getPathOrUrl(chatMessageBean, false), "download fail", "2", "", "1", String.valueOf(contentType), chatMessageBean.getMsgId());
                        }

                        @Override
                        public void onPause(int referenceId) {
                            mListeners.remove(key);
                            if (registerCallback != null) {
                                registerCallback.onPause(finalFactor + referenceId);
                            }
                            if (transferCallback != null) {
                                transferCallback.onPause(finalFactor + referenceId);
                            }
                        }
                    };
                    mListeners.put(key, callback);
                }
                //文件类型根据文件大小判断
                boolean isLargeFile = (chatMessageBean.getMsgType()
                        == 14) ? true : false;

                // Cache check: a type-14 message counts as cached only when the file on disk has
                // exactly the size its file bean records, and other types need only a non-empty
                // file. A hit finishes synchronously with AUTO_FINISH and no network call.
                if (saveFile.exists() && !isLargeFile && saveFile.length() > 0 ||
                        (saveFile.exists() && isLargeFile && (getFileSize(chatMessageBean) == saveFile.length()))) {
                    callback.onFinish(referenceId, AUTO_FINISH);
                } else {
                    SysCloudManager.getInstance().downloadToonFile(getPathOrUrl(chatMessageBean, false), saveFile, callback);
                }
            }
        }
    }

    /**
     * @param chatMessageBean 切换下载状态
     */
    private void onDownLoadStart(ChatMessageBean chatMessageBean) {
        // Only type-14 messages store a download status at start; other types are left unchanged
        // here.
        switch (chatMessageBean.getMsgType()) {
            case 14:
                MessageFileBean fileBean = chatMessageBean.getFileBean();
                if (fileBean != null) {
                    fileBean.setStatus(1);
                    chatBaseModel.updateFileMessage(chatMessageBean.getFileBean());
                }
                break;
        }
    }

    /**
     * 图片，视频，语音消息的发送和接收需要统计
     */
    private void doToonStatistics(String conTime, String resourceUrl, String result, String type, String fileSize, String status, String resourcetype, String messageId) {
        // Statistics failures are logged and swallowed, so a reporting error never interrupts the
        // transfer callbacks that call this method.
        try {
            // Every value is sent as a string; call sites pass type "1" for upload and "2" for
            // download, and status "0" for success and "1" for failure.
            Map<String, String> jsonObject = new HashMap<>();
            jsonObject.put("conTime", conTime);
            jsonObject.put("moduleId", "18");
            jsonObject.put("resourceUrl", resourceUrl);
            jsonObject.put("result", result);
            jsonObject.put("type", type);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("status", status);
            jsonObject.put("resourcetype", resourcetype);
            // Any state other than mobile, including no connection, is reported as "wifi".
            jsonObject.put("networkingStates", NetWorkUtils.isMOBILE(AppContextUtils.getAppContext()) ? "mobile" : "wifi");
            jsonObject.put("messageId", messageId);
            Gson gson = new Gson();
            String str = !(gson instanceof Gson) ? gson.toJson(jsonObject) : NBSGsonInstrumentation.toJson(gson, jsonObject);
            // The map is serialized to JSON and handed to the operations logger as its payload.
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), "", "4", "", "18", str, "4");
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "toon statistics is failed");
        }
    }

    /**
     * 文件大小的供相关校验
     *
     * @param msg
     * @return
     */
    private long getFileSize(ChatMessageBean msg) {
        // Returns -1 for every type without a case here; downloadFile compares it to the file
        // length only for type 14.
        long fileSize = -1;
        switch (msg.getMsgType()) {
            case 14:
                fileSize = msg.getFileBean().getSize();
                break;
            default:
                break;
        }
        return fileSize;
    }

    /**
     * 统一根据contentBean获取传输id
     *
     * @param contentBean
     */
    private int getReferenceId(ChatMessageBean contentBean) {
        // -1 is returned for message types without an upload mapping, and uploadFile then adds the
        // msgId hash to it.
        int referenceId = -1;
        switch (contentBean.getMsgType()) {
            case 2:
            case 3:
            case 10:
            case 12:
            case 14:
                // The id is based only on the local path, so two messages that upload the same
                // file share a cloud id and are told apart only by their msgId offsets.
                referenceId =
                        SysCloudManager.getInstance()
                                .getUploadReferenceId(getPathOrUrl(contentBean, true));
                break;
            default:
                break;
        }
        return referenceId;
    }

    /**
     * 根据contentBean，统一getUrlOrPath
     *
     * @param contentBean
     * @param isUpload    true upload false download
     * @return
     */
    private String getPathOrUrl(ChatMessageBean contentBean, boolean isUpload) {
        // Null is returned for unhandled types; the image cases 3 and 12 return an empty string
        // for download, so their statistics report no URL.
        String pathOrUrl = null;
        switch (contentBean.getMsgType()) {
            case 2:
                pathOrUrl =
                        isUpload ? contentBean.getVoiceBean().getVoiceLocalPath()
                                : contentBean.getVoiceBean().getVoiceUrl();
                break;
            case 3:
                pathOrUrl =
                        isUpload ? contentBean.getImageBean().getBigImagePath()
                                : "";
                break;
            case 10:
                pathOrUrl =
                        isUpload ? contentBean.getVideoBean().getVideoLocalPath()
                                : contentBean.getVideoBean().getVideoUrl();
                break;
            case 12:
                pathOrUrl =
                        isUpload ? contentBean.getImageBean().getImagePath()
                                : "";
                break;
            case 14:
                pathOrUrl =
                        isUpload ? contentBean.getFileBean().getLocalPath()
                                : contentBean.getFileBean().getUrl();
                break;
            default:
                break;
        }
        return pathOrUrl;
    }

    /**
     * 设置取消状态
     *
     * @param contentBean
     */
    private void onCanceled(ChatMessageBean contentBean, boolean isUpload) {
        // On upload the message content is rebuilt and stored, then handed to MsgSendModel with
        // status 5.
        if (isUpload) {
            MsgUtils.buildSendMessageBean(contentBean);
            if (chatBaseModel != null) {
                chatBaseModel.updateFileMessage(contentBean.getFileBean());
                chatBaseModel.updateMessageContentByMsgId(contentBean.getMsgId(), contentBean.getContent(), contentBean.getChatType());
            }

            MsgSendModel.getInstance().handleSend(contentBean, 5);
        } else {
            // On download only type-14 file beans store a cancel status (4); other types keep
            // their current state.
            switch (contentBean.getMsgType()) {
                case 14:
                    contentBean.getFileBean().setStatus(4);
                    chatBaseModel
                            .updateFileMessage(contentBean.getFileBean());
                    break;
            }
        }
    }

    /**
     * 设置失败状态
     *
     * @param contentBean
     */
    private void onFailed(ChatMessageBean contentBean, boolean isUpload) {
        // A failed upload stores the current content and reports status 2; the upload-side
        // attachment beans are not touched.
        if (isUpload) {
            if (chatBaseModel != null) {
                chatBaseModel.updateMessageContentByMsgId(contentBean.getMsgId(), contentBean.getContent(), contentBean.getChatType());
            }
            MsgSendModel.getInstance().handleSend(contentBean, 2);
        } else {
            switch (contentBean.getMsgType()) {
                case 2:
                    // Failed downloads clear the stored local path along with setting the status,
                    // so the message no longer points at the partial file.
                    contentBean.getVoiceBean().setVoiceLocalPath(null);
                    contentBean.getVoiceBean().setStatus(0);
                    // The voice status is updated by voice id and not by saving the whole bean as
                    // the video and file cases do.
                    chatBaseModel.updateVoiceMessageStatus(
                            0,
                            contentBean.getVoiceBean().getVoiceId());
                    break;
                case 10:
                    contentBean.getVideoBean().setStatus(3);
                    contentBean.getVideoBean().setVideoLocalPath(null);
                    if (chatBaseModel != null) {
                        chatBaseModel.updateVideoMessage(contentBean.getVideoBean());
                    }

                    break;
                case 14:
                    contentBean.getFileBean().setStatus(3);
                    contentBean.getFileBean().setLocalPath(null);
                    if (chatBaseModel != null) {
                        chatBaseModel.updateFileMessage(contentBean.getFileBean());
                    }
                    break;
            }
        }
    }

    /**
     * 整个传输流程完成，区分是发送方和接收方
     *
     * @param contentBean
     * @param data        上传时为url，下载时为本地路径
     * @param isUpload    区分是发送方还是接收方
     */

    private void onFinished(ChatMessageBean contentBean, String data, boolean isUpload) {
        // For uploads, data is the remote URL; a null URL reports status 2 instead of 1, and any
        // exception while updating also reports 2.
        if (isUpload) {
            try {
                doUpdateUploadMessage(contentBean, data);
                if (data != null) {
                    MsgSendModel.getInstance().handleSend(contentBean, 1);
                } else {
                    MsgSendModel.getInstance().handleSend(contentBean, 2);
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "on finish");
                //传入状态默认使用上传失败的状态
                MsgSendModel.getInstance().handleSend(contentBean, 2);
            }
        } else {
            // Downloads only update stored status; the local path was already set on the bean by
            // getFilePath before the transfer.
            doUpdateDownloadMessage(contentBean);
        }


    }

    /**
     * Writes the remote URL, with the local file's extension added, into the matching bean, then
     * rebuilds and stores the message content. A missing bean or local path returns early and
     * skips the rebuild; an empty URL skips the bean update but still rebuilds.
     */
    private void doUpdateUploadMessage(ChatMessageBean contentBean, String data) {
        if (!TextUtils.isEmpty(data)) {
            String suffix = "";
            switch (contentBean.getMsgType()) {
                case 2:
                    if (contentBean.getVoiceBean() == null || TextUtils.isEmpty(contentBean.getVoiceBean().getVoiceLocalPath())) {
                        IMLog.log_i(TAG, "getVoiceBean is null");
                        return;
                    }
                    String voicepath = contentBean.getVoiceBean().getVoiceLocalPath();
                    suffix = getSuffix(voicepath);
                    // For example, URL U and local path ending in "memo.amr" store U + ".amr".
                    contentBean.getVoiceBean().setVoiceUrl(data + suffix);
                    chatBaseModel.updateVoiceMessage(contentBean.getVoiceBean());
                    break;
                case 3:
                    if (contentBean.getImageBean() == null) {
                        IMLog.log_i(TAG, "getImageBean is null");
                        return;
                    }
                    // Beans marked "1" in isOriginal keep the bare URL; all others get ".jpg". The
                    // thumbnail URL is derived from the URL without the suffix.
                    if ("1".equals(contentBean.getImageBean().getIsOriginal())) {
                        suffix = "";
                    } else {
                        suffix = ".jpg";
                    }
                    contentBean.getImageBean().setBigImageUrl(data + suffix);
                    contentBean.getImageBean().setThumbImageUrl(ChatUtils.getInstance().getImgThumbUrl(data));
                    chatBaseModel.updateImgMessage(contentBean.getImageBean());
                    break;
                case 10:
                    if (contentBean.getVideoBean() == null || TextUtils.isEmpty(contentBean.getVideoBean().getVideoLocalPath())) {
                        IMLog.log_i(TAG, "getVideoBean is null");
                        return;
                    }
                    String videoPath = contentBean.getVideoBean().getVideoLocalPath();
                    suffix = getSuffix(videoPath);
                    contentBean.getVideoBean().setVideoUrl(data + suffix);
                    chatBaseModel.updateVideoMessage(contentBean.getVideoBean());
                    break;
                case 12:
                    if (contentBean.getImageBean() == null || TextUtils.isEmpty(contentBean.getImageBean().getImagePath())) {
                        IMLog.log_i(TAG, "GIF -->getImageBean is null");
                        return;
                    }
                    String gifPath = contentBean.getImageBean().getImagePath();
                    suffix = getSuffix(gifPath);
                    contentBean.getImageBean().setBigImageUrl(data + suffix);
                    chatBaseModel.updateImgMessage(contentBean.getImageBean());
                    break;
                case 14:
                    if (contentBean.getFileBean() == null || TextUtils.isEmpty(contentBean.getFileBean().getLocalPath())) {
                        IMLog.log_i(TAG, "getFileBean is null");
                        return;
                    }
                    String filePath = contentBean.getFileBean().getLocalPath();
                    suffix = getSuffix(filePath);
                    contentBean.getFileBean().setUrl(data + suffix);
                    chatBaseModel.updateFileMessage(contentBean.getFileBean());
                    break;
                default:
                    break;
            }
        }
        // Rebuilds the message content from the updated beans before saving it by msgId, so the
        // stored content carries the new URL.
        MsgUtils.buildSendMessageBean(contentBean);
        chatBaseModel.updateMessageContentByMsgId(contentBean.getMsgId(), contentBean.getContent(), contentBean.getChatType());
    }


    /**
     * 获取后缀
     */
    private String getSuffix(String chooseFilePath) {
        // Returns the text from the last dot onward, or an empty string when there is no dot. For
        // example, "clip.mp4" gives ".mp4" and "README" gives "".
        chooseFilePath = chooseFilePath.substring(chooseFilePath.lastIndexOf(".") != -1 ? chooseFilePath.lastIndexOf(".") : chooseFilePath.length());
        return chooseFilePath;
    }

    /**
     * 根据不同的消息类型，设置本地消息体的底层存储状态
     *
     * @param contentBean
     */
    private void doUpdateDownloadMessage(ChatMessageBean contentBean) {

        switch (contentBean.getMsgType()) {
            case 2:
                // A voice bean with no voice id is not saved.
                if (contentBean.getVoiceBean().getVoiceId() != null) {
                    chatBaseModel.updateVoiceMessage(contentBean.getVoiceBean());
                }
                break;
            case 10:
                // Video and file downloads store status 2 on success, while failure stores 3 and
                // cancel stores 4.
                contentBean.getVideoBean().setStatus(2);
                chatBaseModel.updateVideoMessage(contentBean.getVideoBean());
                break;
            case 14:
                contentBean.getFileBean().setStatus(2);
                chatBaseModel.updateFileMessage(contentBean.getFileBean());
                break;
            default:
                break;
        }
    }


    /**
     * 统一获取附件保存路径
     *
     * @param contentBean
     * @param isSave      是否需要写入contentBean中，true need
     * @return
     */
    private String getFilePath(ChatMessageBean contentBean, boolean isSave) {
        // Cache names for voice, image and video come from the MD5 of the remote URL, or the URL's
        // String hash if MD5 is unavailable. The same URL therefore always maps to the same file,
        // which lets downloadFile skip files already on disk.
        String path = null;
        switch (contentBean.getMsgType()) {
            case 2:
                File file_voice = new File(CommonFilePathConfig.DIR_APP_CACHE_VOICE);
                // Directories are created before the path is returned so the cloud layer can write
                // into them; mkdirs results are not checked.
                if (!file_voice.exists()) {
                    file_voice.mkdirs();
                }
                path = CommonFilePathConfig.DIR_APP_CACHE_VOICE + "/";
                try {
                    path += MD5Utils.md5ReStr(contentBean.getVoiceBean().getVoiceUrl().getBytes());
                } catch (NoSuchAlgorithmException e) {
                    path += contentBean.getVoiceBean().getVoiceUrl().hashCode();
                }
                if (isSave) {
                    contentBean.getVoiceBean().setVoiceLocalPath(path);
                }
                break;
            case 3:
                File file_image = new File(CommonFilePathConfig.DIR_APP_CACHE_FILE);
                if (!file_image.exists()) {
                    file_image.mkdirs();
                }
                path = CommonFilePathConfig.DIR_APP_CACHE_CAMERA + "/";
                try {
                    path += MD5Utils.md5ReStr(contentBean.getImageBean().getBigImageUrl().getBytes()) + ".jpg";
                } catch (NoSuchAlgorithmException e) {
                    path += contentBean.getImageBean().getBigImageUrl().hashCode() + ".jpg";
                }
                if (isSave) {
                    contentBean.getImageBean().setImagePath(path);
                }
                break;
            case 10:
                path = CommonFilePathConfig.DIR_APP_CACHE_VIDEO + "/";
                File file_video = new File(path);
                if (!file_video.exists()) {
                    file_video.mkdirs();
                }
                try {
                    path += MD5Utils.md5ReStr(contentBean.getVideoBean().getVideoUrl().getBytes()) + ".mp4";
                } catch (NoSuchAlgorithmException e) {
                    path += contentBean.getVideoBean().getVideoUrl().hashCode() + ".mp4";
                }
                if (isSave) {
                    contentBean.getVideoBean().setVideoLocalPath(path);
                }
                break;
            case 14:
                File file = new File(CommonFilePathConfig.DIR_APP_CACHE_FILE);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileFolder = CommonFilePathConfig.DIR_APP_CACHE_FILE + "/";
                // File messages are saved under their title, not a hash, so two files with the
                // same title share one cache path.
                path = fileFolder + contentBean.getFileBean().getTitle();
                // Rejects titles that would leave the cache folder or go into a subfolder. For
                // example, "a.pdf" passes, while "../a.pdf" or "sub/a.pdf" resolves to another
                // parent, gives a null path, and downloadFile then does nothing.
                if (!isDirectChild(fileFolder, path)) {
                    IMLog.log_i(TAG, "file title does not name a file in the cache folder");
                    path = null;
                    break;
                }
                // Skipped when the title is rejected, so the bean keeps its previous local path.
                if (isSave) {
                    contentBean.getFileBean().setLocalPath(path);
                }
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Compares canonical forms, so ".." segments and symlinks are resolved before the parent
     * check; any IOException while resolving is treated as not a child.
     */
    private static boolean isDirectChild(String folder, String path) {
        try {
            File parent = new File(path).getCanonicalFile().getParentFile();
            return parent != null && parent.equals(new File(folder).getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 取消listener注册
     *
     * @param listener
     */
    public void unRegisterListener(int referenceId, FileTransferCallback listener) {
        // The reverse mapping is dropped whatever referenceId is passed; removal from a set
        // happens only under the given id.
        mCallbackToIdMap.remove(listener);
        Set<FileTransferCallback> listenerList = mUiListeners.get(referenceId);
        if (listenerList != null) {
            listenerList.remove(listener);
        }
    }

    /**
     * 根据定义了的fileproress ，监听特定传输的结果
     *
     * @param listener
     */
    public void registerListener(int referenceId, FileTransferCallback listener) {
        // A set is created on first registration even if no transfer ever uses this id.
        Set<FileTransferCallback> listenerList = mUiListeners.get(referenceId);
        if (listenerList == null) {
            listenerList = new HashSet<>();
            mUiListeners.put(referenceId, listenerList);
        }

        // A listener registered under another id is first removed from that set, so one listener
        // follows only its latest id.
        Integer oldReferenceId = mCallbackToIdMap.get(listener);
        if (oldReferenceId != null) {
            Set<FileTransferCallback> old = mUiListeners.get(oldReferenceId);
            if (old != null) {
                old.remove(listener);
            }
        }

        mCallbackToIdMap.put(listener, referenceId);
        // The set ignores duplicates, so registering the same listener twice under one id delivers
        // each event once.
        listenerList.add(listener);
    }
}
