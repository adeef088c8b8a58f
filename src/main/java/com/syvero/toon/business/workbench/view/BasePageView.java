/*
 * Base view for workbench pages. It binds up to four app tiles, sizes the header image and drives
 * a pull-to-zoom header that doubles as pull-to-refresh, then springs back on release. It also
 * opens the "more apps" grid while fading out the app row. handleScale is fed every touch event
 * and shares state with the zoom helpers: the resting header size (zoomViewWidth/zoomViewHeight),
 * the pull start (downY) and the refresh flag (isLoading). ivBackgroundView, ivLoading, llAppArea
 * and llArrows are not assigned in this class, so they have to be set before handleScale or
 * showMoreApp rely on them.
 */
package com.syvero.toon.business.workbench.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.workbench.adapter.WorkBenchUserFunctionAdapter;
import com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.BasePageContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.router.FeedModuleRouter;
import com.syvero.toon.business.workbench.utils.AnimationUtils;
import com.syvero.toon.business.workbench.utils.PluginClickListener;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.animations.AlptaParams;
import com.syvero.toon.common.utils.animations.AnimationForViewUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.workbench.R;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

/**
 * [个人]工作台P V基类
 */
public abstract class BasePageView implements BasePageContract.View {
    protected WorkBenchHomeFragment workBenchHomeView;
    public Context mContext;
    public TextView mHeadLeftTv;
    protected ImageView ivBackgroundView;
    public View mHeadView;
    protected String mFeedId;
    private ImageView mSmallImage;
    protected ImageView ivLoading;
    protected LinearLayout llArrows;

