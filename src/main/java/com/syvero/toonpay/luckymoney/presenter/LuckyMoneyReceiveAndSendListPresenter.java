/*
 * Fetches a year's received and sent red-packet summaries and paged lists on the IO scheduler and
 * hands every result to the view on the Android main thread. init starts both summary requests and
 * then the first list pages; later pages come through getListRecvLuckMoney and
 * getListSendLuckMoney, which both run through load. load gathers the pages into mRecv or mSend
 * and gives the view a copy of the whole list. Every subscription goes into one
 * CompositeSubscription, and onDestroyPresenter clears it and drops the view, so any callback that
 * still arrives finds mView null and does nothing.
 */
package com.syvero.toonpay.luckymoney.presenter;

import com.syvero.toonpay.luckymoney.contract.LuckyMoneyReceiveAndSendListContract;
import com.syvero.toonpay.luckymoney.model.LuckyMoneyModel;
import com.syvero.toonpay.luckymoney.view.LuckyMoneyReceiveAndSendListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the year's red packets: the two totals, then the lists a page at a time (page 1 starts
 * the list again, later pages add to it; the screen is told the next page to ask for).
 */
public class LuckyMoneyReceiveAndSendListPresenter implements LuckyMoneyReceiveAndSendListContract.Presenter {

    /**
     * Set to null by onDestroyPresenter, so every callback checks it before touching the screen.
     */
    private LuckyMoneyReceiveAndSendListContract.View mView;

    private final String mYear;

    private final LuckyMoneyModel mModel = new LuckyMoneyModel();

    /**
     * clear() unsubscribes every request added so far, and the composite stays usable for later
     * adds.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Received rows gathered across pages; only onNext changes it, and onNext runs on the main
     * thread.
     */
    private final List<Object> mRecv = new ArrayList<>();

    private final List<Object> mSend = new ArrayList<>();

    public LuckyMoneyReceiveAndSendListPresenter(LuckyMoneyReceiveAndSendListContract.View view, String year) {
        mView = view;
        mYear = year;
        // The view is given its presenter here, so creating the presenter is enough to wire the
        // pair together.
        view.setPresenter(this);
    }

    @Override
    public void init(int sendPage, int recvPage) {
        // Only the received summary sets the network status: an error shows the no-network state,
        // and a success shows the normal state.
        mSubscriptions.add(mModel.getRecvDetail(mYear).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.setViewStatus(LuckyMoneyReceiveAndSendListActivity.STATUS_NOT_NETWORK);
                        }
                    }

                    @Override
                    public void onNext(Object head) {
                        if (mView != null) {
                            mView.setViewStatus(LuckyMoneyReceiveAndSendListActivity.STATUS_IS_NETWORK);
                            mView.updateHead(head, true);
                        }
                    }
                }));
        // Errors on the sent summary are ignored, so they never change the status that the
        // received summary set.
        mSubscriptions.add(mModel.getSendDetail(mYear).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object head) {
                        if (mView != null) {
                            mView.updateHead(head, false);
                        }
                    }
                }));
        // Both list loads start right away and run at the same time as the summaries, so any of
        // the four answers may arrive first.
        getListRecvLuckMoney(recvPage);
        getListSendLuckMoney(sendPage);
    }

    @Override
    public void getListRecvLuckMoney(int page) {
        load(mModel.getListRecv(mYear, page), page, true);
    }

    @Override
    public void getListSendLuckMoney(int page) {
        load(mModel.getListSend(mYear, page), page, false);
    }

    /**
     * Shared by both lists: recv picks the target list and decides which page setter on the
     * activity is called.
     */
    private <T> void load(Observable<List<T>> pageItems, final int page, final boolean recv) {
        mSubscriptions.add(pageItems.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<T> items) {
                        if (mView == null) {
                            return;
                        }
                        List<Object> list = recv ? mRecv : mSend;
                        // Page 1, or 0 or less, starts the list again; higher pages are appended
                        // to the rows already held.
                        if (page <= 1) {
                            list.clear();
                        }
                        if (items != null) {
                            list.addAll(items);
                        }
                        // The view gets a copy, so later pages added to mRecv or mSend never
                        // change a list the view already holds.
                        mView.updateUI(new ArrayList<>(list), recv);
                        // The next page moves on only when a full page arrived, and only when the
                        // view is the activity. For example, if page 2 returns PAGE_SIZE items,
                        // the activity is told 3; a shorter or null page leaves its counter
                        // unchanged.
                        if (mView instanceof LuckyMoneyReceiveAndSendListActivity && items != null
                                && items.size() >= LuckyMoneyModel.PAGE_SIZE) {
                            LuckyMoneyReceiveAndSendListActivity activity = (LuckyMoneyReceiveAndSendListActivity) mView;
                            if (recv) {
                                activity.setRecvCurrentPage(page + 1);
                            } else {
                                activity.setSendCurrentPage(page + 1);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        // Pending requests are dropped before the view is released, and the null view silences any
        // result that still comes back.
        mSubscriptions.clear();
        mView = null;
    }
}
