/*
 * Lists company staff in a ListView and lets the user mark any of them, one row at a time or all
 * at once, before handing off to the presenter. Selection lives on the choosed flag of each
 * StaffInfoBean. Row taps and the header's check-all button change that flag, and the adapter is
 * refreshed with notifyDataSetChanged. The presenter supplies the list through setData. Tapping
 * the complete button passes control to the presenter's updateSelectedStaff2Net.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.org.R;
import com.syvero.toon.business.bean.StaffInfoBean;
import com.syvero.toon.business.company.adapter.StaffChooseAdapter;
import com.syvero.toon.business.company.contract.StaffChooseContract;
import com.syvero.toon.business.company.contract.mvpextension.BaseComView;
import com.syvero.toon.business.company.presenter.StaffChoosePresenter;
import com.syvero.toon.common.ui.view.Header;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

/**
 * 员工选择界面
 */
@NBSInstrumented
public class StaffChooseActivity extends BaseComView<StaffChooseContract.Presenter>
        implements StaffChooseContract.View, View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String FEEDIDS = "feedIds";

    private ListView mStaffFeedLv; // 员工信息listview
    private StaffChooseAdapter mFeedAdapter; // 员工信息适配器
    private LinearLayout mCompleteBtn; // 完成按钮

    /**
     * Tracks the state of the header's check-all button; only that button changes it, so
     * single-row taps leave its label unchanged.
     */
    private boolean checked = false;

    @Override
    protected void initPresenter() {
        // The instance is not stored here; the presenter field is set only through setPresenter.
        new StaffChoosePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_choose_staff_layout;
    }

    @Override
    protected void initView() {
        mStaffFeedLv = (ListView) findViewById(R.id.lv_company_staff);
        mCompleteBtn = (LinearLayout) findViewById(R.id.ll_choose_colleague_complete);
    }

    @Override
    protected void initListener() {
        mStaffFeedLv.setOnItemClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {
        // The null check keeps a single adapter, so a repeat call does not replace it; the adapter
        // also receives the presenter.
        if (mFeedAdapter == null) {
            mFeedAdapter = new StaffChooseAdapter(this, R.layout.item_company_staff, getPresenter());
            mStaffFeedLv.setAdapter(mFeedAdapter);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootContainer) {
        Header.Builder builder = new Header.Builder(this, rootContainer);
        builder.setTitle(R.string.company_staff_choose);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                StaffChooseActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        builder.setRightButton(R.string.company_check_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Each press flips checked, swaps the label between check-all and cancel, and then
                // applies the new state to every row. Example: the first press shows the cancel
                // label and marks all rows as chosen.
                if (checked) {
                    mHeader.getRightButton().setText(R.string.company_check_all);
                    checked = false;
                } else {
                    mHeader.getRightButton().setText(R.string.company_check_all_cancel);
                    checked = true;
                }
                showAllSelectOrCancelView(checked);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    private void showAllSelectOrCancelView(boolean checked) {
        // Every item the adapter currently holds gets the same flag, then a single refresh redraws
        // the list; with zero items only the refresh happens.
        for (int i = 0; i < mFeedAdapter.getCount(); i++) {
            StaffInfoBean staffInfoBean = mFeedAdapter.getItem(i);
            staffInfoBean.setChoosed(checked);
        }
        mFeedAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(StaffChooseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setData(List<StaffInfoBean> staffInfoBeans) {
        // Data that arrives before initAdapter has created the adapter is ignored.
        if (mFeedAdapter != null) {
            mFeedAdapter.notifyDataSetChanged(staffInfoBeans);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int viewID = v.getId();
        if (viewID == R.id.ll_choose_colleague_complete) {
            // The complete button hands the current choices over to the presenter; any other
            // clicked view is only logged.
            presenter.updateSelectedStaff2Net();
        } else {
            ToonLog.log_d(getTag(), "Unknown View Clicked!");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Object obj = parent.getItemAtPosition(position);
        if (obj != null && obj instanceof StaffInfoBean) {
            StaffInfoBean staffInfoModel = (StaffInfoBean) obj;
            // A row tap inverts only that row's flag, and items that are not StaffInfoBean are
            // ignored.
            staffInfoModel.setChoosed(!staffInfoModel.isChoosed());
            mFeedAdapter.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
