/*
 * Builds and shows an AlertDialog with an optional title, an optional message and up to two
 * buttons whose clicks go to one listener. The button handlers are attached after show() and
 * replace the builder's default handling, so a click does not close the dialog by itself. With a
 * listener, the listener must dismiss the dialog; without one, each button dismisses it directly.
 */
package com.syvero.search.util;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * 带标题、内容和一到两个按钮的提示框
 */
public class CommonDialog {

    private final boolean cancelable;
    /**
     * Read when the dialog closes, not when it is built, so setting it after showDialog still
     * takes effect.
     */
    private MyDismissListner myDismissListner;

    /**
     * @param cancelable 点外部或返回键能否关闭
     */
    public CommonDialog(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public interface OnDialogClickListner {
        void leftBtnClick(AlertDialog alertDialog);

        void rightBtnClick(AlertDialog alertDialog);
    }

    public interface MyDismissListner {
        void onMyDismiss();
    }

    public void setMyDismissListner(MyDismissListner myDismissListner) {
        this.myDismissListner = myDismissListner;
    }

    /**
     * @param padding    内容的边距（dp）
     * @param leftText   左键文字，为空时没有左键
     * @param rightText  右键文字，为空时没有右键
     * @param btnColor   按钮文字颜色
     */
    public AlertDialog showDialog(Context context, int padding, String title, String message, String leftText,
                                  String rightText, int btnColor, final OnDialogClickListner listner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);
        // One-element array so the click lambdas can reach the dialog, which is created later.
        // holder[0] is filled before show(), so it is set before any click can arrive.
        final AlertDialog[] holder = new AlertDialog[1];
        if (!TextUtils.isEmpty(leftText)) {
            // Built with a null handler only to create the button; its real click handler is set
            // after show().
            builder.setNegativeButton(leftText, null);
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, null);
        }
        AlertDialog dialog = builder.create();
        holder[0] = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs on every dismissal, whether from a button, the back key or a touch outside
                // when cancelable.
                if (myDismissListner != null) {
                    myDismissListner.onMyDismiss();
                }
            }
        });
        dialog.show();
        // getButton returns the button view only after the dialog is shown, so the colour and
        // handler must come after show(). A button with empty text was never added and is skipped
        // here too.
        if (!TextUtils.isEmpty(leftText)) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(btnColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listner != null) {
                    listner.leftBtnClick(holder[0]);
                } else {
                    holder[0].dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(btnColor);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listner != null) {
                    listner.rightBtnClick(holder[0]);
                } else {
                    holder[0].dismiss();
                }
            });
        }
        // The returned dialog is already showing.
        return dialog;
    }
}
