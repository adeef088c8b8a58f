/*
 * Lists descriptions of new functions. The presenter is created in onCreateContentView, and each
 * onStart asks it to load. The data returns through showData, which creates the adapter the first
 * time and only replaces its data afterwards, so the list is refreshed whenever the activity
 * starts again. The remaining lifecycle overrides report start, stop, post-create and post-resume
 * to the NBS monitoring agent around the super calls.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.common.tnp.TnpUserGetFunDescInput;
import com.syvero.user.setting.adapter.NewFunctionIntroAdapter;
import com.syvero.user.setting.contract.NewFunctionIntroductionContract;
import com.syvero.user.setting.presenter.NewFunctionIntroductionPresenter;

import java.util.List;

import syvero.com.user.R;

@NBSInstrumented
public class NewFunctionIntroductionActivity extends BaseTitleActivity implements NewFunctionIntroductionContract.View, TraceFieldInterface {
    private ListView mListView;
    private NewFunctionIntroductionContract.Presenter mPresenter;
    private NewFunctionIntroAdapter mAdapter;


    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        }).setTitle(R.string.version_introduce);
        return builder.build();
    }


    @Override
    public View onCreateContentView() {
        mPresenter = new NewFunctionIntroductionPresenter(this);
        View mView = View.inflate(this, R.layout.activity_new_function_introduction, null);

        mListView = (ListView) mView.findViewById(R.id.lv_list);
        return mView;
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // onStart runs on every return to the foreground, not just at creation, so the list is
        // reloaded each time; it depends on onCreateContentView having set mPresenter.
        mPresenter.loadData();
    }

    @Override
    public void showData(List<TnpUserGetFunDescInput> data) {

        // The first result builds and attaches the adapter; later ones reuse it through setData,
        // so the ListView keeps the same adapter.
        if (mAdapter == null) {
            mAdapter = new NewFunctionIntroAdapter(this, data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
        }

    }

    @Override
    public void setPresenter(NewFunctionIntroductionContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return NewFunctionIntroductionActivity.this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; no cleanup call is made on the presenter.
        if (null != mPresenter) {
            mPresenter = null;
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
