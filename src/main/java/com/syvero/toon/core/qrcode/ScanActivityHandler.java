/*
 * Drives a decode loop between the camera, a private decoding thread and the main looper. The
 * constructor starts the thread and asks for the first preview frame, which reaches the decode
 * handler as a DECODE message. Each result comes back to this main-thread handler as DECODED,
 * which stops the loop, or DECODE_FAILED, which reports brightness and asks for another frame.
 * quitSynchronously ends both the loop and the thread.
 */
package com.syvero.toon.core.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.syvero.toon.core.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs a scanner's reading: asks the camera for one preview picture at a time, decodes it on
 * its own thread (QR codes unless other formats are given) and tells the scanner the text read
 * (then stops) or the picture's brightness (then asks for the next one).
 */
public class ScanActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int DECODE_FAILED = 3;

    private final QrcodeScanner mScanner;
    private final CameraManager mCameraManager;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Once false, handleMessage passes nothing more to the scanner and asks for no more frames.
     */
    private boolean mRunning = true;

    /**
     * @param decodeFormats the formats to read, or null for QR codes
     * @param characterSet  the codes' text encoding
     */
    public ScanActivityHandler(QrcodeScanner scanner, Collection<BarcodeFormat> decodeFormats, String characterSet,
                               CameraManager cameraManager) {
        super(Looper.getMainLooper());
        mScanner = scanner;
        mCameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null
                ? Collections.singletonList(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);
        mDecodeThread = new HandlerThread("qrcode-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // The camera's frame arrives with the bytes in obj and the width and height in
                // arg1 and arg2.
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        mCameraManager.requestPreviewFrame(mDecodeHandler, DECODE);
    }

    private void decode(byte[] data, int width, int height) {
        // The whole frame is the crop area, with no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            String text = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            obtainMessage(DECODED, text).sendToTarget();
        } catch (ReaderException e) {
            obtainMessage(DECODE_FAILED, brightness(data, width * height), 0).sendToTarget();
        } finally {
            // Resetting after every frame, read or not, clears the reader's state before the next
            // one.
            mReader.reset();
        }
    }

    /**
     * @return the mean of every 16th luminance byte, 0 to 255
     */
    static int brightness(byte[] data, int pixels) {
        long sum = 0;
        int count = 0;
        // Sampling every 16th byte of the first pixels bytes keeps the pass cheap; a 640×480 frame
        // gives 19200 samples. Masking with 0xff turns Java's signed byte into 0 to 255, so a byte
        // of -1 counts as 255.
        for (int i = 0; i < pixels && i < data.length; i += 16) {
            sum += data[i] & 0xff;
            count++;
        }
        // No samples, as with empty data, gives 0.
        return count == 0 ? 0 : (int) (sum / count);
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        if (message.what == DECODED) {
            // Set before handing over the result, so any result already queued is ignored and no
            // new frame is requested.
            mRunning = false;
            mScanner.handleDecode(new Result((String) message.obj));
        } else if (message.what == DECODE_FAILED) {
            mScanner.bitmapBright(message.arg1);
            mCameraManager.requestPreviewFrame(mDecodeHandler, DECODE);
        }
    }

    /**
     * Stops reading and waits for the decoding thread to end.
     */
    public void quitSynchronously() {
        mRunning = false;
        mCameraManager.stopPreview();
        // The preview stops before the thread quits, and join then waits at most 500 ms for a
        // decode in progress to finish.
        mDecodeThread.quit();
        try {
            mDecodeThread.join(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers up the stack still see it.
            Thread.currentThread().interrupt();
        }
        // Clears results the decoding thread posted before quitting, so none of them is delivered
        // later.
        removeMessages(DECODED);
        removeMessages(DECODE_FAILED);
    }
}
