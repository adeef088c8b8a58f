/*
 * Full-screen popup that hosts a caller-supplied view above a cancel button and a confirm button,
 * and shows itself as soon as it is constructed. The constructor inflates the frame and inserts
 * the view into the centre container. It then configures the window, shows it at the centre of
 * parentView's window, and wires rlOut and cancel to dismiss. Confirm does nothing until
 * setConfirmListener attaches a listener, which callers do after construction.
 */
package com.syvero.user.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.ui.view.BasePopWindow;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;

import syvero.com.user.R;

public class SelectPopWindow extends BasePopWindow {
    private boolean isLock;
    private PopupWindow pw;
    /**
     * Kept as a field so setConfirmListener can attach a listener after the constructor has shown
     * the popup.
     */
    private TextView confirm;

    @SuppressWarnings("deprecation")
    public SelectPopWindow(final Activity context, View parentView, View addView) {
        super(context);

        if (isLock) {
            return;
        }
        isLock = true;
        pw = this;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pwView = inflater.inflate(R.layout.activity_show_record_view, null);

        RelativeLayout rlOut = (RelativeLayout) pwView.findViewById(R.id.rl_main_app_subset_out);
        TextView cancle = (TextView) pwView.findViewById(R.id.show_recore_cancle);
        cancle.setTextColor(ThemeUtil.getThemeColor());

        confirm = (TextView) pwView.findViewById(R.id.show_recore_confirm);
        confirm.setTextColor(ThemeUtil.getThemeColor());

        LinearLayout llCenter = (LinearLayout) pwView.findViewById(R.id.ll_center);
        // addView throws IllegalStateException if the supplied view already has a parent, so each
        // popup needs a fresh view.
        llCenter.addView(addView);
        // The popup is full height, so a bottom margin equal to the navigation bar height keeps
        // the centre content above the bar. The cast requires llCenter's layout parent to be a
        // RelativeLayout.
        if (ScreenUtil.checkDeviceHasNavigationBar()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCenter.getLayoutParams();
            params.setMargins(0, 0, 0, ScreenUtil.getNavigationBarHeight(context));
            llCenter.setLayoutParams(params);
        }

        // 设置SelectPicPopupWindow的View
        pw.setContentView(pwView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        pw.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        pw.setHeight(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        pw.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.PopupAnimation);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // parentView only supplies the window the popup attaches to; because the popup matches the
        // parent size, CENTER with zero offsets fills that window.
        pw.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        darkenBackGround(0.4f);
        // Taps on rlOut, like taps on cancel, only dismiss; neither notifies the confirm listener.
        rlOut.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pw.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pw.dismiss();
            }

        });
        // Clears isLock whenever the popup closes, whether through cancel, rlOut or a dismiss made
        // by the confirm listener.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                isLock = false;
            }
        });

    }

    /**
     * Replaces any earlier confirm listener. confirm is null only if the constructor returned
     * before inflating the layout.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (confirm != null) {
            confirm.setOnClickListener(listener);
        }
    }
}
