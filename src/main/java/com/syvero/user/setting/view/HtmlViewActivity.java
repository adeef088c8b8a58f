/*
 * Shows a bundled HTML page from the app's assets in a WebView, under a header whose back button
 * closes the activity. onCreateContentView creates the presenter, inflates the layout and calls
 * showHtml at once, which configures the WebView and loads the asset file. The lifecycle overrides
 * report each stage to the NBS monitoring agent before calling super. onDestroy tears down the
 * WebView only while a presenter reference is still held.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.setting.contract.UserAgreementContract;
import com.syvero.user.setting.presenter.UserAgreementPresenter;

@NBSInstrumented
public class HtmlViewActivity extends BaseTitleActivity implements UserAgreementContract.View, TraceFieldInterface {

    private UserAgreementContract.Presenter mPresenter;
    protected WebView userAgreementWebView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        }).setTitle(R.string.contact_us);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new UserAgreementPresenter(this);
        View mView = View.inflate(this, R.layout.item_user_agreement, null);
        // The WebView's id is taken from another package's R class, not from the one imported for
        // the layout.
        userAgreementWebView = (WebView) mView.findViewById(com.syvero.org.R.id.content);
        showHtml();
        return mView;
    }

    @Override
    public void setPresenter(UserAgreementContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return HtmlViewActivity.this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            // Child views are removed before destroy; both are skipped once mPresenter is null.
            userAgreementWebView.removeAllViews();
            userAgreementWebView.destroy();
            mPresenter = null;
        }
    }

    protected void showHtml() {
        WebSettings ws = userAgreementWebView.getSettings();
        // With both settings on, the page is laid out at its own viewport width and then zoomed
        // out to fit the screen.
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through the page
        // background.
        userAgreementWebView.setBackgroundColor(0);
        userAgreementWebView.loadUrl("file:///android_asset/contactUs.html");
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The monitoring event is recorded before super, so it is stamped before the base class
        // does its work.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
