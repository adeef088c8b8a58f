/*
 * Base presenter for the three profile pages. Subclasses store visitFeedId, beVisitFeedId and
 * mAspect in loadData, then fill mPhone, mEmail, mJoinMethod and mAvatarId as answers arrive. The
 * shared actions (chat, dial, mail, exchange, menu, QR code) read those fields. Every async load
 * is added to mSubscription and reports on the main thread. Each callback returns early once
 * onDestroyPresenter has nulled the view, and activity() then yields null, so every opener becomes
 * a no-op.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.FrameBaseContract;
import com.syvero.toon.business.frame.provider.FrameProvider;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.ContactModuleRouterFrame;
import com.syvero.toon.router.FeedModuleRouterFrame;
import com.syvero.toon.router.ScannerModuleRouterFrame;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * What the personal, staff and company profile presenters share: the card shown (beVisitFeedId)
 * seen from my card (visitFeedId), its phone and e-mail, chatting, calling, mailing, exchanging
 * cards, its QR code, the blacklist status and the visit record.
 */
public abstract class FrameBasePresenter implements FrameBaseContract.Presenter {

    /** A single chat (message module's chat types). */
    protected static final int CHAT_TYPE_SINGLE = FrameConfig.CHAT_SINGLE_MSG;

    /**
     * Nulled by onDestroyPresenter; activity() and the refresh listener check it, so nothing opens
     * or reloads after that.
     */
    protected IBaseView mBaseView;
    /**
     * My card, the viewpoint for friend, blacklist and exchange checks; set by the subclass's
     * loadData.
     */
    protected String visitFeedId;
    /**
     * The card shown; set by loadData and reused by the refresh listener to load the same page
     * again.
     */
    protected String beVisitFeedId;
    /**
     * Not read here, only passed on to the menu bean, the plugin listener and the subclass views.
     */
    protected int mAspect;
    /**
     * Filled from the card answer; openPhone and openEmail do nothing while the matching field is
     * null or empty.
     */
    protected String mPhone;
    protected String mEmail;
    protected String mAvatarId;
    /**
     * Sent as a string in the exchange request; loadLinks keeps the previous value when the card
     * service gives none.
     */
    protected int mJoinMethod;

    protected FeedModuleRouterFrame feedRouter = new FeedModuleRouterFrame();
    protected CardModuleRouterFrame cardRouter = new CardModuleRouterFrame();
    protected ContactModuleRouterFrame contactRouter = new ContactModuleRouterFrame();
    /**
     * Cleared rather than unsubscribed, so in RxJava 1 it stays usable and later adds still run
     * after a clear.
     */
    protected CompositeSubscription mSubscription = new CompositeSubscription();

    protected FrameBasePresenter(IBaseView view) {
        mBaseView = view;
    }

