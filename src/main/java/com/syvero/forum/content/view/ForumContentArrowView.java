/*
 * Shows a list of strings in a dialog pinned to the bottom of the screen and reports taps to the
 * caller. The dialog, its list view and its adapter are built on the first show() and reused on
 * every later call. The caller's item listener receives list taps, and the cancel button notifies
 * the optional cancel listener before closing the dialog. A non-zero maxLine caps the list height
 * whenever the item count is above it.
 */
package com.syvero.forum.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.forum.content.R;
import com.syvero.forum.content.adapter.ForumContentArrowAdapter;
import com.syvero.forum.content.listener.OnCancelClickListener;
import com.syvero.forum.content.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumContentArrowView {
    private Context mContext;
    /**
     * Null until the first show(); dismiss() checks for that.
     */
    private Dialog mDialog;
    private Button mBtn;
    private ListView mListView;
    private List<String> mListData;
    private ForumContentArrowAdapter mListAdapter;
    private AdapterView.OnItemClickListener itemClick;
    private OnCancelClickListener mCancelListener;
    private boolean isScroll;
    /**
     * Zero means the list height is never capped.
     */
    private int maxLine = 0;

    public ForumContentArrowView(Context context, List<String> listdata, AdapterView.OnItemClickListener itemClick, boolean isScroll) {
        super();
        mContext = context;
        // A null list is replaced by an empty one so the adapter always gets a list; a non-null
        // list is kept by reference, not copied.
        if (listdata == null) {
            mListData = new ArrayList<>();
        } else {
            mListData = listdata;
        }
        this.itemClick = itemClick;
        this.isScroll = isScroll;
    }

    /**
     * Chains to the four-argument constructor first, so the null-list handling also applies here;
     * cancelListener may be null.
     */
    public ForumContentArrowView(Context context, List<String> listdata, AdapterView.OnItemClickListener itemClick, boolean isScroll, OnCancelClickListener cancelListener, int maxLine) {
        this(context, listdata, itemClick, isScroll);
        mCancelListener = cancelListener;
        this.maxLine = maxLine;
    }

    public void show() {
        // Builds everything only once, so the list data and the scroll choice in effect at the
        // first show() stay fixed for later shows.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.bottom_pop_menu);
            mDialog.setCanceledOnTouchOutside(true);
            Window win = mDialog.getWindow();
            win.setGravity(Gravity.BOTTOM | Gravity.LEFT);//这里可以控制动画移动的方向
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//控制dialog宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//控制dialog高度
            lp.x = 0;//新位置X坐标
            lp.y = lp.height;//新位置Y坐标
            win.setAttributes(lp);
            mDialog.setContentView(R.layout.forum_content_view_select_sort_list_popup_window);

            // The layout holds two list views; the one not chosen is set to GONE so only the
            // chosen one takes space.
            if (isScroll){
                mListView = (ListView) mDialog.findViewById(R.id.view_select_sort_list);
                mListView.setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.view_select_sort_list_no_scroll).setVisibility(View.GONE);
            }else{
                mListView = (ListView) mDialog.findViewById(R.id.view_select_sort_list_no_scroll);//不滑动listview
                mListView.setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.view_select_sort_list).setVisibility(View.GONE);
            }

            mBtn = (Button) mDialog.findViewById(R.id.view_select_sort_cancel);
            mListAdapter = new ForumContentArrowAdapter(mContext, mListData);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(itemClick);
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit trace hooks bracket the handler body.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mCancelListener != null) {
                        mCancelListener.clickCancel();
                    }
                    ForumContentArrowView.this.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // Checked on every show, not only the first; for example, maxLine 5 with 8 items lets
        // ListUtils size the list from maxLine, while 4 items or maxLine 0 leave the height alone.
        if (maxLine != 0 && mListAdapter.getCount() > maxLine){
            ListUtils.setListViewHeightBasedOnChildren(mListView, maxLine);
        }
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show() or when the dialog is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
