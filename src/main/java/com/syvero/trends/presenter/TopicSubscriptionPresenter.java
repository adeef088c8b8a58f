/*
 * Loads the topics of one card and sends subscribe and cancel taps, delivering results to the view
 * on the main thread. Every request runs on the io scheduler and is added to one
 * CompositeSubscription. onDestroyPresenter cancels whatever is still running and clears the view,
 * and callbacks that still arrive find mView null and do nothing. The list answer is reshaped into
 * rows: one row of two recommended topics, then one row per topic.
 */
package com.syvero.trends.presenter;

import android.support.v7.widget.RecyclerView;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.trends.bean.ClickSubscriptionOrCancelInput;
import com.syvero.trends.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.trends.bean.TopicSubscriptionListOutput;
import com.syvero.trends.bean.TopicsBean;
import com.syvero.trends.contract.TopicSubscriptionContract;
import com.syvero.trends.model.TopicSubscriptionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 话题订阅: loads the topics of the card and sends its subscribe / cancel taps.
 */
public class TopicSubscriptionPresenter implements TopicSubscriptionContract.Presenter {

    private TopicSubscriptionContract.View mView;
    /**
     * The model is created here, not passed in, so the presenter always talks to
     * TopicSubscriptionModel.
     */
    private final TopicSubscriptionContract.Model mModel = new TopicSubscriptionModel();
    /**
     * Holds every request. Once it is unsubscribed in onDestroyPresenter, RxJava 1 unsubscribes
     * any later add at once, so the presenter cannot be reused after destroy.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public TopicSubscriptionPresenter(TopicSubscriptionContract.View view) {
        mView = view;
    }

    @Override
    public void loadTopics(String feedId) {
        mSubscription.add(mModel.getTopicList(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopicSubscriptionListOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(TopicSubscriptionListOutput output) {
                        if (mView == null) {
                            return;
                        }
                        // A null answer or a null recommend list counts as empty, so it ends in
                        // showEmpty rather than a crash.
                        List<TopicsBean> recommends = output == null || output.getRecommendList() == null
                                ? Collections.<TopicsBean>emptyList() : output.getRecommendList();
                        // the header row shows two recommended topics; without two there are no rows
                        if (recommends.size() < 2) {
                            mView.showEmpty();
                            return;
                        }
                        // Example: three recommended topics and four topics give five rows:
                        // recommended 0 and 1 together, then each topic alone; the third
                        // recommended topic is not shown. Reaching this point means recommends has
                        // two items, so output is not null below.
                        List<List<TopicsBean>> rows = new ArrayList<>();
                        rows.add(new ArrayList<>(recommends.subList(0, 2)));
                        if (output.getTopicList() != null) {
                            for (TopicsBean topic : output.getTopicList()) {
                                rows.add(new ArrayList<>(Collections.singletonList(topic)));
                            }
                        }
                        mView.showTopics(rows);
                    }
                }));
    }

    @Override
    public void clickSubscriptionPageSubscribe(int clickType, RecyclerView.ViewHolder holder, String feedId, String topicId) {
        // clickType and holder travel with the request so the view can update the tapped row when
        // the answer arrives.
        send(mModel.subscribe(input(feedId, topicId)), clickType, holder);
    }

    @Override
    public void clickSubscriptionPageCancelSubscribe(int clickType, RecyclerView.ViewHolder holder, String feedId, String topicId) {
        send(mModel.cancelSubscribe(input(feedId, topicId)), clickType, holder);
    }

    private static ClickSubscriptionOrCancelInput input(String feedId, String topicId) {
        ClickSubscriptionOrCancelInput input = new ClickSubscriptionOrCancelInput();
        input.setFeedId(feedId);
        input.setTopicId(topicId);
        return input;
    }

    private void send(Observable<ClickSubscriptionOrCancelOutput> request, final int clickType,
                      final RecyclerView.ViewHolder holder) {
        mSubscription.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClickSubscriptionOrCancelOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ClickSubscriptionOrCancelOutput output) {
                        if (mView != null && output != null) {
                            mView.showSubscriptionResult(clickType, holder, output);
                        }
                    }
                }));
    }

    private void showError(Throwable e) {
        if (mView != null) {
            // An RxError's code is mapped to a user message through ErrorCodeUtil; any other error
            // reaches the view with a null message.
            mView.showError(e instanceof RxError ? ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage : null);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels pending requests, then drops the view so it is not held after destroy.
        mSubscription.unsubscribe();
        mView = null;
    }
}
