/*
 * Robolectric tests that drive the label screens end to end against the stub backend: reaching
 * labels from the contacts home, creating a label, adding a member to it, refusing a duplicate
 * name, and ticking and unticking friend groups. Each test signs in its own user through signIn,
 * which seeds the server and the app preferences and opens the user database that closeDatabase
 * shuts after the test. Outcomes are checked both through the app's /getTagRelation route (tagsOf)
 * and directly in the server's store.
 */
package com.syvero.markmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.contact.ContactMainTabTest;
import com.syvero.contact.view.ContactChoosePeopleActivity;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.markmanager.view.FriendGroupActivity;
import com.syvero.markmanager.view.LabelUpdateActivity;
import com.syvero.markmanager.view.MarkManageActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Labels (markManageProvider) from the contacts home's long press and the card operations'
 * routes, kept on the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    /**
     * The stub server shared by every test in the sandbox, so its rows can outlive a test; each
     * test therefore uses its own user id (u_tag1, u_tag2) and counts rows by that owner.
     */
    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
    }

    /**
     * Makes userId the signed-in user on both sides: a users row on the server and the same id and
     * token in app preferences, so requests carry credentials the server knows. For "u_tag1" the
     * token is "t-u_tag1" in both places. It also opens that user's encrypted database, which
     * closeDatabase must close after each test.
     */
    private void signIn(String userId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("token", "t-" + userId);
        mServer.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken("t-" + userId);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), userId);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Asks the label provider which tags link feedId to friendFeedId and returns their ids. For
     * example, after the friend-group test it yields ["72"]. The cast is unchecked because the
     * router hands back a plain Object.
     */
    @SuppressWarnings("unchecked")
    private static List<String> tagsOf(String feedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("friendFeedId", friendFeedId);
        return (List<String>) AndroidRouter.open("toon", "markManageProvider", "/getTagRelation", params).getValue();
    }

    /**
     * Presses the header's right button and waits until the screen finishes. A screen that refuses
     * to save never finishes, so this would time out after 30 s; the duplicate-name case presses
     * the button directly instead.
     */
    private static void save(BaseTitleActivity screen) throws Exception {
        screen.getHeader().getRightButton().performClick();
        StubBackend.await(screen::isFinishing);
    }

    @Test
    public void longPressOnFriendsLeadsToLabelsAndANewLabelIsSaved() throws Exception {
        signIn("u_tag1");
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ContactMainNewFragment fragment = new ContactMainNewFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when the next line
        // reads fragment.mView.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.mView.findViewById(R.id.rl_contact_main_friend_item).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_mark_manage_all).performClick();
        // This intent opens the label list; it is kept so the list can be rebuilt after saving and
        // show the stored label.
        Intent intent = shadowOf(home).getNextStartedActivity();
        MarkManageActivity labels = Robolectric.buildActivity(MarkManageActivity.class, intent).setup().get();

        // "new" picks the people first (the picker's label mode), which then opens the label
        labels.getHeader().getRightButton().performClick();
        Intent picker = shadowOf(labels).getNextStartedActivity();
        // The picker must be started with operateType 5 and enterType "addGroup".
        assertEquals(5, picker.getIntExtra("operateType", -1));
        assertEquals("addGroup", picker.getStringExtra("enterType"));
        ContactHeadBean ann = new ContactHeadBean();
        ann.setFeedId("c_ann");
        ann.setBelongWithFeedId("c_me");
        ann.setTitle("ann");
        // Calls /openMarkManageDetail with the selection the picker would hand back (one contact
        // c_ann under c_me, friendTagId "0" and an empty tagName), so the picker screen itself is
        // not driven here.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", labels);
        params.put("selectList", new ArrayList<>(Collections.singletonList(ann)));
        params.put("friendTagId", "0");
        params.put("tagName", "");
        AndroidRouter.open("toon", "markManageProvider", "/openMarkManageDetail", params).call();
        LabelUpdateActivity label = Robolectric.buildActivity(LabelUpdateActivity.class,
                shadowOf(labels).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) label.findViewById(R.id.lv_label_members)).getAdapter().getCount());
        ((EditText) label.findViewById(R.id.et_label_name)).setText("Team");
        save(label);

        // Saving stored one tag between c_me and c_ann, and a list rebuilt from the same intent
        // shows it as its single row.
        assertEquals(1, tagsOf("c_me", "c_ann").size());
        MarkManageActivity again = Robolectric.buildActivity(MarkManageActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.rv_mark_manage);
        assertEquals(1, rows.getAdapter().getItemCount());

        // the saved label -> add member: the picker offers the friends not on it, and the label keeps its own
        Map<String, Object> friends = new HashMap<>();
        // Registers c_ann and c_dex as friends of c_me, so the member picker has one friend who is
        // not yet on the label.
        friends.put("contactList", Arrays.asList(ContactMainTabTest.contact("c_me", "c_ann", "ann"),
                ContactMainTabTest.contact("c_me", "c_dex", "dex")));
        AndroidRouter.open("toon", "contactProvider", "/addOrUpdateFriend", friends).call();
        // Under Robolectric a RecyclerView has no child views until it is measured and laid out;
        // this gives it a size so getChildAt(0) exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        LabelUpdateActivity team = Robolectric.buildActivity(LabelUpdateActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        team.findViewById(R.id.tv_label_add_member).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(team).getNextStartedActivityForResult();
        ContactChoosePeopleActivity chooser = Robolectric.buildActivity(ContactChoosePeopleActivity.class, pick.intent).setup().get();
        RecyclerView people = ((ClassifyRecyclerView) chooser.findViewById(R.id.lv_contact_friend)).getListView();
        // The picker loads its list asynchronously; exactly one row means c_ann, already on the
        // label, was left out and only c_dex is offered.
        StubBackend.await(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1);
        people.measure(0, 0);
        people.layout(0, 0, 480, 800);
        people.getChildAt(0).performClick();
        chooser.getHeader().getRightButton().performClick();
        // The chooser and the label screen were built separately, so the chooser's result code and
        // data are handed back to the label screen by hand, as onActivityResult would receive
        // them.
        shadowOf(team).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(2, ((ListView) team.findViewById(R.id.lv_label_members)).getAdapter().getCount());
        save(team);
        assertEquals(1, tagsOf("c_me", "c_ann").size());
        // Each friend now carries exactly one tag, so adding c_dex did not give c_ann a second
        // one.
        assertEquals(1, tagsOf("c_me", "c_dex").size());

        // a second label of the same name is refused: the screen stays
        LabelUpdateActivity copy = Robolectric.buildActivity(LabelUpdateActivity.class,
                new Intent(label.getIntent())).setup().get();
        ((EditText) copy.findViewById(R.id.et_label_name)).setText("Team");
        // Clearing earlier toasts makes the wait below end only on a toast raised by this press.
        ShadowToast.reset();
        copy.getHeader().getRightButton().performClick();
        StubBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(!copy.isFinishing());
        // The refused copy created nothing: this user still owns a single tag on the server.
        assertEquals(1, mServer.store().find("friendTags", "ownerUserId", "u_tag1").size());
    }

    @Test
    public void friendGroupsTickAddAndUntickRemoves() throws Exception {
        signIn("u_tag2");
        // Seeds two tags, Family as "71" and Work as "72", owned by this user, with c_bob linked
        // to Family only.
        for (String name : new String[]{"Family", "Work"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("friendTagId", name.equals("Family") ? "71" : "72");
            tag.addProperty("ownerUserId", "u_tag2");
            tag.addProperty("tagName", name);
            mServer.store().insert("friendTags", tag);
        }
        JsonObject relation = new JsonObject();
        relation.addProperty("friendTagId", "71");
        relation.addProperty("feedId", "c_me");
        relation.addProperty("friendFeedId", "c_bob");
        mServer.store().insert("friendTagRelations", relation);
        final List<Object> synced = new ArrayList<>();
        // Pulls the server's tags into the app's local data before the screen is opened. Both the
        // value and any error go into synced, so the wait ends on either outcome.
        new com.syvero.markmanager.model.MarkManageModel().sync().subscribe(synced::add, synced::add);
        StubBackend.await(() -> !synced.isEmpty());

        Activity frame = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", frame);
        params.put("feedId", "c_me");
        params.put("friendFeedId", "c_bob");
        params.put("requestCode", 0);
        // The bare activity only launches the group screen; requestCode 0 is passed straight
        // through.
        AndroidRouter.open("toon", "markManageProvider", "/openFriendGroup", params).call();
        FriendGroupActivity groups = Robolectric.buildActivity(FriendGroupActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.lv_friend_group);
        // by name: Family (on it), Work
        assertTrue(list.isItemChecked(0));
        // Swaps the ticks: Family off, Work on. The saved relations must follow.
        list.setItemChecked(0, false);
        list.setItemChecked(1, true);
        save(groups);
        assertEquals(Collections.singletonList("72"), tagsOf("c_me", "c_bob"));
        // On the server, too, the relation moved from tag 71 to tag 72 rather than being added
        // beside it.
        assertEquals(1, mServer.store().find("friendTagRelations", "friendTagId", "72").size());
        assertEquals(0, mServer.store().find("friendTagRelations", "friendTagId", "71").size());
    }
}
