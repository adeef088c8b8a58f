/*
 * Hosts the presenter's adapter in a full-size vertical list built in code, with no layout file.
 * The presenter owns the data and the adapter; the fragment only shows them.
 */
package com.syvero.search.view.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.search.mvp.view.impl.BaseFragment;
import com.syvero.search.presenter.GsBBSPresenter;

/**
 * 小组搜索结果中“我的小组”（本地）一页
 */
public class GsBBSFragment extends BaseFragment<GsBBSPresenter> {

    @Override
    public GsBBSPresenter bindPresenter() {
        return new GsBBSPresenter(getActivity(), this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView rv = new RecyclerView(getActivity());
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getPresenter() must already return the presenter built by bindPresenter, since the
        // adapter is taken from it here.
        rv.setAdapter(getPresenter().getAdapter());
        return rv;
    }
}
