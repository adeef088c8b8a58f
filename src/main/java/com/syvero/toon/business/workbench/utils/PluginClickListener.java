/*
 * Handles clicks on a card page's app grid. initParams must be called first; until then mActivity
 * is null and every click is ignored. A click maps its position to an entry of mPlugins.
 * handleClick then either opens the app library for the special add entry, or fills an OpenAppInfo
 * according to the entry's type and sends it to the appProvider app display route. Entries of any
 * other type do nothing.
 */
package com.syvero.toon.business.workbench.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.solbeto.router.AndroidRouter;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens what a card page's app entry stands for: the "add" entry opens the app library of the
 * card, a toon app or registered app opens in the app host, a local plugin opens its page.
 */
public class PluginClickListener implements AdapterView.OnItemClickListener {

    private static final String TAG = PluginClickListener.class.getSimpleName();

    /**
     * All these fields are set together by initParams and read on each click; they describe the
     * card page being shown.
     */
    protected Activity mActivity;
    protected List<?> mPlugins;
    protected String mPluginType;
    protected String mAspect;
    protected String mVisitFeedId;
    protected String mBeVisitFeedId;
    protected String mOrgFeedId;

    /**
     * @param pluginType    the card type of the page ("1" personal, "2" company, "3" staff)
     * @param aspect        how the card is seen ("3": its owner)
     * @param orgFeedId     the company of a staff card
     */
    public void initParams(Activity activity, List<?> plugins, String pluginType, String aspect, String visitFeedId,
                           String beVisitFeedId, String orgFeedId) {
        mActivity = activity;
        mPlugins = plugins;
        mPluginType = pluginType;
        mAspect = aspect;
        mVisitFeedId = visitFeedId;
        mBeVisitFeedId = beVisitFeedId;
        mOrgFeedId = orgFeedId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list are ignored instead of throwing.
        if (mPlugins != null && position >= 0 && position < mPlugins.size()) {
            handleClick(mPlugins.get(position));
        }
    }

    public void handleClick(Object plugin) {
        if (mActivity == null || plugin == null) {
            return;
        }
        // The add entry is a registered app whose id equals WorkBenchConfig.APP_ADD_ID;
        // longValue() makes the comparison by value.
        if (plugin instanceof TNPGetListRegisterAppOutput
                && ((TNPGetListRegisterAppOutput) plugin).getAppId() == WorkBenchConfig.APP_ADD_ID.longValue()) {
            Map<String, Object> params = new HashMap<>();
            params.put("activity", mActivity);
            // Here feedId is the visited card and cardFeedId the visiting one, the reverse of
            // OpenAppInfo.feedId below. The request code is always 0.
            params.put("feedId", mBeVisitFeedId);
            params.put("cardFeedId", mVisitFeedId);
            params.put("comId", mOrgFeedId);
            params.put("requestCode", 0);
            AndroidRouter.open("toon", "appProvider", "/openPluginAppLibraryActivity", params).call();
            return;
        }
        // The visit fields are the same for every entry type; only appId, title, url, namespace or
        // registerApp differ.
        OpenAppInfo info = new OpenAppInfo();
        info.feedId = mVisitFeedId;
        info.beVisitFeedId = mBeVisitFeedId;
        info.aspect = mAspect;
        info.companyId = mOrgFeedId;
        if (plugin instanceof TNPGetListRegisterAppOutput) {
            TNPGetListRegisterAppOutput app = (TNPGetListRegisterAppOutput) plugin;
            // A registered app travels as itself in registerApp and sets no url.
            info.appId = String.valueOf(app.getAppId());
            info.registerApp = app;
            info.title = app.getSfTitle();
        } else if (plugin instanceof TNPToonAppOutput) {
            TNPToonAppOutput app = (TNPToonAppOutput) plugin;
            // A null id stays null instead of becoming the string "null", which is what
            // String.valueOf would give.
            info.appId = app.getAppId() == null ? null : String.valueOf(app.getAppId());
            info.url = app.getAppUrl();
            info.title = app.getAppName();
        } else if (plugin instanceof LocalPluginOrAppBean) {
            LocalPluginOrAppBean local = (LocalPluginOrAppBean) plugin;
            // A local entry without a namespace has no page to open, so the click is logged and
            // ends here.
            if (local.getNamespace() == null) {
                ToonLog.log_i(TAG, "local plugin without a page: " + local.getTitle());
                return;
            }
            info.appId = String.valueOf(local.getAppId());
            info.appNamespace = local.getNamespace();
            info.url = local.getUri();
            info.title = local.getTitle();
        } else {
            // An entry of any other type is ignored.
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("activity", mActivity);
        params.put("info", info);
        // No failure handler is given here, unlike the routers' call, so a failed route is not
        // logged.
        AndroidRouter.open("toon", "appProvider", "/openAppDisplay", params).call();
    }
}
