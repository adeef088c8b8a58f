package com.syvero.toongine.nativeapi.common.photoPick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.utils.event.bean.Key;

import org.json.JSONArray;

import java.io.File;
import java.util.HashMap;

import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

/**
 * media.chooseImage: opens the gallery (sourceType "camera" opens the camera, which writes the photo
 * to a new file in the app's camera folder) from the engine's screen; the screen hands the result
 * back to {@link #onResult}, which announces event 103 (Key.CHOOSE_PHOTO_TOON) with the picked
 * images' uris (or the photo's uri) as a JSON array.
 */
public class ChooseImageUtil {

    public static final int REQUEST_CHOOSE_IMAGE = 103;

    private static Uri cameraUri;

    public void handleChooseImage(ToongineActivity activity, HashMap<String, Object> params) {
        Intent intent;
        cameraUri = null;
        if ("camera".equals(String.valueOf(params.get("sourceType")))) {
            File dir = new File(CommonFilePathConfig.DIR_APP_CACHE_CAMERA);
            dir.mkdirs();
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider",
                    new File(dir, CameraUtils.getIntance().getCameraName() + ".jpg"));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Integer.valueOf(1).equals(params.get("count")) ? false : true);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
        } catch (Exception e) {
            GlobalEventBus.post(new GlobalBean(Key.CHOOSE_PHOTO_TOON, new Value(-1, "msg-failure", null)));
        }
    }

    /**
     * The picker's result: the uris it returned (the camera returns none: its photo's uri), or a
     * failure when cancelled.
     */
    public static void onResult(int resultCode, Intent data) {
        JSONArray uris = new JSONArray();
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.put(String.valueOf(data.getClipData().getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                uris.put(uri.toString());
            }
        }
        if (resultCode == Activity.RESULT_OK && uris.length() == 0 && cameraUri != null) {
            uris.put(cameraUri.toString());
        }
        if (uris.length() > 0) {
            GlobalEventBus.post(new GlobalBean(Key.CHOOSE_PHOTO_TOON, new Value(0, "msg-success", uris.toString())));
        } else {
            GlobalEventBus.post(new GlobalBean(Key.CHOOSE_PHOTO_TOON, new Value(-1, "msg-failure", null)));
        }
    }
}
