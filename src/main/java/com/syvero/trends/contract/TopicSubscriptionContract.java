/*
 * Declares the topic subscription screen's contract. The two tap methods pass a clickType and the
 * tapped RecyclerView.ViewHolder along with the feed and topic ids, and showSubscriptionResult
 * takes the same clickType and holder back with the answer, so a row can be updated without
 * searching for it. The Model's subscribe and cancelSubscribe share one input and one output type
 * and differ only in the action.
 */
package com.syvero.trends.contract;

import android.support.v7.widget.RecyclerView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.trends.bean.ClickSubscriptionOrCancelInput;
import com.syvero.trends.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.trends.bean.TopicSubscriptionListOutput;
import com.syvero.trends.bean.TopicsBean;

import java.util.List;

import rx.Observable;

/**
 * Contract of the topic subscription screen: two recommended topics, then every topic, each
 * subscribed or cancelled by a tap.
 */
public interface TopicSubscriptionContract {

    /**
     * Extends IBaseView, unlike most views in this package, which extend IBaseExtraView.
     */
    interface View extends IBaseView<Presenter> {

        /**
         * @param rows row 0 the two recommended topics, then one topic a row
         */
        void showTopics(List<List<TopicsBean>> rows);

        void showEmpty();

        /**
         * The answer to a subscribe or cancel tap of the row holder.
         */
        void showSubscriptionResult(int clickType, RecyclerView.ViewHolder holder, ClickSubscriptionOrCancelOutput bean);

        void showError(String message);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadTopics(String feedId);

        void clickSubscriptionPageSubscribe(int clickType, RecyclerView.ViewHolder holder, String feedId, String topicId);

        void clickSubscriptionPageCancelSubscribe(int clickType, RecyclerView.ViewHolder holder, String feedId, String topicId);
    }

    interface Model {

        Observable<TopicSubscriptionListOutput> getTopicList(String feedId);

        Observable<ClickSubscriptionOrCancelOutput> subscribe(ClickSubscriptionOrCancelInput input);

        Observable<ClickSubscriptionOrCancelOutput> cancelSubscribe(ClickSubscriptionOrCancelInput input);
    }
}
