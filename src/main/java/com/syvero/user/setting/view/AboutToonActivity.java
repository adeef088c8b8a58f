package com.syvero.user.setting.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.adapter.CommonSettingItemAdapter;
import com.syvero.user.setting.config.SettingConfigs;
import com.syvero.user.setting.contract.AboutToonContract;
import com.syvero.user.setting.presenter.AboutToonPresenter;
import com.syvero.user.setting.util.SettingUtils;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syvero.com.user.R;

@NBSInstrumented
public class AboutToonActivity extends BaseTitleActivity implements AboutToonContract.View,
        AdapterView.OnItemClickListener{

    private AboutToonContract.Presenter mPresenter;
    private RecyclerView list;
    private CommonSettingItemAdapter adapter;
    private CommonSettingFooterView footerView;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;
    /**
     * Item whose action waits for a permission grant; set only when a permission request is issued
     * for it.
     */
    private TNPUserCommonSettingItem mItem;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace engine enter/exit calls wrap the whole handler body.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Maps the list position to its item; a null item is ignored.
        TNPUserCommonSettingItem item = adapter.getItem(position);
        if (item != null)
            onItemClick(item);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void setPresenter(AboutToonContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the presenter data on every resume, so changes made on screens opened from here
        // show up on return.
        showSettingView();
    }

    /**
     * Relies on mPresenter and list having been set in onCreateContentView. The first call creates
     * the adapter and attaches it; later calls only replace its data.
     */
    private void showSettingView() {
        if (adapter == null) {
            adapter = new CommonSettingItemAdapter(this, mPresenter.getListData());
            adapter.setOnItemClickListener(this);
            setListAdapter(adapter);
        } else {
            adapter.setData(mPresenter.getListData());
        }
    }

    private void setListAdapter(RecyclerView.Adapter adapter) {
        // Creates the header/footer wrapper once, around the first adapter passed in, and keeps it
        // for later calls.
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        list.setAdapter(mAdapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onItemClick(TNPUserCommonSettingItem item) {
        switch (item.getId()) {
            // Ids -1, 2 and 4 go to presenter methods; any other id uses the item's own operator
            // URL.
            case -1:
                mPresenter.openNewFunctionIntroduction();
                break;
            case 2:
                mPresenter.openUserProtocolToon();
                break;
            case 4:
                mPresenter.openServiceUserProtocolToon();
                break;
            case 15:
                Map<String, Object> params = new HashMap<>();
                params.put("context", this);
                // The same request code is matched in onActivityResult, which forwards the chosen
                // file to the /updateResFile route.
                params.put("requestCode", SettingConfigs.REQEESET_CODE_TEST);
                AndroidRouter.open("toon", "CustomizationProvider", "/updateResChooseFile", params).call();
                break;
            default:
                //判断是否需要判断权限，如果需要隐藏权限申请在这进行
                if (item.getPermissionName() != null && item.getPermissionName().length > 0) {
                    // Runs the action right away only when every listed permission is already
                    // held; otherwise it remembers the item and asks for the permissions.
                    if (hasPermission(item.getPermissionName())) {
                        new SettingUtils().dealOtherOperator(item);
                    } else {
                        mItem = item;
                        requestPermissions(item.getPermissionName());
                    }
                } else {
                    new SettingUtils().dealOtherOperator(item);
                }
                break;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        // The title is set in initHeaderTitle, which a subclass can override.
        initHeaderTitle(builder);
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
        // Gets the presenter for the current version of the screen, bound to this activity. The
        // presenter must exist before setVersionInfo is called below and before onResume reads
        // list data.
        mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AboutToonPresenter.class,
                AboutToonActivity.this);
        View mView = View.inflate(this, R.layout.activity_about_toon, null);
        LinearLayout llAbout = (LinearLayout) mView.findViewById(R.id.ll_about_toon);
        list = (RecyclerView) mView.findViewById(R.id.common_setting_list);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(this);
        list.setLayoutManager(layout);
        // The footer is added to the outer layout, not to the RecyclerView wrapper.
        footerView = SpecialStartActivitiesUtil.getInstance().getCurrentVersionView(CommonSettingFooterView.class, this);
        llAbout.addView(footerView);
        mPresenter.setVersionInfo();
        return mView;
    }

    protected void setToonRight() {
        if (footerView != null) {
            if (footerView.getCopyRight() != null) {
                footerView.getCopyRight().setText(getString(R.string.user_title_3));
            }
        }
    }

    protected void initHeaderTitle(Header.Builder builder){
        // Formats the title resource with CommonConfig.APP_NAME as its argument.
        builder.setTitle(String.format(getResources().getString(R.string.user_title_2), CommonConfig.APP_NAME));
    }

    @Override
    public void setBuildVersion(String buildVersion) {
        // Does nothing if the footer or its build-version view is absent.
        if (footerView != null) {
            if (footerView.getBuildVersion() != null) {
                footerView.getBuildVersion().setText(buildVersion);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file chooser's request code with non-null result data is forwarded; cancelled
        // or empty results are dropped.
        if (requestCode == SettingConfigs.REQEESET_CODE_TEST && data != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("context", this);
            params.put("resultCode", resultCode);
            params.put("data", data);
            AndroidRouter.open("toon", "CustomizationProvider", "/updateResFile", params).call();
        }
    }


    @Override
    public void onPermissionDenied(List<String> permissions) {
        // Only defers to the base class; the pending item is not run.
        super.onPermissionDenied(permissions);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        super.onPermissionGranted(permissions);
        if (mItem != null) {
            // Checks the full permission list of the pending item again, because the callback's
            // list may cover only some of them. The action runs only if all are now held;
            // otherwise a failure toast is shown.
            if (hasPermission(mItem.getPermissionName())) {
                new SettingUtils().dealOtherOperator(mItem);
            } else {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.set_permission_fail));
            }
        }
    }
}
