/*
 * Pages the workbench through a list of feeds, turning each TNPFeed into a card page view chosen
 * by its feed id or card type. Built pages are cached in localMap by feed id, so swiping away and
 * back re-adds the same page without reloading it. The header, app grid, pager and expand views
 * given to setParams or setData go to each page at creation, and setPrimaryItem tracks the page in
 * front. setData and clear finish the "create" page before the cache is dropped, and
 * getItemPosition makes the pager re-instantiate pages on refresh.
 */
package com.syvero.toon.business.workbench.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.business.workbench.router.FeedModuleRouter;
import com.syvero.toon.business.workbench.view.BasePageView;
import com.syvero.toon.business.workbench.view.CompanyCardPageView;
import com.syvero.toon.business.workbench.view.CreateCardPageView;
import com.syvero.toon.business.workbench.view.CustomViewPager;
import com.syvero.toon.business.workbench.view.PersonalCardPageView;
import com.syvero.toon.business.workbench.view.StaffCardPageView;
import com.syvero.toon.business.workbench.view.WorkBenchHomeFragment;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkBenchViewPageAdapter extends PagerAdapter {

    protected Context mContext;
    /**
     * Raw list: only TNPFeed entries become pages, and any other entry yields no page.
     */
    protected List mViewList = new ArrayList();
    /**
     * Page cache keyed by feed id, including the "create" key; a new map discards all built pages.
     */
    protected HashMap<String, BasePageView> localMap;
    protected View mHeadView;
    protected ImageView mSmallImage;
    protected TextView mHeadLeftTv;
    protected NoScrollGridView mAppList;
    protected View animView;
    protected BasePageView mCurrentView;
    protected CustomViewPager mViewPage;
    protected WorkBenchHomeFragment workBenchView;
    private RelativeLayout expendView;

    /**
     * Copies the given list into mViewList and starts a fresh page cache. It neither finishes an
     * existing "create" page nor notifies the pager; setData does both.
     */
    public void setParams(Context context, List viewList, CustomViewPager viewPage, NoScrollGridView appList
            , View animView, TextView tvLeft, View mHeadView, ImageView mSmallImage, RelativeLayout rlExpend) {
        this.mContext = context;
        if (viewList != null) {
            this.mViewList.clear();
            this.mViewList.addAll(viewList);
        }
        this.mHeadLeftTv = tvLeft;
        this.mHeadView = mHeadView;
        this.mSmallImage = mSmallImage;
        this.animView = animView;
        this.mAppList = appList;
        this.mViewPage = viewPage;
        this.expendView = rlExpend;
        localMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    /**
     * Each branch builds a page only on the first request for a feed id, calling loadData just
     * that once, and reuses the cached page afterwards. Example: a feed whose card type is "2"
     * becomes a CompanyCardPageView, and if it is destroyed and instantiated again, the same
     * object's view is re-added.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePageView basePageView = null;
        if (mViewList.get(position) instanceof TNPFeed) {
            TNPFeed tnpFeed = (TNPFeed) mViewList.get(position);
            String mCurrentFeedId = tnpFeed.getFeedId();
            // The "create" id is matched before any card type lookup, and its page gets neither
            // loadData nor the home fragment.
            if (TextUtils.equals("create", mCurrentFeedId)) {//展示的是新建名片页
                if (!localMap.containsKey(mCurrentFeedId)) {
                    basePageView = new CreateCardPageView(mContext, mHeadLeftTv, mHeadView, mSmallImage);
                    localMap.put(mCurrentFeedId, basePageView);
                }
                container.addView(localMap.get(mCurrentFeedId).getView());
                return localMap.get(mCurrentFeedId);
            }

            //根据mCurrentFeedId获取分类标准
            FeedModuleRouter router = new FeedModuleRouter();
            // The card type comes from the feed module router. Types other than "1", "2" and "3",
            // including null, fall through to the final return.
            String localCardType = router.getCardType(mCurrentFeedId, null);

            if (TextUtils.equals("1", localCardType)) {//  展示个人名片      分类标准 1
                if (!localMap.containsKey(mCurrentFeedId)) {
                    basePageView = new PersonalCardPageView(mContext, mAppList, mViewPage, mCurrentFeedId,
                            animView, mHeadLeftTv, mHeadView, mSmallImage, expendView);
                    basePageView.loadData(tnpFeed.getFeedId(), null, false);
                    // setWorkBenchView must have run before this page is first built, since the
                    // fragment is passed only at creation.
                    basePageView.setWorkBenchHomeView(workBenchView);
                    localMap.put(mCurrentFeedId, basePageView);
                }
                container.addView(localMap.get(mCurrentFeedId).getView());
                return localMap.get(mCurrentFeedId);
            }

            if (TextUtils.equals("2", localCardType)) {// 展示机构名片      分类标准 2
                if (!localMap.containsKey(mCurrentFeedId)) {
                    basePageView = new CompanyCardPageView(mContext, mAppList, mViewPage, mCurrentFeedId,
                            animView, mHeadLeftTv, mHeadView, mSmallImage, expendView);
                    basePageView.loadData(tnpFeed.getFeedId(), null, false);
                    basePageView.setWorkBenchHomeView(workBenchView);
                    localMap.put(mCurrentFeedId, basePageView);
                }
                container.addView(localMap.get(mCurrentFeedId).getView());
                return localMap.get(mCurrentFeedId);
            }

            if (TextUtils.equals("3", localCardType)) {// 展示员工名片      分类标准 3
                if (!localMap.containsKey(mCurrentFeedId)) {
                    basePageView = new StaffCardPageView(mContext, mAppList, mViewPage, mCurrentFeedId,
                            animView, mHeadLeftTv, mHeadView, mSmallImage, expendView);
                    basePageView.loadData(tnpFeed.getFeedId(), null, false);
                    basePageView.setWorkBenchHomeView(workBenchView);
                    localMap.put(mCurrentFeedId, basePageView);
                }
                container.addView(localMap.get(mCurrentFeedId).getView());
                return localMap.get(mCurrentFeedId);
            }

            //其它分类规则,默认不展示
        }
        // Returning null makes setPrimaryItem store null, and the ViewPager will then call
        // destroyItem and isViewFromObject with a null object, which both allow for.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Casting a null object stays null, so mCurrentView is null while a position without a
        // page is in front.
        mCurrentView = (BasePageView) object;
    }

    /**
     * Looks the page up in the cache by position without building it. It returns null for an
     * out-of-range position, a non-feed entry or a page not yet instantiated.
     */
    public BasePageView getPrimaryItem(int position) {
        if (mViewList == null || position >= mViewList.size() || position < 0) {
            return null;
        }
        Object currentObj = mViewList.get(position);
        if (currentObj instanceof TNPFeed) {
            TNPFeed tnpFeed = (TNPFeed) currentObj;
            return localMap.get(tnpFeed.getFeedId());
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView(((BasePageView) object).getView());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && view == ((BasePageView) object).getView();
    }

    /**
     * POSITION_NONE tells the ViewPager that no existing page keeps its slot, so after
     * notifyDataSetChanged it destroys and re-instantiates them, picking up the current localMap.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * Unlike setParams, this finishes the old "create" page while the old map is still in place,
     * then replaces the cache and notifies so the pager rebuilds from the new list.
     */
    public void setData(Context context, List viewList, CustomViewPager viewPage, NoScrollGridView appList
            , View animView, TextView tvLeft, View view, ImageView imageView, RelativeLayout rlExpend) {
        if (viewList != null) {
            this.mViewList.clear();
            this.mViewList.addAll(viewList);
        }
        this.mContext = context;
        this.mHeadLeftTv = tvLeft;
        this.mHeadView = view;
        this.mSmallImage = imageView;
        this.mAppList = appList;
        this.animView = animView;
        this.mViewPage = viewPage;
        finishCreatePage();
        this.localMap = new HashMap<>();
        this.expendView=rlExpend;
        notifyDataSetChanged();
    }

    /**
     * Empties and nulls both the list and the cache; getCount then returns 0.
     */
    public void clear() {
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }

        if (localMap != null) {
            finishCreatePage();
            localMap.clear();
            localMap = null;
        }
    }

    /**
     * The "create" page listens on the bus until it is finished, so it is finished before the cache
     * drops it.
     */
    private void finishCreatePage() {
        if (localMap != null && localMap.get("create") instanceof CreateCardPageView) {
            ((CreateCardPageView) localMap.get("create")).finishPage();
        }
    }

    /**
     * Only pages built after this call receive the fragment; cached pages keep whatever they were
     * given.
     */
    public void setWorkBenchView(WorkBenchHomeFragment workBenchView) {
        this.workBenchView = workBenchView;
    }
}
