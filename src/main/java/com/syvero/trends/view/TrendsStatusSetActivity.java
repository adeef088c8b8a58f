/*
 * Shows two switches for a card, each sending its new state to TrendsHomePageModel the moment it
 * is toggled, on the io scheduler with the outcome delivered on the main thread. Nothing here
 * reads the current status, so both switches start unchecked and the first toggle of either sends
 * "1". Replies are ignored; only a failure is shown, as a toast through TrendsDelToast.
 */
package com.syvero.trends.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.trends.R;
import com.syvero.trends.bean.HideCardRecommendInput;
import com.syvero.trends.bean.RecommendHideBean;
import com.syvero.trends.bean.UpdateCardTrendsStatusBean;
import com.syvero.trends.bean.UpdateGroupNotRecommendStatusInput;
import com.syvero.trends.model.TrendsHomePageModel;
import com.syvero.trends.util.TrendsDelToast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The trends settings of a card: no more card recommendations, no more group recommendations.
 * Extras: feedId, trends_status_set_type.
 */
public class TrendsStatusSetActivity extends BaseTitleActivity {

    private String mFeedId;
    /**
     * Holds every request sent from this screen so onDestroy can cancel them together.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void initDataFromFront() {
        mFeedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_tab_trends);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Switch cards = new Switch(this);
        cards.setText(R.string.trends_status_no_card_recommend);
        cards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HideCardRecommendInput input = new HideCardRecommendInput();
                input.setFeedId(mFeedId);
                // Checked sends "1" and unchecked sends "0". Each toggle sends its own request,
                // and an earlier one still in flight is not cancelled.
                input.setCardNotRecommendStatus(isChecked ? "1" : "0");
                // A new model is made for each toggle; subscribeOn puts the request on io and
                // observeOn brings the result back to the main thread.
                mSubscription.add(new TrendsHomePageModel().hideRecommend(input)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Failure<RecommendHideBean>()));
            }
        });
        Switch groups = new Switch(this);
        groups.setText(R.string.trends_status_no_group_recommend);
        groups.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateGroupNotRecommendStatusInput input = new UpdateGroupNotRecommendStatusInput();
                input.setFeedId(mFeedId);
                input.setGroupNotRecommendStatus(isChecked ? "1" : "0");
                mSubscription.add(new TrendsHomePageModel().updateGroupNotRecommendStatus(input)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Failure<UpdateCardTrendsStatusBean>()));
            }
        });
        root.addView(cards);
        root.addView(groups);
        return root;
    }

    /**
     * Tells a failed change.
     */
    private static class Failure<T> extends Subscriber<T> {

        /**
         * Completion and values are ignored, so a successful change gives no feedback.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The switch is not reset here, so after a failure it keeps a state that was not
            // saved.
            TrendsDelToast.trendsDelToast(e);
        }

        @Override
        public void onNext(T t) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops replies meant for a closing screen; once unsubscribed, the composite
        // also unsubscribes anything added to it later.
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
