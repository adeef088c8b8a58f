/*
 * Exercises card flows against a stub backend under Robolectric. setUp opens the plain and
 * encrypted databases for "u1", bootstraps the backend, sets up the image loader once and signs in
 * u1. The helpers first and sync turn an Rx observable, or a router call with callbacks, into a
 * blocking value: they store the item or the error in an AtomicReference and wait until it is
 * non-null, so tests can read results in order. signIn switches the current user by writing the id
 * and token to SharedPreferencesUtil, which lets a test act as another user part way through.
 * createCard goes through CardModel to the service, while route reads local providers directly
 * through getValue.
 */
package com.syvero.toon.business;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.syvero.card.R;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateCustomFieldResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCustomFieldInput;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.view.CardPersonInfoActivity;
import com.syvero.toon.business.basicmodule.card.view.SettingImageActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Cards: made on the card service by the signed-in user, kept as mine and seen through the
 * card routes; the service's rules on whose card may change.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Stub backend; tests insert users and cards into its store and read cards back from it to
     * check what the service wrote.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // Both databases are opened under "u1" for every test, including tests that later sign in
        // other users.
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // init runs only when the shared ImageLoader reports it is not yet set up.
        if (!ImageLoader.getInstance().isInited()) {
            ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        signIn("u1", "t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * Creates the backend user only when missing, so signing in again as "u1" keeps its first
     * record; the preferences always get the given id and token.
     */
    private void signIn(String userId, String token) {
        if (server.store().get("users", "userId", userId) == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", userId);
            user.addProperty("token", token);
            server.store().insert("users", user);
        }
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken(token);
    }

    /**
     * @return the observable's item, or its error
     */
    private static Object first(Observable<?> observable) throws Exception {
        // AtomicReference lets onNext or onError write the result on whatever thread delivers it,
        // while the waiting check reads it.
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onNext(Object o) {
                // A null item is replaced by a fresh Object so that null keeps meaning "nothing
                // yet" and the wait ends; callers that ignore the value only need delivery. An
                // observable that completes without an item leaves the reference null, so the
                // condition stays false.
                result.set(o == null ? new Object() : o);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        // An error comes back as the value itself; callers cast it to RxError to read errorCode.
        return result.get();
    }

    /**
     * Fills a minimal form (sex "0", createStatus 1) and returns the feedId the service assigns;
     * the card is not yet in the local tables.
     */
    private static String createCard(String title) throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(title);
        form.setSubtitle("hello");
        form.setSex("0");
        form.setCreateStatus(1);
        return ((TNPCardCreateResult) first(new CardModel().createCard(form))).getFeedId();
    }

    /**
     * getValue returns the route's result directly, with no callbacks; callers cast it to the type
     * they expect.
     */
    private static Object route(String host, String path, Map<String, Object> params) {
        return AndroidRouter.open("toon", host, path, params).getValue();
    }

    /**
     * The same waiting pattern as first, driven by the route's Resolve and Reject callbacks; a
     * null result becomes an Object and a failure is stored as the Exception.
     */
    private static Object sync(String path) throws Exception {
        final AtomicReference<Object> done = new AtomicReference<>();
        AndroidRouter.open("toon", "cardProvider", path).call(new Resolve() {
            @Override
            public void call(Object result) {
                done.set(result == null ? new Object() : result);
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                done.set(e);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() != null;
            }
        });
        return done.get();
    }

    @Test
    public void signInSyncFindsMyCardsOrOpensCardCreation() throws Exception {
        // A nanoTime-based id gives a user with no cards on the backend.
        String userId = "u" + System.nanoTime();
        signIn(userId, "t3");
        // For a new user the sync resolves with a List, here one with no cards.
        assertTrue(sync("/incrementUpdateCardFeeds") instanceof List);
        Map<String, Object> params = new HashMap<>();
        params.put("types", new String[]{"0"});
        assertFalse((Boolean) route("feedCardProvider", "/isCardExistByTypes", params));

        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        params.clear();
        params.put("activity", login);
        params.put("enterType", "0");
        // With no card, enterType "0" makes the route start OpenCardAssist.CREATE_CARD and pass
        // the type on as enter_type.
        AndroidRouter.open("toon", "cardProvider", "/openCreateCard", params).call();
        Intent creation = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(OpenCardAssist.CREATE_CARD, creation.getComponent().getClassName());
        assertEquals("0", creation.getStringExtra("enter_type"));

        String feedId = createCard("Li Lei");
        // The card made on the service reaches the local tables only through this sync.
        sync("/incrementUpdateCardFeeds");
        params.clear();
        params.put("type", "0");
        List<?> mine = (List<?>) route("feedCardProvider", "/getMyCardsByType", params);
        assertEquals(1, mine.size());
        assertEquals(feedId, ((TNPFeed) mine.get(0)).getFeedId());
        assertEquals("Li Lei", ((TNPFeed) mine.get(0)).getTitle());

        // Switching to another fresh user and syncing again must leave no type-"0" cards listed.
        signIn("u" + System.nanoTime(), "t4");
        sync("/incrementUpdateCardFeeds");
        params.put("type", "0");
        assertTrue(((List<?>) route("feedCardProvider", "/getMyCardsByType", params)).isEmpty());
    }

    @Test
    public void myStaffCardComesFromTheCompanyAndSyncs() throws Exception {
        String userId = "u" + System.nanoTime();
        signIn(userId, "t5");
        // A staff card is inserted straight into the backend's "cards" collection with type "1"
        // and an empty customFieldList.
        JsonObject staff = new JsonObject();
        staff.addProperty("feedId", "s_9001");
        staff.addProperty("userId", userId);
        staff.addProperty("type", "1");
        staff.addProperty("cardNumber", "9001");
        staff.addProperty("title", "Wang Wu");
        staff.addProperty("subtitle", "研发部");
        staff.addProperty("avatarId", "");
        staff.addProperty("useStatus", "1");
        staff.add("customFieldList", new com.google.gson.JsonArray());
        server.store().insert("cards", staff);

        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "s_9001");
        // This route returns an Observable, which first waits on.
        StaffCardEntity entity = (StaffCardEntity) first(
                (Observable<?>) route("companyProvider", "/getListStaffCard", params));
        assertEquals("Wang Wu", entity.getName());
        assertEquals("研发部", entity.getDepartment());
        params.put("feedId", "c_none");
        // A feedId with no card on the backend yields an RxError.
        assertTrue(first((Observable<?>) route("companyProvider", "/getListStaffCard", params)) instanceof RxError);

        // The staff sync stores the card locally, which is why type "1" then lists it.
        sync("/incrementUpdateStaffFeeds");
        params.clear();
        params.put("type", "1");
        List<?> mine = (List<?>) route("feedCardProvider", "/getMyCardsByType", params);
        assertEquals(1, mine.size());
        assertEquals("s_9001", ((TNPFeed) mine.get(0)).getFeedId());
    }

    @Test
    public void pickedAvatarIsUploadedAndWrittenToTheCard() throws Exception {
        // bean type 0 with update set targets the card's own avatar.
        final String feedId = createCard("Zhou Qi");
        SettingImageBean bean = new SettingImageBean();
        bean.setType(0);
        bean.setFeedId(feedId);
        bean.setCardFeedId(feedId);
        bean.setUpdate(true);
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", workbench);
        params.put("bean", bean);
        params.put("requestCode", 9992);
        AndroidRouter.open("toon", "cardProvider", "/openSettingImage", params).call();
        Intent open = Shadows.shadowOf(workbench).getNextStartedActivity();

        // The screen's avatarUrl must equal the avatarId now on the backend card, which shows the
        // upload result was written to the card.
        Intent result = pickFromGallery(Robolectric.buildActivity(SettingImageActivity.class, open).setup().get());
        assertEquals(server.store().get("cards", "feedId", feedId).get("avatarId").getAsString(),
                result.getStringExtra("avatarUrl"));
    }

    /**
     * On the picture screen, picks a photo from the gallery (handed back as the gallery does, which
     * asks the phone for a single photo) and waits for the screen's result.
     *
     * @return the screen's result
     */
    public static Intent pickFromGallery(final SettingImageActivity screen) throws Exception {
        screen.findViewById(R.id.tv_setting_image_of_gallery).performClick();
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(GalleryActivity.class, gallery.intent).setup().get();
        // The default of true means a missing EXTRA_ALLOW_MULTIPLE would also fail this check.
        assertFalse(Shadows.shadowOf(picker).getNextStartedActivityForResult().intent
                .getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        File photo = File.createTempFile("avatar", ".jpg");
        // Four bytes are enough: the file only has to exist for the upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        Intent picked = new Intent();
        picked.putExtra("PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath())));
        // The result is paired with the intent the screen started for result, so it reaches that
        // request.
        Shadows.shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(screen).getResultCode() == Activity.RESULT_OK;
            }
        });
        return Shadows.shadowOf(screen).getResultIntent();
    }

    @Test
    public void previewShowsTheCardFromTheService() throws Exception {
        final String feedId = createCard("Lin Tao");
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        AndroidRouter.open("toon", "cardProvider", "/openCardPreviewActivity", params).call();
        // The preview route starts its screen from the application context, so the intent is read
        // from the application's shadow.
        Intent preview = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(feedId, preview.getStringExtra("feedId"));

        final CardPersonInfoActivity screen = Robolectric.buildActivity(CardPersonInfoActivity.class, preview)
                .setup().get();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lin Tao".equals(((TextView) screen.findViewById(R.id.tv_card_person_name)).getText().toString());
            }
        });
        // The card number is the feedId without its two-char "c_" prefix, e.g. "c_123" gives
        // "123"; the number view only has to end with it.
        String cardNo = feedId.substring(2);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.tv_card_person_no)).getText().toString().endsWith(cardNo);
            }
        });
    }

    @Test
    public void madeCardIsMineThroughTheRoutes() throws Exception {
        String feedId = createCard("Li Lei");
        assertTrue(feedId.startsWith("c_"));

        Map<String, Object> params = new HashMap<>();
        params.put("types", new String[]{"0"});
        // createCard alone does not make the card mine locally; the check is still false until
        // insertOrUpdateMyCard below.
        assertFalse((Boolean) route("feedCardProvider", "/isCardExistByTypes", params));

        TNPCardFeed cardFeed = new TNPCardFeed();
        cardFeed.setFeedId(feedId);
        cardFeed.setUserId("u1");
        cardFeed.setTitle("Li Lei");
        cardFeed.setUseStatus("1");
        cardFeed.setType("0");
        params.clear();
        params.put("cardFeed", cardFeed);
        route("feedCardProvider", "/insertOrUpdateMyCard", params);

        params.clear();
        params.put("types", new String[]{"0"});
        assertTrue((Boolean) route("feedCardProvider", "/isCardExistByTypes", params));
        params.clear();
        params.put("isSort", true);
        List<?> mine = (List<?>) route("basicProvider", "/getAllMyCards", params);
        assertEquals(1, mine.size());
        assertEquals(feedId, ((TNPFeed) mine.get(0)).getFeedId());
        params.clear();
        params.put("myFeedId", feedId);
        params.put("toonFeedId", feedId);
        // With myFeedId and toonFeedId both set to the same own card, getAspect returns 3.
        assertEquals(Integer.valueOf(3), route("basicProvider", "/getAspect", params));
        params.clear();
        params.put("feedId", feedId);
        assertEquals("Li Lei", ((TNPFeed) route("feedProvider", "/getFeedById", params)).getTitle());

        // Read from the service; sex comes back as 0 from the "0" set in createCard.
        TNPGetListSceneCardResult card = (TNPGetListSceneCardResult) first(new CardModel().getListCardNew(feedId));
        assertEquals("Li Lei", card.getTitle());
        assertEquals(Integer.valueOf(0), card.getSex());
    }

    @Test
    public void cardServiceKeepsCardsToTheirOwners() throws Exception {
        TNPCardInputForm untitled = new TNPCardInputForm();
        untitled.setTitle(" ");
        // A title of only a space is refused with error code 140004.
        assertEquals(140004, ((RxError) first(new CardModel().createCard(untitled))).errorCode);

        String feedId = createCard("Han Meimei");
        TNPCustomFieldInput field = new TNPCustomFieldInput();
        field.setFeedId(feedId);
        field.setFieldName("爱好");
        field.setFieldValue("读书");
        // createCustomField returns the new field id; updating under that id changes the value, so
        // the card still holds one field.
        String fieldId = ((TNPCreateCustomFieldResult) first(new CardModel().createCustomField(field))).getFieldId();
        field.setFieldId(fieldId);
        field.setFieldValue("跑步");
        first(new CardModel().updateCustomField(field));
        TNPGetListSceneCardResult card = (TNPGetListSceneCardResult) first(new CardModel().getListCardNew(feedId));
        assertEquals(1, card.getCustomFieldList().size());

        signIn("u2", "t2");
        // u1's field cannot be deleted while u2 is signed in; the service refuses with 140006.
        Object refused = first(new CardModel().deleteCustomField(field));
        assertEquals(140006, ((RxError) refused).errorCode);

        signIn("u1", "t1");
        // Back as the owner, the same delete succeeds and the card has no custom fields left.
        first(new CardModel().deleteCustomField(field));
        card = (TNPGetListSceneCardResult) first(new CardModel().getListCardNew(feedId));
        assertEquals(0, card.getCustomFieldList().size());
    }
}
