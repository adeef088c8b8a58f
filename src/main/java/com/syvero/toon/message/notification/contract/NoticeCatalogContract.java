/*
 * Declares only a Model: counts and lookups of notice-sending apps by id or session, plus
 * obtainAppInfoList, which reports through a VPromise instead of returning the list.
 */
package com.syvero.toon.message.notification.contract;

import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.solbeto.router.VPromise;

import java.util.List;

/**
 * The apps that send notices and their catalogs.
 */
public interface NoticeCatalogContract {

    interface Model {
        long getAppCount();

        boolean isAutoReplyBySessionId(String sessionId);

        TNPNotificationAppInfo getAppInfo(String feedId);

        List<Integer> getCatalogIds();

        int getBtnNumberBySessionId(String sessionId);

        List<TNPNotificationAppInfo> getAppInfoList();

        void obtainAppInfoList(String url, VPromise promise);
    }
}
