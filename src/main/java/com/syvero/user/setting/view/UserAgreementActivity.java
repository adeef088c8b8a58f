/*
 * Shows the user agreement as an HTML page bundled in the app's assets, inside a WebView under a
 * titled header with a back button. onCreateContentView creates the presenter, inflates the layout
 * and loads the page through showHtml. onDestroy tears down the WebView only while the presenter
 * reference is still set.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.setting.contract.UserAgreementContract;
import com.syvero.user.setting.presenter.UserAgreementPresenter;

import syvero.com.user.R;

public class UserAgreementActivity extends BaseTitleActivity implements UserAgreementContract.View{
    private UserAgreementContract.Presenter mPresenter;
    protected WebView userAgreementWebView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        return builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle(R.string.user_agreement).build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new UserAgreementPresenter(this);
        View mView = View.inflate(this, R.layout.item_user_agreement, null);
        userAgreementWebView = (WebView)mView.findViewById(R.id.content);
        showHtml();
        return mView;
    }

    @Override
    public void setPresenter(UserAgreementContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only while the presenter is set, and nulling the presenter
        // keeps this teardown from running twice.
        if(mPresenter != null){
            userAgreementWebView.removeAllViews();
            userAgreementWebView.destroy();
            mPresenter = null;
        }
    }

    protected void showHtml() {
        WebSettings webSettings = userAgreementWebView.getSettings();
        // Wide viewport together with overview mode zooms the page out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Colour 0 is fully transparent, so the layout's own background shows through the page.
        userAgreementWebView.setBackgroundColor(0);
        userAgreementWebView.loadUrl("file:///android_asset/register_user_protocol.html");
    }

}
