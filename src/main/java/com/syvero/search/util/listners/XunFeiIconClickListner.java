/*
 * Starts voice input when a view is clicked. It first lets the callback prepare and hides the soft
 * keyboard. It then starts UiSpeechUtil and relays the recognized words and window dismissal back
 * to the same callback, with each relay guarded by a null check.
 */
package com.syvero.search.util.listners;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.view.views.UiSpeechUtil;
import com.solvotec.logger.log.ToonLog;

/**
 * 点击语音搜索图标监听
 */

@NBSInstrumented
public class XunFeiIconClickListner implements View.OnClickListener {
    private Context mContext;
    private ListnerUtils.OnVoiceResultListner onVoiceResultListner;

    public XunFeiIconClickListner(Context context, ListnerUtils.OnVoiceResultListner onVoiceResultListner) {
        mContext = context;
        this.onVoiceResultListner = onVoiceResultListner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (onVoiceResultListner != null) {
            onVoiceResultListner.doBeforeVoice();
        }
        // 设置软键盘模式为始终隐藏
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Each click creates a new UiSpeechUtil.
        UiSpeechUtil utilXunfei = new UiSpeechUtil(mContext);
        utilXunfei.startSpeech(new UiSpeechUtil.SpeechCallBackListner() {
            @Override
            public void getWords(String words) {
                if (onVoiceResultListner != null){
                    onVoiceResultListner.onGetVoice(words);
                }
                // The words are logged even when no callback is set.
                ToonLog.log_d("点击讯飞语音搜索===", "拿到关键字：" + "\n" + words);
            }

            @Override
            public void windowDismiss() {
                if (onVoiceResultListner != null){
                    onVoiceResultListner.onVoiceWindowDismiss();
                }
            }
        });
        // The exit is traced as soon as startSpeech returns, whether or not the callbacks have run
        // yet.
        NBSEventTraceEngine.onClickEventExit();
    }
}
