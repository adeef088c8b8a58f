/*
 * Backs a list of my cards to choose from. getView inflates or reuses a row, sets the title, draws
 * either the add icon or the card's avatar through the feed module router, and shows the tick only
 * on the row whose feed id equals the chosen one. setData swaps the list and the choice together
 * and then asks the list to redraw, so the ticks never point into an old list.
 */
package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * My cards to choose one from: avatar and title a cell, the chosen one marked; the entry with
 * feed id "-3" creates a new card.
 */
public class ChooseMyCardAdapter extends BaseAdapter {

    private final Context mContext;
    private List<TNPFeed> mCards;
    /**
     * Compared with each card's feed id by TextUtils.equals, so a null here matches a card whose
     * feed id is also null, and an id found in no card leaves every tick hidden.
     */
    private String mSelectedFeedId;

    public ChooseMyCardAdapter(Context context, List<TNPFeed> cards, String selectedFeedId) {
        mContext = context;
        mCards = cards;
        mSelectedFeedId = selectedFeedId;
    }

    /**
     * Shows the cards, the one of the feed id chosen.
     */
    public void setData(List<TNPFeed> cards, String selectedFeedId) {
        mCards = cards;
        mSelectedFeedId = selectedFeedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so getItem and getView are not asked for a position then.
        return mCards == null ? 0 : mCards.size();
    }

    @Override
    public Object getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view below is set again on each call;
        // otherwise an earlier card's title, avatar or tick would stay behind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_choose_my_card, parent, false);
        TNPFeed card = mCards.get(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_choose_card_avatar);
        ((TextView) view.findViewById(R.id.tv_choose_card_title)).setText(card.getTitle());
        // The marker entry gets a bundled icon, and the router is not asked for an avatar.
        if (TextUtils.equals("-3", card.getFeedId())) {
            avatar.setImageResource(R.drawable.contact_right_icon_add);
        } else {
            new FeedModuleRouter().showAvatar(card.getFeedId(), null, card.getAvatarId(), avatar);
        }
        view.findViewById(R.id.iv_choose_card_selected).setVisibility(
                TextUtils.equals(mSelectedFeedId, card.getFeedId()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
