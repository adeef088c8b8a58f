/*
 * Splits the contact detail screen into a view that only shows the contact and a presenter that
 * prepares its data and starts the share, SMS, call and invite actions. The invite starts an
 * activity for a result, which must be passed back through handleActivityResult with the same
 * bean.
 */
package com.syvero.addressBook.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * MVP contract of a phone contact's detail (from the address book, a chat or a web page):
 * share, SMS, call, invite.
 */
public interface AddressBookDetailFromImContract {

    interface View extends IBaseView<Presenter> {

        /**
         * @param defaultHeader the picture shown when the contact has none
         */
        void showPhoneInfoView(AddressBookBean addressBookBean, Bitmap defaultHeader);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Completes what the view needs for the bean, then hands it over through
         * showPhoneInfoView.
         */
        void getShowData(AddressBookBean bean);

        void handleInviteEvent(android.view.View view, AddressBookBean bean);

        void handleActivityResult(int requestCode, int resultCode, Intent data, AddressBookBean bean);

        void shareToFriend(Activity activity, AddressBookBean bean);

        void sendMsg(Activity activity, AddressBookBean bean);

        void callTelephone(Activity activity, AddressBookBean bean);
    }
}
