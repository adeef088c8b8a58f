/*
 * Hosts pages in a WebView and carries JSON messages both ways between the page and native
 * handlers reached through ManageMessage. loadUrl records the origin of each url it loads. Each
 * page finish whose url matches that origin injects the bridge script, and receive drops any
 * message unless the current url matches it. A page call goes postMessage, then the UI thread,
 * then receive, then ManageMessage.handler, and respond evaluates the answer as AEBridge._respond.
 * A native dispatch files its callback under a fresh "native_N" id, and the page's answer returns
 * through receive to ManageMessage.deserializeMessage.
 */
package com.syvero.toongine.aewebview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.bean.ILoad;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.Message;
import com.syvero.toongine.nativeapi.factory.ManageMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine's web view with its JS bridge. The page posts JSON messages to the object
 * {@link #BRIDGE_NAME} ({@code postMessage}); the script this view adds to every page wraps that as
 * {@code AEBridge.call(name, params, callback)} for calls of native handlers (the modules'
 * "module.method" names and "action_request"), {@code AEBridge.register(name, fn)} for the page's
 * own handlers that native code dispatches to, and fires the document event "AEBridgeReady".
 */
public class AEWebView extends WebView {

    public static final String BRIDGE_NAME = "AENativeBridge";

    /**
     * The window.AEBridge guard stops a second injection, which each onPageFinished may perform,
     * from resetting pending callbacks. Page callbacks sit in cbs under ids js_1, js_2, … and are
     * deleted when answered, so each fires at most once. A call without a callback posts an empty
     * callbackId, and respond then sends nothing back. _dispatch answers code -1 "no handler" for
     * an unregistered name, and posts an answer only when rid is non-empty.
     */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.AEBridge){return;}"
            + "var cbs={},hs={},n=0;"
            + "function post(m){window." + BRIDGE_NAME + ".postMessage(JSON.stringify(m));}"
            + "window.AEBridge={"
            + "call:function(name,params,cb){var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}"
            + "post({handlerName:name,params:typeof params==='string'?params:JSON.stringify(params||{}),callbackId:id});},"
            + "register:function(name,fn){hs[name]=fn;},"
            + "_respond:function(id,r){var cb=cbs[id];if(cb){delete cbs[id];cb(r);}},"
            + "_dispatch:function(name,data,rid){var done=function(r){if(rid){r=r||{};"
            + "post({responseId:rid,code:r.code||0,msg:r.msg||'',data:r.data==null?'':String(r.data)});}};"
            + "var h=hs[name];if(h){h(data,done);}else{done({code:-1,msg:'no handler'});}}};"
            + "var e=document.createEvent('Event');e.initEvent('AEBridgeReady',true,true);document.dispatchEvent(e);"
            + "})();";

    /**
     * Routes page calls to native handlers through handler, and keeps pending dispatch callbacks
     * in getDispatchCallbacks, keyed by response id.
     */
    private final ManageMessage manageMessage = new ManageMessage();

    /**
     * Atomic because dispatch may be called from any thread, and it takes its id before hopping to
     * the UI thread.
     */
    private final AtomicInteger responseIds = new AtomicInteger();

    private ILoad iLoad;

    /**
     * Origin, as shaped by originOf, of the last url given to loadUrl. It stays null until then,
     * so before the first loadUrl no page gets the script and no message is handled.
     */
    private String trustedOrigin;

    public AEWebView(Context context) {
        super(context);
        init();
    }

    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The interface exists for every page; the origin check in receive, not this registration,
        // decides whether a message is acted on.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (iLoad != null) {
                    // Fires on every page start, including navigations the page makes itself, not
                    // only loads begun through loadUrl.
                    iLoad.onLocationHref(url);
                    iLoad.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is re-run after every matching finish; its guard leaves callbacks
                // from a previous injection on the same page in place.
                if (isTrusted(url)) {
                    evaluateJavascript(BRIDGE_SCRIPT, null);
                }
                if (iLoad != null) {
                    iLoad.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (iLoad != null) {
                    iLoad.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles take the same runOnUi path as titles set by modules, so the listener
                // sees both on the UI thread.
                setOnTitleChange(title);
            }
        });
    }

    public ManageMessage getManageMessage() {
        return manageMessage;
    }

    @Override
    public void loadUrl(String url) {
        // Recording first means the onPageFinished for this very url already matches the recorded
        // origin.
        trust(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        trust(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void trust(String url) {
        // javascript: urls run inside the current page, so they leave the recorded origin
        // unchanged; 11 is the length of "javascript:", and the match ignores case.
        if (url != null && !url.regionMatches(true, 0, "javascript:", 0, 11)) {
            trustedOrigin = originOf(url);
        }
    }

    private boolean isTrusted(String url) {
        String origin = originOf(url);
        return trustedOrigin != null && origin != null && origin.startsWith(trustedOrigin);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            // the app loads "file:///" + an absolute path; the web view may report it with fewer slashes
            String path = uri.getPath();
            return path == null ? null : "file://" + path.substring(0, path.lastIndexOf('/') + 1).replaceFirst("^/+", "/");
        }
        String authority = uri.getAuthority();
        // one host by http or https is one origin, so a page the server moves to https keeps the bridge
        scheme = "https".equalsIgnoreCase(scheme) ? "http" : scheme.toLowerCase();
        return TextUtils.isEmpty(authority) ? null : scheme + "://" + authority.toLowerCase() + "/";
    }

    public void setILoad(ILoad iLoad) {
        this.iLoad = iLoad;
    }

    /**
     * Tells the load listener of a new title (the page's own or one a module sets).
     */
    public void setOnTitleChange(final String title) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (iLoad != null) {
                    iLoad.onTitleChange(title);
                }
            }
        });
    }

    /**
     * Calls the page's handler registered under the name with the data; the page's answer goes to
     * the callback (none when it is null).
     */
    public void dispatch(String handlerName, String data, ICallBackFunction callback) {
        // An empty id tells the page's _dispatch not to post an answer.
        String responseId = "";
        if (callback != null) {
            responseId = "native_" + responseIds.incrementAndGet();
            // Stored before the script runs, so the id is already known when the page's answer
            // arrives.
            manageMessage.getDispatchCallbacks().put(responseId, callback);
        }
        // quote turns each argument into a JSON string literal, so quotes or newlines in the data
        // stay inside it. The window.AEBridge&& prefix makes the call do nothing on a page without
        // the script.
        final String script = "window.AEBridge&&AEBridge._dispatch(" + quote(handlerName) + "," + quote(data) + ","
                + quote(responseId) + ")";
        runOnUi(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * A message the page posted: an answer to a dispatch, or a call of a native handler whose
     * result goes back to the page's callback.
     */
    void receive(String json) {
        // getUrl is the page showing now, so a message from a page that has left the recorded
        // origin is dropped.
        if (!isTrusted(getUrl())) {
            return;
        }
        // An empty body or a literal null parses to null and is ignored.
        final Message message = new Gson().fromJson(json, Message.class);
        if (message == null) {
            return;
        }
        // A responseId marks an answer to dispatch. Answers whose id is not pending are dropped,
        // and an answer is never routed as a call.
        if (!TextUtils.isEmpty(message.getResponseId())) {
            if (manageMessage.getDispatchCallbacks().containsKey(message.getResponseId())) {
                manageMessage.deserializeMessage(message);
            }
            return;
        }
        // Anything else is a call of a native handler; its result returns under the page's own
        // callbackId.
        manageMessage.handler(message, new ICallBackFunction() {
            @Override
            public void onCallBack(CallbackObj callbackObj) {
                respond(message.getCallbackId(), callbackObj);
            }
        });
    }

    private void respond(String callbackId, CallbackObj callbackObj) {
        // A call posted without a callback gets no reply.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", callbackObj.getCode());
        result.addProperty("msg", callbackObj.getMsg());
        result.addProperty("data", callbackObj.getData());
        // The JsonObject prints as a JSON literal used directly as the argument, e.g.
        // AEBridge._respond("js_3",{"code":0,"msg":"ok","data":"x"}).
        final String script = "window.AEBridge&&AEBridge._respond(" + quote(callbackId) + "," + result + ")";
        runOnUi(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnUi(Runnable runnable) {
        // Runs at once on the main thread, otherwise queues on the view's handler. WebView
        // requires evaluateJavascript and getUrl on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private static String quote(String text) {
        // Gson writes a Java string as a quoted, escaped JSON literal, e.g. a"b becomes "a\"b".
        // null becomes "", so the script always receives a string.
        return new Gson().toJson(text == null ? "" : text);
    }

    /**
     * The object the page posts to; its calls come on a bridge thread and are handled on the UI
     * thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            // receive reads getUrl and evaluates script, which WebView allows only on the UI
            // thread.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
