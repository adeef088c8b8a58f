/*
 * Screen for naming and saving a new topic type. Building the header creates the presenter and
 * passes it the feedId and groupFeedId from the launching Intent, so both are in place before any
 * save click. On save, the trimmed name is kept in mTypeName and sent to the presenter. When the
 * presenter calls handleAddResult, the activity builds a TopicTypeListBean from the returned
 * classifyId and that kept name, then finishes with RESULT_OK.
 */
package com.syvero.forum.content.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.AddTypeItemOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.contract.TopicTypeAddContract;
import com.syvero.forum.content.presenter.TopicTypeAddPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * 添加一个话题分类：输入名称后保存；成功时把新分类（"addedTypeItem"）带回管理页
 */
public class TopicTypeAddActivity extends BaseTitleActivity implements TopicTypeAddContract.View {

    private TopicTypeAddContract.Presenter mPresenter;
    private EditText mNameText;
    /**
     * Holds the name from the latest save click. handleAddResult reads it, because the add output
     * carries only the id.
     */
    private String mTypeName;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        setPresenter(new TopicTypeAddPresenter(this));
        mPresenter.setFeedId(getIntent().getStringExtra("feedId"));
        mPresenter.setGroupFeedId(getIntent().getStringExtra("groupFeedId"));
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(getString(R.string.forum_topic_type_add));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.forum_topic_type_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeName = mNameText.getText().toString().trim();
                // An empty or whitespace-only name sends nothing; for example, "  " trims to ""
                // and the click is ignored.
                if (!TextUtils.isEmpty(mTypeName)) {
                    mPresenter.addTypeItem(mTypeName);
                }
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.forum_content_activity_topic_type_add, null);
        mNameText = (EditText) view.findViewById(R.id.forum_content_topic_type_name);
        return view;
    }

    @Override
    public void handleAddResult(AddTypeItemOutput output) {
        TopicTypeListBean added = new TopicTypeListBean();
        added.setClassifyId(output.getClassifyId());
        added.setClassifyName(mTypeName);
        Intent data = new Intent();
        data.putExtra("addedTypeItem", added);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void setPresenter(TopicTypeAddContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is going away, after the base class's own teardown has
        // run.
        mPresenter.onDestroyPresenter();
    }
}
