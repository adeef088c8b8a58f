/*
 * Shows the user's collected items in a RecyclerView. getItemViewType maps each item's objectType
 * string to one of nine local view types, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then fills the holder, inline for cards and through each holder's
 * bindData for the rest. The adapter owns its list: update replaces it wholesale and delData
 * removes rows in place. Taps and long presses go to the listener from setClickListener with the
 * row's current position.
 */
package com.syvero.collections.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.collections.R;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.holder.CollectionsShareTrendsHolder;
import com.syvero.collections.holder.CollectionsTopicContentHolder;
import com.syvero.collections.holder.CollectionsTrendsHolder;
import com.syvero.collections.holder.CollectionsdCardHolder;
import com.syvero.collections.holder.CollectionsdForumContentHolder;
import com.syvero.collections.holder.ImFileLinkHolder;
import com.syvero.collections.holder.ImImgHolder;
import com.syvero.collections.holder.ImTextHolder;
import com.syvero.collections.holder.ImVoiceHolder;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.util.CollectionsConfig;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.view.MyNewCollectionsActivity;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of "my collections", one holder per kind of collected item; a tap opens (or forwards)
 * the item, a long press offers deleting it.
 */
public class MyNewCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids for RecyclerView, local to this adapter. Several CollectionsConfig object
     * types share one id, and TYPE_TEXT also covers null and unknown types.
     */
    private static final int TYPE_CARD = 1;
    private static final int TYPE_TRENDS = 2;
    private static final int TYPE_SHARE_TRENDS = 3;
    private static final int TYPE_TOPIC = 4;
    private static final int TYPE_FORUM = 5;
    private static final int TYPE_TEXT = 6;
    private static final int TYPE_VOICE = 7;
    private static final int TYPE_IMAGE = 8;
    private static final int TYPE_FILE_LINK = 9;

    private final Context mContext;
    /**
     * The adapter's own copy of the items; the reference never changes, only its contents.
     */
    private final List<TNPUserNewCollection> mList = new ArrayList<>();
    /**
     * May be null. Each tap checks it at that moment, so a listener set after rows are bound still
     * takes effect.
     */
    private MyNewCollectionsActivity.CollectionsItemClickListener mClickListener;
    /**
     * One avatar config shared by every row: the same default head image while loading, for an
     * empty id and on failure, cached in memory and on disk.
     */
    private final ToonDisplayImageConfig mAvatarConfig;

    public MyNewCollectionAdapter(Context context) {
        mContext = context;
        mAvatarConfig = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void setClickListener(MyNewCollectionsActivity.CollectionsItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Shows the list given (a copy is kept).
     */
    public void update(List<TNPUserNewCollection> list) {
        // Clearing and copying in means later changes to the caller's list do not reach the
        // adapter; a null list leaves it empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Removes the rows at the positions.
     */
    public void delData(List<Integer> positions) {
        // The caller's list is copied before sorting, so it is left in the order given.
        List<Integer> sorted = new ArrayList<>(positions);
        // Removing from the highest position down keeps the lower positions valid. For positions
        // [1, 3], removing 3 first leaves row 1 in place. Removing 1 first would move old row 3 to
        // index 2, and index 3 would then hit old row 4.
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        for (int position : sorted) {
            // Positions outside the current list are skipped instead of throwing.
            if (position >= 0 && position < mList.size()) {
                mList.remove(position);
                // Each removal is announced singly, so RecyclerView animates it and shifts the
                // rows below without rebinding them.
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null objectType falls back to the text row, as does any type not listed below, so
        // every item gets a view.
        String type = mList.get(position).getObjectType();
        if (type == null) {
            return TYPE_TEXT;
        }
        switch (type) {
            case CollectionsConfig.TYPE_CARD:
            // A card, a group and another user's card all use the card layout.
            case CollectionsConfig.TYPE_GROUP:
            case CollectionsConfig.TYPE_OTHER_CARD:
                return TYPE_CARD;
            case CollectionsConfig.TYPE_TRENDS:
                return TYPE_TRENDS;
            case CollectionsConfig.TYPE_SHARE_TRENDS:
                return TYPE_SHARE_TRENDS;
            case CollectionsConfig.TYPE_TOPIC_CONTENT:
                return TYPE_TOPIC;
            case CollectionsConfig.TYPE_FORUM_CONTENT:
                return TYPE_FORUM;
            case CollectionsConfig.TYPE_VOICE:
                return TYPE_VOICE;
            // Images and videos share the image holder.
            case CollectionsConfig.TYPE_IMAGE:
            case CollectionsConfig.TYPE_VIDEO:
                return TYPE_IMAGE;
            // Files, links and locations share the file-link holder.
            case CollectionsConfig.TYPE_FILE:
            case CollectionsConfig.TYPE_LINK:
            case CollectionsConfig.TYPE_LOCATION:
                return TYPE_FILE_LINK;
            default:
                return TYPE_TEXT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each case must match a value from getItemViewType; the default builds the text holder,
        // matching that method's fallback.
        switch (viewType) {
            case TYPE_CARD:
                return new CollectionsdCardHolder(inflater.inflate(R.layout.collection_item_card, parent, false));
            case TYPE_TRENDS:
                return new CollectionsTrendsHolder(inflater.inflate(R.layout.collection_item_trends, parent, false), mContext, null);
            case TYPE_SHARE_TRENDS:
                return new CollectionsShareTrendsHolder(inflater.inflate(R.layout.collection_item_share_trends, parent, false), mContext, null);
            case TYPE_TOPIC:
                return new CollectionsTopicContentHolder(inflater.inflate(R.layout.collection_item_topic, parent, false), mContext, null);
            case TYPE_FORUM:
                return new CollectionsdForumContentHolder(inflater.inflate(R.layout.collection_item_forum, parent, false));
            case TYPE_VOICE:
                return new ImVoiceHolder(inflater.inflate(R.layout.collection_item_voice, parent, false));
            case TYPE_IMAGE:
                return new ImImgHolder(inflater.inflate(R.layout.collection_item_image, parent, false));
            case TYPE_FILE_LINK:
                return new ImFileLinkHolder(inflater.inflate(R.layout.collection_item_file_link, parent, false));
            default:
                return new ImTextHolder(inflater.inflate(R.layout.collection_item_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TNPUserNewCollection bean = mList.get(position);
        // The holder's class, not the view type, picks the binding branch. A holder that matches
        // no branch is left unbound but still gets the click handlers.
        if (holder instanceof CollectionsdCardHolder) {
            CollectionsdCardHolder card = (CollectionsdCardHolder) holder;
            card.tv_title.setText(bean.getTitle());
            card.tv_subtitle.setText(bean.getSubtitle());
            // A new FeedModuleRouter loads the avatar for the item's objectId and avatarId with
            // the shared config.
            new FeedModuleRouter().showAvatar(bean.getObjectId(), bean.getAvatarId(), card.iv_shapeImageView, mAvatarConfig);
            // createTime is a number in text form, parsed as a long before DateUtil formats it.
            // With an empty or null time the time text is not set.
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                card.tv_time.setText(DateUtil.getTime_Circle(Long.parseLong(bean.getCreateTime())));
            }
        } else if (holder instanceof CollectionsTrendsHolder) {
            ((CollectionsTrendsHolder) holder).bindData(bean, position, mAvatarConfig);
        } else if (holder instanceof CollectionsShareTrendsHolder) {
            ((CollectionsShareTrendsHolder) holder).bindData(bean, position, mAvatarConfig);
        } else if (holder instanceof CollectionsTopicContentHolder) {
            ((CollectionsTopicContentHolder) holder).bindData(bean, position, mAvatarConfig);
        } else if (holder instanceof CollectionsdForumContentHolder) {
            ((CollectionsdForumContentHolder) holder).bindData(bean, mAvatarConfig);
        } else if (holder instanceof ImVoiceHolder) {
            ((ImVoiceHolder) holder).bindData(bean, mAvatarConfig);
        } else if (holder instanceof ImImgHolder) {
            ((ImImgHolder) holder).bindData(bean, mAvatarConfig);
        } else if (holder instanceof ImFileLinkHolder) {
            ((ImFileLinkHolder) holder).bindData(bean, mAvatarConfig);
        } else if (holder instanceof ImTextHolder) {
            ((ImTextHolder) holder).bindData(bean, mAvatarConfig);
        }
        // The listeners are set on every bind and replace earlier ones on a recycled view.
        // getAdapterPosition is read at tap time instead of the bind-time position, so rows
        // shifted by delData report their current index. It is RecyclerView.NO_POSITION (-1) while
        // the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }
}
