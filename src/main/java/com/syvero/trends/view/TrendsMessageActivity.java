/*
 * Lists the unread trend ids of one card and notice type, and opens RichDetailActivity for a
 * tapped id with that card as visit_feedId. The ids come from IMMessageLogic's unread map, and
 * building the content view clears the card's count there.
 */
package com.syvero.trends.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.trends.R;
import com.syvero.trends.model.IMMessageLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * The new notices of a card's stream (message_type: the IM catalog, 121 trends, 157 colleague
 * circle): the trends they are about, each opening its detail. Seeing them clears them.
 * Extras: feedId, message_type, count.
 */
public class TrendsMessageActivity extends BaseTitleActivity {

    private String mFeedId;
    private String mType;
    /**
     * A copy of the map's list taken once, so the adapter's data does not follow later changes to
     * that list.
     */
    private final List<String> mRssIds = new ArrayList<>();

    @Override
    public void initDataFromFront() {
        mFeedId = getIntent().getStringExtra("feedId");
        mType = getIntent().getStringExtra("message_type");
        // The key is feedId, an underscore and the type: feedId f1 and type 121 give f1_121. A
        // missing key leaves the list empty.
        List<String> rssIds = IMMessageLogic.getInstance().getUnReadBean().getMap_feedId_TrendsId().get(mFeedId + "_" + mType);
        if (rssIds != null) {
            mRssIds.addAll(rssIds);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // The count extra wins; without it the number of ids found is shown.
        builder.setTitle(getString(R.string.trends_message_count, getIntent().getIntExtra("count", mRssIds.size())));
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
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRssIds));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrendsMessageActivity.this, RichDetailActivity.class);
                intent.putExtra("rssId", mRssIds.get(position));
                intent.putExtra("visit_feedId", mFeedId);
                startActivity(intent);
            }
        });
        // Runs whenever the content is built, so the notices count as read as soon as the list
        // exists, not when an item is opened.
        IMMessageLogic.getInstance().cleanMsgNum(mFeedId, mType);
        return list;
    }
}
