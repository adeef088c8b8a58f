/*
 * Collects the address book entry points that other modules call. Screens are opened by explicit
 * class name with extras. Data reads and writes each create a fresh AddressBookModel,
 * AddressBookOperationUtil or UserModel. Actions reach the device's contacts app and the card
 * exchange. updateAddressBookData is the sync path: it copies the device's contacts into the
 * table, asks the server which numbers signed up, then posts a RefreshRedPointEvent. Most methods
 * block on the database or the network on the caller's thread, so callers choose the thread;
 * showImportDialog starts its own.
 */
package com.syvero.addressBook.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import com.syvero.addressBook.R;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.model.UserModel;
import com.syvero.addressBook.mutual.OpenAddressBookAssistant;
import com.syvero.addressBook.util.AddressBookOperationUtil;
import com.syvero.contact.bean.RefreshRedPointEvent;
import com.syvero.contact.router.CardModuleRouter;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.user.TNPUserGetUserIdByMobileOutput;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Provider of the phone address book (host addressBookProvider): the device's contacts, which of
 * them signed up, and the address book screens.
 */
public class AddressBookProvider {

    /**
     * Request code of the phone's contact editor opened to save a friend.
     */
    public static final int REQUEST_SAVE_PHONE = 10006;

    // region screens

    /**
     * Opens the phone address book list.
     *
     * @param type     4 from the contacts home, 0 from a card's friends
     * @param tabIndex 0 while the import hint is pending, else 1
     */
    public void openAddressBookList(Activity activity, String title, int type, int tabIndex, int requestCode) {
        // The screen is named by a class string, so this module needs no compile-time link to it.
        // The result comes back to the activity with requestCode.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.addressBook.view.AddressBookListActivity");
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("tabIndex", tabIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The external address book list screen is not in this build.
     */
    public void openAddressBookListExternalActivity(Activity activity, String title, int requestCode) {
        throw new UnsupportedOperationException("the external address book list screen is not in this build");
    }

    public void openAddressBookInvitation(Activity activity, int type, String backLabel, String content) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.addressBook.view.AddressBookInviteActivity");
        intent.putExtra("type", type);
        intent.putExtra("backLabel", backLabel);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * Opens the detail of a phone contact.
     */
    public void openAddressBookDetail(Activity activity, AddressBookBean bean, String backTitle) {
        new OpenAddressBookAssistant().openAddressBookDetail(activity, bean, backTitle, -1);
    }

    /**
     * Opens the detail of a phone contact shared in a chat (name and number).
     */
    public void openAddressBookDetailFromIm(Activity activity, String name, String phoneNumber) {
        // The bean carries only what the chat shared: the number is both the main number and the
        // sole entry of the phone list.
        AddressBookBean bean = new AddressBookBean();
        bean.setName(name);
        bean.setMobilePhone(phoneNumber);
        List<String> phones = new ArrayList<>();
        phones.add(phoneNumber);
        bean.setPhoneList(phones);
        // When the number is in the local table, its contact id and status are added so the detail
        // screen can show the stored state. Otherwise both stay unset.
        AddressBookBean local = new AddressBookModel().getByPhone(phoneNumber);
        if (local != null) {
            bean.setContactId(local.getContactId());
            bean.setStatus(local.getStatus());
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.addressBook.view.AddressBookDetailFromImActivity");
        intent.putExtra("address_book_detail_data", bean);
        activity.startActivity(intent);
    }

    // endregion

    // region data

    /**
     * Re-reads the device's contacts, looks up the new numbers and those not yet signed up, and
     * updates the contacts tab's red points. Runs on the caller's (background) thread.
     */
    public void updateAddressBookData() {
        AddressBookOperationUtil util = new AddressBookOperationUtil();
        AddressBookModel model = new AddressBookModel();
        // This is read before insertLocalData, which sets the loaded flag to true. Reading it
        // afterwards would always take the else branch.
        boolean loaded = SharedPreferencesUtil.getInstance().isContactsLoaded();
        List<String> newPhones = util.insertLocalData();
        if (!loaded) {
            // first import: what signed up before is not news
            util.updateInstallState(lookUp(newPhones));
            // Those just found signed up are "4" (new, unread). They are turned to "1" and the
            // unread count and number list are reset, so a first import raises no red point.
            List<AddressBookBean> installed = model.getListByStatus("4");
            for (AddressBookBean bean : installed) {
                bean.setStatus("1");
            }
            model.updateStatusByBeans(installed);
            SharedPreferencesUtil.getInstance().setObject("sp_address_book_unread_count", "0");
            SharedPreferencesUtil.getInstance().setObject("address_book_unread_new_phones", new ArrayList<String>());
        } else {
            // Later syncs look up every number still not signed up, including those added just
            // now. Newly signed-up friends therefore turn "4" and count as unread.
            util.updateInstallState(lookUp(model.getNotInstalledPhone(null)));
        }
        // Sent in both branches, after the table and the unread values are written.
        RxBus.getInstance().send(new RefreshRedPointEvent());
    }

    private List<TNPUserGetUserIdByMobileOutput> lookUp(List<String> phones) {
        if (phones == null || phones.isEmpty()) {
            return new ArrayList<>();
        }
        // toBlocking waits for the first emission, so this call holds the thread for the whole
        // request and must stay off the main thread.
        try {
            return new UserModel().getUserIdByMobile("", phones, "0086").toBlocking().first();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public List<String> insertLocalData() {
        return new AddressBookOperationUtil().insertLocalData();
    }

    public boolean isExistAddressBook() {
        return new AddressBookModel().isExist();
    }

    public void updateInstallStatus(List<TNPUserGetUserIdByMobileOutput> outputList) {
        new AddressBookOperationUtil().updateInstallState(outputList);
    }

    /**
     * @param dataList contacts with their new states
     */
    public void updateStatusByPhones(List<AddressBookBean> dataList) {
        new AddressBookModel().updateStatusByBeans(dataList);
    }

    public void setExchangeStatus(String phoneNumber, String feedId) {
        new AddressBookModel().setExchange(phoneNumber, feedId);
    }

    /**
     * @return the name of the phone contact with the number, or null
     */
    public String getNameByNumber(String phoneNumber) {
        AddressBookBean bean = new AddressBookModel().getByPhone(phoneNumber);
        return bean == null ? null : bean.getName();
    }

    public List<AddressBookBean> getDataByStatus(String status) {
        return new AddressBookModel().getListByStatus(status);
    }

    public List<AddressBookBean> getDataBySearch(String searchKey) {
        return new AddressBookModel().search(searchKey);
    }

    /**
     * @return the photo of the device contact, or null
     */
    public Bitmap getAvatar(String contactId) {
        try {
            // The contact id is appended to the contacts URI path to address that contact's photo.
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
            InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(
                    AppContextUtils.getAppContext().getContentResolver(), uri);
            // A contact without a photo gives a null stream and a null result.
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws. Any exception, including one
                // from closing, turns into null.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void setPhotoToImage(String contactId, ImageView image, ToonDisplayImageConfig mOptions) {
        new AddressBookModel().setPhotoToImage(contactId, image, mOptions);
    }

    public Observable<List<TNPUserGetUserIdByMobileOutput>> getUserIdByMobile(String mobile, List<String> mobileList,
                                                                             String teleCode) {
        return new UserModel().getUserIdByMobile(mobile, mobileList, teleCode);
    }

    public Observable<List<AddressBookBean>> searchAllPhoneFriendsRxJava(final String key) {
        // fromCallable defers the query until subscription and runs it on the subscriber's thread,
        // since no scheduler is applied here.
        return Observable.fromCallable(new java.util.concurrent.Callable<List<AddressBookBean>>() {
            @Override
            public List<AddressBookBean> call() {
                return new AddressBookModel().search(key);
            }
        });
    }

    public Observable<List<AddressBookBean>> getPhoneAllFriendsRxJava() {
        return Observable.fromCallable(new java.util.concurrent.Callable<List<AddressBookBean>>() {
            @Override
            public List<AddressBookBean> call() {
                // A null status is the same query insertLocalData uses to build its map of known
                // rows.
                return new AddressBookModel().getListByStatus(null);
            }
        });
    }

    // endregion

    // region actions

    /**
     * Opens the phone's contact editor with the friend's name and number; its result comes back
     * with {@link #REQUEST_SAVE_PHONE}.
     */
    public void saveAddressBook(Activity activity, View parentView, AddressBookBean bean) {
        // ACTION_INSERT on the contacts URI opens the editor for a new contact.
        openSystemContact(activity, new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI), bean);
    }

    public void openSystemContact(Activity activity, Intent intent, AddressBookBean bean) {
        // A null bean opens the editor with empty fields.
        if (bean != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, bean.getName());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, bean.getMobilePhone());
        }
        activity.startActivityForResult(intent, REQUEST_SAVE_PHONE);
    }

    /**
     * Starts the card exchange with the phone contact.
     */
    public void exchangeFriend(final Activity activity, String contactId, String phoneNumber) {
        // getInfoForCardExchange does its work when subscribed. No scheduler is applied, so the
        // query runs on the calling thread before this method returns.
        new AddressBookOperationUtil().getInfoForCardExchange(contactId).subscribe(new Action1<RelationOfCardBean>() {
            @Override
            public void call(RelationOfCardBean bean) {
                // A null bean, meaning the model returned no contact, opens nothing.
                if (bean != null) {
                    new CardModuleRouter().openRelationOfCard(activity, bean);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Asks whether to import the phone's contacts; yes imports them (on a background thread),
     * no keeps the import hint on the contacts tab.
     */
    public void showImportDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.address_book_import_hint)
                .setPositiveButton(R.string.address_book_import, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The hint is cleared at once, before the import finishes.
                        SharedPreferencesUtil.getInstance().setContactImportHint(false);
                        // A new thread is used because updateAddressBookData reads the device,
                        // writes the table and blocks on the network lookup.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateAddressBookData();
                            }
                        }).start();
                    }
                })
                .setNegativeButton(R.string.address_book_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the hint so the contacts tab still offers the import. Dismissing
                        // the dialog any other way changes neither flag.
                        SharedPreferencesUtil.getInstance().setContactImportHint(true);
                    }
                })
                .show();
    }

    // endregion
}
