/*
 * Declares the reads of the local friend table: friend and service counts per card, contact lists
 * filtered by black-list state, a keyword search over friends, single-contact lookups and the
 * friend check, with Observable forms of the list and single lookups.
 */
package com.syvero.contact.contract;

import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * The local friend table: the friends and followed services of my cards.
 */
public interface IContactFriendDBModel {

    /**
     * @param feedId my card, empty for all my cards
     */
    long getFriendCountsByFeedId(String feedId);

    /**
     * Counts the followed services of my card; the card argument works as for the friend count,
     * empty meaning all my cards.
     */
    long getServiceCountsByFeedId(String feedId);

    /**
     * @param blackStatus the black-list states to keep ("0" none, "2" ...); none given keeps all
     */
    List<ContactFeed> getContactsByCardFeedId(String feedId, String... blackStatus);

    /**
     * The same list as getContactsByCardFeedId, delivered through an Observable.
     */
    Observable<List<ContactFeed>> getRxContactsByCardFeedId(String feedId, String... blackStatus);

    /**
     * @param keyword part of the name or its pinyin, empty for all
     */
    List<TNPFeed> getFriendsByFeedId(String feedId, String keyword);

    /**
     * @return the contact of my card and the friend's, or an empty stream
     */
    Observable<ContactFeed> getRxContactFeed(String myFeedId, String friendFeedId);

    /**
     * @return whether the card is a friend of my card
     */
    boolean isFriend(String myFeedId, String friendFeedId);

    /**
     * @return the contacts of my cards with that friend
     */
    List<ContactFeed> getContactsByFriendFeedId(String friendFeedId);
}
