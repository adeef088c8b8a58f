// Stand-in for the iFlytek speech SDK: the parameter names the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String ASR_PTT = "asr_ptt";
}
