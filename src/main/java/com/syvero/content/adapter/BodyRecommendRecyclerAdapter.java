/*
 * RecyclerView adapter over its own copy of the recommended items. Binding shows each item's feed
 * avatar and a name from GetRemarkNameUtil as seen by mMyFeedId. The add button passes the feed to
 * the OnTrendsItemClickListener with a callback that removes the item once the request succeeds.
 * Set mMyFeedId before rows bind, since names are resolved at bind time.
 */
package com.syvero.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.content.R;
import com.syvero.content.bean.BodyRecommendContentItem;
import com.syvero.content.listener.OnRecommendUpdateListener;
import com.syvero.content.listener.OnTrendsItemClickListener;
import com.syvero.content.util.GetRemarkNameUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards a friend-recommendation row offers, side by side: avatar, name and "add friend"; a
 * card leaves the row once its friend request went out.
 */
public class BodyRecommendRecyclerAdapter extends RecyclerView.Adapter<BodyRecommendRecyclerAdapter.ViewHolder> {

    private final Context mContext;
    private final OnTrendsItemClickListener mListener;
    /**
     * Owned list: update copies into it, so later changes to the caller's list don't show until
     * the next update; the success callback removes from this list only.
     */
    private final List<BodyRecommendContentItem> mList = new ArrayList<>();
    /**
     * Read at bind time only, so changing it redraws nothing until rows rebind.
     */
    private String mMyFeedId;

    public BodyRecommendRecyclerAdapter(Context context, OnTrendsItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * The looking card: names are shown as it sees them (remarks first).
     */
    public void setMyFeedId(String feedId) {
        mMyFeedId = feedId;
    }

    /**
     * A null list clears the row.
     */
    public void update(List<BodyRecommendContentItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.content_item_body_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BodyRecommendContentItem item = mList.get(position);
        final TNPFeed feed = item.getFeed();
        // A missing feed still makes a row: the name lookup gets a null title and the image loader
        // a null id, while the remark lookup uses the item's own feedId.
        String title = feed != null ? feed.getTitle() : null;
        holder.mName.setText(GetRemarkNameUtil.getName(title, mMyFeedId, item.getFeedId()));
        ToonImageLoader.getInstance().displayImage(feed != null ? feed.getAvatarId() : null, holder.mAvatar);
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener or no feed, the button does nothing.
                if (mListener != null && feed != null) {
                    mListener.changeFriend(feed, new OnRecommendUpdateListener() {
                        @Override
                        public void onSuccess() {
                            // The item is looked up again instead of using the bound position,
                            // because rows before it may have gone since binding. With [A,B,C], if
                            // A was removed, B's success finds index 0 and removes row 0. An item
                            // already gone gives -1 and nothing happens.
                            int index = mList.indexOf(item);
                            if (index >= 0) {
                                mList.remove(index);
                                notifyItemRemoved(index);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatar;
        final TextView mName;
        final TextView mAdd;

        ViewHolder(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.content_recommend_avatar);
            mName = (TextView) itemView.findViewById(R.id.content_recommend_name);
            mAdd = (TextView) itemView.findViewById(R.id.content_recommend_add);
        }
    }
}
