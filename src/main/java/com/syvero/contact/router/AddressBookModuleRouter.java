/*
 * Opens screens of the phone-contacts module through the router. Each method packs its arguments
 * into a map under fixed keys and calls AndroidRouter.open with the toon scheme, the
 * addressBookProvider host and a path. Keys and paths are plain strings, so they must match what
 * the provider reads; nothing checks them at compile time. A routing failure is only logged under
 * TAG, and the caller is not told.
 */
package com.syvero.contact.router;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.bean.AddressBookBean;

import java.util.HashMap;

/**
 * Description : 手机通讯录模块 (addressBookProvider)
 */
public class AddressBookModuleRouter {

    /**
     * Tags the failure logs of all three calls.
     */
    private static final String TAG = AddressBookModuleRouter.class.getSimpleName();
    /**
     * Every open below addresses the provider through these two strings.
     */
    public static final String scheme = "toon";
    public static final String host = "addressBookProvider";

    public void openAddressBookList(Activity activity, String title, int type, int tabIndex, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", title);
        params.put("type", type);
        params.put("tabIndex", tabIndex);
        params.put("requestCode", requestCode);
        // Reject runs when the route cannot be opened; the error is logged with the path, and no
        // screen opens and no result reaches the activity.
        AndroidRouter.open(scheme, host, "/openAddressBookList", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openAddressBookList failed: " + e);
            }
        });
    }

    /**
     * Opens the phone's contact editor for the contact (result request code 10006).
     */
    public void saveAddressBook(Activity activity, View parentView, AddressBookBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("parentView", parentView);
        params.put("bean", bean);
        // The anchor view and the contact travel under the keys parentView and bean.
        AndroidRouter.open(scheme, host, "/saveAddressBook", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/saveAddressBook failed: " + e);
            }
        });
    }

    /**
     * Opens the phone's contact editor with the intent given (result request code 10006).
     */
    public void openSystemContact(Activity activity, Intent intent, AddressBookBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("intent", intent);
        params.put("bean", bean);
        // The prepared intent is handed over as a map value, not started here.
        AndroidRouter.open(scheme, host, "/openSystemContact", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openSystemContact failed: " + e);
            }
        });
    }
}
