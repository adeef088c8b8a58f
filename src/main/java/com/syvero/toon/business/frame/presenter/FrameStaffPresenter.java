/*
 * Loads a staff card's profile page. The stored feed's title, avatar and subtitle (as the
 * department) show first. The staff card answer sets the join method from the exchange mode and
 * the face, number, background and fields, then starts three follow-ups: the company row by
 * company id, the staff's registered apps and the phone and e-mail links. The company row stays
 * hidden until a company is found, and openCompanyFrame stays a no-op until then.
 */
package com.syvero.toon.business.frame.presenter;

import android.text.TextUtils;

import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.FrameStaffContract;
import com.syvero.toon.business.frame.provider.FrameProvider;
import com.syvero.toon.router.AppModuleRouterFrame;
import com.syvero.toon.router.CompanyModuleRouterFrame;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The profile page of a staff card: the stored feed first, then the staff card from the company
 * service (name, avatar, department, card number, fields) and its phone and e-mail.
 */
public class FrameStaffPresenter extends FrameBasePresenter implements FrameStaffContract.Presenter {

    private FrameStaffContract.View mView;
    private CompanyModuleRouterFrame companyRouter = new CompanyModuleRouterFrame();
    /**
     * The company id from the staff card; loadCompany and openAppOrLink read it, and it is null
     * until that answer arrives.
     */
    private String mComId;
    /**
     * Set only by loadCompany from the first company found; openCompanyFrame does nothing while it
     * is empty.
     */
    private String mOrgFeedId;

    public FrameStaffPresenter(FrameStaffContract.View view) {
        super(view);
        mView = view;
    }

    @Override
    public void loadData(String visitFeedId, String beVisitFeedId, int aspect) {
        this.visitFeedId = visitFeedId;
        this.beVisitFeedId = beVisitFeedId;
        this.mAspect = aspect;
        TNPFeed feed = storedFeed();
        if (feed != null) {
            showFace(feed.getTitle(), feed.getAvatarId());
            // The stored feed's subtitle is shown as the department until the staff card gives the
            // real one.
            mView.showDepartment(feed.getSubtitle());
        }
        mSubscription.add(companyRouter.getListStaffCard(beVisitFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(StaffCardEntity staff) {
                        if (mView == null || staff == null) {
                            return;
                        }
                        // The exchange mode serves as the join method, with 0 when it is missing;
                        // showLinks reads it later.
                        mJoinMethod = staff.getExchangeMode() == null ? 0 : staff.getExchangeMode();
                        showFace(staff.getName(), staff.getAvatar());
                        mView.showDepartment(staff.getDepartment());
                        // The same card number fills both card-number slots of the view.
                        mView.showCardNo(staff.getCardNo());
                        mView.showCardNumber(staff.getCardNo());
                        mView.showBackground(staff.getBackgroundId());
                        mView.showStaffInfo(true);
                        mView.showStaffOtherInfo(staff.getFieldList());
                        // The company row stays hidden until loadCompany finds the company, and
                        // stays hidden if it finds none.
                        mView.showCompanyInfo(false);
                        mView.showPluginAndApp(new ArrayList(), mAspect);
                        mComId = staff.getComId();
                        // Must follow the mComId assignment, because loadCompany returns at once
                        // when the id is empty.
                        loadCompany();
                        // Apps are looked up by the staff card's own feed id and its company id.
                        TNPListStaffRegisterAppInput input = new TNPListStaffRegisterAppInput();
                        input.setStaffFeedId(staff.getFeedId());
                        input.setCompanyId(mComId);
                        loadApps(new AppModuleRouterFrame().getListCompanyStaffRegisteredApp(input), new Action1<List>() {
                            @Override
                            public void call(List apps) {
                                if (mView != null) {
                                    mView.showPluginAndApp(apps, mAspect);
                                }
                            }
                        });
                        // Runs last so mJoinMethod is already set for the buttons built in
                        // showLinks.
                        loadLinks(FrameConfig.OTHER_STAFF_LINK_PHONE, FrameConfig.OTHER_STAFF_LINK_EMAIL);
                    }
                }));
    }

    /**
     * mAvatarId is kept for openBigIcon; the staff card's answer replaces the stored feed's
     * avatar.
     */
    private void showFace(String title, String avatarId) {
        mAvatarId = avatarId;
        mView.showTitle(title);
        mView.showHeadTitle(title);
        mView.showAvatar(avatarId);
        mView.showSmallAvatar(avatarId);
    }

    @Override
    protected void showLinks(HashMap<Integer, String> links, boolean stranger) {
        mView.showPhone(mPhone);
        mView.showMail(mEmail);
        mView.showOtherLink(links);
        // Buttons follow the stranger flag from loadLinks and the staff card's join method.
        mView.showViewByAspect(stranger, mJoinMethod);
    }

    /**
     * Opens the staff card's details.
     */
    @Override
    public void openDetail() {
        if (activity() != null) {
            companyRouter.openStaffMoreInfoActivity(activity(), beVisitFeedId);
        }
    }

    @Override
    public void openAppOrLink(Object view) {
        // "6" marks the staff card type for the plugin listener, with the company id from the
        // staff card.
        openApp(view, "6", mComId);
    }

    /**
     * Shows this staff card's company (its company card) in the page's company row.
     */
    private void loadCompany() {
        // Without a company id the company row is never shown.
        if (TextUtils.isEmpty(mComId)) {
            return;
        }
        mSubscription.add(companyRouter.getListOrgByComId(mComId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OrgCardEntity>>() {
                    @Override
                    public void call(List<OrgCardEntity> orgs) {
                        // Only the first company card is used, for the row and for the later jump
                        // to its page.
                        if (mView != null && orgs != null && !orgs.isEmpty()) {
                            mOrgFeedId = orgs.get(0).getFeedId();
                            mView.showCompanyName(orgs.get(0).getDisplayName());
                            mView.showCompanyAvatar(orgs.get(0).getLogo());
                            mView.showCompanyInfo(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed, so the company row stays hidden.
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    /**
     * Opens the profile page of this staff card's company.
     */
    @Override
    public void openCompanyFrame() {
        if (activity() != null && !TextUtils.isEmpty(mOrgFeedId)) {
            // The company's page is seen from my same card, with no extra argument.
            new FrameProvider().openFrame(activity(), visitFeedId, mOrgFeedId, null);
        }
    }

    @Override
    public void openBigIcon() {
        // Nothing opens before an avatar id has arrived from the feed or the staff card.
        if (mView != null && !TextUtils.isEmpty(mAvatarId)) {
            mView.showBigIcon(mAvatarId);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The base clears loads and its view first, then the staff view is dropped.
        super.onDestroyPresenter();
        mView = null;
    }
}
