/*
 * Keeps the list of my cards behind the workbench pager and reacts to refresh events posted on
 * RxBus. registerRefreshReceiver starts the listening and onDestroyPresenter stops it. Between
 * those calls, a created or deleted card reloads the list on an io thread through setChoiceData
 * and then moves the pager on the main thread, while a changed card only asks the view to redraw
 * that card. mCards and mCurrentIndex are read from both threads, so every method that touches
 * them synchronizes on the presenter. setChoiceData always ends the list with the placeholder page
 * whose feed id is CREATE_PAGE.
 */
package com.syvero.toon.business.workbench.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.WorkBenchHomeContract;
import com.syvero.toon.business.workbench.router.ForumModuleRouter;
import com.syvero.toon.business.workbench.router.UserModuleRouter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The workbench tab: my cards (personal, then staff, then company) with a "create a card" page
 * last, which card is shown, and the refreshes other screens ask for when a card is made,
 * changed or deleted.
 */
public class WorkBenchHomePresenter implements WorkBenchHomeContract.Presenter {

    /** the feed id of the "create a card" page */
    public static final String CREATE_PAGE = "create";

    /** refresh types of RefreshWorkBenchEvent: a card changed, deleted, made */
    public static final int REFRESH_CARD = 0;
    public static final int REFRESH_DELETED = 1;
    public static final int REFRESH_CREATED = 2;

    /**
     * Set to null by onDestroyPresenter; each method that uses it checks for null first, so late
     * events or calls made after destroy do nothing.
     */
    protected WorkBenchHomeContract.View mView;
    /**
     * Rebuilt only by setChoiceData, and read and written only under the presenter's monitor,
     * because the refresh handler rebuilds it on an io thread while the UI reads it.
     */
    protected final List<TNPFeed> mCards = new ArrayList<>();
    /**
     * The page the pager last reported through changeSmallHead. A reload that shrinks mCards can
     * leave it out of range, which is why getCurrentFeedId checks the bounds.
     */
    protected int mCurrentIndex;
    /**
     * Held so that onDestroyPresenter can stop the RxBus listener.
     */
    private Subscription mRefreshSubscription;

    /**
     * The view passed in must implement WorkBenchHomeContract.View, or this cast throws
     * ClassCastException.
     */
    public WorkBenchHomePresenter(IBaseView view) {
        this.mView = (WorkBenchHomeContract.View) view;
    }

