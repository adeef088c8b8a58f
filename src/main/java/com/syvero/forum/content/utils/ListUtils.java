/*
 * Sizes a ListView to fit at most a given number of rows, by measuring each row view that the
 * adapter builds.
 */
package com.syvero.forum.content.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * 让 ListView 的高度正好放下前 maxLine 行（不足时放下全部行）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxLine) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // maxLine caps how many rows are measured; for example, 10 rows with maxLine 3 measures
        // only rows 0 to 2.
        int count = Math.min(adapter.getCount(), maxLine);
        int height = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1, so three 40 px rows with a 1 px divider
        // give 122. With no rows, Math.max keeps the divider part at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, count - 1);
        listView.setLayoutParams(params);
    }
}
