/*
 * Groups the callback interfaces the search screen's widgets use to report clicks, typed searches
 * and voice input to their host; none holds state.
 */
package com.syvero.search.util;

/**
 * 搜索页面上各按钮与输入的回调
 */
public class ListnerUtils {

    /**
     * 键盘上点了“搜索”
     */
    public interface OnSearchListener {
        /**
         * When sent by GreatSearchEditorActionListener, keyword is the field's raw text, untrimmed
         * and possibly empty.
         */
        void onSearch(String keyword);
    }

    /**
     * 标题栏返回键
     */
    public interface BackIvClickListner {
        void onBackIvClick();
    }

    /**
     * 标题栏“取消”
     */
    public interface CancelBtnClickListner {
        void onCancleBtnClick();
    }

    /**
     * 输入框的清空键
     */
    public interface ClearWordBtnClickListner {
        void onClearWordBtnClick();
    }

    /**
     * 语音输入：开始前、拿到文字、语音窗关闭
     */
    public interface OnVoiceResultListner {
        void doBeforeVoice();

        void onGetVoice(String str);

        void onVoiceWindowDismiss();
    }
}
