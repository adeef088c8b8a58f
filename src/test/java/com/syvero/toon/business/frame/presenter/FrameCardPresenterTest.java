/*
 * Tests the card profile presenter against the stub backend with a recording view instead of a
 * real screen. setUp signs in "u1" in both the backend store and preferences. The test seeds one
 * card in the backend's "cards" collection, then calls loadData once for that card and once for an
 * id that nothing stores. The view is a dynamic proxy that answers getContext with a real activity
 * and records the arguments of every other call by method name. Because the presenter answers
 * later, each case waits until a chosen view call has been recorded and only then asserts.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.frame.contract.FrameCardContract;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A personal card's profile page data: the card's face from the card service, and a card that
 * is gone shown as deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameCardPresenterTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // Skips the insert when the bootstrapped backend already holds this user, so the "users"
        // collection never gets a duplicate.
        if (server.store().get("users", "userId", "u1") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            user.addProperty("token", "t1");
            server.store().insert("users", user);
        }
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * @return a page view that keeps the last arguments of each call by method name
     */
    private static FrameCardContract.View view(final Activity activity, final Map<String, Object[]> calls) {
        // Every method except getContext answers null, so the contract's other methods must return
        // void or an object type: for a primitive return the proxy would fail unboxing the null.
        return (FrameCardContract.View) Proxy.newProxyInstance(FrameCardContract.View.class.getClassLoader(),
                new Class[]{FrameCardContract.View.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getContext")) {
                            return activity;
                        }
                        // A call with no arguments gets null args from the proxy, which is stored
                        // as an empty array so later lookups always find an array.
                        calls.put(method.getName(), args == null ? new Object[0] : args);
                        return null;
                    }
                });
    }

    @Test
    public void showsTheCardFromTheServiceOrItsDeletion() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("feedId", "c_9101");
        card.addProperty("userId", "u2");
        card.addProperty("type", "0");
        card.addProperty("title", "Wang Wu");
        card.addProperty("subtitle", "Designer");
        card.addProperty("cardNumber", "9101");
        card.addProperty("phone", "13800000000");
        card.addProperty("email", "");
        card.addProperty("joinMethod", 1);
        card.addProperty("useStatus", "1");
        // This feedId is the one loadData asks for below, and the email is left empty to check
        // that an empty value still reaches the view.
        server.store().insert("cards", card);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The presenter's callbacks write this map while the test thread polls it inside await,
        // which is why the map is concurrent.
        final Map<String, Object[]> shown = new ConcurrentHashMap<>();
        // The arguments are the viewer's own card id, the visited card id and 1, passed as they
        // are.
        new FrameCardPresenter(view(activity, shown)).loadData("c_mine", "c_9101", 1);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.containsKey("showPhoneAndEmail");
            }
        });
        assertEquals("Wang Wu", shown.get("showTitle")[0]);
        assertEquals("9101", shown.get("showCardNumber")[0]);
        // showPhoneAndEmail receives the phone first and the email second, and the empty email
        // arrives as an empty string rather than being dropped.
        assertEquals(Arrays.asList("13800000000", ""), Arrays.asList(shown.get("showPhoneAndEmail")));
        // a stranger's card: exchange offered, chat as its join method allows
        assertEquals(Arrays.<Object>asList(true, false, 1), Arrays.asList(shown.get("showOperatorButton")));
        // A card that was found never calls showDeleteView.
        assertFalse(shown.containsKey("showDeleteView"));

        final Map<String, Object[]> gone = new ConcurrentHashMap<>();
        // "c_9199" is absent from the store, so loadData takes the deleted path. A fresh map keeps
        // the first run's recorded calls out of this check.
        new FrameCardPresenter(view(activity, gone)).loadData("c_mine", "c_9199", 1);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gone.containsKey("showDeleteView");
            }
        });
        // On the deleted path the title is never shown.
        assertFalse(gone.containsKey("showTitle"));
    }
}
