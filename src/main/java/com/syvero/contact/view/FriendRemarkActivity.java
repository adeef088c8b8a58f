/*
 * Edits a friend remark. It reads both feed ids and the current remark from the Intent, sends the
 * trimmed text to the presenter when the header's save button is pressed, and when showRemarkSaved
 * is called returns the saved remark with RESULT_OK and closes. Back finishes without setting a
 * result, so the caller gets the default canceled result.
 */
package com.syvero.contact.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.contact.R;
import com.syvero.contact.contract.FriendRemarkContract;
import com.syvero.contact.presenter.FriendRemarkPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * 设置备注: the remark my card (myFeedId) gives a friend (friendFeedId); ends with the remark
 * saved under "friendRemark".
 */
public class FriendRemarkActivity extends BaseTitleActivity implements FriendRemarkContract.View {

    /**
     * These keys serve both directions: the caller's Intent and the result Intent. FRIEND_REMARK
     * carries the old remark in and the saved one out.
     */
    public static final String MY_FEED_ID = "myFeedId";
    public static final String FRIEND_FEED_ID = "friendFeedId";
    public static final String FRIEND_REMARK = "friendRemark";

    private FriendRemarkContract.Presenter mPresenter;
    private EditText mRemarkEdit;
    private String mMyFeedId;
    private String mFriendFeedId;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mMyFeedId = getIntent().getStringExtra(MY_FEED_ID);
        mFriendFeedId = getIntent().getStringExtra(FRIEND_FEED_ID);
        // onDestroy calls onDestroyPresenter on whatever presenter is held, so one must be set
        // before the screen is destroyed; setPresenter may replace this one.
        mPresenter = new FriendRemarkPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        builder.setTitle(R.string.contact_friend_remark);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.contact_friend_remark_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so spaces-only input goes out as an empty remark; this
                // screen does not check for empty.
                mPresenter.saveRemark(mMyFeedId, mFriendFeedId, mRemarkEdit.getText().toString().trim());
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_contact_friend_remark, null);
        mRemarkEdit = (EditText) view.findViewById(R.id.et_friend_remark);
        // A missing extra gives null, which setText shows as an empty field.
        mRemarkEdit.setText(getIntent().getStringExtra(FRIEND_REMARK));
        return view;
    }

    @Override
    public void showRemarkSaved(String remark) {
        Intent intent = new Intent();
        intent.putExtra(FRIEND_REMARK, remark);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showTextViewPrompt(text);
    }

    @Override
    public void setPresenter(FriendRemarkContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
