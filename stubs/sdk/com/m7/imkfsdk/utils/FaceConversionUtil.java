// Stand-in for the 7moor customer-service SDK: its emoji table loader; the stand-in chat shows no emoji, so there is nothing to load.
package com.m7.imkfsdk.utils;

import android.content.Context;

public class FaceConversionUtil {

    private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

    public static FaceConversionUtil getInstace() {
        return INSTANCE;
    }

    public void getFileText(Context context) {
    }
}
