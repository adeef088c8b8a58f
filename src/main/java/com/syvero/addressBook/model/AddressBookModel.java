/*
 * Keeps a local table that mirrors the device contacts with a sign-up state per contact, and
 * answers questions about both. readDevice groups the phone rows of each contact into one bean
 * with its normalized numbers. save writes beans to the table, and query turns rows back into
 * beans, choosing AddressBookExtendBean for every contact not signed up so the invite lists can
 * tick it. Every table access goes through db(), which creates the table first, so no call needs a
 * setup step. getByPhone and setExchange normalize their argument before an exact match, so stored
 * numbers only match when they were normalized too.
 */
package com.syvero.addressBook.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.addressBook.contract.IAddressBookModel;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone address book: the device's contacts (ContactsContract) and the table
 * "address_book" of the user's database, one row a device contact with its first number and its
 * sign-up state.
 */
public class AddressBookModel implements IAddressBookModel {

    /**
     * Table name used by every statement here.
     */
    public static final String TABLE = "address_book";

    /**
     * Order matters: query reads these columns by index, 0 contactId to 6 feedId, and does not
     * read 5 userId.
     */
    private static final String[] COLUMNS = {"contactId", "name", "initial", "mobilePhone", "status", "userId",
            "feedId"};

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call, so the first access to a fresh database
     * already finds the table, at the cost of one extra statement per access. contactId is the
     * primary key, which is what lets save replace a contact's row.
     */
    static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (contactId TEXT PRIMARY KEY, name TEXT, initial TEXT,"
                + " mobilePhone TEXT, status TEXT, userId TEXT, feedId TEXT)");
        return db;
    }

    /**
     * Digits of a number without the country code 86 and separators: "+86 138-0000-1111" gives
     * "13800001111".
     */
    public static String normalize(String phone) {
        // Null becomes "" so callers can test the result with isEmpty instead of checking for
        // null.
        if (phone == null) {
            return "";
        }
        // Removes every non-digit, including "+", spaces and dashes.
        String digits = phone.replaceAll("[^0-9]", "");
        // "0086" is dropped at any length: "008613800001111" gives "13800001111". "86" is dropped
        // only when the digits number 13, 2 for 86 plus 11, so "8612345" stays as it is.
        if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    private static ContentResolver resolver() {
        return AppContextUtils.getAppContext().getContentResolver();
    }

    /**
     * Builds beans from the rows that match where, with args bound to its ? marks; a null args
     * binds nothing. The cursor is closed in finally, so a failing row still releases it.
     */
    List<AddressBookBean> query(String where, String[] args) {
        List<AddressBookBean> list = new ArrayList<>();
        Cursor cursor = db().rawQuery(ContactFriendDBModel.select(TABLE, COLUMNS, where, "initial, name", null),
                args == null ? new String[0] : args);
        try {
            while (cursor.moveToNext()) {
                String status = cursor.getString(4);
                // Status "1", "2" and "4" give a plain bean; any other value, null included, gives
                // an AddressBookExtendBean, in line with the IFNULL(status, '0') tests below that
                // count a null state as "0".
                AddressBookBean bean = "1".equals(status) || "2".equals(status) || "4".equals(status)
                        ? new AddressBookBean() : new AddressBookExtendBean();
                bean.setContactId(cursor.getString(0));
                bean.setName(cursor.getString(1));
                bean.setInitial(cursor.getString(2));
                bean.setMobilePhone(cursor.getString(3));
                bean.setStatus(status);
                // The feedId column goes into avatarId, the reverse of save, which writes avatarId
                // into feedId.
                bean.setAvatarId(cursor.getString(6));
                // hasMobile is derived from the stored number rather than stored itself.
                bean.setHasMobile(!TextUtils.isEmpty(cursor.getString(3)));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return every device contact with a number: contact id, name and its numbers
     */
    public List<AddressBookBean> readDevice() {
        List<AddressBookBean> list = new ArrayList<>();
        // Sorting by CONTACT_ID keeps the phone rows of one contact together, which the grouping
        // below needs: it only compares each row with the previous contact, so unsorted rows would
        // split a contact into several beans.
        Cursor cursor = resolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        // With no cursor from the provider the result is an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            AddressBookBean current = null;
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(0);
                String phone = normalize(cursor.getString(2));
                // Numbers with no digits left are skipped, so a contact whose numbers are all like
                // that gets no bean.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // A new contact id starts a new bean whose first usable number becomes
                // mobilePhone. A contact with "138 0000 1111" and "+86 13800001111" gets one
                // phoneList entry, as both normalize to "13800001111".
                if (current == null || !contactId.equals(current.getContactId())) {
                    current = new AddressBookBean();
                    current.setContactId(contactId);
                    current.setName(cursor.getString(1));
                    current.setMobilePhone(phone);
                    current.setPhoneList(new ArrayList<String>());
                    current.setHasMobile(true);
                    list.add(current);
                }
                if (!current.getPhoneList().contains(phone)) {
                    current.getPhoneList().add(phone);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public boolean isExist() {
        // Reads every device contact to answer a yes-or-no question, so the cost grows with the
        // address book.
        return !readDevice().isEmpty();
    }

    @Override
    public void clear() {
        // Collects the device ids first so each table row is checked against a set instead of
        // reading the device again. Rows are deleted one at a time, not in one transaction.
        Set<String> onDevice = new HashSet<>();
        for (AddressBookBean bean : readDevice()) {
            onDevice.add(bean.getContactId());
        }
        for (AddressBookBean bean : query(null, null)) {
            if (!onDevice.contains(bean.getContactId())) {
                ContactFriendDBModel.delete(db(), TABLE, "contactId = ?", new String[]{bean.getContactId()});
            }
        }
    }

    @Override
    public List<String> getNotInstalledPhone(List<String> phones) {
        List<String> list = new ArrayList<>();
        // IFNULL makes a row with no state count as not signed up. With phones null every such
        // number is returned; otherwise only those equal, as strings, to a stored number.
        for (AddressBookBean bean : query("IFNULL(status, '0') = '0'", null)) {
            if (phones == null || phones.contains(bean.getMobilePhone())) {
                list.add(bean.getMobilePhone());
            }
        }
        return list;
    }

    @Override
    public List<AddressBookBean> getListByStatus(String status) {
        if (status == null) {
            // Null means every row, whatever its state.
            return query(null, null);
        }
        return query("IFNULL(status, '0') = ?", new String[]{status});
    }

    /**
     * @return the contacts whose name or number holds the key
     */
    public List<AddressBookBean> search(String key) {
        // The key is matched anywhere in name, number or initial; a null key becomes "%%", which
        // matches every row whose name, number or initial is not null.
        String like = "%" + (key == null ? "" : key) + "%";
        return query("name LIKE ? OR mobilePhone LIKE ? OR initial LIKE ?", new String[]{like, like, like});
    }

    /**
     * @return the contact with the number, or null
     */
    public AddressBookBean getByPhone(String phone) {
        // Normalizes before the exact match; when several contacts share the number, the first row
        // returned is used.
        List<AddressBookBean> list = query("mobilePhone = ?", new String[]{normalize(phone)});
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void deleteAddressBook(String contactId, boolean deleteFromDevice) {
        // The local row is deleted whether or not the device contact is.
        ContactFriendDBModel.delete(db(), TABLE, "contactId = ?", new String[]{contactId});
        if (deleteFromDevice) {
            // Deletes every raw contact of the contact id, which removes the contact from the
            // phone itself.
            resolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{contactId});
        }
    }

    @Override
    public AddressBookBean getAndroidAddressBook(String contactId) {
        // Reads the whole device list again on each call and compares ids exactly; null when the
        // contact is gone or has no usable number.
        for (AddressBookBean bean : readDevice()) {
            if (bean.getContactId().equals(contactId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Inserts or replaces the contacts' rows (their status, user and card kept as given).
     */
    public void save(List<AddressBookBean> beans, String userIdColumnValue) {
        // One transaction: either all beans are written or, when an insert throws, none, because
        // endTransaction without setTransactionSuccessful rolls back.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (AddressBookBean bean : beans) {
                ContentValues values = new ContentValues();
                values.put("contactId", bean.getContactId());
                values.put("name", bean.getName());
                values.put("initial", bean.getInitial());
                values.put("mobilePhone", bean.getMobilePhone());
                // A bean with no status is stored as "0", not signed up.
                values.put("status", bean.getStatus() == null ? "0" : bean.getStatus());
                // Every bean of one call gets the same userId value.
                values.put("userId", userIdColumnValue);
                values.put("feedId", bean.getAvatarId());
                // INSERT OR REPLACE on the contactId key overwrites the whole row of a known
                // contact, so a bean saved without status resets a signed-up contact to "0" and
                // one without avatarId clears its card.
                ContactFriendDBModel.insert(db, "INSERT OR REPLACE", TABLE, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateStatusByBeans(List<AddressBookBean> beans) {
        // One update per bean, outside any transaction, and without touching userId.
        for (AddressBookBean bean : beans) {
            updateStatus("contactId = ?", bean.getContactId(), bean.getStatus(), null);
        }
    }

    /**
     * Sets the state (and the user, when not null) of the rows matching where.
     */
    public int updateStatus(String where, String arg, String status, String userId) {
        // where must hold exactly one ? since only arg is bound. Returns the number of rows
        // changed, 0 when none match.
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (userId != null) {
            values.put("userId", userId);
        }
        return db().update(TABLE, values, where, new String[]{arg});
    }

    /**
     * Cards exchanged with the contact of the number: state "2" and the card.
     */
    public void setExchange(String phoneNumber, String feedId) {
        ContentValues values = new ContentValues();
        values.put("status", "2");
        values.put("feedId", feedId);
        // Normalizes the number and updates every row holding it; a null feedId clears the stored
        // card.
        db().update(TABLE, values, "mobilePhone = ?", new String[]{normalize(phoneNumber)});
    }

    /**
     * @return the user who signed up with the number of the contact, or null
     */
    public String getUserId(String contactId) {
        // Reads only the userId column of the contact's row; null when the contact has no row or
        // the row holds no user.
        Cursor cursor = db().rawQuery(ContactFriendDBModel.select(TABLE, new String[]{"userId"}, "contactId = ?", null, "1"),
                new String[]{contactId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void setPhotoToImage(String contactId, ImageView image, ToonDisplayImageConfig options) {
        // The contact URI is built from the id, which has to be a decimal number since
        // Long.parseLong throws otherwise; an empty id passes a null URI and leaves the picture to
        // options.
        String uri = TextUtils.isEmpty(contactId) ? null
                : ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)).toString();
        ToonImageLoader.getInstance().displayImage(uri, image, options);
    }
}
