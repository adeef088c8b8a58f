/*
 * Drives the staff basic-info edit screen around one StaffBasicInfoBean, which holds the loaded
 * card, a working copy and the tag lists. onCreatePresenter fetches the staff card, then its
 * company's tag config, and only then fills the view and enables the save button. The update
 * methods and saveData act on the working copy and do nothing until it exists. saveData sends only
 * when isDataChange reports a change, and onBackPressed asks before leaving with one.
 */
package com.syvero.toon.business.company.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.entity.OrgTagConfig;
import com.syvero.org.R;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.bean.StaffBasicInfoBean;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.company.configs.CompanyConfig;
import com.syvero.toon.business.company.configs.SocialCompanyConfig;
import com.syvero.toon.business.company.contract.StaffBasicInfoContract;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.mutual.OpenCompanyAssist;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.company.TagInfo;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Edits a staff card's basic info: the staff card from the company service with the tags its
 * company offers; hometown, blood type, introduction and tags are saved back, the rest is shown.
 */
public class StaffBasicInfoPresenter implements StaffBasicInfoContract.Presenter {

    /** at most this many tags of each kind */
    static final int TAG_LIMIT = 5;

    private StaffBasicInfoContract.View mView;
    private final CompanyModel mModel = new CompanyModel();
    /**
     * Shared state for the whole screen: the feed id from the intent, the old and new staff card,
     * the tag config and the checked tags.
     */
    private final StaffBasicInfoBean mBean = new StaffBasicInfoBean();
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public StaffBasicInfoPresenter(StaffBasicInfoContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void onIntentInit(Intent intent) {
        // Must run before onCreatePresenter, which sends this feed id.
        mBean.setFeedId(intent.getStringExtra(OpenCompanyAssist.FEED_ID));
    }

    @Override
    public void onCreatePresenter() {
        // Save stays disabled until showStaff has filled the view and built the working copy.
        mView.setRightBtnEnable(false);
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(mBean.getFeedId());
        mView.showLoadingDialog(true);
        mSubscription.add(mModel.getListStaffCard(input)
                .flatMap(new Func1<StaffCardEntity, rx.Observable<StaffCardEntity>>() {
                    @Override
                    public rx.Observable<StaffCardEntity> call(final StaffCardEntity staff) {
                        return mModel.getOrgTagConfig(staff.getComId())
                                .map(new Func1<OrgTagConfig, StaffCardEntity>() {
                                    @Override
                                    public StaffCardEntity call(OrgTagConfig config) {
                                        mBean.setOrgTagConfig(config);
                                        return staff;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of either request lands here, and the save button stays
                        // disabled.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        mView.showToast(message(e));
                    }

                    @Override
                    public void onNext(StaffCardEntity staff) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        showStaff(staff);
                    }
                }));
    }

    private static String message(Throwable e) {
        return CompanyUtil.errorMessage(e);
    }

    private void showStaff(StaffCardEntity staff) {
        // The loaded card is stored and the working copy generated from it; the edit methods check
        // for that copy.
        mBean.setOldstaffCardEntity(staff);
        mBean.generateNewstaffCardEntity();
        mView.showAvatar(staff.getAvatar());
        mView.showTitle(staff.getName());
        mView.showDeparment(staff.getDepartment());
        // Phone and email are picked from the card's field list by the staff value ids in
        // CompanyConfig.
        CompanyUtil.ContactWays ways = CompanyUtil.staffOrComVcardFilter(staff.getFieldList(), CompanyConfig.staffValueIds);
        mView.showPhone(ways.getPhoneNumber());
        mView.showEmail(ways.getEmail());
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", staff.getFeedId());
        // Birthday and sex come from the stored feed via the router, not from the staff card; they
        // stay unset if no TNPFeed comes back.
        Object feed = AndroidRouter.open("toon", "feedProvider", "/getFeedById", params).getValue();
        if (feed instanceof TNPFeed) {
            mView.showBirthday(((TNPFeed) feed).getBirthday());
            mView.showSex(((TNPFeed) feed).getSex());
        }
        mView.showBirthPlace(staff.getHometown());
        mView.showBloodType(bloodTypeName(staff.getBloodType()));
        mView.showIntroduce(staff.getSummary());
        // Each list offers every tag of that type from the company config, checked where the card
        // already has it.
        mBean.setDescriptionTag(tags(mBean.getTagListByType(mBean.TAG_TYPE_DESCRIPTION), staff.getIntroductionTagList()));
        mBean.setInterestTag(tags(mBean.getTagListByType(mBean.TAG_TYPE_INTEREST), staff.getInterestList()));
        mView.showSelfDescription(mBean.getSelfIntrolLabelList());
        mView.showInterestData(mBean.getInterest());
        mView.setClickListener();
        mView.setRightBtnEnable(true);
    }

    /**
     * @return the blood type stored as its place among the choices, as shown ("" for none)
     */
    private static String bloodTypeName(String stored) {
        String[] types = SocialCompanyConfig.SOCIAL_SIGNAL_ITEM_BLOOD_TYPE;
        // Null or non-digit values, such as "A" or "-1", give "" before any parsing.
        if (stored == null || !stored.matches("\\d+")) {
            return "";
        }
        int index = Integer.parseInt(stored);
        // Index 0 and any index at or past the array's length also give ""; for example "2" gives
        // types[2].
        return index > 0 && index < types.length ? types[index] : "";
    }

    /**
     * The tags offered, those the card has checked.
     */
    private static List<TagListBean> tags(List<TagInfo> offered, List<TagInfo> chosen) {
        List<TagListBean> tags = new ArrayList<>();
        if (offered == null) {
            return tags;
        }
        // Each tag's position in the offered list becomes its TagListBean id, and its TagInfo is
        // attached to it.
        for (int i = 0; i < offered.size(); i++) {
            TagInfo info = offered.get(i);
            TagListBean tag = new TagListBean(i, info.getTagName());
            tag.setObj(info);
            if (chosen != null) {
                for (TagInfo has : chosen) {
                    // Matched by tag id; chosen tags the config doesn't offer are dropped from the
                    // list.
                    if (TextUtils.equals(has.getTagId(), info.getTagId())) {
                        tag.setChecked(true);
                    }
                }
            }
            tags.add(tag);
        }
        return tags;
    }

    @Override
    public void onResumePresenter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void updateBirthplace(String birthplace) {
        // Ignored until the card has loaded, as there is no working copy yet.
        if (mBean.getNewstaffCardEntity() != null) {
            mBean.setHometown(birthplace);
        }
    }

    @Override
    public void updateBloodType(String bloodType) {
        if (mBean.getNewstaffCardEntity() != null) {
            mBean.setBloodType(bloodType);
        }
    }

    @Override
    public void changeSelfDescription(TagListBean tag) {
        // The view is redrawn from the bean's rebuilt list, unchanged if the limit blocked the
        // check.
        changeTag(tag, mBean.TAG_TYPE_DESCRIPTION, R.string.company_self_description_over_limit);
        mView.showSelfDescription(mBean.getSelfIntrolLabelList());
    }

    @Override
    public void changeInterestStatus(TagListBean tag) {
        changeTag(tag, mBean.TAG_TYPE_INTEREST, R.string.company_interest_over_limit);
        mView.showInterestData(mBean.getInterest());
    }

    /**
     * Unchecks a checked tag; checks one only while fewer than the limit are checked.
     */
    private void changeTag(TagListBean tag, String type, int overLimit) {
        // Unchecking is always allowed; checking needs isBelowTagLimit to pass with TAG_LIMIT, so
        // with five checked a sixth shows the over-limit dialog and nothing is rebuilt.
        if (tag.isChecked()) {
            tag.setChecked(false);
        } else if (mBean.isBelowTagLimit(type, TAG_LIMIT)) {
            tag.setChecked(true);
        } else {
            mView.showOnlyCheckDialog(overLimit);
            return;
        }
        // The bean rebuilds the selection for the changed type only.
        if (TextUtils.equals(type, mBean.TAG_TYPE_INTEREST)) {
            mBean.makeInterest();
        } else {
            mBean.makeDescription();
        }
    }

    @Override
    public void saveData() {
        // Nothing to save before the card has loaded.
        if (mBean.getNewstaffCardEntity() == null) {
            return;
        }
        // Focus is cleared before the introduction text is read from the view into the bean.
        mView.makeAllEditLoseFocus();
        mBean.setIntroduce(mView.getIntroduce());
        // Unchanged data closes the screen without a request.
        if (!mBean.isDataChange()) {
            mView.finish();
            return;
        }
        mView.showLoadingDialog(true);
        // Sends the summary, blood type and hometown with the chosen interest and introduction tag
        // id lists.
        mSubscription.add(mModel.updateStaffCard(mBean.getFeedId(), mBean.getSummary(), mBean.getBloodType(),
                mBean.getHometown(), mBean.getCommitInterestIdList(), mBean.getCommitIntroductionIdList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showToast(message(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Tells RxBus subscribers to refresh this card, with the same feed id as
                        // visitor and visited and refresh type 0, then closes; unlike the company
                        // edit, no result is set.
                        RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
                        event.setBeVisitFeedId(mBean.getFeedId());
                        event.setVisitFeedId(mBean.getFeedId());
                        event.setRefreshType(0);
                        RxBus.getInstance().send(event);
                        mView.finish();
                    }
                }));
    }

    @Override
    public void onBackDialogDoOk() {
        mView.finish();
    }

    @Override
    public void onBackPressed() {
        // The introduction is read from the view only after load; the other changes are already in
        // the bean.
        if (mBean.getNewstaffCardEntity() != null) {
            mBean.setIntroduce(mView.getIntroduce());
        }
        // Unsaved changes bring up the back dialog, whose confirm path, onBackDialogDoOk, finishes
        // without saving.
        if (mBean.isDataChange()) {
            mView.showBackDialog();
        } else {
            mView.finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribes pending requests and drops the view so late callbacks do nothing.
        mSubscription.clear();
        mView = null;
    }
}
