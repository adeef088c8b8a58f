/*
 * Edits an organization card's details and sends only the changed fields to the presenter. setData
 * fills the fields from an OrgCardEntity and keeps it as the baseline. The setAvatarId,
 * setBackground, setCardLocation and showExchangeMode callbacks store new values in fields as well
 * as showing them. When the header's finish button or a submit_btn view is clicked,
 * isDataPrepared2Update validates the input, then getTNPOrgUpdateForm compares each value with the
 * baseline and builds the update form. Clicks on the avatar, background, industry, location,
 * other-contact and exchange-mode rows go through onClick to the presenter or to the industry
 * picker.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.org.R;
import com.syvero.toon.business.bean.CardLocation;
import com.syvero.toon.business.bean.toontnp.TNPOrgUpdateForm;
import com.syvero.toon.business.company.contract.ComInfoApplyContract;
import com.syvero.toon.business.company.contract.mvpextension.BaseComView;
import com.syvero.toon.business.company.presenter.ComInfoApplyPresenter;
import com.syvero.toon.business.company.router.FeedRouter;
import com.syvero.toon.business.company.router.ImageRouter;
import com.syvero.toon.business.company.util.CompanyCameraUtil;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.company.view.customview.SingleCheckListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.SelectPicPopupWindow;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.solvotec.logger.log.ToonLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the View contract, so the presenter calls back into it, and serves as the shared
 * click and editor-action listener for most of its views.
 */
