/*
 * Fetches personal cards' state from the card service, either as an Observable or through a
 * ToonModelListener callback. The callback variant subscribes to the Observable variant and
 * reduces its outcome to onSuccess with the card list or onFail with an error code. Neither method
 * sets schedulers, so threading is whatever CardModel's Observable uses.
 */
package com.syvero.toon.business.frame.model;

import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.frame.contract.FrameCardContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The personal profile page's data: the cards' state (status, join method, avatar, background)
 * from the card service.
 */
public class FrameCardModel implements FrameCardContract.Model {

    /**
     * @param feedsId the cards' feed ids, comma separated
     */
    @Override
    public Observable<List<TNPGetListCardResult>> getListCard(String feedsId) {
        // Splits the comma-separated ids into a list for CardModel, so "a,b" becomes ["a", "b"]. A
        // null feedsId throws here.
        return new CardModel().getListCard(Arrays.asList(feedsId.split(",")));
    }

    @Override
    public void getListCard(String feedsId, final ToonModelListener<List<TNPGetListCardResult>> callback) {
        getListCard(feedsId).subscribe(new Subscriber<List<TNPGetListCardResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure from RxError passes on its own errorCode; any other Throwable becomes
                // -1.
                callback.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
            }

            @Override
            public void onNext(List<TNPGetListCardResult> cards) {
                // No meta is passed on success, so listeners must not read the first argument.
                callback.onSuccess(null, cards);
            }
        });
    }
}
