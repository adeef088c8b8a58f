/*
 * Starts the contact detail activity by class name, with the contact in the intent, for a result.
 */
package com.syvero.addressBook.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.bean.AddressBookBean;

/**
 * Opens the address book screens.
 */
public class OpenAddressBookAssistant {

    /**
     * The detail of a phone contact: call, SMS, share, invite.
     */
    public void openAddressBookDetail(Activity activity, AddressBookBean bean, String backTitle, int requestCode) {
        Intent intent = new Intent();
        // The activity is named by a string, so renaming that class breaks this call only at run
        // time.
        intent.setClassName(activity, "com.syvero.addressBook.view.AddressBookDetailFromImActivity");
        intent.putExtra("address_book_detail_data", bean);
        intent.putExtra("backTitle", backTitle);
        // The result comes back to onActivityResult of activity with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
