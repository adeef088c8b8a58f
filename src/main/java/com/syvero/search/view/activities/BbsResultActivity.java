/*
 * Shows forum search results as tabbed pages in a ViewPager, with an error panel in place of the
 * pages when loading fails. When the view is inflated, the presenter reads the launch intent and
 * starts the result request. setArguments, called with a result, stores the result, search key and
 * feed id (exposed through getArgs), hides the tab strip and builds the tabs and pager from the
 * presenter's lists. onFail swaps the content for the error panel, and in the no-network case
 * tapping the text repeats the request.
 */
package com.syvero.search.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.adapter.GreatSearchPagerAdapter;
import com.syvero.search.bean.BbsResultBean;
import com.syvero.search.bean.FBbsArgBean;
import com.syvero.search.bean.TabBean;
import com.syvero.search.databinding.ActivityBbsResultBinding;
import com.syvero.search.mvp.view.IView;
import com.syvero.search.mvp.view.impl.BaseActivity;
import com.syvero.search.presenter.BbsResultPresenter;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

public class BbsResultActivity extends BaseActivity<BbsResultPresenter> implements IView {

    /**
     * Extra key for the feed id written by startToBbsResultActivity; public so code reading the
     * intent can use the same key.
     */
    public static final String BBS_FEED_ID = "bbsFeedId";
    ActivityBbsResultBinding binding;
    GreatSearchPagerAdapter vpAdapter;
    FBbsArgBean data;

    @Override
    public View getView() {
        // The binding must be assigned before initDatas runs, because every later method here
        // reaches views through it; the root is not attached here but returned to the base class.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bbs_result, container, false);
        initDatas();
        return binding.getRoot();
    }

    private void initDatas() {
        // The intent is handed to the presenter before the request starts, so the request runs
        // after the extras are read.
        getPresenter().getIntentData(getIntent());
        getPresenter().getBbsResult();
    }

    private void initTabAndViewPager() {
        // Showing the content and hiding the error panel undoes showFailView when a retry later
        // succeeds.
        binding.contentFbl.setVisibility(View.VISIBLE);
        binding.erroRl.setVisibility(View.GONE);

        List<TabBean> list = getPresenter().getTabList();
        int count = list.size();
        // One tab per TabBean, in list order; an empty list adds no tabs and gives the adapter no
        // pages.
        for (int i = 0; i < count; i++) {
            TabBean tabBean = list.get(i);
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tabBean.getName()));
        }

        // The adapter gets the same tab list that drove the loop above, plus the presenter's
        // fragment list.
        vpAdapter = new GreatSearchPagerAdapter(getSupportFragmentManager(), list, getPresenter().getFragmentList());
        binding.viewPager.setAdapter(vpAdapter);

        //将TabLayout和ViewPager关联
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public BbsResultPresenter bindPresenter() {
        return new BbsResultPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout titleView) {
        titleView.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(this, titleView);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setTitle(getString(R.string.search_result));
        return builder.build();
    }

    /**
     * The strip and its divider line are hidden before the pager is built, so the pages show
     * without a visible tab row.
     */
    public void setArguments(BbsResultBean resultBean, String searchKey, String bbsFeedId) {
        data = new FBbsArgBean(resultBean, searchKey, bbsFeedId);
        hideTabLayout();
        initTabAndViewPager();
    }

    /**
     * Null until setArguments has run.
     */
    public FBbsArgBean getArgs(){
        return data;
    }

    @Override
    public void onShowLoading(int loadingType) {
        // loadingType is ignored; every loading request shows a cancelable dialog.
        showLoadingDialog(true);
    }

    @Override
    public void onRefreshDatas() {

    }

    @Override
    public void onFail(int requestType, String error) {
        // The error text is ignored; only requestType decides what the panel shows.
        showFailView(requestType);
    }

    public void hideTabLayout(){
        binding.tabLayout.setVisibility(View.GONE);
        binding.tabLine.setVisibility(View.GONE);
    }

    /**
     * context is cast to Activity after startActivity for the slide transition, so a non-Activity
     * context throws only once the new screen has already been started.
     */
    public static void startToBbsResultActivity(Context context, String searchKey, String bbsFeedId) {
        Intent intent = new Intent(context, BbsResultActivity.class);
        // The search key uses a literal key, while the feed id uses BBS_FEED_ID.
        intent.putExtra("searchKey", searchKey);
        intent.putExtra(BBS_FEED_ID, bbsFeedId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(com.syvero.common.R.anim.out_left_in, com.syvero.common.R.anim.out_left_out);
    }

    private void showFailView(int requestType) {
        binding.contentFbl.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.VISIBLE);
        switch (requestType) {
            // no network: show a retry hint
            case 0:
                binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m78",R.drawable.icon_empty_non_net));
                // The message is built from two strings so only the try-again part gets the accent
                // color.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(getString(R.string.great_search_activity_no_net));

                SpannableString ss = new SpannableString(getString(R.string.great_search_activity_no_net_try_again));
                // The span covers indexes 0 to ss.length(), the whole try-again text, and is
                // exclusive at both ends, so text added next to it is not colored.
                ss.setSpan(new ForegroundColorSpan(ToonConfigs.getInstance().getColor("67_12_button_text_color", R.color.c1)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
                binding.erroInfo.setText(ssb);
                // The whole message is clickable, and a tap reruns getBbsResult.
                binding.erroInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().getBbsResult();
                    }
                });
                break;
            // Any requestType other than 0 is treated as an empty result.
            default:
                binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m82",R.drawable.icon_empty_search));
                binding.erroInfo.setText(R.string.great_search_activity_no_result);
                break;
        }
    }
}
