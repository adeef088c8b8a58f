/*
 * Keeps the latest share info in a process-wide singleton. saveShareInfo parses the page's JSON
 * into title, desc and url and posts an event. doShare later builds a plain-text ACTION_SEND
 * chooser from those fields and posts another event. doShare reads whatever the last successful
 * save stored; before any such save the fields are null.
 */
package com.syvero.toongine.nativeapi.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.utils.event.bean.Key;

import org.json.JSONObject;

import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

/**
 * What an app shares (page.setShareInfo: {title, desc, url, imgUrl}) and the share itself: the
 * system's send chooser with the title, text and link. Setting the info shows the title bar's
 * share button (event 400); sharing reports event 302.
 */
public class ShareUtil {

    private static final ShareUtil sInstance = new ShareUtil();

    /**
     * The three fields are replaced together, and only when the data passes the title-or-url
     * check; a rejected call keeps the previous share info.
     */
    private String mTitle;

    private String mDesc;

    private String mUrl;

    public static ShareUtil getInstance() {
        return sInstance;
    }

    /**
     * @return whether the data is share info (a JSON object with a title or url)
     */
    public boolean saveShareInfo(Activity activity, String dataFromJS) {
        try {
            JSONObject object = new JSONObject(dataFromJS);
            // optString gives "" for a missing key, so a missing title and an empty title are
            // treated the same.
            String title = object.optString("title");
            String url = object.optString("url");
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
                return false;
            }
            mTitle = title;
            mDesc = object.optString("desc");
            mUrl = url;
            GlobalEventBus.post(new GlobalBean(Key.SHARE_ICON_CHANGE, new Value(0, "msg-success", null)));
            return true;
        } catch (Exception e) {
            // Data that cannot be parsed returns false and leaves the stored info as it was.
            return false;
        }
    }

    public void doShare(ToongineActivity activity) {
        // The text is desc, then url on its own line: desc "Hi" and url "u" give "Hi\nu". Either
        // one alone is used without a newline, and both empty give "".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mDesc)) {
            text.append(mDesc);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(mUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The title is also used as the chooser's heading.
        activity.startActivity(Intent.createChooser(intent, mTitle));
        // Posted right after the chooser starts, whether or not the user finishes the share; the
        // event carries the shared url.
        GlobalEventBus.post(new GlobalBean(Key.SHARE_OPEN, new Value(0, "msg-success", mUrl)));
    }
}
