/*
 * Looks up a phone contact's name through the address-book route, using the scheme and host
 * inherited from the contact module's router.
 */
package com.syvero.relationship.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 手机通讯录模块 (addressBookProvider), for the relationship screens
 */
public class AddressBookModuleRouter extends com.syvero.contact.router.AddressBookModuleRouter {

    /**
     * @return the name of the phone contact with the number, or null
     */
    public String getNameByNumber(String phoneNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        // The value is cast to String, so any other type from the route throws ClassCastException
        // here. A rejected route is only logged, with the host.
        return (String) AndroidRouter.open(scheme, host, "/getNameByNumber", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e("AddressBookModuleRouter", host + "/getNameByNumber failed: " + e);
            }
        });
    }
}
