/*
 * Loads the device's video files into a chooser list and toggles each file's selection.
 * getVideoFiles asks the model for MP4, 3GPP and QuickTime videos off the main thread and hands
 * the list to the view. chooseVideo flips a file's status, stores its picture size, enforces a
 * size cap and a nine-file cap, then refreshes the row and posts the bean on RxBus.
 * onDestroyPresenter cancels a pending query and drops the view and model.
 */
package com.syvero.toon.message.chat.presenter;

import com.syvero.picture.gallery.Utils.VideoUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatVideoFileContact;
import com.syvero.toon.message.chat.model.ChatVideoFileModel;
import com.syvero.toon.message.chat.view.ChatChooseFileActivity;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatVideoFilePresenter implements ChatVideoFileContact.Presenter {

    private ChatVideoFileContact.View mView;

    private ChatVideoFileContact.Model mModel;

    private Subscription mSubscription;


    public ChatVideoFilePresenter(ChatVideoFileContact.View view){
        this.mView = view;
        this.mModel = new ChatVideoFileModel();
    }

    @Override
    public void getVideoFiles() {
        if (mView != null) {
            // The query runs on the IO scheduler and results arrive on the main thread; errors and
            // completion are ignored, so a failed query leaves the list as it was.
            mSubscription = mModel.getVideoFiles(mView.getContext(), "video/mp4", "video/3gpp", "video/quicktime")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<MessageFileBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<MessageFileBean> fileInfos) {
                            // The view may have been cleared by onDestroyPresenter before the
                            // result arrives.
                            if (mView != null) {
                                mView.showVideoFiles(fileInfos);
                            }
                        }
                    });

        }
    }

    @Override
    public void chooseVideo(MessageFileBean fileInfo, int position) {
        if (fileInfo != null) {
            // 先判断选择的状态
            boolean isChoose;
            // A null or -2 status counts as unselected, so this tap selects; any other value means
            // the tap deselects by resetting the status to -2.
            if (fileInfo.getStatus() == null || fileInfo.getStatus().intValue() == -2)
                isChoose = true;
            else
                isChoose = false;

            if (isChoose) {
                // 接受文件
                setVideoInfo(fileInfo);
                // Dimensions are read before the limits are checked, so a refused file still gets
                // them. 698351616 is 666 × 1024 × 1024 bytes, and a file of exactly that size or
                // larger is refused.
                if (fileInfo.getSize() != null && fileInfo.getSize() >= 698351616L) {
                    ToastUtil.showTextViewPrompt("单文件传送上限为666M!");
                    return;
                } else {
                    // mView's context must be a ChatChooseFileActivity; with nine files already
                    // chosen a tenth is refused, and both refusals return before the status, the
                    // row or the RxBus post change.
                    List<MessageFileBean> chooseFiles = ((ChatChooseFileActivity) mView.getContext()).getChooseFiles();
                    if (chooseFiles != null && chooseFiles.size() >= 9) {
                        ToastUtil.showTextViewPrompt("最多只能传送9个文件!");
                        return;
                    }
                }
                fileInfo.setStatus(2);
            } else {
                // 取消接受
                fileInfo.setStatus(-2);
            }

            mView.refreshItem(fileInfo, position);

            // 发送更新的Rxbus
            RxBus.getInstance().send(fileInfo);
        }
    }

    /**
     * Opens a decoder only to fill info, then frees it. The larger of the first two values becomes
     * the height when info[2] is 90 or 270 and the width otherwise; e.g. {1920, 1080, 90} stores
     * 1080 wide by 1920 high, while {1080, 1920, 0} stores 1920 by 1080.
     */
    private void setVideoInfo(MessageFileBean bean){
        int[] info = new int[4];
        int decoder = VideoUtils.createDecoder(bean.getLocalPath(), info);
        VideoUtils.destroyDecoder(decoder);
        int w = info[0] > info[1] ? info[0] : info[1];
        int h = info[0] < info[1] ? info[0] : info[1];
        if (info[2] == 90 || info[2] == 270) {
            bean.setVideoPicWidth(h);
            bean.setVideoPicHeight(w);
        } else {
            bean.setVideoPicWidth(w);
            bean.setVideoPicHeight(h);
        }
    }


    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mModel = null;
    }
}
