/*
 * Builds a horizontal strip of text tabs from type keys and keeps the search results. On a tab
 * click it filters those results by each bean's type and hands the sublist to the callback.
 * setTabLayout must come first: it resets the results, tabs, selection and callback. Filtering
 * rewrites each matched bean's indexInGroup and groupSize so the matched items read as one group,
 * and selecting "all" writes back the values saved in allPlaces. The beans are the caller's own
 * objects, so these rewrites show in the caller's list too.
 */
package com.syvero.search.view.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果上方的筛选标签：名片按好友/同事/客户/合作伙伴（{@link #TYPE_CARD}），内容按动态/同事圈/小组/话题
 * （{@link #TYPE_CONTENT}）。点一个标签，把结果中属于它的项交给回调（“全部”为所有项）。
 */
public class ContentFilterView extends HorizontalScrollView {

    /**
     * 名片筛选，标签名见 GreatSearchModel.cardFilterNameMap
     */
    public static final int TYPE_CARD = 16;
    /**
     * 内容筛选，标签名见 GreatSearchModel.contentNameMap
     */
    public static final int TYPE_CONTENT = 17;
    /**
     * Key of the tab that shows every result; setTabLayout puts it at the front when the given
     * tabs lack it.
     */
    public static final String ALL = "all";

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    private final LinearLayout tabContainer;
    /**
     * Holds the caller's bean objects themselves, not copies.
     */
    private final List<GsResultCommonBeanImpl> allList = new ArrayList<>();
    /**
     * allList 各项原来的组内位置 {indexInGroup, groupSize}，回到“全部”时还原
     */
    private final List<int[]> allPlaces = new ArrayList<>();
    /**
     * Tab keys in display order, one per child of tabContainer; each TextView's tag holds its key.
     */
    private final List<String> tabs = new ArrayList<>();
    private int type;
    /**
     * Reset to "all" by each setTabLayout. selectTab stores any key as given; a key that matches
     * no tab leaves no tab highlighted.
     */
    private String selectedTab = ALL;
    /**
     * Raw type; selectTab hands it a list of beans, hence the unchecked suppression there.
     */
    private OnResultFiltedCallBack callBack;

    public interface OnResultFiltedCallBack<T> {
        void onfiltedCallBack(List<T> filterList);
    }

    public ContentFilterView(Context context) {
        this(context, null);
    }

    public ContentFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The strip is 44 dp tall and wraps its width, so the scroll view scrolls once the tabs
        // are wider than the screen.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 44)));
    }

    /**
     * @param tabList  标签（英文类型，第一个一般为 "all"）
     * @param list     搜索结果
     * @param type     {@link #TYPE_CARD} 或 {@link #TYPE_CONTENT}
     * @param callBack 点标签后拿到筛出的结果
     */
    public void setTabLayout(List<String> tabList, List list, int type, OnResultFiltedCallBack callBack) {
        this.type = type;
        this.callBack = callBack;
        allList.clear();
        allPlaces.clear();
        if (list != null) {
            for (Object o : list) {
                // Every element must be a GsResultCommonBeanImpl, or the cast throws
                // ClassCastException.
                allList.add((GsResultCommonBeanImpl) o);
                // Snapshot taken before any filter changes the bean.
                allPlaces.add(new int[]{((GsResultCommonBeanImpl) o).getIndexInGroup(), ((GsResultCommonBeanImpl) o).getGroupSize()});
            }
        }
        tabs.clear();
        if (tabList != null) {
            tabs.addAll(tabList);
        }
        // For example, ["feed", "group"] becomes ["all", "feed", "group"], while ["feed", "all"]
        // stays as it is, with "all" second.
        if (!tabs.contains(ALL)) {
            tabs.add(0, ALL);
        }
        // The selection is reset without firing the callback; refreshTabColors below then
        // highlights the "all" tab.
        selectedTab = ALL;
        tabContainer.removeAllViews();
        int padding = DensityUtil.dip2px(getContext(), 12);
        for (final String tab : tabs) {
            TextView tabTv = new TextView(getContext());
            tabTv.setText(getTabName(tab));
            tabTv.setTextSize(14);
            tabTv.setGravity(Gravity.CENTER);
            tabTv.setPadding(padding, 0, padding, 0);
            tabTv.setTag(tab);
            // Each tab's listener captures its own key, so a click selects that tab and fires the
            // callback.
            tabTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabContainer.addView(tabTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        refreshTabColors();
    }

    /**
     * 选中一个标签，把筛出的结果交给回调
     */
    @SuppressWarnings("unchecked")
    public void selectTab(String tab) {
        // The selection is set before the callback runs, so the highlight already matches when the
        // caller gets the list.
        selectedTab = tab;
        refreshTabColors();
        if (callBack != null) {
            callBack.onfiltedCallBack(filter(tab));
        }
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    /**
     * @return 结果中属于 tab 的项；"all" 时为全部
     */
    public List<GsResultCommonBeanImpl> filter(String tab) {
        if (ALL.equals(tab)) {
            // 筛选时改过的组内位置还原
            for (int i = 0; i < allList.size(); i++) {
                // Index i lines up because allPlaces was filled in the same loop as allList.
                allList.get(i).setIndexInGroup(allPlaces.get(i)[0]);
                allList.get(i).setGroupSize(allPlaces.get(i)[1]);
            }
            return new ArrayList<>(allList);
        }
        List<GsResultCommonBeanImpl> filtered = new ArrayList<>();
        for (GsResultCommonBeanImpl bean : allList) {
            // Beans whose type is null, or whose class is neither of the two known ones, match no
            // tab; only "all" shows them.
            if (TextUtils.equals(tab, typeOf(bean))) {
                filtered.add(bean);
            }
        }
        // 筛出的项自成一组，只在第一项显示类型标题
        for (int i = 0; i < filtered.size(); i++) {
            // For example, items that were at index 2 and 4 of a group of 5 become index 0 and 1
            // of a group of 2.
            filtered.get(i).setIndexInGroup(i);
            filtered.get(i).setGroupSize(filtered.size());
        }
        return filtered;
    }

    private String typeOf(GsResultCommonBeanImpl bean) {
        // Card results match by card type and content results by content type.
        if (bean instanceof GsTNPFeed) {
            return ((GsTNPFeed) bean).getCardType();
        }
        if (bean instanceof GreatSearchKeyWordResult.ContentSearchResultBean) {
            return ((GreatSearchKeyWordResult.ContentSearchResultBean) bean).getContentType();
        }
        return null;
    }

    private String getTabName(String tab) {
        // Any type other than TYPE_CARD uses the content map. A key missing from the map, or
        // mapped to an empty name, shows the raw key.
        String name = type == TYPE_CARD ? GreatSearchModel.cardFilterNameMap.get(tab) : GreatSearchModel.contentNameMap.get(tab);
        return TextUtils.isEmpty(name) ? tab : name;
    }

    private void refreshTabColors() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tabTv = (TextView) tabContainer.getChildAt(i);
            // Matches by the tag set in setTabLayout, not by the shown text.
            tabTv.setTextColor(TextUtils.equals(selectedTab, (String) tabTv.getTag()) ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
