/*
 * Loads my company card page in two passes. It first draws whatever the local card cache holds,
 * then fires the card request and the toon app request in parallel on an io thread. It redraws on
 * the main thread as each one answers and writes each answer back to the cache. Both requests live
 * in one CompositeSubscription that clearData cancels; clearData also drops the view, and every
 * entry point checks for that. The app grid always lists the app's own company-card entries before
 * the toon apps, and a successful child result reloads the page for the same card.
 */
package com.syvero.toon.business.workbench.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.db.dao.entity.CardInfo;
import com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.contact.CompanyCardContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.router.AppModuleRouter;
import com.syvero.toon.business.workbench.router.CardModuleRouter;
import com.syvero.toon.business.workbench.router.CompanyModuleRouter;
import com.syvero.toon.business.workbench.router.ScannerModuleRouter;
import com.syvero.toon.business.workbench.utils.LocalPluginUtils;
import com.syvero.toon.business.workbench.utils.PluginClickListener;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.card.CustomFieldBean;
import com.syvero.toon.router.provider.company.OrgCardEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The workbench page of my company card: the cached card first, then the card and its toon apps
 * from the server.
 */
public class CompanyCardPresenter implements CompanyCardContract.Presenter {

    /** the card type of a company card, as the local plugins know it */
    private static final String CARD_TYPE = "2";

