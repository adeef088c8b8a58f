package com.syvero.trends.config;

import com.syvero.customization.ToonConfigs;

/**
 * 动态模块的定制开关
 */
public class CustomizationConfig {

    /**
     * 动态页是否带"资讯"页 (配置项 trends_information_enable, 默认没有)
     */
    public static boolean compatibleInformationable = ToonConfigs.getInstance().getBoolean("trends_information_enable", false);
}
