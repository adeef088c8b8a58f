/*
 * Publishes a draft post and reports its progress as events on RxBus. doSendContent checks the
 * context, ids, content list and network, then posts a "publishing" event and hands the input to
 * RichPublishUploadUtils. Each outcome callback from that uploader becomes an EventSendContent
 * whose eventType code tells subscribers what happened. The singleton's mSendIng flag is set true
 * only once all checks pass, and every callback that posts an outcome resets it to false.
 */
package com.syvero.trends.util;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.content.util.ContentLog;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.RichPublishUploadUtilBean;
import com.syvero.trends.bean.TrendsAddContentInput;

import java.util.List;

/**
 * 发布动态工具类
 */
public class DraftSendContentUtil {
    /**
     * Single shared instance; volatile together with the synchronized getInstance keeps creation
     * to one object.
     */
    private static volatile DraftSendContentUtil mSendContentUtil;
    /**
     * Read through isSendIng; it stays true from the "publishing" event until an outcome callback
     * clears it.
     */
    private boolean mSendIng = false;//是否正在发布动态
    private static String TAG = "DraftSendContentUtil";

    private DraftSendContentUtil() {

    }

    public static synchronized DraftSendContentUtil getInstance() {
        if (mSendContentUtil == null) {
            mSendContentUtil = new DraftSendContentUtil();
        }
        return mSendContentUtil;
    }

    public boolean isSendIng() {
        return mSendIng;
    }

