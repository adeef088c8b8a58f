/*
 * Robolectric tests of the app's network layer against the stub backend: the domain table loaded
 * by the router bootstrap, the meta/data envelope of answers, registration and password sign-in,
 * and how refusals reach a callback's onFail. Calls go through the Rx wrapper, and first turns
 * each observable into its first value by idling the main looper through StubBackend.await. The
 * tests seed or read rows in the server's store to make their answers predictable.
 */
package com.syvero.network.common;

import android.support.v4.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.AppContextUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app's network core against the replacement backend: router bootstrap, the envelope, sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToonServiceTest {

    /**
     * The shared stub server; its port and store are read to build expected values.
     */
    private ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
    }

    @Test
    public void domainTableThenStoredValue() throws Exception {
        // After the bootstrap, the domain maps to a localhost URL on the stub's port, with the
        // domain as a path under /d/.
        assertEquals("http://localhost:" + mServer.port() + "/d/api.appconfig.syvero.com",
                IPGroupMgr.getInstance().getIPByDomain("api.appconfig.syvero.com"));

        // Edits the third tab's title in the stored row for toonType 100 and writes the whole list
        // back by the row's id. The request below then shows that answers come from the store, not
        // from a fixed reply.
        JsonObject tabs = mServer.store().get("bottomIcons", "toonType", "100");
        JsonArray list = tabs.getAsJsonArray("list");
        list.get(2).getAsJsonObject().addProperty("title", "食上新");
        JsonObject changes = new JsonObject();
        changes.add("list", list);
        mServer.store().update("bottomIcons", tabs.get("id").getAsString(), changes);

        Map<String, String> params = new HashMap<>();
        params.put("toonType", "100");
        Pair<MetaBean, Object> answer = first(ToonServiceRxWrapper.getInstance()
                .addGetStringRequest("api.appconfig.syvero.com", "/user/getBottomIcon", params));

        // A meta code of 0 marks success; the data part is read as JSON from its string form.
        assertEquals(0, answer.first.getCode());
        JSONObject data = new JSONObject(answer.second.toString());
        assertEquals("食上新", data.getJSONArray("list").getJSONObject(2).getString("title"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Map<String, String> phone = new HashMap<>();
        phone.put("teleCode", "0086");
        phone.put("mobile", "13800000001");
        first(ToonServiceRxWrapper.getInstance().addPostJsonRequest("new.user.example", "/user/sendVCodeBeforeLogin", phone));
        // The send-code call stored the code under the country code and mobile joined together:
        // "0086" + "13800000001" gives "008613800000001".
        String code = mServer.store().get("vcodes", "phone", "008613800000001").get("code").getAsString();

        Map<String, String> register = new HashMap<>(phone);
        register.put("mobileVerfiyCode", code);
        // Passwords travel as the MD5 hex of the plain text, in the same form as the md5 helper
        // below produces.
        register.put("password", md5("secret"));
        JSONObject account = data(ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest("new.user.example", "/user/registerWithPassword", register));

        Map<String, String> login = new HashMap<>(phone);
        login.put("password", md5("wrong"));
        JSONObject refused = data(ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest("new.user.example", "/user/loginWithPassword", login));
        // One wrong password gives status "2" and loginErrorTimes "4".
        assertEquals("2", refused.getString("status"));
        assertEquals("4", refused.getString("loginErrorTimes"));

        login.put("password", md5("secret"));
        JSONObject signedIn = data(ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest("new.user.example", "/user/loginWithPassword", login));
        assertEquals("1", signedIn.getString("status"));
        // The correct password gives status "1" and the same userId and token that registration
        // returned.
        assertEquals(account.getString("userId"), signedIn.getString("userId"));
        assertEquals(account.getString("token"), signedIn.getString("token"));
    }

    @Test
    public void refusalsReachOnFail() throws Exception {
        final AtomicReference<String> failure = new AtomicReference<>();
        // Records which callback method fired as a string: "success", the bare error number, or
        // the code and message. A wrong path then shows up in the assertion.
        ToonCallback<Object> callback = new ToonCallback<Object>() {
            @Override
            public void onSuccess(MetaBean meta, Object result) {
                failure.set("success");
            }

            @Override
            public void onFail(int error) {
                failure.set(String.valueOf(error));
            }

            @Override
            public void onFail(int code, String message) {
                failure.set(code + " " + message);
            }
        };
        Map<String, String> wrongCode = new HashMap<>();
        wrongCode.put("teleCode", "0086");
        wrongCode.put("mobile", "13800000002");
        wrongCode.put("mobileVerfiyCode", "000000");
        // A wrong verification code comes back as a refusal with code 100100 and a message, and
        // reaches onFail(int, String).
        ToonServiceProxy.getInstance().addPostJsonRequest("new.user.example", "/user/checkVCodeBeforeLogin",
                new CallBackJsonWrapper<Object>(callback) {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object result) {
                        getCallback().onSuccess(mb, result);
                    }
                }, wrongCode);
        awaitSet(failure);
        assertEquals("100100 验证码错误或已过期", failure.get());

        // Cleared so the next wait ends only on the second call's outcome.
        failure.set(null);
        // An unknown path is reported through onFail(int) with the HTTP status 404.
        ToonServiceProxy.getInstance().addGetStringRequest("new.user.example", "/user/noSuchPath",
                new CallBackStringWrapper<Object>(callback) {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object result) {
                        getCallback().onSuccess(mb, result);
                    }
                }, null);
        awaitSet(failure);
        assertEquals("404", failure.get());
    }

    /**
     * Takes the first answer, requires meta code 0, and parses the payload's string form as a JSON
     * object.
     */
    private static JSONObject data(Observable<Pair<MetaBean, Object>> call) throws Exception {
        Pair<MetaBean, Object> answer = first(call);
        assertEquals(0, answer.first.getCode());
        return new JSONObject(answer.second.toString());
    }

    /**
     * Subscribes and waits until a value or an error arrives; onCompleted is not awaited. An error
     * is thrown again as an AssertionError. An observable that completes without a value makes the
     * wait time out after 30 s.
     */
    private static <T> T first(Observable<T> observable) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }

            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null || error.get() != null;
            }
        });
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static void awaitSet(final AtomicReference<String> value) throws Exception {
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.get() != null;
            }
        });
    }

    /**
     * BigInteger with signum 1 reads the digest as positive, and %032x pads to 32 hex digits, so a
     * digest starting with byte 0x0f yields "0f…" rather than dropping the zero.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
