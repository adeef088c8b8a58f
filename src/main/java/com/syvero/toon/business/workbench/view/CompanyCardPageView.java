/*
 * Builds and drives one workbench page that shows a company card. The constructor inflates the
 * layout, binds its views and click handlers, and creates a CompanyCardPresenter that receives
 * every data request. The presenter calls back through the show methods to fill the avatar, name,
 * subtitle, card number, phone, email, background and app plugin rows. setAnimationStatus hides
 * the loading spinner once plugins arrive. Clicks on the card panel, QR area, settings area and
 * expand arrow go to the presenter, or open the more-apps panel with a scale-out animation that
 * clickCancelView later undoes. finishPage clears the presenter and drops view references, so
 * nothing that reaches the presenter may run after it.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.contact.CompanyCardContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.presenter.CompanyCardPresenter;
import com.syvero.toon.business.workbench.router.FeedModuleRouter;
import com.syvero.toon.business.workbench.utils.AnimationUtils;
import com.syvero.toon.business.workbench.utils.PluginClickListener;
import com.syvero.toon.business.workbench.utils.WorkbenchCustomiztaionUtils;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.animations.AlptaParams;
import com.syvero.toon.common.utils.animations.AnimationForViewUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.workbench.R;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

@NBSInstrumented
public class CompanyCardPageView extends BasePageView implements CompanyCardContract.View, View.OnClickListener {
    private CompanyCardContract.Presenter mPresenter;
    private TextView tvTitle, tvSubtitle, tvCardNo, tvCardPhone, tvCardEmail;
    private ShapeImageView sImageView;
    private RelativeLayout rlPanel;
    private View rootView;
    private LinearLayout rlPaneAnim;
    private ImageView viewShadow;
    private View AnimView;
    private List<?> mAppList;
    private AdapterView.OnItemClickListener mListener;
    private View cardSetting;
    private TextView tvTitlePhone, tvTitleEmail;
    private NoScrollGridView billInfoOriginal;
    private String mFeedId;
    private Context mContext;
    private ImageView ivSetting, ivArrows;
    private View ivWorkBenchQR;
    private LinearLayout[] appArrays;
    private CustomViewPager mViewPager;
    /**
     * One image config is used for every background load. The same default background is shown
     * while loading, for an empty URL and on failure, and images are decoded as RGB_565 and cached
     * both in memory and on disk.
     */
    private ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.bg_workbench_default_background)
            .showImageForEmptyUri(R.drawable.bg_workbench_default_background)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.bg_workbench_default_background)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ToonImageScaleType.EXACTLY).build();

    /**
     * mContext is assigned before initView runs, because initView inflates the layout with it. The
     * presenter is also created before initView, so the listeners bound there always have a
     * presenter to call.
     */
    public CompanyCardPageView(Context context, NoScrollGridView appList, CustomViewPager viewPager, String feedId, View AnimView, TextView tvHeadLeftName, View headRight, ImageView headSmallImageView, RelativeLayout layoutRoot) {
        super(context, tvHeadLeftName, headRight, headSmallImageView, appList, layoutRoot, AnimView);
        mContext = context;
        mFeedId = feedId;
        mViewPager = viewPager;
        this.AnimView = AnimView;
        this.billInfoOriginal = appList;
        //实例化presenter
        mPresenter = new CompanyCardPresenter(this);
        //绑定view
        initView();
    }

    @Override
    public void initView() {
        // requestFocus can only succeed because both focusable flags are set first; without
        // setFocusableInTouchMode the request would be ignored while the device is in touch mode.
        rootView = View.inflate(mContext, R.layout.item_view_workbench_company_common, null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        //头像
        sImageView = (ShapeImageView) rootView.findViewById(R.id.siv_head);
        //名片
        rlPanel = (RelativeLayout) rootView.findViewById(R.id.rl_panel);
        //姓名
        tvTitle = (TextView) rootView.findViewById(R.id.workbench_card_name);
        //简介
        tvSubtitle = (TextView) rootView.findViewById(R.id.workbench_card_subtitle);
        //名片编号
        tvCardNo = (TextView) rootView.findViewById(R.id.workbench_card_no);
        //背景图
        ivBackgroundView = (ImageView) rootView.findViewById(R.id.iv_card_bg);
        //首页效果view
        rlPaneAnim = (LinearLayout) rootView.findViewById(R.id.rl_panel_anim);
        //阴影效果
        viewShadow = (ImageView) rootView.findViewById(R.id.shadow_background);
        //loading 效果
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_workbench_loading);
        //设置按钮
        cardSetting = rootView.findViewById(R.id.v_setting_click_area);
        //名片电话和电话提示
        tvCardPhone = (TextView) rootView.findViewById(R.id.tv_workbench_staff_phone);
        tvCardEmail = (TextView) rootView.findViewById(R.id.tv_workbench_staff_email);
        //工作台二维码
        ivWorkBenchQR = rootView.findViewById(R.id.v_qrcode_click_area);
        //底部展开按钮区域
        llArrows = (LinearLayout) rootView.findViewById(R.id.ll_arrow);

        tvTitlePhone = (TextView) rootView.findViewById(R.id.tv_workbench_staff_title_phone);
        //名片邮箱和邮箱提示
        tvTitleEmail = (TextView) rootView.findViewById(R.id.tv_workbench_staff_title_email);
        //设置
        ivSetting = (ImageView) rootView.findViewById(R.id.iv_workbench_setting);
        //展开图标
        ivArrows = (ImageView) rootView.findViewById(R.id.iv_workbench_arrows);
        //获取应用区域
        llAppArea = (LinearLayout) rootView.findViewById(R.id.ll_app_area);
        // The four rows are collected in display order, first to fourth, into appArrays, which
        // showAppPluginData hands to handleAppData to fill the plugin slots.
        LinearLayout llAppFirst = (LinearLayout) llAppArea.findViewById(R.id.ll_app_first);
        LinearLayout llAppSecond = (LinearLayout) llAppArea.findViewById(R.id.ll_app_second);
        LinearLayout llAppThird = (LinearLayout) llAppArea.findViewById(R.id.ll_app_third);
        LinearLayout llAppFouth = (LinearLayout) llAppArea.findViewById(R.id.ll_app_fouth);
        appArrays = new LinearLayout[]{llAppFirst, llAppSecond, llAppThird, llAppFouth};

        //自定义界面
        initCustom();
        //设置背景图
        getScreenInit(ivBackgroundView);
        //设置阴影的图片
        getScreenInit(viewShadow);
        //点击事件处理
        setListener();
        //界面初始化
        setInitView();
    }

    /**
     * This method is protected, so a subclass can replace it. Here it passes the settings icon
     * view, the key m22 and the bundled settings icon to the customization helper.
     */
    protected void initCustom() {
        //定制界面属性
        WorkbenchCustomiztaionUtils.customizationViewRes(ivSetting, "m22", R.drawable.workbench_setting_icon);
    }

    private void setInitView() {
        // The expand arrow starts hidden; only showAppPluginData and clickCancelView make it
        // visible again.
        llArrows.setVisibility(View.GONE);
        sImageView.setBorderColor(mContext.getResources().getColor(R.color.c20));
    }

    @Override
    public void loadData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView) {
        // The base class handles the call first. Then the presenter fetches this feed's card data
        // and reports back through the show methods below.
        super.loadData(feedId, isRef, isUpdateSmallImageView);
        mPresenter.updateCardData(feedId, isRef, isUpdateSmallImageView);
    }

    private void setListener() {
        rlPanel.setOnClickListener(this);
        ivWorkBenchQR.setOnClickListener(this);
        cardSetting.setOnClickListener(this);
        llArrows.setOnClickListener(this);
        sImageView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showAvatar(String feedId, String url) {
        // The avatar is loaded from url into sImageView through the feed module router, with the
        // size suffix passed alongside.
        new FeedModuleRouter().showAvatar(null, "2", url, sImageView, null, "_600_600_90_0");
    }

    @Override
    public void showTitle(String title) {
        // A null title is shown as an empty string, and then the configured name colour and font
        // keys are applied to the text view.
        tvTitle.setText(title == null ? "" : title);
        ChangeUIUtils.getInstance().changeUI(tvTitle, "31_2_text_name_color_color", "31_2_text_name_font_font");
    }

    @Override
    public void showSubtitle(String subTitle) {
        tvSubtitle.setText(subTitle == null ? "" : subTitle);
        //定制界面属性
        ChangeUIUtils.getInstance().changeUI(tvSubtitle, "31_2_text_subTitle_color_color", "31_2_text_subTitle_font_font");
    }

    @Override
    public void showCardNo(String cardNumber) {
        // cardNumber is concatenated as is, so a null number shows as the text null after the
        // label.
        tvCardNo.setText("名片号：" + cardNumber);
    }


    @Override
    public void showCardPhone(HashMap<Integer, String> StaffInfo) {
        // StaffInfo must not be null. The phone text is read from integer key 58, and a missing
        // key sets null text, which a TextView shows as empty.
        tvCardPhone.setText(StaffInfo.get(58));
    }

    @Override
    public void showCardEmail(HashMap<Integer, String> StaffInfo) {
        // The same rule as the phone applies here, with integer key 59 for the email.
        tvCardEmail.setText(StaffInfo.get(59));
    }

    @Override
    public void showBackground(String backGroundUrl) {
        // The URL gets its size suffix through ConvertImageUrlUtil before loading, and options
        // supply the default background for the loading, empty and failed cases.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(backGroundUrl, "_700_700_90_0"), ivBackgroundView, options);
    }

    /**
     * 修改动画状态，结束动画
     */
    @Override
    public void setAnimationStatus() {
        // showAppPluginData calls this once plugins are bound, so the spinner stays up until a
        // non-empty plugin list arrives.
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
        }
    }

    /**
     * This undoes the panel scale-out. The card panel scales back in at once. 200 ms later, on the
     * main handler, the app area becomes visible and fades from alpha 0 to 1 over 500 ms, and the
     * expand arrow reappears. The header's left text is hidden immediately, before the delayed
     * part runs. TimerTask serves only as the Runnable that postDelayed expects.
     */
    @Override
    public void clickCancelView() {
        //设置首页动画效果
        AnimationUtils.ScaleInAnimation(rlPaneAnim);
        //延迟显示应用区域并渐显
        ThreadPool.getMainHandler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                // The area is made visible before the fade starts, so the alpha animation runs on
                // a shown view.
                llAppArea.setVisibility(View.VISIBLE);
                AlptaParams params = new AlptaParams(llAppArea);
                params.setDuration(500);
                params.setStartAlpha(0.0f);
                params.setEndAlpha(1.0f);
                AnimationForViewUtil.alptaAsy(params);
                llArrows.setVisibility(View.VISIBLE);
            }
        }, 200);
        mHeadLeftTv.setVisibility(View.GONE);
    }

    @Override
    public void showAppPluginData(List<?> plugins, AdapterView.OnItemClickListener appItemListener) {
        // A null or empty plugin list returns at once. It keeps the previous list, listener and
        // arrow state, and it does not hide the loading spinner.
        if (null == plugins || plugins.size() <= 0)
            return;
        mAppList = plugins;
        mListener = appItemListener;
        // Only the page whose feed is current in the home view binds its plugins to the grid
        // passed in at construction. A page for any other feed fills only its own rows.
        if (TextUtils.equals(mFeedId, workBenchHomeView.getCurrentFeedId())) {
            billInfoOriginal.setAdapter(mPresenter.showAppPluginData(mAppList, false));
            billInfoOriginal.setOnItemClickListener(mListener);
        }
        /*处理应用的公共方法*/
        handleAppData(plugins, appArrays, (PluginClickListener) appItemListener);

        // The arrow follows the plugin count against the four entries of appArrays: 5 plugins show
        // it, while 4 or fewer hide it.
        if (plugins.size() > 4) {
            llArrows.setVisibility(View.VISIBLE);
        } else {
            llArrows.setVisibility(View.GONE);
        }
        setAnimationStatus();
    }

    @Override
    public void refresh(WorkBenchIntentBean intentBean) {
        mPresenter.refresh(intentBean);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one clicked view id. It hands the action to the presenter, except
        // for the arrow branch, which opens the more-apps panel right here.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.rl_panel) {
            mPresenter.openCardBrief();
        } else if (v.getId() == R.id.v_setting_click_area) {
            mPresenter.openCardSetting(3);
        } else if (v.getId() == R.id.v_qrcode_click_area) {
            mPresenter.openQRCode();
        } else if (v.getId() == R.id.ll_arrow) {
            // The more-apps panel gets a fresh adapter built from the last plugin list stored by
            // showAppPluginData, together with the listener stored with it.
            SensorsDataUtils.track("MyOpenAppMore");
            //调出更多的应用界面
            showMoreApp(mPresenter.showAppPluginData(mAppList, false), mListener);
            //设置更多按钮的动画效果
            setPanelAnimation();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The card panel scales out, the host activity receives the hideView command with value true,
     * and the view pager stops swiping while the more-apps panel is open. mContext must be a
     * BaseSwitchActivity, or the cast throws.
     */
    private void setPanelAnimation() {
        //设置首页动画效果
        AnimationUtils.ScaleOutAnimation(rlPaneAnim, null);
        ((BaseSwitchActivity) mContext).childViewCanDo("hideView", "true");
        mViewPager.setScrollble(false);
    }

    @Override
    public void finishPage() {
        // The presenter clears its data before its reference is dropped. After this, loadData,
        // refresh and the click handler would reach a null presenter, so finishPage must be the
        // last call on the page.
        mPresenter.clearData();
        mPresenter = null;
        sImageView = null;
        mFeedId = null;
        rootView = null;
    }



}
