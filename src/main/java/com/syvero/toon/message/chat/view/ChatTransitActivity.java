/*
 * Forwards a notification tap to the main screen. The intent's extras, or an empty Bundle when
 * there are none, go with this activity as context to the router path /openMainActivityForBundle,
 * and the activity finishes at once.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.os.Bundle;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The target of a message notification: it opens the main screen with the notification's extras
 * (pushIntentType, myFeedId, talker...), which opens the chat, and closes.
 */
public class ChatTransitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, Object> params = new HashMap<>();
        params.put("context", this);
        params.put("bundle", extras == null ? new Bundle() : extras);
        AndroidRouter.open("toon", "mainProvider", "/openMainActivityForBundle", params).call();
        finish();
    }
}
