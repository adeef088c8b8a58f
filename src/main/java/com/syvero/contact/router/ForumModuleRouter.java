/*
 * Opens forum screens and fetches the forums of a card through the forum provider. getForumInfo
 * wraps the provider's promise in a new CPromise. Its call runs the inner route and converts each
 * of the forum module's beans into the contact module's MyForumBean before resolving. Callers
 * therefore only ever receive the contact module's type.
 */
package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.solvotec.logger.log.ToonLog;
import com.syvero.contact.bean.MyForumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 社区模块 (forumProvider)
 */
public class ForumModuleRouter {

    private static final String TAG = ForumModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "forumProvider";

    public void openContactForumActivity(Activity activity, String feedId, int source, int type, String title, int requestCode) {
        // Every argument is forwarded under a key equal to its parameter name; failures are only
        // logged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("source", source);
        params.put("type", type);
        params.put("title", title);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openContactForumActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openContactForumActivity failed: " + e);
            }
        });
    }

    /**
     * The forums of my card feedId; resolves with a List of {@link MyForumBean}.
     */
    public CPromise getForumInfo(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The inner route is opened once, here and outside call, and is reused each time the outer
        // promise is called.
        final CPromise route = AndroidRouter.open(scheme, host, "/getForumInfo", params);
        // The outer promise is built with the same scheme, host, path and params as the inner
        // route.
        return new CPromise(scheme, host, "/getForumInfo", params, null) {
            @Override
            public void call(final Resolve resolve, Reject reject) {
                // The outer promise's reject is handed straight to the inner route, so failures
                // pass through without conversion or logging.
                route.call(new Resolve<List<com.syvero.forum.bean.MyForumBean>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void call(List<com.syvero.forum.bean.MyForumBean> forums) {
                        List<MyForumBean> list = new ArrayList<>();
                        // A null list resolves as an empty list, not null.
                        if (forums != null) {
                            for (com.syvero.forum.bean.MyForumBean forum : forums) {
                                MyForumBean bean = new MyForumBean();
                                // The same source forum fills both the feed field and the
                                // forum-bean field, and its title and group name are copied out as
                                // well.
                                bean.setTNPFeed(forum);
                                bean.setMyForumBean(forum);
                                bean.setTitle(forum.getTitle());
                                bean.setGroupName(forum.getGroupName());
                                list.add(bean);
                            }
                        }
                        resolve.call(list);
                    }
                }, reject);
            }
        };
    }
}
