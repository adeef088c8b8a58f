/*
 * Shows the signed-in manager account and offers three entries: changing the manager, changing the
 * password and editing company info. The presenter is built from the launch intent in
 * initDataFromFront and supplies the account text. Each row click is routed by view id to a
 * presenter method that opens the matching screen. Results from those screens are passed back to
 * the presenter unfiltered through onActivityResult.
 */
package com.syvero.toon.business.companymanage.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.org.R;
import com.syvero.toon.business.companymanage.contract.ManagerSettingContract;
import com.syvero.toon.business.companymanage.presenter.ManagerSettingPresenter;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

@NBSInstrumented
public class ManagerSettingActivity extends BaseTitleActivity implements View.OnClickListener, ManagerSettingContract.View {

    private ManagerSettingPresenter mPresenter;

    private TextView mAccountTextView;

    @Override
    public void initDataFromFront() {
        mPresenter = new ManagerSettingPresenter(this);
        mPresenter.getIntentData(getIntent());
    }

    @Override
    public void initDataForActivity() {
        // Relies on the presenter from initDataFromFront and on mAccountTextView, which is set in
        // onCreateContentView.
        mAccountTextView.setText(mPresenter.getAccount());
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(R.string.setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = CompanyManageUtil.getView(this, R.layout.activity_manager_setting);
        mAccountTextView = (TextView) view.findViewById(R.id.accountTv);

        // All three rows share this activity as listener, and onClick tells them apart by id.
        view.findViewById(R.id.managerChangeLayout).setOnClickListener(this);
        view.findViewById(R.id.modifyPasswordLayout).setOnClickListener(this);
        view.findViewById(R.id.modify_company_info_Layout).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The early return still calls onClickEventExit, so every enter call made at the top is
        // matched by one exit.
        if (mPresenter == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Ids other than these three fall through and do nothing.
        if (v.getId() == R.id.managerChangeLayout) {
            mPresenter.openChangeAccountActivity(this);
        } else if (v.getId() == R.id.modifyPasswordLayout) {
            mPresenter.openModifyPasswordActivity(this);
        } else if (v.getId() == R.id.modify_company_info_Layout) {
            mPresenter.openModifyCompanyInfoView(this);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setPresenter(ManagerSettingContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request and result code is handed over unchanged, so the presenter decides which
        // results matter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
