/*
 * Keeps the three sub-tab views, their row and the current tab in step. setTabBtns applies a bit
 * mask and a requested tab, while taps select a tab directly; both go through select, the only
 * place that sets mCurrentTab and the selected state. Only taps call IClickBack. mFeedId lets a 0
 * request keep the current tab for the same card.
 */
package com.syvero.trends.view;

import android.view.View;
import android.widget.TextView;

import com.syvero.trends.R;

/**
 * The sub-tabs of the trends tab: trends (1), information (2) and colleague circle (3). Which of
 * them show is a bit mask (16 trends, 1 information, 256 colleague circle); the row itself shows
 * only when there is more than one.
 */
public class TrendsMainFragmentTabsManager {

    public static final int TAB_TRENDS = 1;
    public static final int TAB_INFORMATION = 2;
    public static final int TAB_WORKMATE = 3;

    /**
     * These are mask bits, unrelated to the tab numbers above: select and tabView use 1 to 3,
     * while the mask uses these values.
     */
    private static final int FLAG_TRENDS = 16;
    private static final int FLAG_INFORMATION = 1;
    private static final int FLAG_WORKMATE = 256;

    private final View mRootView;
    private final TextView mTrendsTab;
    private final TextView mInformationTab;
    private final TextView mWorkmateTab;
    private IClickBack mClickBack;
    /**
     * The tab number last passed to select; trends before any call.
     */
    private int mCurrentTab = TAB_TRENDS;
    private String mFeedId;

    public TrendsMainFragmentTabsManager(View rootView) {
        mRootView = rootView;
        mTrendsTab = (TextView) rootView.findViewById(R.id.trends_tab_trends);
        mInformationTab = (TextView) rootView.findViewById(R.id.trends_tab_information);
        mWorkmateTab = (TextView) rootView.findViewById(R.id.trends_tab_workmate);
        mTrendsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TAB_TRENDS, true);
            }
        });
        mInformationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TAB_INFORMATION, true);
            }
        });
        mWorkmateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TAB_WORKMATE, true);
            }
        });
    }

    public void setIClickBack(IClickBack clickBack) {
        mClickBack = clickBack;
    }

    /**
     * @param btnFlag    the tabs to show
     * @param currentTab the tab to select, 0 to keep the selected one (while it still shows and
     *                   the card is the same)
     * @param feedId     the card whose tabs these are
     */
    public void setTabBtns(int btnFlag, int currentTab, String feedId) {
        mTrendsTab.setVisibility((btnFlag & FLAG_TRENDS) != 0 ? View.VISIBLE : View.GONE);
        mInformationTab.setVisibility((btnFlag & FLAG_INFORMATION) != 0 ? View.VISIBLE : View.GONE);
        mWorkmateTab.setVisibility((btnFlag & FLAG_WORKMATE) != 0 ? View.VISIBLE : View.GONE);
        // Counts only the three known bits. Mask 17 (16 | 1) gives 2 and shows the row, 16 alone
        // gives 1 and hides it, and any other bits are ignored.
        int shown = Integer.bitCount(btnFlag & (FLAG_TRENDS | FLAG_INFORMATION | FLAG_WORKMATE));
        mRootView.setVisibility(shown > 1 ? View.VISIBLE : View.GONE);

        int tab = currentTab;
        // A 0 request keeps the current tab only for the same card; a different card or a null
        // feedId falls back to trends.
        if (tab == 0 && (feedId == null || !feedId.equals(mFeedId))) {
            tab = TAB_TRENDS;
        }
        if (tab == 0) {
            tab = mCurrentTab;
        }
        // A tab the mask hides falls back to trends, even when trends is hidden too: mask 1 with
        // current tab 3 selects trends.
        if (tabView(tab).getVisibility() != View.VISIBLE) {
            tab = TAB_TRENDS;
        }
        mFeedId = feedId;
        // false, so a programmatic change never calls IClickBack.
        select(tab, false);
    }

    private TextView tabView(int tab) {
        switch (tab) {
            case TAB_INFORMATION:
                return mInformationTab;
            case TAB_WORKMATE:
                return mWorkmateTab;
            default:
                return mTrendsTab;
        }
    }

    private void select(int tab, boolean byClick) {
        mCurrentTab = tab;
        mTrendsTab.setSelected(tab == TAB_TRENDS);
        mInformationTab.setSelected(tab == TAB_INFORMATION);
        mWorkmateTab.setSelected(tab == TAB_WORKMATE);
        if (byClick && mClickBack != null) {
            if (tab == TAB_INFORMATION) {
                mClickBack.clickInformation();
            } else if (tab == TAB_WORKMATE) {
                mClickBack.clickWorkmate();
            } else {
                mClickBack.clickTrends();
            }
        }
    }

    public int getCurrentTabType() {
        return mCurrentTab;
    }

    public boolean isInformationShow() {
        // False whenever the row is hidden, such as for a single-tab card, even if information is
        // the current tab.
        return mCurrentTab == TAB_INFORMATION && mRootView.getVisibility() == View.VISIBLE;
    }

    public void tabSetVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    /**
     * Only drops the callback; taps still change the selection but report nothing.
     */
    public void destroy() {
        mClickBack = null;
    }

    /**
     * A tab was clicked.
     */
    public interface IClickBack {

        void clickInformation();

        void clickWorkmate();

        void clickTrends();
    }
}
