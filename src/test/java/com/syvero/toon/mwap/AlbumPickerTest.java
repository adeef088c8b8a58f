/*
 * Exercises two album screens under Robolectric. TNBAlbumInfoActivity is given a bucket of three
 * image paths and a limit of 2, so the test can click every cell and read both the limit toast and
 * the result intent. TNBAlbumCatalogueActivity is destroyed while its background listing is held
 * in a paused executor, so the listing only completes after destroy.
 */
package com.syvero.toon.mwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.syvero.mwap.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.mwap.activity.natives.TNBAlbumCatalogueActivity;
import com.syvero.toon.mwap.activity.natives.TNBAlbumInfoActivity;
import com.syvero.toon.mwap.utils.natives.album.TNBImageBucket;
import com.syvero.toon.mwap.utils.natives.album.TNBImageItem;
import com.syvero.toon.mwap.view.TNBNavigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The album picker: pictures chosen up to the limit come back as "selectedList".
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() {
        TNBImageBucket bucket = new TNBImageBucket();
        for (int i = 0; i < 3; i++) {
            TNBImageItem item = new TNBImageItem();
            item.imagePath = "/sdcard/DCIM/p" + i + ".jpg";
            bucket.imageList.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TNBAlbumInfoActivity.class);
        // bucket and maxCount are the extras the screen reads; a limit of 2 against three images
        // makes the third click go over the limit.
        intent.putExtra("bucket", bucket);
        intent.putExtra("maxCount", 2);
        TNBAlbumInfoActivity activity = Robolectric.buildActivity(TNBAlbumInfoActivity.class, intent).setup().get();

        // The grid is the sibling at index 1 in the navigation bar's parent.
        GridView grid = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.navigation_id).getParent()).getChildAt(1);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < 3; i++) {
            // Each cell is built from the adapter because the grid is never laid out, and is
            // passed to performItemClick as the clicked view.
            View cell = adapter.getView(i, null, grid);
            grid.performItemClick(cell, i, i);
        }
        // The third click raises the limit toast.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());

        TNBNavigation navigation = (TNBNavigation) activity.findViewById(R.id.navigation_id);
        ((TextView) navigation.getChildAt(2)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> selected = shadowOf(activity).getResultIntent().getStringArrayListExtra("selectedList");
        assertEquals(2, selected.size());
        // Only p0 and p1 are returned; p2 was refused.
        assertTrue(selected.contains("/sdcard/DCIM/p0.jpg") && selected.contains("/sdcard/DCIM/p1.jpg"));
    }

    @Test
    public void leavingTheAlbumsWhileTheyLoadClosesTheScreen() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work goes to this paused executor, so none of it runs until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<TNBAlbumCatalogueActivity> albums =
                Robolectric.buildActivity(TNBAlbumCatalogueActivity.class).setup();
        // the user backs out before the albums are listed; the listing ends afterwards
        albums.pause().stop().destroy();
        // The listing completes after destroy; idling the main looper delivers its result to the
        // destroyed screen, and the test passes when nothing throws.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(albums.get().isDestroyed());
    }
}
