/*
 * Builds the camera screen in code and drives the shared CameraInterface singleton from it. The
 * surface callbacks start and stop the preview. The capture button's click and long-click
 * listeners choose between taking a picture and starting or stopping a recording, and the camera's
 * callbacks come back into showPicture, playVideo or resetState. The view is always in one of two
 * states: resetState shows the capture and quit buttons and clears any result, while confirmState
 * shows cancel and confirm over the picture or first frame. The held bitmap, video path and
 * recording flag are what the buttons act on, so each shot must pass through resetState before the
 * next.
 */
package com.syvero.content.modular.cameraView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.content.R;
import com.syvero.content.modular.cameraView.listener.ErrorListener;
import com.syvero.content.modular.cameraView.listener.JCameraListener;

import java.io.File;

/**
 * The camera screen's view: the camera's preview, a capture button (a tap takes a picture, a long
 * press records a video that the next tap ends; which of them is allowed by the features), then
 * the picture or the video's first frame with "重拍" and "确定"; "返回" leaves.
 */
public class JCameraView extends FrameLayout implements CameraView, SurfaceHolder.Callback {

    /**
     * Types passed to resetState and confirmState; only TYPE_SHORT changes what either does, by
     * showing the too-short tip instead of mTip.
     */
    public static final int TYPE_PICTURE = 0x001;
    public static final int TYPE_VIDEO = 0x002;
    public static final int TYPE_SHORT = 0x003;
    public static final int TYPE_DEFAULT = 0x004;

    /**
     * Values for setFeatures, compared with mFeatures by the capture button's listeners; any value
     * other than ONLY_CAPTURE or ONLY_RECORDER behaves like BOTH.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * A recording shorter than this is thrown away.
     */
    private static final long MIN_RECORD_TIME = 1500;

    private final SurfaceView mSurfaceView;
    private final ImageView mPhotoView;
    private final TextView mTipView;
    private final TextView mCaptureButton;
    private final TextView mCancelButton;
    private final TextView mConfirmButton;
    private final TextView mQuitButton;

    /**
     * Chooses what a tap and a long press on the capture button do.
     */
    private int mFeatures = BUTTON_STATE_BOTH;
    /**
     * Tip shown in the default state; resetState puts it back after the too-short text or the
     * empty text of the confirm state.
     */
    private String mTip;
    /**
     * Set and cleared by the surface callbacks, so onCameraResume only starts a preview on a
     * surface that exists; otherwise surfaceCreated starts it later.
     */
    private boolean mSurfaceReady;
    /**
     * True from startRecord until stopRecord or doDestoryCamera; while it is set, a tap on the
     * capture button ends the recording instead of taking a picture.
     */
    private boolean mRecording;
    private long mRecordStart;
    /**
     * The result the confirm button hands over: a picture in mCaptureBitmap, or a video as
     * mVideoUrl together with mFirstFrame; resetState clears all three.
     */
    private Bitmap mCaptureBitmap;
    private Bitmap mFirstFrame;
    private String mVideoUrl;
    private ErrorListener mErrorListener;
    private JCameraListener mJCameraListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Children are stacked in the order they are added: the preview at the bottom, then the
        // picture view that covers it, the tip, and the button bar on top.
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPhotoView = new ImageView(context);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhotoView.setVisibility(GONE);
        addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipView = button(context, 0, "");
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        ((LayoutParams) mTipView.getLayoutParams()).bottomMargin = dp(120);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        mQuitButton = button(context, R.id.content_camera_quit, context.getString(R.string.content_camera_quit));
        mCancelButton = button(context, R.id.content_camera_cancel, context.getString(R.string.content_camera_cancel));
        mCaptureButton = button(context, R.id.content_camera_capture, context.getString(R.string.content_camera_capture));
        mConfirmButton = button(context, R.id.content_camera_confirm, context.getString(R.string.content_camera_confirm));
        for (TextView button : new TextView[]{mQuitButton, mCancelButton, mCaptureButton, mConfirmButton}) {
            bar.addView(button, new LinearLayout.LayoutParams(dp(80), dp(56)));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setListeners();
        // Runs last because it touches every child view and sets the buttons' starting visibility.
        resetState(TYPE_DEFAULT);
    }

