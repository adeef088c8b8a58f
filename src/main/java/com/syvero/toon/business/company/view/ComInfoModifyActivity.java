/*
 * Edits a company's name, address and telephone and hands the raw text of all three fields to the
 * presenter when the header's finish button is pressed. showCompanyView fills the fields from a
 * CompanyOutput, initView only caps input lengths, and no listeners are registered apart from the
 * header buttons.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.org.R;
import com.syvero.toon.business.bean.toontnp.CompanyOutput;
import com.syvero.toon.business.company.contract.ComInfoModifyContract;
import com.syvero.toon.business.company.contract.mvpextension.BaseComView;
import com.syvero.toon.business.company.presenter.ComInfoModifyPresenter;
import com.syvero.toon.business.company.view.customview.ForbidIllegalEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.EditTextLengthFilter;

public class ComInfoModifyActivity extends BaseComView<ComInfoModifyContract.Presenter> implements ComInfoModifyContract.View {
    private ForbidIllegalEditText mCreateCompanyNameET;
    private ForbidIllegalEditText mCreateCompanyAddressET;
    private ForbidIllegalEditText mCreateCompanyTelephoneET;

    @Override
    protected void initPresenter() {
        new ComInfoModifyPresenter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        mCreateCompanyNameET = ((ForbidIllegalEditText) findViewById(R.id.et_create_company_name));
        mCreateCompanyAddressET = ((ForbidIllegalEditText) findViewById(R.id.et_create_company_address));
        mCreateCompanyTelephoneET = ((ForbidIllegalEditText) findViewById(R.id.et_create_company_telephone));
        // Caps input at 40 characters for name, 100 for address and 11 for telephone; setFilters
        // replaces any filters these views already had.
        mCreateCompanyNameET.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 40, "")});
        mCreateCompanyAddressET.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 100, "")});
        mCreateCompanyTelephoneET.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 11, "")});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_modify_info;
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back closes the activity directly with finish.
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(R.string.company_modify_company_info);
        builder.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Text is passed untrimmed, with no check made in this class.
                presenter.updateCompanyInfo(mCreateCompanyNameET.getText().toString(), mCreateCompanyAddressET.getText().toString(), mCreateCompanyTelephoneET.getText().toString());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public void setPresenter(ComInfoModifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCompanyView(CompanyOutput companyInfo) {
        // Expects a non-null CompanyOutput, since its getters are called directly.
        mCreateCompanyNameET.setText(companyInfo.getComName());
        // Newline characters are removed from the address, and a null or empty address is shown as
        // an empty string.
        mCreateCompanyAddressET.setText(TextUtils.isEmpty(companyInfo.getComAddr()) ? "" : companyInfo.getComAddr().replaceAll("\\n", ""));
        mCreateCompanyTelephoneET.setText(companyInfo.getComPhone());
    }

}
