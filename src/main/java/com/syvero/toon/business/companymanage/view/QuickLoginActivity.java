/*
 * Lists the admin companies that were signed into before, so one can be reopened without logging
 * in again. The screen shows at most ten entries, or an empty image when there are none. The
 * presenter is attached through setPresenter. Item clicks, the login button and the create button
 * are Rx click streams kept in one CompositeSubscription, which is created in onCreateContentView
 * and unsubscribed in onDestroy. A long press opens a confirm dialog to remove an entry, and
 * mLongClickTag blocks item clicks while that dialog is open. The history is saved on every
 * onPause, and activity results go to the presenter.
 */
package com.syvero.toon.business.companymanage.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.org.R;
import com.syvero.toon.business.company.router.ViewRouter;
import com.syvero.toon.business.companymanage.adapter.LoginCompanyAdapter;
import com.syvero.toon.business.companymanage.contract.QuickLoginContract;
import com.syvero.toon.business.companymanage.presenter.QuickLoginPresenter;
import com.syvero.toon.business.companymanage.util.CompanyViewRxUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dialog.listener.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @category 快速登录界面
 */
public class QuickLoginActivity extends BaseTitleActivity implements QuickLoginContract.View, AdapterView.OnItemLongClickListener {
    /**
     * Assigned only in setPresenter; nothing here keeps the presenter built in initDataFromFront,
     * so every later use depends on that setPresenter call.
     */
    private QuickLoginContract.Presenter mPresenter;
    private ListView mLoginedCompanyLv;
    private LoginCompanyAdapter mCompanyAdapter;
    private Button mLoginBtn;
    /**
     * Holds every click subscription so that onDestroy can release them with one unsubscribe.
     */
    private CompositeSubscription mSubscriptions;
    private Button mCreateBtn;
    private ImageView mEmptyImageView;

    //长按期间屏蔽单击事件
    private boolean mLongClickTag;
    /**
     * Builds the delete confirmation dialog shown on long press.
     */
    private ViewRouter mViewRouter;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(R.string.company_manger);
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
    public void initDataFromFront() {
        // The new presenter is not stored here; the field is filled when setPresenter is called
        // with it.
        new QuickLoginPresenter(this);
        mViewRouter = new ViewRouter();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Loads the saved company list, which arrives through showData2View.
        mPresenter.loadLoginCompanyData();
    }

    @Override
    public View onCreateContentView() {
        // Created before the view exists, so setViewListener always has a container to add
        // subscriptions to.
        mSubscriptions = new CompositeSubscription();
        View contentView = LayoutInflater.from(this).inflate(R.layout.company_quick_login_activity, null);
        initView(contentView);
        initAdapter();
        return contentView;
    }

    @Override
    public void setViewListener() {
        // Long press is a plain listener, while single taps go through the Rx stream below, which
        // is filtered by mLongClickTag.
        mLoginedCompanyLv.setOnItemLongClickListener(this);
        //条目点击处理
        quickLoginItemCheck(mLoginedCompanyLv);
        //登录按钮
        signInBtnCheck(mLoginBtn);
        //创建按钮
        signUpBtnCheck(mCreateBtn);
    }

    private void quickLoginItemCheck(ListView listView) {
        Subscription subscription = CompanyViewRxUtil.getListViewItemClickRxListener(listView)
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer position) {
                        //当处于长按则返回false，
                        return !mLongClickTag;
                    }
                }).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        // Hands the list position to the presenter, which uses it to check that
                        // entry's admin token.
                        mPresenter.onCheckAdminToken(position);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void signInBtnCheck(View view) {
        Subscription subscription = CompanyViewRxUtil.getViewClickRxListener(view).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mPresenter.openLoginCompanyView();
            }
        });
        mSubscriptions.add(subscription);
    }

    private void signUpBtnCheck(View view) {
        Subscription subscription = CompanyViewRxUtil.getViewClickRxListener(view).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mPresenter.openCreateCompanyView();
            }
        });
        mSubscriptions.add(subscription);
    }

    private void initView(View contentView) {
        mLoginedCompanyLv = (ListView) contentView.findViewById(R.id.logined_company_lv);
        mEmptyImageView = (ImageView) contentView.findViewById(R.id.empty_background_img);
        mLoginBtn = (Button) contentView.findViewById(R.id.logintv);
        mCreateBtn = (Button) contentView.findViewById(R.id.btn_create_company);
    }

    private void initAdapter() {
        // Starts with null data; the adapter gets its list later from showData2View.
        mCompanyAdapter = new LoginCompanyAdapter(this, null);
        mLoginedCompanyLv.setAdapter(mCompanyAdapter);
    }

    @Override
    public void setPresenter(QuickLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showData2View(List<OrgAdminEntity> data) {
        // Returns early when the adapter has not been created yet.
        if (mCompanyAdapter == null) {
            return;
        }
        if (data != null && !data.isEmpty()){
            List<OrgAdminEntity> showData;
            //最多展示10个数据
            if (data.size() >= 10){
                // Sizes of ten or more are cut to the first ten; for example 15 entries show
                // positions 0 to 9. subList is a view of the given list, not a copy.
                showData = data.subList(0,10);
            }else {
                showData = data;
            }

            mLoginedCompanyLv.setVisibility(View.VISIBLE);
            mEmptyImageView.setVisibility(View.GONE);
            mCompanyAdapter.notifyDataSetChanged(showData);
        }else {
            mLoginedCompanyLv.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the screen is paused, not only when it closes, so the history is saved
        // whenever the user leaves.
        mPresenter.saveQuickLoginEntityHistory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any loading dialog left open when the screen is no longer visible.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscriptions != null) {
            // Setting the field to null afterwards keeps a second onDestroy from unsubscribing
            // again.
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }

    @Override
    public void openFrontView() {
        finish();
    }

    @Override
    public void showTextPromote(String promoteString) {
        ToastUtil.showTextViewPrompt(promoteString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Set before the dialog opens so that a tap delivered around the long press is filtered
        // out of the item click stream.
        mLongClickTag = true;
        mViewRouter.dialogNoTitletTwoBtnHaveCallBack(this,
                getResources().getString(R.string.company_confirm_remove_admin_counnt),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm), new DialogViewListener() {
                    @Override
                    public void btnRightConfirm() {
                        // Either button clears the flag, so single taps work again once the dialog
                        // is answered.
                        mLongClickTag = false;
                        mPresenter.deleteLoginedAdmin(position);
                    }

                    @Override
                    public void btnLeftCancel() {
                        mLongClickTag = false;
                    }
                });
        // Returning false does not consume the long press, which is why the item click stream also
        // checks mLongClickTag.
        return false;
    }
}
