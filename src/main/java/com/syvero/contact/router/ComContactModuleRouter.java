/*
 * Wraps the contact provider's colleague lookup in an RxJava Observable, so the synchronous route
 * runs each time the Observable is subscribed, on the subscriber's scheduler.
 */
package com.syvero.contact.router;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Description : 同事 (contactProvider's colleague table)
 */
public class ComContactModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "contactProvider";

    /**
     * @return the colleagues of my staff card (all of mine for an empty id), read when subscribed
     */
    public Observable<List<TNPFeed>> getColleaguesByMyFeedId(final String myFeedId) {
        return Observable.fromCallable(new Callable<List<TNPFeed>>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<TNPFeed> call() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("myFeedId", myFeedId);
                // getValue is called without a Reject, so no failure is logged here.
                Object value = AndroidRouter.open(scheme, host, "/getColleaguesByMyFeedId", params).getValue();
                // Anything other than a List, including null, becomes a fresh empty ArrayList, so
                // subscribers never receive null.
                return value instanceof List ? (List<TNPFeed>) value : new ArrayList<TNPFeed>();
            }
        });
    }
}
