/*
 * Packs each request into a map of named parameters and fires it as a one-way call to
 * addressBookProvider through the base class. Nothing is returned, and a failed route is only
 * logged. The map keys are what the provider reads, so they must stay as written.
 */
package com.syvero.toon.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvero.toon.bean.AddressBookBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' routes to the phone's address book (addressBookProvider): saving a card's
 * phone there.
 */
public class AddressBookModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "addressBookProvider";

    /**
     * Offers to save the card's phone (a new contact or into an existing one), shown over
     * parentView.
     */
    public void saveAddressBook(Context context, View parentView, AddressBookBean bean) {
        Map<String, Object> params = new HashMap<>();
        // Any Context the caller gives goes under the key activity, whether or not it is an
        // Activity.
        params.put("activity", context);
        params.put("parentView", parentView);
        params.put("bean", bean);
        call(host, "/saveAddressBook", params);
    }

    /**
     * Puts the card's phone into the system contact chosen (the intent the contact picker gave).
     */
    public void openSystemContact(Activity activity, Intent intent, AddressBookBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("intent", intent);
        params.put("bean", bean);
        call(host, "/openSystemContact", params);
    }
}
