/*
 * Static and instance helpers for the company admin screens: an extra key, layout inflation and
 * area-code conversion.
 */
package com.syvero.toon.business.companymanage.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

/**
 * What the company admin screens share: their content views and the area code as sent.
 */
public class CompanyManageUtil {

    /** the admin sent on between the admin screens */
    public static final String ADMIN_ENTITY = "orgAdminEntity";

    /**
     * Inflated with no parent, so the layout's root attributes that need a parent are not applied.
     */
    public static View getView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * @return the area code shown ("+86") as the server takes it ("0086")
     */
    public String disposeTeleCode(String code) {
        // A null or empty code falls back to the default "0086".
        if (TextUtils.isEmpty(code)) {
            return "0086";
        }
        String trimmed = code.trim();
        // Input is trimmed first; " +852 " becomes "00852", and a code without "+" is returned
        // trimmed.
        return trimmed.startsWith("+") ? "00" + trimmed.substring(1) : trimmed;
    }
}
