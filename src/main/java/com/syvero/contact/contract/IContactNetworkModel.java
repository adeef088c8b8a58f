/*
 * Declares the network calls for contact friendship: accepting, refusing and asking for friend
 * requests, adding and deleting friends, moving friends in and out of VIP, renaming remarks,
 * removing a feed id relation and fetching a friend feed list. Seven operations come in two forms
 * with the same input: one reports through a ToonModelListener callback and the other returns an
 * RxJava Observable. The other five exist only as Observables. Every result is typed Object except
 * getContactFriendFeed, which yields a TNPContactFeedList.
 */
package com.syvero.contact.contract;

import com.syvero.contact.bean.TNPContactFeedInputForm;
import com.syvero.contact.bean.TNPContactFeedList;
import com.syvero.contact.bean.TNPDeleteFeedIdInput;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;

import rx.Observable;

public interface IContactNetworkModel {

    /**
     * Callback form; the overload below takes the same input and returns an Observable instead.
     */
    void acceptFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener);
    Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input);

    void addFriendToVIP(TNPContactFriendInput input, ToonModelListener<Object> listener);
    Observable<Object> addFriendToVIP(TNPContactFriendInput input);

    void deleteFriend(TNPContactFriendInput input, ToonModelListener<Object> listener);
    Observable<Object> deleteFriend(TNPContactFriendInput input);

    void refuseFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener);
    Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input);

    void removeFriendFromVIP(TNPContactFriendInput input, ToonModelListener<Object> listener);
    Observable<Object> removeFriendFromVIP(TNPContactFriendInput input);

    void updateRemarkName(TNPContactFriendInput input, ToonModelListener<Object> listener);
    Observable<Object> updateRemarkName(TNPContactFriendInput input);

    /**
     * Uses the same input type as acceptFriendRequest but is a separate call with no callback
     * form.
     */
    Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input);

    Observable<Object> addContactFriend(TNPAddContactFriendInput input);

    Observable<Object> askForFriend(TNPAskForFriendInput input);

    void deleteFeedIdContactRelation(TNPDeleteFeedIdInput input, ToonModelListener<Object> listener);
    Observable<Object> deleteFeedIdContactRelation(TNPDeleteFeedIdInput input);

    Observable<Object> addFriend(TNPAddFriendInput input);

    Observable<TNPContactFeedList> getContactFriendFeed(TNPContactFeedInputForm input);
}
