/*
 * Shows the stored friend requests for the feedId passed in, then marks them read and announces
 * it. initDataFromFront takes the feedId extra, and onCreateContentView prepares the RecyclerView
 * and the empty text. initDataForActivity queries NewFriendDBModel, binds an adapter, toggles the
 * empty text, calls markRead with the same feedId and finally sends ACTION_READ. Because the query
 * runs before markRead, the rows on screen are the ones fetched before they were marked.
 */
package com.syvero.relationship.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.relationship.R;
import com.syvero.relationship.adapter.FriendNewAdapter;
import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.relationship.model.NewFriendDBModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.List;

/**
 * 新的好友: the friend requests to my card (all my cards for an empty feedId), which count as
 * read once shown; accepting one goes through the row's button.
 */
public class FriendNewActivity extends BaseTitleActivity {

    /**
     * Broadcast that the new friends were read; the contacts home reloads its badge.
     */
    public static final String ACTION_READ = "syvero.intent.action.newFriend.read";

    /**
     * Taken from the feedId extra and null when the extra is absent. It is passed unchanged to
     * both query and markRead.
     */
    private String mFeedId;
    private RecyclerView mListView;
    private TextView mEmptyView;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mFeedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.relationship_new_friend);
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
        View view = View.inflate(this, R.layout.activity_friend_new, null);
        mListView = (RecyclerView) view.findViewById(R.id.rv_friend_new);
        mEmptyView = (TextView) view.findViewById(R.id.tv_friend_new_empty);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        NewFriendDBModel model = new NewFriendDBModel();
        List<FriendUnConfirmFeed> list = model.query(mFeedId, false);
        // SpecialStartActivitiesUtil supplies the adapter class, so a subclass of FriendNewAdapter
        // may be used. It is created reflectively through a constructor taking (Context, List).
        Class<? extends FriendNewAdapter> adapterClass =
                SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(FriendNewAdapter.class);
        FriendNewAdapter adapter;
        try {
            adapter = adapterClass.getConstructor(android.content.Context.class, List.class).newInstance(this, list);
        } catch (Exception e) {
            adapter = new FriendNewAdapter(this, list);
        }
        mListView.setAdapter(adapter);
        // The empty text shows only when the query returned no rows.
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // markRead runs after the rows were queried and bound, and the broadcast is sent last so
        // that receivers act after markRead has returned.
        model.markRead(mFeedId);
        sendBroadcast(new Intent(ACTION_READ));
    }
}