    /**
     * 发布动态
     */
    public void doSendContent(Context context, final String draftId, final int sourceChannel, TrendsAddContentInput input) {

        ContentLog.log_d(TAG, "doSendContent " + Thread.currentThread().getName());
        // A missing argument is reported rather than thrown, e.g. a null draftId posts code 102
        // with a null id.
        if (context == null || input == null || draftId == null) {
            mSendIng = false;
            sendEvent(draftId, null, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_NULL);
            return;
        }
        final String feedId = input.getFeedId();

        List<ContentBean> beanList = input.getDetailContent();
        // Only a null list is rejected; an empty list passes on to the uploader.
        if (beanList == null) {
            mSendIng = false;
            sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_NULL);
            return;
        }
        // Content is checked before the network, so a null list offline still reports 102, not
        // 101.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            mSendIng = false;
            sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_NETWORK_UNAVAILABLE);
            return;
        }

        // The flag and the 200 event come only after every check has passed, so a rejected call
        // never shows as sending.
        mSendIng = true;
        //开始发布动态
        sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_PUBLISHING);

        //富媒体上传图片和视频
        RichPublishUploadUtilBean richPublishUploadUtilBean = new RichPublishUploadUtilBean();
        // The bean carries the input and channel into the uploader; draftId and feedId reach the
        // callbacks as captured finals instead.
        richPublishUploadUtilBean.setmContentInput(input);
        richPublishUploadUtilBean.setmSourceCannel(sourceChannel);
        RichPublishUploadUtils richPublishUploadUtils = new RichPublishUploadUtils(richPublishUploadUtilBean);
        //富媒体上传回调
        richPublishUploadUtils.setmRichPublishInterface(new RichPublishUploadUtils.RichPublishInterface() {
            @Override
            public void onPublishSuccess(String id) {
                ContentLog.log_d(TAG, "doSendContent publish  onNext" + Thread.currentThread().getName());
                mSendIng = false;
                sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_PUBLISH_SUCCEED, id);
            }

            @Override
            public void onPublishCompleted() {
            }

            @Override
            public void onPublishError(Throwable e, TrendsAddContentInput input) {
                ContentLog.log_d(TAG, "publish onError " + Thread.currentThread().getName());
                // The input from the callback is written back through DraftManager.updateDB before
                // the failure is reported.
                if (input != null) {
                    DraftManager.updateDB(input);
                }
                mSendIng = false;
                // RxError with an empty message posts 107 with errorCode as data; with a message
                // "timeout" it posts 106 with "timeout"; any other Throwable posts 105 with no
                // data.
                if (e instanceof RxError) {

                    String errMsg = e.getMessage();
                    if (TextUtils.isEmpty(errMsg)) {
                        sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_PUBLISH_FAIL_CODE, ((RxError) e).errorCode);
                    } else {
                        sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_PUBLISH_FAIL_MSG, errMsg);
                    }
                } else {
                    sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_PUBLISH_FAIL);
                }
            }

            @Override
            public void onError(String result) {
                ContentLog.log_d(TAG, "publish onError " + Thread.currentThread().getName());
                mSendIng = false;
                sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_CONTENT_PUBLISH_FAIL);
            }

            @Override
            public void onMappingVideoError(Exception e) {

            }


        });

        richPublishUploadUtils.setmRichPublishUploadInterface(new RichPublishUploadUtils.RichPublishUploadInterface() {
            @Override
            public void onUploadSuccess(List<ContentBean> beans) {

            }

            @Override
            public void onUplodaFail(String msg, TrendsAddContentInput input) {
                // As with publish errors, the callback's input is stored first, then 104 is posted
                // with the upload message.
                if (input != null) {
                    DraftManager.updateDB(input);
                }
                mSendIng = false;
                sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_FILE_UPLOAD_FAIL_MSG, msg);
            }

            @Override
            public void onUploadError(Throwable e) {
                // Upload errors carry no detail: code 103 with null data, and the Throwable is
                // dropped.
                mSendIng = false;
                sendEvent(draftId, feedId, sourceChannel, EventSendContent.EVENT_TYPE_FILE_UPLOAD_FAIL, null);
            }
        });
        // Called last so that both callback interfaces are attached before the upload and publish
        // steps run.
        richPublishUploadUtils.stepExec();
    }

    private void sendEvent(String id, String feedId, int sourceChannel, int eventType) {
        // Convenience overload for events whose eventType alone says enough; data is null.
        sendEvent(id, feedId, sourceChannel, eventType, null);
    }

    private void sendEvent(String id, String feedId, int cannel, int eventType, Object data) {

        // A new event object is built for every post, so subscribers never see a shared,
        // later-changed instance.
        EventSendContent eventSendContent = new EventSendContent(id, cannel, feedId);//设置id
        eventSendContent.setEventType(eventType);//设置eventType
        eventSendContent.setData(data);//设置data

        RxBus.getInstance().send(eventSendContent);
    }

    private void sendEventOK() {
    }

    /**
     * Payload posted on RxBus; data depends on eventType: a message String for 104 and 106, the
     * RxError errorCode for 107, the returned id for 300, otherwise null.
     */
    public static class EventSendContent {

        /**
         * 正在发布
         */
        public static final int EVENT_TYPE_CONTENT_PUBLISHING = 200;

        /**
         * 本地内存异常，无法压缩图片
         */
        public static final int EVENT_TYPE_COMPRESS_OUT_OF_MEMORY_ERROR = 201;

        public static final int EVENT_TYPE_CONTENT_ERR = 100;

        /**
         * 网络不可用
         */
        public static final int EVENT_TYPE_NETWORK_UNAVAILABLE = 101;

        /**
         * 发布的内容为空，
         */
        public static final int EVENT_TYPE_CONTENT_NULL = 102;

        /**
         * 文件上传失败
         */
        public static final int EVENT_TYPE_FILE_UPLOAD_FAIL = 103;

        /**
         * 文件上传错误，errMsg
         */
        public static final int EVENT_TYPE_FILE_UPLOAD_FAIL_MSG = 104;
        /**
         * 接口错误
         */
        public static final int EVENT_TYPE_CONTENT_PUBLISH_FAIL = 105;

        /**
         * 错误码
         */
        public static final int EVENT_TYPE_CONTENT_PUBLISH_FAIL_CODE = 107;

        /**
         * 错误信息
         */
        public static final int EVENT_TYPE_CONTENT_PUBLISH_FAIL_MSG = 106;

        /**
         * 成功
         */
        public static final int EVENT_TYPE_CONTENT_PUBLISH_SUCCEED = 300;

        /**
         * Untyped, so subscribers must cast according to eventType.
         */
        private Object data;
        private int eventType;//事件类型
        /**
         * Holds the draft id, not the published id; that one arrives in data with code 300.
         */
        private String id;
        /**
         * Package-private, so classes in this package can read them directly as well as through
         * the getters.
         */
        int sourceChannel;
        String feedId;

        public EventSendContent(String id, int cannel, String feedId) {
            this.id = id;
            this.sourceChannel = cannel;
            this.feedId = feedId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getSourceChannel() {
            return sourceChannel;
        }

        public void setSourceChannel(int sourceChannel) {
            this.sourceChannel = sourceChannel;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }
    }

}
