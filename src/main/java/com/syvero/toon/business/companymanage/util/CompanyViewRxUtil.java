/*
 * Wraps a view's click listener, or a list's item-click listener, in an Observable. Subscribing
 * installs the listener, and each event is passed on while the subscriber is still subscribed.
 * Unsubscribing removes the listener again on the main thread. throttleFirst passes the first
 * event and drops any that follow within WINDOW_MS.
 */
package com.syvero.toon.business.companymanage.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Clicks of the company admin screens as observables; a second tap within a second is dropped.
 */
public class CompanyViewRxUtil {

    /**
     * With taps at 0, 400 and 1100 ms, only the ones at 0 and 1100 pass.
     */
    private static final long WINDOW_MS = 1000;

    public static Observable<Object> getViewClickRxListener(final View view) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Replaces any click listener already on the view, so only one subscriber at a
                // time gets clicks.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a click that lands after unsubscribing but before the
                        // listener is removed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(v);
                        }
                    }
                });
                // MainThreadSubscription runs onUnsubscribe on the main thread, where touching the
                // view is allowed.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.setOnClickListener(null);
                    }
                });
            }
        }).throttleFirst(WINDOW_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * @return the positions of the rows tapped
     */
    public static Observable<Integer> getListViewItemClickRxListener(final ListView listView) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // Replaces any item listener already on the list; the row position, not the id, is
                // emitted.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(position);
                        }
                    }
                });
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        // Clears the listener so the list no longer holds the subscriber.
                        listView.setOnItemClickListener(null);
                    }
                });
            }
        }).throttleFirst(WINDOW_MS, TimeUnit.MILLISECONDS);
    }
}
