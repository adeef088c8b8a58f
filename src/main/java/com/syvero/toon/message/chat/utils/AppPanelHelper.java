/*
 * Uses one shared instance to open an input-panel app's sfUrl. MessageModel first tries the url as
 * a toon protocol under my feed id, and only when that returns false is the same url opened in the
 * common web page.
 */
package com.syvero.toon.message.chat.utils;

import android.app.Activity;

import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

/**
 * Opens an app of the chat input panel for the chat.
 */
public class AppPanelHelper {
    private static final AppPanelHelper sInstance = new AppPanelHelper();

    public static AppPanelHelper getInstance() {
        return sInstance;
    }

    /**
     * Opens the app's page (sfUrl: a toon:// protocol, else a web page) as my card in this chat.
     */
    public void openInputPanelApp(Activity activity, TNPGetListRegisterAppOutput app, String myFeedId, String talker) {
        // A missing app or url opens nothing and tells the caller nothing.
        if (app == null || app.getSfUrl() == null) {
            return;
        }
        if (!MessageModel.getInstance().openToonProtocal(activity, myFeedId, app.getSfUrl())) {
            MessageModel.getInstance().openCommonWebActivity(activity, app.getSfUrl(), null, -1);
        }
    }
}
