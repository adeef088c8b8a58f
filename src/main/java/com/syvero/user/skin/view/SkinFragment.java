/*
 * Shows a grid of desktop skin choices and passes picks to a SkinPresenter, which sends data back
 * through setShowDataList and updateBean and drives the loading dialog. onCreateHeader stores the
 * activity as mContext before onCreateContentView uses it to inflate the layout and build the
 * presenter, so the header must be created first. The instance is retained across configuration
 * changes, and onResume, onPause and onDestroy call the presenter before the base class.
 */
package com.syvero.user.skin.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.common.tnp.DesktopResBean;
import com.syvero.user.skin.adapter.SkinAdapter;
import com.syvero.user.skin.contract.SkinContract;
import com.syvero.user.skin.presenter.SkinPresenter;

import java.util.List;

import syvero.com.user.R;

public class SkinFragment extends BaseFragment implements SkinAdapter.OnClick, SkinContract.View {

    //背景图
    private GridView mGridView;

    private Context mContext;
    private SkinContract.Presenter mPresenter;
    private SkinAdapter mSkinAdapter;


    @Override
    public void changeStyle() {
        //改变字体和背景
        loadStyle();
    }

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        // mContext is set here and later used by onCreateContentView and the adapter, so this
        // method must run before the content view is built.
        mContext = getActivity();
        Header.Builder builder = new Header.Builder(mContext, container);
        return builder.setTitle(R.string.toobar_setting_skin_change).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }).build();
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.fragment_desktop_skin, null);

        mGridView = (GridView) view.findViewById(R.id.skin_list);
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as the adapter and presenter alive across
        // configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    private void init() {
        // Each time the content view is built, a new presenter replaces any earlier one, and its
        // init is called right away.
        mPresenter = new SkinPresenter(this);
        mPresenter.init();
    }

    @Override
    public void setPresenter(SkinContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns null once onDestroy has run.
        return mContext;
    }

    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mContext = null;
        // mContext is already null here, so any getContext call during presenter teardown gets
        // null.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSkinAdapter != null) {
            // The adapter object is kept; on a retained instance, the next grid has no adapter, so
            // setShowDataList builds a new one for it.
            mSkinAdapter.clearCache();
        }
    }

    @Override
    public void onClickListener(int pos) {
        if (mSkinAdapter != null) {
            // The adapter's current list is handed over first, so the position given to clickItem
            // indexes that list.
            mPresenter.setSkinBeanList(mSkinAdapter.getDataList());
        }

        //设置位置
        mPresenter.clickItem(pos);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showDialog(boolean flag) {
        showLoadingDialog(flag);
    }

    @Override
    public void setShowDataList(List<DesktopResBean> showList) {
        // Once the current grid has its adapter, showList is ignored and only a redraw is
        // triggered, so updates must change the list given first.
        if (mSkinAdapter == null || mGridView.getAdapter() != mSkinAdapter) {
            mSkinAdapter = new SkinAdapter(mContext, showList, this);
            mGridView.setAdapter(mSkinAdapter);
        } else {
            mSkinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateBean() {
        // Needs setShowDataList to have created the adapter first.
        mSkinAdapter.notifyDataSetChanged();
    }
}
