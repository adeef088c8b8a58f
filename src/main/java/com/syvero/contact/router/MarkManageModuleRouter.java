/*
 * Opens the label group screens of the mark manage provider: a dialog given a view, the management
 * activity, and a label detail holding the contacts chosen. Each method packs its arguments under
 * the keys the route reads and fires the route. Any failure is logged under TAG with the full
 * route path.
 */
package com.syvero.contact.router;

import android.app.Activity;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.contact.bean.ContactHeadBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 标签分组模块 (markManageProvider)
 */
public class MarkManageModuleRouter {

    private static final String TAG = MarkManageModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "markManageProvider";

    public void openMarkManage(Activity activity, View view) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("view", view);
        // The view is sent alongside the activity, and the route path differs from the method
        // name.
        AndroidRouter.open(scheme, host, "/openMarkManageDialog", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openMarkManageDialog failed: " + e);
            }
        });
    }

    public void openManagerLabel(Activity activity, String currentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("currentId", currentId);
        // openManagerLabel maps to the /openMarkManageActivity route, and currentId is sent
        // unchanged.
        AndroidRouter.open(scheme, host, "/openMarkManageActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openMarkManageActivity failed: " + e);
            }
        });
    }

    /**
     * Opens the label with the people chosen for it.
     */
    public void openLabelUpdate(Activity activity, ArrayList<ContactHeadBean> selectList, String friendTagId, String tagName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The caller's ArrayList itself goes into the params; this method makes no copy.
        params.put("selectList", selectList);
        params.put("friendTagId", friendTagId);
        params.put("tagName", tagName);
        AndroidRouter.open(scheme, host, "/openMarkManageDetail", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openMarkManageDetail failed: " + e);
            }
        });
    }
}
