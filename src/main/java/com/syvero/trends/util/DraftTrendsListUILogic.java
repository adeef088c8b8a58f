/*
 * Keeps unsent drafts at the top of the trends and colleague-circle lists. registerEventDraft
 * starts the DraftManager pipeline and passes the RxBus EventDraftChange events of one source to
 * an IEventDraftBack on the main thread. getDraftList reads stored drafts on an io thread and
 * hands them to the presenter's doAfterGetDraftList. The caller owns two lists: dataList, which
 * the view shows, and draftList, the drafts inside it. Every helper removes draftList from
 * dataList before putting drafts back, so a draft never appears twice. Each public helper has a
 * TrendsHomePageContract and a TrendsWorkmateContract overload sharing one private worker.
 */
package com.syvero.trends.util;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.EventDraftChange;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.contract.TrendsHomePageContract;
import com.syvero.trends.contract.TrendsWorkmateContract;
import com.syvero.trends.presenter.TrendsHomePagePresenter;
import com.syvero.trends.presenter.TrendsWorkmatePresenter;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The drafts in the trends (source 0) and colleague circle (source 2) streams: they are listed
 * first (after the message head), they follow the draft pipeline's events (sending, failed,
 * sent) and they stay when the stream cannot be loaded.
 */
public class DraftTrendsListUILogic {

    /**
     * These byte codes are compared with the event's type and data; the switch, isResend and
     * updateState work only while they match the values the draft pipeline sends.
     */
    private static final byte EVENT_ADD_TO_UI = 2;
    private static final byte EVENT_SEND_SUCCESS = 9;
    private static final byte EVENT_SEND_STATE = 10;
    private static final byte ACTION_RESEND = 124;
    private static final byte STATE_FAIL = 2;

