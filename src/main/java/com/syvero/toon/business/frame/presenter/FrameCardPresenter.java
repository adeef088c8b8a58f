/*
 * Loads a personal card's profile page in three steps: the stored feed first, then the card list,
 * then the card face. A missing card stops at the delete view. Otherwise the join method and
 * background are set before the face request runs. The face request then shows the title, avatar,
 * card number, phone, e-mail and the buttons for mine, friend or stranger.
 */
package com.syvero.toon.business.frame.presenter;

import android.text.TextUtils;

import com.syvero.db.dao.entity.BubbleDetail;
import com.syvero.toon.business.frame.contract.FrameCardContract;
import com.syvero.toon.business.frame.model.FrameCardModel;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The profile page of a personal card: the stored feed first, then the card's state from the
 * card service (a card no longer there shows as deleted) and its face, numbers and links.
 */
public class FrameCardPresenter extends FrameBasePresenter implements FrameCardContract.Presenter {

    private FrameCardContract.View mView;
    private FrameCardContract.Model mModel;

    public FrameCardPresenter(FrameCardContract.View view) {
        super(view);
        mView = view;
        // The model is built here and is the only source of the card list below.
        mModel = new FrameCardModel();
    }

    @Override
    public void loadData(String visitFeedId, String beVisitFeedId, int aspect) {
        // Stored before any load, because the callbacks, the refresh listener and the menu read
        // these fields.
        this.visitFeedId = visitFeedId;
        this.beVisitFeedId = beVisitFeedId;
        this.mAspect = aspect;
        // A card with no stored feed shows nothing until the card services answer.
        TNPFeed feed = storedFeed();
        if (feed != null) {
            showFeed(feed.getTitle(), feed.getSubtitle(), feed.getAvatarId(), feed.getBirthday());
            if (!TextUtils.isEmpty(feed.getSocialLevel())) {
                mView.showSocialLevel(feed.getSocialLevel());
            }
        }
        // The shown card id goes through the model's comma split as a single id.
        mSubscription.add(mModel.getListCard(beVisitFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListCardResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TNPGetListCardResult> cards) {
                        if (mView == null) {
                            return;
                        }
                        // A null or empty list means the card no longer exists; the face load is
                        // skipped.
                        if (cards == null || cards.isEmpty()) {
                            mView.showDeleteView();
                            return;
                        }
                        TNPGetListCardResult card = cards.get(0);
                        // A null join method becomes 0 here, unlike loadLinks, which keeps the
                        // previous value.
                        mJoinMethod = card.getJoinMethod() == null ? 0 : card.getJoinMethod();
                        mView.showBackground(card.getBackgroundId());
                        // The face load runs only after mJoinMethod is set, because its operator
                        // buttons read it.
                        loadCardFace();
                    }
                }));
    }

    private void loadCardFace() {
        mSubscription.add(cardRouter.getListCardNew(beVisitFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListSceneCardResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPGetListSceneCardResult card) {
                        if (mView == null || card == null) {
                            return;
                        }
                        // Birthday is passed as null, so the age shown from the stored feed is
                        // left unchanged.
                        showFeed(card.getTitle(), card.getSubtitle(), card.getAvatarId(), null);
                        mView.showBackground(card.getBackgroundId());
                        mView.showCardNumber(card.getCardNumber());
                        mPhone = card.getPhone();
                        mEmail = card.getEmail();
                        boolean myself = isMyself();
                        // Own cards count as friends. The first button flag therefore means "not
                        // mine and not a friend", the same rule as isStranger.
                        boolean friend = myself || contactRouter.isFriend(visitFeedId, beVisitFeedId);
                        mView.showOperatorButton(!friend, myself, mJoinMethod);
                        mView.showPhoneAndEmail(mPhone, mEmail);
                        // The grid is given an empty app list and bubble map, so no apps appear on
                        // this page.
                        mView.showPluginAndApp(new ArrayList(), new HashMap<Long, BubbleDetail>(), mAspect);
                    }
                }));
    }

    /**
     * mAvatarId is kept for openBigIcon; the second call replaces the stored feed's avatar with
     * the card service's avatar.
     */
    private void showFeed(String title, String subtitle, String avatarId, String birthday) {
        mAvatarId = avatarId;
        mView.showTitle(title);
        mView.showHeadTitle(title);
        mView.showSubtitle(subtitle);
        mView.showAvatar(avatarId);
        mView.showSmallAvatar(avatarId);
        if (birthday != null) {
            mView.showCardAge(age(birthday));
        }
    }

    /**
     * @return the whole years since the birthday (yyyy-MM-dd), or "" where it can't be read
     */
    static String age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return years >= 0 ? years + "岁" : "";
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Opens my card's preview where the card is mine.
     */
    @Override
    public void openCardDetail() {
        // Other people's cards have no preview, so clicking their details does nothing.
        if (activity() != null && isMyself()) {
            cardRouter.openCardPreviewActivity(activity(), beVisitFeedId);
        }
    }

    @Override
    public void openAppOrLink(Object view, HashMap<Long, BubbleDetail> bubbles) {
    }

    @Override
    public void openBigIcon() {
        // Nothing opens before an avatar id has arrived from the feed or the card.
        if (mView != null && !TextUtils.isEmpty(mAvatarId)) {
            mView.showBigIcon(mAvatarId);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The base clears loads and its view first, then this class drops its own view reference.
        super.onDestroyPresenter();
        mView = null;
    }
}
