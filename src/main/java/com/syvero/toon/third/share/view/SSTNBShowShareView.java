/*
 * Builds and shows a bottom-anchored share dialog whose channel items come from one or two bean
 * lists, with Weibo items removed. The constructor only reads the default display. builder()
 * inflates the layout, binds adapters and the shared click listener, and creates the Dialog.
 * builder() must run before setCancelable or setCanceledOnTouchOutside, which use the dialog
 * without a null check, while show, dismiss and isShowing tolerate a missing dialog.
 */
package com.syvero.toon.third.share.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.HorizontalListView;
import com.syvero.toon.third.share.adapter.ToonShareAdapter;
import com.syvero.toon.third.share.bean.ShareShowUIBean;

import java.util.ArrayList;
import java.util.List;

public class SSTNBShowShareView {

    private Dialog dialog;
    private Display display;

    /**
     * The display is kept so builder() can stretch the layout to the screen width.
     */
    public SSTNBShowShareView(Context context) {
        //获取窗口对象
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕宽、高用
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The same listener is attached to every list shown, so it receives clicks from both rows and
     * can tell them apart only through its AdapterView argument. Returns this for chaining.
     */
    @SuppressWarnings("deprecation")
    public SSTNBShowShareView builder(final Context context, List<ShareShowUIBean> list_first, List<ShareShowUIBean> list_, AdapterView.OnItemClickListener onClick) {
        // Null beans are kept and only Weibo items are dropped; the caller's list_ is emptied and
        // replaced by the copy.
        List<ShareShowUIBean> tempList = new ArrayList<>();
        for (ShareShowUIBean bean : list_) {
            if (bean == null || (!"shareWeiBo".equals(bean.getShareType()))) {
                tempList.add(bean);
            }
        }
        list_.clear();
        list_ = tempList;

        //获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_view, null);
        // With no first-row items the grid is used with the adapter flag false; otherwise the two
        // horizontal rows are shown with the flag true.
        if (list_first == null || list_first.isEmpty()) {
            //获取自定义Dialog布局中的控件
            GridView gv = (GridView) view.findViewById(R.id.share_view_gridview);
            gv.setVisibility(View.VISIBLE);
            //获取适配器，填充布局
            ToonShareAdapter toonShareAdapter = new ToonShareAdapter(context, list_, false);
            gv.setAdapter(toonShareAdapter);

            gv.setOnItemClickListener(onClick);
        } else {
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_share_list);
            ll.setVisibility(View.VISIBLE);
            HorizontalListView hlv_first = (HorizontalListView) view.findViewById(R.id.share_view_list_first);
            HorizontalListView hlv_second = (HorizontalListView) view.findViewById(R.id.share_view_list_second);

            // The second row gets no adapter or listener when nothing remains after the Weibo
            // filter.
            if (!list_.isEmpty()) {
                hlv_second.setAdapter(new ToonShareAdapter(context, list_, true));

                hlv_second.setOnItemClickListener(onClick);
            }

            hlv_first.setAdapter(new ToonShareAdapter(context, list_first, true));

            hlv_first.setOnItemClickListener(onClick);
        }

        //获取自定义Dialog布局中的控件
        Button cancel = (Button) view.findViewById(R.id.share_view_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss call is bracketed by the trace engine's enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);

                dismiss();

                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.transparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);

        return this;
    }

    public SSTNBShowShareView setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SSTNBShowShareView setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else
            return false;
    }

}
