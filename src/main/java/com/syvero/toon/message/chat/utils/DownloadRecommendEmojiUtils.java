/*
 * Tracks which emoji packs are downloading and turns download callbacks into Handler messages that
 * carry the progress bar to update. downloadEmojiDetail adds a pack id to a shared list, and its
 * callbacks and cancelDownloadEmoji take it out again; progress is only reported while the id is
 * still listed. A separate path builds the recommended-emoji list from shop data or from a cached
 * copy in SharedPreferences, removes packs that are already downloaded, saves the result under a
 * per-user key and asks the handler to refresh. getRecommendEmojiList fetches the recommendation
 * data but only logs the outcome.
 */
package com.syvero.toon.message.chat.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.view.TextProgressBar;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.syvero.toon.message.moudle.bean.TNPFaceRecommendListOutputForm;
import com.syvero.toon.message.moudle.bean.TNPFaceShopOutputForm;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadRecommendEmojiUtils {

    // 更新下载进度
    public static final int NOTIC_DOWN_EMOJI_PROGRESS = 1;
    // 下载失败
    public static final int NOTICE_DOWN_EMJOI_FAIL = 2;
    // 主动取消下载
    public static final int NOTICE_DOWN_EMJOI_CANCEL = 3;
    // 刷新标签表情
    public static final int REFRESH_EMOJI = 4;

    private static final String TAG = DownloadRecommendEmojiUtils.class.getSimpleName();

    /**
     * Pack ids with a download in flight; the same id can appear more than once, and each remove
     * takes out only one occurrence.
     */
    private List<String> mIsDownloadingPackIds = new ArrayList<>();

    public void clearDownloadingPackIdList(){
        if(mIsDownloadingPackIds != null){
            mIsDownloadingPackIds.clear();
        }
    }

    /**
     * True only while an id added by downloadEmojiDetail has not yet been removed by a callback, a
     * cancel or clearDownloadingPackIdList.
     */
    public boolean isEmojiDownloading(String packId){
        if(mIsDownloadingPackIds != null && mIsDownloadingPackIds.contains(packId)){
            return true;
        }else{
            return false;
        }
    }

    public void downloadEmojiDetail(final TextProgressBar progressBar, final String packId, String zipUrl, final Handler handler) {
        // Empty ids or URLs start nothing and send no message, so the caller's progress bar gets
        // no fail or cancel notice.
        if (TextUtils.isEmpty(packId) || TextUtils.isEmpty(zipUrl)) {
            return;
        }

        // Added before the request starts so that the first progress callback already passes the
        // contains check below.
        mIsDownloadingPackIds.add(packId);

        MessageModel.getInstance().downLoadFaceBagWithZipCancelAllowed(packId, zipUrl, new SimpleDownloadCallback() {
            @Override
            public void postDownloadProgress(long totalSize, long currentSize) {
                // Once cancelDownloadEmoji or clearDownloadingPackIdList removes the id, late
                // progress callbacks are dropped and the bar stops moving.
                if (handler != null && mIsDownloadingPackIds.contains(packId)) {
                    Message msg = Message.obtain();
                    msg.what = NOTIC_DOWN_EMOJI_PROGRESS;
                    msg.obj = progressBar;
                    // The handler reads arg1 as the total size and arg2 as the bytes received so
                    // far, e.g. 2048 and 512 for a quarter done.
                    msg.arg1 = (int) totalSize;
                    msg.arg2 = (int) currentSize;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void postFail(File file, int errorCode) {
                mIsDownloadingPackIds.remove(packId);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = NOTICE_DOWN_EMJOI_FAIL;
                    msg.obj = progressBar;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void postSuccess(File localFile) {
                mIsDownloadingPackIds.remove(packId);
                if (handler != null) {
                    Message message = Message.obtain();
                    // No progress bar goes with success; obj "-1" is the same value
                    // rebuildShopFaceToTagEmoji sets as the tag pack id.
                    message.obj = "-1";
                    message.what = DownloadRecommendEmojiUtils.REFRESH_EMOJI;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void postCancel(File file) {
                mIsDownloadingPackIds.remove(packId);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = NOTICE_DOWN_EMJOI_CANCEL;
                    msg.obj = progressBar;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void cancelDownloadEmoji(final TextProgressBar progressBar, final String packId, String zipUrl, final Handler handler) {
        // Logs -1 when the pack is not being tracked.
        IMLog.log_i(TAG, "cancel download:" + mIsDownloadingPackIds.indexOf(packId));
        if(mIsDownloadingPackIds.contains(packId) && mIsDownloadingPackIds.indexOf(packId) >= 0){
            // Removes by index, so only the first occurrence of a duplicated id goes.
            mIsDownloadingPackIds.remove(mIsDownloadingPackIds.indexOf(packId));
        }
        // The model is asked to cancel even when the id was not tracked, and the handler is used
        // without a null check, so callers must pass one.
        MessageModel.getInstance().cancelDownLoad(packId, zipUrl);
        Message message = Message.obtain();
        message.obj = progressBar;
        message.what = NOTICE_DOWN_EMJOI_CANCEL;
        handler.sendMessage(message);
    }

    public void getRecommendEmojiList(){
        // Only the outcome is logged; the returned list is neither stored nor passed on.
        MessageModel.getInstance().getRecommendFaceBagList(new Resolve<List<TNPFaceShopOutputForm>>() {
            @Override
            public void call(List<TNPFaceShopOutputForm> data) {
                //处理推荐表情成功
                IMLog.log_i(TAG, "getRecommendEmoji Success！");
            }

        }, new Reject() {
            @Override
            public void call(Exception e) {
                //处理推荐表情失败
                IMLog.log_i(TAG, "getRecommendEmoji.Exception:" + e.getMessage());
            }
        });
    }

    /**
     * 重新整合查询到的表情包数据
     */
    private void rebuildRecommendFaceResult(final String packId, final TNPFaceRecommendListOutputForm data,
                                            final Handler handler){
        MessageModel.getInstance().queryAllEmojiGroup(new Resolve<List<EmojiGroup>>() {
            @Override
            public void call(List<EmojiGroup> downloadedList) {
                List<EmojiItem> faceList = null;
                String userId = SharedPreferencesUtil.getInstance().getUserId();
                // Fresh non-empty data is converted and cached in full; with none, the last cached
                // full list is read back instead.
                if(data != null && data.getData() != null && data.getData().size() > 0) {
                    faceList = rebuildShopFaceToTagEmoji(data.getData());
                    SharedPreferencesUtil.getInstance().setObject("recommend_total_face" + userId, new Gson().toJson(faceList));
                }else{
                    String str = SharedPreferencesUtil.getInstance().getObject("recommend_total_face" + userId, String.class);
                    try{
                        // A parse failure is only logged and leaves faceList null, so the filter
                        // below is skipped.
                        faceList = new Gson().fromJson(str, new TypeToken<List<EmojiItem>>() {
                        }.getType());
                    }catch (Exception e){
                        IMLog.log_e(TAG, "rebuildRecommendFaceResult.Exception:"+e.getMessage());
                    }

                }
                if(downloadedList != null && faceList != null) {
                    for (EmojiGroup group : downloadedList) {
                        // Runs backwards so removing index i does not shift items not yet checked;
                        // with [A, B, A] and group A, indexes 2 then 0 go and [B] is left.
                        for (int i = faceList.size() -1; i >=0; i--) {
                            EmojiItem itemEmoji = faceList.get(i);
                            if (itemEmoji != null && TextUtils.equals(itemEmoji.getEmojiPackId(), group.getPackId())) {
                                faceList.remove(i);
                            }
                        }
                    }
                }
                // The filtered list goes under its own key; a null list is stored as the JSON text
                // "null".
                SharedPreferencesUtil.getInstance().setObject("recommend_face_bage" + userId, new Gson().toJson(faceList));
                if (handler != null) {
                    Message message = Message.obtain();
                    message.obj = "-1";
                    message.what = DownloadRecommendEmojiUtils.REFRESH_EMOJI;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 数据加工：将推荐的表情商店数据转换为表情项
     */
    private List<EmojiItem> rebuildShopFaceToTagEmoji(List<TNPFaceShopOutputForm> result) {
        // Null input yields null, not an empty list.
        if (result == null) {
            return null;
        }
        List<EmojiItem> tnpMessageEmojies = new ArrayList<>();
        for (TNPFaceShopOutputForm bean : result) {
            // An item is kept only when its status is not 1 and its recommend flag is 1; every
            // other entry is dropped.
            if (bean != null &&  bean.getStatus() != 1 && bean.getRecommend() == 1) {
                EmojiItem tnpMessageEmojie = new EmojiItem();
                tnpMessageEmojie.setEmojiIconUrl(bean.getPicUrl());
                tnpMessageEmojie.setEmojiIcon(bean.getPicUrl());
                tnpMessageEmojie.setEmojiDesc(bean.getName());
                tnpMessageEmojie.setEmojiPackId(bean.getFaceBagId());
                //标签包ID固定设置为-1
                tnpMessageEmojie.setTagPackId("-1");
                tnpMessageEmojie.setZipId(bean.getZipId());
                tnpMessageEmojie.setZipUrl(bean.getZipUrl());
                tnpMessageEmojies.add(tnpMessageEmojie);
            }
        }
        return tnpMessageEmojies;
    }
}
