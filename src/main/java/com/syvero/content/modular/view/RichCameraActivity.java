/*
 * Full-screen activity that hosts a camera view for a photo, a video or both, chosen by an int
 * intent extra, and hands the result back to its caller. onCreate sets the layout, reads the
 * option, configures the view, then chains the permission checks: camera first, then audio, and
 * the camera opens only once both are settled. A denial or an unusable recorder shows a
 * non-cancellable failure dialog. A successful photo or video puts file paths into the result
 * intent and finishes the activity.
 */
package com.syvero.content.modular.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.syvero.content.R;
import com.syvero.content.modular.cameraView.JCameraView;
import com.syvero.content.modular.cameraView.listener.ErrorListener;
import com.syvero.content.modular.cameraView.listener.JCameraListener;
import com.syvero.content.modular.cameraView.util.CheckPermission;
import com.syvero.content.modular.cameraView.util.FileUtil;
import com.syvero.content.router.ViewModuleRouter;
import com.syvero.content.util.SDCardHelper;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;
import com.solbeto.router.Resolve;

import java.io.File;
import java.util.List;

/**
 * 富媒体选择拍照、视频的Activity
 * </p>
 * 与JCameraView 绑定
 */

public class RichCameraActivity extends BaseActivity {

    private JCameraView mJcameraView;
    /**
     * Makes judgeToShowWrongDialog raise the failure dialog only once; onStop clears it again.
     */
    private boolean     mIfHasShowDialog;

    /**
     * The int under this key picks photo-only (1), video-only (2), or both for any other value.
     */
    public final String FLAG_PARAM_OPTIONS = "operationOptions";//接收的Intent拍照还是录制

    private int         mOperationOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_rich_camera);
        setFullScreen();
        // initParams must run before initView, which reads mOperationOptions to pick the features
        // and the tip.
        initParams();
        initView();
        // Opens the camera at once when both permissions are already held, otherwise only from the
        // request callbacks.
        checkPermissions();
        setListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the dialog guard and releases the camera, then finishes, so leaving the screen
        // always ends this activity instead of resuming it.
        mIfHasShowDialog = false;
        if (mJcameraView != null){
            mJcameraView.doDestoryCamera();
        }
        quitActivity();
    }

    /**
     * 设置全屏显示
     */
    private void setFullScreen() {
        // KITKAT and later get sticky immersive full screen with the navigation bar hidden; older
        // versions only set the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION        //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN             //设置全屏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);     //设置沉浸式
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);  //设置全屏
        }
    }

    private void initParams(){
        // A missing extra gives 0, which falls into the photo-and-video case below.
        mOperationOptions = getIntent().getIntExtra(FLAG_PARAM_OPTIONS, 0);
    }

    private void initView(){
        mJcameraView = (JCameraView) findViewById(R.id.camera_view);

        //1：仅拍照，2：仅录像，其他：拍照和录像
        if (mOperationOptions == 1){
            mJcameraView.setFeatures(257);
            mJcameraView.setTip(getString(R.string.content_take_photo));
        }else if (mOperationOptions == 2){
            mJcameraView.setFeatures(258);
            mJcameraView.setTip(getString(R.string.content_take_video));
        }else{
            mJcameraView.setFeatures(259);
            mJcameraView.setTip(getString(R.string.content_take_photo_or_video));
        }

        mJcameraView.setMediaQuality(1600000);
        // Videos are saved in a Video folder inside the DCIM directory of external storage.
        mJcameraView.setSaveVideoPath(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Video");
    }

    private void checkPermissions() {
        // Audio is checked only after camera permission is held or granted.
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        if(!PermissionsMgr.getInstance().hasPermission(this, Manifest.permission.CAMERA)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(
                    this,
                    new String[] {
                            Manifest.permission.CAMERA
                    },
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted(List<String> permission) {
                            // Moves on to audio only when the granted list is non-null and
                            // contains CAMERA; otherwise nothing further happens.
                            if (permission != null && permission.contains(Manifest.permission.CAMERA)){
                                checkAudioPermission();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permission) {
                            // A denial ends the chain with the failure dialog, and the camera is
                            // not opened.
                            judgeToShowWrongDialog();
                        }
                    });
        } else {
            checkAudioPermission();
        }
    }

    private void checkAudioPermission() {
        if(!PermissionsMgr.getInstance().hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(
                    this,
                    new String[] {
                            Manifest.permission.RECORD_AUDIO
                    },
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted(List<String> permission) {
                            if (permission != null && permission.contains(Manifest.permission.RECORD_AUDIO)){
                                openCamera();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permission) {
                            judgeToShowWrongDialog();
                        }
                    });
        } else {
            // The permission alone is not enough here: CheckPermission.isRecordCanUse must also
            // return true, or the failure dialog replaces opening the camera.
            if (CheckPermission.isRecordCanUse()){
                openCamera();
            }else{
                judgeToShowWrongDialog();
            }
        }
    }

    private void openCamera(){
        // Reached only from the audio step, after both permissions are held.
        mJcameraView.openCamera();
        mJcameraView.onCameraResume();
    }

    private void judgeToShowWrongDialog(){
        if (!mIfHasShowDialog){
            failToRecord();
            mIfHasShowDialog = true;
        }
    }

    private void setListener() {
        // General errors show the failure dialog only when CheckPermission.cameraIsCanUse returns
        // false; audio permission errors show it directly, without going through
        // judgeToShowWrongDialog.
        mJcameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                // Posts the check and the dialog to the UI thread, which showing a dialog needs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CheckPermission.cameraIsCanUse()){
                            failToRecord();
                        }
                    }
                });
            }

            @Override
            public void AudioPermissionError() {
                failToRecord();
            }
        });

        mJcameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Saves the bitmap and returns its path as photo_path with RESULT_OK; the bitmap
                // is recycled last because saving still needs its pixels.
                String imagePath = FileUtil.saveBitmap(bitmap);
                Intent intent = new Intent();
                intent.putExtra("photo_path", imagePath);
                setResult(Activity.RESULT_OK, intent);
                quitActivity();
                bitmap.recycle();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // Saves the first frame to private storage and returns the video path as
                // video_file and the frame path as video_img_path.
                String path = SDCardHelper.saveBitmapToSDCardPrivateDir(firstFrame);
                Intent intent = new Intent();
                intent.putExtra("video_file", url);
                intent.putExtra("video_img_path", path);
                setResult(Activity.RESULT_OK, intent);
                quitActivity();
                // Recycled last, after its pixels have been saved above.
                firstFrame.recycle();
            }

            @Override
            public void quit() {
                quitActivity();
            }
        });
    }

    private void failToRecord() {
        // Shows a non-cancellable dialog with an empty left label and a confirm label on the
        // right; only a result of 1 finishes the activity.
        new ViewModuleRouter().showDialogNotCancel(this,
                getString(R.string.content_publish_camera_fail_title),
                getString(R.string.content_publish_camera_fail_content),
                "",
                getString(R.string.content_publish_camera_fail_confirm),
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 1){
                            quitActivity();
                        }
                    }
                });
    }

    private void quitActivity(){
        // Called from results, quit, the failure dialog and onStop, so every exit plays the same
        // animations.
        finish();
        overridePendingTransition(R.anim.content_flat_out, R.anim.push_bottom_out);
    }
}
