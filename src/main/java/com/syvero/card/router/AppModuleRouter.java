package com.syvero.card.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The card module's routes to the apps of a card (appProvider).
 */
public class AppModuleRouter extends BaseModuleRouter {

    private static final String host = "appProvider";

    /**
     * Gives a new personal card the default apps.
     *
     * @return the number of apps added; an error where the route failed
     */
    public Observable<Integer> addDefaultApp(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        final Exception[] failure = new Exception[1];
        Object value = AndroidRouter.open(scheme, host, "/addDefaultAppForPersonCard", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                failure[0] = e;
                printErrorLog(AppModuleRouter.class.getSimpleName(), host, "/addDefaultAppForPersonCard", e);
            }
        });
        if (failure[0] != null) {
            return Observable.error(failure[0]);
        }
        if (value instanceof Observable) {
            return ((Observable<?>) value).map(new Func1<Object, Integer>() {
                @Override
                public Integer call(Object added) {
                    return added instanceof Number ? ((Number) added).intValue() : 0;
                }
            });
        }
        return Observable.just(value instanceof Number ? ((Number) value).intValue() : 0);
    }
}
