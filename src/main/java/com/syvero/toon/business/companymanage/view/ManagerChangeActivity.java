/*
 * Lets the current manager hand the company manager role to another account. initDataFromFront
 * builds the presenter from the launch intent, and initDataForActivity asks it to load data, which
 * needs that presenter to exist first. The presenter reports back through the view methods here:
 * the old account text, toasts, the loading dialog and result dialogs. The header's finish button
 * is throttled and passes the trimmed new account to the presenter. Tapping the phone-code text
 * asks the presenter to open a code picker, whose result comes back through onActivityResult and
 * updates both the code label and the input hint.
 */
package com.syvero.toon.business.companymanage.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.org.R;
import com.syvero.toon.business.company.router.ViewRouter;
import com.syvero.toon.business.companymanage.contract.ManagerChangeContract;
import com.syvero.toon.business.companymanage.presenter.ManagerChangePresenter;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dialog.listener.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

@NBSInstrumented
public class ManagerChangeActivity extends BaseTitleActivity implements ManagerChangeContract.View, View.OnClickListener {

    /**
     * Uses getClass() rather than a literal, so a subclass reports its own simple name through
     * getTag.
     */
    private final String TAG = getClass().getSimpleName();

    private ManagerChangePresenter mPresenter;

    /**
     * Key of the string extra that onActivityResult reads the chosen phone code from.
     */
    public static final String SELECT_COUNTRY_CODE = "select_country_code";
    private EditText mNewManagerAccountEt;
    private TextView mOldManagerAccountTextView;
    private ViewRouter mViewRouter;
    private TextView mPhoneCodeTextView;

    @Override
    public void initDataFromFront() {
        mPresenter = new ManagerChangePresenter(this);
        mPresenter.getIntentData(getIntent());

        mViewRouter = new ViewRouter();
    }

    @Override
    public void initDataForActivity() {
        mPresenter.loadData();
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        final Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(R.string.company_assign_manager);
        // Closes the screen without sending anything to the presenter.
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Throttle the finish button so repeated taps within 3 seconds are ignored
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // The right button's listener is installed only when the Observable is subscribed,
                // which happens once, just below, so each tap turns into one onNext with the view
                // id.
                builder.setRightButton(R.string.finish, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        subscriber.onNext(view.getId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The field is read when the throttled event arrives, not when the tap happens,
                // and surrounding whitespace is trimmed before the presenter sees it.
                mPresenter.finishChangeManager(mNewManagerAccountEt.getText().toString().trim());
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = CompanyManageUtil.getView(this, R.layout.activity_company_manager_change);
        mOldManagerAccountTextView = (TextView) view.findViewById(R.id.oldManagerAccountTv);
        mNewManagerAccountEt = (EditText) view.findViewById(R.id.newManagerAccountEt);
        mPhoneCodeTextView= (TextView) view.findViewById(R.id.tv_phone_code);
        mPhoneCodeTextView.setOnClickListener(this);
        return view;
    }

    @Override
    public void showToast(String msg) {
        toastTest(msg);
    }

    @Override
    public void showDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showNotToonUserDialog() {
        mViewRouter.dialogExistTitleOneBtn(this, getString(R.string.company_no_toon_acount),
                getString(R.string.company_remind_register_account),
                getString(R.string.company_confirm), new DialogViewListener.DialogViewListenerImpl());
    }

    @Override
    public void showErrorDialog(String msg) {
        mViewRouter.dialogExistTitleOneBtn(this,
                null,
                msg,
                getString(R.string.company_confirm),
                new DialogViewListener.DialogViewListenerImpl());
    }

    @Override
    public void showAcceptDialog() {
        // Pressing the confirm button closes this screen; the other button does nothing.
        mViewRouter.dialogExistTitleOneBtnHaveCallBack(this, "",
                getString(R.string.company_accept_account_card), new DialogViewListener() {
                    @Override
                    public void btnRightConfirm() {
                        finish();
                    }

                    @Override
                    public void btnLeftCancel() {

                    }
                });
    }

    @Override
    public void setOldAccount(String account) {
        mOldManagerAccountTextView.setText(account);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getPhoneCode() {
        // Returns the label text after disposeTeleCode, so the presenter gets the same processed
        // form that onActivityResult compares when picking a hint.
        return new CompanyManageUtil().disposeTeleCode(mPhoneCodeTextView.getText().toString());
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 404 is handled, and any other request code is ignored.
        switch (requestCode) {
            case 404:
                // The extra is checked for null before it is read for use, so a missing extra or a
                // null intent leaves the label and hint unchanged.
                if (data != null && data.getStringExtra(SELECT_COUNTRY_CODE) != null) {
                    String code = data.getStringExtra(SELECT_COUNTRY_CODE);
                    // A code is applied only when the result code is 100; any other result code
                    // discards it.
                    if (resultCode == 100) {

                        mPhoneCodeTextView.setText(code);
                        String countryCode = new CompanyManageUtil().disposeTeleCode(code);
                        // When the processed code equals "0000" the input2 hint is shown, and for
                        // any other code the input1 hint is shown.
                        if (countryCode.equals("0000")) {
                            mNewManagerAccountEt.setHint(R.string.company_change_manager_account_input2);
                        }else {
                            mNewManagerAccountEt.setHint(R.string.company_change_manager_account_input1);
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This listener is attached only to the phone-code label, so no view id check is needed
        // before opening the picker.
        mPresenter.openSelectPhoneCodeView();
        NBSEventTraceEngine.onClickEventExit();
    }
}
