/*
 * Builds and runs one personal-card page of the workbench. The constructor inflates the layout,
 * wires the click handlers and creates a presenter. The presenter then pushes card data back
 * through the show callbacks: title, subtitle, card number, sex and age, avatar, background,
 * watermark and plugin list. Each click is routed to a presenter action; the arrow opens the
 * expanded app grid and shrinks the panel, and clickCancelView plays that change back. finishPage
 * nulls the presenter and the view references, so it has to be the last call the page receives.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Context;
import android.content.Intent;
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
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.PersonalCardContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.presenter.PersonalCardPresenter;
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

import java.util.List;
import java.util.TimerTask;

@NBSInstrumented
public class PersonalCardPageView extends BasePageView implements PersonalCardContract.View, View.OnClickListener {
    protected View rootView;

    protected ShapeImageView sivAvatar;
    /**
     * Four app rows, filled in this order by handleAppData; the count of four matches the
     * more-than-four check that shows the arrow.
     */
    protected LinearLayout[] appArrays;
    private Context mContext;
    private PersonalCardContract.Presenter mPresenter;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvCardNo;
    private TextView tvSexAge;
    private RelativeLayout rlPanel;
    private LinearLayout rlPaneAnim;
    private ImageView viewShadow;
    private View cardLine;
    private ImageView ivSetting;
    private View cardSetting;
    private View ivWorkBenchQR;
    private ImageView ivArrows;
    protected AdapterView.OnItemClickListener mListener;
    /**
     * Last non-empty plugin list received, kept so an arrow click can rebuild the expanded grid's
     * adapter.
     */
    protected List<?> mAppList;
    /**
     * Compared with the home view's current feed id to decide whether this page may fill the
     * shared grid.
     */
    private String mFeedId;

    private View animView;
    private CustomViewPager mViewPager;
    private ImageView ivWatermark;
    /**
     * Background image config: the same placeholder is shown while loading, for an empty URI and
     * on failure. RGB_565 uses two bytes per pixel instead of four, and results are cached in
     * memory and on disk.
     */
    private ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.bg_workbench_default_background)
            .showImageForEmptyUri(R.drawable.bg_workbench_default_background)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.bg_workbench_default_background)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ToonImageScaleType.EXACTLY).build();
    /**
     * Same settings as the background config, but with its own watermark placeholder.
     */
    private ToonDisplayImageConfig waterMarkOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.icon_defalut_watermark)
            .showImageForEmptyUri(R.drawable.icon_defalut_watermark)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.icon_defalut_watermark)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ToonImageScaleType.EXACTLY).build();
    /**
     * Grid passed in from outside and shared with other pages; it is only filled while this page's
     * feed is the current one.
     */
    private NoScrollGridView billInfoOriginal;

    public PersonalCardPageView(Context context, NoScrollGridView billInfoOriginal, CustomViewPager billViewPager,
                                String feedId, View animView, TextView headLeftTv, View workBenchSwitchView, ImageView ivLoading,
                                RelativeLayout llAppArea) {
        super(context, headLeftTv, workBenchSwitchView, ivLoading, billInfoOriginal, llAppArea, animView);
        // mContext must be set before initView, which inflates with it. The presenter is also
        // created before initView runs.
        this.mContext = context;
        this.mFeedId = feedId;
        this.animView = animView;
        this.mViewPager = billViewPager;
        this.billInfoOriginal = billInfoOriginal;
        mPresenter = new PersonalCardPresenter(this);
        initView();
    }

    @Override
    public void initView() {
        // Inflated without a parent; the caller attaches it through getView.
        rootView = View.inflate(mContext, R.layout.item_view_workbench_common, null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // The root takes focus so that no child view gets initial focus.
        rootView.requestFocus();
        sivAvatar = (ShapeImageView) rootView.findViewById(R.id.siv_head_context);
        rlPanel = (RelativeLayout) rootView.findViewById(R.id.rl_panel);
        rlPaneAnim = (LinearLayout) rootView.findViewById(R.id.rl_panel_anim);
        viewShadow = (ImageView) rootView.findViewById(R.id.shadow_background);
        tvTitle = (TextView) rootView.findViewById(R.id.workbench_card_name);
        tvSexAge = (TextView) rootView.findViewById(R.id.workbench_sex_age);
        tvSubtitle = (TextView) rootView.findViewById(R.id.workbench_card_subtitle);
        tvCardNo = (TextView) rootView.findViewById(R.id.workbench_card_no);
        ivBackgroundView = (ImageView) rootView.findViewById(R.id.iv_card_bg);
        ivWatermark = (ImageView) rootView.findViewById(R.id.workbench_iv_watermark);
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_workbench_loading);
        ivWorkBenchQR = rootView.findViewById(R.id.v_qrcode_click_area);
        cardSetting = rootView.findViewById(R.id.v_setting_click_area);
        ivSetting = (ImageView) rootView.findViewById(R.id.iv_workbench_setting);
        cardLine = rootView.findViewById(R.id.line);
        ivArrows = (ImageView) rootView.findViewById(R.id.iv_workbench_arrows);
        llArrows = (LinearLayout) rootView.findViewById(R.id.ll_arrow);
        llAppArea = (LinearLayout) rootView.findViewById(R.id.ll_app_area);
        // The four rows are looked up inside the app area, not across the whole root.
        LinearLayout llAppFirst = (LinearLayout) llAppArea.findViewById(R.id.ll_app_first);
        LinearLayout llAppSecond = (LinearLayout) llAppArea.findViewById(R.id.ll_app_second);
        LinearLayout llAppThird = (LinearLayout) llAppArea.findViewById(R.id.ll_app_third);
        LinearLayout llAppFouth = (LinearLayout) llAppArea.findViewById(R.id.ll_app_fouth);
        appArrays = new LinearLayout[]{llAppFirst, llAppSecond, llAppThird, llAppFouth};
        // Overridable hook, run before sizing and click wiring.
        initCustom();
        // The same screen setup is applied to both the background and the shadow image.
        getScreenInit(ivBackgroundView);
        getScreenInit(viewShadow);
        setOnClickListener();
        setInitView();
    }

    protected void initCustom() {
        // Customization may replace the setting icon; the drawable given here is the fallback.
        WorkbenchCustomiztaionUtils.customizationViewRes(ivSetting,"m22",R.drawable.workbench_setting_icon);
    }

    private void setInitView() {
        // The arrow stays hidden until showAppPluginData receives more than four plugins.
        llArrows.setVisibility(View.GONE);
        sivAvatar.setBorderColor(mContext.getResources().getColor(R.color.c20));
    }

    @Override
    public void loadData(String feedId, WorkbenchDismissCallBack callBack, boolean refreshData) {
        // The base class loads first; the presenter then fetches data and calls back into the show
        // methods.
        super.loadData(feedId, callBack, refreshData);
        mPresenter.updateCardData(feedId, callBack, refreshData);
    }

    private void setOnClickListener() {
        ivWorkBenchQR.setOnClickListener(this);
        llArrows.setOnClickListener(this);
        rlPanel.setOnClickListener(this);
        cardSetting.setOnClickListener(this);
        sivAvatar.setOnClickListener(this);
        ivBackgroundView.setOnClickListener(this);

    }

    private void setPanelAnimation() {
        // Shrinks the card panel, sends a hide command to the hosting activity as string
        // arguments, and turns off paging so the pager cannot be swiped while the expanded list is
        // open.
        AnimationUtils.ScaleOutAnimation(rlPaneAnim, null);
        ((BaseSwitchActivity) mContext).childViewCanDo("hideView", "true");
        mViewPager.setScrollble(false);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The presenter is created in the constructor, so the value passed here is not used.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showAvatar(String feedId, String avatarId) {
        // The presenter is given the avatar id before display; the null check covers calls made
        // after finishPage.
        if(mPresenter != null){
            mPresenter.updateCardHeadInfo(avatarId);
        }
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        // The size suffix and the other arguments are passed to the router exactly as given.
        feedModuleRouter.showAvatar(null, "1", avatarId,
                sivAvatar, null, "_600_600_90_0");
    }

    @Override
    public void showTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showSubtitle(String title) {
        tvSubtitle.setText(title);
    }

    @Override
    public void showCardNo(String cardNo) {
        // A fixed label is put in front of the number.
        tvCardNo.setText("名片号: " + cardNo);
    }

    @Override
    public void showCardSexAge(String sexAge) {
        tvSexAge.setText(sexAge);
    }

    @Override
    public void showBackground(String bg) {
        if(mPresenter != null){
            mPresenter.updateCardBackgroundInfo(bg);
        }
        // The URL gets a size suffix before loading; an empty or failing URL falls back to the
        // placeholder in options.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(bg, "_700_700_90_0"), ivBackgroundView, options);
    }

    @Override
    public void showWatermark(String url) {
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(url, "_700_700_90_0"), ivWatermark, waterMarkOptions);
    }

    @Override
    public void setAnimationStatus() {
        // Hides the loading indicator and cancels its animation, so it does not keep running while
        // invisible.
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
            if (ivLoading.getAnimation() != null) {
                ivLoading.getAnimation().cancel();
            }
        }
    }

    @Override
    public void showAppPluginData(List<?> plugins, AdapterView.OnItemClickListener listener) {
        // A null or empty list returns early, leaving the previous rows and the loading indicator
        // untouched.
        if (plugins == null || plugins.size() <= 0) {
            return;
        }
        this.mAppList = plugins;
        this.mListener = listener;
        // Only the page whose feed is current writes the shared grid. For example, a page for feed
        // A does nothing here while feed B is current.
        if (TextUtils.equals(mFeedId, workBenchHomeView.getCurrentFeedId())) {
            billInfoOriginal.setAdapter(mPresenter.showAppPluginData(mAppList, false));
            billInfoOriginal.setOnItemClickListener(mListener);
        }
        // The listener must be a PluginClickListener, otherwise the cast throws
        // ClassCastException.
        handleAppData(plugins, appArrays, (PluginClickListener) listener);
        // Five plugins make the arrow visible; four or fewer hide it.
        if (plugins.size() > 4) {
            llArrows.setVisibility(View.VISIBLE);
        } else {
            llArrows.setVisibility(View.GONE);
        }
        setAnimationStatus();
    }


    @Override
    public void refresh(WorkBenchIntentBean workBenchIntentBean) {
        mPresenter.refresh(workBenchIntentBean);
    }


    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls wrap the click dispatch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.rl_panel) {
            mPresenter.openCardBrief();
        } else if (view.getId() == R.id.iv_card_bg) {
            // The background opens image settings with 1, the avatar with 0.
            mPresenter.openImageSetting(1);
        } else if (view.getId() == R.id.siv_head_context) {
            mPresenter.openImageSetting(0);
        } else if (view.getId() == R.id.v_setting_click_area) {
            mPresenter.openCardSetting(1);
        } else if (view.getId() == R.id.v_qrcode_click_area) {
            mPresenter.openQRCode();
        } else if (view.getId() == R.id.ll_arrow) {
            SensorsDataUtils.track("MyOpenAppMore");
            // The arrow is only visible when more than four plugins were stored, so mAppList and
            // mListener are set by the time this runs.
            showMoreApp(mPresenter.showAppPluginData(mAppList, false), mListener);
            setPanelAnimation();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void clickCancelView() {
        // Plays back the panel shrink. After 200 ms the app area fades in from alpha 0 to 1 over
        // 500 ms, and the arrow is shown again.
        AnimationUtils.ScaleInAnimation(rlPaneAnim);
        // TimerTask implements Runnable, so the main handler can post it like any runnable.
        ThreadPool.getMainHandler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                llAppArea.setVisibility(View.VISIBLE);
                AlptaParams alptaParams = new AlptaParams(llAppArea);
                alptaParams.setDuration(500);
                alptaParams.setStartAlpha(0);
                alptaParams.setEndAlpha(1);
                AnimationForViewUtil.alptaAsy(alptaParams);
                llArrows.setVisibility(View.VISIBLE);
            }
        }, 200);
        // The header's left text is hidden at once, before the delayed block runs.
        mHeadLeftTv.setVisibility(View.GONE);
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void finishPage() {
        // Data is cleared while the presenter is still referenced; after this, any call that uses
        // mPresenter would throw NullPointerException.
        mPresenter.clearData();
        mPresenter = null;
        mContext = null;
        rootView = null;
        tvTitle = null;
        tvSubtitle = null;
        sivAvatar = null;
        llAppArea = null;
        mFeedId = null;
        mFeedId = null;
    }

    // Records the divider's vertical position in the window as the shared view height
    public int getHeight() {
        int[] position = new int[2];
        cardLine.getLocationInWindow(position);
        // The value is static, so the last page to call this sets it for all pages. For example, a
        // divider top at 640 px in the window stores and returns 640.
        WorkBenchConfig.VIEWHEIGHT = position[1];
        return position[1];
    }

    @Override
    public void setActivityForResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the presenter.
        super.setActivityForResult(requestCode, resultCode, data);
        mPresenter.setActivityForResult(requestCode, resultCode, data);
    }
}
