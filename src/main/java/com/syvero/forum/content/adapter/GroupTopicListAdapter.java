/*
 * Adapts forum trend items for a group's topic list on top of ForumListAdapter, creating holders
 * for view types 17 and 18 (social), 19 (share card), 2 (activity) and 21 (shared HTML). Before
 * the base-class binding runs, it pushes a show-type-name flag into social holders and, when the
 * source page is 1, decides whether each row's first divider shows. That divider choice depends on
 * setGroupTypeData having recorded whether the group has any topic types. update swaps the data
 * list and footer flag and redraws.
 */
package com.syvero.forum.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.forum.adapter.ForumListAdapter;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.presenter.GroupTopicListViewPresenter;
import com.syvero.forum.holder.TrendsHomePageActivityHolder;
import com.syvero.forum.holder.TrendsHomePageHolder;
import com.syvero.forum.holder.TrendsHomePageShareCardHolder;
import com.syvero.forum.holder.TrendsHomePageShareHtmlHolder;
import com.syvero.forum.holder.TrendsHomePageSocialHolder;
import com.syvero.forum.listener.OnTrendsItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicListAdapter extends ForumListAdapter {

    private GroupTopicListViewPresenter presenter;
    private String groupId;
    private String groupName;
    private boolean mIsShowTypeName = false;
    /**
     * True when the last list passed to setGroupTypeData held at least one entry; read only by
     * setFirstDivisionViewVisible.
     */
    private boolean hasGroupTypeData;
    // 来源页面，为 1 时处理第一个分割视图
    private int mSourceFrom;

    public GroupTopicListAdapter(Context context, OnTrendsItemClickListener listener, int sourceFrom) {
        super(context, listener, sourceFrom);
    }

    public GroupTopicListAdapter(Context context, OnTrendsItemClickListener listener, int sourceFrom, boolean showFooter) {
        super(context, listener, sourceFrom, showFooter);
        // Only this constructor records sourceFrom; with the three-argument one mSourceFrom stays
        // 0, so onBindViewHolder never adjusts the first divider.
        mSourceFrom = sourceFrom;
    }

    public void setPresenter(GroupTopicListViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TrendsHomePageHolder holder = null;
        switch (viewType) {

            case 17:
                // Types 17 and 18 build the same social holder on the circle layout; it is the
                // only holder that also receives this adapter as its last argument.
                holder = new TrendsHomePageSocialHolder(getHolderView(R.layout.content_forum_showtype_circle, parent), mContext, mVisitFeedId, mListener, this);
                break;
            case 18:
                holder = new TrendsHomePageSocialHolder(getHolderView(R.layout.content_forum_showtype_circle, parent), mContext, mVisitFeedId, mListener, this);
                break;
            case 19:
                holder = new TrendsHomePageShareCardHolder(getHolderView(R.layout.content_trends_showtype_share, parent), mContext, mVisitFeedId, mListener);
                break;
            case 2:
                holder = new TrendsHomePageActivityHolder(getHolderView(R.layout.content_forum_showtype_activity, parent), mContext, mVisitFeedId, mListener);
                break;
            case 21:
                holder = new TrendsHomePageShareHtmlHolder(getHolderView(R.layout.content_trends_showtype_share, parent), mContext, mVisitFeedId, mListener);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind because holders are recycled, so a holder reused from another row
        // picks up the current flag before the base-class binding runs.
        if (holder instanceof TrendsHomePageSocialHolder) {
            ((TrendsHomePageSocialHolder) holder).setIsShowTypeName(mIsShowTypeName);
        }
        if (mSourceFrom == 1) {
            //展示第一个分割视图是否隐藏
            setFirstDivisionViewVisible(holder, position);
        }
        super.onBindViewHolder(holder, position);
    }


    public boolean isShowTypeName() {
        return mIsShowTypeName;
    }

    public void setIsShowTypeName(boolean isShowTypeName) {
        mIsShowTypeName = isShowTypeName;
    }

    public void update(List<TrendsHomePageListItem> list, boolean isShowFooter) {
        // A null list becomes an empty one; otherwise the caller's list itself is kept, not a
        // copy.
        mList = list == null ? new ArrayList<TrendsHomePageListItem>() : list;
        mIsShowFooter = isShowFooter;
        notifyDataSetChanged();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * 展示第一个视图是否隐藏
     *
     * @param holder
     * @param position
     */
    public void setFirstDivisionViewVisible(RecyclerView.ViewHolder holder, int position) {
        // 0 is View.VISIBLE, so every row shows its divider unless it is row 0 and the group has
        // topic types; for example, with three types, position 0 gets View.GONE and position 1
        // gets View.VISIBLE.
        int firstDivisionViewVisible = 0;
        if (position == 0 && hasGroupTypeData) {
            firstDivisionViewVisible = View.GONE;
        }
        if (holder instanceof TrendsHomePageHolder) {
            ((TrendsHomePageHolder) holder).setFirstDivisionViewVisible(firstDivisionViewVisible);
        }
    }

    public void setGroupTypeData(List<TopicTypeListBean> data) {
        // Does not redraw; the new flag only reaches rows when they are next bound, such as after
        // update calls notifyDataSetChanged.
        if (data != null && data.size() > 0) {
            hasGroupTypeData = true;
        } else {
            hasGroupTypeData = false;
        }
    }
}
