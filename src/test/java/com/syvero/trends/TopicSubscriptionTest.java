/*
 * Checks that a topic subscription survives reopening the screen. setUp signs an account in on the
 * stub backend. open starts the topic screen through TrendsAssist from a bare activity, waits for
 * the list and lays it out by hand. The test taps the second row's toggle, waits for its label to
 * flip, then opens a second screen for the same card and reads the same row again. Both visits
 * read the same stub store, and that store is what carries the subscription across.
 */
package com.syvero.trends;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.view.TopicSubscriptionActivity;
import com.syvero.user.TestAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/**
 * Topic subscription as the trends tab opens it: the topics load, a tap subscribes the card and
 * the next visit shows it subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSubscriptionTest {

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // insert creates the account in the stub store and signIn makes it current, so the
        // subscription request runs for a signed-in user.
        TestAccounts.signIn(TestAccounts.insert(StubBackend.bootstrapped(), "13900001111", ""));
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void subscribingATopicIsKeptForTheCard() throws Exception {
        RecyclerView list = open("c_topic_reader");
        // Position 1 is read, so open waits for more than one item. getChildAt only sees laid-out
        // children, which exist because open measured and laid out the list.
        View row = list.getChildAt(1);
        TextView toggle = (TextView) row.findViewById(R.id.tv_topicSubscription);
        assertEquals(list.getContext().getString(R.string.trends_txt_subscription), toggle.getText().toString());
        row.findViewById(R.id.rl_topicSubscription).performClick();
        // The label flipping to the subscribed string is the sign that the subscribe request came
        // back.
        StubBackend.await(() -> list.getContext().getString(R.string.trends_txt_subscribed).equals(toggle.getText().toString()));

        // A fresh screen for the same card must show the row already subscribed, read from the
        // backend rather than from the first screen's views.
        RecyclerView again = open("c_topic_reader");
        assertEquals(again.getContext().getString(R.string.trends_txt_subscribed),
                ((TextView) again.getChildAt(1).findViewById(R.id.tv_topicSubscription)).getText().toString());
    }

    private static RecyclerView open(String feedId) throws Exception {
        Activity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendsAssist.openTopicSubscription(tab, feedId);
        Intent started = Shadows.shadowOf(tab).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(TopicSubscriptionActivity.class, started).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.topic_subscription_list);
        // At least two items must be present, because the caller reads position 1.
        StubBackend.await(() -> list.getAdapter().getItemCount() > 1);
        // Robolectric does not size the list by itself here, so it is measured and laid out at
        // 1080x1920 by hand. Without this, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
