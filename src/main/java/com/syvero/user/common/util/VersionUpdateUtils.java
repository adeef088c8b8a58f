/*
 * Runs one version check per call. It builds the query from the platform and this app's version
 * code, sends it as a GET through the shared Rx wrapper on an IO thread, and handles the answer on
 * the main thread. A successful answer is parsed as JSON, and the prompt is built from the version
 * name, notes and download address only when the answer flags a newer version. Errors and empty or
 * failed answers are dropped silently, so a failed check shows nothing.
 */
package com.syvero.user.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.view.VersionTipDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.user.R;

/**
 * Asks the app-config service for the newest published version of this platform
 * (/user/getOnlineVersion: versionName, description, downloadUrl, hasNewVersion "1" when it is
 * newer than the versionCode sent) and then shows the update prompt, whose update button opens the
 * download address.
 */
public class VersionUpdateUtils {

    private static final String DOMAIN = "api.appconfig.syvero.com";
    private static final String URL_GET_ONLINE_VERSION = "/user/getOnlineVersion";

    public void checkVersion(final Activity activity) {
        Map<String, String> input = new HashMap<>();
        input.put("platform", "android");
        try {
            // If reading the version code throws, "0" is sent instead, so the request still goes
            // out.
            input.put("versionCode", SysUtils.getVersionCode(activity));
        } catch (Exception e) {
            input.put("versionCode", "0");
        }
        ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN, URL_GET_ONLINE_VERSION, input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Request failures are ignored, so the user sees neither a prompt nor an
                    // error.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> pair) {
                        // Returns early when the meta is missing or its code is not 0, when there
                        // is no data, or when the activity is finishing, because a dialog must not
                        // be attached to an activity that is going away.
                        if (pair.first == null || pair.first.getCode() != 0 || pair.second == null
                                || activity.isFinishing()) {
                            return;
                        }
                        JsonElement data = new JsonParser().parse(pair.second.toString());
                        // Only the exact string "1" shows the prompt; a missing field, null or any
                        // other value does not.
                        if (data.isJsonObject() && "1".equals(text(data.getAsJsonObject(), "hasNewVersion"))) {
                            JsonObject online = data.getAsJsonObject();
                            showUpdate(activity, text(online, "versionName"), text(online, "description"),
                                    text(online, "downloadUrl"));
                        }
                    }
                });
    }

    private static String text(JsonObject object, String key) {
        // Returns null for a missing or JSON-null key, otherwise the value as a string; for
        // example, a numeric 5 gives "5".
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private void showUpdate(final Activity activity, String version, String description, final String url) {
        // The version is shown with a "V" prefix, so versionName "3.2" gives "V3.2". The left
        // button gets the localized cancel text.
        new VersionTipDialog(activity, 0, null, null, null, "V" + version, description,
                activity.getString(R.string.cancel), null, new VersionTipDialog.DialogClickBtnListener() {
            @Override
            public void clickLeft() {
                // the prompt closes itself
            }

            @Override
            public void clickRight() {
                // A null or empty download address leaves the button doing nothing, rather than
                // launching a view intent with no address.
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }).show();
    }
}
