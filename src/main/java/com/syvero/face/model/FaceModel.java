/*
 * Implements the sticker pack model over three stores. Downloaded pack groups and their sticker
 * lists are kept in SharedPreferences under keys made of a prefix plus the pack id. The face
 * service is reached through ToonServiceRxWrapper: pack details come back as an Observable the
 * caller subscribes to, and the download report goes to a listener on the main thread. Zip files
 * are fetched and cancelled through SysCloudManager at paths under FaceConfig's folder. A pack
 * counts as downloaded once its group is kept, so the group must be stored for isFaceDownloaded to
 * report it.
 */
package com.syvero.face.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.face.bean.TNPDownLoadFaceBagInputForm;
import com.syvero.face.bean.TNPFaceDetailInputForm;
import com.syvero.face.bean.TNPFaceDetailOutputForm;
import com.syvero.face.configs.FaceConfig;
import com.syvero.face.contract.FaceDetailContract;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sticker packs: the downloaded packs and their stickers kept in the user's preferences (by pack
 * id), the face service (domain key api.face.example: pack details, download report) and the
 * pack zips fetched through the Toon cloud.
 */
public class FaceModel implements FaceDetailContract.Model {

    public static final String DOMAIN = "api.face.example";
    public static final String URL_GET_FACE_BAG_DETAIL = "/user/getFaceBagDetail";
    public static final String URL_DOWNLOAD_FACE_BAG = "/user/downLoadFaceBag";

    /**
     * The pack id is appended to these prefixes, so group 42 and its stickers live under
     * face_group_42 and face_details_42.
     */
    private static final String KEY_GROUP = "face_group_";
    private static final String KEY_DETAILS = "face_details_";

    /**
     * Created eagerly at class load; FaceShopProvider and callers share this one instance, which
     * holds no fields of its own.
     */
    private static final FaceModel sInstance = new FaceModel();

    public static FaceModel getInstance() {
        return sInstance;
    }

    /**
     * @param isShow not read: a kept pack is shown
     */
    @Override
    public EmojiGroup queryEmojiGroupByPackIdAndIsShow(String packId, short isShow) {
        return SharedPreferencesUtil.getInstance().getObject(KEY_GROUP + packId, EmojiGroup.class);
    }

    /**
     * @return the downloaded packs
     */
    public List<EmojiGroup> queryAllEmojiGroup() {
        // Reads through SharedPreferencesUtil with the group prefix alone, with no pack id
        // appended.
        return SharedPreferencesUtil.getInstance().getObjects(KEY_GROUP, EmojiGroup.class);
    }

    @Override
    public List<EmojiDetail> queryEmojiDetailByPackId(String packId) {
        // Stickers are stored as a JSON string rather than as an object, so they are fetched as
        // text and parsed here.
        String json = SharedPreferencesUtil.getInstance().getObject(KEY_DETAILS + packId, String.class);
        // The TypeToken keeps the element type that erasure would drop; without it Gson would
        // build maps instead of EmojiDetail objects.
        List<EmojiDetail> details = json == null ? null
                : new Gson().<List<EmojiDetail>>fromJson(json, new TypeToken<List<EmojiDetail>>() {
                }.getType());
        // Never returns null, so a pack with nothing stored yields an empty list.
        return details == null ? new ArrayList<EmojiDetail>() : details;
    }

    @Override
    public Observable<TNPFaceDetailOutputForm> getFaceBagDetail(TNPFaceDetailInputForm inputForm) {
        // No scheduler is set, so the request runs on whatever thread the caller subscribes on.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN, URL_GET_FACE_BAG_DETAIL, inputForm)
                .map(new Func1<Pair<MetaBean, Object>, TNPFaceDetailOutputForm>() {
                    @Override
                    public TNPFaceDetailOutputForm call(Pair<MetaBean, Object> answer) {
                        // A missing meta or a non-zero code becomes an RxError (code -1 when meta
                        // is missing), which reaches the subscriber's onError instead of a result.
                        if (answer.first == null || answer.first.getCode() != 0) {
                            throw RxError.create(1, answer.first == null ? -1 : answer.first.getCode());
                        }
                        // The body is turned back into text and parsed; a null body gives the text
                        // "null", which Gson parses to a null result.
                        return new Gson().fromJson(String.valueOf(answer.second), TNPFaceDetailOutputForm.class);
                    }
                });
    }

    @Override
    public boolean isFaceDownloaded(String packId) {
        // A pack counts as downloaded exactly when its group record is kept; the 0 passed for
        // isShow is not read.
        return queryEmojiGroupByPackIdAndIsShow(packId, (short) 0) != null;
    }

    @Override
    public void downLoadFaceBagWithZipCancelAllowed(String packId, String zipUrl, FileTransferCallback callback) {
        File zip = getStorePathByFaceId(packId);
        // Creates the emoji folder before the transfer writes into it; when the folder already
        // exists, mkdirs does nothing.
        zip.getParentFile().mkdirs();
        SysCloudManager.getInstance().downloadToonFile(zipUrl, zip, callback);
    }

    /**
     * @return where the pack's zip is downloaded to
     */
    @Override
    public File getStorePathByFaceId(String packId) {
        // For example, pack "42" maps to <files>/emoji/42.zip, the same file cancelDownLoad later
        // locates.
        return new File(FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId + ".zip");
    }

    @Override
    public void addOrUpdateEmojiGroup(EmojiGroup group) {
        // A null group is ignored without error.
        if (group != null) {
            SharedPreferencesUtil.getInstance().setObject(KEY_GROUP + group.getPackId(), group);
        }
    }

    @Override
    public void deleteEmojiDetailByPakId(String packId) {
        // Stores null under the pack's sticker key, after which queryEmojiDetailByPackId returns
        // an empty list for that pack.
        SharedPreferencesUtil.getInstance().setObject(KEY_DETAILS + packId, null);
    }

    @Override
    public void addOrUpdateEmojiDetail(List<EmojiDetail> details) {
        // Nothing is written for a null or empty list, so an earlier stored list stays in place.
        if (details == null || details.isEmpty()) {
            return;
        }
        // The key comes from the first sticker's pack id, so a list mixing packs is stored whole
        // under that one pack.
        String packId = details.get(0).getPackId();
        List<EmojiDetail> kept = new ArrayList<>(details);
        SharedPreferencesUtil.getInstance().setObject(KEY_DETAILS + packId, new Gson().toJson(kept));
    }

    @Override
    public void downLoadFaceBag(TNPDownLoadFaceBagInputForm inputForm, final ToonModelListener<Object> listener) {
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // listener may touch views.
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, URL_DOWNLOAD_FACE_BAG, inputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error reports -1, the same code as a missing
                        // meta.
                        listener.onFail(-1);
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> answer) {
                        // Only code 0 with a meta present counts as success; the listener gets the
                        // meta and the raw body.
                        if (answer.first != null && answer.first.getCode() == 0) {
                            listener.onSuccess(answer.first, answer.second);
                        } else {
                            listener.onFail(answer.first == null ? -1 : answer.first.getCode());
                        }
                    }
                });
    }

    @Override
    public void cancelDownLoad(String storeId, String storePath) {
        // Looks up the transfer's reference id from the id and path pair, then cancels that
        // transfer.
        SysCloudManager.getInstance().cancel(SysCloudManager.getInstance().getDownloadReferenceId(storeId, storePath));
    }
}
