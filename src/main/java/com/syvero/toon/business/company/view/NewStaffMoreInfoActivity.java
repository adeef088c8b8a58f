/*
 * Fills a staff card detail screen. setData splits the StaffCardEntity into three steps: the
 * header (images, name, department, card number, phone, email), the personal-info list, and the
 * self summary. The summary step reads the visibility the info step just set, so these two must
 * run in that order. Separate contract calls fill the owning company row, the self-description and
 * interest tag rows, and the card level block, whose integer value is mapped through the nested
 * Level enum to a badge drawable and label. initView binds widgets from layout_staff_more_info,
 * and initListener then registers clicks that are forwarded to the presenter.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.org.R;
import com.syvero.toon.business.company.adapter.ComInfoDetailAdapter;
import com.syvero.toon.business.company.configs.CompanyConfig;
import com.syvero.toon.business.company.contract.NewStaffMoreInfoContract;
import com.syvero.toon.business.company.presenter.NewStaffMoreInfoPresenter;
import com.syvero.toon.business.company.router.FeedRouter;
import com.syvero.toon.business.company.router.ImageRouter;
import com.syvero.toon.business.company.util.CompanySpanBuilder;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.company.view.customview.StaffOrComMoreInfoView;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.common.ui.view.tagListView.TagListView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.company.TagInfo;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

@NBSInstrumented
public class NewStaffMoreInfoActivity extends StaffOrComMoreInfoView<NewStaffMoreInfoContract.Presenter> implements NewStaffMoreInfoContract.View, View.OnClickListener {

    /**
     * Created in initPresenter and used for the header images and the big avatar preview, so it
     * must exist before setData or showPreviewStaffIcon is called.
     */
    private ImageRouter mImageRouter;
    /**
     * 配置信息
     */
    protected ComInfoDetailAdapter mInfoDetailAdapter;
    /**
     * 名字
     */
    protected TextView mStaffNameTextView;
    /**
     * 部门
     */
    protected TextView mStaffPositionTextView;
    /**
     * 二维码
     */
    protected ImageView mQrcodeIV;
    /**
     * 名片编号
     */
    protected TextView mStaffCardNoTextView;
    /**
     * 电话
     */
    protected TextView mStaffPhoneTextView;
    /**
     * 邮箱
     */
    protected TextView mStaffEmailTextView;
    /**
     * 等级布局
     */
    protected RelativeLayout mStaffLevelRL;
    /**
     * 等级图片
     */
    protected ImageView mStaffLevelIV;
    /**
     * 等级能力判断
     */
    protected TextView mStaffLevelDetailTextView;
    /**
     * 等级 横向描述
     */
    protected TextView mStaffLevelCompareTextView;
    /**
     * 等级 数字描述
     */
    protected CardLevelView mStaffLevelNameTextView;
    /**
     * 个人资料
     */
    protected LinearLayout mStaffInfoLL;
    /**
     * 个人资料标题
     */
    protected TextView mStaffInfoTextView;
    /**
     * 个人资料列表
     */
    protected ListView mStaffInfoLV;
    /**
     * 横线
     */
    protected View mStaffDivider;
    /**
     * 个人简介标题
     */
    protected TextView mStaffIntroTextView;
    /**
     * 个人简介内容
     */
    protected TextView mStaffIntroDetailTextView;
    /**
     * 所属公司布局
     */
    private LinearLayout mStaffIntroRL;
    /**
     * 所属公司头像
     */
    private ShapeImageView mCompanyLogoIV;
    /**
     * 所属公司名称
     */
    private TextView mOrgNameTextView;
    /**
     * 自我描述标签布局
     */
    protected LinearLayout mStaffDesLL;
    /**
     * 自我描述标签
     */
    protected TagListView mStaffDesTLV;
    /**
     * 兴趣标签布局
     */
    protected LinearLayout mStaffInterestLL;
    /**
     * 兴趣标签
     */
    protected TagListView mStaffInterestTLV;
    /**
     * 中等高清大图
     */
    private static final int AVATAR_BIG_PIC_SIZE_2 = 2;

    @Override
    protected void initPresenter() {
        SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(NewStaffMoreInfoPresenter.class, this);
        mImageRouter = new ImageRouter();
    }

    @Override
    protected void initListener() {
        // Base listeners are wired first. The QR code, level row and company row then get this
        // activity as click listener; they are bound in initView, which must have run already.
        super.initListener();
        mQrcodeIV.setOnClickListener(this);
        mStaffLevelRL.setOnClickListener(this);
        mStaffIntroRL.setOnClickListener(this);

        // This adapter is built with the activity itself as context and starts with a null list
        // until showStaffInfo fills it.
        mInfoDetailAdapter = new ComInfoDetailAdapter(this, null);
        mStaffInfoLV.setAdapter(mInfoDetailAdapter);
    }

    @Override
    protected void initView() {
        // The base class's views come first; several ids below are shared with the company
        // screen's layout names even though they hold staff data here.
        super.initView();
        mStaffNameTextView = (TextView) findViewById(R.id.org_name);
        mStaffPositionTextView = (TextView) findViewById(R.id.org_slogan);
        mStaffCardNoTextView = (TextView) findViewById(R.id.org_card_no);
        mStaffPhoneTextView = (TextView) findViewById(R.id.org_contact_phone);
        mStaffEmailTextView = (TextView) findViewById(R.id.org_contact_email);
        mQrcodeIV = (ImageView) findViewById(R.id.iv_rq);
        mStaffLevelRL = (RelativeLayout) findViewById(R.id.rl_staff_level);
        mStaffLevelIV = (ImageView) findViewById(R.id.iv_staff_level);
        mStaffLevelDetailTextView = (TextView) findViewById(R.id.tv_staff_level_detail);
        mStaffLevelCompareTextView = (TextView) findViewById(R.id.tv_staff_level_compare);
        mStaffLevelNameTextView = (CardLevelView) findViewById(R.id.org_name_level);
        mStaffInfoLL = (LinearLayout) findViewById(R.id.rl_staff_info);
        mStaffInfoTextView = (TextView) findViewById(R.id.tv_staff_info);
        mStaffInfoLV = (ListView) findViewById(R.id.lv_staff_info);
        mStaffDivider = findViewById(R.id.v_staff_divider);
        mStaffIntroTextView = (TextView) findViewById(R.id.tv_staff_intro);
        mStaffIntroDetailTextView = (TextView) findViewById(R.id.tv_staff_intro_detail);

        mStaffIntroRL = (LinearLayout) findViewById(R.id.rl_company_intro);
        mCompanyLogoIV = (ShapeImageView) findViewById(R.id.ivAvatar);
        mOrgNameTextView = (TextView) findViewById(R.id.tv_company_name);
        mStaffDesLL = (LinearLayout) findViewById(R.id.ll_staff_self_des);
        mStaffDesTLV = (TagListView) findViewById(R.id.tlv_staff_self_des);
        mStaffInterestLL = (LinearLayout) findViewById(R.id.ll_staff_interest);
        mStaffInterestTLV = (TagListView) findViewById(R.id.tlv_staff_interest);
        // The background image is made focusable, including in touch mode, and asks for focus as
        // the last step of view setup, so initial focus lands on it.
        getIvBg().setFocusable(true);
        getIvBg().setFocusableInTouchMode(true);
        getIvBg().requestFocus();
    }

    @Override
    protected int getContentLayoutId() {
        // Layout inflated for this screen; every id looked up in initView is expected to exist in
        // it.
        return R.layout.layout_staff_more_info;
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracing enter/exit calls bracket the back action, so any new logic belongs
                // between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(getString(R.string.company_private_data));
        return builder.build();
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(NewStaffMoreInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 设置员工名片数据
     */
    @Override
    public void setData(StaffCardEntity staffCardEntity) {
        // A null card returns before any section is touched, leaving all views as they were.
        if (staffCardEntity == null) {
            return;
        }
        // The order matters: showStaffSummary decides whether to hide the shared info container by
        // checking the list visibility that showStaffInfo has just set.
        showStaffHeaderView(staffCardEntity);
        showStaffInfo(staffCardEntity);
        showStaffSummary(staffCardEntity.getSummary());
    }


    /**
     * 展示员工头像部分
     */
    protected void showStaffHeaderView(StaffCardEntity staffCardEntity) {
        //头像设置
        FeedRouter feedRouter = new FeedRouter();
        // The avatar is drawn into the large head view through FeedRouter and into the small
        // avatar view. The background falls back to the default staff background drawable.
        feedRouter.showAvatar(null, "3", staffCardEntity.getAvatar(), getSivHead(), null, null);
        mImageRouter.displayImageWithLoadCache(getIvBg(), staffCardEntity.getBackgroundId(), R.drawable.company_staff_bg_def, R.drawable.company_staff_bg_def, true);
        mImageRouter.displayImageWithLoadCache(getSivHeadSmallAvatar(), staffCardEntity.getAvatar(),
                R.drawable.default_head_employee132, R.drawable.default_head_employee132, true);

        // The staff name fills both the name field and the top title bar, and the department goes
        // into the field below the name.
        mStaffNameTextView.setText(staffCardEntity.getName());
        getTopTitleView().setText(staffCardEntity.getName());
        mStaffPositionTextView.setText(staffCardEntity.getDepartment());
        // 员工 - 名片编号
        mStaffCardNoTextView.setText(String.format(getString(R.string.company_staff_cardnum_format), staffCardEntity.getCardNo()));
        // 员工 - 电话
        mStaffPhoneTextView.setText("");
        // The phone value comes from the field list filtered by the staff id set in CompanyConfig
        // and is built as a labeled span. The view is cleared right before, so repeated calls
        // replace the value rather than add to it.
        CharSequence phone = new CompanySpanBuilder(this).setKey(getString(R.string.phone)).setBlank(true)
                .setValue(CompanyUtil.staffOrComVcardFilter(staffCardEntity.getFieldList(), CompanyConfig.staffValueIds).getPhoneNumber()).build();
        mStaffPhoneTextView.append(phone);
        // 员工 - 邮箱
        mStaffEmailTextView.setText("");
        // Email repeats the phone steps with a second filter pass over the same field list.
        CharSequence email = new CompanySpanBuilder(this).setKey(getString(R.string.email)).setBlank(true)
                .setValue(CompanyUtil.staffOrComVcardFilter(staffCardEntity.getFieldList(), CompanyConfig.staffValueIds).getEmail()).build();
        mStaffEmailTextView.append(email);
    }

    /**
     * 展示员工信息
     */
    protected void showStaffInfo(StaffCardEntity staffCardEntity) {
        // Parses the card into label/value pairs for the info list.
        List<Pair<String, String>> staffInfos = CompanyUtil.staffOrComDetailInfoParser(staffCardEntity);
        // With no pairs, only the title and list are hidden; the surrounding container is left for
        // showStaffSummary to hide or keep. With pairs, the container, title and list are all
        // shown and the adapter is refilled.
        if (staffInfos == null || staffInfos.size() == 0) {
            mStaffInfoTextView.setVisibility(View.GONE);
            mStaffInfoLV.setVisibility(View.GONE);
        } else {
            mStaffInfoLL.setVisibility(View.VISIBLE);
            mStaffInfoTextView.setVisibility(View.VISIBLE);
            mStaffInfoLV.setVisibility(View.VISIBLE);
            mInfoDetailAdapter.notifyDataSetChanged(staffInfos);
        }
    }

    /**
     * 展示员工简介部分
     */
    protected void showStaffSummary(String summary) {
        // Traced cases: no summary with the list gone hides the whole container; no summary with
        // the list visible keeps the container but hides the divider and both intro views. A
        // non-empty summary such as "abc" always shows the container and the intro title and text,
        // while the divider appears only when the list above is also visible.
        if (TextUtils.isEmpty(summary)) {
            if (mStaffInfoLV.getVisibility() == View.GONE) {
                mStaffInfoLL.setVisibility(View.GONE);
            } else {
                mStaffDivider.setVisibility(View.GONE);
                mStaffIntroTextView.setVisibility(View.GONE);
                mStaffIntroDetailTextView.setVisibility(View.GONE);
            }
        } else {
            mStaffInfoLL.setVisibility(View.VISIBLE);
            if (mStaffInfoLV.getVisibility() == View.VISIBLE) {
                mStaffDivider.setVisibility(View.VISIBLE);
            } else {
                mStaffDivider.setVisibility(View.GONE);
            }
            mStaffIntroTextView.setVisibility(View.VISIBLE);
            mStaffIntroDetailTextView.setVisibility(View.VISIBLE);
            mStaffIntroDetailTextView.setText(summary);
        }
    }


    /**
     * 展示员工工作圈
     */
    @Override
    public void showStaffTrends(List<String> avatarIds) {
    }

    /**
     * A null company hides the company row. Otherwise the row shows the company logo via
     * FeedRouter and its display name, and tapping it calls openCompanyInfoDetailView.
     */
    @Override
    public void showStaffComInfo(OrgCardEntity orgCardEntity) {
        if (orgCardEntity == null) {
            mStaffIntroRL.setVisibility(View.GONE);
        } else {
            mStaffIntroRL.setVisibility(View.VISIBLE);
            FeedRouter feedRouter = new FeedRouter();
            feedRouter.showAvatar(null, "2", orgCardEntity.getLogo(), mCompanyLogoIV, null, null);
            mOrgNameTextView.setText(orgCardEntity.getDisplayName());
        }
    }

    @Override
    public void showStaffDesTagView(List<TagInfo> tagInfos) {
        // Old tags are removed before the empty check, so a later call with null or an empty list
        // leaves no stale tags and also hides the row.
        mStaffDesTLV.removeAllViews();
        if (tagInfos == null || tagInfos.isEmpty()) {
            mStaffDesLL.setVisibility(View.GONE);
        } else {
            mStaffDesLL.setVisibility(View.VISIBLE);
            List<TagListBean> tagListBeans = CompanyUtil.convertTagInfo(tagInfos);
            mStaffDesTLV.addTags(tagListBeans);
        }
    }

    @Override
    public void showInterestTagView(List<TagInfo> tagInfos) {
        // Same rule as the self-description tags: clear first, hide the row on null or empty,
        // otherwise convert the TagInfo list and add the tags.
        mStaffInterestTLV.removeAllViews();
        if (tagInfos == null || tagInfos.isEmpty()) {
            mStaffInterestLL.setVisibility(View.GONE);
        } else {
            mStaffInterestLL.setVisibility(View.VISIBLE);
            List<TagListBean> tagListBeans = CompanyUtil.convertTagInfo(tagInfos);
            mStaffInterestTLV.addTags(tagListBeans);
        }
    }

    /**
     * 展示等级部分
     */
    @Override
    public void showStaffCardLevel(int levelValue, String percentValue) {
        // Each constant is tried in order from Level1 to Level10 with an exact-value match; for
        // example, 7 selects Level7. A value outside 1 to 10, such as 0 or 11, only logs, and the
        // badge, image and detail text keep their previous content.
        if (Level.Level1.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level1);
        } else if (Level.Level2.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level2);
        } else if (Level.Level3.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level3);
        } else if (Level.Level4.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level4);
        } else if (Level.Level5.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level5);
        } else if (Level.Level6.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level6);
        } else if (Level.Level7.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level7);
        } else if (Level.Level8.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level8);
        } else if (Level.Level9.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level9);
        } else if (Level.Level10.inLevelRange(levelValue)) {
            showStaffCardLevel(Level.Level10);
        } else {
            ToonLog.log_d(getTag(), "unknow level range exit");
        }

        // The comparison line is rebuilt on every call, whatever the level. It combines a
        // localized lead-in, the given percent string inserted as-is in color c33, and a localized
        // trailing text.
        mStaffLevelCompareTextView.setText("");
        CompanySpanBuilder companySpanBuilder = new CompanySpanBuilder(this);
        companySpanBuilder.setContentSpan(getString(R.string.company_level_over_country))
                .setForegroundColorSpan(percentValue, R.color.c33)
                .setContentSpan(getString(R.string.company_level_over_country_user));
        mStaffLevelCompareTextView.append(companySpanBuilder.build());
    }


    /**
     * 展示卡片等级部分
     */
    protected void showStaffCardLevel(Level level) {
        // Shows the number badge and sets the badge image and detail text; a null level changes
        // nothing.
        if (level != null) {
            mStaffLevelNameTextView.setVisibility(View.VISIBLE);
            // Cuts off the first three characters of the label, so "LV.7" becomes "7" and "LV.10"
            // becomes "10". This relies on every label starting with a three-character prefix.
            mStaffLevelNameTextView.setLevelText(level.getLevelDes().substring(3));
            mStaffLevelIV.setImageResource(level.getLevelRes());
            mStaffLevelDetailTextView.setText(level.getLevelDes());
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Dispatch is by view id; unmatched ids are only logged.
        if (id == R.id.iv_rq) {
            presenter.openQrcode();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.siv_head) {
            presenter.showStaffIconPreview();
        } else if (id == R.id.rl_company_intro) {
            presenter.openCompanyInfoDetailView();
        } else if (id == R.id.rl_staff_level) {
            presenter.openStaffCardLevelDetailView();
        }else {
            ToonLog.log_d(getTag(), "unknow View is Registered and clicked!");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showPreviewStaffIcon(String defaultBgId) {
        // An empty or null image id opens no preview; otherwise the big icon view is opened with
        // the fixed size constant.
        if (TextUtils.isEmpty(defaultBgId)) {
            return;
        }
        mImageRouter.openBigIcon(this, defaultBgId, AVATAR_BIG_PIC_SIZE_2);
    }

    /**
     * Maps each card level from 1 to 10 to its badge drawable and display label; levels 1 to 5 use
     * the silver badge and levels 6 to 10 the golden one.
     */
    enum Level {
        Level1(1, R.drawable.card_level_silver, "LV.1"),
        Level2(2, R.drawable.card_level_silver, "LV.2"),
        Level3(3, R.drawable.card_level_silver, "LV.3"),
        Level4(4, R.drawable.card_level_silver, "LV.4"),
        Level5(5, R.drawable.card_level_silver, "LV.5"),
        Level6(6, R.drawable.card_level_golden, "LV.6"),
        Level7(7, R.drawable.card_level_golden, "LV.7"),
        Level8(8, R.drawable.card_level_golden, "LV.8"),
        Level9(9, R.drawable.card_level_golden, "LV.9"),
        Level10(10, R.drawable.card_level_golden, "LV.10");

        private int level;

        @DrawableRes
        private int levelRes;
        private String levelDes;


        Level(int level, @DrawableRes int levelRes, String levelDes) {
            this.level = level;
            this.levelRes = levelRes;
            this.levelDes = levelDes;
        }

        /**
         * Matches only the exact level number, so each constant covers a single value rather than
         * a span of values.
         */
        public boolean inLevelRange(int levelValue) {
            return levelValue == level;
        }

        public int getLevelRes() {
            return levelRes;
        }

        public String getLevelDes() {
            return levelDes;
        }
    }

}
