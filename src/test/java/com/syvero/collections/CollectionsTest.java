/*
 * Exercises collections end to end on the stub backend. setUp signs in a fresh account for each
 * test and starts the image loader the lists use. collectChatText collects a chat text through the
 * message model, and the tests then open "my collections" from a chat or from the personal center.
 * Each list screen is built from the intent its caller started, waited on until the backend's rows
 * are bound, and laid out so its row views exist to click. first turns an Rx observable into a
 * blocking value for the router and message calls.
 */
package com.syvero.collections;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.Resolve;
import com.syvero.collections.view.MyNewCollectionsActivity;
import com.syvero.content.widget.body.text.BodyTextPanel;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.trends.TrendsContentTest;
import com.syvero.trends.router.CollectionModuleRouter;
import com.syvero.user.TestAccounts;
import com.syvero.user.setting.presenter.PersonalCenterPresenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Collections as the program reaches them: a trend collected from the trends screens, a chat
 * message collected and chosen back for the chat, and deleting from "my collections" of the
 * personal center.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // The mobile number is 139 followed by eight digits cut from a random UUID, so each test
        // signs in a new account and sees only its own collections.
        TestAccounts.signIn(TestAccounts.insert(StubBackend.bootstrapped(),
                "139" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 8), ""));
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void collectingATrendIsCachedAndCanBeUndone() throws Exception {
        String rssId = TrendsContentTest.publish("c_collect_author", "值得收藏的动态");
        CollectionModuleRouter router = new CollectionModuleRouter();
        // Collecting on the backend returns JSON that holds the collectId. The local cache then
        // records that id for the trend under type "3".
        String collectId = new JSONObject(first(router.addTrendCollections(rssId, "c_collect_me", null)))
                .getString("collectId");
        router.addCollectionToLocalCache(rssId, collectId, "3");
        // The cache answers the collectId while the trend is collected, and "" once it has been
        // removed.
        assertEquals(collectId, router.queryCollectionStatus(rssId, "3"));

        JSONObject removed = new JSONObject(first(router.deleteTrendCollections("", collectId)));
        // Status "1" answers a successful delete on the backend. The local cache is then cleared
        // in a separate step.
        assertEquals("1", removed.getString("status"));
        router.deleteCollectionFromLocalCache(rssId, "3");
        assertEquals("", router.queryCollectionStatus(rssId, "3"));
    }

    @Test
    public void chatChoosesACollectedMessageFromMyCollections() throws Exception {
        collectChatText("m_1", "{\"text\":\"收藏的一句话\"}");
        Activity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageModel.getInstance().openMyCollection(chat, "1,2,3,4", "c_me", "c_friend", 52, 1002, 0, 0);
        Intent started = Shadows.shadowOf(chat).getNextStartedActivity();
        MyNewCollectionsActivity list = Robolectric.buildActivity(MyNewCollectionsActivity.class, started).setup().get();
        RecyclerView rows = rows(list);
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        // When the list was opened from a chat, tapping a row chooses it: the list finishes with
        // RESULT_OK and puts the collection in the result.
        rows.getChildAt(0).performClick();

        ShadowActivity shadow = Shadows.shadowOf(list);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The bean's toString is JSON. objectType "1" is the type that collectChatText gave, and
        // content keeps the original body as a JSON string.
        JSONObject chosen = new JSONObject(shadow.getResultIntent().getSerializableExtra("collectionBean").toString());
        assertEquals("1", chosen.getString("objectType"));
        assertEquals("收藏的一句话", new JSONObject(chosen.getString("content")).getString("text"));
    }

    @Test
    public void longPressDeletesACollectionAfterConfirming() throws Exception {
        collectChatText("m_2", "{\"text\":\"要删除的\"}");
        Activity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PersonalCenterPresenter().openPersonalCollection(me);
        Intent intent = Shadows.shadowOf(me).getNextStartedActivity();
        MyNewCollectionsActivity list = Robolectric.buildActivity(MyNewCollectionsActivity.class, intent).setup().get();
        RecyclerView rows = rows(list);
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        // A long press only asks for confirmation; the dialog's positive button is what deletes.
        rows.getChildAt(0).performLongClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubBackend.await(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.new_my_collection_empty).getVisibility());

        // A new screen built from the same intent loads its rows again, so an empty list there
        // shows the delete reached the backend and not only the first screen's adapter.
        MyNewCollectionsActivity again = Robolectric.buildActivity(MyNewCollectionsActivity.class, intent).setup().get();
        StubBackend.await(() -> again.findViewById(R.id.new_my_collection_empty).getVisibility() == View.VISIBLE);
        assertFalse(rows(again).getAdapter() != null && rows(again).getAdapter().getItemCount() > 0);
    }

    @Test
    public void tappingAMailAddressWithNoMailAppKeepsTheListOpen() throws Exception {
        collectChatText("m_3", "{\"text\":\"写信到 li@example.com\"}");
        // With checkActivities on, Robolectric throws when an intent matches no activity, as
        // happens on a device without a mail app.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PersonalCenterPresenter().openPersonalCollection(me);
        MyNewCollectionsActivity list = Robolectric.buildActivity(MyNewCollectionsActivity.class,
                Shadows.shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(list);
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        TextView text = ((BodyTextPanel) rows.getChildAt(0).findViewById(R.id.collection_item_tv_text)).getContentView();
        Spanned shown = (Spanned) text.getText();
        // Clicks the first clickable span in the row's text. The list must stay open afterwards.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
        assertFalse(list.isFinishing());
    }

    /**
     * The chat's collect menu: the message is collected as the chat presenter sends it.
     */
    private static void collectChatText(String msgId, String body) throws Exception {
        AtomicReference<Observable<String>> result = new AtomicReference<>();
        // addCollection hands its observable to the Resolve, and result.get() is read right after
        // the call. The callback must therefore run before addCollection returns.
        MessageModel.getInstance().addCollection("", msgId, "1", body, "c_friend", null, "c_me",
                new Resolve<Observable<String>>() {
                    @Override
                    public void call(Observable<String> observable) {
                        result.set(observable);
                    }
                }, null);
        // A non-empty collectId shows the backend stored the item, so the list will have a row for
        // it.
        assertTrue(new JSONObject(first(result.get())).getString("collectId").length() > 0);
    }

    private static RecyclerView rows(Activity activity) {
        // The pull-to-refresh wrapper holds the RecyclerView that binds the rows.
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.my_collect_list_listview)).getRefreshableView();
    }

    private static void layout(RecyclerView rows) {
        // Exact specs of 1080 by 1920 give the list a real size, so it lays out its children and
        // getChildAt can find them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    private static <T> T first(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Each emission replaces the stored value. The wait ends on the first non-null value or on
        // an error, and an error is rethrown as an AssertionError carrying its cause.
        observable.subscribe(value::set, error::set);
        StubBackend.await(() -> value.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }
}
