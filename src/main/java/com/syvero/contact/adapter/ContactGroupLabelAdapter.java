/*
 * Lists friend tags as rows reading name(count), with border lines set by position: a top line
 * only on the first row, a long bottom line on the last row and a short one on every other row.
 * setData replaces the whole list through the base adapter.
 */
package com.syvero.contact.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.router.provider.contact.TNPFriendTag;

import java.util.List;

public class ContactGroupLabelAdapter extends BaseRecyclerAdapter<TNPFriendTag> {
    public ContactGroupLabelAdapter(Context context) {
        super(context);
    }

    public ContactGroupLabelAdapter(Context context, List<TNPFriendTag> data) {
        super(context, data);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_contact_group_label;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setData(List<TNPFriendTag> list) {
        super.replaceList(list);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        View aboveLine = holder.get(R.id.v_contact_above_line);
        TextView nameView = (TextView) holder.get(R.id.tv_contact_tag_name);
        View belowShortLine = holder.get(R.id.v_contact_below_short_line);
        View belowLongLine = holder.get(R.id.v_contact_below_long_line);
        TNPFriendTag tagItem = getItem(position);
        // A null item leaves the row's text and lines as they were last bound.
        if (tagItem != null) {
            // A tag named Family with count 3 reads Family(3).
            nameView.setText(tagItem.getTagName() + "(" + tagItem.count + ")");
            // With a single item, position 0 is both first and last, so it gets the top line and
            // the long bottom line.
            if (position == 0) {
                aboveLine.setVisibility(View.VISIBLE);
            } else {
                aboveLine.setVisibility(View.GONE);
            }
            if (position == getItemCount() - 1) {
                belowLongLine.setVisibility(View.VISIBLE);
                belowShortLine.setVisibility(View.GONE);
            } else {
                belowLongLine.setVisibility(View.GONE);
                belowShortLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
