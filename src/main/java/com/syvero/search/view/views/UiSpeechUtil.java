/*
 * Shows a bottom popup with a press-and-hold button that records speech through the recognizer SDK
 * and hands the recognized words to a caller's SpeechCallBackListner. getInstance builds one
 * shared instance. That build configures the recognizer, loads 19 microphone animation frames and
 * requests permissions. After that, each startSpeech call inflates a fresh layout and popup. Touch
 * events on the button start, stop or cancel listening. mRecoListener collects partial results
 * into mIatResults, animates the mic icon by volume, and on the final result passes the joined
 * text to the callback and closes the popup. Closing the popup stops and cancels the recognizer
 * and notifies the callback.
 */
package com.syvero.search.view.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.customconfigs.configs.CustomStyleConfigs;
import com.syvero.customization.ToonConfigs;
import com.syvero.customization.bean.TCShape;
import com.syvero.customization.bean.TCStateItem;
import com.syvero.search.R;
import com.syvero.search.databinding.LayoutSpeechBinding;
import com.syvero.search.util.CommonDialog;
import com.syvero.search.util.JsonParser;
import com.syvero.search.util.PopupWindowUtils;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.base.PermissionActivity;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * The context handed in must be both a PermissionActivity and an Activity. The constructor,
 * startSpeech, the popup helpers and the permission dialog cast mContext to those types, and any
 * other context fails with ClassCastException.
 */
@NBSInstrumented
public class UiSpeechUtil implements ActivityCompat.OnRequestPermissionsResultCallback {
    String tag = UiSpeechUtil.class.getSimpleName();

    //当前语音识别结果
    private String appendResult;
    //当前语音麦的图标资源
    private Drawable[] micImgs;
    //当前语音麦图标的下标
    private int index;
    //语音弹窗布局绑定
    LayoutSpeechBinding binding;
    //上下文对象
    Context mContext;
    //科大讯飞SpeechRecognizer 对象
    SpeechRecognizer mIat;
    //科大讯飞识别结果，按sn分段保存
    HashMap<String, String> mIatResults = new LinkedHashMap<>();
    //popwindow
    PopupWindow pw;
    //授权失败的弹窗
    CommonDialog commonDialog = new CommonDialog(true);
    //按钮按下颜色
    int pressColor = ToonConfigs.getInstance().getColor("25_0_button_color_press", R.color.speech_voice_press);
    //按钮常态颜色
    int normalColor = ToonConfigs.getInstance().getColor("25_0_button_color_normal", R.color.c3);


    //客户的回调接口
    public SpeechCallBackListner callBack;

    /**
     * startSpeech overwrites this field with its own argument, so a listener set here lasts only
     * until the next startSpeech call.
     */
    public void setSpeechCallBackListner(SpeechCallBackListner callBack) {
        this.callBack = callBack;
    }

    /**
     * Every init step reads mContext, so it is assigned first. getRxPermissions casts it to
     * PermissionActivity, so construction fails for any other context.
     */
    public UiSpeechUtil(Context mContext) {
        this.mContext = mContext;
        initXunfei();
        initDrawable();
        getRxPermissions();
    }

    /**
     * Styles the freshly inflated binding, so it must run after startSpeech assigns binding. The
     * shape field is declared lower in the class, but field initializers run before any method, so
     * it is non-null here.
     */
    private void changeUi() {
        //换肤适配
        binding.speechIcon.setImageDrawable(ToonConfigs.getInstance().getDrawable("m83", R.drawable.search_voice_p));
        SearchCustomUtil.setItemTextColorFont(binding.startSpeech,
                "25_0_text_color", R.color.c20,
                "25_0_text_font", 18,
                null, null, 0, null, 0,
                null, null, 0, null, 0
        );
        // The single shared shape is reconfigured for each state item below in turn. setSpeechRl
        // resets it before reusing it.
        shape.setCornersRadius("", 25f);
        // The pressed state takes the press colour and the enabled state the normal colour. The
        // disabled state (negated state_enabled) uses the press colour under the transparent skin
        // key; openAuthDeniedDialog shows this while it disables the button.
        binding.startSpeechRl.setBackground(
                ToonConfigs.getInstance().customStatesDrawable(
                        new TCStateItem(android.R.attr.state_pressed,
                                shape.setSolid(mContext.getResources().getColor(R.color.speech_voice_press),
                                        "25_0_button_color_press")
                                        .createDrawable()),
                        new TCStateItem(-1,
                                shape.setSolid(mContext.getResources().getColor(R.color.c3),
                                        "25_0_button_color_normal")
                                        .createDrawable()),
                        new TCStateItem(android.R.attr.state_enabled,
                                shape.setSolid(mContext.getResources().getColor(R.color.c3),
                                        "25_0_button_color_normal")
                                        .createDrawable()),
                        new TCStateItem(-android.R.attr.state_enabled,
                                shape.setSolid(mContext.getResources().getColor(R.color.speech_voice_press),
                                        "25_1_button_color_transparent")
                                        .createDrawable())));
        // Height comes from a skin key in dp, defaulting to 44 dp, and is converted to pixels
        // before being set.
        binding.startSpeechRl.getLayoutParams().height = (int) ToonConfigs.getInstance().getPxFromDp("25_0_button_high", 44);
        binding.startSpeechRl.setEnabled(true);
    }

