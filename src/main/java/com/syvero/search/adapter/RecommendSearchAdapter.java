/*
 * Adds nothing to BaseBindingAdapter: each recommended type bean goes to the layout's item
 * variable, and clicks go to whatever object setItemPresenter supplies. The binding type expects
 * layoutId to inflate to LayoutRecommendSearchBinding.
 */
package com.syvero.search.adapter;

import android.content.Context;

import com.syvero.search.adapter.databinding.rv.BaseBindingAdapter;
import com.syvero.search.bean.RecommandSearchType30;
import com.syvero.search.databinding.LayoutRecommendSearchBinding;

import java.util.List;

/**
 * 推荐搜索类别的格子（大搜索首页）
 */
public class RecommendSearchAdapter extends BaseBindingAdapter<RecommandSearchType30.RecommendSearchTypeBean, LayoutRecommendSearchBinding> {

    public RecommendSearchAdapter(Context context, List<RecommandSearchType30.RecommendSearchTypeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
