package com.syvero.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.search.model.Constant;
import com.syvero.search.view.activities.BbsResultActivity;
import com.syvero.search.view.activities.BbsSearchActivity;
import com.syvero.search.view.activities.GreatSearchActivity;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.trends.router.SearchModuleRouter;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The other ways into search: the voice window (trends' microphone) and a forum's post search
 * (searchProvider /openBbsSearchActivity), against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEntriesTest {

    private ToonServer mServer;

    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13800000022", "");
        TestAccounts.signIn(user);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), user.get("userId").getAsString());
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void voiceWindowSearchesTheSpokenWords() {
        BaseActivity tab = Robolectric.setupActivity(BaseActivity.class);
        new SearchModuleRouter().openSearchVoiceActivity(tab);
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View talk = window.getContentView().findViewById(R.id.startSpeechRl);

        touch(talk, MotionEvent.ACTION_DOWN);
        SpeechRecognizer.speak("hiking");
        touch(talk, MotionEvent.ACTION_UP);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(GreatSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hiking", intent.getStringExtra("searchKey"));
    }

    @Test
    public void forumPostSearchListsThatForumsPosts() throws Exception {
        post("r_51", "g_51", "Trail map for May");
        post("r_52", "g_52", "Trail in another forum");
        FragmentActivity forum = Robolectric.setupActivity(FragmentActivity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", forum);
        params.put("bbsFeedId", "g_51");
        AndroidRouter.open("toon", "searchProvider", "/openBbsSearchActivity", params).call();
        Intent intent = Shadows.shadowOf(forum).getNextStartedActivity();
        BbsSearchActivity search = Robolectric.buildActivity(BbsSearchActivity.class, intent).setup().get();

        EditText box = search.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView();
        box.setText("trail");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(BbsResultActivity.class.getName(), result.getComponent().getClassName());

        final BbsResultActivity page = Robolectric.buildActivity(BbsResultActivity.class, result).setup().visible().get();
        StubBackend.await(() -> posts(page) != null && posts(page).getAdapter().getItemCount() > 0);
        RecyclerView list = posts(page);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.thirdTitleTv)).getText().toString();
        assertTrue(shown, shown.contains("Trail map for May"));
    }

    private void post(String rssId, String forumFeedId, String title) {
        JsonObject trend = new JsonObject();
        trend.addProperty("rssId", rssId);
        trend.addProperty("channel", "1");
        trend.addProperty("groupFeedId", forumFeedId);
        trend.addProperty("contentTitle", title);
        trend.addProperty("authorId", "c_1");
        trend.addProperty("createTime", System.currentTimeMillis());
        mServer.store().insert("trends", trend);
    }

    /**
     * The list of the posts page, once the pager has made it.
     */
    private static RecyclerView posts(BbsResultActivity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return find(root);
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
