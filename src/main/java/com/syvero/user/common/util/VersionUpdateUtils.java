package com.syvero.user.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.TNPUserService;
import com.syvero.user.common.view.VersionTipDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.user.R;

/**
 * Asks the user service for the newest published version and, when it is newer than this app,
 * shows the update prompt; its update button opens the download address.
 */
public class VersionUpdateUtils {

    public void checkVersion(final Activity activity) {
        final String current = SysUtils.getVersion(activity);
        Map<String, String> input = new HashMap<>();
        input.put("version", current);
        input.put("platform", "android");
        TNPUserService.getOnlineVersion(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> pair) {
                        if (pair.first == null || pair.first.getCode() != 0 || pair.second == null
                                || activity.isFinishing()) {
                            return;
                        }
                        JsonElement data = new JsonParser().parse(pair.second.toString());
                        if (!data.isJsonObject() || !data.getAsJsonObject().has("version")) {
                            return;
                        }
                        JsonObject online = data.getAsJsonObject();
                        String version = online.get("version").getAsString();
                        if (isNewer(version, current)) {
                            showUpdate(activity, version, text(online, "description"), text(online, "url"),
                                    online.has("forceUpdate") && online.get("forceUpdate").getAsBoolean());
                        }
                    }
                });
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10.0" is newer than "1.9.2").
     */
    public static boolean isNewer(String online, String current) {
        if (TextUtils.isEmpty(online)) {
            return false;
        }
        String[] a = online.split("\\.");
        String[] b = TextUtils.isEmpty(current) ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdate(final Activity activity, String version, String description, final String url,
                            boolean force) {
        VersionTipDialog dialog = new VersionTipDialog(activity, 0, null, null, null, "V" + version, description,
                force ? null : activity.getString(R.string.cancel), null, new VersionTipDialog.DialogClickBtnListener() {
            @Override
            public void clickLeft() {
                // the prompt closes itself
            }

            @Override
            public void clickRight() {
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        dialog.setCancelable(!force);
        dialog.show();
    }
}
