/*
 * Shows a person's card profile screen: a header image with avatar, name, subtitle, card number,
 * age, level and QR code, followed by optional sections for profile fields, interests and
 * self-description. The activity is the view side of a presenter contract. onCreateContentView
 * obtains the presenter, hands it the feedId read from the launching intent and builds the views.
 * initDataForActivity then asks the presenter to load data, and the presenter pushes results back
 * through the show methods. Clicks, activity results and destruction are forwarded to the
 * presenter, while a nested scroll listener fades in a compact top bar as the large avatar nears
 * the top of the window.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.card.router.ImageModuleRouter;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.contract.CardPersonInfoContract;
import com.syvero.toon.business.basicmodule.card.presenter.CardPersonInfoPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.MarkWordWrapView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

import java.util.List;

/**
 * Implements the card view contract and acts as its own click listener, routing clicks by view id
 * in onClick.
 */
@NBSInstrumented
public class CardPersonInfoActivity extends BaseTitleActivity implements CardPersonInfoContract.View, View.OnClickListener {

    /**
     * Image options for the watermark: the default watermark drawable is shown while loading, for
     * an empty URI and on failure; images are cached in memory and on disk and decoded as RGB_565
     * with exact scaling.
     */
    private ToonDisplayImageConfig waterMarkOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.icon_defalut_watermark)
            .showImageForEmptyUri(R.drawable.icon_defalut_watermark)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.icon_defalut_watermark)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .build();


    // top
    protected ShapeImageView sivHeadSmallAvatar;
    protected View vBack;
    protected ImageView ivBack;
    protected TextView mTopTitleView;
    protected RelativeLayout mTopCenterLayout;

    // card
    protected CardZoomScrollView svRoot;
    /**
     * Top bar background; its alpha starts at 0 in initView and is afterwards driven only by
     * ScrollChangeListener.
     */
    protected View vHead;
    protected ImageView mBackgroundView;
    protected ImageView mWaterMarkView;
    protected ImageView viewShadow;
    protected ShapeImageView mAvatarView;
    protected TextView mTitleView;
    protected TextView mAgeView;
    protected TextView mSubtitleView;
    protected TextView mNoView;
    protected CardLevelView mLevelView;
    protected ImageView mQRCodeView;
    protected ImageView ivCardLevel;
    protected TextView tvCardLevel;
    protected TextView tvCardLevelOver;

    /**
     * Divider above the profile-field block, shown when showPersonInfo receives entries.
     */
    protected View vPersonDivide;

    //personInfoData;
    protected LinearLayout llPersonInfo;
    protected TextView tvPersonInfo;
    protected LinearLayout llPersonInfoShow;
    protected LinearLayout llPersonInterest;
    protected MarkWordWrapView mivInterest;
    protected View vInterestDivider;
    protected TextView tvTitleInterest;
    protected LinearLayout mSelfLayout;
    protected TextView mSelfTitleView;
    protected MarkWordWrapView mSelfValueView;

    // 卡片等级
    protected RelativeLayout rlCardLevel;

    // 沉浸式模式
    protected View mStatusBar;

    /**
     * Built in initDataForActivity with the default background drawable for loading, empty and
     * failed states.
     */
    protected ToonDisplayImageConfig backgroundOption;
    /**
     * Assigned only in onCreateContentView; every later call on it depends on that having run
     * first.
     */
    protected CardPersonInfoContract.Present mPresenter;
    /**
     * Stays null unless the launching intent carries a "feedId" string extra; it is passed to the
     * presenter and to both avatar loads.
     */
    protected String feedId;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Extras are checked for null before reading, so an intent without extras leaves feedId
        // null instead of throwing.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("feedId") != null) {
            feedId = getIntent().getExtras().getString("feedId");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder hb = new Header.Builder(this, layout);
        // Title
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The standard header's back button defers to the presenter, while the custom back
                // views in onClick call finish directly.
                mPresenter.dealBackButton();
                NBSEventTraceEngine.onClickEventExit();
            }
        }).setTitle(R.string.person_info);
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is resolved from the default presenter class and this view, then cast to
        // the contract; initDataFromFront must already have run for setFeedId to receive a
        // non-null id.
        mPresenter = (CardPersonInfoContract.Present) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CardPersonInfoPresenter.class,this);
        mPresenter.setFeedId(feedId);
        return initView();
    }

    protected View initView() {

        // The inflated layout carries its own top bar (back icon, small avatar, title), which is
        // wired up below.
        setHeaderVisibility(View.GONE);
        View view = inflateView();

        //root
        svRoot = (CardZoomScrollView) view.findViewById(R.id.sv_root_person_info);

        //top
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        // The back icon starts white to stand out over the background image; ScrollChangeListener
        // switches it to the theme icon once the bar turns opaque and back to white when it
        // clears.
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
        sivHeadSmallAvatar = (ShapeImageView) view.findViewById(R.id.siv_head_small);
        mTopCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_center_item);
        mTopTitleView = (TextView) view.findViewById(R.id.tv_head_title);
        View mFlagView = view.findViewById(R.id.iv_more_text);
        mFlagView.setVisibility(View.GONE);
        vBack = view.findViewById(R.id.v_back);
        vHead = view.findViewById(R.id.rl_head);
        View vLink = view.findViewById(R.id.v_link);
        vLink.setVisibility(View.GONE);
        mStatusBar = view.findViewById(R.id.v_statusBar);
        vHead.setBackgroundColor(ThemeUtil.getTitleBgColor());
        // Fully transparent at start, so only the background image shows until the user scrolls.
        vHead.setAlpha(0f);

        //card
        RelativeLayout rlPersonInfo = (RelativeLayout) view.findViewById(R.id.rl_card_preview_person_info);
        mBackgroundView = (ImageView) rlPersonInfo.findViewById(R.id.iv_card_bg);
        viewShadow = (ImageView) view.findViewById(R.id.iv_shadow_background);
        mAvatarView = (ShapeImageView) rlPersonInfo.findViewById(R.id.lv_card_person_avatar);
        mAvatarView.setFrameStrokeWidth(ScreenUtil.dp2px(2));
        mAvatarView.setBorderColor(getResources().getColor(R.color.c20));
        mTitleView = (TextView) rlPersonInfo.findViewById(R.id.tv_card_person_name);
        mAgeView = (TextView) rlPersonInfo.findViewById(R.id.tv_sex_age);
        mSubtitleView = (TextView) rlPersonInfo.findViewById(R.id.tv_card_person_subtitle);
        mNoView = (TextView) rlPersonInfo.findViewById(R.id.tv_card_person_no);
        mLevelView = (CardLevelView) rlPersonInfo.findViewById(R.id.tv_card_person_level);
        mQRCodeView = (ImageView) view.findViewById(R.id.iv_card_person_qr);
        mWaterMarkView = (ImageView) view.findViewById(R.id.iv_card_watermark);

        rlCardLevel = (RelativeLayout) view.findViewById(R.id.rl_card_preview_card_level);
        ivCardLevel = (ImageView) view.findViewById(R.id.iv_card_level_show_card);
        tvCardLevel = (TextView) view.findViewById(R.id.tv_card_level_show);
        tvCardLevelOver = (TextView) view.findViewById(R.id.tv_card_level_over);
        // Placeholder text until showCardLevel runs: "99.99%" is six characters, so the span from
        // 5 to 11 colours exactly that value, provided the format string puts its placeholder at
        // index 5.
        String level = String.format(getResources().getString(R.string.card_person_info_card_level_over),"99.99%");
        SpannableString msp = new SpannableString(level);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)),5,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCardLevelOver.setText(msp);
        vPersonDivide = view.findViewById(R.id.v_card_preview_person_info_divider);
        llPersonInfo = (LinearLayout) view.findViewById(R.id.ll_card_preview_person);
        tvPersonInfo = (TextView) view.findViewById(R.id.tv_card_preview_person_info);
        llPersonInfoShow = (LinearLayout)view.findViewById(R.id.ll_person_info_show);
        llPersonInterest = (LinearLayout)view.findViewById(R.id.ll_card_preview_interest);
        tvTitleInterest = (TextView)view.findViewById(R.id.tv_title_interest);
        mivInterest = (MarkWordWrapView)view.findViewById(R.id.miv_card_preview_interest);
        vInterestDivider = view.findViewById(R.id.v_card_preview_interest_divider);
        mSelfLayout = (LinearLayout)view.findViewById(R.id.ll_card_preview_self);
        mSelfTitleView = (TextView)view.findViewById(R.id.tv_title_self);
        mSelfValueView = (MarkWordWrapView)view.findViewById(R.id.miv_card_preview_self);

        // Sizes the background and shadow before the immersive adjustments below.
        initScreenBackground(mBackgroundView);

        // 沉浸式模式
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            invalidateHeadLayout(ivBack,vBack,vHead,mTopCenterLayout);
        }

        initCustom();

        return view;
    }

    /**
     * Subclasses may supply another layout, but it must contain every id looked up in initView, or
     * the later calls on those views fail with a NullPointerException.
     */
    protected View inflateView() {
        return View.inflate(this, R.layout.activity_person_info_view, null);
    }

    /**
     * Each style is read from ToonConfigs by key with a fallback; for example, with no
     * "31_0_text_name_font" value the name is drawn at 20dp.
     */
    private void initCustom() {
        mTitleView.setTextColor(ToonConfigs.getInstance().getColor("31_0_text_name_color",R.color.c12));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ToonConfigs.getInstance().getFloat("31_0_text_name_font",20));
        mSubtitleView.setTextColor(ToonConfigs.getInstance().getColor("31_0_text_subtitle_color",R.color.color_card_subtitle));
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ToonConfigs.getInstance().getFloat("31_0_text_subtitle_font",14));

        tvPersonInfo.setTextColor(ToonConfigs.getInstance().getColor("33_0_text_title_color",R.color.c9));
        tvPersonInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ToonConfigs.getInstance().getFloat("33_0_text_title_font",15));

        tvTitleInterest.setTextColor(ToonConfigs.getInstance().getColor("3_0_text_color",R.color.c9));
        tvTitleInterest.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ToonConfigs.getInstance().getFloat("3_0_text_font",15));

        mSelfTitleView.setTextColor(ToonConfigs.getInstance().getColor("3_0_text_color",R.color.c9));
        mSelfTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ToonConfigs.getInstance().getFloat("3_0_text_font",15));

        mBackgroundView.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("31_0_background_image",R.drawable.bg_basic_info_default_background));

        mLevelView.setBackgroundDrawable(ToonConfigs.getInstance().getDrawable("m144",R.drawable.icon_card_level));
    }

    /**
     * 沉浸式模式：设置头部布局
     * @param ivBack
     * @param vBack
     * @param vHead
     */
    protected void invalidateHeadLayout(ImageView ivBack, View vBack, View vHead,RelativeLayout centerLayout){
        // Example: with a 75px status bar, the back icon's top margin becomes dp2px(15)+75, the
        // back hit area's becomes dp2px(10)+75, the head grows by 75px and the status bar spacer
        // is set to 75px tall. Every cast assumes the view sits in a RelativeLayout.
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        params.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(15)+statusBarHeight, 0, 0);
        ivBack.setLayoutParams(params);
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) vBack.getLayoutParams();
        backParams.setMargins(ScreenUtil.dp2px(5), ScreenUtil.dp2px(10)+statusBarHeight, 0, 0);
        vBack.setLayoutParams(backParams);
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) vHead.getLayoutParams();
        RelativeLayout.LayoutParams newHeadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headParams.height+statusBarHeight);
        vHead.setLayoutParams(newHeadParams);
        // The centre layout and the status bar spacer are optional, so each is adjusted only when
        // present.
        if(centerLayout!=null){
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
            centerParams.setMargins(0, ScreenUtil.dp2px(10)+statusBarHeight, 0, 0);
            centerLayout.setLayoutParams(centerParams);
        }
        if(mStatusBar!=null){
            RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
            statusBarParams.height = statusBarHeight;
            mStatusBar.setLayoutParams(statusBarParams);
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        backgroundOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.bg_basic_info_default_background)
                .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
                .showImageOnFail(R.drawable.bg_basic_info_default_background)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        // Runs after the views and image options exist; the presenter answers through the show
        // methods.
        mPresenter.loadData();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mBackgroundView.setOnClickListener(this);
        mQRCodeView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        vBack.setOnClickListener(this);
        vHead.setOnClickListener(this);
        // The background, head and level views also get this listener; clicks whose id matches no
        // branch in onClick only pass through the tracing calls.
        rlCardLevel.setOnClickListener(this);

        // The scroll listener controls the top bar's fade, and the background image is registered
        // with the scroll view as its zoom view.
        svRoot.setScrollViewListener(new ScrollChangeListener(mAvatarView, vHead, ivBack, sivHeadSmallAvatar,mTopCenterLayout));
        svRoot.setZoomView(mBackgroundView);
    }

    /**
     * A single LayoutParams object is given to both the shadow and the background, so they always
     * share a size: full screen width in pixels and dp2px(220) plus the status bar height.
     */
    public void initScreenBackground(ImageView backgroundView) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams lp = backgroundView.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = ScreenUtil.dp2px(220) + ScreenUtil.getStatusBarHeight();
        viewShadow.setLayoutParams(lp);
        backgroundView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole dispatch, so the exit call runs
        // whichever branch is taken.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.lv_card_person_avatar) {
            mPresenter.openChangeAvatar();
        } else if (i == R.id.iv_card_person_qr) {
            mPresenter.openQRCode();
        } else if (i == R.id.tv_edit) {
            mPresenter.onRightButtonClick();
        } else if (i == R.id.iv_back || i == R.id.v_back) {
            // The back icon and its larger hit area both close the screen directly without
            // consulting the presenter.
            finish();
        } else if (i == R.id.rl_card_preview_card_level) {
            mPresenter.openCardLevel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Left empty because the presenter is obtained in onCreateContentView, not injected through
     * this call.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showName(String name) {
        // The name fills both the card title and the top-bar title revealed on scroll.
        mTitleView.setText(name);
        mTopTitleView.setText(name);
    }

    @Override
    public void showSubTitle(String subTitle) {
        mSubtitleView.setText(subTitle);
    }

    @Override
    public void showCardNo(String cardNo) {
        // An empty number shows the label alone; otherwise the number is appended, so "123" gives
        // the label followed by "123".
        String s = TextUtils.isEmpty(cardNo) ? getString(R.string.card_num_show) : getString(R.string.card_num_show) + cardNo;
        mNoView.setText(s);
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // The same URL is loaded into the large card avatar and the small top-bar avatar.
        new FeedModuleRouter().showAvatar(feedId,null,avatarUrl,mAvatarView);
        new FeedModuleRouter().showAvatar(feedId,null, avatarUrl, sivHeadSmallAvatar);
    }

    @Override
    public void showBackground(String backgroundUrl) {
        new ImageModuleRouter().displayImageWithLoading(mBackgroundView, backgroundUrl,
                R.drawable.bg_basic_info_default_background, R.drawable.bg_basic_info_default_background);
    }

    @Override
    public void showWaterMarkView(String url) {
        // The URL is rewritten with the given expression string before loading, using the
        // watermark options.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(url, "_700_700_90_0"), mWaterMarkView, waterMarkOptions);
    }

    @Override
    public void showCardAge(String age) {
        // INVISIBLE rather than GONE keeps the age view's space, so neighbouring views do not
        // shift.
        if (TextUtils.isEmpty(age)) {
            mAgeView.setVisibility(View.INVISIBLE);
        } else {
            mAgeView.setVisibility(View.VISIBLE);
            mAgeView.setText(age);
        }
    }

    @Override
    public void showPersonInfo(List<TNPGetVCardInfo> personInfoData) {
        // A null or empty list hides the block; a non-empty one first clears old rows so repeated
        // calls do not duplicate entries.
        if(personInfoData!=null&&personInfoData.size()>0){
            llPersonInfoShow.removeAllViews();
            vPersonDivide.setVisibility(View.VISIBLE);
            llPersonInfo.setVisibility(View.VISIBLE);
            llPersonInfoShow.setVisibility(View.VISIBLE);
            tvPersonInfo.setVisibility(View.VISIBLE);
            addPersonInfoView(personInfoData);
        }else{
            tvPersonInfo.setVisibility(View.GONE);
            llPersonInfoShow.setVisibility(View.GONE);
            llPersonInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one TextView per entry, formatted "name：value" with a full-width colon, for example
     * "City：Paris". The configured colour and size are set after the fixed ones and override them.
     */
    private void addPersonInfoView(List<TNPGetVCardInfo> list){
        for(int i = 0;i<list.size();i++){
            TNPGetVCardInfo bean = list.get(i);
            TextView tv = new TextView(this);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            tv.setPadding(0,0, 0, ScreenUtil.dp2px(5));
            tv.setTextColor(getResources().getColor(R.color.c12));
            tv.setText(String.format("%s：%s",bean.getFieldName(),bean.getFieldValue()));
            tv.setTextColor(ToonConfigs.getInstance().getColor("33_0_text_subtitle_color",R.color.c9));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ToonConfigs.getInstance().getFloat("33_0_text_subtitle_font",15));
            llPersonInfoShow.addView(tv);
        }
    }

    @Override
    public void showPersonInterest(String interest) {
        // Empty or null text hides both the interest block and its divider.
        if(!TextUtils.isEmpty(interest)){
            vInterestDivider.setVisibility(View.VISIBLE);
            llPersonInterest.setVisibility(View.VISIBLE);
            mivInterest.setChangeColor(false);
            mivInterest.setBackground(R.drawable.sort_background);
            mivInterest.showText(interest);
        }else{
            vInterestDivider.setVisibility(View.GONE);
            llPersonInterest.setVisibility(View.GONE);
        }

    }

    @Override
    public void showSelfDescription(String selfDescription) {
        // Empty or null text hides the self-description block.
        if(!TextUtils.isEmpty(selfDescription)){
            mSelfLayout.setVisibility(View.VISIBLE);
            mSelfValueView.setChangeColor(false);
            mSelfValueView.setBackground(R.drawable.sort_background);
            mSelfValueView.showText(selfDescription);
        }else{
            mSelfLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showCardLevel(String cardLevel, String percentVal) {
        // The common icon comes from ToonConfigs with a fallback, while the gold icon is always
        // the built-in drawable.
        Drawable commonLevelDrawable = ToonConfigs.getInstance().getDrawable("m174",R.drawable.card_iv_common_level);
        Drawable goldLevelDrawable = getResources().getDrawable(R.drawable.card_iv_gold_level);
        // Empty or non-numeric levels fall back to level 1 with the common icon; a numeric level
        // below 6 keeps the common icon, so "7" shows "LV.7" with the gold icon.
        if (TextUtils.isEmpty(cardLevel)) {
            ivCardLevel.setBackgroundDrawable(commonLevelDrawable);
            mLevelView.setLevelText("1");
            tvCardLevel.setText("LV.1");
        } else if (StringsUtils.isFullNumber(cardLevel)) {
            ivCardLevel.setBackgroundDrawable(Integer.valueOf(cardLevel) < 6 ? commonLevelDrawable : goldLevelDrawable);
            mLevelView.setLevelText(cardLevel);
            tvCardLevel.setText("LV."+cardLevel);
        }else {
            mLevelView.setLevelText("1");
            tvCardLevel.setText("LV.1");
            ivCardLevel.setBackgroundDrawable(commonLevelDrawable);
        }

        //打败x%用户
        if (!TextUtils.isEmpty(percentVal) && percentVal.length() == 2) {
            char c = percentVal.charAt(0);
            if (c <= '3') {
                percentVal = "3%";
            }
        } else if (TextUtils.isEmpty(percentVal)) {
            percentVal = "3%";
        }
        String level = String.format(getResources().getString(R.string.card_person_info_card_level_over),percentVal);
        SpannableString msp = new SpannableString(level);
        // The colour span starts at index 5 and covers the percent text, so "3%" colours
        // characters 5 to 7; this relies on the format string placing its value at index 5.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)),5,percentVal.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCardLevelOver.setText(msp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by the presenter are handed back to it unchanged.
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown, when the view is finishing.
        mPresenter.onDestroyPresenter();
    }

    /**
     * Scroll变化监听
     */
    protected class ScrollChangeListener implements CardZoomScrollView.OnScrollChangedListener {
        /**
         * Fades the top bar by the window position of the large avatar; every view it changes is
         * passed in at construction.
         */
        private ImageView mPhotoView;
        private View vHead;
        private ImageView ivBack;
        private ShapeImageView sivHeadSmallAvatar;
        private RelativeLayout mCenterLayout;

        public ScrollChangeListener(ImageView photoView, View vHead, ImageView ivBack,ShapeImageView sivHeadSmallAvatar,RelativeLayout centerItem) {
            this.mPhotoView = photoView;
            this.vHead = vHead;
            this.ivBack = ivBack;
            this.sivHeadSmallAvatar = sivHeadSmallAvatar;
            this.mCenterLayout = centerItem;
        }

        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
            // Only the vertical window coordinate is used. At 10px or less the bar is opaque with
            // the theme back icon, above 30px it is transparent with the centre hidden and a white
            // icon, and at exactly 10 the first branch wins.
            int location[] = new int[2];//获取当前坐标
            mPhotoView.getLocationInWindow(location);
            float locationY = location[1];
            if (locationY <= 10) {
                mCenterLayout.setVisibility(View.VISIBLE);
                if (sivHeadSmallAvatar != null) {
                    sivHeadSmallAvatar.setAlpha(1f);
                }
                ivBack.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
                vHead.setAlpha(1f);
            } else if (30 >= locationY && locationY >= 10) {             //对透明度进行处理
                float alphaScale = 1f - ((locationY - 80) / 80);
                vHead.setAlpha(alphaScale);
                mCenterLayout.setVisibility(View.VISIBLE);
                mCenterLayout.setAlpha(alphaScale);
                if (sivHeadSmallAvatar != null) {
                    sivHeadSmallAvatar.setAlpha(alphaScale);
                }
            } else if (30 < locationY) {
                vHead.setAlpha(0f);
                mCenterLayout.setVisibility(View.GONE);
                // The small avatar may be absent, so its alpha is changed only when it exists, as
                // in the other branches.
                if (sivHeadSmallAvatar != null) {
                    sivHeadSmallAvatar.setAlpha(0f);
                }
                ivBack.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
            }
        }
    }
}
