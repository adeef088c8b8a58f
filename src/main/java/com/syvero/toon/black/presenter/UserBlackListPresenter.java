/*
 * Presenter that fetches the switched-off relations for a card on an io thread and hands them to
 * the view on the main thread. Taps open the blocked card through the router, and long taps ask
 * for confirmation and then switch the relation off. All requests live in one
 * CompositeSubscription, and onDestroyPresenter cancels them and drops the view. Because of that,
 * every callback checks mView for null before using it.
 */
package com.syvero.toon.black.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.TNPFeedRelation;
import com.syvero.toon.black.adapter.BlackListAdapter;
import com.syvero.toon.black.bean.TNPUserSwitchList;
import com.syvero.toon.black.contract.UserBlackListContract;
import com.syvero.toon.black.service.TNPBlackListService;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.contact.TNPSetSwitchInput;
import com.syvero.user.common.router.DialogUtilRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Presenter of the black list: loads the relations switched off (biz type 1, black list), opens a
 * blocked card, and takes one off the list.
 */
public class UserBlackListPresenter implements UserBlackListContract.Presenter {

    /**
     * The same biz type goes into both the query and the removal, so both act on the black list
     * relation.
     */
    private static final int BLACK_LIST_STATUS = 1;

    private UserBlackListContract.View mView;
    /**
     * Collects every request so that onDestroyPresenter can cancel them in one call. After it is
     * unsubscribed, RxJava unsubscribes anything added later at once.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public UserBlackListPresenter(UserBlackListContract.View view) {
        mView = view;
    }

    @Override
    public void loadBackList(String feedId) {
        TNPSetSwitchInput input = new TNPSetSwitchInput();
        input.setBizType(BLACK_LIST_STATUS);
        input.setFeedId(feedId);
        // The query runs on Schedulers.io and its results are observed on the main thread, so the
        // callbacks can touch views directly.
        mSubscription.add(TNPBlackListService.querySwitchInfo(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, TNPUserSwitchList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows no toast, only the empty state, by passing
                        // null.
                        if (mView != null) {
                            mView.setNoContent(null);
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, TNPUserSwitchList> pair) {
                        if (mView == null) {
                            return;
                        }
                        // A missing meta or a non-zero code counts as failure. A toast appears
                        // only when a code exists, and then the empty state is shown.
                        if (pair.first == null || pair.first.getCode() != 0) {
                            if (pair.first != null) {
                                mView.showToast(ErrorCodeUtil.getMessage(pair.first.getCode()).userMessage);
                            }
                            mView.setNoContent(null);
                            return;
                        }
                        // A missing body or list is turned into an empty list, so showBackList
                        // never receives null. For example, a body with no switchList shows zero
                        // rows.
                        List<TNPFeedRelation> list = pair.second == null || pair.second.getSwitchList() == null
                                ? new ArrayList<TNPFeedRelation>() : pair.second.getSwitchList();
                        mView.showBackList(list);
                        // Given the real list, so the view decides for itself: zero relations
                        // shows the empty notice.
                        mView.setNoContent(list);
                    }
                }));
    }

    /**
     * Opens the card that was blocked.
     */
    @Override
    public void onItemClick(BlackListAdapter adapter, int position) {
        // The relation is read from the adapter at tap time, so it matches the row as currently
        // shown.
        TNPFeedRelation relation = adapter.getItem(position);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", mView.getContext());
        // visitFeedId is the blocking card and beVisitFeedId the blocked one, so the frame opens
        // the blocked card as seen from the blocking card.
        params.put("visitFeedId", relation.getActiveFeedId());
        params.put("beVisitFeedId", relation.getPassiveFeedId());
        // Fire and forget: the router call's result is not observed.
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
    }

    @Override
    public void onItemLongClick(final BlackListAdapter adapter, final int position, final String feedId) {
        // Two-button dialog with the prompt title, the removal question, cancel and confirm. Only
        // a result of 1 leads to a removal.
        new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), mView.getContext().getString(R.string.prompt),
                mView.getContext().getString(R.string.black_list_remove), mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.black_list_remove_ok)).call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                if (result == 1) {
                    remove(adapter.getItem(position), feedId);
                }
            }
        });
    }

    /**
     * The request's feedId comes from the relation's own active card. The feedId parameter is used
     * only to reload the list afterwards, so the reload shows the list the user was viewing.
     */
    private void remove(TNPFeedRelation relation, final String feedId) {
        TNPSetSwitchInput input = new TNPSetSwitchInput();
        input.setBizType(BLACK_LIST_STATUS);
        input.setFeedId(relation.getActiveFeedId());
        input.setPassiveFeedId(relation.getPassiveFeedId());
        mSubscription.add(TNPBlackListService.switchOff(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves the list as it was and shows no message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> pair) {
                        if (mView == null) {
                            return;
                        }
                        // On success the whole list is fetched again rather than the row being
                        // dropped locally, so the rows and the empty notice come from the same
                        // path as the first load.
                        if (pair.first != null && pair.first.getCode() == 0) {
                            loadBackList(feedId);
                        } else if (pair.first != null) {
                            mView.showToast(ErrorCodeUtil.getMessage(pair.first.getCode()).userMessage);
                        }
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels the pending requests before the view is dropped; then the mView null checks in
        // the callbacks cover anything already queued on the main thread.
        mSubscription.unsubscribe();
        mView = null;
    }
}