    /**
     * Null when the view is gone or its context is not an Activity; every opener checks this
     * first.
     */
    protected Activity activity() {
        Context context = mBaseView != null ? mBaseView.getContext() : null;
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * @return true where the card shown is one of mine
     */
    protected boolean isMyself() {
        // True either when both ids are equal or when the card router lists the shown card as
        // mine.
        return TextUtils.equals(visitFeedId, beVisitFeedId) || cardRouter.isMyCard(beVisitFeedId);
    }

    @Override
    public int isBlackLIstStatus() {
        ContactFeed contact = contactRouter.getContactFeed(visitFeedId, beVisitFeedId);
        // Only a status that StringsUtils.isFullNumber accepts is parsed. A missing contact or any
        // other status gives STATUS_DEFAULT, so a status of "1" returns 1.
        if (contact == null || !StringsUtils.isFullNumber(contact.getBlackStatus())) {
            return FrameConfig.STATUS_DEFAULT;
        }
        return Integer.parseInt(contact.getBlackStatus());
    }

    @Override
    public void skipToQRcodePage() {
        if (activity() != null) {
            // The shown card's QR code is opened, with my card passed second as the viewer.
            new ScannerModuleRouterFrame().openQRCodeActivity(activity(), beVisitFeedId, visitFeedId);
        }
    }

    public void openCommunicate() {
        if (activity() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity());
        params.put("chatType", CHAT_TYPE_SINGLE);
        params.put("myFeedId", visitFeedId);
        params.put("talker", beVisitFeedId);
        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
    }

    public void openPhone() {
        if (!TextUtils.isEmpty(mPhone)) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // start() handles a device with no dialer.
            start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone)));
        }
    }

    public void openEmail() {
        if (!TextUtils.isEmpty(mEmail)) {
            // A mailto: URI with ACTION_SENDTO limits the choice to mail apps.
            start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mEmail)));
        }
    }

    /**
     * Chooses my card to exchange with the card shown.
     */
    public void openExchangeCard() {
        if (activity() == null) {
            return;
        }
        RelationOfCardBean bean = new RelationOfCardBean();
        bean.setFromFeedId(visitFeedId);
        bean.setToFeedId(beVisitFeedId);
        bean.setJoinMethod(String.valueOf(mJoinMethod));
        cardRouter.openRelationOfCard(activity(), bean);
    }

    /**
     * Records the visit among my recent contacts.
     */
    public void saveData() {
        // Visits are recorded only when both ids are known and the card is not mine, so viewing my
        // own cards never adds a recent contact.
        if (TextUtils.isEmpty(visitFeedId) || TextUtils.isEmpty(beVisitFeedId) || isMyself()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", visitFeedId);
        params.put("friendFeedId", beVisitFeedId);
        params.put("type", 0);
        AndroidRouter.open("toon", "contactProvider", "/addAccessTime", params).call();
    }

    /**
     * The card's "more" menu (remark, label, collect, share, QR code, blacklist, report, delete).
     */
    public void onRightIconClick() {
        if (activity() == null) {
            return;
        }
        TNPFeed feed = feedRouter.getFeedById(beVisitFeedId);
        // The title comes from the stored feed and is null for a card with none stored; the
        // request code lets the caller match the menu's result.
        FrameOperateBean bean = new FrameOperateBean(mAspect, beVisitFeedId, visitFeedId,
                feed == null ? null : feed.getTitle(), null, null);
        new FrameProvider().openFrameOperator(activity(), bean, FrameConfig.REQUEST_CODE_RIGHT_ICON_OPERATER);
    }

    /**
     * Loads the page again when a relation changed elsewhere (an exchange, a new friend).
     */
    public void registerReceiver() {
        // Listens on RxBus for Intents whose action is "broadcast_refresh" and reloads with the
        // last ids and aspect. The listener lives in mSubscription, so any clear, including
        // onDestroyView in a subclass, also ends it until registerReceiver is called again.
        mSubscription.add(RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return TextUtils.equals(intent.getAction(), "broadcast_refresh");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        // A late event after onDestroyPresenter is dropped here rather than
                        // reloading a dead page.
                        if (mBaseView != null) {
                            loadData(visitFeedId, beVisitFeedId, mAspect);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(getClass().getSimpleName(), "refresh: " + throwable);
                    }
                }));
    }

    /**
     * @return the stored feed of the card shown, or null; a card with none stored (a stranger's)
     * has its feed fetched from the feed service and kept, as the card's menu reads it stored
     */
    protected TNPFeed storedFeed() {
        // The stored copy is read synchronously. When it is missing, obtainFeed runs in the
        // background with its result ignored, and null is returned now, so only a later call finds
        // the feed.
        TNPFeed feed = feedRouter.getFeedById(beVisitFeedId);
        if (feed == null) {
            mSubscription.add(feedRouter.obtainFeed(beVisitFeedId).subscribeOn(Schedulers.io())
                    .subscribe(Actions.empty(), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToonLog.log_e(getClass().getSimpleName(), "card feed: " + throwable);
                        }
                    }));
        }
        return feed;
    }

    /**
     * Reads the card's phone and e-mail from the card service, then shows them as its other
     * links under the given link kinds, with the buttons for how I stand to the card.
     */
    protected void loadLinks(final int phoneType, final int emailType) {
        // Each subclass calls this from its own card answer, after setting mJoinMethod, because
        // showLinks reads it.
        mSubscription.add(cardRouter.getListCardNew(beVisitFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TNPGetListSceneCardResult>() {
                    @Override
                    public void call(TNPGetListSceneCardResult card) {
                        if (mBaseView == null || card == null) {
                            return;
                        }
                        mPhone = card.getPhone();
                        mEmail = card.getEmail();
                        // A null join method keeps whatever the subclass already set instead of
                        // overwriting it with 0.
                        mJoinMethod = card.getJoinMethod() == null ? mJoinMethod : card.getJoinMethod();
                        // The map is keyed by the subclass's link kinds; if both kinds were equal,
                        // the e-mail would replace the phone.
                        HashMap<Integer, String> links = new HashMap<>();
                        links.put(phoneType, mPhone);
                        links.put(emailType, mEmail);
                        showLinks(links, isStranger());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(getClass().getSimpleName(), "card links: " + throwable);
                    }
                }));
    }

    /**
     * @return true where the card is neither mine nor my friend's
     */
    protected boolean isStranger() {
        // isFriend is asked from my card's side; my own cards are never strangers.
        return !isMyself() && !contactRouter.isFriend(visitFeedId, beVisitFeedId);
    }

    /**
     * Shows the card's other links and the buttons for a stranger or a relation.
     */
    protected void showLinks(HashMap<Integer, String> links, boolean stranger) {
    }

    /**
     * Loads the card beVisitFeedId seen from my card visitFeedId.
     */
    /**
     * Shows the apps and links registered for the page's card in its grid (none where they can't
     * be had).
     */
    protected void loadApps(rx.Observable<java.util.List<com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput>> apps,
                            rx.functions.Action1<java.util.List> show) {
        // show runs on the main thread with the list. Errors are only logged, so the grid keeps
        // the empty list the subclass showed first.
        mSubscription.add(apps.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(show, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.solvotec.logger.log.ToonLog.log_e(FrameBasePresenter.class.getSimpleName(),
                                "no apps for " + beVisitFeedId + ": " + throwable);
                    }
                }));
    }

    /**
     * Opens an app or link of the page's grid, as my card's pages do.
     *
     * @param pluginType the card type of the page ("3" company, "6" staff)
     * @param orgFeedId  the company of the card
     */
    protected void openApp(Object app, String pluginType, String orgFeedId) {
        if (activity() == null || app == null) {
            return;
        }
        // The listener comes from SpecialStartActivitiesUtil.getCurrentVersionObj and is set up
        // with this page's context and ids before it is handed the clicked item.
        com.syvero.toon.business.frame.utils.PluginClickListener listener =
                com.syvero.toon.common.utils.SpecialStartActivitiesUtil.getInstance()
                        .getCurrentVersionObj(com.syvero.toon.business.frame.utils.PluginClickListener.class);
        listener.setPluginDataView(activity(), null, pluginType, String.valueOf(mAspect), visitFeedId,
                beVisitFeedId, orgFeedId);
        listener.handleClick(app);
    }

    /**
     * Subclasses must store the three values first, since the callbacks, the menu and the refresh
     * listener read the fields.
     */
    public abstract void loadData(String visitFeedId, String beVisitFeedId, int aspect);

    /**
     * Overload for click bindings that pass the clicked View; the view is ignored.
     */
    public void onRightIconClick(android.view.View view) {
        onRightIconClick();
    }

    /**
     * Pending loads are dropped before the view is nulled; subclasses call this first and then
     * null their own view field.
     */
    public void onDestroyPresenter() {
        mSubscription.clear();
        mBaseView = null;
    }

    /**
     * Shared launcher for the dial and mail intents: it does nothing without an Activity and logs
     * the URI when no installed app handles the intent.
     */
    private void start(Intent intent) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToonLog.log_e(getClass().getSimpleName(), "no app for " + intent.getData());
        }
    }
}
