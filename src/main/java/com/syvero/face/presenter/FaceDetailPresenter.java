/*
 * Drives an emoji pack detail screen: it loads the pack's group and emoji list, shows
 * press-and-hold previews, and downloads, unpacks and stores the pack's zip. loadData fills the
 * shared fields enterEmojiGroup and emojiDetails from the local store, or through a network
 * request when no stored group exists; a later successful download writes those same fields to the
 * store, so loadData must run before downLoadEmoji. Download work runs on a thread pool and model
 * callbacks. Outcomes are posted as messages to DetailHandler, which forwards progress, completion
 * or failure to the view. onDestroyPresenter drops the view, model and handler, and the callbacks
 * check those fields before using them.
 */
package com.syvero.face.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.face.R;
import com.syvero.face.bean.FaceDetail;
import com.syvero.face.bean.TNPDownLoadFaceBagInputForm;
import com.syvero.face.bean.TNPFaceDetailInputForm;
import com.syvero.face.bean.TNPFaceDetailOutputForm;
import com.syvero.face.configs.EmojiConstants;
import com.syvero.face.configs.FaceConfig;
import com.syvero.face.contract.FaceDetailContract;
import com.syvero.face.model.FaceModel;
import com.syvero.face.util.DownloadEmojiUtil;
import com.syvero.face.util.EmojiUtils;
import com.syvero.face.util.FaceBeanUtils;
import com.syvero.face.util.FaceZIPUtils;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.solvotec.logger.log.ToonLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceDetailPresenter implements FaceDetailContract.Presenter {

    private static final String TAG = FaceDetailPresenter.class.getSimpleName();
    /**
     * Message codes posted to DetailHandler; handleMessage switches on them to choose progress,
     * completion or failure handling.
     */
    private static final int NOTICE_DOWN_EMJOI_FAIL = 2;
    private static final int NOTICEDOWNCOMPLETE = 1;
    private static final int NOTICEUPDATEPROGRESS = 0;
    private FaceDetailContract.Model mModel;
    private FaceDetailContract.View mView;
    /**
     * The pack's emoji list, shared by loadData, the network append in getDetailByNet, preview
     * lookup by position, and the store write after unzip; destroy clears and nulls it.
     */
    private List<EmojiDetail> emojiDetails;
    /**
     * Group record for the current pack, taken from the local query or built from the network
     * result, and written to the store after a successful unzip.
     */
    private EmojiGroup enterEmojiGroup;
    private DetailHandler detailHandler;

    public FaceDetailPresenter(FaceDetailContract.View view) {
        this.mView = view;
        this.mModel = FaceModel.getInstance();
        // Handler's no-argument constructor binds to the current thread's Looper, so the presenter
        // must be built on a Looper thread for view updates to run there.
        detailHandler = new DetailHandler(mView);
    }

    @Override
    public void loadData(String packId) {
        if (mView != null) {
            mView.showLoadingDialog(true);
            // An empty pack id cannot be queried, so the empty view is shown and the loading
            // dialog closed right away.
            if (TextUtils.isEmpty(packId)) {
                mView.showNoDataView(R.drawable.icon_empty_shopping_cart, "no_gift_hint", 707, 340);
                mView.dismissLoadingDialog();
            } else {
                //检查本地是否最新 如果本地没有 则从服务器获取
                enterEmojiGroup = mModel.queryEmojiGroupByPackIdAndIsShow(packId, (short) 0);
                emojiDetails = mModel.queryEmojiDetailByPackId(packId);
                if (enterEmojiGroup == null) {
                    // 被清除了 需要重新请求网络数据
                    if (emojiDetails != null && !emojiDetails.isEmpty()) {
                        // Clearing keeps the same list instance, which onNext then appends the
                        // network emojis to.
                        emojiDetails.clear();
                    }
                    getDetailByNet(packId);
                } else {
                    //  是否下载标志位
                    mView.updateData(enterEmojiGroup, emojiDetails, 1);
                    mView.dismissLoadingDialog();
                }
            }
        }
    }


    /**
     * 根据表情包id拉取表情包详情
     */
    private void getDetailByNet(String packId) {
        TNPFaceDetailInputForm faceDetailInputForm = new TNPFaceDetailInputForm();
        // packId must be numeric, since Long.parseLong throws NumberFormatException on the calling
        // thread otherwise.
        faceDetailInputForm.setFaceBagId(Long.parseLong(packId));
        faceDetailInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the view calls below are made there.
        mModel.getFaceBagDetail(faceDetailInputForm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TNPFaceDetailOutputForm>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the view receives a null group and list with state 2.
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.updateData(null, null, 2);
                }
            }

            @Override
            public void onNext(TNPFaceDetailOutputForm result) {
                if (mView != null && result != null) {
                    List<FaceDetail> faceResultList = result.getFaceResultList();
                    if (faceResultList != null && !faceResultList.isEmpty()) {
                        // Sorts ascending by sequence so display order matches the server's order,
                        // e.g. sequences 3, 1, 2 become 1, 2, 3; direct comparison avoids the
                        // overflow a subtraction could cause.
                        Collections.sort(faceResultList, new Comparator<FaceDetail>() {
                            @Override
                            public int compare(FaceDetail detail1, FaceDetail detail2) {
                                return detail1.getSequence() > detail2.getSequence() ? 1 : detail1.getSequence() < detail2.getSequence() ? -1 : 0;
                            }
                        });
                        // When the result list is null or empty this step is skipped, so
                        // enterEmojiGroup keeps its earlier value, null after loadData's miss.
                        enterEmojiGroup = FaceBeanUtils.faceDetail2EmojiGroup(result);
                        for (FaceDetail faceDetail : faceResultList) {
                            EmojiDetail emojiDetail = FaceBeanUtils.faceDetail2EmojiDetail(faceDetail);
                            // Entries the converter returns as null are dropped, so the list can
                            // be shorter than the server's.
                            if (emojiDetail != null)
                                emojiDetails.add(emojiDetail);
                        }
                    }
                    // A null model means the presenter was destroyed; updateData is then skipped.
                    if (mModel != null)
                        mView.updateData(enterEmojiGroup, emojiDetails, mModel.isFaceDownloaded(packId) ? 1 : 2);
                    mView.dismissLoadingDialog();
                }
            }
        });
    }


    @Override
    public void openFacePreview(View view, MotionEvent motionEvent, int position) {
        int popBgPosition = 10002;
        // Guards only a null list or a null entry; position must still lie within the list, or get
        // throws IndexOutOfBoundsException.
        if (emojiDetails == null || emojiDetails.get(position) == null)
            return;
        EmojiDetail detail = emojiDetails.get(position);

        // A press shows the preview; release, cancel or an outside touch hides it. Movement keeps
        // it open, and any other action hides it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mView.showFacePreview(view, popBgPosition, detail.getPackId(), detail.getEmojiIcon(), detail.getEmojiIconUrl(), detail.getEmojiGif(), detail.getEmojiGifUrl());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                mView.dismissFacePreview();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            default:
                mView.dismissFacePreview();
                break;
        }

    }

    @Override
    public void downLoadEmoji(final String packId, final String zipUrl) {
        // Missing inputs are reported as a failed download, and the failure message resets the
        // view's download state.
        if (TextUtils.isEmpty(zipUrl) || TextUtils.isEmpty(packId)) {
            ToonLog.log_e(TAG, "zipUrl or packId is null");
            if (mView != null) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                Message msg = new Message();
                msg.what = NOTICE_DOWN_EMJOI_FAIL;
                if (detailHandler != null)
                    detailHandler.sendMessage(msg);
            }
            return;
        }
        //每次点击下载都清空原emoji文件夹
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId);
                if (file.exists())
                    FileUtils.deleteAllFilesSafely(file);

                downLoadFaceBagWithZipCancelAllowed(packId,zipUrl);
            }
        });

    }

    /**
     * 允许取消的zip下载
     *
     * @param packId
     * @param zipUrl
     */
    private void downLoadFaceBagWithZipCancelAllowed(final String packId, String zipUrl) {
        // A second cleanup, under EmojiConstants' path joined with a separator, before the
        // transfer starts.
        File file = new File(EmojiConstants.EMOJI_DETAIL_UP_ZIP_PATH + File.separator + packId);
        if (file.exists())
            FileUtils.deleteAllFiles(file);
        if (mModel != null)
            mModel.downLoadFaceBagWithZipCancelAllowed(packId,zipUrl, new FileTransferCallback() {
                @Override
                public void onFinish(int referenceId, String data) {
                    super.onFinish(referenceId, data);
                    reportDownLoadSuccess(packId, new ToonModelListener<Object>() {
                        @Override
                        public void onSuccess(MetaBean meta, Object result) {
                            try {
                                if (mModel != null) {
                                    //解压文件
                                    String upZipUrl = EmojiConstants.EMOJI_DETAIL_UP_ZIP_PATH + File.separator
                                            + (ToonMetaData.TOON_DOMAIN.contains(".") ? ToonMetaData.TOON_DOMAIN
                                            .substring(0, ToonMetaData.TOON_DOMAIN.length() - 1) : ToonMetaData.TOON_DOMAIN) + ToonMetaData.TOON_APP_TYPE + packId;
                                    // Any exception from unzipping or the store writes below
                                    // reaches the outer catch and is reported as a failure.
                                    FaceZIPUtils.upZipFile(mModel.getStorePathByFaceId(packId), upZipUrl);
                                    if (emojiDetails != null && mModel != null) {
                                        // The group is upserted, the pack's old details are
                                        // deleted, and then the current list is inserted, so
                                        // re-downloading a pack does not leave stale or duplicate
                                        // emoji rows.
                                        mModel.addOrUpdateEmojiGroup(enterEmojiGroup);
                                        mModel.deleteEmojiDetailByPakId(packId);
                                        mModel.addOrUpdateEmojiDetail(emojiDetails);
                                        sendEmojiBroadCastReceiver();
                                        EmojiUtils.getInstance().updateRecommend();
                                    }

                                    //删除zip文件
                                    try {
                                        // A failed zip delete is only logged and does not stop the
                                        // completion message.
                                        mModel.getStorePathByFaceId(packId).delete();
                                    } catch (Exception e) {
                                        ToonLog.log_e(TAG, "face  zip file delete failed");
                                    }
                                    // The result goes through the handler so the view is updated
                                    // on the handler's thread rather than the callback's.
                                    Message msg = new Message();
                                    msg.what = NOTICEDOWNCOMPLETE;
                                    if (detailHandler != null)
                                        detailHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                ToonLog.log_e(TAG, "face un zip failed");
                                if (mView != null) {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                                    Message msg = new Message();
                                    msg.what = NOTICE_DOWN_EMJOI_FAIL;
                                    if (detailHandler != null)
                                        detailHandler.sendMessage(msg);
                                }
                            }

                        }

                        @Override
                        public void onFail(int errorCode) {
                            if (mView != null) {
                                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                                Message msg = new Message();
                                msg.what = NOTICE_DOWN_EMJOI_FAIL;
                                if (detailHandler != null)
                                    detailHandler.sendMessage(msg);
                            }
                        }
                    });
                }

                @Override
                public void onFail(int referenceId) {
                    super.onFail(referenceId);
                    if (mView != null) {
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                        Message msg = new Message();
                        msg.what = NOTICE_DOWN_EMJOI_FAIL;
                        if (detailHandler != null)
                            detailHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onProgress(int referenceId, long current, long total) {
                    super.onProgress(referenceId, current, total);
                    Message msg = new Message();
                    msg.what = NOTICEUPDATEPROGRESS;
                    // arg1 carries total and arg2 current; the int casts truncate sizes beyond the
                    // int range.
                    msg.arg1 = (int) total;
                    msg.arg2 = (int) current;
                    if (detailHandler != null)
                        detailHandler.sendMessage(msg);
                }
            });
    }


    /**
     * 上报服务器 下载表情包成功
     *
     * @param packId 表情包id
     */
    private void reportDownLoadSuccess(String packId, ToonModelListener<Object> listener) {
        TNPDownLoadFaceBagInputForm tnpDownLoadFaceBagInputForm = new TNPDownLoadFaceBagInputForm();
        tnpDownLoadFaceBagInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        tnpDownLoadFaceBagInputForm.setFaceBagId(packId);
        // The report is sent with the isDownloadZip flag set to "0".
        tnpDownLoadFaceBagInputForm.setIsDownloadZip(String.valueOf(0));
        // With a null model or listener no report is made, and the listener never fires, so
        // neither a completion nor a failure message follows.
        if (mModel != null && listener != null)
            mModel.downLoadFaceBag(tnpDownLoadFaceBagInputForm, listener);
    }

    @Override
    public void cancelDownLoad(String storeId, String storePath) {
        // Delegates to the model; the model alone decides what happens to the transfer and its
        // file.
        if (mModel != null)
            mModel.cancelDownLoad(storeId, storePath);
    }

    /**
     * Announces the new pack with argument 1; if the announcement throws, a failure message is
     * posted.
     */
    private void sendEmojiBroadCastReceiver() {
        try {
            DownloadEmojiUtil downloadEmojiUtil = new DownloadEmojiUtil();
            downloadEmojiUtil.sendEmojiBroadCastReceiver(1);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = NOTICE_DOWN_EMJOI_FAIL;
            if (detailHandler != null)
                detailHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroyPresenter() {

        // Later callbacks find null handler, view and model fields and skip their work; messages
        // already queued are still filtered by the handler's weak reference.
        if (emojiDetails != null) {
            emojiDetails.clear();
            emojiDetails = null;
        }
        detailHandler = null;
        mView = null;
        mModel = null;
    }


    /**
     * 显示下载进度与下载结果
     */
    private static class DetailHandler extends Handler {
        /**
         * The weak reference lets queued messages arrive after the view is gone without keeping it
         * in memory.
         */
        private WeakReference<FaceDetailContract.View> reference;

        private DetailHandler(FaceDetailContract.View activity) {
            reference = new WeakReference<FaceDetailContract.View>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages for a view that has been collected are dropped.
            if (reference != null && reference.get() != null) {
                switch (msg.what) {
                    case NOTICEUPDATEPROGRESS:

                        // setProgressBar takes total first, then current, matching the argument
                        // order set in onProgress.
                        reference.get().setProgressBar(msg.arg1, msg.arg2);

                        break;
                    case NOTICEDOWNCOMPLETE:

                        // Completion passes the already-downloaded text; failure below passes the
                        // plain download text instead.
                        reference.get().completeDownLoad(AppContextUtils.getAppContext().getString(R.string.face_already_download));

                        break;
                    case NOTICE_DOWN_EMJOI_FAIL:

                        reference.get().completeDownLoad(AppContextUtils.getAppContext().getString(R.string.face_download));
                        break;
                    default:
                        break;
                }

            }
        }
    }

}
