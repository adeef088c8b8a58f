/*
 * Lists a card's subscribed topics and subscribes to or unsubscribes from one. Every request goes
 * to the topic service's domain held in DOMAIN, through the domain overload of TrendsRequest.post.
 */
package com.syvero.trends.model;

import com.syvero.trends.bean.ClickSubscriptionOrCancelInput;
import com.syvero.trends.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.trends.bean.TopicSubscriptionListOutput;
import com.syvero.trends.contract.TopicSubscriptionContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The topic service's calls of the topic subscription screen (api.topiccontent.example).
 */
public class TopicSubscriptionModel implements TopicSubscriptionContract.Model {

    /**
     * Package-private, so other classes of this package can reach the same domain.
     */
    static final String DOMAIN = "api.topiccontent.example";

    @Override
    public Observable<TopicSubscriptionListOutput> getTopicList(String feedId) {
        // The list request takes a plain map holding only feedId instead of an input bean.
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        return TrendsRequest.post(DOMAIN, "/user/getSubscribeTopicList", input, TopicSubscriptionListOutput.class);
    }

    @Override
    public Observable<ClickSubscriptionOrCancelOutput> subscribe(ClickSubscriptionOrCancelInput input) {
        return TrendsRequest.post(DOMAIN, "/user/subscribe", input, ClickSubscriptionOrCancelOutput.class);
    }

    @Override
    public Observable<ClickSubscriptionOrCancelOutput> cancelSubscribe(ClickSubscriptionOrCancelInput input) {
        return TrendsRequest.post(DOMAIN, "/user/cancelSubscribe", input, ClickSubscriptionOrCancelOutput.class);
    }
}
