/*
 * Base RecyclerView holder for search result rows that are grouped by search type. bindViewHolder
 * reads where an item sits in its group (indexInGroup, groupSize) and whether the list ends with a
 * footer entry. From that it inflates, on first need, a type header placed above the row content
 * and a "more" block placed below it, then toggles these and the bottom divider for this bind.
 * Because holders are recycled, the branches reset visibility of views an earlier bind may have
 * shown. Subclasses may call super.bindViewHolder before filling their own views, and the "more"
 * button opens a single-type search screen through setMoreClickListner.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.DensityUtil;
import com.syvero.search.view.activities.GsSingleSearchActivity;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

/**
 * 类描述：GreatSearch公用item基类
 */

public class GsBaseRvViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor casts itemView to ViewGroup, so the row layout root must be a ViewGroup;
     * header and footer views are added to it as children.
     */
    public ViewGroup convertView;
    public Context context;
    //中间的分割线
    public View divider;
    public View dividerRl;
    //更多 按钮
    public RelativeLayout itemMoreRl;
    // 更多
    public View moreBottom;
    //底部更多 textview
    public TextView moreTv;

    public GsCommonAdapter.OnSearchItemClickListener listener;
    //搜索类型的头部
    public View typeTop;
    //底部的分割线
    public View footerDividerRl;
    //判断是否是单个类型显示
    boolean isOneType = false;
    // 判断是否有最下方的更多按钮
    boolean hasFooter;
    //底部more按钮的text显示
    private String moreBottomTxt = "查看更多%s";
    String tag = "baseRV";
    /**
     * searchKey and scene are handed to the single-type search screen and to subclasses; searchKey
     * is overwritten on every bind.
     */
    public String searchKey;
    public String scene;
    public String searchType;

    /**
     * divider and footerDividerRl are looked up once here and may be null when the layout lacks
     * those ids, so later code null-checks them.
     */
    public GsBaseRvViewHolder(View itemView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(itemView);
        convertView = (ViewGroup) itemView;
        this.isOneType = isOneType;
        this.searchKey = searchKey;
        this.scene = scene;
        this.listener = listener;
        divider = itemView.findViewById(R.id.lineBottom);

        footerDividerRl = itemView.findViewById(R.id.footerDividerRl);
        context = itemView.getContext();
        this.searchType = searchType;

    }

    /**
     * 设置convertview view
     */
    public void bindViewHolder(GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        // Refreshed on each bind because a recycled holder can be bound again under a new query or
        // display mode.
        this.searchKey = searchKey;
        this.isOneType = isOneType;
        // A null item leaves the row exactly as the previous bind left it.
        if (item != null) {
            //得到list集合的大小
            int listSize = list.size();
            //得到item的类型
            final int itemType = item.getItemType();
            //得到组 搜索的类型
            final String groupSearchType = item.getGroupSearchType();
            //搜索的类型
            final String typeName = GreatSearchModel.typeEnCzMap.get(groupSearchType);
            //部分的下标
            int indexInGroup = item.getIndexInGroup();
            //搜索的组的大小
            int groupSize = item.getGroupSize();
            //是否是本地搜索
            boolean fromLocalSearch = item.isFromLocalSearch();
            ToonLog.log_d(tag, "indexInGroup:" + indexInGroup + ",groupSize:" + groupSize + ",fromLocalSearch:" + fromLocalSearch);
            //如果list不为空，最后一条的indexInGroup ==-2 时表示有尾部
            if (!list.isEmpty()) {
                // A last entry with indexInGroup -2 marks a footer row, e.g. five entries whose
                // fifth has -2 gives hasFooter true; an empty list keeps the value from the
                // previous bind.
                hasFooter = list.get(listSize - 1).getIndexInGroup() == -2;
            }
            //当是这搜索类别的第一个
            if (indexInGroup == 0) {
                //typeTop 为空的时候添加布局 展示搜索类型 ！
                if (typeTop == null) {
                    // Inflated once per holder and reused; a recycled holder keeps its header view
                    // and only updates its text and visibility on later binds.
                    typeTop = LayoutInflater.from(convertView.getContext()).inflate(R.layout.item_search_type_top, convertView, false);

                    // Inserted at child index 0 so the header sits above the row's own content.
                    convertView.addView(typeTop, 0);
                }
                // 设置展示搜索的类型
                TextView searchTypeTv = typeTop.findViewById(R.id.searchType);
                searchTypeTv.setText(typeName);
                // In single-type mode without a footer, "content" and "card_local" groups never
                // show the header; other groups show it only at adapter position 0.
                if (isOneType && !hasFooter) {

                    if (TextUtils.equals(groupSearchType, "content") || TextUtils.equals(groupSearchType, "card_local"))
                        typeTop.setVisibility(View.GONE);
                    else
                        typeTop.setVisibility(positon == 0 ? View.VISIBLE : View.GONE);
                } else {
                    typeTop.setVisibility(View.VISIBLE);
                }

                ToonLog.log_d(tag, GreatSearchModel.typeEnCzMap.get(groupSearchType) + "显示头部：indexInGroup:" + indexInGroup + ",groupSize:" + groupSize + ",fromLocalSearch:" + fromLocalSearch);

            } else {
                // Rows that are not first in their group hide any header inherited through
                // recycling.
                if (typeTop != null) {
                    typeTop.setVisibility(View.GONE);
                }
            }

            // Multi-type mode: the last row of a group carries the "more" block, e.g. groupSize 3
            // puts it on indexInGroup 2.
            if (!isOneType) {
                //当是这个部分的最后一条时
                if (indexInGroup == groupSize - 1) {
                    if (moreBottom == null) {
                        moreBottom = LayoutInflater.from(convertView.getContext()).inflate(R.layout.item_search_type_more, convertView, false);
                        itemMoreRl = moreBottom.findViewById(R.id.itemMoreRl);
                        moreTv = moreBottom.findViewById(R.id.itemMoreTv);
                        dividerRl = moreBottom.findViewById(R.id.dividerRl);
                        // Appended last so it sits below the row content; dividerRl lives inside
                        // this block, so it stays null until the block is first inflated.
                        convertView.addView(moreBottom);
                    }
                    moreBottom.setVisibility(View.VISIBLE);

                    // The click listener is replaced on every bind so it captures this item's
                    // itemType and groupSearchType.
                    if (item.hasMore()) {
                        //这个部分有更多的时候显示更多按钮
                        itemMoreRl.setVisibility(View.VISIBLE);
                        itemMoreRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                setMoreClickListner(itemType, groupSearchType);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    } else {
                        itemMoreRl.setVisibility(View.GONE);
                    }
                    //隐藏分割线
                    if (divider != null) {
                        // The "more" block follows the group's last row, so the row's own divider
                        // is hidden there and shown on every other row.
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    if (moreBottom != null) {
                        moreBottom.setVisibility(View.GONE);
                    }
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                }

                set10dpDivider(item, positon, listSize);

            } else {
                if (moreBottom != null) {
                    moreBottom.setVisibility(View.GONE);
                }

                // Single-type mode: with a footer, position listSize-2 is the last real result
                // (listSize 6 gives position 4) and loses its divider; without one, the last
                // position gets a full-width line and the rest an inset line.
                if (hasFooter) {
                    if (positon == listSize - 2) {
                        if (divider != null) {
                            divider.setVisibility(View.GONE);
                        }
                    } else {
                        undoDividerLine();
                    }
                } else {
                    if (positon == listSize - 1) {
                        setDividerLine();
                    } else {
                        undoDividerLine();
                    }
                }

                set10dpDivider(item, positon, listSize);
            }

        }

    }

    /**
     * 关于最后一条下面10dp分割线问题，需要做特殊处理。有隐藏的，也有不隐藏的。
     */
    private void set10dpDivider(GsResultCommonBeanImpl item, int positon, int listSize) {
        // Without a footer only the last position hides the "more" block's divider; with a footer,
        // footerDividerRl shows only in single-type mode and never when the list holds just the
        // footer entry.
        if (!hasFooter) {
            if (positon == listSize - 1) {
                if (dividerRl != null) {
                    dividerRl.setVisibility(View.GONE);
                }
            }
        } else {
            if (footerDividerRl != null) {
                footerDividerRl.setVisibility(isOneType ? View.VISIBLE : View.GONE);
                //只有一条（尾部）时不显示
                if (listSize == 1) {
                    footerDividerRl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 底部分割线全屏展示
     */
    private void setDividerLine() {
        // The cast requires the divider's parent to be a RelativeLayout; zero margins make the
        // line span the full width.
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(params);
        }
    }

    /**
     * 底部分割线靠左 10dp
     */
    private void undoDividerLine() {
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            // 10dp is converted to pixels for the left margin, giving the inset line used between
            // rows.
            params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
            divider.setLayoutParams(params);
        }
    }

    /**
     * Groups that checkSearchTypeIsNet rejects are opened as local search; item types 12 and 13
     * instead pass fixed comma-joined type strings with local set to false. The context cast needs
     * the row to live in an Activity.
     */
    private void setMoreClickListner(int itemType, String groupSearchType) {
        boolean isLocalSearch = false;
        if (!ActivityUtil.checkSearchTypeIsNet(groupSearchType)) {
            isLocalSearch = true;
        }
        switch (itemType) {
            case 12:
                GsSingleSearchActivity.startToGsSingleActivity((Activity) context, false, "information,infomationHt", searchKey, scene);
                break;
            case 13:
                GsSingleSearchActivity.startToGsSingleActivity((Activity) context, false, "information,infomationTz", searchKey, scene);
                break;
            default:
                GsSingleSearchActivity.startToGsSingleActivity((Activity) context, isLocalSearch, groupSearchType, searchKey, scene);
                break;

        }
    }
}
