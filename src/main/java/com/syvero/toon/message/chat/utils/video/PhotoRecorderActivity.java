/*
 * Starts the camera app's video capture, relays whatever it returns as this activity's result,
 * then closes, so the caller gets the capture app's Intent data directly.
 */
package com.syvero.toon.message.chat.utils.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Records a short video with the phone's camera app and hands its result back unchanged.
 */
public class PhotoRecorderActivity extends Activity {
    private static final int RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limit is in seconds, so capture stops at 15 seconds.
        record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        // Without an app that handles the intent, the caller gets RESULT_CANCELED at once.
        if (record.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(record, RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