    /**
     * Null after clearData; every callback checks it before touching the page.
     */
    private CompanyCardContract.View mView;
    private String mFeedId;
    /**
     * The card last drawn, from cache or server; showCard reads it so either source can redraw.
     */
    private OrgCardEntity mOrgCard;
    /**
     * The toon apps last known, which may be null when neither the cache nor the server has
     * supplied any.
     */
    private TNPToonAppListOutput mToonApps;
    /**
     * Holds both requests so clearData can cancel them; clearData sets it to null.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public CompanyCardPresenter(CompanyCardContract.View view) {
        this.mView = view;
    }

    @Override
    public void updateCardData(final String feedId, final WorkbenchDismissCallBack isRef,
                               final boolean isUpdateSmallImageView) {
        // clearData nulls mView together with mSubscription, so this check also keeps a cleared
        // presenter from adding to a null subscription.
        if (feedId == null || mView == null) {
            return;
        }
        mFeedId = feedId;
        CardInfo cache = new CardModuleRouter().getMyCardInfoCache(feedId);
        if (cache != null) {
            // The cached card is stored as JSON; if it parses to null, mOrgCard keeps its earlier
            // value rather than clearing the page.
            OrgCardEntity cached = JsonConversionUtil.fromJson(cache.getOrgEntity(), OrgCardEntity.class);
            if (cached != null) {
                mOrgCard = cached;
                showCard(isUpdateSmallImageView);
            }
            mToonApps = JsonConversionUtil.fromJson(cache.getToonAppList(), TNPToonAppListOutput.class);
            // Runs even when the cached app list is missing, so the app's own entries show before
            // any request answers.
            showApps();
        }
        mSubscription.add(new CompanyModuleRouter().getListOrgCard(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {
                        // Loading ends on completion and on failure alike, so the loading sign
                        // goes away even when the server cannot be reached; onNext has already
                        // drawn the card by then.
                        dismiss(isRef);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss(isRef);
                    }

                    @Override
                    public void onNext(OrgCardEntity orgCard) {
                        if (mView == null || orgCard == null) {
                            return;
                        }
                        // The server's card replaces the cached one and is written back, so the
                        // next open starts from it.
                        mOrgCard = orgCard;
                        new CardModuleRouter().addOrUpdateCardInfoCache(feedId, null, null, null, null, orgCard);
                        showCard(isUpdateSmallImageView);
                    }
                }));
        mSubscription.add(new AppModuleRouter().getListToonApp(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPToonAppListOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed app request is ignored, and the apps from the cache, if any, stay
                    // on screen.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPToonAppListOutput apps) {
                        if (mView == null) {
                            return;
                        }
                        // May be null; showApps then shows only the app's own entries.
                        mToonApps = apps;
                        new CardModuleRouter().addOrUpdateCardInfoCache(feedId, null, null, apps);
                        showApps();
                    }
                }));
    }

    private void dismiss(WorkbenchDismissCallBack isRef) {
        if (isRef != null) {
            isRef.setDismissLoading();
        }
    }

    private void showCard(boolean isUpdateSmallImageView) {
        if (mView == null || mOrgCard == null) {
            return;
        }
        mView.showAvatar(mOrgCard.getFeedId(), mOrgCard.getLogo());
        mView.showTitle(mOrgCard.getDisplayName());
        mView.showSubtitle(mOrgCard.getIndustry());
        mView.showCardNo(mOrgCard.getCardNo());
        mView.showBackground(mOrgCard.getBackgroundId());
        // One map of all numeric contact fields goes to both showCardPhone and showCardEmail, so
        // each view method picks its own field ids. A field "77" with value "123" becomes 77 ->
        // "123", and non-numeric ids are dropped.
        HashMap<Integer, String> links = new HashMap<>();
        if (mOrgCard.getFieldList() != null) {
            for (CustomFieldBean field : mOrgCard.getFieldList()) {
                if (field.getFieldId() != null && field.getFieldId().matches("\\d+")) {
                    links.put(Integer.valueOf(field.getFieldId()), field.getFieldValue());
                }
            }
        }
        mView.showCardPhone(links);
        mView.showCardEmail(links);
        // Only a caller that asks for it updates the pager's small avatar.
        if (isUpdateSmallImageView) {
            mView.showSmallImageView(mOrgCard.getFeedId(), mOrgCard.getLogo());
        }
    }

    /**
     * The app's own entries of a company card, then its toon apps.
     */
    private void showApps() {
        if (mView == null) {
            return;
        }
        List<Object> apps = new ArrayList<>();
        LocalPluginUtils localPluginUtils = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class);
        apps.addAll(localPluginUtils.getLocalPluginOrAppListForWorkbench(CARD_TYPE));
        if (mToonApps != null && mToonApps.getList() != null) {
            apps.addAll(mToonApps.getList());
        }
        PluginClickListener listener = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(PluginClickListener.class);
        // The view's context must be an Activity. The tap listener gets the same list the grid
        // shows, so positions line up, with aspect "3" and mFeedId passed for all three feed ids.
        listener.initParams((Activity) mView.getContext(), apps, CARD_TYPE, "3", mFeedId, mFeedId, mFeedId);
        mView.showAppPluginData(apps, listener);
        mView.setAnimationStatus();
    }

    @Override
    public MyFrameAppPluginAdapter showAppPluginData(List<?> plugins, boolean isChange) {
        MyFrameAppPluginAdapter adapter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(MyFrameAppPluginAdapter.class);
        // No unread counts and aspect 3; this uses mView, so it must run before clearData.
        adapter.initParams(mView.getContext(), plugins, null, 3, isChange);
        return adapter;
    }

    @Override
    public void refresh(WorkBenchIntentBean intentBean) {
        // Reloads only for a non-empty feed id that the card module reports as one of my cards;
        // anything else is ignored.
        if (intentBean != null && mView != null && !TextUtils.isEmpty(intentBean.getBeVisitFeedId())
                && new CardModuleRouter().isMyCard(intentBean.getBeVisitFeedId())) {
            // The true flag also refreshes the small avatar, and the page's head view is hidden
            // once loading ends.
            mView.loadData(intentBean.getBeVisitFeedId(), new WorkbenchDismissCallBack() {
                @Override
                public void setDismissLoading() {
                    if (mView != null) {
                        mView.showHeadViewHide();
                    }
                }
            }, true);
        }
    }

    @Override
    public void setActivityForResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts. On RESULT_OK the page reloads its own card, and if no card has
        // been loaded yet the empty-id check in refresh stops it.
        if (resultCode == Activity.RESULT_OK) {
            WorkBenchIntentBean intent = new WorkBenchIntentBean();
            intent.setVisitFeedId(mFeedId);
            intent.setBeVisitFeedId(mFeedId);
            refresh(intent);
        }
    }

    @Override
    public void openCardSetting(int openType) {
        if (mView != null) {
            new CompanyModuleRouter().openCompanyCardSetting((Activity) mView.getContext(), mFeedId);
        }
    }

    @Override
    public void openCardBrief() {
        if (mView != null) {
            new CompanyModuleRouter().openCompanyCardMoreInfoActivity((Activity) mView.getContext(), mFeedId);
        }
    }

    @Override
    public void openQRCode() {
        if (mView != null) {
            new ScannerModuleRouter().openQRCodeOfSelf((Activity) mView.getContext(), mFeedId);
        }
    }

    @Override
    public void onDestroyPresenter() {
    }

    @Override
    public void clearData() {
        if (mSubscription != null) {
            // Unsubscribing cancels both requests, so no callback arrives after the view is
            // dropped; the null check lets clearData run twice.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mOrgCard = null;
    }
}
