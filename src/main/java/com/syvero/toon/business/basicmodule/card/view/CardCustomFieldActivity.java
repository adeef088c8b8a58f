/*
 * Edits one custom field of a card, made of a name and a value, and lets the user delete it.
 * Extras read in initDataFromFront configure a CardCustomFieldPresenter created in
 * initDataForActivity, which loads the field through getShowData. The presenter then drives the
 * screen through showFieldName, showFieldValue, showDeleteButton, updateCommitStatus and
 * showDeleteDialog. The header's finish button hands the trimmed name and value to commitData, and
 * the delete row goes to deleteCustomField. Each of these actions hides the keyboard first.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.toon.business.basicmodule.card.contract.CardCustomFieldContract;
import com.syvero.toon.business.basicmodule.card.presenter.CardCustomFieldPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ControlKeyBoard;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.dialog.view.DialogViewsTypeAsk;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;

@NBSInstrumented
public class CardCustomFieldActivity extends BaseTitleActivity implements View.OnClickListener, CardCustomFieldContract.View {
    private CardCustomFieldContract.Presenter mPresenter;
    private String mTitle;//标题
    private int mType;
    private boolean mIsSubmit;
    private String mFeedId;
    private TNPCustomFieldListBean mCustomFieldBean;
    private EditTextWithDel etCustomFieldName;
    private EditTextWithDel etCustomFieldValue;
    private RelativeLayout rlDeleteCustomFiled;
    private int mPosition;


    /**
     * The header title is taken from mTitle, so the extras must already have been read when the
     * header is built.
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
            }
        })
        .setTitle(mTitle)
        .setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Both values are trimmed before reaching the presenter, so input made only of
                // spaces arrives as an empty string.
                mPresenter.commitData(getFieldName(), getFieldValue());
            }
        });
        return builder.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            mTitle = extras.getString("title");
            mType = extras.getInt("type");
            mIsSubmit = extras.getBoolean("isSubmit");
            mFeedId = extras.getString("feedId");
            // The field being edited, if any; it is passed with the feed id to getShowData.
            mCustomFieldBean = (TNPCustomFieldListBean) extras.getSerializable("data");
            // getInt and getBoolean give 0 and false when an extra is missing, so type, submit
            // flag and position default to those.
            mPosition = extras.getInt("position");
        }
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Type, submit flag and position are fixed when the presenter is built; getShowData then
        // fills the view.
        mPresenter = new CardCustomFieldPresenter(this, mType, mIsSubmit, mPosition);
        mPresenter.getShowData(mFeedId, mCustomFieldBean);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        rlDeleteCustomFiled.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        // Only the delete row is registered with this listener, and the keyboard is hidden for any
        // click routed here.
        if (v.getId() == R.id.rl_delete) {
            mPresenter.deleteCustomField();
        }
    }

    private View initView() {
        View rootView = View.inflate(this, R.layout.activity_card_custom_field, null);
		etCustomFieldName = (EditTextWithDel) rootView.findViewById(R.id.et_custom_field_name);
        etCustomFieldValue = (EditTextWithDel) rootView.findViewById(R.id.et_custom_field_value);
        rlDeleteCustomFiled = (RelativeLayout) rootView.findViewById(R.id.rl_delete);
        // The name is capped at 8 and the value at 20 by EditTextLengthFilter. Each filter carries
        // its own message, which states the limit as four or ten Chinese characters or eight or
        // twenty English ones.
        InputFilter[] filters = {new EditTextLengthFilter(getContext(), 8, "字段名不能超过4个汉字或8个英文")
        };
        etCustomFieldName.setFilters(filters);
        InputFilter[] contentFilters = {new EditTextLengthFilter(getContext(), 20, "内容不能超过10个汉字或20个英文")
        };
        etCustomFieldValue.setFilters(contentFilters);
        return rootView;
    }

    /**
     * Both inputs lose focus and have the keyboard hidden, whichever one held it.
     */
    private void hideKeyboard() {
        etCustomFieldName.clearFocus();
        ControlKeyBoard.hideKeyboard(getContext(), etCustomFieldName);
        etCustomFieldValue.clearFocus();
        ControlKeyBoard.hideKeyboard(getContext(), etCustomFieldValue);
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(getApplicationContext(), toast);
    }

    private String getFieldName() {
        return etCustomFieldName.getText().toString().trim();
    }

    private String getFieldValue() {
        return etCustomFieldValue.getText().toString().trim();
    }

    @Override
    public void setPresenter(CardCustomFieldContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return CardCustomFieldActivity.this;
    }

    @Override
    public void updateCommitStatus(boolean isCanCommit) {
        // Does nothing if the header has not been built yet.
        if (mHeader != null) {
            mHeader.setRightBtnEnable(isCanCommit);
        }
    }

    @Override public void showDeleteButton(boolean isShow) {
        rlDeleteCustomFiled.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override public void showFieldName(String fieldName) {
        etCustomFieldName.setText(fieldName);
    }

    @Override public void showFieldValue(String fieldValue) {
        etCustomFieldValue.setText(fieldValue);
    }

    @Override public void showDeleteDialog() {
        // The cancel button is relabelled delete and colored c14, and the confirm button is
        // relabelled retain. Deletion therefore runs from doCancel, while doOk does nothing here.
        DialogViewsTypeAsk dialog = new DialogViewsTypeAsk(getContext(), R.string.click_delete, true, false, new DialogViewsTypeAsk.DialogViews_ask() {
            @Override
            public void doOk() {
            }

            @Override
            public void doCancel() {
                mPresenter.onDialogCancelClick();//删除
            }
        });
        dialog.setCancel(getString(R.string.delete));
        dialog.setConfirm(getString(R.string.retain));
        dialog.setCancelTextColor(getContext().getResources().getColor(R.color.c14));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, and view references are cleared before the base class
        // runs.
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        mTitle = null;
        mFeedId = null;
        etCustomFieldName = null;
        etCustomFieldValue = null;
        rlDeleteCustomFiled = null;
        super.onDestroy();
    }
}
