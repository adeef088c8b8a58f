/*
 * Lets the user pick one of three join modes for a forum, shown as a check mark on one of three
 * rows. The feed ids and current mode from the intent go to a presenter, which stores the chosen
 * mode and handles confirm and back. On start the mode reported by the presenter is drawn; each
 * row tap redraws the marks and writes the new mode back to the presenter. The confirm button
 * either goes back or moves on, depending on whether a forum feed id was given.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.forum.R;
import com.syvero.forum.contract.ForumJoinModeContract;
import com.syvero.forum.presenter.ForumJoinModelPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Description :组圈模式页面
 */
public class ForumJoinModeActivity extends BaseTitleActivity implements ForumJoinModeContract.View {

    private ForumJoinModeContract.Presenter mPresenter;

    private RelativeLayout rlOpen;
    private RelativeLayout rlApply;
    private RelativeLayout rlPrivacy;

    private ImageView ivOpenMark;
    private ImageView ivApplyMark;
    private ImageView ivPrivacyMark;

    /**
     * Read from the "beVisitFeedId" extra; whether it is empty decides what the confirm button
     * does.
     */
    private String forumFeedId;
    /**
     * Passed to the presenter as its starting mode and cleared in onDestroy.
     */
    private String enrollType;

    /**
     * The presenter is created only when visitFeedId is present; without it mPresenter stays null
     * and initDataForActivity finishes the screen.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (null != getIntent() && null != getIntent().getExtras()) {
            String visitFeedId = getIntent().getStringExtra("visitFeedId");
            forumFeedId = getIntent().getStringExtra("beVisitFeedId");
            enrollType = getIntent().getStringExtra("enrollType");
            if (null != visitFeedId) {
                this.mPresenter = new ForumJoinModelPresenter(this, visitFeedId, forumFeedId, enrollType);
            }
        }
    }

    @Override
    public void initDataForActivity() {
        // Runs after initDataFromFront; with no presenter the screen closes here, so showJoinMode
        // never runs against a null presenter on this path.
        super.initDataForActivity();
        if (mPresenter == null) {
            finish();
            return;
        }
        // Redraws the marks from the presenter's mode; showJoinMode also writes that same value
        // back to the presenter.
        showJoinMode(mPresenter.getJoinMode());
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder build = new Header.Builder(this, rootView);
        build.setTitle(R.string.forum_select_enroll_type)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        build.setRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // TextUtils.isEmpty treats null and "" alike, so a missing forum feed id makes the
                // button act as back instead of next.
                if (TextUtils.isEmpty(forumFeedId)) {
                    mPresenter.onBackPressed();
                } else {
                    mPresenter.onNextPressed();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        build.setTitle(getString(R.string.forum_mode));
        return build.build();
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }


    /**
     * Caches the three rows and their marks for the click listeners and the mark toggling, then
     * applies configured styles before the view is returned.
     */
    private View initView() {
        View view = View.inflate(getContext(), R.layout.activity_forum_join_model, null);
        rlOpen = (RelativeLayout) view.findViewById(R.id.rl_join_mode_open);
        rlApply = (RelativeLayout) view.findViewById(R.id.rl_join_mode_apply);
        rlPrivacy = (RelativeLayout) view.findViewById(R.id.rl_join_mode_privacy);
        ivOpenMark = (ImageView) view.findViewById(R.id.iv_open_mark);
        ivApplyMark = (ImageView) view.findViewById(R.id.iv_apply_mark);
        ivPrivacyMark = (ImageView) view.findViewById(R.id.iv_privacy_mark);
        setCustomStyle(view);
        return view;
    }

    private void setCustomStyle(View view) {
        TextView tvSelectMode = (TextView) view.findViewById(R.id.tv_select_mode);
        ChangeUIUtils.getInstance().changeUI(tvSelectMode, "37_0_text_title_color_color"
                , "37_0_text_title_font_font");
        TextView tvJoinModeOpen = (TextView) view.findViewById(R.id.tv_join_mode_open);
        ChangeUIUtils.getInstance().changeUI(tvJoinModeOpen, "9_0_text_title_color_color"
                , "9_0_text_title_font_font");
        TextView tvJoinModeOpenDesc = (TextView) view.findViewById(R.id.tv_join_mode_open_desc);
        ChangeUIUtils.getInstance().changeUI(tvJoinModeOpenDesc
                , "9_0_text_subTitle_color_color", "9_0_text_subTitle_font_font");
        TextView tvJoinModeApply = (TextView) view.findViewById(R.id.tv_join_mode_apply);
        ChangeUIUtils.getInstance().changeUI(tvJoinModeApply, "9_0_text_title_color_color"
                , "9_0_text_title_font_font");
        TextView tvJoinModeApplyDesc = (TextView) view.findViewById(R.id.tv_join_mode_apply_desc);
        ChangeUIUtils.getInstance().changeUI(tvJoinModeApplyDesc
                , "9_0_text_subTitle_color_color", "9_0_text_subTitle_font_font");
        TextView tvJoinModePrivacy = (TextView) view.findViewById(R.id.tv_join_mode_privacy);
        ChangeUIUtils.getInstance().changeUI(tvJoinModePrivacy, "9_0_text_title_color_color"
                , "9_0_text_title_font_font");
        TextView tvJoinModePrivacyDesc = (TextView) view.findViewById(R.id.tv_join_mode_privacy_desc);
        ChangeUIUtils.getInstance().changeUI(tvJoinModePrivacyDesc, "9_0_text_subTitle_color_color"
                , "9_0_text_subTitle_font_font");
        // All three marks share one style key, so they look the same and only their visibility
        // tells the modes apart.
        ChangeUIUtils.getInstance().changeUI(ivOpenMark, "m58_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(ivApplyMark, "m58_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(ivPrivacyMark, "m58_backgroundRes");
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Each row maps to a fixed mode code: open is "0", apply is "1", privacy is "2".
        rlOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showJoinMode("0");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rlApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showJoinMode("1");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rlPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showJoinMode("2");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void showJoinMode(String mode) {
        // All marks are hidden before the chosen one is shown, so at most one is visible; an
        // unknown code leaves all hidden but is still stored in the presenter.
        clearJoinModeStyle();
        setJoinModeStyle(mode);
        // Dereferences mPresenter, so it must run only after the presenter exists.
        mPresenter.setJoinMode(mode);
    }

    private void clearJoinModeStyle() {
        ivOpenMark.setVisibility(View.GONE);
        ivApplyMark.setVisibility(View.GONE);
        ivPrivacyMark.setVisibility(View.GONE);
    }

    private void setJoinModeStyle(String mode) {
        if ("0".equals(mode)) {
            ivOpenMark.setVisibility(View.VISIBLE);
        } else if ("1".equals(mode)) {
            ivApplyMark.setVisibility(View.VISIBLE);
        } else if ("2".equals(mode)) {
            ivPrivacyMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String toast) {
        // The application context is used, so the toast does not hold a reference to this
        // activity.
        ToastUtil.showImageViewPromptLong(AppContextUtils.getAppContext(), toast);
    }

    @Override
    public void setPresenter(ForumJoinModeContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may never have been created, so it is checked first.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        // The enroll type and presenter references are dropped after the presenter is released.
        enrollType = null;
        mPresenter = null;
    }
}
