/*
 * Shows one web page inside the app under a header with a back button. The page address and the
 * header title come from the starting intent's extras. The web view is created in
 * onCreateContentView, and the key and destroy handlers use it after that.
 */
package com.syvero.toon.apps.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.webH5.webview.CustomizationWebView;

/**
 * A plain web page under a title header: loads the "uri" extra under the "title" extra. The "CODE"
 * extra (the card's encoded toon code) is already part of the uri its starters build.
 */
public class CommonWebActivity extends BaseTitleActivity {

    private CustomizationWebView mWebView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        String title = getIntent().getStringExtra("title");
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // A missing title extra shows an empty title.
        builder.setTitle(title == null ? "" : title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs between the trace engine's enter and exit calls so the click is
                // recorded around it.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mWebView = new CustomizationWebView(this);
        String uri = getIntent().getStringExtra("uri");
        // Without a uri nothing loads and the page stays blank.
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
        return mWebView.getLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's own history first; only on its first page does Back reach
        // super and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed here, before super.onDestroy runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
