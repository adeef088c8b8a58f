/*
 * Builds the single-type list adapter for the network group page of the group search. It reads the
 * arguments held by the hosting search activity and turns their bbs entries into common list items
 * through the model. It then hands those items to the adapter along with the search key and the
 * scene.
 */
package com.syvero.search.presenter;

import android.content.Context;

import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.ArgumentsBean;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.view.activities.BbsGreatSearchActivity;
import com.syvero.search.view.fragments.BbsGsBBSFragment;

import java.util.List;

/**
 * 小组搜索结果中“小组”（网络）一页
 */
public class BbsGsBBSPresenter extends BasePresenter<BbsGsBBSFragment, GreatSearchModel> {

    public BbsGsBBSPresenter(Context context, BbsGsBBSFragment view) {
        super(context, view);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    /**
     * @return 搜索页交来的结果中本类（bbs）的列表
     */
    public GsCommonAdapter getAdapter() {
        // The cast assumes the presenter's context is the group search activity; any other host
        // throws ClassCastException.
        ArgumentsBean args = ((BbsGreatSearchActivity) getContext()).getArgs();
        // A missing network result gives a null list, which goes to the model's conversion
        // unchanged.
        List list = args.getResultBean().getNetResult() == null ? null : args.getResultBean().getNetResult().getBbs();
        List<GsResultCommonBeanImpl> items = getModel().convert2CommonList(list, "bbs", false, 1, false);
        GsCommonAdapter adapter = new GsCommonAdapter(getContext(), items, args.getSearchKey(), args.getScene(), "bbs", null);
        adapter.setIsOneType(true, args.getSearchKey(), "bbs");
        return adapter;
    }
}
