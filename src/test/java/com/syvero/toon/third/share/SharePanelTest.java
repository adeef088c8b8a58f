/*
 * Opens the share panel from the share module's screen and checks what it offers. The panel's two
 * rows hold 2 and 3 channels, with no Weibo entry among the second row's items. Choosing the first
 * channel of the first row must start a system chooser wrapping a SEND intent.
 */
package com.syvero.toon.third.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.syvero.share.MainActivity;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.third.share.bean.ShareShowUIBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share panel opened by the shareProvider route from the share screen: its two rows without
 * Weibo, and a channel outside the app handing the content to the system's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    @Before
    public void setUp() {
        // The app context is set up before any screen is built, since the share code reaches it
        // through AppContextUtils.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void panelShowsTheChannelsButWeiboAndSharesOutside() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the screen's text view opens the panel; the panel is then taken as the latest
        // dialog shown.
        activity.findViewById(com.syvero.share.R.id.text).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        AdapterView<?> first = (AdapterView<?>) dialog.findViewById(R.id.share_view_list_first);
        AdapterView<?> second = (AdapterView<?>) dialog.findViewById(R.id.share_view_list_second);
        assertEquals(2, first.getAdapter().getCount());
        // Items of the second row are cast to ShareShowUIBean to read their share type.
        ListAdapter rest = (ListAdapter) second.getAdapter();
        assertEquals(3, rest.getCount());
        for (int i = 0; i < rest.getCount(); i++) {
            assertTrue(!"shareWeiBo".equals(((ShareShowUIBean) rest.getItem(i)).getShareType()));
        }

        // Calls the first row's click listener directly for position 0, with a null view and id 0,
        // rather than clicking a laid-out child.
        first.getOnItemClickListener().onItemClick(first, null, 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser's EXTRA_INTENT carries the SEND intent it offers to other apps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
