/*
 * Builds an ask dialog in code: a centred title above a row holding a cancel button and a confirm
 * button. The three-argument constructor lays everything out and wires the buttons. The
 * five-argument constructor calls it with cancel shown, then sets the title, shows or hides
 * confirm and sets cancelability. Each button first dismisses the dialog and then calls the
 * listener, which may be null. The setters change texts and colour and may run before or after
 * show.
 */
package com.syvero.toon.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 询问对话框：标题和一个或两个按钮（左边取消，右边确定）；点按钮关闭对话框并回调 listener
 */
public class DialogViewsTypeAsk {

    /**
     * 按钮回调
     */
    public interface DialogViews_ask {
        void doOk();

        void doCancel();
    }

    private final Dialog mDialog;
    private final TextView mTitle;
    private final Button mCancel;
    private final Button mConfirm;

    /**
     * @param hasConfirm 是否有确定按钮（否则只有取消按钮）
     * @param cancelable 返回键或点外面能否关闭
     */
    public DialogViewsTypeAsk(Context context, int title, boolean hasConfirm, boolean cancelable,
                              DialogViews_ask listener) {
        // Chains with hasCancel set to true, so this form always shows the cancel button and hides
        // only confirm when asked.
        this(context, listener, true);
        mTitle.setText(title);
        mConfirm.setVisibility(hasConfirm ? View.VISIBLE : View.GONE);
        // Runs after the chained constructor and so overrides its setCancelable(false).
        mDialog.setCancelable(cancelable);
    }

    /**
     * @param hasCancel 是否有取消按钮（否则只有确定按钮）；标题用 setTitleText 设
     */
    public DialogViewsTypeAsk(Context context, final DialogViews_ask listener, boolean hasCancel) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable by default, so only the buttons close the dialog unless the other
        // constructor changes this.
        mDialog.setCancelable(false);
        // 16 dp converted to pixels; at a density of 2.0 this is 32 px, used for the outer padding
        // and for the gap under the title.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(0, 0, 0, padding);
        root.addView(mTitle);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancel = new Button(context);
        mCancel.setText(android.R.string.cancel);
        mCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        mConfirm = new Button(context);
        mConfirm.setText(android.R.string.ok);
        // A zero width with a weight of 1 each makes the two buttons share the row equally; a
        // button set to GONE takes no space, so the other one fills the row.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        mDialog.setContentView(root);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog closes even if the listener throws.
                mDialog.dismiss();
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.doCancel();
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.doOk();
                }
            }
        });
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setCancel(String text) {
        mCancel.setText(text);
    }

    public void setConfirm(String text) {
        mConfirm.setText(text);
    }

    public void setCancelTextColor(int color) {
        mCancel.setTextColor(color);
    }

    public void show() {
        mDialog.show();
    }
}
