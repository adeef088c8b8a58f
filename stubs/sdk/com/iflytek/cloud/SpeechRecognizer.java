// Stand-in for the iFlytek speech SDK: a dictation session with no microphone or cloud engine; it recognises the words the host hands in through speak().
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * startListening opens a session; the text given to {@link #speak(String)} while it listens is
 * what the user said; stopListening ends it, and the listener gets, on the main thread, one last
 * result in the SDK's dictation JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}), or error
 * 10118 when nothing was said. cancel ends a session with no callback.
 */
public class SpeechRecognizer {

    /** Error code of a session in which nothing was said. */
    public static final int ERROR_NO_SPEECH = 10118;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static SpeechRecognizer listening;

    private RecognizerListener listener;
    private StringBuilder heard;
    private int session;

    /** initListener: the SDK's init callback; this recognizer is ready at once and calls none. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    /** What the user says into the microphone; heard by the recognizer that is listening, if any. */
    public static synchronized void speak(String words) {
        if (listening != null) {
            listening.heard.append(words);
        }
    }

    /** Engine, language, accent and punctuation settings; the one engine here takes them all. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public boolean isListening() {
        synchronized (SpeechRecognizer.class) {
            return listening == this;
        }
    }

    public int startListening(final RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            if (listening != null && listening != this) {
                listening.cancel();
            }
            listening = this;
            this.listener = listener;
            heard = new StringBuilder();
            session++;
        }
        post(session, new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public void stopListening() {
        final String words;
        final RecognizerListener target;
        synchronized (SpeechRecognizer.class) {
            if (listening != this) {
                return;
            }
            listening = null;
            words = heard.toString();
            target = listener;
        }
        post(session, new Runnable() {
            @Override
            public void run() {
                target.onEndOfSpeech();
                if (words.isEmpty()) {
                    target.onError(new SpeechError(ERROR_NO_SPEECH, "no speech was heard"));
                } else {
                    target.onResult(new RecognizerResult(resultJson(words)), true);
                }
            }
        });
    }

    public void cancel() {
        synchronized (SpeechRecognizer.class) {
            if (listening == this) {
                listening = null;
            }
            session++;
        }
    }

    /** Runs the callback on the main thread unless the session has been cancelled by then. */
    private void post(final int forSession, final Runnable callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (forSession == session) {
                    callback.run();
                }
            }
        });
    }

    private static String resultJson(String words) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", words);
            JSONObject segment = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
