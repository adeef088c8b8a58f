/*
 * Opens a phone contact's detail through the address book route, passing the calling activity, the
 * contact and the back title. The scheme and host come from the contact module's router, which
 * this class extends.
 */
package com.syvero.companycontact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.bean.AddressBookBean;

import java.util.HashMap;

/**
 * Description : the company contacts' routes into the phone address book (addressBookProvider).
 */
public class AddressBookModuleRouter extends com.syvero.contact.router.AddressBookModuleRouter {

    /**
     * Opens the phone contact's detail (a customer's phone number).
     */
    public void openAddressBookDetail(Activity activity, AddressBookBean bean, String backTitle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        params.put("backTitle", backTitle);
        // A failed route is only logged, so the caller is never told that nothing opened.
        AndroidRouter.open(scheme, host, "/openAddressBookDetail", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(AddressBookModuleRouter.class.getSimpleName(), host + "/openAddressBookDetail failed: " + e);
            }
        });
    }
}
