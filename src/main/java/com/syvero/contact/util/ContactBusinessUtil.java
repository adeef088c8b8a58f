/*
 * Holds contact jobs that span screens. showContactUnReadCount posts a RefreshIndicatorEvent on
 * the RxBus. updateAllColleagueFeed posts to the contact service, replaces the local colleague
 * table with the answer and sets the colleague-loaded flag. updateAllColleagueGroup emits the
 * organisation group relations unchanged. savePhone reads the raw contact with the highest id from
 * the phone's contacts provider, attaches a photo and emits its name and number. savePhone's work,
 * and the colleague table write, run only when their Observables emit to a subscriber.
 */
package com.syvero.contact.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.contact.model.ColleagueNetworkModel;
import com.syvero.contact.model.ContactColleagueDBModel;
import com.syvero.contact.model.ContactNetworkModel;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The contact module's jobs that span screens: the tab badge, the colleague sync and saving a
 * friend to the phone's contacts.
 */
public class ContactBusinessUtil {

    /**
     * This path is under ContactNetworkModel.DOMAIN. It is package-private, so other classes in
     * this package can use it.
     */
    static final String PATH_COLLEAGUES = "/user/contact/getColleagueFeed";

    /**
     * Shows the count on the contacts tab (function type 2) of the main screen.
     */
    public void showContactUnReadCount(int unReadCount) {
        // The event is sent synchronously on each call; a count of 0 is sent like any other.
        RefreshIndicatorEvent event = new RefreshIndicatorEvent();
        event.setCornerCount(unReadCount);
        event.setType("1");
        event.setFunctionType(2);
        RxBus.getInstance().send(event);
    }

    /**
     * Loads the colleagues of all my staff cards from the contact service into the colleague
     * table, and marks them loaded (SP isColleagueDataLoad).
     */
    public Observable<Object> updateAllColleagueFeed() {
        // An empty Object is posted as the JSON body.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(ContactNetworkModel.DOMAIN, PATH_COLLEAGUES, new Object())
                .map(new Func1<Pair<MetaBean, Object>, Object>() {
                    @Override
                    public Object call(Pair<MetaBean, Object> pair) {
                        // A missing meta or a non-zero code aborts the map by throwing RxError,
                        // which Rx delivers as onError, and the table is left untouched. The error
                        // carries the code, or -1 when meta is absent.
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        // The data is turned into a string and parsed again as a list of
                        // TNPStaffCardItem.
                        List<TNPStaffCardItem> list = new Gson().fromJson(String.valueOf(pair.second),
                                new TypeToken<List<TNPStaffCardItem>>() {
                                }.getType());
                        ContactColleagueDBModel model = new ContactColleagueDBModel();
                        // The table is cleared before the add, so colleagues the service no longer
                        // returns disappear.
                        model.clear();
                        model.addOrUpdate(list);
                        // The flag is set only after the table is written, so a reader that sees
                        // true finds the data already in place.
                        SharedPreferencesUtil.getInstance().setIsColleagueDataLoad(true);
                        return list;
                    }
                });
    }

    /**
     * Loads who is in which department of my companies into colleague_group_relation.
     */
    public Observable<Object> updateAllColleagueGroup() {
        // The map returns its input unchanged, so the Observable emits exactly what
        // getOrgGroupRelationList emits, typed as Object.
        return new ColleagueNetworkModel().getOrgGroupRelationList().map(new Func1<Object, Object>() {
            @Override
            public Object call(Object relations) {
                return relations;
            }
        });
    }

    /**
     * After the phone's contact editor saved a friend: gives the contact saved last the card's
     * photo.
     *
     * @return the contact saved, or an RxError when there is none
     */
    public Observable<AddressBookBean> savePhone(final byte[] photoByte, final String feedId) {
        return Observable.create(new Observable.OnSubscribe<AddressBookBean>() {
            @Override
            public void call(Subscriber<? super AddressBookBean> subscriber) {
                ContentResolver resolver = AppContextUtils.getAppContext().getContentResolver();
                // Sorting raw contacts by _ID descending puts the highest id first, and the code
                // takes that one as the contact just saved.
                Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID},
                        null, null, ContactsContract.RawContacts._ID + " DESC");
                // -1 marks "not found" and stays so when the cursor is null or empty.
                long rawId = -1;
                long contactId = -1;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            rawId = cursor.getLong(0);
                            contactId = cursor.getLong(1);
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading a column throws.
                        cursor.close();
                    }
                }
                // With no raw contact the subscriber gets onError and neither onNext nor
                // onCompleted.
                if (rawId < 0) {
                    subscriber.onError(RxError.create(-1, -1));
                    return;
                }
                // A null photo skips the insert, and the contact is still read and emitted.
                if (photoByte != null) {
                    ContentValues values = new ContentValues();
                    // The photo becomes a new Data row of the Photo mimetype tied to the raw id.
                    // The insert's result is not checked.
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photoByte);
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
                AddressBookBean bean = new AddressBookBean();
                // contactId is the aggregate contact's id, while the raw id is used for the Data
                // queries.
                bean.setContactId(String.valueOf(contactId));
                Cursor data = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
                        ContactsContract.Data.RAW_CONTACT_ID + " = ?", new String[]{String.valueOf(rawId)}, null);
                if (data != null) {
                    try {
                        // Each Data row is matched by its mimetype: the name row sets name, and a
                        // phone row sets mobilePhone. With several phone rows, the last one read
                        // wins.
                        while (data.moveToNext()) {
                            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(data.getString(0))) {
                                bean.setName(data.getString(1));
                            } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(data.getString(0))) {
                                bean.setMobilePhone(data.getString(1));
                            }
                        }
                    } finally {
                        data.close();
                    }
                }
                // The bean is emitted once and the stream completes; fields with no matching row
                // stay unset.
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        });
    }
}
