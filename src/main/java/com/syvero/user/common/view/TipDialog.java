/*
 * Modal dialog with an optional title, a message and two buttons. The constructor builds
 * everything through initDialog, which fills in the texts. It gives the message and both buttons
 * click handlers that first close the dialog through dismissDialog and then report to the optional
 * listener. Empty button strings keep whatever text the layout defines.
 */
package com.syvero.user.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import syvero.com.user.R;

public class TipDialog extends Dialog {
    /**
     * Kept for dismissDialog, which casts it to Activity, so the dialog must be created with an
     * Activity context or the first click throws ClassCastException.
     */
    private Context mContext;

    public TipDialog(@NonNull Context context,
                     @Nullable String title,
                     @Nullable SpannableString message,
                     @Nullable String leftBtn,
                     @Nullable String rightBtn,
                     TipDialogClickBtnListener listener) {
        super(context, R.style.dialog_normal);
        mContext = context;
        initDialog(title, message, leftBtn, rightBtn, listener);
    }

    private void initDialog(@Nullable String title,
                            @Nullable SpannableString message,
                            @Nullable String leftStr,
                            @Nullable String rightStr,
                            final TipDialogClickBtnListener listener) {
        setContentView(R.layout.tip_dialog_view);
        TextView tvTitle = (TextView) findViewById(R.id.tv_tip_dialog_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_tip_dialog_content);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_tip_dialog_confirm);
        TextView tvCancel = (TextView) findViewById(R.id.tv_tip_dialog_cancle);

        //设置样式
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvMessage.setText(message);

        // Tapping the message, not the title view, is what reports clickTitle.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click arrives on the UI thread, runOnUiThread runs the dismissal at
                // once, so the dialog is closed before the listener is told.
                dismissDialog();
                if (listener != null) {
                    listener.clickTitle();
                }
            }
        });
        // tvConfirm shows rightStr and reports clickRight. tvCancel shows leftStr and reports
        // clickLeft.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.clickRight();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.clickLeft();
                }
            }
        });
        // An empty or null label leaves the layout's default button text.
        if (!TextUtils.isEmpty(leftStr)) {
            tvCancel.setText(leftStr);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvConfirm.setText(rightStr);
        }
    }

    private void dismissDialog() {
        // If the activity is already finishing, nothing is dismissed, but the click handlers still
        // call the listener.
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against dismissing a dialog that is already closed, for example after
                    // two quick taps.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Each method is called after dismissDialog by the matching click handler. The listener may be
     * null, in which case clicks only close the dialog.
     */
    public interface TipDialogClickBtnListener {

        void clickTitle();

        void clickLeft();

        void clickRight();
    }
}
