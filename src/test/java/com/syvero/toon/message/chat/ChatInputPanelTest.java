package com.syvero.toon.message.chat;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvotec.im.R;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatChooseFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chat input's panels: the photo panel opens the album, the "more" panel's "文件" item opens
 * the file chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputPanelTest {
    private ChatActivity mActivity;

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        mActivity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    @Test
    public void photoPanelOpensTheAlbum() {
        mActivity.findViewById(R.id.iv_chat_input_photo).performClick();
        mActivity.findViewById(R.id.tv_photo).performClick();

        Intent next = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void functionPanelFileItemOpensTheFileChooser() {
        mActivity.findViewById(R.id.iv_chat_input_more).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = findGrid(mActivity.findViewById(R.id.ll_chat_input_action));
        grid.performItemClick(null, 5, 5);

        Intent next = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatChooseFileActivity.class.getName(), next.getComponent().getClassName());
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