    //权限请求
    private void getRxPermissions() {
        // Requested once, when the shared instance is built, not on each startSpeech call.
        // RECORD_AUDIO covers microphone capture.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_SETTINGS,
        };
        ((PermissionActivity) mContext).requestPermissions(permissions);
    }

    /**
     * 加载图片List
     */
    private void initDrawable() {
        // Nineteen frames, indexed 0 to 18. onVolumeChanged picks one by volume modulo the array
        // length, and onError falls back to frame 0.
        micImgs = new Drawable[] {
                ToonConfigs.getInstance().getDrawable("m81_0", R.drawable.a2_00000),
                ToonConfigs.getInstance().getDrawable("m81_1", R.drawable.a2_00001),
                ToonConfigs.getInstance().getDrawable("m81_2", R.drawable.a2_00002),
                ToonConfigs.getInstance().getDrawable("m81_3", R.drawable.a2_00003),
                ToonConfigs.getInstance().getDrawable("m81_4", R.drawable.a2_00004),
                ToonConfigs.getInstance().getDrawable("m81_5", R.drawable.a2_00005),
                ToonConfigs.getInstance().getDrawable("m81_6", R.drawable.a2_00006),
                ToonConfigs.getInstance().getDrawable("m81_7", R.drawable.a2_00007),
                ToonConfigs.getInstance().getDrawable("m81_8", R.drawable.a2_00008),
                ToonConfigs.getInstance().getDrawable("m81_9", R.drawable.a2_00009),
                ToonConfigs.getInstance().getDrawable("m81_10", R.drawable.a2_00010),
                ToonConfigs.getInstance().getDrawable("m81_11", R.drawable.a2_00011),
                ToonConfigs.getInstance().getDrawable("m81_12", R.drawable.a2_00012),
                ToonConfigs.getInstance().getDrawable("m81_13", R.drawable.a2_00013),
                ToonConfigs.getInstance().getDrawable("m81_14", R.drawable.a2_00014),
                ToonConfigs.getInstance().getDrawable("m81_15", R.drawable.a2_00015),
                ToonConfigs.getInstance().getDrawable("m81_16", R.drawable.a2_00016),
                ToonConfigs.getInstance().getDrawable("m81_17", R.drawable.a2_00017),
                ToonConfigs.getInstance().getDrawable("m81_18", R.drawable.a2_00018)
        };
    }

    private int getBackgroundRes4Xml(String keyName) {
        Object obj = CustomStyleConfigs.getInstance().getBackgroundRes(keyName);
        if (obj instanceof String) {
            return mContext.getResources().getIdentifier((String) obj, "xml", mContext.getPackageName());
        } else {
            int resId = (Integer) obj;
            return resId <= 0 ? 0 : resId;
        }
    }

    /**
     * 科大讯飞需要的配置
     */
    private void initXunfei() {
        // 将“YOUR_APP_ID”替换成申请的APPID，“=”与appid之间不要添加空字符或者转义符
        SpeechUtility.createUtility(mContext, SpeechConstant.APPID + "=YOUR_APP_ID");
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置口音
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    /**
     * Kept volatile and checked twice in getInstance, so a thread that reads a non-null value sees
     * a fully constructed instance.
     */
    private static volatile UiSpeechUtil util;

    /**
     * The instance is created on the first call, and every later call returns the same instance.
     */
    public static UiSpeechUtil getInstance(Context context) {
        if (util == null) {
            // Later calls with another context get the same instance, now bound to the latest
            // caller's context.
            synchronized (context) {
                if (util == null) {
                    // Built only on the very first call. Only that first context goes through
                    // recognizer setup, frame loading and the permission request; later callers
                    // skip all three.
                    util = new UiSpeechUtil(context);
                }
            }
        }
        util.mContext = context;
        return util;
    }

    /**
     * Each call inflates a new layout and popup and reassigns binding and pw. The touch handler,
     * recognizer listener and dismiss handler read those fields, so they act on the most recent
     * popup.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void startSpeech(SpeechCallBackListner callBack) {
        this.callBack = callBack;
        // A null parent with attachToRoot false leaves the root unattached, so it can be handed to
        // the popup below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_speech, null, false);
        changeUi();
        binding.startSpeechRl.setOnTouchListener(new View.OnTouchListener() {
            //按下时的纵坐标，供移动时计算滑动距离
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both values are reset for every event; the -1 for distance only shows up in the
                // log line for non-move actions.
                float moveY = 0;
                float distance = -1;
                switch (event.getAction()) {
                    // Lifting the finger stops listening. If the slide-up cancel hint is showing,
                    // the popup closes at once. Otherwise it stays open, and onResult closes it
                    // when a non-empty final result arrives.
                    case MotionEvent.ACTION_UP:
                        pressAndTalk();
                        if (binding.moveUpCancel.getVisibility() == View.VISIBLE) {
                            if (null != pw) {
                                pw.dismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Only these two actions record endTime. For example, startTime 1000 and
                        // endTime 1080 give 80, which is under 100, so the try-again text appears
                        // before the button resets.
                        endTime = System.currentTimeMillis();
                        long val = endTime - startTime;
                        if (val < 100) {
                            binding.stateTv.setText(mContext.getString(R.string.ui_speech_can_not_recognize_try_again));
                        }
                        pressAndTalk();
                        ToonLog.log_d("", "ACTION_UP、CANCEL:按下抬起间隔时间：" + val + ",当前动作：" + event.getAction());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Without a network the error text is shown and the button reset. start()
                        // is skipped, so startTime keeps its earlier value.
                        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                            binding.stateTv.setText(mContext.getString(R.string.ui_speech_net_error));
                            pressAndTalk();
                            break;
                        }
                        // Kept for the duration check in the cancel and outside branch.
                        startTime = System.currentTimeMillis();
                        binding.startSpeech.setText(mContext.getString(R.string.ui_speech_up_cancel));
                        binding.stateTv.setText(mContext.getString(R.string.ui_speech_recognizing));
                        setSpeechRl(true);
                        // start() does nothing if the recognizer is already listening.
                        start();
                        // downY is the baseline that every later ACTION_MOVE measures its distance
                        // from.
                        downY = event.getY();//相当于在父View上的坐标
                        ToonLog.log_d("", "ACTION_DOWN:" + downY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The network is checked again on every move, so losing it mid-gesture
                        // resets the button.
                        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                            binding.stateTv.setText(mContext.getString(R.string.ui_speech_net_error));
                            pressAndTalk();
                        } else {
                            moveY = event.getY();
                            ToonLog.log_d("", "移动距离：moveY" + moveY);
                            // A negative distance means the finger moved up. With downY 400, moveY
                            // 280 gives -120, past -100, so listening is cancelled and the cancel
                            // hint shown. moveY 440 gives 40, above 30, so the normal view returns
                            // and start() resumes with cleared results. Distances from -100 to 30
                            // leave the state as it is.
                            distance = moveY - downY;
                            if (distance < -100) {
                                binding.stateTv.setText(mContext.getString(R.string.ui_speech_loose_finger_to_cancel));
                                binding.moveUpCancel.setVisibility(View.VISIBLE);
                                binding.voiceImg.setVisibility(View.GONE);
                                mIat.cancel();

                            } else if (distance > 30) {
                                binding.stateTv.setText(mContext.getString(R.string.ui_speech_recognizing));
                                binding.moveUpCancel.setVisibility(View.GONE);
                                binding.voiceImg.setVisibility(View.VISIBLE);
                                start();
                            }
                        }
                        ToonLog.log_d("", "ACTION_MOVE:" + distance + ",moveY:" + moveY + ",downY:" + downY);
                        break;
                }

                //返回true以继续接收后续的触摸事件
                ToonLog.log_d("", "当前动作：" + event.getAction());
                return true;
            }
        });
        pw = PopupWindowUtils.showBottomDialog((Activity) mContext, binding.getRoot());
        binding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracing hooks bracket the click handling: enter before the dismiss, exit after
                // it.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                pw.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (pw != null) {
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs whatever closed the popup: the close icon, a cancelled slide-up on
                    // lift, or a final result. It stops and cancels the recognizer, restores full
                    // background alpha and then notifies the callback.
                    stop();
                    mIat.cancel();
                    PopupWindowUtils.backgroundAlpha((Activity) mContext, 1f);
                    if (callBack != null) {
                        callBack.windowDismiss();
                    }
                }
            });
        }
    }


    private void checkPermission() {
        boolean result = ((PermissionActivity) mContext).hasPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!result) {
            ToonLog.log_d("", "录音权限被拒绝:");
            openAuthDeniedDialog();
        }
    }

    /**
     * Returns the button to idle: it resets the label and background and calls stopListening.
     * Unlike onDismiss it does not cancel. It is used after a lift, an error, a missing network
     * and an empty final result.
     */
    private void pressAndTalk() {
        binding.startSpeech.setText(mContext.getString(R.string.ui_speech_press_tald));
        setSpeechRl(false);
        stop();
    }

    /**
     * down true paints the press colour, false the normal colour. The shared shape carries
     * settings from its last use, so it is reset first.
     */
    public void setSpeechRl(boolean down) {
        shape.reset();
        shape.setCornersRadius("", 25f);
        if (down) {
            binding.startSpeechRl.setBackground(shape.setSolid(mContext.getResources().getColor(R.color.speech_voice_press), "25_0_button_color_press").createDrawable());
        } else {
            binding.startSpeechRl.setBackground(shape.setSolid(mContext.getResources().getColor(R.color.c3), "25_0_button_color_normal").createDrawable());
        }

    }

    /**
     * 开始录音监听
     */
    private void start() {
        // Begins a session only when the recognizer is idle, clearing earlier segments and joined
        // text so old words are not carried into the new session. Calls made while already
        // listening, such as repeated slide-downs, change nothing.
        if (!mIat.isListening()) {
            mIatResults.clear();
            appendResult = null;
            mIat.startListening(mRecoListener);
        }
    }

    /**
     * 结束录音监听
     */
    private void stop() {
        mIat.stopListening();
    }


    /**
     * 录音权限被拒绝的弹窗
     */
    private void openAuthDeniedDialog() {
        // The button stays disabled until either dialog button or a dismissal of the dialog
        // re-enables it.
        binding.startSpeechRl.setEnabled(false);
        commonDialog.showDialog(mContext,
                8,
                mContext.getString(R.string.ui_speech_can_not_record),
                mContext.getString(R.string.ui_speech_open_rights),
                mContext.getString(R.string.ok),
                null,
                mContext.getResources().getColor(R.color.c1),
                new CommonDialog.OnDialogClickListner() {
                    @Override
                    public void leftBtnClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        binding.startSpeechRl.setEnabled(true);
                    }

                    @Override
                    public void rightBtnClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        binding.startSpeechRl.setEnabled(true);
                    }
                });
        commonDialog.setMyDismissListner(new CommonDialog.MyDismissListner() {
            @Override
            public void onMyDismiss() {
                binding.startSpeechRl.setEnabled(true);
            }
        });
    }

    /**
     * 科大讯飞语音识别监听回调
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {
        //听写结果回调，完整的识别内容是多次结果的累加；
        //isLast等于true 时会话结束。
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            ToonLog.log_d(tag, "onResult");
            String text = "";
            String result = results.getResultString();
            // parsedResult is only tested for emptiness here. appendResult parses the same JSON
            // again and stores the segment.
            String parsedResult = JsonParser.parseIatResult(result);
            ToonLog.log_d(tag, "解析结果" + parsedResult);
            if (!TextUtils.isEmpty(parsedResult)) {
                // Segments that parse to empty are skipped, so appendResult keeps the last
                // non-empty join.
                text = appendResult(result);
                appendResult = text;
            }
            if (isLast) {
                if (!TextUtils.isEmpty(appendResult)) {
                    //语音结果过长时截断展示
                    if (appendResult.length() > 36) {
                        // A 40-character result is cut to its first 35 characters, while a
                        // 36-character result is left whole.
                        appendResult = appendResult.substring(0, 35);
                    }
                    if (callBack != null) {
                        // The text is shown in stateTv only when a callback is registered.
                        callBack.getWords(appendResult);
                        binding.stateTv.setText(appendResult);
                    }
                    if (null != pw) {
                        // Dismissing runs onDismiss, so windowDismiss follows the getWords call
                        // above.
                        pw.dismiss();
                    }
                } else {
                    // An empty final result shows try-again and resets the button, and the popup
                    // stays open for another attempt.
                    binding.stateTv.setText(mContext.getString(R.string.ui_speech_can_not_recognize_try_again));
                    pressAndTalk();
                }

            }
            ToonLog.log_d("tag", "parsedResult:" + parsedResult + ",语音结果：" + appendResult);
        }

        /**
         * 会话发生错误回调接口
         */
        @Override
        public void onError(SpeechError error) {
            ToonLog.log_d("tag", " onError()语音识别错误描述error.getPlainDescription(true)==" + error.getPlainDescription(true)
                    + "，错误码：" + error.getErrorCode());
            // Code 10114 shows the network-error text. Code 20006 also opens the permission
            // dialog, which disables the button. Any other code only shows try-again. All three
            // branches reset the button through pressAndTalk.
            if (error.getErrorCode() == 10114) {
                binding.stateTv.setText(mContext.getString(R.string.ui_speech_net_error));
                pressAndTalk();
            } else if (error.getErrorCode() == 20006) {
                openAuthDeniedDialog();
                binding.stateTv.setText(mContext.getString(R.string.ui_speech_can_not_recognize_try_again));
                pressAndTalk();
            } else {
                binding.stateTv.setText(mContext.getString(R.string.ui_speech_can_not_recognize_try_again));
                pressAndTalk();
            }
            // The mic icon goes back to its first frame after any error.
            binding.voiceImg.setImageDrawable(micImgs[0]);
        }

        /**
         * 开始录音回调
         */
        @Override
        public void onBeginOfSpeech() {
            ToonLog.log_d("tag", " 开始录音 ");
        }

        /**
         * 音量变化回调，按音量切换麦克风图标
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // With 19 frames, volume 25 gives index 6 and volume 19 wraps to 0.
            index = volume % micImgs.length;
            ToonLog.log_d("tag", " 声音改变了,音量：" + volume + "--indext:");
            if (index >= micImgs.length) {
                index = 0;
            }
            binding.voiceImg.setImageDrawable(micImgs[index]);
        }

        /**
         * 结束录音回调
         */
        @Override
        public void onEndOfSpeech() {
            ToonLog.log_d("tag", " onEndOfSpeech()结束录音 ");
        }

        /**
         * 扩展用接口
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            ToonLog.log_d("tag", "onEvent()");
        }
    };

    /**
     * 按sn保存每段识别结果并拼接，讯飞每次返回的结果不包含之前的结果
     */
    private String appendResult(String json) {
        // The recognizer returns each segment without the earlier ones, so they are stored by sn
        // and joined again on every call.
        String text = JsonParser.parseIatResult(json);
        String sn = null;
        // 读取json结果中的sn字段
        try {
            // If parsing fails, sn stays null. LinkedHashMap accepts a null key, so such segments
            // still share a single entry.
            sn = NBSJSONObjectInstrumentation.init(json).optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // LinkedHashMap keeps segments in arrival order, and a repeated sn replaces its text in
        // place without moving it. For example, sn 1 "hello" then sn 2 " world" join to "hello
        // world".
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * One mutable shape shared by changeUi and setSpeechRl; each use reconfigures it.
     */
    TCShape shape = new TCShape();

    /**
     * startTime is set on ACTION_DOWN, and endTime only on ACTION_CANCEL or ACTION_OUTSIDE; a
     * plain ACTION_UP never updates it.
     */
    long startTime = 0;
    long endTime = 0;

    /**
     * 回调接口
     */
    public interface SpeechCallBackListner {
        /**
         * Receives the joined text, cut to 35 characters when longer than 36, just before the
         * popup is dismissed.
         */
        void getWords(String words);

        /**
         * Called from the popup's dismiss listener on every dismissal, including the one after
         * getWords.
         */
        void windowDismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
