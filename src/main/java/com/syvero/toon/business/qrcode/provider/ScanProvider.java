/*
 * Holds values shared across the QR code module; for now only the app name shown in share titles.
 */
package com.syvero.toon.business.qrcode.provider;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;

/**
 * The QR code module's shared values: the app's name as QR codes and shares show it.
 */
public class ScanProvider {

    /**
     * Computed once, when the class is first loaded. If the app context isn't set by then, it
     * stays empty unless reassigned.
     */
    public static String appName = AppContextUtils.getAppContext() == null ? ""
            : AppContextUtils.getAppContext().getString(R.string.app_name);
}
