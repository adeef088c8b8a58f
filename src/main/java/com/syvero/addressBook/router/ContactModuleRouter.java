/*
 * Forwards the unread count of the contacts tab to the contact module through AndroidRouter, as
 * path /showContactUnReadCount on scheme toon and host contactProvider.
 */
package com.syvero.addressBook.router;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

/**
 * Description : 好友模块 (contactProvider), for the address book
 */
public class ContactModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "contactProvider";

    /**
     * Shows the count on the contacts tab.
     */
    public void showContactUnReadCount(int unReadCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("unReadCount", unReadCount);
        // The count travels boxed under the key unReadCount.
        AndroidRouter.open(scheme, host, "/showContactUnReadCount", params).call();
    }
}
