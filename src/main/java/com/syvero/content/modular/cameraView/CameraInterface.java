/*
 * Wraps one shared Camera and MediaRecorder for a capture screen. getInstance hands out a single
 * object whose mCamera, mPreviewing and mRecorder fields every call reads and changes. The
 * expected order is doOpenCamera, then doStartPreview with a ready surface, then takePicture or
 * startRecord and stopRecord, and finally doDestroyCamera; each step returns quietly when its
 * precondition is not met. Failures are not thrown but routed to the ErrorListener, and results
 * reach the caller through the three callback interfaces.
 */
package com.syvero.content.modular.cameraView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.syvero.content.modular.cameraView.listener.ErrorListener;

import java.io.File;
import java.io.IOException;

/**
 * The device's back camera: preview on a surface, a picture, a video recorded to a file with its
 * first frame. One camera at a time, as the device has.
 */
public class CameraInterface {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile CameraInterface sInstance;

    private Camera mCamera;
    /**
     * Guards start and stop so that each runs only once per change of state.
     */
    private boolean mPreviewing;
    private MediaRecorder mRecorder;
    private String mVideoFile;
    private String mSaveVideoPath;
    /**
     * The video bit rate in bits per second handed to the encoder: 1600000 is 1.6 Mbit/s unless
     * setMediaQuality changes it.
     */
    private int mMediaQuality = 1600000;
    private ErrorListener mErrorListener;

    /**
     * Told when a focus at a point finished.
     */
    public interface FocusCallback {
        void focusSuccess();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    public interface StopRecordCallback {
        /**
         * @param url        the video file; null for a recording too short to keep
         * @param firstFrame its first frame
         */
        void recordResult(String url, Bitmap firstFrame);
    }

    public static CameraInterface getInstance() {
        // The first check skips the lock once the object exists; the second check, under the lock,
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (CameraInterface.class) {
                if (sInstance == null) {
                    sInstance = new CameraInterface();
                }
            }
        }
        return sInstance;
    }

    public void setErrorLinsenter(ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        mSaveVideoPath = saveVideoPath;
    }

    public void setMediaQuality(int mediaQuality) {
        mMediaQuality = mediaQuality;
    }

    /**
     * Opens the camera; a camera that can't be opened is told to the error listener.
     */
    public void doOpenCamera() {
        // An open camera is kept as it is, since opening again while this object holds it would
        // fail.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera and throws a RuntimeException when
            // it is in use or unavailable; on a device without one it returns null, which the
            // check below reports the same way.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null && mErrorListener != null) {
            mErrorListener.onError();
        }
    }

    public boolean isOpened() {
        return mCamera != null;
    }

    /**
     * Shows the camera's picture on the surface.
     */
    public void doStartPreview(SurfaceHolder holder, float screenProp) {
        // Preview needs an open camera and a surface; a second start while previewing is ignored.
        if (mCamera == null || mPreviewing || holder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            // Turns the preview by a fixed 90 degrees; the picture and the recorded video are
            // turned by the same amount.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // Set only after startPreview succeeds, so a failure leaves the state as not
            // previewing.
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            if (mErrorListener != null) {
                mErrorListener.onError();
            }
        }
    }

    public void doStopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public void doDestroyCamera() {
        // The recorder goes first because it holds the unlocked camera; releaseRecorder locks it
        // back before the camera is released.
        releaseRecorder();
        if (mCamera != null) {
            doStopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Takes a picture (turned upright); a picture that can't be read is told to the error
     * listener.
     */
    public void takePicture(final TakePictureCallback callback) {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera stops its preview after a shot, so the flag is cleared, and
                // doStartPreview must run again to resume.
                mPreviewing = false;
                // Null data and bytes that BitmapFactory can't decode both count as a failure.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    if (mErrorListener != null) {
                        mErrorListener.onError();
                    }
                    return;
                }
                Matrix matrix = new Matrix();
                // Turns the shot by 90 degrees to match the preview. createBitmap returns a new
                // bitmap, so a 4000x3000 capture becomes 3000x4000, and the callback is always
                // told the result is vertical.
                matrix.setRotate(90);
                Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                callback.captureResult(upright, true);
            }
        });
    }

    /**
     * Records a video (camera and microphone) into the save path, shown on the surface.
     */
    public void startRecord(Surface surface, float screenProp) {
        // Needs an open camera and no recording already running; a second start is ignored.
        if (mCamera == null || mRecorder != null) {
            return;
        }
        // With no save path, the file goes into the relative directory "." of the process.
        File dir = new File(mSaveVideoPath == null ? "." : mSaveVideoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named video_<current millis>.mp4, so successive recordings don't overwrite each other.
        mVideoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The camera must be unlocked before MediaRecorder.setCamera can take it; releaseRecorder
        // locks it again afterwards.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and bit
            // rate, then the output file, all before prepare and start; out of order it throws
            // IllegalStateException.
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncodingBitRate(mMediaQuality);
            // Marks the file to play rotated by 90 degrees, matching the preview rotation.
            mRecorder.setOrientationHint(90);
            mRecorder.setOutputFile(mVideoFile);
            if (surface != null) {
                mRecorder.setPreviewDisplay(surface);
            }
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Any setup failure releases the recorder and relocks the camera, and it is always
            // reported through AudioPermissionError.
            releaseRecorder();
            if (mErrorListener != null) {
                mErrorListener.AudioPermissionError();
            }
        }
    }

    /**
     * Ends the recording; a short one is thrown away.
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        // With no recording running there is nothing to stop, and the callback is not called.
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, as
            // after a very brief take; that case is then handled like a short recording.
            mRecorder.stop();
        } catch (RuntimeException e) {
            isShort = true;
        }
        releaseRecorder();
        // A short or failed take deletes the file and reports null for both values.
        if (isShort) {
            new File(mVideoFile).delete();
            callback.recordResult(null, null);
            return;
        }
        Bitmap firstFrame = null;
        // Reads the first frame of the saved file as its cover; a failure leaves the frame null,
        // but the url is still returned.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoFile);
            firstFrame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            firstFrame = null;
        } finally {
            // release is wrapped so that a failure there can't stop the callback below.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        callback.recordResult(mVideoFile, firstFrame);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset before release returns the recorder to its idle state, and nulling the field
            // lets a new recording start.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            if (mCamera != null) {
                try {
                    // Gives the camera back to this process after MediaRecorder used it; a failed
                    // lock is ignored so cleanup can finish.
                    mCamera.lock();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Focuses at the point of the preview (touch coordinates).
     */
    public void handleFocus(float x, float y, final FocusCallback callback) {
        // Focusing needs an open camera with a running preview; otherwise the callback is not
        // called.
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            // The callback fires whether focusing succeeded or not, and also when autoFocus
            // throws, so the caller hears back once focusing was attempted.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (callback != null) {
                        callback.focusSuccess();
                    }
                }
            });
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.focusSuccess();
            }
        }
    }
}
