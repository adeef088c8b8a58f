/*
 * Holds the card-search results and binds each one to a row with an avatar, a title and a
 * subtitle. The presenter feeds it: replaceList for a first page and addList for each page after.
 * Both end in a single notifyDataSetChanged, so the list redraws once per page.
 */
package com.syvero.relationship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.relationship.R;
import com.syvero.relationship.router.FeedModuleRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards found by a card search: avatar, name and subtitle.
 */
public class RelationshipCardSearchAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<TNPFeed> mList = new ArrayList<>();

    public RelationshipCardSearchAdapter(Context context) {
        mContext = context;
    }

    public void replaceList(List<TNPFeed> list) {
        // Clearing first and then reusing addList keeps one refresh per call. A null or empty list
        // leaves the adapter empty.
        mList.clear();
        addList(list);
    }

    public void addList(List<TNPFeed> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Runs even when list is null, so a page with no results still redraws the rows already
        // shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TNPFeed getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids change whenever replaceList swaps the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below is set on each bind, the
        // subtitle's visibility included.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_relationship_card_search, null);
        }
        TNPFeed feed = getItem(position);
        new FeedModuleRouter().showAvatar(feed.getFeedId(), null, feed.getAvatarId(),
                (ImageView) convertView.findViewById(R.id.iv_relationship_card_search_avatar));
        ((TextView) convertView.findViewById(R.id.tv_relationship_card_search_title)).setText(feed.getTitle());
        TextView subtitle = (TextView) convertView.findViewById(R.id.tv_relationship_card_search_subtitle);
        subtitle.setText(feed.getSubtitle());
        subtitle.setVisibility(TextUtils.isEmpty(feed.getSubtitle()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
