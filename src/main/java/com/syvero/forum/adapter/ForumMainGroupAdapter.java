/*
 * A horizontal RecyclerView adapter for group chats. onCreateViewHolder makes a padded vertical
 * LinearLayout, and GroupHolder fills it with an icon, a one-line name and a member count. Binding
 * sets the texts, resets the icon before loading a remote one, and attaches a throttled click that
 * forwards the item to the listener. The listener can be set at any time, because the click reads
 * it only when it fires.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumMainGroupContentItem;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnForumGroupClickListener;
import com.syvero.forum.utils.UrlUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组首页的群聊（横向）：头像、名称和人数，点一个交给 OnForumGroupClickListener
 */
public class ForumMainGroupAdapter extends RecyclerView.Adapter<ForumMainGroupAdapter.GroupHolder> {

    /**
     * Icon size in dp for each group cell.
     */
    private static final int ICON_DP = 48;

    private final Context mContext;
    /**
     * Replaced, never mutated. update turns null into an empty list.
     */
    private List<ForumMainGroupContentItem> mList = new ArrayList<>();
    private OnForumGroupClickListener mListener;

    public ForumMainGroupAdapter(Context context) {
        mContext = context;
    }

    public void setmListener(OnForumGroupClickListener listener) {
        mListener = listener;
    }

    public void update(List<ForumMainGroupContentItem> list) {
        mList = list == null ? new ArrayList<ForumMainGroupContentItem>() : list;
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        // Clears by passing null to update, which stores an empty list and redraws everything.
        update(null);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ScreenUtil.dp2px(8);
        cell.setPadding(padding, padding, padding, padding);
        return new GroupHolder(cell);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final ForumMainGroupContentItem item = mList.get(position);
        holder.name.setText(item.getName());
        // A null member count shows an empty text; otherwise the count is followed by 人, so 12
        // shows as "12人".
        holder.members.setText(item.getMems() == null ? "" : item.getMems() + "人");
        // The default icon goes in first so a reused holder does not show the previous group's
        // image when this group has no icon.
        holder.icon.setImageResource(R.drawable.forum_main_app_default);
        if (item.getIcon() != null) {
            ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(item.getIcon()), holder.icon);
        }
        // A new listener is attached on every bind, so the click always carries the item now at
        // this position. item is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Clicks that happen before setmListener is called are dropped.
                if (mListener != null) {
                    mListener.clickGroup(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Builds its children in code and keeps direct references to them, so binding needs no
     * findViewById.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView members;

        GroupHolder(LinearLayout cell) {
            super(cell);
            Context context = cell.getContext();
            icon = new ImageView(context);
            int size = ScreenUtil.dp2px(ICON_DP);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setSingleLine(true);
            cell.addView(name);
            members = new TextView(context);
            cell.addView(members);
        }
    }
}
