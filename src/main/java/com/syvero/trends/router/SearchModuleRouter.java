package com.syvero.trends.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Routes to the search provider.
 */
public class SearchModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "searchProvider";

    /**
     * 动态搜索
     */
    public void openSearchActivity(Activity activity, String feedId, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        // The path /openSearchActivity_Trends is specific to this screen, and the log repeats it
        // exactly.
        AndroidRouter.open(scheme, host, "/openSearchActivity_Trends", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/openSearchActivity_Trends");
            }
        });
    }

    /**
     * 语音搜索
     */
    public void openSearchVoiceActivity(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The voice window always gets scene bigSearchTrendsHome, a null feedId and requestCode
        // -1; the keys are present even when their values are null.
        params.put("scene", "bigSearchTrendsHome");
        params.put("feedId", null);
        params.put("requestCode", -1);
        AndroidRouter.open(scheme, host, "/showXunFeiWindow", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/showXunFeiWindow");
            }
        });
    }
}
