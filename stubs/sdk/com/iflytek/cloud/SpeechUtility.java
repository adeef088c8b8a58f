// Stand-in for the iFlytek speech SDK: its set-up call; there is no cloud engine to register with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    /** params is the SDK's "key=value,key=value" list (the app passes its appid). */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        // Ignores both arguments, where the SDK parses params.
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
