/*
 * Runs the add-app flow of ToongineOAuthActivity against a bootstrapped stub server. setUp stores
 * a user record and puts the same user id and token into preferences. Each test opens the activity
 * for one app id on feed c_apps. Results are read back from the server's store (registeredApps,
 * oauthGrants, toonCodes) and through appProvider router routes, whose Observable answers are
 * collected into a list. StubBackend.await is handed a condition to wait on; the unknown-app test
 * instead idles for a fixed time, since there it waits for nothing to change.
 */
package syvero.com.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPSecretKeyInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

import stubserver.ToonServer;
import syvero.com.app.appManager.view.ToongineOAuthActivity;
import syvero.com.app.view.ChangeAvatarForAppActivity;

/**
 * Adding an app: its details from the app service, the user's OAuth grant, then the app registered
 * on the card through the appProvider route.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAppTest {

    /**
     * A fresh server is made for each test in setUp; tests query its store directly to see what
     * the app sent.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        server = StubBackend.bootstrapped();
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u-apps");
        user.addProperty("token", "t-apps");
        // The stored user and the preferences carry the same id and token pair; the grant and code
        // checks below look up userId u-apps.
        server.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId("u-apps");
        SharedPreferencesUtil.getInstance().putToken("t-apps");
    }

    /**
     * Builds the OAuth screen with an OpenAppInfo extra for appId on feed c_apps and runs it to
     * resumed. It does not wait for any network reply, so callers must wait themselves.
     */
    private ToongineOAuthActivity open(String appId) throws Exception {
        OpenAppInfo info = new OpenAppInfo();
        info.appId = appId;
        info.feedId = "c_apps";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToongineOAuthActivity.class);
        intent.putExtra(ToongineOAuthActivity.EXTRA_OPEN_APP_INFO, info);
        return Robolectric.buildActivity(ToongineOAuthActivity.class, intent).setup().get();
    }

    @Test
    public void addingAnAppGrantsItAndRegistersItOnTheCard() throws Exception {
        final ToongineOAuthActivity activity = open("716");
        final View unpublishedNote = activity.findViewById(R.id.pubstatus_desc);
        // The click below waits until the unpublished note is GONE, which the test takes as app
        // 716's details having arrived from the app service.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unpublishedNote.getVisibility() == View.GONE;
            }
        });

        // The committee button starts the grant. The wait that follows ends once a registeredApps
        // entry exists for feed c_apps.
        activity.findViewById(R.id.btn_owner_committee_button).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.store().find("registeredApps", "feedId", "c_apps").isEmpty();
            }
        });
        assertEquals("716", server.store().find("registeredApps", "feedId", "c_apps").get(0).get("appId").getAsString());
        // Exactly one grant is expected for the user, so a repeated grant fails the test.
        assertEquals(1, server.store().find("oauthGrants", "userId", "u-apps").size());

        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "c_apps");
        // Both onNext and onError append to answers, so an error also ends the wait below and then
        // fails the cast to a list.
        final List<Object> answers = new ArrayList<>();
        ((Observable<Object>) AndroidRouter.open("toon", "appProvider", "/getRegisteredApps_sync", params).getValue())
                .subscribe(answers::add, answers::add);
        StubBackend.await(() -> !answers.isEmpty());
        // The route answers with a list of registered apps; the first must carry the numeric id
        // 716 and the title the service holds for it.
        TNPGetListRegisterAppOutput app = ((List<TNPGetListRegisterAppOutput>) answers.get(0)).get(0);
        assertEquals(716, app.getAppId());
        assertEquals("活动", app.getSfTitle());
    }

    @Test
    public void unknownAppIsNotGrantedNorAdded() throws Exception {
        ToongineOAuthActivity activity = open("999");
        // Fifty rounds of idling, each followed by a 20 ms sleep, give the lookup of app 999 at
        // least a second to finish, because no view change signals its failure.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        activity.findViewById(R.id.btn_owner_committee_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The note stays VISIBLE and no grant is stored, so the click must have had no effect for
        // an app the service does not know.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pubstatus_desc).getVisibility());
        assertEquals(0, server.store().find("oauthGrants", "userId", "u-apps").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cypherTextIsTheCodeTheAppServiceKeepsForThePlainText() throws Exception {
        TNPSecretKeyInput input = new TNPSecretKeyInput();
        input.setAppId("716");
        input.setPlainText("{\"feed_id\":\"c_apps\"}");
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        final List<Object> answers = new ArrayList<>();
        ((Observable<Object>) AndroidRouter.open("toon", "appProvider", "/getCypherText", params).getValue())
                .subscribe(answers::add, answers::add);
        StubBackend.await(() -> !answers.isEmpty());
        // The answer, turned into a string, must be a code the server kept in toonCodes. It must
        // be stored with the app id, the plain text unchanged and the user from setUp.
        JsonObject kept = server.store().get("toonCodes", "code", String.valueOf(answers.get(0)));
        assertEquals("716", kept.get("appId").getAsString());
        assertEquals("{\"feed_id\":\"c_apps\"}", kept.get("plainText").getAsString());
        assertEquals("u-apps", kept.get("userId").getAsString());
    }

    @Test
    public void turningTheScreenWhileTheGalleryShowsKeepsOneGallery() throws Exception {
        ToongineOAuthActivity activity = open("716");
        // Tapping the image item is expected to start ChangeAvatarForAppActivity; that intent is
        // replayed into a controller of its own.
        activity.findViewById(R.id.change_image_item).performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        ActivityController<ChangeAvatarForAppActivity> avatar =
                Robolectric.buildActivity(ChangeAvatarForAppActivity.class, change).setup();
        // After the configuration change, every intent still queued on the application is drained
        // and counted by ACTION_GET_CONTENT. The count must be exactly 1, so the rebuilt screen
        // must not open the gallery a second time.
        avatar.recreate();
        int galleries = 0;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
                galleries++;
            }
        }
        assertEquals(1, galleries);
    }
}
