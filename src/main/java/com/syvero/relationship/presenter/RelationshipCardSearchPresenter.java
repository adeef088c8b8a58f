/*
 * Runs paged card searches against the contact service and fills the search adapter with the
 * results. searchCard starts page 1 for a new key and remembers it in mKey. Pull-up loads mPageNo
 * + 1 of the same key, or restarts when the key has changed. Each reply is checked for a zero meta
 * code and parsed into feeds, then handled on the main thread, where replies for a key that is no
 * longer current are dropped. All requests live in one CompositeSubscription, which
 * onDestroyPresenter cancels before releasing the view.
 */
package com.syvero.relationship.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.relationship.R;
import com.syvero.relationship.adapter.RelationshipCardSearchAdapter;
import com.syvero.relationship.contract.RelationshipCardSearchContract;
import com.syvero.relationship.router.FrameModuleRouter;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Searches the cards by name or card number on the contact service, a page at a time; a tapped
 * card opens its detail, from which the user asks to be friends.
 */
public class RelationshipCardSearchPresenter implements RelationshipCardSearchContract.Presenter {

    public static final String DOMAIN = "new.contact.example";

    static final String SEARCH_CARD = "/user/contact/searchCard";

    /**
     * Also the test for more data: a page of 20 or more feeds keeps pull-up going, and fewer ends
     * it.
     */
    static final int PAGE_SIZE = 20;

    private RelationshipCardSearchContract.View mView;

    private RelationshipCardSearchAdapter mAdapter;

    /**
     * Once onDestroyPresenter has unsubscribed it, any later add is unsubscribed at once, so no
     * request outlives the presenter.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The last page loaded of the current key.
     */
    private int mPageNo;

    private String mKey;

    public RelationshipCardSearchPresenter(RelationshipCardSearchContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void searchCard(String key) {
        // An empty key is ignored without touching the view.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mKey = key;
        mView.showOrHideSoft(false);
        // The search row stays blocked until onNext or onError re-enables it.
        mView.setCardViewIsClick(false);
        // The first page passes no refresh view, so hasMoreData is left untouched there.
        load(key, 1, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, String key) {
        // A new or cleared key restarts from page 1, so pages of two different searches are never
        // mixed. An empty key then does nothing.
        if (TextUtils.isEmpty(key) || !key.equals(mKey)) {
            searchCard(key);
            return;
        }
        // mPageNo only moves on a successful reply, so a failed page is requested again with the
        // same number on the next pull.
        load(key, mPageNo + 1, refreshView);
    }

    private void load(final String key, final int pageNo, final PullToRefreshBase<ListView> refreshView) {
        Map<String, Object> input = new HashMap<>();
        input.put("keyword", key);
        input.put("pageNo", pageNo);
        input.put("pageSize", PAGE_SIZE);
        mSubscriptions.add(ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, SEARCH_CARD, input)
                .map(new Func1<Pair<MetaBean, Object>, List<TNPFeed>>() {
                    @Override
                    public List<TNPFeed> call(Pair<MetaBean, Object> pair) {
                        // A missing meta or a non-zero code becomes an RxError, which skips onNext
                        // and lands in onError. It carries that code, or -1 when meta is absent.
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        // String.valueOf turns a null payload into "null", which Gson parses to a
                        // null list. The adapter and the hasMoreData check both accept null.
                        return new Gson().fromJson(String.valueOf(pair.second), new TypeToken<List<TNPFeed>>() {
                        }.getType());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.setCardViewIsClick(true);
                        mView.refreshListComplete();
                        // Only an RxError has a code to look up. Any other throwable, or a code
                        // with no user message, falls back to the generic failure text.
                        String message = e instanceof RxError ? ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage : null;
                        mView.showToast(TextUtils.isEmpty(message)
                                ? mView.getContext().getString(R.string.relationship_search_card_fail) : message);
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        // Drops replies for a key replaced by a newer search, so a slow old page
                        // can't overwrite the new list. mView is null after destroy.
                        if (mView == null || !key.equals(mKey)) {
                            return;
                        }
                        mView.setCardViewIsClick(true);
                        mView.refreshListComplete();
                        // The adapter is created on the first successful reply and reused for
                        // every later key.
                        if (mAdapter == null) {
                            mAdapter = new RelationshipCardSearchAdapter(mView.getContext());
                            mView.setListAdapter(mAdapter);
                        }
                        if (pageNo == 1) {
                            mAdapter.replaceList(feeds);
                        } else {
                            mAdapter.addList(feeds);
                        }
                        mPageNo = pageNo;
                        if (refreshView != null) {
                            // Example: a full page of 20 keeps paging on, while 7 feeds or a null
                            // list ends it.
                            refreshView.setHasMoreData(feeds != null && feeds.size() >= PAGE_SIZE);
                        }
                        mView.showListView();
                        // Checked after the update, so the empty view reflects all rows shown, not
                        // just this page.
                        mView.setEmptyViewVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    public void onSearchResultItem(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Only feed rows open, and only when the view's context is an Activity that can start the
        // next screen.
        if (item instanceof TNPFeed && mView.getContext() instanceof Activity) {
            new FrameModuleRouter().openFrame((Activity) mView.getContext(), "", ((TNPFeed) item).getFeedId(),
                    mView.getContext().getString(R.string.relationship_search_card_back));
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops replies still in flight, and the null checks in onNext and onError
        // guard any callback that still arrives.
        mSubscriptions.unsubscribe();
        mView = null;
    }
}
