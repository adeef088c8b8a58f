/*
 * Router module whose paths the router finds by annotation. One route starts UserBlackListActivity
 * with the card id as an extra, and two wrap TNPBlackListService.switchOn and switchOff. Both
 * switch routes pass the service result through RESULT, which turns a bad meta into an RxError.
 * Only on success do they run keep, which tells the contact provider the new status. Nothing runs
 * until the caller subscribes, and no schedulers are set, so the caller chooses the threads.
 */
package com.syvero.toon.black.provider;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.util.Pair;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.syvero.toon.black.service.TNPBlackListService;
import com.syvero.toon.black.view.UserBlackListActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.contact.TNPSetSwitchInput;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The blacklist's routes (toon://blackListProvider/...): the blacklist screen of a card, for the
 * card and company settings; putting a card on a card's blacklist and taking it off (a card's
 * "more" menu).
 */
@RouterModule(host = "blackListProvider", scheme = "toon")
public class BlackListProvider {

    @RouterPath("/openBlackListActivity")
    public void openBlackListActivity(Activity activity, String feedId) {
        Intent intent = new Intent(activity, UserBlackListActivity.class);
        // The card id is carried under the key feedId.
        intent.putExtra("feedId", feedId);
        activity.startActivity(intent);
    }

    /**
     * Puts input.passiveFeedId on the blacklist of my card input.feedId.
     */
    @RouterPath("/switchOn")
    public Observable<Object> switchOn(TNPSetSwitchInput input) {
        // flatMap comes before doOnNext, so keep runs only after code 0. An error from RESULT
        // skips it and reaches the subscriber.
        return TNPBlackListService.switchOn(input).flatMap(RESULT).doOnNext(keep(input, "1"));
    }

    /**
     * Takes input.passiveFeedId off the blacklist of my card input.feedId.
     */
    @RouterPath("/switchOff")
    public Observable<Object> switchOff(TNPSetSwitchInput input) {
        // Same chain as switchOn, but it records status 0, so the contact's black state matches
        // whichever request succeeded.
        return TNPBlackListService.switchOff(input).flatMap(RESULT).doOnNext(keep(input, "0"));
    }

    /**
     * Keeps the blacklist status (1 on, 0 off) with my card's contact of the other card.
     */
    private static Action1<Object> keep(final TNPSetSwitchInput input, final String status) {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The contact provider route receives the ids of my card and the other card, and a
                // status string of "1" or "0", not an int.
                Map<String, Object> params = new HashMap<>();
                params.put("myFeedId", input.getFeedId());
                params.put("friendFeedId", input.getPassiveFeedId());
                params.put("status", status);
                // The router call's result is ignored and does not affect the Observable returned
                // to the caller.
                AndroidRouter.open("toon", "contactProvider", "/updateContactBlackState", params).call();
            }
        };
    }

    /**
     * Meta code 0 gives the body, any other an RxError with the code.
     */
    private static final Func1<Pair<MetaBean, Object>, Observable<Object>> RESULT =
            new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                @Override
                public Observable<Object> call(Pair<MetaBean, Object> data) {
                    if (data == null || data.first == null) {
                        // A null pair or meta becomes an RxError with -1 values, since there is no
                        // server code to report.
                        return Observable.error(RxError.create(-1, -1));
                    } else if (data.first.getCode() != 0) {
                        // A non-zero code travels in the error with the server's message, so a
                        // subscriber can show it.
                        return Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
                    }
                    // A null body is replaced by a plain Object, so subscribers and keep always
                    // receive a non-null item.
                    return Observable.just(data.second == null ? new Object() : data.second);
                }
            };
}
