/*
 * Base class for search-result display beans, holding what a result list needs to lay out each
 * row. That is the row's item type, how many rows share that type, its index among them, whether
 * more exist and the size of the whole list. It also records whether the row came from local
 * search and its single search type. Subclasses inherit BaseObservable for data binding, but these
 * setters send no change notifications.
 */
package com.syvero.search.bean;

import android.databinding.BaseObservable;

/**
 * 搜索结果 展示bean的公共类
 */
public class GsResultCommonBeanImpl extends BaseObservable {

    private int itemType;//item的类型
    private int groupSize;//同类型item的数据条数
    private int indexInGroup;//标识这个数据是这种item类型当中的第几条数据
    private boolean hasMore;//是否还有更多数据
    private int listSize;//当前的结果列表的大小

    private boolean fromLocalSearch;//是否来自本地搜索
    private String groupSearchType;//单一搜索类型 单聊、群聊...

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public int getListSize() {
        return listSize;
    }

    public boolean isFromLocalSearch() {
        return fromLocalSearch;
    }

    public void setFromLocalSearch(boolean fromLocalSearch) {
        this.fromLocalSearch = fromLocalSearch;
    }

    public String getGroupSearchType() {
        return groupSearchType;
    }

    public void setGroupSearchType(String groupSearchType) {
        this.groupSearchType = groupSearchType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getItemType() {
        return itemType;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    /**
     * Reads the same flag as isHasMore, so the two always agree.
     */
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        // Leaves out fromLocalSearch and groupSearchType, so log lines do not show them.
        return "GsResultCommomBeanImpl{" +
                "itemType=" + itemType +
                ", groupSize=" + groupSize +
                ", indexInGroup=" + indexInGroup +
                ", hasMore=" + hasMore +
                ", listSize=" + listSize +
                '}';
    }
}
