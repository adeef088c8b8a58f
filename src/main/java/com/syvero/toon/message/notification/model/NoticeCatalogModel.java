/*
 * Reads the catalogue of notice apps from NoticeCatalogDBMgr and refreshes it from the network.
 * obtainAppInfoList sends the locally stored "app_list_info" version. On a successful reply it
 * saves the returned version and applies the app list. Deleted apps are removed from both the app
 * info table and recent notices. Other apps first update their recent-notice avatar and title,
 * then are written to the app info table in one batch.
 */
package com.syvero.toon.message.notification.model;

import android.text.TextUtils;

import com.syvero.db.model.VersionDBManager;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.bean.TNPNotificationAppList;
import com.syvero.toon.message.notification.contract.NoticeCatalogContract;
import com.syvero.toon.message.notification.dao.NoticeCatalogDBMgr;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;
import com.syvero.toon.message.notification.utils.TNPNotificationService;
import com.solbeto.router.VPromise;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

public class NoticeCatalogModel implements NoticeCatalogContract.Model {

    // 获取应用内通知入口个数
    @Override
    public long getAppCount() {
        return NoticeCatalogDBMgr.getInstance().getAppCount();
    }

    /**
     * 是否开启消息自动回复
     */
    @Override
    public boolean isAutoReplyBySessionId(String sessionId) {
        boolean isAutoReply = false;
        if (!TextUtils.isEmpty(sessionId)) {
            // Only a chat flag of exactly 1 counts as auto-reply; any other value, or an empty
            // sessionId, gives false.
            int chatFlag = NoticeCatalogDBMgr.getInstance().getChatFlagBySessionId(sessionId);
            if (chatFlag == 1) isAutoReply = true;
        }
        return isAutoReply;
    }

    /**
     * 根据应用feedId获取最新appInfo
     */
    @Override
    public TNPNotificationAppInfo getAppInfo(String feedId) {

        TNPNotificationAppInfo appInfo = null;
        if (!TextUtils.isEmpty(feedId)) {
            appInfo = NoticeCatalogDBMgr.getInstance().getAppInfo(feedId);
        }
        return appInfo;
    }

    /**
     * 获取自定义列表数据
     */
    @Override
    public List<Integer> getCatalogIds() {
        return NoticeCatalogDBMgr.getInstance().getCatalogIds();
    }

    @Override
    public int getBtnNumberBySessionId(String sessionId) {
        // Returns 0 for an empty sessionId without querying.
        if (TextUtils.isEmpty(sessionId)) {
            return 0;
        }
        int number = NoticeCatalogDBMgr.getInstance().getBtnNumberBySessionId(sessionId);

        return number;
    }


    @Override
    public List<TNPNotificationAppInfo> getAppInfoList() {
        return NoticeCatalogDBMgr.getInstance().getAppInfoList();
    }

    @Override
    public void obtainAppInfoList(String url, final VPromise promise) {
        TNPNotificationAppList anAppInfo = new TNPNotificationAppList();
        // The stored version goes with the request, presumably so the server can reply relative to
        // the version already saved locally.
        anAppInfo.setVersion(VersionDBManager.getInstance().getVersion("app_list_info"));
        TNPNotificationService.obtainAppListInfo(anAppInfo, new ToonCallback<TNPNotificationAppList>() {
            @Override
            public void onSuccess(MetaBean meta, TNPNotificationAppList data) {
                // The version and list are applied only when meta is present with code 0 and data
                // is not null. The promise is still resolved in every onSuccess call, so callers
                // cannot tell an applied list from a non-zero code.
                if (meta != null && meta.getCode() == 0 && data != null) {
                    String version = data.getVersion();
                    // A blank version from the server is stored as "0".
                    VersionDBManager.getInstance().replace("app_list_info",
                            TextUtils.isEmpty(version) ? "0" : version);
                    List<TNPNotificationAppInfo> list = data.getNoticeInfos();
                    if (list != null) {
                        addOrUpdateNoticeAppInfo(list);
                    }
                }
                if (promise != null) {
                    promise.resolve(null);
                }
            }

            @Override
            public void onFail(int errorCode) {
                IMLog.log_i("AppInfoList", "get AppInfoList is failed!");
                if (promise != null) {
                    // Failure rejects with a plain Exception that carries no message or error
                    // code; the code is only known inside this callback.
                    promise.reject(new Exception());
                }
            }
        });
    }


    private void addOrUpdateNoticeAppInfo(List<TNPNotificationAppInfo> anNoticeList) {
        if (anNoticeList == null || anNoticeList.size() == 0) {
            return;
        }
        int dataSize = anNoticeList.size();
        List<TNPNotificationAppInfo> noticeAddList = new ArrayList<>();
        for (int i = 0; i < dataSize; i++) {
            TNPNotificationAppInfo appInfo = anNoticeList.get(i);
            // Null entries are skipped rather than failing the whole batch.
            if (appInfo == null) {
                continue;
            }
            if (appInfo.getIsDelete() == 1) {//已删除
                //1.appinfo表中的删除
                NoticeCatalogDBMgr.getInstance().deleteAppInfo(null, appInfo.getAppId());
                //2. 最近通知中移除该会话
                RecentNoticeDBMgr.getmInstance().removeNoticeBySessionId(appInfo.getAppId());
            } else {
                //先更新最近通知的头像和标题，其余数据最后统一写入appinfo表
                RecentNoticeDBMgr.getmInstance().updateAvatarIdForRecentNotice(appInfo.getAppId(), appInfo.getAppTitle(),
                        appInfo.getAppLittleIcon(), appInfo.getAppTitlePinyin());
                // Kept apps are collected and written in one call after the loop. If every entry
                // is deleted or null, addOrUpdateAppInfo still runs, with an empty list.
                noticeAddList.add(appInfo);
            }
        }
        NoticeCatalogDBMgr.getInstance().addOrUpdateAppInfo(noticeAddList);
    }

}
