/*
 * A bottom-anchored, full-width Dialog that lists strings with a cancel button. The constructors
 * only store the list, the item-click listener, the isScroll choice and an optional cancel
 * listener. show builds the dialog on its first call and reuses it after that. isScroll picks
 * which of two ListViews in the layout shows the items, and the other is hidden. Item clicks go
 * straight to the caller's listener. Cancel runs the cancel listener, if there is one, and then
 * dismisses.
 */
package com.syvero.collections.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syvero.collections.R;
import com.syvero.collections.adapter.ArrowAdapter;
import com.syvero.collections.listener.OnCancelClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表
 */
public class CollectionArrowView {


    private Context context;
    private List<String> listdata;
    private AdapterView.OnItemClickListener itemClick;
    private ListView mListView;
    private ArrowAdapter listAdapter;

    private Button btn;
    private Dialog dialog;
    private boolean isScroll = false;
    private OnCancelClickListener mCancelListener;

    public CollectionArrowView(Context context, List<String> list, AdapterView.OnItemClickListener itemClick,
                               boolean isScroll) {
        this.context = context;
        // A null list becomes an empty one, so the adapter always gets a list. A non-null list is
        // kept by reference, not copied.
        if (list == null) {
            this.listdata = new ArrayList<String>();
        } else {
            this.listdata = list;
        }
        this.itemClick = itemClick;
        this.isScroll = isScroll;
    }

    public CollectionArrowView(Context context, List<String> list, AdapterView.OnItemClickListener itemClick,
                               boolean isScroll, OnCancelClickListener cancelListener) {
        this(context, list, itemClick, isScroll);
        mCancelListener = cancelListener;
    }


    public void show() {
        // The dialog is built only once. Later calls just show it again, reusing the adapter built
        // from the list as it was on the first call.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.bottom_pop_menu);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = 0; // 新位置X坐标
            // lp.y is given the WRAP_CONTENT constant just set in lp.height, not a measured
            // height.
            lp.y = lp.height; // 新位置Y坐标
            window.setAttributes(lp);

            dialog.setContentView(R.layout.view_select_sort_list_popup_window);

            // Both ListViews exist in the layout, and only the one picked here gets the adapter
            // and the click listener.
            if (isScroll) {
                mListView = (ListView) dialog.findViewById(R.id.view_select_sort_list);
                mListView.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.view_select_sort_list_no_scroll).setVisibility(View.GONE);
            } else {
                mListView = (ListView) dialog.findViewById(R.id.view_select_sort_list_no_scroll);
                mListView.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.view_select_sort_list).setVisibility(View.GONE);
            }

            btn = (Button) dialog.findViewById(R.id.view_select_sort_cancel);
            listAdapter = new ArrowAdapter(context, listdata);
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(itemClick);
            // The button is wired only if the layout has it, and otherwise there is no cancel
            // path.
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cancel callback runs before dismiss, and the second constructor's
                        // listener is optional.
                        if (mCancelListener != null) {
                            mCancelListener.clickCancel();
                        }
                        dismiss();
                    }
                });
            }
        }
        dialog.show();
    }

    /**
     * 关闭此dialog
     */
    public void dismiss() {
        // Does nothing if show was never called or the dialog is already hidden.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
