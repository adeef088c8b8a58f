/*
 * Loads a company card's profile page. The stored feed's title and avatar show first. The company
 * card answer then sets the join method from the exchange mode, the face, introduction, number and
 * background, and starts two follow-ups. The follow-ups are the registered app grid for the
 * company and the phone and e-mail links, which come back through the showLinks override.
 */
package com.syvero.toon.business.frame.presenter;

import android.text.TextUtils;

import com.syvero.db.dao.entity.BubbleDetail;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.FrameCompanyContract;
import com.syvero.toon.router.AppModuleRouterFrame;
import com.syvero.toon.router.CompanyModuleRouterFrame;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The profile page of a company card: the stored feed first, then the company card from the
 * company service (name, logo, introduction, card number) and its phone and e-mail.
 */
public class FrameCompanyPresenter extends FrameBasePresenter implements FrameCompanyContract.Presenter {

    private FrameCompanyContract.View mView;
    /**
     * Used only for this page's company card and its detail screen.
     */
    private CompanyModuleRouterFrame companyRouter = new CompanyModuleRouterFrame();
    /**
     * The company id from the company card; null until that answer arrives, so openAppOrLink
     * passes null before it.
     */
    private String mComId;

    public FrameCompanyPresenter(FrameCompanyContract.View view) {
        super(view);
        mView = view;
    }

    @Override
    public void loadData(String visitFeedId, String beVisitFeedId, int aspect) {
        this.visitFeedId = visitFeedId;
        this.beVisitFeedId = beVisitFeedId;
        this.mAspect = aspect;
        // A company card with no stored feed shows nothing until the company service answers.
        TNPFeed feed = storedFeed();
        if (feed != null) {
            showFace(feed.getTitle(), feed.getAvatarId());
        }
        mSubscription.add(companyRouter.getListOrgCard(beVisitFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(OrgCardEntity org) {
                        if (mView == null || org == null) {
                            return;
                        }
                        // The exchange mode serves as the join method, with 0 when it is missing;
                        // loadLinks and showLinks read it later.
                        mJoinMethod = org.getExchangeMode() == null ? 0 : org.getExchangeMode();
                        showFace(org.getDisplayName(), org.getLogo());
                        mView.showIntroduction(org.getIntroduction());
                        mView.showCardNumber(org.getCardNo());
                        mView.showBackground(org.getBackgroundId());
                        // The grid starts empty and is replaced when loadApps delivers the
                        // company's registered apps.
                        mView.showPluginAndApp(new ArrayList(), new HashMap<Long, BubbleDetail>(), mAspect);
                        mComId = org.getComId();
                        // Needs mComId set on the line above; both the card and its company are
                        // sent to the app module.
                        loadApps(new AppModuleRouterFrame().getRegisteredAppList(beVisitFeedId, mComId, 0), new Action1<List>() {
                            @Override
                            public void call(List apps) {
                                if (mView != null) {
                                    mView.showPluginAndApp(apps, new HashMap<Long, BubbleDetail>(), mAspect);
                                }
                            }
                        });
                        // Runs after mJoinMethod is set, because the operator buttons built in
                        // showLinks read it.
                        loadLinks(FrameConfig.OTHER_COMPANY_LINK_PHONE, FrameConfig.OTHER_COMPANY_LINK_EMAIL);
                    }
                }));
    }

    /**
     * The logo doubles as the avatar and is kept in mAvatarId for openBigIcon.
     */
    private void showFace(String title, String logo) {
        mAvatarId = logo;
        mView.showCompanyName(title);
        mView.showHeadTitle(title);
        mView.showCompanyICON(logo);
        mView.showAvatar(logo);
        mView.showSmallAvatar(logo);
    }

    @Override
    protected void showLinks(HashMap<Integer, String> links, boolean stranger) {
        // mPhone and mEmail were set by loadLinks just before this call, so the links shown match
        // the map.
        mView.showPhone(mPhone);
        mView.showMail(mEmail);
        mView.showOtherLink(links);
        mView.showOperatorButton(stranger, false, mJoinMethod);
    }

    /**
     * Opens the company card's details.
     */
    @Override
    public void openDetail() {
        if (activity() != null) {
            companyRouter.openCompanyCardMoreInfoActivity(activity(), beVisitFeedId);
        }
    }

    @Override
    public void openAppOrLink(Object view) {
        // "3" marks the company card type for the plugin listener, alongside the company id loaded
        // earlier.
        openApp(view, "3", mComId);
    }

    @Override
    public void openBigIcon() {
        if (mView != null && !TextUtils.isEmpty(mAvatarId)) {
            mView.showBigIcon(mAvatarId);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending loads, including the refresh listener, but keeps the view, so loadData and
        // registerReceiver can be called again.
        mSubscription.clear();
    }

    @Override
    public void onDestroyPresenter() {
        // The base clears loads and its view first, then the company view is dropped.
        super.onDestroyPresenter();
        mView = null;
    }
}