    @Override
    public void registerRefreshReceiver() {
        // The refresh type picks the work. REFRESH_CARD skips the reload, REFRESH_DELETED reloads
        // and goes to page 0, and REFRESH_CREATED reloads and goes to the new card's page. The
        // reload runs on Schedulers.io(), and the event is handed to the main thread paired with a
        // page index, where -1 means the view should redraw one card only.
        mRefreshSubscription = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class)
                .observeOn(Schedulers.io())
                .map(new rx.functions.Func1<RefreshWorkBenchEvent, Object[]>() {
                    @Override
                    public Object[] call(RefreshWorkBenchEvent event) {
                        // A changed card leaves the list as it is; -1 tells the subscriber to
                        // refresh the view instead of resetting the pager.
                        if (event.getRefreshType() == REFRESH_CARD) {
                            return new Object[]{event, -1};
                        }
                        setChoiceData();
                        // Example: mCards becomes [personal, staff, create] and the created card's
                        // feed id is the staff one, so the pager resets to 1. An id that is not
                        // found gives -1, which is clamped to 0 below. Any other type, such as
                        // REFRESH_DELETED, also gives 0.
                        int index = event.getRefreshType() == REFRESH_CREATED
                                ? indexOfCardsView(event.getBeVisitFeedId()) : 0;
                        return new Object[]{event, index < 0 ? 0 : index};
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] refresh) {
                        // The presenter may have been destroyed while the reload ran on the io
                        // thread.
                        if (mView == null) {
                            return;
                        }
                        RefreshWorkBenchEvent event = (RefreshWorkBenchEvent) refresh[0];
                        int index = (Integer) refresh[1];
                        // Only the REFRESH_CARD path gives a negative index, since the map clamps
                        // the other types to 0 or more.
                        if (index < 0) {
                            WorkBenchIntentBean intent = new WorkBenchIntentBean();
                            intent.setVisitFeedId(event.getVisitFeedId());
                            intent.setBeVisitFeedId(event.getBeVisitFeedId());
                            mView.refreshView(intent);
                        } else {
                            mView.setViewPagerInit(index);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed. In RxJava 1 an error ends the subscription, so
                        // later refresh events are no longer delivered.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Loads my cards, with the "create a card" page after them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized void setChoiceData() {
        Map<String, Object> params = new HashMap<>();
        params.put("isSort", true);
        Object cards = AndroidRouter.open("toon", "basicProvider", "/getAllMyCards", params).getValue();
        // The list is cleared before the type check, so a failed load still leaves a list holding
        // only the create page and never keeps cards from an earlier load.
        mCards.clear();
        // Any value that is not a List, including null, adds no cards.
        if (cards instanceof List) {
            mCards.addAll((List<TNPFeed>) cards);
        }
        // The placeholder has only its feed id set. changeSmallHead and saveFeedId recognise it by
        // CREATE_PAGE.
        TNPFeed create = new TNPFeed();
        create.setFeedId(CREATE_PAGE);
        mCards.add(create);
    }

    @Override
    public synchronized int indexOfCardsView(String feedId) {
        // This is a linear scan with TextUtils.equals. A null feedId therefore matches a card
        // whose id is null, and the first match wins when an id appears twice.
        for (int i = 0; i < mCards.size(); i++) {
            if (TextUtils.equals(mCards.get(i).getFeedId(), feedId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized List<TNPFeed> getAllCardsView() {
        // Returns a copy, so the caller can iterate it while the refresh handler rebuilds mCards.
        return new ArrayList<>(mCards);
    }

    @Override
    public void setCurrentPage(String feedId) {
        // An unknown feed id gives -1, and the page stays as it is.
        int index = indexOfCardsView(feedId);
        if (index >= 0 && mView != null) {
            mView.setCurrentPage(index, true);
        }
    }

    /**
     * Opens the screen of a "my functions" row, by its name.
     */
    @Override
    public void onItemClick(Object data, FragmentActivity activity) {
        if (!(data instanceof WorkBenchUserFunctionBean)) {
            return;
        }
        String name = ((WorkBenchUserFunctionBean) data).getName();
        // Rows are matched by display name against WorkBenchConfig.WorkBenchPersonalName. Entry 0
        // opens the groups of all my cards, because the feed id passed is null. Entry 2 opens
        // settings. Any other name, entry 1 included, does nothing.
        String[] names = WorkBenchConfig.WorkBenchPersonalName;
        if (TextUtils.equals(names[0], name)) {
            new ForumModuleRouter().toForumRelationActivity(activity, null, null, 0);
        } else if (names.length > 2 && TextUtils.equals(names[2], name)) {
            new UserModuleRouter().openSetting(activity);
        }
    }

    @Override
    public synchronized String getCurrentFeedId() {
        // Returns an empty string, not null, when no valid page is chosen; saveFeedId skips that
        // case.
        return mCurrentIndex >= 0 && mCurrentIndex < mCards.size() ? mCards.get(mCurrentIndex).getFeedId() : "";
    }

    /**
     * Shows the small head of the card at the index; the "create a card" page has none.
     */
    @Override
    public void changeSmallHead(int index) {
        // The index and the card are taken together under the lock, so a reload cannot slip
        // between them. The view is called after the lock is released.
        TNPFeed card;
        synchronized (this) {
            mCurrentIndex = index;
            card = index >= 0 && index < mCards.size() ? mCards.get(index) : null;
        }
        if (mView == null) {
            return;
        }
        // Both an out-of-range index and the create page hide the small head.
        if (card == null || TextUtils.equals(CREATE_PAGE, card.getFeedId())) {
            mView.setSmallImageVis(false);
        } else {
            mView.showSmallImage(card.getFeedId(), card.getAvatarId());
        }
    }

    /**
     * Keeps the card shown, for the next time the tab opens.
     */
    @Override
    public void saveFeedId() {
        // Neither the create page nor an empty id is stored, so the kept id names a card from the
        // last load.
        String feedId = getCurrentFeedId();
        if (!TextUtils.isEmpty(feedId) && !TextUtils.equals(CREATE_PAGE, feedId)) {
            SharedPreferencesUtil.getInstance().putWorkBenchCheckedFeedId(feedId);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops refresh events from reaching this presenter. mView is then set to
        // null for the methods that check it.
        if (mRefreshSubscription != null) {
            mRefreshSubscription.unsubscribe();
            mRefreshSubscription = null;
        }
        mView = null;
    }
}
