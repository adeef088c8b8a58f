/*
 * Collects user feedback through a list of question types, a suggestion text field limited through
 * EditTextLengthFilter, a picture grid and, for one type only, a checkbox for attaching a log. The
 * presenter is created in onCreateContentView and receives every activity result. showQuestionType
 * and showImageData are the View-contract entry points that fill the type list and the picture
 * grid. Picking a type sets backType and shows or hides the log row. The header's submit button
 * hands the text, backType and the log flag to mPresenter.commitData.
 */
package com.syvero.user.setting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.user.common.router.ToonImageRouter;
import com.syvero.user.common.tnp.ReportImageSource;
import com.syvero.user.setting.adapter.FeedBackAdapter;
import com.syvero.user.setting.adapter.FeedBackPicAdapter;
import com.syvero.user.setting.bean.FeedBackQuestionBean;
import com.syvero.user.setting.contract.PersonalFeedBackContract;
import com.syvero.user.setting.presenter.PersonalFeedBackPresenter;

import java.util.List;

import syvero.com.user.R;

/**
 * 反馈页面
 */
public class PersonalFeedBackActivity extends BaseTitleActivity implements PersonalFeedBackContract.View {

    /**
     * Question-type list; a tap selects a type and decides whether the log row is shown.
     */
    private NoScrollListView lvTypeShow;

    /**
     * Inflated root of the content layout, also the anchor for the picture popup.
     */
    private View mView;
    /**
     * Set by showQuestionType; the tap handler marks the chosen bean only while this exists.
     */
    private FeedBackAdapter mQuestionAdapter;
    private PersonalFeedBackContract.Presenter mPresenter;
    private EditText etSuggestion;
    //反馈的值
    private String backType = "Login";

    /**
     * Created by the first showImageData call, which initDataForActivity makes with null data.
     */
    private FeedBackPicAdapter mPicAdapter;
    private NoScrollGridView gvPic;

    /**
     * Row holding the log checkbox; visible only after the "MessageService" type is picked.
     */
    private RelativeLayout rlLogShow;
    private CheckBox ckSelectImLog;
    /**
     * Log flag sent on submit. Picking "MessageService" sets it true and any other type sets it
     * false; at submit a visible log row overrides it with the checkbox state. Example: pick
     * "MessageService", untick the box, and submit sends false.
     */
    private boolean isHasLogUrl;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(getString(R.string.suggestion_feedback));
        builder.setRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The checkbox is read only while the log row is visible, so a hidden box that is
                // still ticked does not change the flag.
                if (rlLogShow.getVisibility() == View.VISIBLE){
                    isHasLogUrl = ckSelectImLog.isChecked();
                }
                // backType is still "Login" if no type was tapped, since that is its initial
                // value.
                mPresenter.commitData(etSuggestion.getText().toString(), backType,isHasLogUrl);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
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
        // The presenter is built here, not passed in through setPresenter, which is empty; every
        // later lifecycle method uses this field.
        mPresenter = new PersonalFeedBackPresenter(this);

        mView = View.inflate(this, R.layout.activity_my_feed_back, null);
        lvTypeShow = mView.findViewById(R.id.lv_feed_back_list);
        etSuggestion = mView.findViewById(R.id.et_feedback_suggestion);
        // Passes a limit of 300 to EditTextLengthFilter for the suggestion text.
        etSuggestion.setFilters(new InputFilter[]{new EditTextLengthFilter(this, 300, "")});
        gvPic = mView.findViewById(R.id.gv_feedback_pic);
        rlLogShow = mView.findViewById(R.id.rl_feedback_log);
        ckSelectImLog = mView.findViewById(R.id.ck_feedback_commit_choose);
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        lvTypeShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                SysUtils.dismissKeyBoard(getContext());
                FeedBackQuestionBean bean = (FeedBackQuestionBean) parent.getAdapter().getItem(position);
                // The bean is marked selected and handed to the adapter only when the adapter
                // exists; backType is updated either way.
                if (mQuestionAdapter != null) {
                    bean.setSelect(true);
                    mQuestionAdapter.setItemData(bean);
                }
                backType = bean.getType();
                // Only the "MessageService" type asks the presenter for a log URL, ticks the
                // checkbox and shows the log row; every other type hides the row and clears the
                // flag.
                if (! TextUtils.isEmpty(backType) && TextUtils.equals(backType, "MessageService")) {
                    mPresenter.getLogUrl();
                    isHasLogUrl = true;
                    ckSelectImLog.setChecked(true);
                    rlLogShow.setVisibility(View.VISIBLE);
                } else {
                    isHasLogUrl = false;
                    rlLogShow.setVisibility(View.GONE);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                SysUtils.dismissKeyBoard(getContext());
                // Only the last grid position reacts. The picker opens when the adapter has no
                // data list or holds fewer than 4 items. Example: 3 pictures open it, and 4 do
                // nothing.
                if (position == parent.getCount() - 1) {
                    if (mPicAdapter.getData() == null) {
                        showDialogImage();
                    } else {
                        if (mPicAdapter.getData().size() < 4) {
                            showDialogImage();
                        }
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Presenter data loads first; showImageData(null) then creates the picture adapter, so
        // later updates go through setNotifyData.
        mPresenter.initData();
        showImageData(null);
    }

    @Override
    public void showQuestionType(List<FeedBackQuestionBean> data) {
        // A new adapter replaces the old one on each call.
        mQuestionAdapter = new FeedBackAdapter(this, data);
        lvTypeShow.setAdapter(mQuestionAdapter);
    }

    @Override
    public void showImageData(List<ReportImageSource> data) {
        if (mPicAdapter == null) {
            mPicAdapter = new FeedBackPicAdapter(getContext(), data);
            gvPic.setAdapter(mPicAdapter);
        } else {
            mPicAdapter.setNotifyData(data);
        }
    }

    private void showDialogImage() {
        FeedBackSelectPicPopupWindow cSelectPicPopupWindow = new FeedBackSelectPicPopupWindow(
                PersonalFeedBackActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int id = v.getId();
                if (id == R.id.btn_takepic) {
                    // Camera path; the arguments are passed to GetPhotoWay as literals.
                    GetPhotoWay.getInstance().takePhoto((Activity) getContext(), false, 1, 2);
                } else if (id == R.id.btn_picalbum) {
                    // Album limit: with an adapter count c below 5 the limit is 5 - c, otherwise
                    // it stays 4. Example: count 2 gives 3, count 1 gives 4, and count 5 gives 4.
                    int maxImgCount = 4;
                    if (mPicAdapter != null) {
                        if (mPicAdapter.getCount() < 5) {
                            maxImgCount = 5 - mPicAdapter.getCount();
                        }
                    }
                    new ToonImageRouter().openActivity((Activity) getContext(), false, maxImgCount, 1);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Shown at the bottom of the content root, centred horizontally.
        cSelectPicPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Left empty; the presenter is the one built in onCreateContentView.
     */
    @Override
    public void setPresenter(PersonalFeedBackContract.Presenter presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to the presenter; super.onActivityResult
        // is not called.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            mView = null;
        }
        // The presenter cleans up once here, and the field is then nulled.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
