/*
 * A contact that carries a tick for the invite lists, false when created, so every bean loaded
 * from the table starts unticked.
 */
package com.syvero.addressBook.bean;

import com.syvero.toon.bean.AddressBookBean;

/**
 * A phone contact that has not signed up (status "0"), which the invite screens can tick.
 */
public class AddressBookExtendBean extends AddressBookBean {

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
