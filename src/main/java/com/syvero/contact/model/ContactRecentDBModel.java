/*
 * Reads and clears the recent-contact list kept in the friend table's accessTime column: a
 * positive time puts a row on the list, and zero takes it off. It reuses the table, the query
 * helpers and the database of ContactFriendDBModel rather than keeping a table of its own.
 */
package com.syvero.contact.model;

import com.syvero.contact.contract.IContactRecentDBModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recent contacts: the rows of the friend table with an access time, the newest first.
 */
public class ContactRecentDBModel implements IContactRecentDBModel {

    @Override
    public List<TNPFeed> getContactRecent(int number) {
        // A number of 0 or less passes no limit, so getContactRecent(0) returns every recent row,
        // while 5 returns the five newest.
        List<ContactFeed> list = ContactFriendDBModel.query("accessTime > 0", null, "accessTime DESC",
                number > 0 ? String.valueOf(number) : null);
        return new ArrayList<TNPFeed>(list);
    }

    /**
     * Marks the contact as used now.
     */
    public void addAccessTime(String myFeedId, String friendFeedId) {
        new ContactFriendDBModel().update(myFeedId, friendFeedId, "accessTime", System.currentTimeMillis());
    }

    /**
     * Takes the contacts of my card (all mine for an empty id) off the recent list.
     */
    public void deleteRecent(String myFeedId) {
        // Rows are kept and only their time is reset to 0, so the accessTime > 0 filter drops them
        // from the list.
        ContentValues values = new ContentValues();
        values.put("accessTime", 0);
        List<String> args = new ArrayList<>();
        String where = ContactFriendDBModel.byCard(myFeedId, args);
        ContactFriendDBModel.db().update(ContactFriendDBModel.TABLE, values, where, args.toArray(new String[0]));
    }
}
