/*
 * Loads one page of trends for the viewing card on an IO thread, keeps only those written by the
 * visited card, and shows each one as a line of plain text in a ListView; tapping a row opens
 * RichDetailActivity for that trend. mTrends and mTexts are filled together in onNext, so a list
 * position indexes both, and the adapter shows mTexts itself. load() reads the two ids, so
 * initDataFromFront must have run before onCreateContentView starts it. The subscription is kept
 * so onDestroy can drop a request that is still running.
 */
package com.syvero.trends.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.syvero.content.bean.TrendsHomePageSocialContent;
import com.syvero.content.view.SocialTextView.MediaBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.trends.R;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsContentListBean;
import com.syvero.trends.bean.TrendsContentListInput;
import com.syvero.trends.model.TrendsHomePageModel;
import com.syvero.trends.util.TrendsDelToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A card's own trends, newest first, each opening its detail. Extras: visit_feedId (the viewing
 * card), visited_feedId (whose trends).
 */
public class PersonalTrendsActivity extends BaseTitleActivity {

    private String mVisitFeedId;
    private String mVisitedFeedId;
    /**
     * Parallel to mTexts: entry i is the trend behind row i, so both lists must always be cleared
     * and added to together.
     */
    private final List<ToonTrends> mTrends = new ArrayList<>();
    private final List<String> mTexts = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private Subscription mSubscription;

    @Override
    public void initDataFromFront() {
        mVisitFeedId = getIntent().getStringExtra("visit_feedId");
        mVisitedFeedId = getIntent().getStringExtra("visited_feedId");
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
        ListView list = new ListView(this);
        // The adapter wraps mTexts directly, so changes to that list appear once
        // notifyDataSetChanged is called.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTexts);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonalTrendsActivity.this, RichDetailActivity.class);
                // Rows were added in the same order as mTrends, so the clicked position picks that
                // row's trend.
                intent.putExtra("rssId", mTrends.get(position).getRssId());
                intent.putExtra("visit_feedId", mVisitFeedId);
                startActivity(intent);
            }
        });
        load();
        return list;
    }

    private void load() {
        TrendsContentListInput input = new TrendsContentListInput();
        // The request is made as the viewing card; which author's trends are shown is decided
        // later by the filter in onNext.
        input.setFeedId(mVisitFeedId);
        // Only this single request is made; nothing loads a further page, so trends beyond what it
        // returns never appear.
        input.setEndId("0");
        input.setLine("100");
        mSubscription = new TrendsHomePageModel().getTrendsList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsContentListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a toast is shown and the lists keep what they had, which on
                        // the first load means an empty screen.
                        TrendsDelToast.trendsDelToast(e);
                    }

                    @Override
                    public void onNext(TrendsContentListBean bean) {
                        // Clearing first makes a repeated onNext replace the rows instead of
                        // appending duplicates.
                        mTrends.clear();
                        mTexts.clear();
                        if (bean != null && bean.getTrendsContentList() != null) {
                            for (ToonTrends trends : bean.getTrendsContentList()) {
                                // TextUtils.equals counts two nulls as equal, so without a
                                // visited_feedId extra only trends with a null author are kept.
                                if (TextUtils.equals(mVisitedFeedId, trends.getFrom())) {
                                    mTrends.add(trends);
                                    mTexts.add(text(trends));
                                }
                            }
                        }
                        // Called even when nothing matched, so an empty result leaves an empty
                        // list on screen.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The trend's texts (its title first).
     */
    private static String text(ToonTrends trends) {
        // A null title starts the text empty, so the first media text is then added without a
        // leading newline.
        StringBuilder text = new StringBuilder(trends.getContentTitle() == null ? "" : trends.getContentTitle());
        try {
            // rssContent is parsed as JSON, and only media of type 0 that have text are added,
            // each on a new line. For example, title "Trip" with texts "a" and "b" gives
            // "Trip\na\nb"; with no title it gives "a\nb".
            TrendsHomePageSocialContent content = new Gson().fromJson(trends.getRssContent(), TrendsHomePageSocialContent.class);
            if (content != null && content.getList() != null) {
                for (MediaBean media : content.getList()) {
                    if (media.getType() == 0 && media.getText() != null) {
                        text.append(text.length() > 0 ? "\n" : "").append(media.getText());
                    }
                }
            }
        } catch (Exception e) {
            // If parsing or reading the list throws, the raw rssContent is appended right after
            // whatever was built so far, with no newline between them.
            text.append(trends.getRssContent());
        }
        return text.toString();
    }

    @Override
    protected void onDestroy() {
        // Null when load never ran, so the guard avoids unsubscribing nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
