/*
 * Shows the help and feedback screen: a feedback entry above a list of common questions. The
 * presenter is created in onCreateContentView, and initDataForActivity asks it to load the
 * questions, which arrive through showData. The feedback entry opens PersonalFeedBackActivity for
 * a result. Every activity result is then forwarded to the presenter's dealBackData. Tapping a
 * question opens CommonQuestionActivity with the chosen item under the extra "bean".
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.user.setting.adapter.HelpFeedBackAdapter;
import com.syvero.user.setting.bean.SysFaqAppPojo;
import com.syvero.user.setting.config.SettingConfigs;
import com.syvero.user.setting.contract.HelpAndBackContract;
import com.syvero.user.setting.presenter.HelpAndBackPresenter;

import java.util.List;

import syvero.com.user.R;

public class HelpAndBackActivity extends BaseTitleActivity implements HelpAndBackContract.View {

    private HelpAndBackContract.Presenter mPresenter;
    private LinearLayout llFeedBack;
    private NoScrollListView lvQuestion;
    private HelpFeedBackAdapter mAdapter;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(getString(R.string.help_feedback));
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
        mPresenter = new HelpAndBackPresenter(this);
        View mView = View.inflate(this, R.layout.activity_help_and_back_view, null);
        llFeedBack = (LinearLayout) mView.findViewById(R.id.ll_feed_back);
        lvQuestion = (NoScrollListView) mView.findViewById(R.id.lv_feed_back_list);
        return mView;
    }


    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.loadData();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        llFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(getContext(), PersonalFeedBackActivity.class);
                // The request code is what lets dealBackData tell this result apart, since
                // onActivityResult forwards every result without checking it.
                startActivityForResult(intent, SettingConfigs.REQEESET_CODE_FEED_BACK);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The row object is taken from the list's own adapter and cast to the FAQ type
                // before being put into the intent.
                SysFaqAppPojo bean = (SysFaqAppPojo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), CommonQuestionActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    /**
     * Ignored: the presenter is fixed when the content view is created.
     */
    @Override
    public void setPresenter(Object presenter) {

    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showData(List<SysFaqAppPojo> data) {
        // Only the first call creates and attaches the adapter; later calls leave the list
        // unchanged.
        if (mAdapter == null) {
            mAdapter = new HelpFeedBackAdapter(this, data);
            lvQuestion.setAdapter(mAdapter);
        }
    }

}
