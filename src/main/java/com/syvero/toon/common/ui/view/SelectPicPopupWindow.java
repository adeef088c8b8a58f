/*
 * Full-screen popup that offers take-photo, pick-from-album and cancel buttons over a translucent
 * backdrop. Both photo buttons dismiss the popup and then pass the click to the caller's listener,
 * which can tell them apart by the clicked view. Cancel only dismisses. A touch released above the
 * rl_popwindow_camerapic container also dismisses, and NBSEventTraceEngine enter and exit calls
 * bracket each click handler.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.view.R;

@NBSInstrumented
public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {

    private View btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;
    /**
     * May be null; it receives the clicked photo button after dismiss() has been called.
     */
    private View.OnClickListener mCallback;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_camerapic, null);
        this.mCallback = itemsOnClick;
        // 拍照按钮
        btn_take_photo = mMenuView.findViewById(R.id.btn_takepic);
        // 从相册中选择按钮
        btn_pick_photo = mMenuView.findViewById(R.id.btn_picalbum);
        // 取消按钮
        btn_cancel = mMenuView.findViewById(R.id.btn_cancelpic);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 销毁弹出框
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        // 设置SelectPicPopu颚Window的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopu颚Window弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopu颚Window弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopu颚Window弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopu颚Window弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        // 设置SelectPicPopu颚Window弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // ADJUST_RESIZE lets the window resize when a soft keyboard shows instead of being
        // covered.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Top of the sheet container in the root view's coordinates; a release above it
                // counts as a tap on the backdrop, e.g. top 900 and y 400 dismisses. Returning
                // true consumes every touch on the root.
                int height = mMenuView.findViewById(R.id.rl_popwindow_camerapic)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dismissing first means the callback runs after the popup has started closing, so it can
        // open the camera or album straight away.
        dismiss();
        if (mCallback != null)
            mCallback.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }

}
