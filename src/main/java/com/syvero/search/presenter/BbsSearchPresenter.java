/*
 * Drives the in-group search input page. It keeps the group feed id from the launching intent and
 * supplies a search listener. Given a non-blank keyword, the listener hides the keyboard and opens
 * the result page with the trimmed keyword and that feed id.
 */
package com.syvero.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.view.activities.BbsResultActivity;
import com.syvero.search.view.activities.BbsSearchActivity;

/**
 * 小组内搜帖子的输入页：键盘上点“搜索”后打开结果页
 */
public class BbsSearchPresenter extends BasePresenter<BbsSearchActivity, GreatSearchModel> {

    private String bbsFeedId;

    private ListnerUtils.OnSearchListener onSearchListener = new ListnerUtils.OnSearchListener() {
        @Override
        public void onSearch(String keyword) {
            // Null, empty or whitespace-only input is ignored without feedback, and the keyboard
            // stays up.
            if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
                return;
            }
            getView().hideSoftInput();
            // bbsFeedId is still null here if getIntentData has not run first.
            BbsResultActivity.startToBbsResultActivity(getContext(), keyword.trim(), bbsFeedId);
        }
    };

    public BbsSearchPresenter(Context context) {
        super(context);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    public void getIntentData(Intent intent) {
        bbsFeedId = intent.getStringExtra("bbsFeedId");
    }

    public String getBbsFeedId() {
        return bbsFeedId;
    }

    public ListnerUtils.OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }
}
