package com.syvero.toon.business.frame.presenter;

import android.text.TextUtils;

import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.FrameStaffContract;
import com.syvero.toon.router.CompanyModuleRouterFrame;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The profile page of a staff card: the stored feed first, then the staff card from the company
 * service (name, avatar, department, card number, fields) and its phone and e-mail.
 */
public class FrameStaffPresenter extends FrameBasePresenter implements FrameStaffContract.Presenter {

    private FrameStaffContract.View mView;
    private CompanyModuleRouterFrame companyRouter = new CompanyModuleRouterFrame();

    public FrameStaffPresenter(FrameStaffContract.View view) {
        super(view);
        mView = view;
    }

    @Override
    public void loadData(String visitFeedId, String beVisitFeedId, int aspect) {
        this.visitFeedId = visitFeedId;
        this.beVisitFeedId = beVisitFeedId;
        this.mAspect = aspect;
        TNPFeed feed = feedRouter.getFeedById(beVisitFeedId);
        if (feed != null) {
            showFace(feed.getTitle(), feed.getAvatarId());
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
                        mJoinMethod = staff.getExchangeMode() == null ? 0 : staff.getExchangeMode();
                        showFace(staff.getName(), staff.getAvatar());
                        mView.showDepartment(staff.getDepartment());
                        mView.showCardNo(staff.getCardNo());
                        mView.showCardNumber(staff.getCardNo());
                        mView.showBackground(staff.getBackgroundId());
                        mView.showStaffInfo(true);
                        mView.showStaffOtherInfo(staff.getFieldList());
                        mView.showCompanyInfo(false);
                        mView.showPluginAndApp(new ArrayList(), mAspect);
                        loadLinks(FrameConfig.OTHER_STAFF_LINK_PHONE, FrameConfig.OTHER_STAFF_LINK_EMAIL);
                    }
                }));
    }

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
    }

    /**
     * The company of this staff card has no profile page of its own in the staff service's
     * answer (only its id), so nothing opens.
     */
    @Override
    public void openCompanyFrame() {
    }

    @Override
    public void openBigIcon() {
        if (mView != null && !TextUtils.isEmpty(mAvatarId)) {
            mView.showBigIcon(mAvatarId);
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        mView = null;
    }
}
