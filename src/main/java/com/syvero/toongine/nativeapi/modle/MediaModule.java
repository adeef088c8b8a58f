/*
 * Serves the web bridge's "media" calls. chooseImage starts the image picker through
 * ChooseImageUtil and registers a CHOOSE_PHOTO_TOON handler. onChooseImageResult turns that event
 * into a success or failure reply on the UI thread. previewImage builds the start index, image
 * list and image type from the params, opens PreviewImgActivity and replies success right away.
 */
package com.syvero.toongine.nativeapi.modle;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.common.photoPick.ChooseImageUtil;
import com.syvero.toongine.nativeapi.common.previewImage.PreviewImgActivity;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.event.bean.Key;
import syvero.com.app.appManager.utils.ApiUtils;
import syvero.com.app.appManager.utils.FileHelper;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.ICallback;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

@JSMoudle(name = "media")
public class MediaModule extends TNModule {

    private static final String TAG = MediaModule.class.getSimpleName();
    /**
     * Start index used by previewImage when the params have no "current" entry.
     */
    private static final int DEFAULT_CURRENT = 1;
    /**
     * Image type passed to the preview when the params have no "imageType" entry.
     */
    private static final int DEFAULT_IMAGETYPE = 0;

    /**
     * 获取图片(照相机/相册)
     *
     * @param activity
     * @param params
     * @param function
     */
    @JSMethod(alias = "chooseImage")
    public void chooseImage(ToongineActivity activity, String params, final ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            HashMap<String, Object> enterParams;
            // Null or empty params fall back to an empty map, so the picker is started without
            // options.
            if (params != null && !params.isEmpty()) {
                enterParams = FileHelper.toHashMap(params);
            } else {
                enterParams = new HashMap<>();
            }
            ChooseImageUtil chooseImageUtil = new ChooseImageUtil();
            chooseImageUtil.handleChooseImage(activity, enterParams);
            // The handler is registered after the picker has been started. Each event goes to
            // onChooseImageResult together with this call's activity and callback.
            GlobalEventBus.register(this, Key.CHOOSE_PHOTO_TOON, (ICallback<GlobalBean>) globalBean -> onChooseImageResult(activity, function, globalBean));
        }
    }

    /**
     * Posts to the UI thread, so the callback runs there whatever thread delivered the event. A
     * value code of 0 sends the event data as a string; any other code sends the -1 failure reply.
     */
    static void onChooseImageResult(final ToongineActivity activity, final ICallBackFunction function, final GlobalBean globalBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Value value = globalBean.getValue();
                int code = value.getCode();
                if (code == 0) {
                    String responseData = String.valueOf(value.getData());
                    function.onCallBack(new CallbackObj(0, "msg-default-success", responseData));
                } else {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            }
        });
    }

    /**
     * 预览图片
     *
     * @param activity
     * @param params
     * @param function
     */
    @JSMethod(alias = "previewImage")
    public void previewImage(ToongineActivity activity, String params, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            // The casts below expect "current" and "imageType" to be Integer values and "images"
            // to be a JSONArray in this map.
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
            int current;
            if (enterParams.containsKey("current")) {
                current = (int) enterParams.get("current");
            } else {
                current = DEFAULT_CURRENT;
            }
            ArrayList<String> list = new ArrayList<>();
            // A missing "images" key makes jsonArray null, and the list is then left empty.
            JSONArray jsonArray = (JSONArray) enterParams.get("images");
            try {
                int jsonLength = jsonArray == null ? 0 : jsonArray.length();
                // Each entry becomes a string through String.valueOf, so ["a.jpg", 5] gives
                // "a.jpg" and "5". If get throws, the entries added so far are kept.
                for (int i = 0; i < jsonLength; i++) {
                    list.add(String.valueOf(jsonArray.get(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int imageType;
            if (enterParams.containsKey("imageType")) {
                imageType = (int) enterParams.get("imageType");
            } else {
                imageType = DEFAULT_IMAGETYPE;
            }

            // The start index, the list built above and the image type all go into the intent for
            // PreviewImgActivity.
            activity.startActivity(PreviewImgActivity.getIntent(activity, current, list, imageType));
            // Success is reported as soon as the preview screen is started, not when it closes.
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }
}