    /**
     * 下拉结束
     */
    private boolean isOnly = true;
    /**
     * True from the moment a pull passes the 70dp threshold until the refresh finishes or the pull
     * spinner is cancelled; while it is true a further pull neither restarts the spinner nor
     * triggers a second refresh.
     */
    private boolean isLoading = false;
    /**
     * Resting measured size of the header image, captured lazily by handleScale; every zoom
     * calculation is relative to these, so they must be positive before setZoom runs.
     */
    private int zoomViewWidth = 0;
    private int zoomViewHeight = 0;
    /**
     * Used only for remote icons: the same default drawable shows while loading, for an empty URI
     * and on failure, with memory and disk caching on.
     */
    private ToonDisplayImageConfig appOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.default_app_iamge)
            .showImageForEmptyUri(R.drawable.default_app_iamge)
            .showImageOnFail(R.drawable.default_app_iamge)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    private float mFirstPosition;
    /**
     * Cap on the header's width ratio: setZoom skips any step above 1.5 times the resting width,
     * e.g. a 1080px rest allows at most 540px of extra width.
     */
    private static final float SCALE_TIMES = 1.5f;
    /**
     * Spring-back duration in milliseconds per pixel of extra width, e.g. 200px over rest returns
     * in 150ms.
     */
    private static final float REPLY_RATIO = 0.75f;
    /**
     * Both spinners are created once and reused; the pull spinner's identity is checked on
     * ACTION_CANCEL to tell it apart from the refresh spinner held in shunAn.
     */
    private RotateAnimation loadingAnim;
    private RotateAnimation shunAn;
    protected LinearLayout llAppArea;
    protected NoScrollGridView gvMoreAppList;
    private float downX;
    /**
     * Raw Y where the current pull started; 0 means no pull is recorded, and it is reset to 0 on
     * every release or cancel.
     */
    private float downY;
    private final RelativeLayout expendView;
    private final View animView;

    public BasePageView(Context context, TextView headLeftTv, View headView, ImageView mSmallImage,
                        NoScrollGridView svCopyView, RelativeLayout expendView, View animView) {
        this.mContext = context;
        this.mHeadLeftTv = headLeftTv;
        this.mHeadView = headView;
        this.mSmallImage = mSmallImage;
        this.gvMoreAppList = svCopyView;
        this.expendView = expendView;
        this.animView = animView;
    }
    /**
     * 初始化
     */
    public void initView() {
    }

    public void setViewStatus(int status, View view1, View view2) {

        if (1 == status) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            view1.setAnimation(AnimationUtils.moveToViewBottom());
            view2.setAnimation(AnimationUtils.moveToViewLocation());
            mHeadLeftTv.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            view2.setAnimation(AnimationUtils.moveToViewBottom());
            view1.setAnimation(AnimationUtils.moveToViewLocation());
            mHeadLeftTv.setVisibility(View.GONE);
        }

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView) {
        // The refresh in handleScale reloads with mFeedId, so the id must be stored here before a
        // pull refresh can target the right feed.
        mFeedId = feedId;
    }

    /**
     * 初始化小图
     */
    @Override
    public void showSmallImageView(String feedId, String icon) {
        new FeedModuleRouter().showAvatar(feedId,null,icon,mSmallImage,null,null);
    }

    @Override
    public void setActivityForResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 加载APP
     *
     * @param apps 数据
     * @param llApps app组件
     */
    @SuppressWarnings("unchecked")
    protected void handleAppData(final List<?> apps, LinearLayout[] llApps, final PluginClickListener listener) {
        // With either argument null, no tile is touched.
        if (apps == null || llApps == null) {
            return;
        }
        // At most four tiles are filled. With four apps or fewer, every tile is hidden first
        // (INVISIBLE keeps the row's layout), then the first n are shown again; e.g. 2 apps on 4
        // tiles leaves tiles 2 and 3 invisible. llApps needs at least min(apps.size(), 4) entries.
        int appCount = 4;

        if (apps.size() > 4) {
            appCount = 4;
        } else {
            appCount = apps.size();
            for (LinearLayout llApp : llApps) {
                llApp.setVisibility(View.INVISIBLE);
            }
        }
        for (int i = 0; i < appCount; i++) {
            final LinearLayout llApp = llApps[i];
            ImageView ivAppIcon = (ImageView) llApp.findViewById(R.id.iv_app_icon);
            TextView tvAppTitle = (TextView) llApp.findViewById(R.id.tv_app_title);
            Object app = apps.get(i);
            // Three item types are bound; an item of any other type gets no new icon, title or
            // listener, yet its tile is still made visible below.
            if (app instanceof LocalPluginOrAppBean) {
                final LocalPluginOrAppBean localPlugin = (LocalPluginOrAppBean) app;
                ivAppIcon.setImageResource(localPlugin.getIcon());
                tvAppTitle.setText(localPlugin.getTitle());
                llApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is bracketed by the trace engine's enter and exit calls, and
                        // the listener receives the original bean, not the view.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        listener.handleClick(localPlugin);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (app instanceof TNPToonAppOutput) {
                final TNPToonAppOutput localPlugin = (TNPToonAppOutput) app;
                tvAppTitle.setText(localPlugin.getAppName());
                ToonImageLoader.getInstance().displayImage(localPlugin.getAppIcon(), ivAppIcon, appOptions);
                llApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        listener.handleClick(localPlugin);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (app instanceof TNPGetListRegisterAppOutput) {
                final TNPGetListRegisterAppOutput registerAppOutput = (TNPGetListRegisterAppOutput) app;
                // The entry whose id equals WorkBenchConfig.APP_ADD_ID shows the local add icon
                // and string instead of its remote title and icon; its click still goes to the
                // listener with the bean.
                if (registerAppOutput.getAppId() == WorkBenchConfig.APP_ADD_ID.longValue()) {
                    ivAppIcon.setImageResource(R.drawable.workbench_app_add_icon);
                    tvAppTitle.setText(mContext.getResources().getString(R.string.add));
                } else {
                    tvAppTitle.setText(registerAppOutput.getSfTitle());
                    ToonImageLoader.getInstance().displayImage(registerAppOutput.getSfIcon(), ivAppIcon, appOptions);
                }
                llApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        listener.handleClick(registerAppOutput);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            llApp.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置头部图片大小
     */
    protected void getScreenInit(ImageView backgroundView) {
        // Width is the full screen width; height is 327dp on API 19 and above, 293dp below. The
        // view's existing layout params are modified in place, so the view must already have
        // params.
        ViewGroup.LayoutParams linearParams = backgroundView.getLayoutParams();
        linearParams.width = ScreenUtil.widthPixels;
        linearParams.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ScreenUtil.dp2px(327) : ScreenUtil.dp2px(293);
        backgroundView.setLayoutParams(linearParams);
    }

    /**
     * 回退键点击事件
     */
    public void clickCancelView() {
    }

    /**
     * 刷新
     */
    public void refresh(WorkBenchIntentBean intent) {
    }

    /**
     * 设置个人Fragment
     */
    public void setWorkBenchHomeView(WorkBenchHomeFragment workBenchHomeView) {
        this.workBenchHomeView = workBenchHomeView;
    }

    @Override
    public void showHeadViewHide() {
        // Returns quietly if any needed view is missing; otherwise the header becomes fully
        // transparent, the small avatar is removed and the title takes colour c20.
        if (mSmallImage == null || mHeadView == null || mHeadLeftTv == null || mContext == null) {
            return;
        }
        mHeadView.setAlpha(0f);
        mSmallImage.setVisibility(View.GONE);
        mHeadLeftTv.setTextColor(mContext.getResources().getColor(R.color.c20));
    }

    /**
     * 头部图片旋转动画
     */
    private RotateAnimation showLoadingView(float toDegrees , long duration, Interpolator interpolator){
        // Created only on the first call, so toDegrees from that first call is kept and later
        // calls change only interpolator, duration and listener. It pivots on the view's centre
        // and repeats forever until the animation is cleared or replaced.
        if(loadingAnim == null){
            loadingAnim = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        loadingAnim.setInterpolator(interpolator);
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setFillAfter(true);
        loadingAnim.setDuration(duration);
        loadingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isOnly = true;
            }
        });
        return loadingAnim;
    }
    /**
     * 刷新时图片加载动画
     */
    private RotateAnimation showLoadingViewClockwise(final float toDegrees, final int repeatCount, long duration, Interpolator interpolator, Animation.AnimationListener listener){
        // Cached like loadingAnim, but with a finite repeat and a caller-supplied listener that
        // replaces the previous one. A repeat count of 10 plays 11 times, so 200ms per turn gives
        // 2.2s before onAnimationEnd.
        if(shunAn==null){
            shunAn = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        shunAn.setInterpolator(interpolator);
        shunAn.setRepeatCount(repeatCount);
        shunAn.setFillAfter(true);
        shunAn.setDuration(duration);
        shunAn.setAnimationListener(listener);
        return shunAn;
    }

    /**
     * 头部图片拉升回复
     */
    private void replyView(final ImageView zoomView){
        //头部拉伸动画
        float distance = zoomView.getMeasuredWidth() -zoomViewWidth;
        // Extra width is read from the last measured layout and animated down to 0 at REPLY_RATIO
        // ms per pixel; ofFloat here is the static ValueAnimator method, so no property is set
        // directly and the update listener applies each value through setZoom. At rest the
        // distance is 0 and the animation has zero duration.
        ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{distance, 0f}).setDuration((long)(REPLY_RATIO* distance));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                if(null!=animatedValue){
                    ToonLog.log_i("xxxxxxx","!!!!!!!!!!!!!animatedValue"+animatedValue);
                    setZoom(animatedValue, zoomView);
                }
            }
        });
        anim.start();
    }

    /**
     * 头部图片拉升设置大小
     */
    private void setZoom(float ratio, View zoomView) {
        // ratio is the extra width in pixels. A step that would exceed SCALE_TIMES is skipped and
        // the view keeps its last accepted size; e.g. with a 1000px rest, 400 gives 1.4 and
        // applies, while 600 gives 1.6 and is ignored.
        if ((float) ((zoomViewWidth + ratio) / (zoomViewWidth * 1.0)) > SCALE_TIMES) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
        layoutParams.width = (int) (zoomViewWidth + ratio);
        // Height grows by the same factor to keep the aspect ratio: rest 1000x600 with ratio 200
        // gives 1200x720. Equal negative side margins of half the extra width (here -100) keep the
        // enlarged image centred. The params must be MarginLayoutParams for the cast.
        layoutParams.height = (int) (zoomViewHeight * ((zoomViewWidth + ratio) / zoomViewWidth));
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(-(layoutParams.width - zoomViewWidth) / 2, 0, -(layoutParams.width - zoomViewWidth) / 2, 0);
        zoomView.setLayoutParams(layoutParams);
    }


    /**
     * 根据滑动距离设置标题栏透明度
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setAnimData(Context context, float scrollY, TextView ivBack, View vHead) {
        if (scrollY <= 79) {
            ivBack.setTextColor(ThemeUtil.getColorPressedSelector("contact_right_icon", "title_bar_right_icon_color"));
            vHead.setAlpha(1.0f);
            if (mSmallImage != null)
                mSmallImage.setVisibility(View.VISIBLE);
        } else if (200 >= scrollY && scrollY >= 80) {
            float alpha = 1.0f - (scrollY - 80) / 120f;
            vHead.setAlpha(alpha);
            if (mSmallImage != null)
                mSmallImage.setVisibility(View.VISIBLE);
        } else if (200 < scrollY) {
            vHead.setAlpha(0f);
            if (mSmallImage != null)
                mSmallImage.setVisibility(View.GONE);
            ivBack.setTextColor(context.getResources().getColor(R.color.c20));
        }
    }

    /**
     * 头部图片下拉缩放及下拉刷新处理
     */
    public boolean handleScale(ListView lvRoot, CustomViewPager mViewPager, MotionEvent motionEvent) {
        // Returns true to report the event consumed during a downward pull, or on a release that
        // travelled past the touch slop; otherwise it returns false.
        if(ivBackgroundView == null){
            return false;
        }

        // Retried on every event until a positive measurement is seen, so an event arriving before
        // layout does not lock in a zero size.
        if(zoomViewWidth<=0 || zoomViewHeight<=0){
            zoomViewWidth  = ivBackgroundView.getMeasuredWidth();
            zoomViewHeight = ivBackgroundView.getMeasuredHeight();
        }

        switch (motionEvent.getAction()) {
            // Nothing is recorded on down; the pull start is taken on the first qualifying move
            // instead.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // A release after the threshold swaps the pull spinner for the clockwise one,
                // which runs for about 2.2s. When it ends, the feed is reloaded if the network is
                // up, otherwise the spinner is hidden at once. isLoading stays true for that whole
                // span.
                if(isLoading) {
                    if (ivLoading != null) {
                        ivLoading.startAnimation(showLoadingViewClockwise(359.f, 10, 200,
                                new LinearInterpolator(), new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if(NetWorkUtils.isNetworkAvailable(mContext)) {
                                            // This calls the possibly overridden loadData. The
                                            // spinner only hides and isLoading only clears when
                                            // setDismissLoading is invoked, and the base loadData
                                            // never invokes it.
                                            loadData(mFeedId, new WorkbenchDismissCallBack() {
                                                @Override
                                                public void setDismissLoading() {
                                                    if (ivLoading != null) {
                                                        ivLoading.setVisibility(View.GONE);
                                                        ivLoading.clearAnimation();
                                                        isLoading = false;
                                                    }
                                                }
                                            }, true);
                                        }else{
                                            if (ivLoading != null) {
                                                ivLoading.setVisibility(View.GONE);
                                                ivLoading.clearAnimation();
                                                isLoading = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                }));
                    } else {
                        // Without a spinner view, the flag is cleared and no reload happens.
                        isLoading = false;
                    }
                }
                // Every release springs the header back, whether or not a refresh started.
                replyView(ivBackgroundView);
                float upY = motionEvent.getRawY();
                // Only a recorded pull whose travel exceeds the system touch slop is reported
                // consumed; e.g. with a 24px slop, a 30px drag returns true and a 10px one falls
                // through to false.
                if(0 != downY && Math.abs(upY-downY) > ViewConfiguration.get(mContext).getScaledTouchSlop()){
                    downY = 0;
                    return true;
                }
                downY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull stops the pull spinner, but leaves a refresh already started
                // on release running.
                if (isLoading) {
                    if (ivLoading == null) {
                        isLoading = false;
                    } else if (loadingAnim != null && ivLoading.getAnimation() == loadingAnim) {
                        ivLoading.setVisibility(View.GONE);
                        ivLoading.clearAnimation();
                        isLoading = false;
                    }
                }
                replyView(ivBackgroundView);
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float moveY = motionEvent.getRawY();
                int position = lvRoot.getFirstVisiblePosition();
                // A move counts as a pull only when the list's first row is visible and the pager
                // sits at window y 0.
                if (position == 0) {
                    int locations[] = new int[2];
                    mViewPager.getLocationInWindow(locations);
                    if (locations[1] == 0) {
                        // The first qualifying move becomes the pull start.
                        if(0 ==  downY){
                            downY = motionEvent.getRawY();
                        }
                        if (moveY > downY) {
                            // Finger travel is damped to 40% of the drag, e.g. a 100px drag adds
                            // 40px of width. At density 3 the 70dp threshold (210px) needs a drag
                            // of more than 525px, though the SCALE_TIMES cap can stop the image
                            // growing before that.
                            float distance = Math.abs(downY-moveY)*0.4f;
                            setZoom(distance, ivBackgroundView);
                            if(!isLoading && distance > ScreenUtil.dp2px(70)){
                                isLoading = true;
                                if(ivLoading != null){
                                    ivLoading.setVisibility(View.VISIBLE);
                                    ivLoading.startAnimation(showLoadingView(-359.f, 500, new LinearInterpolator()));
                                }
                            }
                            // Downward moves are consumed; upward or non-qualifying moves fall
                            // through and return false.
                            return true;
                        }
                    }
                }
                break;
            }
        }
        return false;

    }


    /**
     * 更多App显示
     */
    protected void showMoreApp(MyFrameAppPluginAdapter myFrameAppPluginAdapter, AdapterView.OnItemClickListener mListener) {
        ((ListView) animView).setAdapter(new WorkBenchUserFunctionAdapter());
        // animView is cast to ListView and given a fresh adapter before the grid opens, so it must
        // be a ListView. The title is shown afterwards.
        pullHead(myFrameAppPluginAdapter, mListener);
        mHeadLeftTv.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉方式
     */
    private void pullHead(MyFrameAppPluginAdapter appPluginAdapter, final AdapterView.OnItemClickListener mListener) {
        // The grid is shown, bound and slid into place while llAppArea fades from 1 to 0 over
        // 500ms.
        gvMoreAppList.setVisibility(View.VISIBLE);
        gvMoreAppList.setAdapter(appPluginAdapter);
        gvMoreAppList.setOnItemClickListener(mListener);
        gvMoreAppList.startAnimation(AnimationUtils.moveToViewLocation());
        AlptaParams alptaParams = new AlptaParams(llAppArea);
        alptaParams.setDuration(500);
        alptaParams.setStartAlpha(1f);
        alptaParams.setEndAlpha(0f);
        alptaParams.setAlphaAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade, the arrows and app row become INVISIBLE, which keeps their
                // layout space; llArrows must be assigned by then.
                llArrows.setVisibility(View.INVISIBLE);
                llAppArea.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimationForViewUtil.alptaAsy(alptaParams);
    }

}