    /**
     * Starts the draft pipeline and passes this stream's draft events to back, on the main thread.
     */
    public static void registerEventDraft(final int source, final IEventDraftBack back, CompositeSubscription subscription) {
        // Each call adds another RxBus subscriber to the given composite; unsubscribing that
        // composite is what stops delivery.
        DraftManager.getInstance(AppContextUtils.getAppContext()).registerEventDraft();
        Subscription sub = RxBus.getInstance().toObservable(EventDraftChange.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventDraftChange>() {
                    @Override
                    public void call(EventDraftChange event) {
                        // Events of another source, for example source 2 while this stream is 0,
                        // are ignored, and so is a null event.
                        if (event == null || event.getSource() != source) {
                            return;
                        }
                        switch (event.getEventType()) {
                            case EVENT_ADD_TO_UI:
                                // An add-to-UI event marked as a resend goes to the state-change
                                // callback instead of the add callback, so the draft is not
                                // inserted a second time.
                                if (isResend(event)) {
                                    back.draftWorkStateChange(event);
                                } else {
                                    back.addOneDraftTrends(event);
                                }
                                break;
                            case EVENT_SEND_STATE:
                                // Only a Byte payload equal to STATE_FAIL counts as a failure; any
                                // other payload, including an Integer with the same number, is
                                // handled as a state change.
                                if (event.getData() instanceof Byte && (Byte) event.getData() == STATE_FAIL) {
                                    back.draftSendFail(event);
                                } else {
                                    back.draftWorkStateChange(event);
                                }
                                break;
                            case EVENT_SEND_SUCCESS:
                                back.draftSendSuccess(event);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // The subscription is kept in the caller's composite so it ends when the screen clears
        // that composite.
        subscription.add(sub);
    }

    private static boolean isResend(EventDraftChange event) {
        // The action is compared as a boxed Byte, so an Integer with the same number is not equal
        // and does not count as a resend.
        return event.getData() instanceof Map && Byte.valueOf(ACTION_RESEND).equals(((Map) event.getData()).get("action"));
    }

    /**
     * Reads the card's drafts of the trends stream; the presenter lists them.
     */
    public static void getDraftList(Context context, String feedId, int source, CompositeSubscription subscription,
                                    final TrendsHomePagePresenter presenter) {
        // The read runs on the io scheduler and is observed on the main thread, so the presenter
        // is called on the UI thread.
        subscription.add(DraftManager.getInstance(context).getTrendDraftList(feedId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<String, List<TrendsHomePageListItem>>>() {
                    @Override
                    public void call(Pair<String, List<TrendsHomePageListItem>> pair) {
                        // The pair's first value is the feedId the drafts were read for;
                        // takeDrafts later rejects a pair whose feedId no longer matches the card
                        // shown.
                        presenter.doAfterGetDraftList(pair);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Reads the card's drafts of the colleague circle; the presenter lists them.
     */
    public static void getDraftList(Context context, String feedId, int source, CompositeSubscription subscription,
                                    final TrendsWorkmatePresenter presenter) {
        // Same flow as the trends overload, but it delivers to a TrendsWorkmatePresenter; the
        // compiler picks the overload from the presenter's type.
        subscription.add(DraftManager.getInstance(context).getTrendDraftList(feedId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<String, List<TrendsHomePageListItem>>>() {
                    @Override
                    public void call(Pair<String, List<TrendsHomePageListItem>> pair) {
                        presenter.doAfterGetDraftList(pair);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The drafts read for the card replace the listed ones.
     */
    public static void addDraftList(Pair<String, List<TrendsHomePageListItem>> pair, String feedId,
                                    List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList,
                                    TrendsHomePageContract.View view, int source, boolean isAddHead, TNPFeed feed) {
        // takeDrafts changes both lists even when view is null; only the refresh is skipped.
        if (takeDrafts(pair, feedId, dataList, draftList, feed) && view != null) {
            view.updateList(dataList);
        }
    }

    public static void addDraftList(Pair<String, List<TrendsHomePageListItem>> pair, String feedId,
                                    List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList,
                                    TrendsWorkmateContract.View view, int source, boolean isAddHead, TNPFeed feed) {
        if (takeDrafts(pair, feedId, dataList, draftList, feed) && view != null) {
            view.updateWorkmateList(dataList);
        }
    }

    /**
     * Returns false and leaves the lists untouched for a null or stale pair or null lists.
     * Otherwise the old drafts leave dataList, draftList is refilled from pair.second with feed
     * set on each item, and the drafts go in after the heads. Example: dataList [head, a, d1],
     * draftList [d1] and pair [d2, d3] give [head, d2, d3, a].
     */
    private static boolean takeDrafts(Pair<String, List<TrendsHomePageListItem>> pair, String feedId,
                                      List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList,
                                      TNPFeed feed) {
        if (pair == null || !TextUtils.equals(pair.first, feedId) || dataList == null || draftList == null) {
            return false;
        }
        // Removing the old drafts before draftList is cleared is what drops drafts read earlier;
        // removeAll matches items by TrendsHomePageListItem's equals.
        dataList.removeAll(draftList);
        draftList.clear();
        // A null pair.second still returns true, so the view refreshes with no drafts listed.
        if (pair.second != null) {
            for (TrendsHomePageListItem item : pair.second) {
                item.setFeed(feed);
                draftList.add(item);
            }
        }
        addDraftToUiList(dataList, draftList);
        return true;
    }

    /**
     * Puts the drafts first in the list, after the message head (showType -2).
     */
    public static void addDraftToUiList(List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList) {
        // An empty draftList returns without touching dataList, so a caller that wants old drafts
        // gone must remove them first, as takeDrafts does.
        if (dataList == null || draftList == null || draftList.isEmpty()) {
            return;
        }
        // Removing first makes repeat calls harmless: calling twice with the same lists leaves one
        // copy of each draft.
        dataList.removeAll(draftList);
        int index = 0;
        // Only leading heads are skipped, so a head further down does not move the insertion
        // point. Example: [head, head, a] gives index 2, and [a, head] gives 0.
        while (index < dataList.size() && isHead(dataList.get(index))) {
            index++;
        }
        dataList.addAll(index, draftList);
    }

    private static boolean isHead(TrendsHomePageListItem item) {
        // showType is boxed, so it is checked for null before the comparison unboxes it.
        return item.getTrends() != null && item.getTrends().getShowType() != null && item.getTrends().getShowType() == -2;
    }

    /**
     * A new draft of this card and stream goes first into the list.
     */
    public static void addNewDraft(EventDraftChange event, int source, String feedId, TrendsHomePageContract.View view,
                                   List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList, TNPFeed feed) {
        if (takeNewDraft(event, feedId, dataList, draftList, feed) && view != null) {
            view.updateList(dataList);
        }
    }

    public static void addNewDraft(EventDraftChange event, int source, String feedId, TrendsWorkmateContract.View view,
                                   List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList, TNPFeed feed) {
        if (takeNewDraft(event, feedId, dataList, draftList, feed) && view != null) {
            view.updateWorkmateList(dataList);
        }
    }

    private static boolean takeNewDraft(EventDraftChange event, String feedId, List<TrendsHomePageListItem> dataList,
                                        List<TrendsHomePageListItem> draftList, TNPFeed feed) {
        // The event must be for this card and carry a Map whose data entry is a
        // TrendsHomePageListItem; anything else changes nothing.
        if (event == null || !TextUtils.equals(event.getFeedId(), feedId) || !(event.getData() instanceof Map)) {
            return false;
        }
        Map map = (Map) event.getData();
        if (!(map.get("data") instanceof TrendsHomePageListItem)) {
            return false;
        }
        TrendsHomePageListItem item = (TrendsHomePageListItem) map.get("data");
        // draftWorkState is copied only when it is a Byte; any other type leaves the item's state
        // as it was built.
        if (map.get("draftWorkState") instanceof Byte) {
            item.setDraftState((Byte) map.get("draftWorkState"));
        }
        item.setFeed(feed);
        // Putting the draft at index 0 of draftList makes it the first row below the heads once
        // addDraftToUiList re-inserts the drafts.
        draftList.add(0, item);
        addDraftToUiList(dataList, draftList);
        return true;
    }

    /**
     * A draft's send state changed (sending, failed, resent): its row shows it.
     */
    public static void draftWorkStateChange(EventDraftChange event, int source, String feedId, TrendsHomePageContract.View view,
                                            List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList) {
        if (updateState(event, feedId, draftList) && view != null) {
            view.updateList(dataList);
        }
    }

    public static void draftWorkStateChange(EventDraftChange event, int source, String feedId, TrendsWorkmateContract.View view,
                                            List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList) {
        if (updateState(event, feedId, draftList) && view != null) {
            view.updateWorkmateList(dataList);
        }
    }

    private static boolean updateState(EventDraftChange event, String feedId, List<TrendsHomePageListItem> draftList) {
        // Only the first draft in draftList with the event's draftId is looked at, and it decides
        // the result. The item is changed in place, and because dataList holds the same object,
        // refreshing the view shows the new state.
        if (event == null || draftList == null || !TextUtils.equals(event.getFeedId(), feedId)) {
            return false;
        }
        for (TrendsHomePageListItem item : draftList) {
            if (!TextUtils.equals(item.getDraftId(), event.getDraftId())) {
                continue;
            }
            // A resend's add-to-UI event applies only the draftWorkState byte; every other event
            // type goes to DraftBeanToUIBean.updateTrends, whose boolean decides whether the view
            // refreshes.
            if (event.getEventType() == EVENT_ADD_TO_UI && event.getData() instanceof Map) {
                Object state = ((Map) event.getData()).get("draftWorkState");
                if (state instanceof Byte) {
                    item.setDraftState((Byte) state);
                    return true;
                }
                return false;
            }
            return DraftBeanToUIBean.updateTrends(event.getDraftId(), event.getEventType(), event.getData(), item);
        }
        return false;
    }

    /**
     * The stream could not be loaded: the drafts still show.
     *
     * @return true when there were drafts to show
     */
    public static boolean updateUiWhenGetTrendListErr(TrendsHomePageContract.View view, int source, boolean isAddHead,
                                                      List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList) {
        // False means there were no drafts, so nothing was added to the list and the view was not
        // touched.
        if (!showDrafts(dataList, draftList) || view == null) {
            return false;
        }
        // The two-argument updateList is called only on this error path.
        view.updateList(dataList, true);
        return true;
    }

    public static boolean updateUiWhenGetTrendListErr(TrendsWorkmateContract.View view, int source, boolean isAddHead,
                                                      List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList) {
        if (!showDrafts(dataList, draftList) || view == null) {
            return false;
        }
        view.updateWorkmateList(dataList, true);
        return true;
    }

    /**
     * Shared by both error overloads: places the drafts after the heads again, removing earlier
     * copies first.
     */
    private static boolean showDrafts(List<TrendsHomePageListItem> dataList, List<TrendsHomePageListItem> draftList) {
        if (dataList == null || draftList == null || draftList.isEmpty()) {
            return false;
        }
        addDraftToUiList(dataList, draftList);
        return true;
    }

    /**
     * What the stream does on its draft events.
     */
    public interface IEventDraftBack {

        /**
         * registerEventDraft calls addOneDraftTrends for a new draft, draftWorkStateChange for a
         * resend or a state event that is not a failure, and draftSendSuccess or draftSendFail for
         * the outcome, always on the main thread.
         */
        void addOneDraftTrends(EventDraftChange event);

        void draftWorkStateChange(EventDraftChange event);

        void draftSendSuccess(EventDraftChange event);

        void draftSendFail(EventDraftChange event);
    }
}
