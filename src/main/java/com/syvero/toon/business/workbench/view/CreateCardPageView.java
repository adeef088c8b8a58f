/*
 * Shows the page for creating a new card. It inflates a layout, asks CreateCardPresenter for scene
 * data, and renders the returned scenes in a grid; picking one sets sceneId and updates the title,
 * subtitle and background image. The create button opens card creation for the selected sceneId
 * and waits for a result under REQUEST_CODE. When no scenes come back, the loading area doubles as
 * a retry button. A bus subscription made in the constructor re-initialises the scenes whenever a
 * scene-refresh Intent is posted, and finishPage ends that subscription.
 */
package com.syvero.toon.business.workbench.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customization.ToonConfigs;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.workbench.adapter.MyFrameSceneAdapter;
import com.syvero.toon.business.workbench.contact.CreateCardContract;
import com.syvero.toon.business.workbench.presenter.CreateCardPresenter;
import com.syvero.toon.business.workbench.router.CardModuleRouter;
import com.syvero.toon.business.workbench.utils.WorkbenchCustomiztaionUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.workbench.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@NBSInstrumented
public class CreateCardPageView extends BasePageView implements CreateCardContract.View, View.OnClickListener, MyFrameSceneAdapter.ClickInterface {
    private CreateCardContract.Presenter presenter;

    private GridView mGridView;
    private View mView;
    private ImageView mImageViewLoading;
    /**
     * This holds the bus subscription from setRefreshReceiver, so finishPage can end it with one
     * call.
     */
    protected CompositeSubscription mSubscriptions;
    private TextView tvSceneTitle, tvSceneSubTitle;
    private LinearLayout createView, llLoading, llGridView;
    private TextView tvCreate, tvLoadingText;
    private Context mContext;
    /**
     * The scene background uses the default background for loading, for an empty URL and on
     * failure, decoded as RGB_565 and cached in memory and on disk.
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
     * This is the id of the scene currently shown. It stays empty until showCurrentScene first
     * runs, and it is passed to card creation and to the more-scenes screen.
     */
    private String sceneId;
    private MyFrameSceneAdapter adapter;
    private static final int REQUEST_CODE = 100;
    /**
     * showDataList sets this when more than four scenes arrive. It switches the grid to five
     * columns and turns the last cell into the more-scenes entry.
     */
    private boolean isHasMore = false;

    /**
     * mSubscriptions must exist before setRefreshReceiver adds to it. The bus callback reads
     * presenter only when an event arrives, so subscribing before initView creates the presenter
     * is in order.
     */
    public CreateCardPageView(Context context, TextView tvHeadLeftName, View headRight, ImageView headSmallImageView) {
        super(context, tvHeadLeftName, headRight, headSmallImageView, null, null, null);
        mContext = context;
        mSubscriptions = new CompositeSubscription();
        setRefreshReceiver();
        //绑定view
        initView();
    }

    @Override
    public void initView() {
        //实例化presenter
        presenter = new CreateCardPresenter(this);
        mView = View.inflate(mContext, R.layout.item_view_workbench_create_view, null);
        ivBackgroundView = (ImageView) mView.findViewById(R.id.iv_card_bg);
        ivBackgroundView.setFocusable(true);
        ivBackgroundView.setFocusableInTouchMode(true);
        ivBackgroundView.requestFocus();
        getScreenInit(ivBackgroundView);
        //场景名称
        tvSceneTitle = (TextView) mView.findViewById(R.id.tv_scene_title);
        tvSceneSubTitle = (TextView) mView.findViewById(R.id.tv_scene_subtitle);
        //项目容器
        llGridView = (LinearLayout) mView.findViewById(R.id.ll_grid_view);
        //场景列表
        mGridView = (GridView) mView.findViewById(R.id.gv_scene);
        //创建名片按钮
        createView = (LinearLayout) mView.findViewById(R.id.ll_create_view);
        tvCreate = (TextView) mView.findViewById(R.id.tv_create);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to 16 dp square first.
        Drawable drawable = ToonConfigs.getInstance().getDrawable("m170", R.drawable.icon_common_add_blue);
        drawable.setBounds(0, 0, ScreenUtil.dp2px(16), ScreenUtil.dp2px(16));
        tvCreate.setCompoundDrawables(drawable, null, null, null);
        //加载中
        mImageViewLoading = (ImageView) mView.findViewById(R.id.iv_loading);
        tvLoadingText = (TextView) mView.findViewById(R.id.tv_load_text);
        //加载失败
        llLoading = (LinearLayout) mView.findViewById(R.id.ll_loading);

        //自定义界面
        initCustom();
        //点击事件
        llLoading.setOnClickListener(this);
        // Both listeners are bound before the first scene load below. Its results come back
        // through showDataList.
        createView.setOnClickListener(this);
        //初始化场景列表
        presenter.initSceneData();
    }

