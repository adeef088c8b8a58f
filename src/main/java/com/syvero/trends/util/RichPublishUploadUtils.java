package com.syvero.trends.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.tooncloud.response.SCUploadResult;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.trends.R;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.RichPublishUploadUtilBean;
import com.syvero.trends.bean.TrendsAddContentInput;
import com.syvero.trends.model.TrendsRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Publishes a rich-edit content: uploads its local files (pictures, a video and its cover, a
 * voice) to the file cloud, puts the files' urls into the content, then adds the content
 * (/user/addContent, or the path of its channel). The steps' outcomes go to the three listeners.
 */
public class RichPublishUploadUtils {

    private final RichPublishUploadUtilBean mBean;
    private RichPublishInterface mRichPublishInterface;
    private RichPublishUploadInterface mRichPublishUploadInterface;
    private RichPublishBuildContentInterface mRichPublishBuildContentInterface;
    private Subscription mSubscription;
    private volatile boolean mDestroyed;

    public RichPublishUploadUtils(RichPublishUploadUtilBean bean) {
        mBean = bean;
    }

    public void setmRichPublishInterface(RichPublishInterface richPublishInterface) {
        mRichPublishInterface = richPublishInterface;
    }

    public void setmRichPublishUploadInterface(RichPublishUploadInterface richPublishUploadInterface) {
        mRichPublishUploadInterface = richPublishUploadInterface;
    }

    public void setmRichPublishBuildContentInterface(RichPublishBuildContentInterface buildContentInterface) {
        mRichPublishBuildContentInterface = buildContentInterface;
    }

    private TrendsAddContentInput input() {
        return mBean == null ? null : mBean.getmContentInput();
    }

    private static boolean isLocal(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http");
    }

    /**
     * The content's media that have a local file still to upload.
     */
    private List<ContentBean> localResources() {
        List<ContentBean> result = new ArrayList<>();
        TrendsAddContentInput input = input();
        if (input == null || input.getDetailContent() == null) {
            return result;
        }
        for (ContentBean bean : input.getDetailContent()) {
            boolean local = false;
            switch (bean.getType()) {
                case 1:
                    local = isLocal(bean.getImageUrl());
                    break;
                case 3:
                    local = isLocal(bean.getResUrl()) || isLocal(bean.getImageUrl());
                    break;
                case 4:
                    local = isLocal(bean.getResUrl());
                    break;
                default:
                    break;
            }
            if (local) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Gathers the local files without uploading (for a draft): the media and their paths.
     */
    public void buildContentData() {
        if (mRichPublishBuildContentInterface == null) {
            return;
        }
        List<ContentBean> resources = localResources();
        List<String> paths = new ArrayList<>();
        for (ContentBean bean : resources) {
            if (bean.getType() == 1 || bean.getType() == 3) {
                if (isLocal(bean.getImageUrl()) && !paths.contains(bean.getImageUrl())) {
                    paths.add(bean.getImageUrl());
                }
            }
            if ((bean.getType() == 3 || bean.getType() == 4) && isLocal(bean.getResUrl()) && !paths.contains(bean.getResUrl())) {
                paths.add(bean.getResUrl());
            }
        }
        mRichPublishBuildContentInterface.onGetResourceBeanList(resources);
        mRichPublishBuildContentInterface.onGetUploadResourceList(paths);
    }

    /**
     * Uploads, then publishes.
     */
    public void stepExec() {
        if (input() == null) {
            if (mRichPublishInterface != null) {
                mRichPublishInterface.onError("no content to publish");
            }
            return;
        }
        uploadNext(new ArrayList<>(localResources()), 0);
    }

    /**
     * Uploads the files of resources[index], then of the next ones.
     */
    private void uploadNext(final List<ContentBean> resources, final int index) {
        if (mDestroyed) {
            return;
        }
        if (index >= resources.size()) {
            if (mRichPublishUploadInterface != null) {
                mRichPublishUploadInterface.onUploadSuccess(input().getDetailContent());
            }
            publish();
            return;
        }
        final ContentBean bean = resources.get(index);
        final String path;
        final boolean isImage;
        if ((bean.getType() == 1 || bean.getType() == 3) && isLocal(bean.getImageUrl())) {
            path = bean.getImageUrl();
            isImage = true;
        } else {
            path = bean.getResUrl();
            isImage = false;
        }
        SysCloudManager.getInstance().uploadToonFile(path, new FileTransferCallback() {
            @Override
            public void onFinish(int referenceId, String data) {
                SCUploadResult result = null;
                try {
                    result = data == null ? null : new Gson().fromJson(data, SCUploadResult.class);
                } catch (Exception e) {
                    result = null;
                }
                String url = SysCloudManager.getInstance().getUrlFromUploadResult(result);
                if (result == null || result.getCode() != 0 || TextUtils.isEmpty(url)) {
                    uploadFailed();
                    return;
                }
                if (isImage) {
                    bean.setImageUrl(url);
                } else {
                    bean.setResUrl(url);
                }
                // a video has a cover and a file: the same bean again until both are uploaded
                boolean beanDone = !(isLocal(bean.getImageUrl()) && (bean.getType() == 1 || bean.getType() == 3))
                        && !(isLocal(bean.getResUrl()) && (bean.getType() == 3 || bean.getType() == 4));
                uploadNext(resources, beanDone ? index + 1 : index);
            }

            @Override
            public void onFail(int referenceId) {
                uploadFailed();
            }
        });
    }

    private void uploadFailed() {
        if (mRichPublishUploadInterface != null && !mDestroyed) {
            mRichPublishUploadInterface.onUplodaFail(AppContextUtils.getAppContext().getString(R.string.trends_publish_fail),
                    input());
        }
    }

    /**
     * Adds the content, its files uploaded.
     */
    private void publish() {
        final TrendsAddContentInput input = input();
        mSubscription = TrendsRequest.<String>post(publishPath(mBean.getmSourceCannel()), input, String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (mRichPublishInterface != null && !mDestroyed) {
                            mRichPublishInterface.onPublishCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mRichPublishInterface != null && !mDestroyed) {
                            mRichPublishInterface.onPublishError(e, input);
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (mRichPublishInterface != null && !mDestroyed) {
                            mRichPublishInterface.onPublishSuccess(result);
                        }
                    }
                });
    }

    /**
     * @return where the channel's contents are added: trends (0), a group's topics (1), the
     * colleague circle (2), a subscription (3)
     */
    private static String publishPath(int sourceCannel) {
        switch (sourceCannel) {
            case 1:
                return "/user/addGroupContent";
            case 2:
                return "/user/addColleagueContent";
            case 3:
                return "/user/addSubscribeContent";
            default:
                return "/user/addContent";
        }
    }

    /**
     * No more outcomes reach the listeners.
     */
    public void onDestroy() {
        mDestroyed = true;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Outcome of adding the content.
     */
    public interface RichPublishInterface {

        /**
         * @param result the answer (TrendsAddContentResult JSON)
         */
        void onPublishSuccess(String result);

        void onPublishError(Throwable e, TrendsAddContentInput input);

        void onPublishCompleted();

        void onMappingVideoError(Exception e);

        void onError(String data);
    }

    /**
     * Outcome of uploading the files.
     */
    public interface RichPublishUploadInterface {

        void onUplodaFail(String msg, TrendsAddContentInput input);

        void onUploadError(Throwable e);

        void onUploadSuccess(List<ContentBean> beans);
    }

    /**
     * The local files of the content, for a draft.
     */
    public interface RichPublishBuildContentInterface {

        void onGetUploadResourceList(List<String> resourceList);

        void onGetResourceBeanList(List<ContentBean> resList);
    }
}
