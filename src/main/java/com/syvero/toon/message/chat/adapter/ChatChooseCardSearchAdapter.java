/*
 * Renders a mixed result list in a RecyclerView with TextViews built in code: an item that is a
 * TNPFeed shows its title as a card row, and anything else shows its String.valueOf as a section
 * row, with padding and colour chosen by view type. setData is the only place the list changes,
 * and it replaces both the rows and the hidden ListView's adapter, so the RecyclerView and the
 * click parent always describe the same list.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the card search: section titles (strings) and the cards under them. A tap on a row
 * goes to the context when it is an AdapterView.OnItemClickListener, with an AdapterView over the
 * same rows as parent, so the listener reads the row through parent.getAdapter().getItem().
 */
public class ChatChooseCardSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_FEED = 1;

    private final Context mContext;
    /**
     * Never attached to the screen; it exists only to be passed as the parent of the item-click
     * callback.
     */
    private final ListView mClickParent;
    /**
     * Holds the caller's list itself, not a copy, so changing that list outside setData changes
     * what both adapters show.
     */
    private List<Object> mData = new ArrayList<>();
    private String mSearchKey;
    private List<ContactFeed> mAllContacts;

    public ChatChooseCardSearchAdapter(Context context, List<Object> data, String searchKey, List<ContactFeed> allContacts) {
        mContext = context;
        // Built before setData runs, because setData gives it an adapter.
        mClickParent = new ListView(context);
        setData(data, searchKey, allContacts);
    }

    public void setData(List<Object> data, String searchKey, List<ContactFeed> allContacts) {
        // A null list becomes an empty one, so neither getItemCount nor the hidden ListView ever
        // sees null.
        mData = data == null ? new ArrayList<Object>() : data;
        mSearchKey = searchKey;
        mAllContacts = allContacts;
        // A new ArrayAdapter on each call keeps the hidden list's rows identical to mData, so
        // getItem(position) in the listener returns the tapped object.
        mClickParent.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mData));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a TNPFeed is a card; strings and every other kind of object count as titles.
        return mData.get(position) instanceof TNPFeed ? TYPE_FEED : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Card rows get 30 pixels of vertical padding and title rows 12; the values are raw
        // pixels, not scaled by density.
        view.setPadding(30, viewType == TYPE_FEED ? 30 : 12, 30, viewType == TYPE_FEED ? 30 : 12);
        // Dark text for cards, grey for titles.
        view.setTextColor(viewType == TYPE_FEED ? 0xFF222222 : 0xFF888888);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object item = mData.get(position);
        TextView view = (TextView) holder.itemView;
        if (item instanceof TNPFeed) {
            String title = ((TNPFeed) item).getTitle();
            // A missing title shows as empty rather than as the text "null".
            view.setText(TextUtils.isEmpty(title) ? "" : title);
        } else {
            // For a title string this is the string itself; for any other object it is its
            // toString.
            view.setText(String.valueOf(item));
        }
        // The bound position is passed to the callback as both the position and the id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not such a listener, taps do nothing.
                if (mContext instanceof AdapterView.OnItemClickListener) {
                    ((AdapterView.OnItemClickListener) mContext).onItemClick(mClickParent, v, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
