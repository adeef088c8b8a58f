/*
 * Shows one common question's title and content and lets the user mark it resolved or unresolved
 * once, through a CommonQuestionPresenter. onCreateContentView creates the presenter and binds the
 * views, and every onResume asks the presenter to load from the launch intent. showData fills the
 * text, and showResolvedIcon stores the status and highlights the matching choice. Clicks on the
 * two choice rows send a new status to the presenter only while the stored status is still 0.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.setting.contract.CommonQuestionContract;
import com.syvero.user.setting.presenter.CommonQuestionPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class CommonQuestionActivity extends BaseTitleActivity implements View.OnClickListener,
        CommonQuestionContract.View {
    private CommonQuestionContract.Presenter mPresenter;

    private LinearLayout llResolved;
    private LinearLayout llUnresolved;

    private TextView tvQuestionTitle;
    private TextView tvQuestionContent;
    private TextView tvResolved;
    private TextView tvUnresolved;
    private ImageView ivUnresolved;
    private ImageView ivResolved;
    /**
     * 0 means not yet answered, 1 unresolved, 2 resolved; clicks are accepted only at 0.
     */
    private int resolvedStatus;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.user_common_question));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back finishes the activity directly, with no custom transition.
                CommonQuestionActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new CommonQuestionPresenter(this);
        View view = View.inflate(this, R.layout.activity_common_question_view, null);
        tvQuestionTitle = (TextView) view.findViewById(R.id.tv_common_question_title);
        tvQuestionContent = (TextView) view.findViewById(R.id.tv_common_question_content);
        tvResolved = (TextView) view.findViewById(R.id.tv_common_question_resolved);
        tvUnresolved = (TextView) view.findViewById(R.id.tv_common_question_unresolved);
        ivUnresolved = (ImageView) view.findViewById(R.id.iv_common_question_unresolved);
        ivResolved = (ImageView) view.findViewById(R.id.iv_common_question_resolved);

        llResolved = (LinearLayout) view.findViewById(R.id.ll_resolved);
        llUnresolved = (LinearLayout) view.findViewById(R.id.ll_unresolved);

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the question and its status are reloaded each time the screen
        // returns.
        mPresenter.loadData(getIntent());
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        llResolved.setOnClickListener(this);
        llUnresolved.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_resolved) { //已解决
            if (resolvedStatus == 0) {
                mPresenter.updateResolveStatus(2);
            }

        } else if (v.getId() == R.id.ll_unresolved) { //未解决
            if (resolvedStatus == 0) {
                mPresenter.updateResolveStatus(1);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showData(String qusTitle, String quesContent) {
        tvQuestionTitle.setText(qusTitle);
        tvQuestionContent.setText(quesContent);
    }

    @Override
    public void showResolvedIcon(int status) {
        resolvedStatus = status;
        if (resolvedStatus == 1) {
            ivUnresolved.setImageResource(R.drawable.common_question_unresolved_selected);
            tvUnresolved.setTextColor(getResources().getColor(R.color.c3));
        } else if (resolvedStatus == 2) {
            ivResolved.setImageResource(R.drawable.common_question_resolved_selected);
            tvResolved.setTextColor(getResources().getColor(R.color.c3));
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

}
