/*
 * Shows a tree of PublicNode rows as a flat list. The caller's root list is kept, and each node's
 * expand flag is set from its level. The tree is then walked depth first into mShowNodes,
 * descending only into expanded nodes, and every position refers to this flattened list.
 * expandOrCollapse flips one flag and rebuilds the list. Rows with data draw an avatar and
 * subtitle, rows without draw the expand arrow, and names show the search key highlighted during a
 * search.
 */
package com.syvero.companycontact.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.companycontact.R;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.router.FeedModuleRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * A company contact tree (customers, partners) as a list: the visible rows are the nodes whose
 * ancestors are all expanded; a node of a level up to the expand level given is expanded.
 */
public class CompanyContactCustomerTreeAdapter<T> extends BaseAdapter {

    private final Context mContext;

    /**
     * This is the caller's list itself, not a copy; its nodes' expand flags are changed in place.
     */
    private List<PublicNode<T>> mRootNodes = new ArrayList<>();

    /**
     * Rebuilt after every expand change, so positions stay in step with the tree.
     */
    private final List<PublicNode<T>> mShowNodes = new ArrayList<>();

    private boolean mIsSearch;

    private String mSearchKey;

    public CompanyContactCustomerTreeAdapter(Context context, List<PublicNode<T>> nodes, int defaultExpandLevel) {
        mContext = context;
        refreshData(nodes, defaultExpandLevel);
    }

    /**
     * Only stores the key; the list must be refreshed for the rows to repaint.
     */
    public void setSearchKey(boolean isSearch, String key) {
        mIsSearch = isSearch;
        mSearchKey = key;
    }

    /**
     * Shows the tree, expanded to the level.
     */
    public void refreshData(List<PublicNode<T>> nodes, int expandLevel) {
        // Null becomes an empty list, which shows no rows.
        mRootNodes = nodes == null ? new ArrayList<PublicNode<T>>() : nodes;
        setExpand(mRootNodes, expandLevel);
        buildShowList();
        notifyDataSetChanged();
    }

    /**
     * Visits every node, hidden ones too. For example, with expandLevel 1, level 1 nodes are open
     * and level 2 nodes closed, so groups show but their entries do not.
     */
    private void setExpand(List<PublicNode<T>> nodes, int expandLevel) {
        for (PublicNode<T> node : nodes) {
            node.setExpand(node.getLevel() <= expandLevel);
            setExpand(node.getChildren(), expandLevel);
        }
    }

    private void buildShowList() {
        mShowNodes.clear();
        addVisible(mRootNodes);
    }

    /**
     * Parents come before their children, so a row's index depends on how many rows above it are
     * open.
     */
    private void addVisible(List<PublicNode<T>> nodes) {
        for (PublicNode<T> node : nodes) {
            mShowNodes.add(node);
            if (node.isExpand()) {
                addVisible(node.getChildren());
            }
        }
    }

    /**
     * Returns the live list, which every later rebuild clears and refills.
     */
    public List<PublicNode<T>> getShowNodeList() {
        return mShowNodes;
    }

    /**
     * Opens or closes the node of the visible row.
     */
    public void expandOrCollapse(int position) {
        // The position is in the visible list; leaves are skipped so they are never toggled.
        PublicNode<T> node = mShowNodes.get(position);
        if (node.getChildren().isEmpty()) {
            return;
        }
        node.setExpand(!node.isExpand());
        buildShowList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowNodes.size();
    }

    @Override
    public PublicNode<T> getItem(int position) {
        return mShowNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows above open or close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_contact_colleague_tree, null);
        }
        PublicNode<T> node = getItem(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Indents 15 dp per level; at density 2, level 3 gets 90 px of left padding. Top and
        // bottom padding are set to zero.
        convertView.setPadding((int) (15 * density * node.getLevel()), 0, convertView.getPaddingRight(), 0);
        ImageView expand = (ImageView) convertView.findViewById(R.id.iv_colleague_tree_expand);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar_image);
        TextView name = (TextView) convertView.findViewById(R.id.tv_colleague_tree_name);
        TextView subtitle = (TextView) convertView.findViewById(R.id.tv_colleague_tree_subtitle);
        T data = node.getData();
        // Each branch sets every view's visibility because a recycled row keeps the state of the
        // row it last showed. Data of another type gets an empty TNPFeed.
        if (data != null) {
            expand.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            TNPFeed feed = data instanceof TNPFeed ? (TNPFeed) data : new TNPFeed();
            new FeedModuleRouter().showAvatar(feed.getFeedId(), null, feed.getAvatarId(), avatar);
            subtitle.setText(feed.getSubtitle());
            subtitle.setVisibility(TextUtils.isEmpty(feed.getSubtitle()) ? View.GONE : View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space on rows without children, so names stay aligned
            // with their siblings.
            expand.setVisibility(node.getChildren().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            expand.setImageResource(node.isExpand() ? R.drawable.icon_colleague_tree_expand : R.drawable.icon_colleague_tree_collapse);
            avatar.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
        }
        name.setText(highlight(node.getName()));
        return convertView;
    }

    /**
     * In a search, the key in the name is coloured.
     */
    private CharSequence highlight(String text) {
        // No highlight outside a search or without a key; null names pass through.
        if (text == null || !mIsSearch || TextUtils.isEmpty(mSearchKey)) {
            return text;
        }
        // Only the first, case-sensitive match is coloured; for example, key 张 in 张三张 colours
        // index 0 only.
        int start = text.indexOf(mSearchKey);
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // The exclusive flags keep the span from growing when text is inserted at its edges.
        spannable.setSpan(new ForegroundColorSpan(0xFF2F7BF5), start, start + mSearchKey.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
