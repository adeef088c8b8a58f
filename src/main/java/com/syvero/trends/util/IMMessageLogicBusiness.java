package com.syvero.trends.util;

import android.content.Intent;

import com.syvero.toon.common.base.RxBus;
import com.syvero.trends.bean.TrendsIMUnReadBean;
import com.syvero.trends.contract.TrendsHomePageContract;
import com.syvero.trends.contract.TrendsWorkmateContract;
import com.syvero.trends.model.IMMessageLogic;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Feeds the trends notices that the IM delivers into IMMessageLogic and tells the trends tab.
 * The IM sends each notice of the trends catalogs on RxBus as an Intent of the action
 * {@link #ACTION_TRENDS_NOTICE} with the extras feedId (the receiving card), catalogId, fromFeedId
 * and rssId.
 */
public class IMMessageLogicBusiness {

    public static final String ACTION_TRENDS_NOTICE = "broadcast_trends_im_notice";

    private static final IMMessageLogicBusiness sInstance = new IMMessageLogicBusiness();

    private TrendsHomePageContract.Presenter mPresenter;
    private TrendsWorkmateContract.Presenter mWorkmatePresenter;
    private Subscription mSubscription;

    public static IMMessageLogicBusiness getInstance() {
        return sInstance;
    }

    /**
     * The presenters of the trends tab that show the unread notices.
     */
    public void setIBack(TrendsHomePageContract.Presenter presenter, TrendsWorkmateContract.Presenter workmatePresenter) {
        mPresenter = presenter;
        mWorkmatePresenter = workmatePresenter;
    }

    /**
     * Starts receiving the IM's trends notices (once).
     */
    public synchronized void receiveRxBus() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        mSubscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return ACTION_TRENDS_NOTICE.equals(intent.getAction());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        IMMessageLogic.getInstance().addMsg(intent.getStringExtra("feedId"), intent.getStringExtra("catalogId"),
                                intent.getStringExtra("fromFeedId"), intent.getStringExtra("rssId"));
                        updateUnRead();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateUnRead() {
        TrendsIMUnReadBean bean = IMMessageLogic.getInstance().getUnReadBean();
        RxBus.getInstance().send(bean);
        if (mPresenter != null) {
            mPresenter.updateUnReadMessageView(bean);
        }
        if (mWorkmatePresenter != null) {
            mWorkmatePresenter.updateUnReadMessageView(bean);
        }
    }
}
