/*
 * Shows the user's saved common-information entries in a RecyclerView with an add footer, and lets
 * the user pick, edit, add or delete entries through a CommonInformationPresenter.
 * initDataFromFront reads the launch extras, then onCreateContentView builds the footer and list,
 * creates the presenter and asks it for the list. showCommonInformation either shows an empty page
 * or builds the adapter once and later swaps its data. The header's right button flips isEdit
 * through updateRightBtn, which switches the adapter between tapping rows and deleting them. A
 * RESULT_OK on request 10001 reloads the list.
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
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.RecyclerViewUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.setting.adapter.CommonInformListAdapter;
import com.syvero.user.setting.contract.CommonInformationContract;
import com.syvero.user.setting.presenter.CommonInformationPresenter;

import java.util.List;

import syvero.com.user.R;

@NBSInstrumented
public class CommonInformationActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, CommonInformationContract.View,
        RippleView.OnRippleCompleteListener {

    protected CommonFooterView footerView;
    /**
     * True while rows show delete controls and the right button reads finish; row taps do nothing
     * while it is set.
     */
    private boolean isEdit;
    /**
     * Read from extra enterCommonInformationListType, default 0; only 1 changes what a row tap
     * does.
     */
    private int type;
    private CommonInformationContract.Presenter mPresenter;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;
    private CommonInformListAdapter commonInformationAdapter;
    private boolean isIconLeft = true;
    private String leftText;
    private String rightText;
    /**
     * Transition resources applied in onBackPressed; when both stay 0 the default transition is
     * kept.
     */
    private int enterAnim;
    private int exitAnim;
    private RecyclerView commonInformationListView;

    /**
     * When the intent or its extras are missing, every field keeps its default: type 0, no
     * animations, null texts, isIconLeft true.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            type = bundle.getInt("enterCommonInformationListType", 0);
            enterAnim = bundle.getInt("enterAnim", 0);
            exitAnim = bundle.getInt("exitAnim", 0);
            leftText = bundle.getString("leftText");
            rightText = bundle.getString("rightText");
            isIconLeft = bundle.getBoolean("isIconLeft", true);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CommonInformationActivity.this.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(R.string.common_information);
        // Starts labelled edit; each click toggles edit mode through updateRightBtn.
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
        // The presenter is created before the list request at the end of this method, which needs
        // it.
        mPresenter = new CommonInformationPresenter(this);
        // A rightText extra replaces the default edit label; null or empty keeps it.
        if (mHeader != null && !TextUtils.isEmpty(rightText)) {
            mHeader.getRightButton().setText(rightText);
        }
        View mView = View.inflate(this, R.layout.activity_common_information_list, null);
        footerView = new CommonFooterView(this);
        footerView.getTvAdd().setText(R.string.btn_add_common_info);
        commonInformationListView = (RecyclerView) mView.findViewById(R.id.common_information_list);
        // The footer reports to this activity; onComplete opens the add screen when the footer's
        // rv_item_add ripple finishes.
        footerView.setOnClickListener(this);
        commonInformationListView.setLayoutManager(new LinearLayoutManager(this));
        // setAddTextColor reads footerView, so it must run after the footer is built.
        setAddTextColor(); mPresenter.getListCommonInfo();
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (commonInformationAdapter == null) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        TNPUserCommonInfo info = commonInformationAdapter.getItem(position);
        if (!isEdit) {
            // type 1: opened from chat, return the picked entry
            if (type == 1 && !isEdit) {
                Intent intent = new Intent();
                intent.putExtra("commonInformationBean", info);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Any type other than 1 opens the entry for editing.
                mPresenter.openEditInformation(info);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void showToast(String resultStr) {
        ToastUtil.showTextViewPrompt(resultStr);
    }

    @Override
    public void updateRightBtn() {
        if (commonInformationAdapter == null) {
            return;
        }
        showAddButton(isEdit);
        commonInformationAdapter.setIsEdit(!isEdit);
        if (!isEdit) {
            isEdit = true;
            mHeader.getRightButton().setText(R.string.finish);
            // A delete tap goes to the presenter's confirmation dialog; the callback is set again
            // each time edit mode is entered.
            commonInformationAdapter.setCallBack(new CommonInformListAdapter.CallBack() {
                @Override
                public void delCallback(TNPUserCommonInfo bean) {
                    mPresenter.deleteCommonInformationDialog(bean);
                }
            });
        } else {
            isEdit = false;
            mHeader.getRightButton().setText(R.string.edit);
        }

    }

    @Override
    public void showCommonInformation(List<TNPUserCommonInfo> info, boolean isDelete) {
        if (info == null || info.isEmpty()) {
            showNoContentView();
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

        // The adapter is built once, not in edit mode; later lists go to setData with a second
        // argument that is the opposite of isDelete.
        if (commonInformationAdapter == null) {
            commonInformationAdapter = new CommonInformListAdapter(this, info);
            commonInformationAdapter.setIsEdit(false);
            commonInformationAdapter.setOnItemClickListener(this);
            setListAdapter(commonInformationAdapter);
        } else {
            if (isDelete) {
                commonInformationAdapter.setData(info, false);
            } else {
                commonInformationAdapter.setData(info, true);
            }
        }

    }


    /**
     * The empty page's ripple opens the add screen; the two string keys and the 210 by 210 size go
     * to the base class unchanged.
     */
    private void showNoContentView() {
        setNoDataView(R.drawable.icon_empty_common_information,
                "mycard_637_022",
                "mycard_637_023",
                210, 210,
                new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        mPresenter.openAddInformation();
                    }
                });
    }


    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        commonInformationListView.setAdapter(mAdapter);
        RecyclerViewUtils.setFooterView(commonInformationListView, footerView);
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
    public void showImageEmpty() {
        showNoDataView(R.drawable.icon_empty_non_net, "common_000_001", 200, 180);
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
    public void setPresenter(CommonInformationContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.rv_item_add) {
            mPresenter.openAddInformation();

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
        // Only request 10001 with RESULT_OK reloads the list; other results are ignored.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.getListCommonInfo();
            }
        }
    }
}
