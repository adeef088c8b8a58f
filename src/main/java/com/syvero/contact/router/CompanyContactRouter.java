/*
 * Bridges the contacts code to the company contact provider for its colleague, customer and
 * partner screens. Three private helpers share the work. log builds a Reject that tags failures
 * with host and path. open fires a screen route with context and feedId. ask reads a yes/no answer
 * synchronously. The public methods only choose the path.
 */
package com.syvero.contact.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 公司通讯录模块 (companyContactProvider): colleagues, customers and partners
 */
public class CompanyContactRouter {

    private static final String TAG = CompanyContactRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "companyContactProvider";

    /**
     * Builds a new Reject for each call, capturing path so the log line names the route that
     * failed.
     */
    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    private void open(String path, Context context, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("feedId", feedId);
        AndroidRouter.open(scheme, host, path, params).call(log(path));
    }

    private boolean ask(String path, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object value = AndroidRouter.open(scheme, host, path, params).getValue(log(path));
        // Only a Boolean true counts, and everything else reads as false: null, a logged failure
        // or any other type. For example, a route answering the Integer 1 hides the list.
        return value instanceof Boolean && (Boolean) value;
    }

    public void openColleagueList(Context context, String feedId) {
        open("/openColleagueList", context, feedId);
    }

    public void openCustomerList(Context context, String feedId) {
        open("/openCustomerList", context, feedId);
    }

    public void openCooperativeList(Context context, String feedId) {
        open("/openCooperativeList", context, feedId);
    }

    public boolean isShowCustomerList(String feedId) {
        return ask("/isShowCustomerList", feedId);
    }

    public boolean isShowCooperativeList(String feedId) {
        return ask("/isShowCooperativeList", feedId);
    }

    public void updateAllColleagueFeed() {
        // Uses the open overload without params, so no map is sent.
        AndroidRouter.open(scheme, host, "/updateAllColleagueFeed").call(log("/updateAllColleagueFeed"));
    }
}
