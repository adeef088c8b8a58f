/*
 * Resolves the events manifest URL from ToonConfigs. It picks one of two config keys depending on
 * whether WorkBenchSettingConfig.CHANNEL_DOMAIN is empty.
 */
package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.frame.config.WorkBenchSettingConfig;

public class CustomerUtils {

    /**
     * 获取当前活动URL
     */
    public String getEventUrl(){
        String defaultEventUrl="";
        defaultEventUrl= ToonConfigs.getInstance().getString("","");
        // An empty CHANNEL_DOMAIN reads "event_url"; any other value reads "event_url_p100". Each
        // lookup passes its own URL as the fallback default.
        defaultEventUrl = TextUtils.equals(WorkBenchSettingConfig.CHANNEL_DOMAIN,"")?
                ToonConfigs.getInstance().getString("event_url","https://activities.app.example/manifest.json?toongine=101")
                :ToonConfigs.getInstance().getString("event_url_p100","http://p100activities.app.example/manifest.json?toongine=101");
        return defaultEventUrl;
    }
}
