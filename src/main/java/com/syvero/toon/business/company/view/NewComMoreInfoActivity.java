/*
 * Fills a company card detail screen from an OrgCardEntity. The screen shows header images and
 * title, name, slogan, card number, phone and email, an optional summary, a list of label/value
 * detail pairs, and a work-circle strip of avatar ids. initView binds the widgets of
 * layout_com_more_info, and initListener then attaches click handling and two empty adapters, so
 * it depends on those fields already being bound. setData and showOrgTrends are the contract-view
 * entry points; each hides whole sections when its data is null or empty. Clicks on the QR code,
 * head and trends row are handed back to the presenter.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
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
import com.syvero.toon.business.company.adapter.ComTrendsAdapter;
import com.syvero.toon.business.company.configs.CompanyConfig;
import com.syvero.toon.business.company.contract.NewComMoreInfoContract;
import com.syvero.toon.business.company.presenter.NewComMoreInfoPresenter;
import com.syvero.toon.business.company.router.FeedRouter;
import com.syvero.toon.business.company.router.ImageRouter;
import com.syvero.toon.business.company.util.CompanySpanBuilder;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.company.view.customview.StaffOrComMoreInfoView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.HorizontalListView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.company.OrgCardEntity;

import java.util.List;

@NBSInstrumented
public class NewComMoreInfoActivity extends StaffOrComMoreInfoView<NewComMoreInfoContract.Presenter> implements NewComMoreInfoContract.View, View.OnClickListener {
    /**
     * Adapter for the basic-info ListView. It is created with no data in initListener and receives
     * the parsed label/value pairs in setData.
     */
    protected ComInfoDetailAdapter mInfoDetailAdapter;
    /**
     * Adapter for the horizontal work-circle strip. It receives the avatar id strings passed to
     * showOrgTrends.
     */
    protected ComTrendsAdapter mTrendsAdapter;
    /**
     * Gate for the work-circle section: while false, showOrgTrends hides the whole row whatever
     * ids it is given. It starts false, so the row stays hidden until something sets it to true.
     */
    protected boolean trendsValid = false;
    /**
     * Created in initPresenter and used by setData for the background and small avatar images, so
     * setData needs initPresenter to have run first.
     */
    private ImageRouter mImageRouter;
    /**
     * 公司标题
     */
    protected TextView mOrgNameTextView;
    /**
     * 公司标语
     */
    protected TextView mOrgSloganTextView;
    /**
     * 公司——卡片编号
     */
    protected TextView mOrgCardNoTextView;
    /**
     * 公司电话
     */
    protected TextView mOrgPhoneTextView;
    /**
     * 公司邮箱
     */
    protected TextView mOrgEmailTextView;
    /**
     * 二维码
     */
    protected ImageView mQrcodeImageView;
    /**
     * 公司简介
     */
    protected RelativeLayout mOrgIntroRL;
    /**
     * 公司简介内容
     */
    protected TextView mOrgIntroDetailTextView;
    /**
     * 工作圈
     */
    protected RelativeLayout mOrgTrendsRL;
    /**
     * 公司工作圈为空
     */
    protected TextView mOrgTrendsEmptyTextView;
    /**
     * 公司工作圈列表
     */
    protected HorizontalListView mOrgTrendsLV;
    /**
     * 基本信息
     */
    protected LinearLayout mOrgInfoRL;
    /**
     * 基本信息内容
     */
    protected ListView mOrgInfoLV;

    @Override
    protected void initPresenter() {
        SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(NewComMoreInfoPresenter.class, this);
        mImageRouter = new ImageRouter();
    }

    @Override
    protected void initListener() {
        // Base listeners are wired first, then this screen's own. The views used here are bound in
        // initView, so initView must already have run or these calls fail on null fields.
        super.initListener();
        mQrcodeImageView.setOnClickListener(this);
        mOrgTrendsRL.setOnClickListener(this);

        // Both adapters start without data and are filled later through their
        // notifyDataSetChanged(list) overloads, from setData and showOrgTrends respectively.
        mInfoDetailAdapter = new ComInfoDetailAdapter(getApplicationContext(), null);
        mOrgInfoLV.setAdapter(mInfoDetailAdapter);

        mTrendsAdapter = new ComTrendsAdapter(getApplicationContext(), null);
        mOrgTrendsLV.setAdapter(mTrendsAdapter);
    }

    @Override
    protected void initView() {
        // The base class sets up its own views first; only the ids looked up below belong to this
        // screen's layout.
        super.initView();
        mOrgNameTextView = (TextView) findViewById(R.id.org_name);
        mOrgSloganTextView = (TextView) findViewById(R.id.org_slogan);
        mOrgCardNoTextView = (TextView) findViewById(R.id.org_card_no);
        mOrgPhoneTextView = (TextView) findViewById(R.id.org_contact_phone);
        mOrgEmailTextView = (TextView) findViewById(R.id.org_contact_email);
        mQrcodeImageView = (ImageView) findViewById(R.id.iv_rq);
        mOrgTrendsRL = (RelativeLayout) findViewById(R.id.rl_org_trends);
        mOrgTrendsEmptyTextView = (TextView) findViewById(R.id.tv_org_trends_empty);
        mOrgTrendsLV = (HorizontalListView) findViewById(R.id.hlv_org_trends);
        mOrgInfoRL = (LinearLayout) findViewById(R.id.rl_org_info);
        mOrgInfoLV = (ListView) findViewById(R.id.lv_org_info);

        mOrgIntroRL = (RelativeLayout) findViewById(R.id.rl_org_intro);
        mOrgIntroDetailTextView = (TextView) findViewById(R.id.lv_org_intro_detail);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_com_more_info;
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracing enter/exit calls bracket the handler, so any new click logic belongs
                // between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(getString(R.string.org_info_title));
        return builder.build();
    }

    @Override
    public void setPresenter(NewComMoreInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setData(OrgCardEntity orgCardEntityData, int flag) {
        // A null card leaves every widget showing whatever it showed before.
        if (orgCardEntityData == null) {
            return;
        }
        FeedRouter feedRouter = new FeedRouter();
        // The logo is drawn into the large head view through FeedRouter and again into the small
        // avatar below. The background falls back to the default staff background drawable, which
        // is passed for both drawable slots.
        feedRouter.showAvatar(null, "2", orgCardEntityData.getLogo(), getSivHead(), null, null);
        mImageRouter.displayImageWithLoadCache(getIvBg(), orgCardEntityData.getBackgroundId(), R.drawable.company_staff_bg_def, R.drawable.company_staff_bg_def, true);
        mImageRouter.displayImageWithLoadCache(getSivHeadSmallAvatar(), orgCardEntityData.getLogo(), R.drawable.default_head_employee132, R.drawable.default_head_employee132, true);
        // The display name fills both the top title bar and the name field, so the two always
        // match.
        getTopTitleView().setText(orgCardEntityData.getDisplayName());
        mOrgNameTextView.setText(orgCardEntityData.getDisplayName());
        mOrgSloganTextView.setText(orgCardEntityData.getIntroduction());
        // 公司 - 名片编号
        mOrgCardNoTextView.setText(String.format(getString(R.string.company_staff_cardnum_format), orgCardEntityData.getCardNo()));
        // 公司 - 电话
        mOrgPhoneTextView.setText("");
        // The phone value comes from the card's field list filtered by the company id set in
        // CompanyConfig. It is then built as a key/value span with the localized label and a blank
        // between them.
        CharSequence phone = new CompanySpanBuilder(this).setKey(getString(R.string.phone)).setBlank(true)
                .setValue(CompanyUtil.staffOrComVcardFilter(orgCardEntityData.getFieldList(), CompanyConfig.orgValueIds).getPhoneNumber()).build();
        // The text is appended onto the field that was cleared just above; without that clearing,
        // a second setData would add a second phone line.
        mOrgPhoneTextView.append(phone);
        // 公司 - 邮箱
        mOrgEmailTextView.setText("");
        CharSequence email = new CompanySpanBuilder(this).setKey(getString(R.string.email)).setBlank(true)
                .setValue(CompanyUtil.staffOrComVcardFilter(orgCardEntityData.getFieldList(), CompanyConfig.orgValueIds).getEmail()).build();
        // Email uses the same clear-then-append pattern, filtering the field list again to get the
        // email value.
        mOrgEmailTextView.append(email);
        // 公司简介
        if (TextUtils.isEmpty(orgCardEntityData.getSummary())) {
            // TextUtils.isEmpty treats null and "" alike, so either value hides the whole intro
            // block, title included.
            mOrgIntroRL.setVisibility(View.GONE);
        } else {
            mOrgIntroRL.setVisibility(View.VISIBLE);
            mOrgIntroDetailTextView.setText(orgCardEntityData.getSummary());
        }
        // 基本信息
        List<Pair<String, String>> details = CompanyUtil.staffOrComDetailInfoParser(orgCardEntityData);
        // A null or empty parse result hides the basic-info block; otherwise the block is shown
        // and the adapter is given the new pairs.
        if (details == null || details.size() == 0) {
            mOrgInfoRL.setVisibility(View.GONE);
        } else {
            mOrgInfoRL.setVisibility(View.VISIBLE);
            mInfoDetailAdapter.notifyDataSetChanged(details);
        }

    }

    /**
     * 展示工作圈
     */
    @Override
    public void showOrgTrends(List<String> avatarIds) {
        // When the gate is closed, the row is hidden and the ids are ignored entirely, including
        // the empty-text and list states below.
        if(!trendsValid) {
            mOrgTrendsRL.setVisibility(View.GONE) ;
            return;
        }
        mOrgTrendsRL.setVisibility(View.VISIBLE);
        // With no ids, the empty-state text replaces the list. With ids, the list replaces the
        // text and the adapter is refilled, so exactly one of the two is visible.
        if (avatarIds == null || avatarIds.size() == 0) {
            mOrgTrendsEmptyTextView.setVisibility(View.VISIBLE);
            mOrgTrendsLV.setVisibility(View.GONE);
        } else {
            mOrgTrendsEmptyTextView.setVisibility(View.GONE);
            mOrgTrendsLV.setVisibility(View.VISIBLE);
            mTrendsAdapter.notifyDataSetChanged(avatarIds);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatch is by view id; ids not matched here fall through without any action.
        int id = v.getId();
        if (id == R.id.iv_rq) {
            presenter.openQrcode();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.siv_head) {
            presenter.showStaffIconPreview();
        } else if (id == R.id.rl_org_trends) {
            presenter.openTrendsDetails();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
