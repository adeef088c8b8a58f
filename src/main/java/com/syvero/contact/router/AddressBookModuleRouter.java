package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 手机通讯录模块 (addressBookProvider)
 */
public class AddressBookModuleRouter {

    private static final String TAG = AddressBookModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "addressBookProvider";

    public void openAddressBookList(Activity activity, String title, int type, int tabIndex, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", title);
        params.put("type", type);
        params.put("tabIndex", tabIndex);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openAddressBookList", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openAddressBookList failed: " + e);
            }
        });
    }
}