    /**
     * An id of 0 leaves the view without an id, as for the tip view.
     */
    private TextView button(Context context, int id, String text) {
        TextView view = new TextView(context);
        if (id != 0) {
            view.setId(id);
        }
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Converts dp to pixels, rounded to the nearest: at density 3, dp(80) is 80 * 3 + 0.5 = 240.5,
     * cast to 240.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setListeners() {
        mCaptureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap ends a running recording first; with ONLY_RECORDER a tap starts one, and
                // in every other mode it takes a picture.
                if (mRecording) {
                    stopRecord();
                } else if (mFeatures == BUTTON_STATE_ONLY_RECORDER) {
                    startRecord();
                } else {
                    capture();
                }
            }
        });
        mCaptureButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the platform still deliver the click on release, so in
                // ONLY_CAPTURE a long press takes a picture; returning true consumes the press, so
                // the recording runs until the next tap.
                if (mFeatures == BUTTON_STATE_ONLY_CAPTURE || mRecording) {
                    return false;
                }
                startRecord();
                return true;
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video that is thrown away has its file deleted before the state is cleared;
                // the preview is then started again for the next shot.
                if (mVideoUrl != null) {
                    new File(mVideoUrl).delete();
                }
                resetState(TYPE_DEFAULT);
                CameraInterface.getInstance().doStartPreview(mSurfaceView.getHolder(), screenProp());
            }
        });
        mConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener; a picture takes precedence over a video, and
                // the view stays in the confirm state afterwards.
                if (mJCameraListener == null) {
                    return;
                }
                if (mCaptureBitmap != null) {
                    mJCameraListener.captureSuccess(mCaptureBitmap);
                } else if (mVideoUrl != null && mFirstFrame != null) {
                    mJCameraListener.recordSuccess(mVideoUrl, mFirstFrame);
                }
            }
        });
        mQuitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJCameraListener != null) {
                    mJCameraListener.quit();
                }
            }
        });
        mSurfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release of the finger focuses, at the touched point in this view's
                // coordinates.
                return event.getAction() == MotionEvent.ACTION_UP && handlerFoucs(event.getX(), event.getY());
            }
        });
    }

    /**
     * Height over width of this view, and 0 before layout; a 1080 x 1920 view gives 1920 / 1080 ≈
     * 1.78.
     */
    private float screenProp() {
        return getWidth() == 0 ? 0 : (float) getHeight() / getWidth();
    }

    private void capture() {
        CameraInterface.getInstance().takePicture(new CameraInterface.TakePictureCallback() {
            @Override
            public void captureResult(Bitmap bitmap, boolean isVertical) {
                showPicture(bitmap, isVertical);
            }
        });
    }

    private void startRecord() {
        // Without an open camera nothing starts and mRecording stays false, so a later tap does
        // not try to stop a recording.
        if (!CameraInterface.getInstance().isOpened()) {
            return;
        }
        mRecording = true;
        mRecordStart = System.currentTimeMillis();
        mTipView.setText(R.string.content_camera_recording);
        CameraInterface.getInstance().startRecord(mSurfaceView.getHolder().getSurface(), screenProp());
    }

    private void stopRecord() {
        mRecording = false;
        // The length is measured here: started at 10,000 ms and tapped at 11,200 ms gives 1,200 <
        // 1,500, so the recording is marked short.
        boolean isShort = System.currentTimeMillis() - mRecordStart < MIN_RECORD_TIME;
        CameraInterface.getInstance().stopRecord(isShort, new CameraInterface.StopRecordCallback() {
            @Override
            public void recordResult(String url, Bitmap firstFrame) {
                // A null url is handled as a too-short recording: the too-short tip shows and the
                // preview restarts. A path without a first frame is reported to the error
                // listener.
                if (url == null) {
                    resetState(TYPE_SHORT);
                    CameraInterface.getInstance().doStartPreview(mSurfaceView.getHolder(), screenProp());
                } else if (firstFrame == null) {
                    resetState(TYPE_DEFAULT);
                    if (mErrorListener != null) {
                        mErrorListener.onError();
                    }
                } else {
                    playVideo(firstFrame, url);
                }
            }
        });
    }

    public void setFeatures(int features) {
        mFeatures = features;
    }

    @Override
    public void setTip(String tip) {
        mTip = tip;
        mTipView.setText(tip);
    }

    public void setMediaQuality(int quality) {
        CameraInterface.getInstance().setMediaQuality(quality);
    }

    public void setSaveVideoPath(String path) {
        CameraInterface.getInstance().setSaveVideoPath(path);
    }

    /**
     * The listener is kept here as well as passed on, so openCamera can hand it to CameraInterface
     * again before opening.
     */
    public void setErrorLisenter(ErrorListener errorListener) {
        mErrorListener = errorListener;
        CameraInterface.getInstance().setErrorLinsenter(errorListener);
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        mJCameraListener = jCameraListener;
    }

    /**
     * Opens the camera (its preview starts once the surface is there).
     */
    public void openCamera() {
        CameraInterface.getInstance().setErrorLinsenter(mErrorListener);
        CameraInterface.getInstance().doOpenCamera();
    }

    public void onCameraResume() {
        // Before the surface exists there is nothing to preview on; surfaceCreated starts the
        // preview then.
        if (mSurfaceReady) {
            CameraInterface.getInstance().doStartPreview(mSurfaceView.getHolder(), screenProp());
        }
    }

    public void doDestoryCamera() {
        // Clearing the flag keeps a later tap from calling stopRecord on a destroyed camera.
        mRecording = false;
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void resetState(int type) {
        // Results are cleared so the confirm button cannot hand over an earlier shot.
        mCaptureBitmap = null;
        mFirstFrame = null;
        mVideoUrl = null;
        mPhotoView.setImageBitmap(null);
        mPhotoView.setVisibility(GONE);
        mCaptureButton.setVisibility(VISIBLE);
        mQuitButton.setVisibility(VISIBLE);
        mCancelButton.setVisibility(GONE);
        mConfirmButton.setVisibility(GONE);
        mTipView.setText(type == TYPE_SHORT ? getContext().getString(R.string.content_camera_too_short) : mTip);
    }

    @Override
    public void confirmState(int type) {
        // The type is not read; a picture and a video get the same buttons.
        mCaptureButton.setVisibility(GONE);
        mQuitButton.setVisibility(GONE);
        mCancelButton.setVisibility(VISIBLE);
        mConfirmButton.setVisibility(VISIBLE);
        mTipView.setText("");
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean isVertical) {
        mCaptureBitmap = bitmap;
        mPhotoView.setImageBitmap(bitmap);
        mPhotoView.setVisibility(VISIBLE);
        confirmState(TYPE_PICTURE);
    }

    /**
     * Shows the recorded video's first frame until it is kept or thrown away.
     */
    @Override
    public void playVideo(Bitmap firstFrame, String url) {
        mFirstFrame = firstFrame;
        mVideoUrl = url;
        mPhotoView.setImageBitmap(firstFrame);
        mPhotoView.setVisibility(VISIBLE);
        confirmState(TYPE_VIDEO);
    }

    @Override
    public void stopVideo() {
        mPhotoView.setVisibility(GONE);
    }

    @Override
    public void startPreviewCallback() {
        mPhotoView.setVisibility(GONE);
    }

    @Override
    public boolean handlerFoucs(float x, float y) {
        // The focus result is not awaited, since no callback is passed, and the touch is always
        // reported as handled.
        CameraInterface.getInstance().handleFocus(x, y, null);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview is started as soon as a surface exists; screenProp may still be 0 if layout
        // has not happened yet.
        mSurfaceReady = true;
        CameraInterface.getInstance().doStartPreview(holder, screenProp());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        CameraInterface.getInstance().doStopPreview();
    }
}
