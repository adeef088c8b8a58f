/*
 * Base activity for the staff and company details screens. The subclass supplies the layout, which
 * onCreateContentView inflates. initDataForActivity then finds the shared views, hooks the avatar
 * click and finally asks the subclass for its presenter. Presenters reach the views through the
 * getters and the card id through getFeedId. When the activity is destroyed, the presenter is
 * released if it is an IBasePresenter.
 */
package com.syvero.toon.business.company.view.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.org.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.ui.view.ShapeImageView;

/**
 * What the staff and company details screens share: a background picture with the avatar, a
 * small avatar and title, the content of the screen's own layout (which holds these views),
 * and the presenter made for the screen (it loads the card given as the "feedId" extra).
 */
public abstract class StaffOrComMoreInfoView<P> extends BaseTitleActivity {

    public static final String FEED_ID = "feedId";

    /**
     * It is typed only as P, so onDestroy can release it only after the instanceof check.
     */
    protected P presenter;

    private ImageView mIvBg;
    private ShapeImageView mSivHead;
    private ShapeImageView mSivHeadSmallAvatar;
    private TextView mTopTitleView;

    /**
     * Makes the screen's presenter; it hands itself back through setPresenter.
     */
    protected abstract void initPresenter();

    protected abstract int getContentLayoutId();

    @Override
    public View onCreateContentView() {
        return View.inflate(this, getContentLayoutId(), null);
    }

    @Override
    public void initDataForActivity() {
        // initView must run before initListener, which uses mSivHead. The presenter is made last,
        // so the views are already found when it starts.
        super.initDataForActivity();
        initView();
        initListener();
        initPresenter();
    }

    protected void initView() {
        // The layout from getContentLayoutId must contain these ids; a missing one leaves its
        // getter returning null.
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mSivHead = (ShapeImageView) findViewById(R.id.siv_head);
        mSivHeadSmallAvatar = (ShapeImageView) findViewById(R.id.siv_head_small);
        mTopTitleView = (TextView) findViewById(R.id.tv_top_title);
    }

    protected void initListener() {
        // Only a subclass that implements View.OnClickListener gets avatar clicks; in any other
        // subclass the avatar has no listener.
        if (this instanceof View.OnClickListener) {
            mSivHead.setOnClickListener((View.OnClickListener) this);
        }
    }

    public String getFeedId() {
        // The extra is read from the intent on every call and is null when it was not given.
        return getIntent().getStringExtra(FEED_ID);
    }

    public ImageView getIvBg() {
        return mIvBg;
    }

    public ShapeImageView getSivHead() {
        return mSivHead;
    }

    public ShapeImageView getSivHeadSmallAvatar() {
        return mSivHeadSmallAvatar;
    }

    public TextView getTopTitleView() {
        return mTopTitleView;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof IBasePresenter) {
            ((IBasePresenter) presenter).onDestroyPresenter();
        }
    }
}
