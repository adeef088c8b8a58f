/*
 * Builds one workbench card page and keeps it in step with a StaffCardPresenter. The constructor
 * inflates the layout, wires click handlers and creates the presenter around this view. loadData
 * passes the feed id to the presenter, which pushes title, avatar, contact lines, background and
 * app list back through the show* callbacks. The last app list and its listener are cached so the
 * arrow click can rebuild the expanded grid. finishPage drops the presenter, after which loadData,
 * refresh and clicks have no presenter to reach.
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
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.contact.StaffCardContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.presenter.StaffCardPresenter;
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

/**
 * The class annotation works with the enter and exit calls in onClick to trace click events.
 */
@NBSInstrumented
public class StaffCardPageView extends BasePageView implements StaffCardContract.View, View.OnClickListener {
    private RelativeLayout rlPanel;
    private View cardSetting;
    private TextView tvTitle;
    private TextView tvCardNo;
    private TextView tvSubtitle;
    private View ivWorkBenchQR;
    private TextView tvCardPhone;
    private TextView tvCardEmail;
    private TextView tvTitlePhone;
    private TextView tvTitleEmail;
    private ImageView ivArrows;
    private Context mContext;
    private String mFeedId;
    private StaffCardContract.Presenter mPresenter;
    /**
     * Holds the four row containers in a fixed order (first, second, third, fourth), which
     * handleAppData fills in that order.
     */
    private LinearLayout[] appArrays;
    /**
     * Set only by a non-empty showAppPluginData and stays null until then; the arrow click reuses
     * it to rebuild the grid.
     */
    private List<?> mAppList;
    private AdapterView.OnItemClickListener mListener;
    /**
     * The same placeholder drawable is shown while loading, for an empty URI and on failure.
     * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of four for ARGB_8888.
     */
    private ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.bg_workbench_default_background)
            .showImageForEmptyUri(R.drawable.bg_workbench_default_background)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.bg_workbench_default_background).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .build();
    private ImageView viewShadow;
    private ShapeImageView sImageView;
    private LinearLayout rlPaneAnim;
    private View AnimView;
    private View rootView;
    private NoScrollGridView billInfoOriginal;
    private ImageView ivSetting;
    private CustomViewPager mViewPager;

    /**
     * The base constructor runs first; mContext must be assigned before initView, because initView
     * inflates the layout with it.
     */
    public StaffCardPageView(Context context, NoScrollGridView billInfoOriginal, CustomViewPager mViewPager, String
            feedId, View mAnimLayout, TextView mHeadLeftTv, View workBenchHomeView, ImageView mBillInfoHead,
                             RelativeLayout llBillInfoTop) {
        super(context, mHeadLeftTv, workBenchHomeView, mBillInfoHead, billInfoOriginal, llBillInfoTop, mAnimLayout);
        this.mContext = context;
        this.mFeedId = feedId;
        this.mViewPager = mViewPager;
        this.AnimView = mAnimLayout;
        this.billInfoOriginal = billInfoOriginal;
        mPresenter = new StaffCardPresenter(this);
        initView();
    }

    @Override
    public void initView() {
        // Inflated without a parent; the caller attaches the result through getView.
        rootView = View.inflate(this.mContext, R.layout.item_view_workbench_company_common, null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        sImageView = (ShapeImageView) rootView.findViewById(R.id.siv_head);
        rlPanel = (RelativeLayout) rootView.findViewById(R.id.rl_panel);
        tvTitle = (TextView) rootView.findViewById(R.id.workbench_card_name);
        tvSubtitle = (TextView) rootView.findViewById(R.id.workbench_card_subtitle);
        tvCardNo = (TextView) rootView.findViewById(R.id.workbench_card_no);
        viewShadow = (ImageView) rootView.findViewById(R.id.shadow_background);
        rlPaneAnim = (LinearLayout) rootView.findViewById(R.id.rl_panel_anim);
        // ivBackgroundView, ivLoading, llArrows and llAppArea are not declared here, so these
        // assignments fill fields inherited from BasePageView.
        ivBackgroundView = (ImageView) rootView.findViewById(R.id.iv_card_bg);
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_workbench_loading);
        cardSetting = rootView.findViewById(R.id.v_setting_click_area);
        tvCardPhone = (TextView) rootView.findViewById(R.id.tv_workbench_staff_phone);
        tvCardEmail = (TextView) rootView.findViewById(R.id.tv_workbench_staff_email);
        ivWorkBenchQR = rootView.findViewById(R.id.v_qrcode_click_area);
        llArrows = (LinearLayout) rootView.findViewById(R.id.ll_arrow);
        tvTitlePhone = (TextView) rootView.findViewById(R.id.tv_workbench_staff_title_phone);
        tvTitleEmail = (TextView) rootView.findViewById(R.id.tv_workbench_staff_title_email);
        ivSetting = (ImageView) rootView.findViewById(R.id.iv_workbench_setting);

        ivArrows = (ImageView) rootView.findViewById(R.id.iv_workbench_arrows);
        llAppArea = (LinearLayout) rootView.findViewById(R.id.ll_app_area);
        LinearLayout firstTopLL = (LinearLayout) llAppArea.findViewById(R.id.ll_app_first);
        LinearLayout firstSecondLL = (LinearLayout) llAppArea.findViewById(R.id.ll_app_second);
        LinearLayout secondTopLL = (LinearLayout) llAppArea.findViewById(R.id.ll_app_third);
        LinearLayout secondSecondLL = (LinearLayout) llAppArea.findViewById(R.id.ll_app_fouth);
        // The row order here decides which app goes into which row in handleAppData.
        appArrays = new LinearLayout[]{firstTopLL, firstSecondLL, secondTopLL, secondSecondLL};
        // initCustom is protected, so a subclass can swap the resources it customizes before
        // listeners and initial state are set.
        initCustom();
        getScreenInit(ivBackgroundView);
        getScreenInit(viewShadow);
        setListener();
        // The arrow starts hidden; showAppPluginData shows it once more than four apps arrive.
        setInitView();
    }

    protected void initCustom() {
        WorkbenchCustomiztaionUtils.customizationViewRes(ivSetting,"m22", R.drawable.workbench_setting_icon);
    }

    private void setInitView() {
        llArrows.setVisibility(View.GONE);
        sImageView.setBorderColor(mContext.getResources().getColor(R.color.c20));
    }


    /**
     * The base class loads first, then the presenter fetches card data and reports back through
     * the show* methods.
     */
    @Override
    public void loadData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView) {
        super.loadData(feedId, isRef, isUpdateSmallImageView);
        mPresenter.updateCardData(feedId, isRef, isUpdateSmallImageView);
    }


    /**
     * Left empty because the presenter is created in the constructor, not injected.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    private void setListener() {
        ivWorkBenchQR.setOnClickListener(this);
        rlPanel.setOnClickListener(this);
        sImageView.setOnClickListener(this);
        cardSetting.setOnClickListener(this);
        llArrows.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showAvatar(String feedId, String imgPath) {
        new FeedModuleRouter().showAvatar(null, "3", imgPath, sImageView,
                null, "_600_600_90_0");
    }

    @Override
    public void showTitle(String title) {
        // Null becomes an empty string, so a missing title clears the earlier text.
        tvTitle.setText(title == null ? "" : title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle == null ? "" : subtitle);
    }

    @Override
    public void showCardNo(String cardNo) {
        // The label prefix is joined directly with the card number.
        tvCardNo.setText("名片号：" + cardNo);
    }

    @Override
    public void showCardPhone(HashMap<Integer, String> phone) {
        tvCardPhone.setText(phone.get(77));
    }

    @Override
    public void showCardEmail(HashMap<Integer, String> email) {
        tvCardEmail.setText(email.get(78));
    }

    @Override
    public void showBackground(String background) {
        // The background URL is rewritten with a size suffix, then loaded with the shared options,
        // so the placeholder covers loading and failure.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(background,
                "_700_700_90_0"), ivBackgroundView, options);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the whole dispatch, so exit runs whichever branch is taken.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        if (v.getId() == R.id.rl_panel) {
            mPresenter.openCardBrief();
        } else if (v.getId() == R.id.v_setting_click_area) {
            mPresenter.openCardSetting(5);
        } else if (v.getId() == R.id.v_qrcode_click_area) {
            mPresenter.openQRCode();
        } else if (v.getId() == R.id.ll_arrow) {
            SensorsDataUtils.track("MyOpenAppMore");
            // Uses the list cached by the last showAppPluginData and builds the adapter with the
            // same false flag used there.
            List<?> data = mAppList;
            showMoreApp(mPresenter.showAppPluginData(data,false), mListener);
            // The grid is filled before the panel scales out, so the expanded view has content
            // when it appears.
            setPanelAnimation();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Scales the card panel out, asks the hosting activity to hide its view, and turns off paging
     * so the pager cannot be swiped while the grid is open. The cast requires mContext to be a
     * BaseSwitchActivity, or a ClassCastException is thrown.
     */
    private void setPanelAnimation() {
        AnimationUtils.ScaleOutAnimation(rlPaneAnim, null);
        ((BaseSwitchActivity) mContext).childViewCanDo("hideView", "true");
        mViewPager.setScrollble(false);
    }


    /**
     * Undoes the arrow expansion in steps: the panel scales back in now, the header label is
     * hidden now, and 200 ms later the app area fades from alpha 0 to 1 over 500 ms and the arrow
     * reappears.
     */
    @Override
    public void clickCancelView() {
        AnimationUtils.ScaleInAnimation(rlPaneAnim);
        // TimerTask is a Runnable, so the handler runs it once on the main thread after the delay.
        ThreadPool.getMainHandler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                llAppArea.setVisibility(View.VISIBLE);
                AlptaParams para = new AlptaParams(llAppArea);
                para.setDuration(500);
                para.setStartAlpha(0f);
                para.setEndAlpha(1f);
                AnimationForViewUtil.alptaAsy(para);
                llArrows.setVisibility(View.VISIBLE);
            }
        },200);
        mHeadLeftTv.setVisibility(View.GONE);

    }

    @Override
    public void setAnimationStatus() {
        // Guarded because ivLoading comes from a layout lookup and may be absent.
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAppPluginData(List<?> data, AdapterView.OnItemClickListener listener) {
        // Null or empty lists are ignored, which keeps the earlier cache and views as they were.
        if (data != null && data.size() > 0) {
            mAppList = data;
            mListener = listener;
            // billInfoOriginal is passed in from outside, so only the page whose feed id matches
            // the home view's current feed sets its adapter and click listener.
            if(TextUtils.equals(mFeedId, workBenchHomeView.getCurrentFeedId())){
                billInfoOriginal.setAdapter(mPresenter.showAppPluginData(mAppList,false));
                billInfoOriginal.setOnItemClickListener(mListener);
            }
            // The listener must be a PluginClickListener, or the cast throws.
            handleAppData(data, appArrays, (PluginClickListener) listener);
            setAnimationStatus();
            // Four rows show four apps, so the arrow appears only when there is more to expand to.
            // For example, 5 apps show it and 4 hide it.
            if (data.size() > 4) {
                llArrows.setVisibility(View.VISIBLE);
            }else{
                llArrows.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void refresh(WorkBenchIntentBean bean) {
        // The bean goes straight to the presenter, which reports any changes back through the view
        // callbacks.
        mPresenter.refresh(bean);
    }

    @Override
    public void finishPage() {
        // The presenter clears its data first, while it is still referenced; then the page drops
        // its own references.
        mPresenter.clearData();
        mPresenter = null;
        sImageView = null;
        rootView = null;
        mFeedId = null;
    }

}
