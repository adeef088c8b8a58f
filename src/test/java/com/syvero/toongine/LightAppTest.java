/*
 * Exercises the light-app engine under Robolectric against the stub backend. Each test opens an
 * app through the router's appProvider /openAppDisplay route from a blank host activity, builds
 * ToongineActivity from the engine intent that route starts, and then talks to the page by
 * invoking the web view's JS bridge with JSON messages. A message names a handler, carries its
 * params as a JSON string and a callbackId; the answer is read from the last JavaScript the web
 * view evaluated, which calls _respond with that id and a code. setUp provides the app context, a
 * bootstrapped server and a fixed amount of available memory before any app opens.
 */
package com.syvero.toongine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.adapter.R;
import com.syvero.map.MapShowActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.view.AEWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ToonServer;
import syvero.com.app.appManager.utils.FileHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Light apps: opened through the appProvider route into the engine screen, and the page's calls
 * through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppTest {

    /**
     * Computed as 16777216 + 1001 = 16778217; the stub server serves this app's start page at
     * /apps/16778217/index.html.
     */
    private static final String REMOTE_APP = String.valueOf((1 << 24) + 1001);

    /**
     * Bootstrapped anew in each setUp; its port builds the app URLs and its store holds the apps
     * table.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        // The app context is set before the backend is bootstrapped and before any route opens.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        server = StubBackend.bootstrapped();
        // Available memory is set to 512 MB (512 × 1024 × 1024 = 536870912 bytes) on the shadow
        // ActivityManager, so any memory query by the engine returns this known value.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
    }

    /**
     * The engine screen the route asked for, once the app module has found the app's page.
     */
    private Intent open(OpenAppInfo info) throws Exception {
        // A blank activity acts as the route's caller; the app module starts the engine screen
        // from it.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("info", info);
        // call() fires the route without taking a value; the engine intent shows up later, so the
        // host's started activities are polled.
        AndroidRouter.open("toon", "appProvider", "/openAppDisplay", params).call();
        final ShadowActivity shadow = shadowOf(host);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the getNextStartedActivity that follows still
                // returns it.
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return shadow.getNextStartedActivity();
    }

    /**
     * Sends one message as the page would: the bridge registered under AEWebView.BRIDGE_NAME is
     * taken from the shadow web view, its postMessage(String) is found by reflection and made
     * accessible whatever the class's visibility, and the main looper is then idled so work the
     * handler posted runs before the caller reads the answer.
     */
    private static void post(AEWebView webView, String message) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(AEWebView.BRIDGE_NAME);
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteAppOpensAtItsStartPageAndAnswersThePage() throws Exception {
        OpenAppInfo info = new OpenAppInfo();
        info.appId = REMOTE_APP;
        Intent intent = open(info);
        assertEquals(ToongineActivity.class.getName(), intent.getComponent().getClassName());
        // The remote app's start page is expected on the local stub server at
        // /apps/<id>/index.html.
        String startUrl = "http://localhost:" + server.port() + "/apps/" + REMOTE_APP + "/index.html";

        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
        AEWebView webView = activity.getToongineView().getAeWebView();
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(startUrl, shadowWebView.getLastLoadedUrl());

        // params is itself a JSON string inside the message, so its quotes are escaped twice: once
        // for the outer JSON and once for Java.
        post(webView, "{\"handlerName\":\"page.setNavigationBarTitle\",\"params\":\"{\\\"title\\\":\\\"点餐\\\"}\",\"callbackId\":\"js_1\"}");
        assertEquals("点餐", ((TextView) activity.findViewById(R.id.currentUrlTitle)).getText().toString());
        String answer = shadowWebView.getLastEvaluatedJavascript();
        // A handler that succeeds answers through _respond with the same callbackId and code 0.
        assertTrue(answer, answer.contains("_respond(\"js_1\"") && answer.contains("\"code\":0"));
    }

    @Test
    public void bundledAppIsUnpackedAndOpensFromItsFiles() throws Exception {
        OpenAppInfo info = new OpenAppInfo();
        // App 716 is bundled: the engine unpacks it and loads its index.html from local files,
        // which may finish after setup, hence the wait below.
        info.appId = "716";
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, open(info)).setup().get();
        final ShadowWebView webView = shadowOf(activity.getToongineView().getAeWebView());
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a null URL into "null", so endsWith can run before anything
                // has loaded.
                return String.valueOf(webView.getLastLoadedUrl()).endsWith("/716/html/index.html");
            }
        });
        assertTrue(webView.getLastLoadedUrl().startsWith("file:///"));
    }

    @Test
    public void bundledAppsOwnPageReachesTheBridgeAndAPageItLinksToOnAnotherHostDoesNot() throws Exception {
        OpenAppInfo info = new OpenAppInfo();
        info.appId = "716";
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, open(info)).setup().get();
        AEWebView webView = activity.getToongineView().getAeWebView();
        final ShadowWebView shadowWebView = shadowOf(webView);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(shadowWebView.getLastLoadedUrl()).endsWith("/716/html/index.html");
            }
        });
        TextView title = (TextView) activity.findViewById(R.id.currentUrlTitle);
        // the web view reports the loaded file url in its canonical form
        shadowWebView.pushEntryToHistory(shadowWebView.getLastLoadedUrl().replaceFirst("^file:/+", "file:///"));
        // With the app's own file page as the current history entry, the title call is applied and
        // js_5 is answered.
        post(webView, "{\"handlerName\":\"page.setNavigationBarTitle\",\"params\":\"{\\\"title\\\":\\\"活动首页\\\"}\",\"callbackId\":\"js_5\"}");
        assertEquals("活动首页", title.getText().toString());
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("_respond(\"js_5\""));

        // the user follows the page's link to another site
        shadowWebView.pushEntryToHistory("http://example.org/news.html");
        // With a page on another host as the current history entry, the same call changes no title
        // and gets no _respond for js_6.
        post(webView, "{\"handlerName\":\"page.setNavigationBarTitle\",\"params\":\"{\\\"title\\\":\\\"新闻\\\"}\",\"callbackId\":\"js_6\"}");
        assertEquals("活动首页", title.getText().toString());
        assertTrue(!shadowWebView.getLastEvaluatedJavascript().contains("_respond(\"js_6\""));
    }

    @Test
    public void streamedAppIsDownloadedUnpackedAndOpensFromItsFiles() throws Exception {
        // The streamed app is added only when the store lacks appId 7301, so a store that already
        // has it keeps its own record.
        if (server.store().get("apps", "appId", "7301") == null) {
            JsonObject app = new JsonObject();
            app.addProperty("appId", "7301");
            app.addProperty("deployType", 1);
            app.addProperty("version", "1");
            app.addProperty("startUrl", "/index.html");
            app.addProperty("appPage", "<html><body>streamed</body></html>");
            server.store().insert("apps", app);
        }
        OpenAppInfo info = new OpenAppInfo();
        info.appId = "7301";
        // info.url points at the app's manifest on the stub server; the package is downloaded and
        // unpacked, and the page then loads from .../7301/html/index.html as a file URL.
        info.url = "http://localhost:" + server.port() + "/apps/7301/manifest.json";
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, open(info)).setup().get();
        final ShadowWebView webView = shadowOf(activity.getToongineView().getAeWebView());
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(webView.getLastLoadedUrl()).endsWith("/7301/html/index.html");
            }
        });
        assertTrue(webView.getLastLoadedUrl().startsWith("file:///"));
    }

    @Test
    public void pausedDownloadCanBeCancelledAndItsPartIsDeleted() throws Exception {
        // Port 0 picks a free port on the loopback address with a backlog of 1; the thread below
        // serves a single client.
        final ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // a file of unknown length that comes a byte each 50 ms, for 10 s at most
            try (ServerSocket server = slow; Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                // No Content-Length is sent, so the length is unknown and the body ends only when
                // the connection closes.
                out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                for (int i = 0; i < 200; i++) {
                    out.write('x');
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // the app let go of the download
            }
        }).start();
        OpenAppInfo info = new OpenAppInfo();
        info.appId = REMOTE_APP;
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, open(info)).setup().get();
        AEWebView webView = activity.getToongineView().getAeWebView();
        final ShadowWebView shadowWebView = shadowOf(webView);

        // The download URL points at the slow local server, so the transfer is still running when
        // it is paused.
        post(webView, "{\"handlerName\":\"net.initDownload\",\"params\":\"{\\\"url\\\":\\\"http://127.0.0.1:" + slow.getLocalPort()
                + "/menu.pdf\\\",\\\"fileName\\\":\\\"menu.pdf\\\"}\",\"callbackId\":\"js_7\"}");
        // The greedy .* takes the last "data":"..." value in the answer as the task id, e.g.
        // ...\"data\":\"t42\"... gives t42.
        String taskId = shadowWebView.getLastEvaluatedJavascript().replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
        final File part = new File(FileHelper.getFileDir() + File.separator + REMOTE_APP + File.separator + "download", "menu.pdf");
        // Waiting for at least one byte on disk makes sure the download has started before it is
        // paused.
        StubBackend.await(() -> part.length() > 0);
        post(webView, "{\"handlerName\":\"net.pauseDownload\",\"params\":\"{\\\"taskId\\\":\\\"" + taskId + "\\\"}\",\"callbackId\":\"js_8\"}");
        // The pause answer is polled for, since it may arrive after the looper idle in post.
        StubBackend.await(() -> String.valueOf(shadowWebView.getLastEvaluatedJavascript()).contains("_respond(\"js_8\""));

        post(webView, "{\"handlerName\":\"net.cancelDownload\",\"params\":\"{\\\"taskId\\\":\\\"" + taskId + "\\\"}\",\"callbackId\":\"js_9\"}");
        String answer = shadowWebView.getLastEvaluatedJavascript();
        // Cancelling the paused task answers code 0, and the partial file must be gone.
        assertTrue(answer, answer.contains("_respond(\"js_9\"") && answer.contains("\"code\":0"));
        assertTrue(!part.exists());
    }

    @Test
    public void locationModuleHandsBackTheCurrentPositionAndShowsAPlace() throws Exception {
        // A GPS fix stamped with the current time is injected into the shadow LocationManager, and
        // its coordinates must come back in the answer.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        OpenAppInfo info = new OpenAppInfo();
        // This app is opened by its URL alone, with no appId.
        info.url = "http://localhost:" + server.port() + "/apps/" + REMOTE_APP + "/index.html";
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, open(info)).setup().get();
        AEWebView webView = activity.getToongineView().getAeWebView();

        post(webView, "{\"handlerName\":\"location.chooseLocation\",\"params\":\"{}\",\"callbackId\":\"js_3\"}");
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_respond(\"js_3\"") && answer.contains("31.2304") && answer.contains("121.4737"));

        // openLocation must start MapShowActivity with the place name as its label and still
        // answer the page.
        post(webView, "{\"handlerName\":\"location.openLocation\",\"params\":\"{\\\"latitude\\\":31.2304,"
                + "\\\"longitude\\\":121.4737,\\\"name\\\":\\\"外滩\\\"}\",\"callbackId\":\"js_4\"}");
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("外滩", shown.getStringExtra(MapShowActivity.EXTRA_LABEL));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("_respond(\"js_4\""));
    }

    @Test
    public void cameraPhotoIsHandedBackToThePage() throws Exception {
        // the app's folders were fixed in the first test's storage; the host gives each test its own
        ShadowEnvironment.setExternalStorageDirectory(new File(CommonFilePathConfig.DIR_APP_NAME).getParentFile().toPath());
        OpenAppInfo info = new OpenAppInfo();
        info.url = "http://localhost:" + server.port() + "/apps/" + REMOTE_APP + "/index.html";
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, open(info)).setup().get();
        AEWebView webView = activity.getToongineView().getAeWebView();

        // A camera source starts a capture activity whose EXTRA_OUTPUT is a content Uri.
        post(webView, "{\"handlerName\":\"media.chooseImage\",\"params\":\"{\\\"sourceType\\\":\\\"camera\\\"}\",\"callbackId\":\"js_10\"}");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // the camera wrote the photo to EXTRA_OUTPUT and returns no data
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Idling the looper lets the result handling run before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_respond(\"js_10\"") && answer.contains("\"code\":0"));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The answer must name the photo by the last path segment of that output Uri.
        assertTrue(answer, answer.contains(output.getLastPathSegment()));
    }

    @Test
    public void badModuleArgumentsAnswerFailure() throws Exception {
        OpenAppInfo info = new OpenAppInfo();
        info.url = "http://localhost:" + server.port() + "/apps/" + REMOTE_APP + "/index.html";
        Intent intent = open(info);
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
        AEWebView webView = activity.getToongineView().getAeWebView();

        // params that is not JSON gets an answer with code -1 for the same callbackId, so the page
        // is still answered.
        post(webView, "{\"handlerName\":\"page.setNavigationBarTitle\",\"params\":\"not json\",\"callbackId\":\"js_2\"}");
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_respond(\"js_2\"") && answer.contains("\"code\":-1"));
    }
}
