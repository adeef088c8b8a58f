/*
 * Adds nothing to AddressBookDetailPresenter; it only gives those entry points their own presenter
 * type.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * The contact detail opened from a chat or a web page: the same jobs as from the address book.
 */
public class AddressBookDetailFromImPresenter extends AddressBookDetailPresenter {

    /**
     * v has to implement AddressBookDetailFromImContract.View, since the parent constructor casts
     * it.
     */
    public AddressBookDetailFromImPresenter(IBaseView v) {
        super(v);
    }
}
