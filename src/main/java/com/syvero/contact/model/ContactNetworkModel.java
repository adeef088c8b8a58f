/*
 * Sends the contact actions (accepting or refusing friend requests, VIP marks, remarks, deleting
 * friends and feed relations, adding friends) as JSON posts to the contact service and turns each
 * answer into an Observable. Every call goes through post, which keeps only the answer's data and
 * turns a missing or nonzero meta code into an RxError. The listener overloads hand that
 * Observable to listen, which subscribes at once and reports one onSuccess or onFail. The two list
 * calls parse the data further with Gson, so parsing runs only after post has accepted the code.
 * The class keeps no state between calls.
 */
package com.syvero.contact.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.contact.bean.TNPContactFeedInputForm;
import com.syvero.contact.bean.TNPContactFeedList;
import com.syvero.contact.bean.TNPDeleteFeedIdInput;
import com.syvero.contact.contract.IContactNetworkModel;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The contact service: friend requests, friends, VIP marks and remarks, on {@link #DOMAIN}.
 */
public class ContactNetworkModel implements IContactNetworkModel {

    /**
     * Host passed with every path to the request wrapper; all the paths below are relative to it
     * and begin with a slash.
     */
    public static final String DOMAIN = "new.contact.example";

    static final String ACCEPT_FRIEND = "/user/contact/acceptFriendRequest";
    static final String REFUSE_FRIEND = "/user/contact/refuseFriendRequest";
    static final String ADD_VIP = "/user/contact/addFriendToVIP";
    static final String REMOVE_VIP = "/user/contact/removeFriendFromVIP";
    static final String DELETE_FRIEND = "/user/contact/deleteFriend";
    static final String UPDATE_REMARK = "/user/contact/updateRemarkName";
    static final String ACCEPT_CONTACT_FRIEND = "/user/contact/acceptContactFriendRequest";
    static final String ADD_CONTACT_FRIEND = "/user/contact/addContactFriend";
    static final String ASK_FOR_FRIEND = "/user/contact/askForFriend";
    static final String ADD_FRIEND = "/user/contact/addFriend";
    static final String DELETE_FEED = "/user/contact/deleteFeedIdContactRelation";
    static final String LIST_FRIENDS = "/user/contact/getContactFriendFeed";
    static final String LIST_REQUESTS = "/user/contact/getFriendRequests";

    /**
     * Posts the input; the data of the answer, or an RxError with the backend's code.
     */
    private Observable<Object> post(String path, Object input) {
        // Nothing is sent until the returned Observable is subscribed, so the Observable-returning
        // methods leave that moment to the caller, while listen subscribes immediately.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, input)
                .map(new Func1<Pair<MetaBean, Object>, Object>() {
                    @Override
                    public Object call(Pair<MetaBean, Object> pair) {
                        // Only code 0 lets the data through, and that data may itself be null; for
                        // example a meta code of 3 ends the stream with RxError(-1, 3), and a
                        // missing meta ends it with RxError(-1, -1).
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        return pair.second;
                    }
                });
    }

    /**
     * Subscribes right away, so a listener overload both sends the request and delivers the
     * outcome; the subscription is not returned and cannot be cancelled by the caller. With a null
     * listener the request is still sent but its result is dropped.
     */
    private void listen(Observable<Object> observable, final ToonModelListener<Object> listener) {
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    MetaBean meta = new MetaBean();
                    // An RxError passes its errorCode on, and any other failure, such as a network
                    // or parse error, becomes -1, so onFail sees the same code that post threw.
                    meta.setCode(e instanceof RxError ? ((RxError) e).errorCode : -1);
                    meta.setMessage(e.getMessage());
                    listener.onFail(meta.getCode());
                }
            }

            @Override
            public void onNext(Object o) {
                if (listener != null) {
                    // The meta is not passed on: success always receives null followed by the
                    // answer's data.
                    listener.onSuccess(null, o);
                }
            }
        });
    }

    @Override
    public void acceptFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener) {
        listen(acceptFriendRequest(input), listener);
    }

    @Override
    public Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input) {
        return post(ACCEPT_FRIEND, input);
    }

    @Override
    public void addFriendToVIP(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(addFriendToVIP(input), listener);
    }

    @Override
    public Observable<Object> addFriendToVIP(TNPContactFriendInput input) {
        return post(ADD_VIP, input);
    }

    @Override
    public void deleteFriend(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(deleteFriend(input), listener);
    }

    @Override
    public Observable<Object> deleteFriend(TNPContactFriendInput input) {
        return post(DELETE_FRIEND, input);
    }

    @Override
    public void refuseFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener) {
        listen(refuseFriendRequest(input), listener);
    }

    @Override
    public Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input) {
        return post(REFUSE_FRIEND, input);
    }

    @Override
    public void removeFriendFromVIP(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(removeFriendFromVIP(input), listener);
    }

    @Override
    public Observable<Object> removeFriendFromVIP(TNPContactFriendInput input) {
        return post(REMOVE_VIP, input);
    }

    @Override
    public void updateRemarkName(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(updateRemarkName(input), listener);
    }

    @Override
    public Observable<Object> updateRemarkName(TNPContactFriendInput input) {
        return post(UPDATE_REMARK, input);
    }

    /**
     * These four calls have no listener overload, so callers must subscribe to the Observable
     * themselves or nothing is sent.
     */
    @Override
    public Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input) {
        return post(ACCEPT_CONTACT_FRIEND, input);
    }

    @Override
    public Observable<Object> addContactFriend(TNPAddContactFriendInput input) {
        return post(ADD_CONTACT_FRIEND, input);
    }

    @Override
    public Observable<Object> askForFriend(TNPAskForFriendInput input) {
        return post(ASK_FOR_FRIEND, input);
    }

    @Override
    public void deleteFeedIdContactRelation(TNPDeleteFeedIdInput input, ToonModelListener<Object> listener) {
        listen(deleteFeedIdContactRelation(input), listener);
    }

    @Override
    public Observable<Object> deleteFeedIdContactRelation(TNPDeleteFeedIdInput input) {
        return post(DELETE_FEED, input);
    }

    @Override
    public Observable<Object> addFriend(TNPAddFriendInput input) {
        return post(ADD_FRIEND, input);
    }

    @Override
    public Observable<TNPContactFeedList> getContactFriendFeed(TNPContactFeedInputForm input) {
        return post(LIST_FRIENDS, input).map(new Func1<Object, TNPContactFeedList>() {
            @Override
            public TNPContactFeedList call(Object data) {
                // The data is read through its string form, so it must print as JSON text; a null
                // data prints as null, which Gson turns into a null result.
                return new Gson().fromJson(String.valueOf(data), TNPContactFeedList.class);
            }
        });
    }

    /**
     * @return the friend requests to my cards
     */
    public Observable<List<FriendUnConfirmFeed>> getFriendRequests() {
        // This call takes no input, so an empty object is posted as the JSON body.
        return post(LIST_REQUESTS, new Object()).map(new Func1<Object, List<FriendUnConfirmFeed>>() {
            @Override
            public List<FriendUnConfirmFeed> call(Object data) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // FriendUnConfirmFeed items instead of plain maps.
                return new Gson().fromJson(String.valueOf(data), new TypeToken<List<FriendUnConfirmFeed>>() {
                }.getType());
            }
        });
    }
}