@NBSInstrumented
public class ComInfoApplyActivity extends BaseComView<ComInfoApplyContract.Presenter> implements ComInfoApplyContract.View,
        View.OnClickListener, TextView.OnEditorActionListener {
    private ShapeImageView mCompanyIconIv;
    private EditText mCompanyNameEt;
    private EditText mCompanyIntroductionEt;
    private EditText mIndustryEt;
    private EditText mCardLocationEt;
    private EditText mAddressEt;
    private EditText mSummaryEt;

    private SingleCheckListener mSelectIndustryView;
    private View mBackgroundImageChangeBtn;

    /**
     * Computed once when the activity is constructed; for a first screen value of 1080 and
     * dp2px(70) returning 210 (density 3), the height is 1290 pixels.
     */
    private int mBackgroundHeight = ScreenUtil.getScreenInfo()[0] + ScreenUtil.dp2px(70);

    private ImageView mStaffBgIV;

    /**
     * Last location chosen through the presenter's location view; it stays null until
     * setCardLocation runs, and while it is null getTNPOrgUpdateForm leaves every location field
     * out of the form.
     */
    private CardLocation mCardLocation;
    private RelativeLayout mEditCompanyOtherRL;
    private RelativeLayout mEditCompanyExchangeModeLL;
    private TextView mEditCompanyExchangeModeTextView;
    /**
     * Baseline card stored by setData; getTNPOrgUpdateForm reads it without a null check, so
     * setData must have received a non-null entity before an update form is built.
     */
    private OrgCardEntity mOrgCardEntity;
    /**
     * Exchange mode held as a decimal string and set by showExchangeMode; both showExchangeMode
     * and getTNPOrgUpdateForm pass it to Integer.parseInt, so it must hold an int.
     */
    private String mExchangeMode;
    /**
     * Empty until setAvatarId runs; isDataPrepared2Update rejects the update while it is empty, so
     * a logo is required before submitting.
     */
    private String mNewAvatarId = "";
    /**
     * Compared with the baseline background id in getTNPOrgUpdateForm, so a value set through
     * setBackground is sent as the new background id.
     */
    private String mNewBackgroundImageUrl = "";

    @Override
    protected void initPresenter() {
        // The new instance is not stored here; setPresenter is where this class assigns the
        // presenter field.
        new ComInfoApplyPresenter(this);
    }

    @Override
    protected void initListener() {
        // Must run after initView, because every view field used here is looked up there and would
        // still be null before it.
        this.findViewById(R.id.setting_avatar_layout).setOnClickListener(this);
        this.mBackgroundImageChangeBtn.setOnClickListener(this);
        // The name field gets its own listener that only takes focus, so its taps bypass the
        // shared onClick dispatcher.
        this.mCompanyNameEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mCompanyNameEt.requestFocus();
                mCompanyNameEt.requestFocusFromTouch();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        this.mIndustryEt.setOnClickListener(this);
        this.mCardLocationEt.setOnClickListener(this);
        this.mEditCompanyOtherRL.setOnClickListener(this);
        this.mEditCompanyExchangeModeLL.setOnClickListener(this);
        // Editor actions on these three fields reach onEditorAction, which returns false, so the
        // keyboard's default action still runs.
        this.mCardLocationEt.setOnEditorActionListener(this);
        this.mAddressEt.setOnEditorActionListener(this);
        this.mSummaryEt.setOnEditorActionListener(this);
    }

    @Override
    protected void initView() {
        ScrollView StaffInfoScroll = (ScrollView)this.findViewById(R.id.sv_staff_info_layout);

        this.mCompanyIconIv = (ShapeImageView)this.findViewById(R.id.company_icon_iv);

        // init image background.
        mStaffBgIV = (ImageView)this.findViewById(R.id.iv_company_info_background);
        mBackgroundImageChangeBtn = this.findViewById(R.id.tv_card_basic_info_change_background);

        // background height: first screen dimension plus 70dp
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBackgroundHeight);
        this.findViewById(R.id.rl_company_info_background).setLayoutParams(params);

        mCompanyNameEt = (EditText)this.findViewById(R.id.company_name_et);
        // Each typed field gets a length filter: 60 for name and introduction, 200 for address and
        // 1000 for summary.
        this.mCompanyNameEt.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 60, "")});

        mCompanyIntroductionEt = (EditText)this.findViewById(R.id.company_introduction_et);
        this.mCompanyIntroductionEt.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 60, "")});

        mIndustryEt = (EditText)this.findViewById(R.id.company_industry_et);
        // Industry and location are picked, not typed: the cursor is hidden and the field made
        // clickable so taps reach onClick.
        mIndustryEt.setCursorVisible(false);
        mIndustryEt.setClickable(true);

        mCardLocationEt = (EditText)this.findViewById(R.id.company_cardLocation_et);
        mCardLocationEt.setCursorVisible(false);
        mCardLocationEt.setClickable(true);

        mAddressEt = (EditText)this.findViewById(R.id.company_address_et);
        this.mAddressEt.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 200, "")});

        mSummaryEt = (EditText) this.findViewById(R.id.company_summary_et);
        this.mSummaryEt.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), 1000, "")});

        this.mEditCompanyOtherRL = (RelativeLayout)findViewById(R.id.rl_edit_company_other);

        this.mEditCompanyExchangeModeLL = (RelativeLayout)findViewById(R.id.ll_edit_company_exchange_mode) ;
        this.mEditCompanyExchangeModeTextView = (TextView)findViewById(R.id.et_edit_company_exchange_mode) ;
        // Picker that writes the chosen industry into mIndustryEt when onClick calls handleCheck.
        mSelectIndustryView = new SingleCheckListener(this);

        TextView companyIconTv = (TextView)this.findViewById(R.id.company_icon_tv);
        companyIconTv.setText(R.string.company_logo);

        this.mCompanyNameEt.setHint(R.string.company_et_name_hint);
        this.mCompanyNameEt.setHintTextColor(this.getResources().getColor(R.color.c27));

        this.mCompanyIntroductionEt.setHint(R.string.company_et_ntroduction_hint);
        this.mCompanyIntroductionEt.setHintTextColor(this.getResources().getColor(R.color.c27));

        mIndustryEt.setHint(R.string.company_et_industry_hint);
        this.mIndustryEt.setHintTextColor(this.getResources().getColor(R.color.c10));

        this.mCardLocationEt.setHint(R.string.company_et_location_hint);
        this.mCardLocationEt.setHintTextColor(this.getResources().getColor(R.color.c27));

        this.mAddressEt.setHint(R.string.company_et_address_hint);
        this.mAddressEt.setHintTextColor(this.getResources().getColor(R.color.c27));

        this.mSummaryEt.setHint(R.string.company_et_summary_hint);
        this.mSummaryEt.setHintTextColor(this.getResources().getColor(R.color.c27));


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_card_info_edit;
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        builder.setTitle(R.string.org_setting_apply);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Runs the same validate-then-build path as submit_btn in onClick; when validation
                // fails only its toast appears, and getTNPOrgUpdateForm returns null when no field
                // changed, which is passed on unchanged.
                if (isDataPrepared2Update()){
                    presenter.updateComInfo(getTNPOrgUpdateForm());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public void setPresenter(ComInfoApplyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks that arrive before a presenter is set are ignored; the exit trace call is
        // repeated here so each enter call still has a matching exit.
        if (presenter == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        int i = v.getId();
        if (i == R.id.setting_avatar_layout) { // staff icon
            presenter.updateStaffAvatar();

        } else if (i == R.id.tv_card_basic_info_change_background) { // background
            presenter.updateBackgroundImage();

        } else if (i == R.id.btn_takepic) { // take picture
            presenter.takePic();

        } else if (i == R.id.btn_picalbum) {
            presenter.picalbum();

        } else if (i == R.id.submit_btn) {
            if (isDataPrepared2Update()) {
                presenter.updateComInfo(getTNPOrgUpdateForm());
            }

        } else if (i == R.id.company_industry_et) {
            // The option list is reloaded from resources on each click, and the keyboard is hidden
            // before the picker opens.
            String[] industryArray = this.getResources().getStringArray(R.array.company_applay_industry);
            List<String> industrys = Arrays.asList(industryArray);
            mIndustryEt.setCursorVisible(false);
            this.hideInputMethodForPop();
            mSelectIndustryView.handleCheck(v, mIndustryEt, industrys);
        } else if (i == R.id.company_cardLocation_et) {
            mCardLocationEt.setCursorVisible(false);
            presenter.openSelectLocationView();
        } else if (i == R.id.rl_edit_company_other) {
            presenter.openCompanyOtherLinkWayView();
        } else if (i == R.id.ll_edit_company_exchange_mode) {
            presenter.openExchangeModeView(this.mExchangeMode);
        } else {
            ToonLog.log_d(getTag(), "Unknow View Clicked");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false reports the action as not handled.
        return false;
    }

    /**
     * 使输入法消失，用过PopupWindow中EditText时使用。
     */
    private void hideInputMethodForPop() {
        SysUtils.dismissKeyBoard(this);
    }

    @Override
    public void showDialogChangeHeadImage() {
        // This activity is passed as the popup's listener, so its photo and album buttons land in
        // onClick; the popup is anchored to the bottom centre of mContentView.
        SelectPicPopupWindow cSelectPicPopupWindow = new SelectPicPopupWindow(this, this);
        // 显示窗口
        cSelectPicPopupWindow.showAtLocation(mContentView, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    @Override
    public void setCardLocation(CardLocation cardLocation) {
        // The whole CardLocation is kept for its adcode, LBS status and coordinate, while the text
        // field shows only its detail.
        mCardLocation = cardLocation;
        this.mCardLocationEt.setText(cardLocation.getLocationDetail());
    }

    @Override
    public void setAvatarId(String avatarId) {
        // The id is recorded before the image loads, so validation and change detection see the
        // new logo at once.
        mNewAvatarId = avatarId;
        FeedRouter router = new FeedRouter();
        router.showAvatar(null, "2", avatarId, this.mCompanyIconIv, null, null);
    }

    @Override
    public void setBackground(String imageURL) {
        // The URL is recorded before display so getTNPOrgUpdateForm sees it; the default
        // background drawable serves as both the loading and the failure image.
        mNewBackgroundImageUrl = imageURL;

        ImageRouter router = new ImageRouter();
        router.displayImageWithLoadCache(this.mStaffBgIV, imageURL, R.drawable.company_staff_bg_def, R.drawable.company_staff_bg_def, true);
    }

    @Override
    public void showPlaceHolderImgIv() {
        if (this.mCompanyIconIv != null) {
            this.mCompanyIconIv.setImageResource(R.drawable.icon_default_company);
        }
    }

    @Override
    public void showPlaceHolderImgBg() {
        if (this.mStaffBgIV != null) {
            this.mStaffBgIV.setImageResource(R.drawable.company_staff_bg_def);
        }

    }

    /**
     * Trims all text values, then sets only the fields that CompanyUtil.isValueChange reports as
     * different from mOrgCardEntity, returning null when none differ. For example, if only the
     * summary went from "A" to "B", the form carries summary "B" and every other setter is
     * skipped.
     */
    private TNPOrgUpdateForm getTNPOrgUpdateForm() {
        String displayName = this.mCompanyNameEt.getText().toString().trim();
        String introduction = this.mCompanyIntroductionEt.getText().toString().trim();
        String Industry = this.mIndustryEt.getText().toString().trim();
        String _CardLocation = this.mCardLocationEt.getText().toString().trim();
        String address = this.mAddressEt.getText().toString().trim();
        String summary = this.mSummaryEt.getText().toString().trim();

        TNPOrgUpdateForm form = new TNPOrgUpdateForm();
        boolean appInfoChange = false;

        //check if value changed and should update
        if (CompanyUtil.isValueChange(mOrgCardEntity.getLogo(), mNewAvatarId)) {
            form.setLogo(this.mNewAvatarId);
            appInfoChange = true;
        }
        if (CompanyUtil.isValueChange(mOrgCardEntity.getBackgroundId(),
                this.mNewBackgroundImageUrl)) {
            form.setBackgroundId(this.mNewBackgroundImageUrl);
            appInfoChange = true;
        }

        if (CompanyUtil.isValueChange(mOrgCardEntity.getDisplayName(), displayName)) {
            form.setDisplayName(displayName);
            appInfoChange = true;
        }

        if (CompanyUtil.isValueChange(mOrgCardEntity.getIntroduction(), introduction)) {
            form.setIntroduction(introduction);
            appInfoChange = true;
        }

        if (CompanyUtil.isValueChange(mOrgCardEntity.getIndustry(), Industry)) {
            form.setIndustry(Industry);
            appInfoChange = true;
        }

        // Location is compared by the stored CardLocation's detail, but the detail written is the
        // trimmed field text; adcode, LBS status and coordinate come from mCardLocation.
        if (mCardLocation != null && CompanyUtil.isValueChange(mOrgCardEntity.getLocationDetail(), mCardLocation.getLocationDetail())) {
            form.setLocationDetail(_CardLocation);
            form.setAdcode(mCardLocation.getAdcode());
            form.setLbsStatus(mCardLocation.getLbsStatus());
            form.setLocationCoordinate(mCardLocation.getLocationCoordinate());
            appInfoChange = true;
        }

        if (CompanyUtil.isValueChange(mOrgCardEntity.getAddress(), address)) {
            form.setAddress(address);
            appInfoChange = true;
        }

        if (CompanyUtil.isValueChange(mOrgCardEntity.getSummary(), summary)) {
            form.setSummary(summary);
            appInfoChange = true;
        }

        // The baseline int mode is turned into a string to match mExchangeMode; for baseline 1 and
        // mExchangeMode "3", the form gets exchange mode 3.
        if (CompanyUtil.isValueChange(mOrgCardEntity.getExchangeMode()+ "", mExchangeMode)) {
            form.setExchangeMode(Integer.parseInt(mExchangeMode));
            appInfoChange = true;
        }


        return appInfoChange ? form : null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name not empty, logo chosen,
     * introduction not empty, name and then introduction not all digits, each with a toast prompt;
     * then illegal-word checks on name, introduction, address and summary, which add no toast
     * here. Address and summary are checked untrimmed and may be empty.
     */
    private boolean isDataPrepared2Update(){
        boolean result = false;
        String msg = "";

        String displayName = this.mCompanyNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(displayName)) {
            msg = "请输入名片名称";
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), msg);
            return result;
        }

        if (TextUtils.isEmpty(mNewAvatarId)) {
           msg = "请选择公司LOGO";
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), msg);
            return result;
        }

        String introduction = this.mCompanyIntroductionEt.getText().toString().trim();
        if (TextUtils.isEmpty(introduction)) {
            msg = "请输入宣传公司的产品和服务";
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), msg);
            return result;
        }

        if (StringsUtils.isFullNumber(displayName)) {
            msg = "名片名称不能是纯数字";
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), msg);
            return result;
        }

        if (StringsUtils.isFullNumber(introduction)) {
             msg = "公司宣传语不能是纯数字";
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), msg);
            return result;
        }

        if (StringMatchUtil.isIllegalWord(this, displayName, getString(R.string.company_illegal_string))) {
            return result;
        }

        if (StringMatchUtil.isIllegalWord(this, introduction, getString(R.string.company_illegal_string))) {
            return result;
        }

        String address = this.mAddressEt.getText().toString();
        if (StringMatchUtil.isIllegalWord(this, address, getString(R.string.company_illegal_string))) {
            return result;
        }

        String summary = this.mSummaryEt.getText().toString();
        if (StringMatchUtil.isIllegalWord(this, summary, getString(R.string.company_illegal_string))) {
            return result;
        }

        result = true;
        return result;
    }

    @Override
    public void setData(OrgCardEntity data) {
        // A null argument is ignored and leaves mOrgCardEntity as it was.
        if (data != null) {
            mOrgCardEntity = data;
            // Routing through setAvatarId and setBackground makes the baseline logo and background
            // the current new values, so they count as unchanged until replaced.
            setAvatarId(data.getLogo());
            setBackground(data.getBackgroundId());
            this.mCompanyIconIv.changeShapeType(4);
            this.mCompanyNameEt.setText(data.getDisplayName());
            this.mCompanyIntroductionEt.setText(data.getIntroduction());
            this.mIndustryEt.setText(data.getIndustry());
            this.mCardLocationEt.setText(data.getLocationDetail());
            this.mAddressEt.setText(data.getAddress());
            this.mSummaryEt.setText(data.getSummary());
            // The int mode is turned into text for showExchangeMode, which also stores it in
            // mExchangeMode.
            showExchangeMode(data.getExchangeMode() + "");
        }
    }

    @Override
    public void showExchangeMode(String mode) {
        mExchangeMode = mode;
        // For example, "2" shows the application text, while any value other than 1, 2 or 3, such
        // as "0", shows the open text and mExchangeMode keeps "0".
        int iMode = Integer.parseInt(mode);
        if(1 == iMode ) {
            mEditCompanyExchangeModeTextView.setText(getString(R.string.exchange_mode_open));
        } else if(2 == iMode ) {
            mEditCompanyExchangeModeTextView.setText(getString(R.string.exchange_mode_application));
        } else if(3 == iMode ) {
            mEditCompanyExchangeModeTextView.setText(getString(R.string.exchange_mode_privacy));
        } else {
            mEditCompanyExchangeModeTextView.setText(getString(R.string.exchange_mode_open));
        }
    }

    @Override
    public void showLocalPathImage(String cameraPath, String functionCode) {
        // Empty function codes and paths that CompanyCameraUtil.illegalImagePath rejects are
        // ignored; the code chooses which image view previews the local file.
        if (TextUtils.isEmpty(functionCode) || CompanyCameraUtil.illegalImagePath(cameraPath)){
            return;
        }
        switch (functionCode) {
            case "orgBackground":
                mStaffBgIV.setImageURI(Uri.fromFile(new File(cameraPath)));
                break;

            case "organizationAvatar":
                mCompanyIconIv.setImageURI(Uri.fromFile(new File(cameraPath)));
                break;

            default:
                ToonLog.log_d(getTag(), "Unexpected functionCode!");
                break;
        }
    }
}
