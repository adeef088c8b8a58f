/*
 * Builds the single-type adapter for the local my-groups page of the group search. It reads the
 * local group list from the hosting search activity's arguments and converts it through the model
 * under the type group_local.
 */
package com.syvero.search.presenter;

import android.content.Context;

import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.ArgumentsBean;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.view.activities.BbsGreatSearchActivity;
import com.syvero.search.view.fragments.GsBBSFragment;

import java.util.List;

/**
 * 小组搜索结果中“我的小组”（本地）一页
 */
public class GsBBSPresenter extends BasePresenter<GsBBSFragment, GreatSearchModel> {

    public GsBBSPresenter(Context context, GsBBSFragment view) {
        super(context, view);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    /**
     * @return 搜索页交来的结果中本类（group_local）的列表
     */
    public GsCommonAdapter getAdapter() {
        // Requires the context to be the group search activity; for any other host the cast
        // throws.
        ArgumentsBean args = ((BbsGreatSearchActivity) getContext()).getArgs();
        List list = args.getResultBean().getLocalBBsList();
        // The third argument is true here, unlike on the network pages. The same group_local tag
        // goes to the conversion, the adapter and its single-type mode.
        List<GsResultCommonBeanImpl> items = getModel().convert2CommonList(list, "group_local", true, 1, false);
        GsCommonAdapter adapter = new GsCommonAdapter(getContext(), items, args.getSearchKey(), args.getScene(), "group_local", null);
        adapter.setIsOneType(true, args.getSearchKey(), "group_local");
        return adapter;
    }
}
