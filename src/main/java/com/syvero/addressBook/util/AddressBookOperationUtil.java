/*
 * Keeps the local address book table in step with the device and the server. insertLocalData
 * rewrites the table from the device's contacts, matching them to known rows by contact id, and
 * returns the numbers that need a sign-up lookup. updateInstallState takes that lookup's answer,
 * promotes matching rows to "4" and grows the unread list and count in shared preferences.
 * getInfoForCardExchange builds the card exchange request for one contact.
 */
package com.syvero.addressBook.util;

import android.text.TextUtils;

import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.user.TNPUserGetUserIdByMobileOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Copies the device's contacts into the address book table and records which numbers signed up.
 */
public class AddressBookOperationUtil {

    /**
     * Copies the device's contacts into the table: new ones as not signed up ("0"), known ones
     * keep their state; marks the address book loaded (SP isContactsLoaded).
     *
     * @return the numbers of the new contacts
     */
    public List<String> insertLocalData() {
        AddressBookModel model = new AddressBookModel();
        Map<String, AddressBookBean> known = new HashMap<>();
        // Known rows are keyed by contact id; with duplicate ids, the last row read wins.
        for (AddressBookBean bean : model.getListByStatus(null)) {
            known.put(bean.getContactId(), bean);
        }
        List<AddressBookBean> rows = new ArrayList<>();
        List<String> newPhones = new ArrayList<>();
        for (AddressBookBean device : model.readDevice()) {
            AddressBookBean old = known.get(device.getContactId());
            // A contact without a name shows its number, and the initial is taken from that.
            String name = TextUtils.isEmpty(device.getName()) ? device.getMobilePhone() : device.getName();
            device.setName(name);
            device.setInitial(initial(name));
            // A row keeps its status and avatar only when both the id and the number match. A
            // changed number counts as new, so it goes back to "0" and is looked up again.
            if (old != null && TextUtils.equals(old.getMobilePhone(), device.getMobilePhone())) {
                device.setStatus(old.getStatus());
                device.setAvatarId(old.getAvatarId());
                rows.add(device);
                continue;
            }
            device.setStatus("0");
            rows.add(device);
            newPhones.add(device.getMobilePhone());
        }
        for (AddressBookBean row : rows) {
            // Rows are saved one at a time. Only rows not in state "0" pass the user id stored for
            // their contact.
            model.save(java.util.Collections.singletonList(row), "0".equals(row.getStatus()) ? null : model.getUserId(row.getContactId()));
        }
        model.clear();
        // Set only after the saves, so updateAddressBookData takes its first-import branch again
        // if this method throws before here.
        SharedPreferencesUtil.getInstance().setContactsLoaded(true);
        return newPhones;
    }

    /**
     * Upper-case first letter of the name's pinyin, "#" for anything else.
     */
    static String initial(String name) {
        // A name whose pinyin starts with "zh" gives "Z". A spelling that is empty or starts with
        // a digit or symbol gives "#".
        String spell = StringsUtils.converterToSpell(name);
        if (!TextUtils.isEmpty(spell)) {
            char c = Character.toUpperCase(spell.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * The numbers that signed up become "4" (newly signed up, unread) when they were not signed
     * up before; the unread count and the unread numbers (SP sp_address_book_unread_count,
     * address_book_unread_new_phones) grow by them.
     *
     * @return the numbers newly signed up
     */
    public List<String> updateInstallState(List<TNPUserGetUserIdByMobileOutput> outputList) {
        List<String> newPhones = new ArrayList<>();
        if (outputList == null) {
            return newPhones;
        }
        AddressBookModel model = new AddressBookModel();
        for (TNPUserGetUserIdByMobileOutput output : outputList) {
            // Entries without a user id are skipped.
            if (output == null || TextUtils.isEmpty(output.getUserId())) {
                continue;
            }
            // The server's number is passed through AddressBookModel.normalize before the lookup
            // by phone.
            String phone = AddressBookModel.normalize(output.getMobile());
            AddressBookBean bean = model.getByPhone(phone);
            // Only rows in "0" or without a status move to "4". Rows already at "1", "2" or "4"
            // keep their state, so repeated lookups add no unread count.
            if (bean != null && ("0".equals(bean.getStatus()) || bean.getStatus() == null)) {
                model.updateStatus("mobilePhone = ?", phone, "4", output.getUserId());
                newPhones.add(phone);
            }
        }
        if (!newPhones.isEmpty()) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
            List<String> unread = sp.getObject("address_book_unread_new_phones", new ArrayList<String>().getClass());
            // Works on a copy of the stored list, merged without duplicates: stored [p1] and new
            // [p1, p2] give [p1, p2] and a count of "2".
            List<String> phones = unread == null ? new ArrayList<String>() : new ArrayList<String>(unread);
            for (String phone : newPhones) {
                if (!phones.contains(phone)) {
                    phones.add(phone);
                }
            }
            sp.setObject("address_book_unread_new_phones", phones);
            // The count is stored as a string and always equals the merged list's size.
            sp.setObject("sp_address_book_unread_count", String.valueOf(phones.size()));
        }
        return newPhones;
    }

    /**
     * @return what the card exchange with the contact needs: my number, the contact's numbers
     * with its name and the user its number signed up as (entry type 8, from the address book "1")
     */
    public Observable<RelationOfCardBean> getInfoForCardExchange(final String contactId) {
        // The body runs on subscription, on the subscriber's thread, so the database reads happen
        // then and not when this method returns.
        return Observable.create(new Observable.OnSubscribe<RelationOfCardBean>() {
            @Override
            public void call(Subscriber<? super RelationOfCardBean> subscriber) {
                AddressBookModel model = new AddressBookModel();
                AddressBookBean bean = model.getAndroidAddressBook(contactId);
                if (bean == null) {
                    // A missing contact emits null rather than an error, and exchangeFriend treats
                    // null as nothing to open.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                RelationOfCardBean relation = new RelationOfCardBean();
                relation.setEntryType(8);
                relation.setFromWhere("1");
                relation.setMobilePhone(SharedPreferencesUtil.getInstance().getMobile());
                relation.setReMobilePhone(bean.getMobilePhone());
                relation.setPhoneList(bean.getPhoneList());
                HashMap<String, String> names = new HashMap<>();
                for (String phone : bean.getPhoneList()) {
                    // Every number of the contact maps to the same name.
                    names.put(phone, bean.getName());
                }
                relation.setItemMap(names);
                HashMap<String, String> userIds = new HashMap<>();
                String userId = model.getUserId(contactId);
                // Only the main number gets a user id, and only when one is stored for the
                // contact.
                if (!TextUtils.isEmpty(userId)) {
                    userIds.put(bean.getMobilePhone(), userId);
                }
                relation.setUserIdMap(userIds);
                subscriber.onNext(relation);
                subscriber.onCompleted();
            }
        });
    }
}
