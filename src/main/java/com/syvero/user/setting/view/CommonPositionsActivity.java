/*
 * Lists the user's common positions in a RecyclerView with an add footer, and routes a tapped
 * entry to editing, sending or the vicinity page through a CommonLocationsPresenter.
 * initDataFromFront reads type, source and display extras, then onCreateContentView builds the
 * footer and list, creates the presenter and requests the positions. showCommonPosition shows an
 * empty page or builds the adapter once and later replaces its data. The right header button
 * toggles isEdit, during which rows offer delete instead of navigation. The add and edit screens
 * are opened with 2, the request code onActivityResult checks before reloading.
 */
package com.syvero.user.setting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.RecyclerViewUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.setting.adapter.CommonAddressAdapter;
import com.syvero.user.setting.contract.CommonLocationsContract;
import com.syvero.user.setting.presenter.CommonLocationsPresenter;

import java.util.List;

import syvero.com.user.R;

@NBSInstrumented
public class CommonPositionsActivity extends BaseTitleActivity implements CommonLocationsContract.View,
        AdapterView.OnItemClickListener, RippleView.OnRippleCompleteListener {
    protected CommonFooterView footerView;
    /**
     * From extra enterCommonLocationListType, default 0; with source not 1, 0 edits a tapped entry
     * and 1 sends it.
     */
    private int type;

    /**
     * From extra source, default 0; 1 sends every tapped entry to the vicinity page whatever type
     * is.
     */
    private int source;

    private CommonLocationsContract.Presenter mPresenter;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;
    private CommonAddressAdapter commonLocationAdapter;
    /**
     * True while delete controls show; row taps do nothing then.
     */
    private boolean isEdit;
    private boolean isIconLeft = true;
    private String leftText;
    private String rightText;
    /**
     * Transition resources for onBackPressed; both 0 keeps the default transition.
     */
    private int enterAnim;
    private int exitAnim;
    private RecyclerView commonLocationListView;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without an intent or extras every field keeps its default.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("enterCommonLocationListType", 0);
        source = bundle.getInt("source", 0);
        enterAnim = bundle.getInt("enterAnim", 0);
        exitAnim = bundle.getInt("exitAnim", 0);
        leftText = bundle.getString("leftText");
        rightText = bundle.getString("rightText");
        isIconLeft = bundle.getBoolean("isIconLeft", true);
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CommonPositionsActivity.this.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(R.string.common_location);
        builder.setRightButton(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                updateRightBtn();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter must exist before getCommonPosition at the end of this method.
        mPresenter = new CommonLocationsPresenter(this);
        // A rightText extra replaces the default edit label; null or empty keeps it.
        if (mHeader != null && !TextUtils.isEmpty(rightText)) {
            mHeader.getRightButton().setText(rightText);
        }
        View mView = View.inflate(this, R.layout.activity_common_location_list, null);
        footerView = new CommonFooterView(this);
        footerView.getTvAdd().setText(R.string.btn_add_common_position);
        commonLocationListView = (RecyclerView) mView.findViewById(R.id.common_location_list);
        commonLocationListView.setLayoutManager(new LinearLayoutManager(this));
        // The footer reports to this activity; onComplete handles its rv_item_add ripple.
        footerView.setOnClickListener(this);
        setAddTextColor();
        mPresenter.getCommonPosition();
        return mView;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    public void updateRightBtn() {
        if (mAdapter == null) {
            return;
        }
        showAddButton(isEdit);
        commonLocationAdapter.setIsEdit(!isEdit);
        if (!isEdit) {//展示删除按钮
            isEdit = true;
            mHeader.getRightButton().setText(R.string.finish);
            commonLocationAdapter.setCallBack(new CommonAddressAdapter.CallBack() {
                @Override
                public void delCallback(TNPUserCommonPosition bean) {
                    // A delete tap goes to the presenter's confirmation dialog.
                    mPresenter.deleteCommonPositionDialog(bean);
                }
            });

        } else {//隐藏删除按钮
            isEdit = false;
            mHeader.getRightButton().setText(R.string.edit);
        }

    }

    @Override
    public void showCommonPosition(List<TNPUserCommonPosition> info, boolean isDelete) {
        if (info == null || info.size() <= 0) {
            setNoDataView();
            showAddButton(false);
            mHeader.getRightButton().setVisibility(View.GONE);
            return;
        }
        mHeader.getRightButton().setVisibility(View.VISIBLE);
        if (isDelete) {
            showAddButton(true);
            mHeader.getRightButton().setText(R.string.edit);
            isEdit = false;
        }
        //如果存在数据,就不用显示空页面
        dismissNoDataView();

        // Built once and not in edit mode; later lists go to setData with a second argument that
        // is the opposite of isDelete.
        if (commonLocationAdapter == null) {
            commonLocationAdapter = new CommonAddressAdapter(this, info);
            commonLocationAdapter.setIsEdit(false);
            commonLocationAdapter.setOnItemClickListener(this);
            setListAdapter(commonLocationAdapter);
        } else {
            if (isDelete) {
                commonLocationAdapter.setData(info, false);
            } else {
                commonLocationAdapter.setData(info, true);
            }
        }
    }

    @Override
    public void showAddButton(boolean isShow) {
        if (isShow) {
            footerView.getBtnAdd().setVisibility(View.VISIBLE);
        } else {
            footerView.getBtnAdd().setVisibility(View.GONE);
        }

    }

    @Override
    public void showEmptyImage() {
        showNoDataView(R.drawable.icon_empty_non_net, "common_000_001", 200, 180);
    }

    @Override
    public void setNoDataView() {
        setNoDataView(R.drawable.icon_empty_common_position,
                "mycard_637_024",
                "mycard_637_025",
                210, 210,
                new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        mPresenter.openAddPosition(CommonPositionsActivity.this,
                                getString(R.string.add_position),
                                getString(R.string.cancel),
                                null, null, null, 2);
                    }
                });
    }

    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        commonLocationListView.setAdapter(mAdapter);
        RecyclerViewUtils.setFooterView(commonLocationListView, footerView);
    }

    @Override
    public void setPresenter(CommonLocationsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (commonLocationAdapter == null) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        TNPUserCommonPosition mTNPUserCommonLocation = commonLocationAdapter.getItem(position);
        if (!isEdit) {
            // type 0: edit the entry, type 1: send it; source 1 sends it to the vicinity page
            if (type == 0 && source != 1) {
                mPresenter.openAddPosition(this,
                        getString(R.string.edit_position),
                        getString(R.string.cancel),
                        mTNPUserCommonLocation.getName(),
                        mTNPUserCommonLocation.getLocationDetail(),
                        mTNPUserCommonLocation.getCommonLocationId(),
                        2);
            } else if (type == 1 && source != 1) {
                mPresenter.openSendCommonPosition(mTNPUserCommonLocation);
            } else if (source == 1) {
                mPresenter.openSendVicinityActivity(mTNPUserCommonLocation);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.rv_item_add) {
            mPresenter.openAddPosition(this, getString(R.string.add_position),
                    getString(R.string.cancel), null, null, null, 2);

        }
    }

    public void setAddTextColor() {
        // Applies the configured colour for the key 65_0_button_text_color_color to the footer's
        // add label.
        ChangeUIUtils.getInstance().changeUI
                (footerView.getTvAdd(), "65_0_button_text_color_color");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one passed when opening the add and edit screens; only
        // RESULT_OK reloads.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.getCommonPosition();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (enterAnim != 0 || exitAnim != 0) {
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
