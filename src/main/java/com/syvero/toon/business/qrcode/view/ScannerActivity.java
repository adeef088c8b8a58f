/*
 * Runs a portrait QR scanning screen with a camera preview surface, a framing overlay with an
 * animated scan line, a flashlight hint, and buttons that forward to a presenter. The camera
 * starts only once three things hold: the surface exists, camera permission is granted, and a
 * probe can open the camera. surfaceCreated, onResume and onPermissionGranted each try this, and
 * isCameraSurfaceCreate, isInitCamera and mHandler keep initialization from repeating. Once the
 * driver is open, a ScanActivityHandler is built around the camera manager and exposed through
 * getHandler. Decode results and activity results go to the presenter, which calls back through
 * showDialog, dealCamera, showImage and setOpenLight. onPause tears down the handler and camera
 * for onResume to rebuild, and onDestroy releases everything.
 */
package com.syvero.toon.business.qrcode.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.contract.ScannerContract;
import com.syvero.toon.business.qrcode.presenter.ScannerPresenter;
import com.syvero.toon.business.qrcode.router.ScanRouter;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.qrcode.QrcodeScanner;
import com.syvero.toon.core.qrcode.Result;
import com.syvero.toon.core.qrcode.ScanActivityHandler;
import com.syvero.toon.core.qrcode.camera.CameraManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.solvotec.logger.log.ToonLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ScannerActivity extends BaseActivity implements QrcodeScanner, ScannerContract.View, SurfaceHolder.Callback, View.OnClickListener {


    /**
     * Built in onCreate and handed this activity as its view. It is nulled in onDestroy after
     * onDestroyPresenter.
     */
    private ScannerContract.Presenter mPresenter;
    private SurfaceHolder mHolder;
    /**
     * Non-null only while scanning is set up; onPause and onDestroy quit it and null it, and
     * onResume uses null as the cue to start the camera again.
     */
    private ScanActivityHandler mHandler;
    /**
     * A fresh instance is made on each initCamera and nulled on pause and destroy, so every user
     * here null-checks it.
     */
    private CameraManager mCameraManager;

    private ImageView scanLineImg;//扫描线的图片
    private TranslateAnimation mAnimation;
    private AlphaAnimation mAppearAnimation;
    private TextView noticeTv;//文字提示
    private ScanFrameView mScanFrameView;
    private LinearLayout operaLinearLayout;
    /**
     * Set at the very start of initCamera, even if opening then fails, and cleared only when the
     * surface is destroyed or the activity is destroyed.
     */
    private boolean isInitCamera = false;
    /**
     * Tracks the preview surface's lifetime; the camera may only be opened onto mHolder while this
     * is true.
     */
    private boolean isCameraSurfaceCreate;
    /**
     * Ensures the overlay is laid out against the framing rect once per activity instance; reset
     * in onDestroy.
     */
    private boolean isAdjustView = false;
    /**
     * Lets the API 22-and-below unavailable-camera dialog in onResume appear only if
     * surfaceCreated has not already shown it; onPause sets it back to true.
     */
    private boolean isFirstShowDilog = true;
    private boolean flashState = false;//闪光灯开关标识
    private LinearLayout llFlashShow;
    private ImageView ivFlash;
    private TextView tvFlashShow;
    private boolean isFirstShowAlpha = false;//闪光灯提示是否已显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locking portrait keeps the display rotation at its natural orientation, which
        // getRotationDegrees turns into the angle passed to the camera.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setContentView(android.view.View.inflate(this, R.layout.scann_activity, null));

        CameraManager.init(getApplication());
        SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.camera_surfaceview);
        mHolder = mSurfaceView.getHolder();
        mScanFrameView = (ScanFrameView) findViewById(R.id.scan_frame_view);

        operaLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scanLineImg = (ImageView) findViewById(R.id.scan_line);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        tvFlashShow = (TextView) findViewById(R.id.scan_flash);
        llFlashShow = (LinearLayout) findViewById(R.id.ll_flash_show);
        ivFlash = (ImageView) findViewById(R.id.iv_flash);
        findViewById(R.id.my_qr_ll).setOnClickListener(this);
        findViewById(R.id.flashlight_ll).setOnClickListener(this);
        findViewById(R.id.photo_ll).setOnClickListener(this);
        findViewById(R.id.back_bt).setOnClickListener(this);
        llFlashShow.setOnClickListener(this);
        mPresenter = new ScannerPresenter(this);
        // Registered last so that surfaceCreated, which may start the camera, only runs after the
        // views and presenter exist.
        mHolder.addCallback(this);
    }

    /**
     * Probes the default camera by opening it and writing its own parameters back; any exception
     * means false. The camera is released on every path so that the real open in initCamera can
     * acquire it.
     */
    public boolean cameraIsCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            // A camera that opened but failed partway through is released here, and nulling keeps
            // the release below from running a second time.
            if (mCamera != null) {
                try {
                    mCamera.release();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            mCamera = null;
            canUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    /**
     * 显示或隐藏操作栏、提示文字和扫描线
     */
    private void showView(boolean isShow) {
        operaLinearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        noticeTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        scanLineImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showOpenPermissionDialog() {
        ScanRouter mRouterService = new ScanRouter();
        // Two-button dialog offering cancel or system settings; when the router returns null no
        // dialog result is handled.
        CPromise cPromise = mRouterService.openDialogUtils(this, this.getResources().getString(R.string.scan_permission_title), this.getResources().getString(R.string.scan_camera_permission_prompt), this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.scan_permission_setting));
        if (cPromise != null) {
            cPromise.call(new Resolve<Integer>() {
                @Override
                public void call(Integer o) {
                    // A result of 1 opens the system settings and 2 closes the scanner; any other
                    // value leaves the screen as it is.
                    if (o == 1) {
                        ScanRouter mRouterService = new ScanRouter();
                        mRouterService.openSystemSetting(ScannerActivity.this);
                    }
                    if (o == 2) {
                        ScannerActivity.this.finish();
                    }
                }
            });
        }
    }

    private void initCamera() {
        // Raised before the open attempt, so a failed open is not retried until the surface is
        // destroyed and recreated.
        isInitCamera = true;
        mCameraManager = new CameraManager(getApplication());
        if (!mCameraManager.isOpen()) {
            try {
                mCameraManager.openDriver(mHolder, getRotationDegrees());
                mCameraManager.setCameraDisplayOrientation(getRotationDegrees(), 0);
                // An existing handler is kept rather than replaced, so only one decode handler is
                // tied to the activity.
                if (mHandler == null) {
                    mHandler = new ScanActivityHandler(this, null, "utf-8", mCameraManager);
                }
                // The first successful open also reveals the controls and fits the overlay to the
                // framing rect; later reopens reuse that layout.
                if(!isAdjustView) {
                    showView(true);
                    adjustViewForCamera();
                }
            } catch (IOException ioe) {
            } catch (RuntimeException e) {
                ToonLog.log_i("scannerActivity--", "Barcode Scanner has seen crashes in the wild of this variety:\n" +
                        "            // java.?lang.?RuntimeException: Fail to connect to camera service");
            }
        }
    }

    /**
     * Above API 22, permission is asked for when missing. At or below it, permission comes from
     * install, so the camera is probed instead, and on failure the scanning UI is hidden and the
     * settings dialog shown.
     */
    private void judgePermission() {
        int api = Build.VERSION.SDK_INT;
        if (api > 22)
            if (!hasPermission(Manifest.permission.CAMERA)) {
                requestPermissions(Manifest.permission.CAMERA);
            } else {

            }
        else {
            if (cameraIsCanUse()) {
            } else {
                isFirstShowDilog = false;
                if (mAnimation != null) {
                    mAnimation.cancel();
                }
                mScanFrameView.setVisibility(View.GONE);
                showView(false);
                showOpenPermissionDialog();
            }
        }
    }

    /**
     * Aligns the overlay to the camera framing rect: the scan line at the frame's top-left and as
     * wide as the frame, the notice 20dp below the frame bottom, the button bar 60dp below it, and
     * the flash hint 80dp above it. For example, with a frame bottom of 900px and dp2px(20) giving
     * 60px, the notice sits at 960px, the bar at 1080px and the hint at 660px. Nothing moves if
     * the manager or rect is null.
     */
    private void adjustViewForCamera(){
        isAdjustView = true;
        if (mCameraManager != null) {
            Rect rect = mCameraManager.getFramingRect();
            if (rect != null) {
                mScanFrameView.setCameraFrame(rect);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scanLineImg.getLayoutParams();
                layoutParams.topMargin = mScanFrameView.getFrameTop();
                layoutParams.leftMargin = mScanFrameView.getFrameLeft();
                layoutParams.width = rect.width();

                FrameLayout.LayoutParams oparLayoutParams = (FrameLayout.LayoutParams) operaLinearLayout.getLayoutParams();
                oparLayoutParams.topMargin = mScanFrameView.getFrameButtom() + ScreenUtil.dp2px(60);
                FrameLayout.LayoutParams noticeLayoutParams = (FrameLayout.LayoutParams) noticeTv.getLayoutParams();
                noticeLayoutParams.topMargin = mScanFrameView.getFrameButtom() + ScreenUtil.dp2px(20);
                scanLineStartAnim();

                FrameLayout.LayoutParams showLayoutParams = (FrameLayout.LayoutParams) llFlashShow.getLayoutParams();
                showLayoutParams.topMargin = mScanFrameView.getFrameButtom() - ScreenUtil.dp2px(80);
                scanLineStartAnim();

            }
        }
    }


    private void scanLineStartAnim() {
        // Holds X at a constant offset and sweeps Y from the line's current Y to the frame height
        // over a linear 2 second cycle. Each call replaces mAnimation, which dealCamera restarts
        // and the pause paths cancel.
        mAnimation = new TranslateAnimation(scanLineImg.getX(), scanLineImg.getX(), scanLineImg.getY(), mScanFrameView.getFrameHight());
        mAnimation.setDuration(2000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(-1);//无限重复
        scanLineImg.startAnimation(mAnimation);
    }

    private void startFlashAnimation() {
        mAppearAnimation = new AlphaAnimation(0, 1);
        mAppearAnimation.setDuration(800);//动画渐显
        // A repeat count of 2 means three plays in all, about 2.4 seconds at 800 ms each, and
        // fill-after leaves the icon fully opaque.
        mAppearAnimation.setRepeatCount(2);//重复两次
        mAppearAnimation.setFillAfter(true);//动画结束后停留在当前位置，而不是回复出动画开始时
        ivFlash.startAnimation(mAppearAnimation);
    }

    private int getRotationDegrees() {
        // Maps the display's rotation constant to degrees, for example ROTATION_90 to 90; an
        // unmatched value stays 0.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        if (permissions.contains(Manifest.permission.CAMERA)) {
            //相机权限
            if (mHandler == null && !isInitCamera && isCameraSurfaceCreate) {
                initCamera();
            }

        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        if (permissions.contains(Manifest.permission.CAMERA)) {
            showOpenPermissionDialog();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onPause nulls mCameraManager, so setOpenLight changes nothing here; that is why the
        // hint, flashState and isFirstShowAlpha are reset directly.
        if(flashState) {
            llFlashShow.setVisibility(View.GONE);
            flashState = false;
            setOpenLight(flashState);
            isFirstShowAlpha = flashState;
        }
        showImage(false, false, false);
        // The handleResult extra, 0 when absent, is passed to the presenter on every resume.
        mPresenter.setHandleResult(this.getIntent().getIntExtra("handleResult", 0));
        // Without permission nothing starts here; surfaceCreated is the path that requests it.
        if (hasPermission(Manifest.permission.CAMERA)) {
            int api = Build.VERSION.SDK_INT;
            // On API 22 and below the camera is probed, and the dialog is shown only if
            // surfaceCreated has not already shown it since the last pause.
            if (api <= 22 && !cameraIsCanUse() && isFirstShowDilog) {
                if (mAnimation != null) {
                    mAnimation.cancel();
                }
                mScanFrameView.setVisibility(View.GONE);
                showView(false);
                dealCamera(false);
                showOpenPermissionDialog();
            } else if (mHandler == null) {
                if(isCameraSurfaceCreate){
                    initCamera();
                }else {
                    mHolder.addCallback(this);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped first, then the driver is closed and the manager dropped, leaving
        // both null for onResume to rebuild.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (mCameraManager != null) {
            mCameraManager.closeDriver();
        }
        mCameraManager = null;
        // The callback is removed only when no surface exists yet; onResume adds it back in that
        // same case.
        if (!isCameraSurfaceCreate) {
            mHolder.removeCallback(this);
        }
        // Re-arms the one-time dialog check for the next resume.
        isFirstShowDilog = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void handleDecode(Result rawText) {
        mPresenter.dealResult(rawText);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        isCameraSurfaceCreate = true;
        int api = Build.VERSION.SDK_INT;
        // LOLLIPOP_MR1 is API 22, so this is the same runtime-permission split that
        // judgePermission uses.
        if (api > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!hasPermission(Manifest.permission.CAMERA)) {
                requestPermissions(Manifest.permission.CAMERA);
            } else if (!isInitCamera && cameraIsCanUse()) {
                initCamera();
            } else {
                // Clearing isFirstShowDilog keeps onResume from showing a second copy of this
                // dialog.
                isFirstShowDilog = false;
                if (mAnimation != null) {
                    mAnimation.cancel();
                }
                mScanFrameView.setVisibility(View.GONE);
                showView(false);
                showOpenPermissionDialog();
            }
        } else {
            // On API 22 and below the probe replaces a permission check, and a failure hides the
            // scanning UI and offers the settings dialog.
            if (cameraIsCanUse()) {
                if (!isInitCamera) {
                    initCamera();
                }
            } else {
                isFirstShowDilog = false;
                if (mAnimation != null) {
                    mAnimation.cancel();
                }
                mScanFrameView.setVisibility(View.GONE);
                showView(false);
                showOpenPermissionDialog();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing isInitCamera lets the next surfaceCreated open the camera again.
        isCameraSurfaceCreate = false;
        isInitCamera = false;
    }

    @Override
    public void showDialog(String mess, String btnContent) {
        // Dialog arguments are passed to the router by key; a result of 1 resumes the scan line
        // through dealCamera.
        Map<String, Object> map = new HashMap<>();
        map.put("context", ScannerActivity.this);
        map.put("message", mess);
        map.put("btnRightContent", btnContent);
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", map)
                .call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer o) {
                        if (o == 1) {
                            dealCamera(false);
                        }
                    }
                });
    }

    @Override
    public void dealCamera(boolean isOpen) {
        // The isOpen argument is ignored; this only shows the scan line and restarts its
        // animation, if one has been built.
        if (mAnimation != null) {
            scanLineImg.setVisibility(View.VISIBLE);
            mAnimation.start();
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The click handling is wrapped in enter and exit tracing calls, so every branch passes
        // through both.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.my_qr_ll) { //我的二维码
            mPresenter.openMyFeedList();
        } else if (id == R.id.flashlight_ll) {//应用二维码
            mPresenter.openAppQRCode();
        } else if (id == R.id.ll_flash_show) {//是否打开闪光灯
            mPresenter.openLight();
        } else if (id == R.id.photo_ll) {//相册
            mPresenter.openLocalImage();
        } else if (id == R.id.back_bt) {//返回
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showImage(boolean isMyQRCodeClick, boolean isLightClick, boolean isLocalPicClick) {
        // Each flag picks the pressed or normal drawable for its button; onResume passes all false
        // to reset them.
        findViewById(R.id.qr_my_qr).setBackgroundDrawable(getClickDrawable(isMyQRCodeClick, R.drawable.qr_my_qr_press, R.drawable.qr_my_qr));
        findViewById(R.id.qr_light).setBackgroundDrawable(getClickDrawable(isLightClick, R.drawable.qr_app_press, R.drawable.qr_app));
        findViewById(R.id.qr_local_pic).setBackgroundDrawable(getClickDrawable(isLocalPicClick, R.drawable.qr_photo_select_new, R.drawable.qr_photo_new));
    }

    private Drawable getClickDrawable(boolean isClick, int press, int normal) {
        return isClick ? getResources().getDrawable(press) : getResources().getDrawable(normal);
    }

    @Override
    public void setOpenLight(boolean isOpen) {
        // With no open camera manager nothing changes, not even flashState.
        if (mCameraManager != null) {
            flashState = isOpen;
            mCameraManager.setTorch(isOpen);
            // Turning the torch on marks the hint as shown and keeps it visible with the
            // close-flash label. Turning it off hides the hint and clears the mark, so
            // bitmapBright can offer it again.
            if (isOpen) {
                isFirstShowAlpha = true;
                llFlashShow.setVisibility(View.VISIBLE);
                ivFlash.setBackgroundResource(R.drawable.qr_flashlight_open);
                tvFlashShow.setTextColor(getResources().getColor(R.color.c1));
                tvFlashShow.setText(getString(R.string.scan_close_flash));

            } else {
                isFirstShowAlpha = false;
                llFlashShow.setVisibility(View.GONE);
                ivFlash.setBackgroundResource(R.drawable.qr_flashlight_close);
                tvFlashShow.setTextColor(getResources().getColor(R.color.c4));
                tvFlashShow.setText(getString(R.string.scan_open_flash));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases in turn the handler, overlay, presenter, scan animation, camera driver and
        // surface callback, then resets the init flags.
        if (mHandler != null) {
            mHandler.quitSynchronously();
        }
        mHandler = null;
        if (mScanFrameView != null) {
            mScanFrameView.onDestory();
        }
        mScanFrameView = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        mPresenter = null;
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        if (mCameraManager != null) {
            mCameraManager.closeDriver();
        }
        mCameraManager = null;
        if (mHolder != null) {
            mHolder.removeCallback(this);
        }
        isInitCamera = false;
        isAdjustView = false;
    }

    @Override
    public void bitmapBright(int v) {
        // A brightness of 50 or less counts as dark. For example, v=30 with the hint hidden and
        // not yet shown makes it appear and fade in, and later dark frames change nothing. With
        // v=80 and the torch on the hint stays; with the torch off a visible hint is hidden, its
        // animation cancelled and the mark cleared, so the next dark frame can show it again.
        if (v <= 50) {//当前环境暗
            if (llFlashShow.getVisibility() != View.VISIBLE && !isFirstShowAlpha) {
                isFirstShowAlpha = true;
                llFlashShow.setVisibility(View.VISIBLE);
                startFlashAnimation();
            }
        } else {
            if(flashState){
                isFirstShowAlpha = true;
            }else {
                if (llFlashShow.getVisibility() == View.VISIBLE) {
                    isFirstShowAlpha = false;
                    llFlashShow.setVisibility(View.GONE);
                    if(mAppearAnimation!=null){
                        mAppearAnimation.cancel();
                    }
                    mAppearAnimation = null;
                }
            }
        }
    }
}
