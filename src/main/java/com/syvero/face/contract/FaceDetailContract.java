/*
 * Splits the sticker pack detail screen into a view, a presenter and a model. The presenter loads
 * a pack, asks the model for the locally kept group and stickers or the service's details, and
 * pushes them to the view with a downloaded state. It drives the download through the model's zip
 * transfer, relays progress to setProgressBar, and stores the pack as a group and its stickers.
 * The model's cancelDownLoad stops a running transfer.
 */
package com.syvero.face.contract;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.face.bean.TNPDownLoadFaceBagInputForm;
import com.syvero.face.bean.TNPFaceDetailInputForm;
import com.syvero.face.bean.TNPFaceDetailOutputForm;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * A sticker pack's detail screen: the pack's stickers (kept ones, else the face service's), a
 * sticker's preview while pressed, and downloading the pack.
 */
public interface FaceDetailContract {

    interface View extends IBaseExtraView<Presenter> {

        Context getContext();

        void showNoDataView(int imageId, String text, int width, int height);

        /**
         * @param state 1 downloaded, 2 not yet
         */
        void updateData(EmojiGroup group, List<EmojiDetail> details, int state);

        /**
         * Receives both a local name and an address for the still and the animated image, so the
         * preview can use whichever is available.
         */
        void showFacePreview(android.view.View anchor, int position, String packId, String icon, String iconUrl, String gif,
                             String gifUrl);

        void dismissFacePreview();

        /**
         * Called repeatedly with the total and the amount done so far while the zip downloads.
         */
        void setProgressBar(int total, int current);

        void completeDownLoad(String text);
    }

    interface Presenter extends IBasePresenter {

        void loadData(String packId);

        void openFacePreview(android.view.View view, MotionEvent motionEvent, int position);

        void downLoadEmoji(String packId, String zipUrl);

        void cancelDownLoad(String storeId, String storePath);
    }

    /**
     * Local storage of downloaded packs and stickers, plus the remote calls for details, the zip
     * transfer and the download report.
     */
    interface Model {

        /**
         * Returns null when the pack has not been kept, which isFaceDownloaded relies on.
         */
        EmojiGroup queryEmojiGroupByPackIdAndIsShow(String packId, short isShow);

        List<EmojiDetail> queryEmojiDetailByPackId(String packId);

        Observable<TNPFaceDetailOutputForm> getFaceBagDetail(TNPFaceDetailInputForm inputForm);

        boolean isFaceDownloaded(String packId);

        /**
         * Writes the zip to the file that getStorePathByFaceId gives and reports progress and the
         * result through the callback.
         */
        void downLoadFaceBagWithZipCancelAllowed(String packId, String zipUrl, FileTransferCallback callback);

        File getStorePathByFaceId(String packId);

        void addOrUpdateEmojiGroup(EmojiGroup group);

        void deleteEmojiDetailByPakId(String packId);

        /**
         * All the stickers given are stored under one pack, the first sticker's.
         */
        void addOrUpdateEmojiDetail(List<EmojiDetail> details);

        void downLoadFaceBag(TNPDownLoadFaceBagInputForm inputForm, ToonModelListener<Object> listener);

        /**
         * storeId and storePath together identify the transfer; FaceShopProvider passes the zip
         * URL and the zip file's path.
         */
        void cancelDownLoad(String storeId, String storePath);
    }
}
