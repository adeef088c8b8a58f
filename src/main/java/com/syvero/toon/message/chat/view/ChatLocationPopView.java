/*
 * Builds, in code, a bottom-aligned action sheet for location sharing: a framed group holding a
 * send-location button and a common-location button split by a thin line, with a separate cancel
 * button beneath. Callers take the root from getContainerView. They must call setListener before
 * clicks do anything, because only setListener attaches the click handlers. Each click is mapped
 * by view id to one of three action codes, which the registered IChatLocationHandleListener
 * receives through onHandle.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.utils.ScreenUtil;
import com.solvotec.im.R;

@NBSInstrumented
    public class ChatLocationPopView implements View.OnClickListener{

        /**
         * Used only while building the views and reading colours and strings from resources.
         */
        private Context mContext;
        /**
         * Root returned by getContainerView; it also receives the touch listener passed to
         * setOnTouchListener.
         */
        private LinearLayout mLlContainer;
        private Button mBtnSendLocation;
        private Button mBtnCommonLocation;
        private Button mBtnCancel;

        /**
         * Action codes handed to onHandle: 1000 for the send button, 1001 for the common button
         * and 1002 for cancel.
         */
        private static final int SEND_LOCATION = 1000;
        private static final int COMMON_LOCATION = 1001;
        private static final int CANCEL = 1002;

        /**
         * Assigned in setListener together with the click handlers, so onClick only runs after
         * this has been assigned.
         */
        private IChatLocationHandleListener mHandleListener;

        /**
         * All views are built in the constructor, so getContainerView returns a complete sheet at
         * once.
         */
        public ChatLocationPopView(Context context) {
            mContext = context;
            initView();
        }

        /*
        得到主布局
         */
        public View getContainerView() {
            return mLlContainer;
        }

        /*
        设置监听并为各个按钮添加点击事件
         */
        public void setListener(IChatLocationHandleListener actionListener) {
            // Calling it again replaces the listener and attaches this object to all three buttons
            // once more.
            mHandleListener = actionListener;
            initListener();
        }

        /*
        对popView初始化，添加各个控件
         */
        private void initView() {

            // The root fills its parent and stacks its children vertically, with bottom gravity
            // pushing them down and 8dp of padding on every side.
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.BOTTOM;
            mLlContainer = new LinearLayout(mContext);
            mLlContainer.setLayoutParams(containerParams);
            mLlContainer.setGravity(Gravity.BOTTOM);
            mLlContainer.setOrientation(LinearLayout.VERTICAL);
            mLlContainer.setPadding(ScreenUtil.dp2px(8),ScreenUtil.dp2px(8),ScreenUtil.dp2px(8),ScreenUtil.dp2px(8));

            // Full width and content height; this one object is reused for the framed group and
            // for every button below.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            //整个 实时位置 布局
            LinearLayout llLocation = new LinearLayout(mContext);
            llLocation.setLayoutParams(buttonParams);
            llLocation.setOrientation(LinearLayout.VERTICAL);
            llLocation.setBackgroundResource(R.drawable.rect);

            //发送地址
            mBtnSendLocation = new Button(mContext);
            mBtnSendLocation.setLayoutParams(buttonParams);
            // onClick matches on the ids set here to choose the action code.
            mBtnSendLocation.setId(R.id.chat_location_pop_send_location);
            mBtnSendLocation.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            mBtnSendLocation.setText(mContext.getResources().getString(R.string.chat_location_pop_view_send_location));
            mBtnSendLocation.setTextColor(mContext.getResources().getColor(R.color.c22));
            mBtnSendLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            mBtnSendLocation.setGravity(Gravity.CENTER);
            llLocation.addView(mBtnSendLocation,0);

            // 两个按钮之间的横线
            LinearLayout.LayoutParams singleLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(0.3f));
            // A TextView 0.3dp high that serves only as the divider line between the two buttons.
            TextView tvLine = new TextView(mContext);
            tvLine.setLayoutParams(singleLineParams);
            tvLine.setBackgroundColor(mContext.getResources().getColor(R.color.color_777e8c));
            // Indices 0, 1 and 2 follow the order of adding: send button, divider, common button.
            llLocation.addView(tvLine,1);

            //普通地址
            mBtnCommonLocation = new Button(mContext);
            mBtnCommonLocation.setLayoutParams(buttonParams);
            mBtnCommonLocation.setId(R.id.chat_location_pop_common_location);
            mBtnCommonLocation.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            mBtnCommonLocation.setText(mContext.getResources().getString(R.string.chat_location_pop_view_common_location));
            mBtnCommonLocation.setTextColor(mContext.getResources().getColor(R.color.c22));
            mBtnCommonLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            mBtnCommonLocation.setGravity(Gravity.CENTER);
            llLocation.addView(mBtnCommonLocation,2);

            // The framed group goes first in the root, and the cancel button is added after it at
            // index 1.
            mLlContainer.addView(llLocation,0);

            // 取消
            buttonParams.setMargins(0, ScreenUtil.dp2px(8f), 0, 0);
            mBtnCancel= new Button(mContext);
            mBtnCancel.setLayoutParams(buttonParams);
            mBtnCancel.setId(R.id.chat_location_pop_cancel);
            // The cancel button gets its own framed background, separate from the group above it.
            mBtnCancel.setBackgroundResource(R.drawable.rect);
            mBtnCancel.setText(mContext.getResources().getString(R.string.cancel));
            mBtnCancel.setTextColor(mContext.getResources().getColor(R.color.c14));
            mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            mBtnCancel.setGravity(Gravity.CENTER);
            mLlContainer.addView(mBtnCancel,1);

        }

        /*
        为各个按钮设置点击监听
         */
        private void initListener() {
            mBtnSendLocation.setOnClickListener(this);
            mBtnCommonLocation.setOnClickListener(this);
            mBtnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // A click from a view whose id matches no branch produces no callback.
            if (view.getId() == R.id.chat_location_pop_send_location) {
                mHandleListener.onHandle(SEND_LOCATION);
            } else if (view.getId() == R.id.chat_location_pop_common_location) {
                mHandleListener.onHandle(COMMON_LOCATION);
            } else if (view.getId() == R.id.chat_location_pop_cancel) {
                mHandleListener.onHandle(CANCEL);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Forwards the listener to the root, which covers the whole sheet, including the empty
         * space above the buttons.
         */
        public void setOnTouchListener(View.OnTouchListener listener){
            mLlContainer.setOnTouchListener(listener);
        }

        /*
        "实时位置"的接口定义
         */
        interface IChatLocationHandleListener {
            /**
             * Package-private, so only code in this package can implement it; it receives the
             * action codes defined above.
             */
            void onHandle(int action);
        }
    }
