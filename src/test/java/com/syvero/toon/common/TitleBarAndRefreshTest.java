/*
 * Checks two shared views inside a Robolectric activity. Header.Builder adds back, title,
 * right-button and right-item views to a given container, and each one runs its click listener.
 * PullToRefreshRecyclerView reports a downward drag on an empty list as pull-down refresh. After
 * the refresh is completed and pull loading is enabled, an upward drag is reported as pull-up.
 */
package com.syvero.toon.common;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The title bar the screens build and the pull-to-refresh lists they load from.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarAndRefreshTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // The set-up activity supplies the context for the views below and the window for the
        // list's content.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void headerPutsBackTitleAndOrderedItemsIntoTheContainer() {
        RelativeLayout container = new RelativeLayout(mActivity);
        final List<String> clicks = new ArrayList<>();
        Header header = new Header.Builder(mActivity, container)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("back");
                    }
                })
                .setTitle("设置")
                .setRightButton("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("right");
                    }
                })
                .addRightItem(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("card");
                    }
                }, 0, null, TitleBarIconView.Shape.RoundRect, true, false, true, false)
                .build();

        // build has already added the header's view to the given container.
        assertSame(container, header.getView().getParent());
        assertEquals("设置", header.getTitleView().getText().toString());
        header.getBackButton().performClick();
        header.getRightButton().performClick();
        header.getRightItemHolder(1).getView().performClick();
        // The order shows that each control runs its own listener.
        assertEquals("[back, right, card]", clicks.toString());
        // Only item 1 was added, so asking for id 2 gives null.
        assertNull(header.getRightItemHolder(2));

        header.setRightBtnEnable(false);
        assertEquals(false, header.getRightButton().isEnabled());
    }

    @Test
    public void pullingDownAnEmptyListAsksForARefresh() {
        PullToRefreshRecyclerView list = new PullToRefreshRecyclerView(mActivity);
        mActivity.setContentView(list);
        final List<String> calls = new ArrayList<>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.add("up");
            }
        });
        // The list's constructor has already given its RecyclerView a layout manager.
        assertNotNull(list.getRefreshableView().getLayoutManager());

        long t = SystemClock.uptimeMillis();
        // The drag starts at y 10 and moves down in 40-pixel steps to y 400. The list is empty and
        // so at its top, which makes the drag a pull-down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // Only the pull-down listener has run so far.
        assertEquals("[down]", calls.toString());

        // The first refresh is ended and pull loading is enabled before the upward drag.
        list.onPullDownRefreshComplete();
        list.setPullLoadEnabled(true);
        t = SystemClock.uptimeMillis();
        // The second drag runs from y 400 up to y 0 in 40-pixel steps. An empty list is also at
        // its end, so the drag counts as a pull-up.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 360; y >= 0; y -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 0, 0));
        assertEquals("[down, up]", calls.toString());
    }
}
