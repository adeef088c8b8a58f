/*
 * Asks another module, through the router, for default emojis or for text with emoji images, each
 * request addressed by a fixed scheme, host and path. The async methods hand results to a Resolve
 * or only log failures. The sync variant reads the value directly and falls back to plain text
 * when nothing comes back. It then sizes every image span to a square. Parameters travel in a
 * string-keyed map.
 */
package com.syvero.content.router;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.toon.common.utils.ScreenUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceModuleRouter extends BaseModuleRouter {

    public static final String TAG = FaceModuleRouter.class.getSimpleName();

    /**
     * Together with host, addresses the provider for every call in this class.
     */
    public static final String scheme = "toon";
    public static final String host = "faceShopProvider";

    //加载默认的表情
    public void getDetaulstEmoji(Resolve<List<Emojicon>> resolve) {
        // The emoji list goes to resolve; failures are only logged here.
        AndroidRouter.open(scheme, host, "/getDefaultEmoji")
                .call(resolve, new Reject() {
                    @Override
                    public void call(Exception e) {
                        // String.valueOf logs "null" when the exception has no message.
                        Log.d(TAG, String.valueOf(e.getMessage()));
                    }
                });
    }

    //将配置好的字符转成表情
    public void getExpressionStringByString(String str, String regularExpression,
                                            List<Drawable> drawables, Drawable.Callback callback) {
        // Uses the same keys and path as the sync variant below.
        Map<String, Object> param = new HashMap<>();
        param.put("str", str);
        param.put("regularExpression", regularExpression);
        param.put("drawables", drawables);
        param.put("callback", callback);
        AndroidRouter.open(scheme, host, "/getExpressionStringByString", param)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        Log.d(TAG, String.valueOf(e.getMessage()));
                    }
                });

    }

    //将配置好的字符转成表情
    public static SpannableString getExpressionStringByStringSync(String str, String regularExpression,
                                                                  List<Drawable> drawables, Drawable.Callback callback) {
        // Uses 40dp, converted by ScreenUtil.dp2px, as the square emoji size for the overload
        // below.
        int emjoSize = ScreenUtil.dp2px(40.0f);
        return FaceModuleRouter.getExpressionStringByStringSync(str, regularExpression, drawables, callback, emjoSize);
    }

    //将配置好的字符转成表情
    public static SpannableString getExpressionStringByStringSync(String str, String regularExpression,
                                                                  List<Drawable> drawables, Drawable.Callback callback, final int emjoSize) {
        Map<String, Object> param = new HashMap<>();
        param.put("str", str);
        param.put("regularExpression", regularExpression);
        param.put("drawables", drawables);
        param.put("callback", callback);
        // Stays null if the router throws or returns nothing; the empty Reject ignores the
        // failures reported to it.
        SpannableString spannableString = null;
        try {
            // The cast expects the provider to return a SpannableString; any other type throws
            // ClassCastException, which the catch below absorbs.
            spannableString = (SpannableString) AndroidRouter.open(scheme, host, "/getExpressionStringByString", param)
                    .getValue(new Reject() {
                        @Override
                        public void call(Exception e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (spannableString == null) {
            // Falls back to the plain input text, so a failed lookup still yields text to display.
            spannableString = SpannableString.valueOf(str);
        } else {
            ImageSpan[] imageSpans = spannableString.getSpans(0, spannableString.length(), ImageSpan.class);
            if (imageSpans != null) {
                for (int i = 0; i < imageSpans.length; i++) {
                    // Each ImageSpan drawable gets bounds from 0,0 to emjoSize, so a size of 120
                    // draws every emoji as a 120 by 120 square.
                    imageSpans[i].getDrawable().setBounds(0, 0, emjoSize, emjoSize);
                }
            }
        }
        return spannableString;
    }
}
