/*
 * Backs a grid of the user's cards, inflating item_chat_join_group_card for each one and showing
 * its avatar through MessageModel and its title. mCurrentIndex is the marked card: getView selects
 * that cell's view, and getCurrentIndex returns the feed it points at. setCurrentIndex does not
 * redraw the grid, so the caller has to call notifyDataSetChanged afterwards for the mark to move.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotec.im.R;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of my cards on the join-group-by-QR-code page; one card, the one that joins, is marked.
 */
public class ChatJoinGroupFromQrCodeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, used as given; null becomes an empty list.
     */
    private List<TNPFeed> mFeeds;
    /**
     * May be out of range, such as -1; then getView marks no cell and getCurrentIndex returns
     * null.
     */
    private int mCurrentIndex;

    public ChatJoinGroupFromQrCodeAdapter(Context context, List<TNPFeed> feeds, int currentIndex) {
        mContext = context;
        mFeeds = feeds == null ? new ArrayList<TNPFeed>() : feeds;
        mCurrentIndex = currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    /**
     * @return the marked card, or null when there are none
     */
    public TNPFeed getCurrentIndex() {
        // Bounds-checked so that -1 or an index past the end gives null instead of throwing;
        // despite its name it returns the card, not the index.
        return mCurrentIndex >= 0 && mCurrentIndex < mFeeds.size() ? mFeeds.get(mCurrentIndex) : null;
    }

    @Override
    public int getCount() {
        return mFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to recycle; a recycled one is fully rebound
        // below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_chat_join_group_card, null);
        }
        TNPFeed feed = mFeeds.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_join_group_card_avatar);
        MessageModel.getInstance().showAvatar(feed.getFeedId(), null, feed.getAvatarId(), avatar);
        ((TextView) convertView.findViewById(R.id.tv_join_group_card_title)).setText(feed.getTitle());
        // Set on every bind so that a recycled view does not keep an old mark.
        convertView.setSelected(position == mCurrentIndex);
        return convertView;
    }
}
