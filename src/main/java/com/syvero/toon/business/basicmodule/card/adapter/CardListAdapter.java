/*
 * ListView adapter over a TNPFeed list that sets title and subtitle text and leaves the avatar to
 * FeedModuleRouter.showAvatar. The list is kept by reference, and a null list counts as zero rows.
 * After changing the list, the owner must call notifyDataSetChanged to redraw.
 */
package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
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
 * My cards: avatar, title and subtitle a row.
 */
public class CardListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<TNPFeed> mCards;

    public CardListAdapter(Context context, List<TNPFeed> cards) {
        mContext = context;
        mCards = cards;
    }

    @Override
    public int getCount() {
        return mCards == null ? 0 : mCards.size();
    }

    @Override
    public Object getItem(int position) {
        // The ListView asks only for positions below getCount, so with a null list this is never
        // reached.
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when offered. Every field is set again below, so a recycled row keeps
        // no text from its previous card.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_card_list, parent, false);
        TNPFeed card = mCards.get(position);
        ((TextView) view.findViewById(R.id.tv_card_list_title)).setText(card.getTitle());
        ((TextView) view.findViewById(R.id.tv_card_list_subtitle)).setText(card.getSubtitle());
        // Called on every bind, so a recycled row's avatar is replaced too. The second argument is
        // passed as null.
        new FeedModuleRouter().showAvatar(card.getFeedId(), null, card.getAvatarId(),
                (ImageView) view.findViewById(R.id.iv_card_list_avatar));
        return view;
    }
}
