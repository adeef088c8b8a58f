/*
 * Runs the onboarding pager inside a given RelativeLayout. The constructor finds the ViewPager and
 * indicator views, builds one GuidePageView per drawable in initData, then attaches the adapter
 * and registers itself as the page listener. The last page gets an enter button: a click tells the
 * GuidePageEnterButtonClick callback the guide is done and then clears the pager, page and
 * indicator references. Each page change moves one highlight image along a row of dot images so
 * that it covers the current page's dot.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.user.login.contract.GuidePageEnterButtonClick;

import java.util.ArrayList;
import java.util.List;

public class ShowGuidePage implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private RelativeLayout guide_relativeLayout;

    private ViewPager mViewPager;
    private List<View> mPageViews;
    private ImageView[] mIndicators;
    private ImageView mReplaceIndicator;
    private RelativeLayout mIndicatorGroupLayout;
    private LinearLayout mIndicatorLinearLayout;

    private GuidePageEnterButtonClick mEnterMain;


    public ShowGuidePage(RelativeLayout relativeLayout, Context mContext, GuidePageEnterButtonClick backMain) {
        this.guide_relativeLayout = relativeLayout;
        this.mContext = mContext;
        mEnterMain = backMain;
        initComponent();
    }

    /**
     * mPagerAdapter is set by a field initializer, so it already exists here; initData has to run
     * before setAdapter because getCount reads mPageViews.
     */
    private void initComponent() {
        mViewPager = (ViewPager) guide_relativeLayout.findViewById(R.id.viewPager);
        mReplaceIndicator = (ImageView) guide_relativeLayout.findViewById(R.id.replaceIndicator);
        mIndicatorGroupLayout = (RelativeLayout) guide_relativeLayout.findViewById(R.id.indicatorGroupLayout);
        mIndicatorLinearLayout = (LinearLayout) guide_relativeLayout.findViewById(R.id.indicatorLinearLayout);
        initData();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initData() {
        // Image and description arrays are paired by index; the page count comes from
        // pagerImgGroup, so a shorter pageDecGroup would throw ArrayIndexOutOfBoundsException.
        int[] pagerImgGroup = {R.drawable.guide_page_img_first, R.drawable.guide_page_img_second,
                R.drawable.guide_page_img_third};
        int[] pageDecGroup = {R.drawable.guide_page_dec_first, R.drawable.guide_page_dec_second,
                R.drawable.guide_page_dec_third};
        int pageButton = R.drawable.guide_page_button;
        int pageCount = pagerImgGroup.length;
        mPageViews = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            GuidePageView guidePageView = new GuidePageView(mContext);
            // Type 1 has to be set first, or the setters below find null views and do nothing.
            guidePageView.setGuidePage(1);
            guidePageView.setGuideImgView(pagerImgGroup[i]);
            guidePageView.setGuideDecImageView(pageDecGroup[i]);
            // With three drawables this matches i == 2, and getGuideEnterImageView is not null
            // because setGuidePage(1) ran above.
            if (i == pageCount - 1) {
                //最后一页新增进入主页的控件
                guidePageView.setGuideEnterImageView(pageButton);
                guidePageView.getGuideEnterImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback runs before the references are cleared.
                        mEnterMain.guidePageFinish();
                        destroyGuidePage();
                    }
                });
            }
            mPageViews.add(guidePageView);
        }
        // With a single page no dots are built and setIndicator is never called.
        if (pageCount > 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getViewWidth(90),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, ScreenUtil.getViewHeight(70));
            mIndicatorGroupLayout.setLayoutParams(layoutParams);

            // Each dot is 12 wide; the first has a left margin of 9 and each later one 18, so in
            // getViewWidth units the dots start at 9, 39 and 69, a step of 30 that setIndicator
            // follows.
            int imgWidth = ScreenUtil.getViewWidth(12);
            int imgHeight = ScreenUtil.getViewHeight(12);
            int indicatorMargin = ScreenUtil.getViewWidth(18);// 相邻indicator的间距
            mIndicators = new ImageView[pageCount];
            for (int i = 0; i < mIndicators.length; i++) {
                LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                if (i == 0) {
                    indicatorLayoutParams.setMargins(ScreenUtil.getViewWidth(9), 0, 0, 0);
                } else {
                    indicatorLayoutParams.setMargins(indicatorMargin, 0, 0, 0);
                }
                mIndicators[i] = new ImageView(mContext);
                mIndicators[i].setLayoutParams(indicatorLayoutParams);
                mIndicators[i].setBackgroundResource(R.drawable.unindicator);
                mIndicatorLinearLayout.addView(mIndicators[i]);
            }
            // The page listener is only registered after initData returns, so this call is what
            // puts the highlight on the first dot.
            setIndicator(0);
        }
    }

    /**
     * Only references are cleared here: views already added to the layout stay attached, and the
     * two indicator layouts are kept.
     */
    private void destroyGuidePage() {
        mPageViews = null;
        mIndicators = null;
        mPagerAdapter = null;
        mViewPager = null;
        mReplaceIndicator = null;
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Reports 0 once destroyGuidePage has set the list to null.
            return mPageViews == null ? 0 : mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the page view
            // itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but kept in mPageViews, so instantiateItem
            // can add the same instance again later.
            View pagerView = mPageViews.get(position);
            container.removeView(pagerView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pagerView = mPageViews.get(position);
            container.addView(pagerView);
            return pagerView;
        }
    };

    /**
     * The highlight is 30 wide and shifted by index times 30; for index 2 its left margin is
     * getViewWidth(60), covering 60 to 90, which holds the third dot at 69 to 81.
     */
    private void setIndicator(int index) {
        RelativeLayout.LayoutParams replaceIndicatorLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getViewWidth(30),
                ScreenUtil.getViewHeight(12));
        replaceIndicatorLayoutParams.setMargins(ScreenUtil.getViewWidth(index * 30), 0, 0, 0);
        mReplaceIndicator.setLayoutParams(replaceIndicatorLayoutParams);
        mReplaceIndicator.setBackgroundResource(R.drawable.indicator);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // The highlight jumps only when a page is selected; it does not slide during a drag, since
        // onPageScrolled is empty.
        setIndicator(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
