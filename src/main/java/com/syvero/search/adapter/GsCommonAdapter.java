/*
 * Shows search results in one RecyclerView, choosing a holder class and layout from each item's
 * item type. Two lists are kept: mResultList, the results passed in, and mList, the list on screen
 * now. resetList points mList at a filtered list, and setSearchKey and setIsOneType point it back
 * at the results. searchKey, scene, searchType and isOneType go to each holder when it is created
 * and again on every bind, so a change followed by notifyDataSetChanged reaches holders already on
 * screen.
 */
package com.syvero.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.search.R;
import com.syvero.search.bean.GsFooterBean;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.holder.GsActivityHolder;
import com.syvero.search.holder.GsBBsPostHolder;
import com.syvero.search.holder.GsBaseRvViewHolder;
import com.syvero.search.holder.GsBbsIntimeSearchHolder;
import com.syvero.search.holder.GsCardHolder;
import com.syvero.search.holder.GsChatLogHolder;
import com.syvero.search.holder.GsContentHolder;
import com.syvero.search.holder.GsFooterHolder;
import com.syvero.search.holder.GsGroupChatHolder;
import com.syvero.search.holder.GsInfomationHolder;
import com.syvero.search.holder.GsInfomationPostHolder;
import com.syvero.search.holder.GsLocalBbsHolder;
import com.syvero.search.holder.GsNetBbsHolder;
import com.syvero.search.holder.GsPlaceHolder;

import java.util.List;

/**
 * 搜索结果列表：按结果的 itemType（GreatSearchModel.enNumMap）选列表项的 holder 和布局；
 * 结尾的“搜索其他类别”为 {@link GsFooterBean}。
 */
public class GsCommonAdapter extends RecyclerView.Adapter<GsBaseRvViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private final Context mContext;
    /**
     * 搜索结果（Presenter 的列表）
     */
    private final List<GsResultCommonBeanImpl> mResultList;
    /**
     * 正在显示的列表：搜索结果，或筛选后的列表
     */
    private List<GsResultCommonBeanImpl> mList;
    /**
     * Replaced by setSearchKey and setIsOneType and passed to holders on every bind.
     */
    private String searchKey;
    private String scene;
    private String searchType;
    /**
     * Set only by setIsOneType, so it is false until that is called.
     */
    private boolean isOneType;
    /**
     * Handed to every holder so that a tab click can be reported back with the list to show.
     */
    private final OnSearchItemClickListener listener;

    public interface OnSearchItemClickListener {
        /**
         * 筛选标签点击后，显示筛出的列表
         */
        void afterTabClick(List<GsResultCommonBeanImpl> list);
    }

    public GsCommonAdapter(Context context, List<GsResultCommonBeanImpl> list, String searchKey, String scene,
                           String searchType, OnSearchItemClickListener listener) {
        mContext = context;
        mResultList = list;
        // Both fields start on the same list, so nothing is filtered until resetList is called.
        mList = list;
        this.searchKey = searchKey;
        this.scene = scene;
        this.searchType = searchType;
        this.listener = listener;
    }

    /**
     * 显示 list（筛选后的结果）
     */
    public void resetList(List<GsResultCommonBeanImpl> list) {
        // Only mList changes; mResultList is kept so that setSearchKey or setIsOneType can return
        // to the full results.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 新的关键字（无结果时），回到搜索结果列表
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        // Any filter is dropped here, so a new key always shows the full result list.
        mList = mResultList;
        notifyDataSetChanged();
    }

    /**
     * 新的搜索结果：是否只有一种类型、关键字、搜索类型
     */
    public void setIsOneType(boolean isOneType, String searchKey, String searchType) {
        this.isOneType = isOneType;
        this.searchKey = searchKey;
        this.searchType = searchType;
        // A new result set also clears the filter and shows mResultList.
        mList = mResultList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type is the RecyclerView view type that onCreateViewHolder switches on.
        return mList.get(position).getItemType();
    }

    @Override
    public GsBaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 share item_card and differ only in holder class, 13 reuses item_gs_content
        // with its own holder, and 91 has a case apart from 9. Any unlisted value, such as 5, goes
        // to the default holder.
        switch (viewType) {
            case 0:
                return new GsGroupChatHolder(inflate(R.layout.item_card, parent), isOneType, searchKey, scene, searchType, listener);
            case 1:
                return new GsLocalBbsHolder(inflate(R.layout.item_card, parent), isOneType, searchKey, scene, searchType, listener);
            case 2:
                return new GsCardHolder(inflate(R.layout.item_card, parent), isOneType, searchKey, scene, searchType, listener);
            case 3:
                return new GsChatLogHolder(inflate(R.layout.item_card, parent), isOneType, searchKey, scene, searchType, listener);
            case 4:
                return new GsActivityHolder(inflate(R.layout.item_gs_activity, parent), isOneType, searchKey, scene, searchType, listener);
            case 8:
                return new GsPlaceHolder(inflate(R.layout.item_gs_place, parent), isOneType, searchKey, scene, searchType, listener);
            case 9:
                return new GsNetBbsHolder(inflate(R.layout.item_gs_net_bbs, parent), isOneType, searchKey, scene, searchType, listener);
            case 91:
                return new GsBbsIntimeSearchHolder(inflate(R.layout.item_gs_bbs_intime, parent), isOneType, searchKey, scene, searchType, listener);
            case 10:
                return new GsBBsPostHolder(inflate(R.layout.item_gs_bbs_post, parent), isOneType, searchKey, scene, searchType, listener);
            case 11:
                return new GsContentHolder(inflate(R.layout.item_gs_content, parent), isOneType, searchKey, scene, searchType, listener);
            case 12:
                return new GsInfomationHolder(inflate(R.layout.item_gs_infomation, parent), isOneType, searchKey, scene, searchType, listener);
            case 13:
                return new GsInfomationPostHolder(inflate(R.layout.item_gs_content, parent), isOneType, searchKey, scene, searchType, listener);
            // The footer is chosen by its own ITEM_TYPE constant. That constant has to differ from
            // every number above, because a switch cannot repeat a case.
            case GsFooterBean.ITEM_TYPE:
                return new GsFooterHolder(inflate(R.layout.item_gs_footer, parent), isOneType, searchKey, scene, searchType, listener);
            default:
                // 没有列表项的类型（收藏、应用、我的动态）：只有类型标题和“查看更多”
                return new GsBaseRvViewHolder(inflate(R.layout.item_gs_empty, parent), isOneType, searchKey, scene, searchType, listener);
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is given only so
     * the layout's params are resolved.
     */
    private View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(GsBaseRvViewHolder holder, int position) {
        // scene and searchType are written on every bind, so a recycled holder picks up values
        // changed after it was created.
        holder.scene = scene;
        holder.searchType = searchType;
        // searchKey and isOneType reach the holder as arguments here, so each bind uses the latest
        // values. The whole shown list and the position are passed along with the item.
        holder.bindViewHolder(mList.get(position), position, mList, searchKey, isOneType);
    }

    @Override
    public int getItemCount() {
        // A null mList counts as zero rows.
        return mList == null ? 0 : mList.size();
    }
}
