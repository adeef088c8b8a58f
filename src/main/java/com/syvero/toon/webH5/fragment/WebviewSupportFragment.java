/*
 * Hosts a web page for the user's current card: a card-switch header sits above a WebView that
 * loads DEFAULT_URL with a code fetched for the selected feed id. The header's search box opens
 * the search URL in a separate web activity, using the last encoded code. Choosing a card reloads
 * the page for that card. JavaScript on the page calls back through an object registered as
 * "getNotification", whose listener forwards requests to the presenter together with the current
 * feed id held in mMyFeedId.
 */
package com.syvero.toon.webH5.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvero.NetConfig;
import com.syvero.toon.R;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.code.callback.UserCodeCallback;
import com.syvero.toon.common.code.model.GetToonCodeModel;
import com.syvero.toon.common.configs.CustomConfig;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.webH5.bean.NotifyCallback;
import com.syvero.toon.webH5.bean.WebToonNotify;
import com.syvero.toon.webH5.callback.NotifyCallBackListener;
import com.syvero.toon.webH5.contract.WebSupportContract;
import com.syvero.toon.webH5.plugins.CardChangeLayout;
import com.syvero.toon.webH5.presenter.WebSupportPresenter;
import com.syvero.toon.webH5.webview.CustomizationWebView;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.router.ForumModuleRouter;
import com.syvero.trends.util.BuriedPointUtil;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebviewSupportFragment extends BaseFragment implements WebSupportContract.View {
    private static final String DEFAULT_URL = NetConfig.DEFAULT_URL;
    private static final String BASE_URL = DEFAULT_URL;
    private static String SEARCH_URL = NetConfig.SEARCH_URL;
    private Header.Builder mBuilder;

    private ShapeImageView mIvCard;

    private TextView mTvCardAll;
    private ImageView mIvUnRead;

    private RelativeLayout mRlCardContainer;

    CustomizationWebView mrWebView;
    String mMyFeedId;

    private WebSupportPresenter mPresenter;

    private android.view.View errorView;
    private ProgressBar mProgressBar;
    private RelativeLayout mRlHeaderContainer;
    /**
     * URL-encoded code from the last successful load; it stays empty until loadMainWeb succeeds,
     * so an early search sends an empty code.
     */
    private String mUTF8Code = "";

    private boolean isErrorPage;

    @Override
    protected Header onCreateHeader(RelativeLayout rootView) {
        mBuilder = new Header.Builder(getActivity(), rootView);
        return mBuilder.build();
    }

    @Override
    protected android.view.View onCreateContentView() {
        hideTitleView();
        setPresenter(new WebSupportPresenter(WebviewSupportFragment.this));
        final View root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewTop.setVisibility(android.view.View.VISIBLE);
        }
        root = View.inflate(getContext(), R.layout.fragment_web_support, null);

        // The card header is added to the root LinearLayout before the WebView, so it appears
        // above the page.
        CardChangeLayout cardChangeLayout = new CardChangeLayout(getActivity());
        ((LinearLayout)root).addView(cardChangeLayout);
        cardChangeLayout.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The code comes from the last successful page load, and a timestamp is appended
                // on each click, so every search builds a fresh URL.
                String searchUrl = SEARCH_URL + "?code=" + mUTF8Code + "&timestamp=" + System.currentTimeMillis() + "&t=" + 127;
                gotoSearchWebView(searchUrl);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Passing true lets the card layout settle on the current card and write its id to
        // CUSTOM_LOCAL_FEEDID. The read below depends on that write, so mMyFeedId matches the card
        // shown, or the first staff or personal card when the stored id is missing.
        cardChangeLayout.getAllCardList(true);
        if (cardChangeLayout.mFeed != null) {
            cardChangeLayout.setHeadInfo(cardChangeLayout.mFeed);
        }
        mMyFeedId = SharedPreferencesUtil.getInstance().getObject(CustomConfig.CUSTOM_LOCAL_FEEDID, String.class);
        mrWebView = new CustomizationWebView(getContext());
        boolean isUpWebView = true;
        // isUpWebView is false only on JELLY_BEAN or older, and it is handed to the analytics SDK
        // together with the WebView.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            isUpWebView = false;
        }
        SensorsDataAPI.sharedInstance().showUpWebView(mrWebView, isUpWebView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // 权重为 1，让 WebView 占满剩余空间
        layoutParams.weight = 1;

        ((LinearLayout)root).addView(mrWebView.getLayout(), layoutParams);

        cardChangeLayout.setOnCardSelectedCallback(new CardChangeLayout.OnCardSelectedCallback() {
            @Override
            public void onFeedCardItemSelected(TNPFeed feed) {
                // Keeps the fragment's id in step with the header, so later presenter calls and
                // searches use the newly chosen card.
                mMyFeedId = feed.getFeedId();
                loadMainWeb(mMyFeedId);
            }
        });
        mRlHeaderContainer = (RelativeLayout) root.findViewById(R.id.rl_title_bar);
        WebToonNotify mToonNotify = new WebToonNotify();
        mToonNotify.setNotifyCallBackListener(new NotifyCallBackListener() {
            @Override
            public void openInfo(NotifyCallback callbackBean) {
                // Each callback reads mMyFeedId when it is invoked, so it uses the card selected
                // at that moment rather than at registration.
                mPresenter.openInfo(getActivity(), mMyFeedId, callbackBean);
            }

            @Override
            public void openMWap(String target) {

            }

            @Override
            public void openMWap(NotifyCallback callbackBean) {

                mPresenter.openMWap(getActivity(), callbackBean.getFeedid(), mMyFeedId);
            }


            @Override
            public void openHtml(NotifyCallback webCallback) {
                // Requests without a URL are dropped instead of opening an empty page.
                if (!TextUtils.isEmpty(webCallback.getUrl())) {
                    mPresenter.openWeb(webCallback.getUrl(), mMyFeedId);
                }
            }

            @Override
            public void openNative(String protocol) {

            }

            @Override
            public void handleNotify(NotifyCallback notifyCallback) {

            }

            @Override
            public void openRichDetail(NotifyCallback notifyCallback) {
                // openRichDetail exists only on the concrete WebSupportPresenter, not on the
                // contract, which is why mPresenter is typed as that class.
                mPresenter.openRichDetail(getActivity(), mMyFeedId, notifyCallback.getForumId(), notifyCallback.getContentId());
            }
        });
        // Page scripts reach mToonNotify under the name getNotification, and its callbacks are
        // routed to the listener above.
        mrWebView.addJavascriptInterface(mToonNotify, "getNotification");
        return root;
    }

    /**
     * Opens the rich-content detail screen only for ids whose edit mode is not 9. For example,
     * "n_42" gives 9 and opens nothing, while "e_42" or any other prefix gives 10 and starts
     * RichDetailActivity with the current card as the visitor.
     */
    public void toRichDetail(String rssId, long trendsId) {
        //判断edit字段是否为 9
        int editMode = getEditMode(rssId);
        if (editMode != 9) {
            Bundle mBundle = new Bundle();
            mBundle.putString("rssId", rssId);
            mBundle.putLong("trendsId", trendsId);
            mBundle.putString("visit_feedId",mMyFeedId);
            mBundle.putInt("visit_type", 0);
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(getActivity(), mBundle, RichDetailActivity.class, null, 1, 1, new int[0]);
        }
    }

    /**
     * Maps an id prefix to an edit mode: "n_" yields 9, and everything else, including "e_", keeps
     * the default 10. rssId must not be null, since startsWith is called on it.
     */
    private int getEditMode(String rssId) {
        int editModel = 10;
        if (rssId.startsWith("n_")) {
            //富媒体
            editModel = 9;
        } else if (rssId.startsWith("e_")) {
            //轻媒体
        }
        return editModel;
    }
    private void gotoSearchWebView(String loadUrl) {
        // The intent is started from the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
        Intent intent = new Intent(ToonApplication.getInstance().getApplicationContext(), CommonWebActivity.class);
        intent.putExtra("uri", loadUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "");
        ToonApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Opens the forum relation screen for the current card, passing its title when the feed is
     * found and an empty name otherwise.
     */
    public void clickToGroup() {
        BuriedPointUtil.track("MdynamicGroup");
        String mCardName = "";
        String feedId = mMyFeedId;
        TNPFeed tnpFeed = new FeedModuleRouter().getFeedById(feedId);
        if (tnpFeed != null) {
            mCardName = tnpFeed.getTitle();
        }
        new ForumModuleRouter().toForumRelationActivity(getActivity(), mMyFeedId, mCardName);
    }


    public void gotoForumMainActivity(String forumId) {
        new ForumModuleRouter().toForumMainActivity(getActivity(), mMyFeedId, forumId);
    }

    /**
     * 加载节点逻辑
     *
     * @param feedId
     */
    private void loadMainWeb(String feedId) {
        // The code is delivered through a callback, so the page and mUTF8Code change only when it
        // reports back.
        GetToonCodeModel.getInstance().getCodeFromOpenURI(feedId, new UserCodeCallback() {

            @Override
            public void onSuccess(String code) {
                String url;
                try {
                    // The encoded code is kept for search URLs and stored as the home code before
                    // the page URL is built; for example, a code "a b" becomes "a+b" in both
                    // places.
                    mUTF8Code = URLEncoder.encode(code, "UTF-8");
                    SpUtils.getInstance().setHomeCode(mUTF8Code);
                    url = BASE_URL + "?code=" + URLEncoder.encode(code, "UTF-8") + "&t=" + 127;
                    mrWebView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode) {
                // On failure the WebView is given an empty URL instead of one carrying a code.
                mrWebView.loadUrl("");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first page load with whichever card id mMyFeedId holds once the host activity
        // exists.
        loadMainWeb(mMyFeedId);
    }

    @Override
    public void setPresenter(WebSupportContract.Presenter presenter) {
        // Casts to WebSupportPresenter, so passing any other Presenter implementation throws
        // ClassCastException.
        this.mPresenter = (WebSupportPresenter) presenter;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base fragment is torn down.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
