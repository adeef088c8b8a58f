/*
 * Reads two QR-code settings once at class load from the customization config, passing the
 * matching CommonConfig values as the defaults.
 */
package com.syvero.toon.business.qrcode.config;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.configs.CommonConfig;

public class ScanConfigs {
    public static final String GENERATE_CODE_URL = ToonConfigs.getInstance()
            .getString("generate_qrcode_url", CommonConfig.GENERATE_CODE_URL);

    public static final String PRE_QRCODE_CHATGROUP_MSG = ToonConfigs.getInstance()
            .getString("pre_qrcode_chat_group_msg", CommonConfig.PRE_QRCODE_CHATGROUP_MSG);
}
