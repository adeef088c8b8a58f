/*
 * Turns a code into a web page to open, and passes other navigation requests on to the forum and
 * frame routers. openWeb asks GetToonCodeModel for a code. On success it URL-encodes the code,
 * adds it to the given URI as a "code" query parameter and starts CommonWebActivity. The other
 * methods only forward their arguments to OpenForumAssist, ForumModuleRouter or AndroidRouter.
 * mUTF8Code is the only state, and only the success callback writes it.
 */
package com.syvero.toon.webH5.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.code.callback.UserCodeCallback;
import com.syvero.toon.common.code.model.GetToonCodeModel;
import com.syvero.toon.webH5.bean.NotifyCallback;
import com.syvero.toon.webH5.contract.WebSupportContract;
import com.syvero.trends.router.ForumModuleRouter;
import com.solbeto.router.AndroidRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebSupportPresenter implements WebSupportContract.Presenter {

    private final WebSupportContract.View mView;
    /**
     * Starts as an empty string and is overwritten with the encoded code each time a lookup
     * succeeds, before the CODE extra is set.
     */
    private String   mUTF8Code;

    public WebSupportPresenter(WebSupportContract.View view) {
        this.mView = view;
        mUTF8Code = "";
    }

    @Override
    public void onDestroyPresenter() {

    }

    @Override
    public void openWeb(final String uri, final String code) {
        GetToonCodeModel.getInstance().getCodeFromOpenURI(code, new UserCodeCallback() {
            @Override
            public void onSuccess(String code) {
                // The activity is started from the application context rather than an Activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is added further down.
                Intent intent = new Intent(ToonApplication.getInstance().getApplicationContext(), CommonWebActivity.class);
                String loadUrl = null;
                try {
                    mUTF8Code = URLEncoder.encode(code, "UTF-8");
                    if (uri.contains("?")) {
                        loadUrl = uri + "&code=" + URLEncoder.encode(code, "UTF-8");
                    } else {
                        loadUrl = uri + "?code=" + URLEncoder.encode(code, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                intent.putExtra("uri", loadUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "");
                intent.putExtra("CODE", mUTF8Code);
                ToonApplication.getInstance().getApplicationContext().startActivity(intent);
            }

            @Override
            public void onFail(int resultCode) {

            }
        });
    }

    public void openRichDetail(Activity activity, String feedId, String forumId, String contentId) {
        // The IDs are passed in the reverse of this method's parameter order: contentId, then
        // forumId, then feedId.
        OpenForumAssist.openRichDetailActivity(activity,contentId,forumId,feedId,0,1);
    }

    @Override
    public void openInfo(Activity activity, String htmlUrl, NotifyCallback notifyCallback) {
        // notifyCallback must not be null; its group ID is used as the forum ID.
        String forumId = notifyCallback.getGroupId();
        new ForumModuleRouter().toForumMainActivity(activity, htmlUrl, forumId);
    }


    @Override
    public void openMWap(FragmentActivity activity, String beVisterFeedId, String mMyFeedId) {
        // The route reads these map keys. visitFeedId is always sent as an empty string, and the
        // activity itself is passed through the map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", "");// 为空
        params.put("beVisitFeedId", beVisterFeedId);
        params.put("backTitle", "首页");
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
    }
}
