/*
 * Edits a common-information entry made of a short title and longer content, either as a new entry
 * or as an existing one passed in. initDataFromFront reads the existing entry from the launch
 * intent. onCreateContentView then retitles the header for edit mode, caps both fields and
 * prefills them. The header's finish button trims both fields and hands them, with the original
 * entry or null, to the presenter. The presenter reports back through showToast and
 * setRightBtnIsClick.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.setting.contract.AddOrEditCommonInformationContract;
import com.syvero.user.setting.presenter.AddOrEditCommonInformationPresenter;

import syvero.com.user.R;

public class AddOrEditCommonInformationActivity extends BaseTitleActivity implements AddOrEditCommonInformationContract.View {

    private AddOrEditCommonInformationContract.Presenter mPresenter;
    private EditTextWithDel etTitle;
    private EditTextWithDel etContent;
    /**
     * Entry being edited; null means a new entry is being added.
     */
    private TNPUserCommonInfo info;
    private boolean isEdit;//输入框是否已填入原有内容
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras, info stays null and the screen works in add mode.
        if (getIntent() != null && getIntent().getExtras() != null) {
            info = (TNPUserCommonInfo) getIntent().getExtras().getSerializable("editCommonInformationBean");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout rlCustomContent) {
        Header.Builder builder = new Header.Builder(this, rlCustomContent);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Trims both fields before sending, so "  Home  " is passed as "Home". Relies on
                // the fields already being bound in onCreateContentView.
                String simpleName = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // info is passed as it is: null for a new entry, or the original entry when
                // editing.
                mPresenter.addCommonInformation(simpleName, content, info);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // This add title is replaced in onCreateContentView when an existing entry is being
        // edited.
        builder.setTitle(R.string.add_common_information);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        if (mHeader != null) {
            // Depends on the header having been built before the content view; if mHeader is null,
            // the add title set in onCreateHeader stays.
            mHeader.getTitleView().setText(info == null ? R.string.add_common_information : R.string.edit_common_information);
        }
        // The presenter is created directly here, bound to this view.
        mPresenter = new AddOrEditCommonInformationPresenter(this);
        View mView = View.inflate(this, R.layout.activity_add_infor, null);
        etTitle = (EditTextWithDel) mView.findViewById(R.id.et_title);
        etContent = (EditTextWithDel) mView.findViewById(R.id.et_content);

        // setFilters replaces any filters already on the field; the title is capped by a filter
        // built with 10 and the content by one built with 1000.
        etTitle.setFilters(new InputFilter[]{new EditTextLengthFilter(this, 10, "")});
        etContent.setFilters(new InputFilter[]{new EditTextLengthFilter(this, 1000, "")});

        // Each field is prefilled only when the entry has non-empty text for it, and either one
        // sets isEdit.
        if (info != null && !TextUtils.isEmpty(info.getSimpleName())) {
            etTitle.setText(info.getSimpleName());
            // Moves the cursor to the end of the prefilled title.
            etTitle.setSelection(etTitle.getText().length());
            isEdit = true;
        }
        if (info != null && !TextUtils.isEmpty(info.getContent())) {
            etContent.setText(info.getContent());
            isEdit = true;
        }
        return mView;
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void setRightBtnIsClick(boolean isClick) {
        // Does nothing when no header exists.
        if (mHeader != null) {
            if (isClick) {
                mHeader.setRightBtnEnable(true);
            } else {
                mHeader.setRightBtnEnable(false);
            }
        }
    }

    @Override
    public void setPresenter(AddOrEditCommonInformationContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once and clears the field, so a repeated call does nothing.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