    protected void initCustom() {
        //定制界面属性
        WorkbenchCustomiztaionUtils.customizationTextConfig(tvCreate, "63_0_button_text_color", R.color.c1, null, 0);
        // Each call passes a customization key plus a bundled default resource: one for the create
        // button text, one for the create button frame and one for the loading area background.
        WorkbenchCustomiztaionUtils.customizationViewStyle(createView, null, 4, null,
                R.color.transparent, null, 0.5f, "63_0_button_border_color", R.color.c3);
        WorkbenchCustomiztaionUtils.customizationViewBG(llLoading, "63_1_button_color_transparent",
                R.drawable.workbench_bg_circle_view_40, null, 0);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The loading area is clickable only as a retry. It restarts the spinner and asks the
     * presenter to reload the scenes.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_create_view) {
            // Card creation opens only while a network connection is available; otherwise a prompt
            // is shown. The result comes back through setActivityForResult under REQUEST_CODE.
            if (NetWorkUtils.isNetworkAvailable(mContext)) {
                new CardModuleRouter().openAgainCreateCard((Activity) mContext, sceneId, REQUEST_CODE);
            } else {
                ToastUtil.showTextViewPrompt(R.string.common_000_001);
            }
        } else if (v.getId() == R.id.ll_loading) {
            //显示加载中
            showLoading();
            //重新获取数据data
            presenter.loadSceneData();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 刷新时显示加载中
     */
    private void showLoading() {
        //显示加载中,并且添加动画效果
        Animation anim = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The spinner turns almost a full circle about its own centre every 1000 ms at constant
        // speed. It repeats without end until dismissLoading clears the animation.
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        mImageViewLoading.startAnimation(anim);
        // The retry label gives way to the loading text and colour. showDataList puts the retry
        // text back if the reload again yields nothing.
        tvLoadingText.setText("正在加载...");
        tvLoadingText.setTextColor(mContext.getResources().getColor(R.color.c12));
    }

    /**
     * 停止转动加载中动画
     */
    @Override
    public void dismissLoading() {
        mImageViewLoading.clearAnimation();
    }

    @Override
    public void showDataList(List<SceneInfo> sceneInfo) {
        // A null or empty list hides the title, subtitle and grid, and shows the loading area as a
        // retry prompt. It also disables the create button, so no card can be started without a
        // sceneId.
        if (sceneInfo == null || sceneInfo.size() <= 0) {
            //没有数据
            tvLoadingText.setText("点击重新加载");
            WorkbenchCustomiztaionUtils.customizationTextConfig(tvLoadingText, "65_0_button_text_color", R.color.c1, null, 0);
            createView.setEnabled(false);
            llGridView.setVisibility(View.GONE);
            tvSceneTitle.setVisibility(View.GONE);
            tvSceneSubTitle.setVisibility(View.GONE);
            llLoading.setVisibility(View.VISIBLE);
            return;
        }
        createView.setEnabled(true);
        llGridView.setVisibility(View.VISIBLE);
        tvSceneTitle.setVisibility(View.VISIBLE);
        tvSceneSubTitle.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        //取五个
        if (sceneInfo.size() > 4) {
            // Only the first five scenes are kept. With 7 scenes, the list becomes items 0 to 4 in
            // five columns and isHasMore is true; with 4 or fewer, all scenes show in four
            // columns.
            isHasMore = true;
            mGridView.setNumColumns(5);
            sceneInfo = sceneInfo.subList(0, 5);
        } else {
            isHasMore = false;
            mGridView.setNumColumns(4);
        }
        //绑定数据
        if (null == adapter) {
            // The adapter is created once and only refreshed afterwards. The id it highlights is
            // the current sceneId, or the first scene's id while none is chosen.
            adapter = new MyFrameSceneAdapter(mContext, sceneInfo, TextUtils.isEmpty(sceneId) ? sceneInfo.get(0).getSceneId() : sceneId, isHasMore, this);
            mGridView.setAdapter(adapter);
        } else {
            adapter.notifyData(sceneInfo, TextUtils.isEmpty(sceneId) ? sceneInfo.get(0).getSceneId() : sceneId, isHasMore);
        }
        // The first scene always becomes current after a load, even if another one was selected.
        // For example, with sceneId B and a new list A, B, the adapter first gets B, and then this
        // call switches both sceneId and the highlight to A.
        showCurrentScene(sceneInfo.get(0));
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void operationitemclick(int position, SceneInfo info) {
        // While isHasMore is set, the last cell opens the more-scenes screen for the current
        // sceneId instead of selecting a scene. Any other cell becomes the current scene.
        if (isHasMore && position == adapter.getCount() - 1) {
            new CardModuleRouter().openCardMoreSceneActivity((Activity) mContext, sceneId);
            SensorsDataUtils.track("MyMoreClassify");
        } else {
            showCurrentScene(info);
            //埋点
            SensorsDataUtils.track("MyCardClassify");
        }
    }

    private void showCurrentScene(SceneInfo info) {
        // adapter must already exist, and showDataList ensures it does before its first call. The
        // adapter gets no new list here, only the id to highlight, using the string 0 when sceneId
        // is empty.
        if (info != null) {
            sceneId = info.getSceneId();
            adapter.notifyData(null, TextUtils.isEmpty(sceneId) ? "0" : sceneId, isHasMore);
            tvSceneTitle.setText(info.getSceneName());
            tvSceneSubTitle.setText(info.getSceneSummary());
            ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(info.getSceneCardImage(), "_700_700_90_0"), ivBackgroundView, options);
        }
    }

    @Override
    public void setActivityForResult(int requestCode, int resultCode, Intent data) {
        // Only a result for REQUEST_CODE with result code -200 reloads the scene list; every other
        // result is ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == -200) {
                presenter.loadSceneData();
            }
        }
    }


    public void setRefreshReceiver() {
        // Each Intent posted on the bus is checked, null ones are rejected, and only the
        // scene-refresh action passes. Matching Intents are handled on the main thread by
        // re-initialising the scene data. The error handler is empty, and since RxJava ends a
        // subscription after onError, no refresh arrives after an error.
        Subscription mSubscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null)
                            return false;
                        return TextUtils.equals(intent.getAction(), "card_broadcast_scene_refresh");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        presenter.initSceneData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        mSubscriptions.add(mSubscription);
    }

    /**
     * Ends the scene refresh listener, so the bus no longer holds a page the pager has dropped.
     */
    public void finishPage() {
        // Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added to it
        // later, so setRefreshReceiver has no lasting effect after this call.
        mSubscriptions.unsubscribe();
    }


}
