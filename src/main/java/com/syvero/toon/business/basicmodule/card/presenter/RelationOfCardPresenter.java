/*
 * Runs a screen on which the user picks one of their own cards and uses it to exchange cards with
 * a target card, to send or accept a phone-contact friend request, or to apply to join a group.
 * The constructor copies a RelationOfCardBean into fields, settles entryType and sets the title.
 * getJoinMethod then loads joinMethod and builds the input area, getRelationCardList and
 * listOnItemClick set cardFeedId and userTitle, and rightButtonClick checks these values and
 * sends. The methods share mutable fields that RxJava calls fill on the io scheduler and deliver
 * on the main thread. Each subscription goes into one CompositeSubscription, which
 * onDestroyPresenter cancels after nulling mView.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.card.R;
import com.syvero.card.router.AddressBookModuleRouter;
import com.syvero.card.router.ComModuleRouter;
import com.syvero.card.router.ContactModuleRouter;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.card.router.FeedRelationModuleRouter;
import com.syvero.card.router.GroupModuleRouter;
import com.syvero.card.router.RelationShipModuleRouter;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.business.basicmodule.card.contract.RelationOfCardContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.contact.RefreshContactEvent;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupAcceptJoinOutputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupCardOutput;
import com.syvero.toon.router.provider.group.TNPGroupOutput;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One instance serves one screen. Most fields are written by one step and read later by the send
 * path, so their defaults are what gets sent when a load step was skipped or failed.
 */
public class RelationOfCardPresenter implements RelationOfCardContract.Presenter {
    /**
     * Nulled in onDestroyPresenter; asynchronous callbacks test it before touching the view, so
     * results that arrive after teardown are dropped.
     */
    private RelationOfCardContract.View mView;
    /**
     * Collects the subscription of every request started here so that onDestroyPresenter can
     * cancel them all in one call.
     */
    private CompositeSubscription mSubscription;
    /**
     * Feed id of the target card or group, taken from the bean's to-feed id; every load and every
     * request is aimed at it.
     */
    private String friendFeedId;
    /**
     * Feed id of the user's own chosen card. It is seeded from the bean's from-feed id and
     * replaced by checkFirstCard and listOnItemClick; while it is empty, rightButtonClick shows a
     * prompt instead of posting.
     */
    private String cardFeedId;
    /**
     * Chooses the flow: the title, how joinMethod is loaded, which cards are listed and which
     * request is sent. A zero from the bean is replaced by the target's enter type.
     */
    private int entryType;
    /**
     * Cards offered for selection; after checkFirstCard its last entry is the create-card item.
     */
    private List<TNPFeed> cardList;
    /**
     * Card object that cardFeedId and userTitle were last taken from.
     */
    private TNPFeed selectFeed;
    /**
     * Sent as the initiative flag of a direct add-friend request; postByType sets it to 1 before
     * each exchange.
     */
    private int ifInitiative;
    /**
     * These two routers are kept and reused, while the other routers are created for each call.
     */
    private final FeedModuleRouter feedModuleRouter;
    private final ContactModuleRouter contactModuleRouter;
    /**
     * Titles of the target card and of the chosen own card, sent with the exchange, accept and
     * join requests.
     */
    private String friendTitle;
    private String userTitle;
    /**
     * Comment length limit passed to the view for card exchange; the group form uses
     * LENGTH_OF_GROUP instead.
     */
    private static final int LENGTH_OF_CARD =100;
    private static final int LENGTH_OF_GROUP = 40;
    /**
     * How the target accepts requests. In postExchangeCard 1 takes the direct-add branch, 0, 2 and
     * 3 take the ask branch and any other value only shows a network prompt; postJoinGroup sends
     * it as the enroll type. It stays 0 until something writes it.
     */
    private int joinMethod;
    /**
     * Target's user id, kept only when it is all digits. While it is null, judgeCardBeforeExchange
     * blocks every exchange and accept.
     */
    private String friendUserId;
    /**
     * Parsed from the bean only when the string is all digits, otherwise 0; forwarded unchanged in
     * the add, ask and phone-contact requests.
     */
    private int fromWhere;
    /**
     * Sent as the mobile phone when accepting a phone-contact request.
     */
    private String mobileNumber;
    /**
     * Maps a phone number to the nickname that addPhoneFriend sends for it.
     */
    private HashMap<String, String> phoneMap;
    /**
     * Passed to the relationship and address-book routers after a phone-contact request has been
     * accepted.
     */
    private String reqMobile;
    /**
     * Numbers that addPhoneFriend walks through; a number is sent only if mUserIdMap has an entry
     * for it.
     */
    private List<String> mobileNumberList;
    /**
     * Index of the last real card the user tapped, starting at 0; it is restored when the
     * create-card item is tapped.
     */
    private int lastPosition;
    /**
     * Maps a phone number to the user id that addPhoneFriend sends for it.
     */
    private HashMap<String, String> mUserIdMap;
    private final int MODE_OPEN = 1;
    private final int MODE_APPLY = 2;
    private final int MODE_HIDDEN = 3;
    /**
     * Use status of the target staff card, loaded only for entry type 5. A value other than 1
     * blocks exchange with a target whose enter type is not 2.
     */
    private int staffUseStatus = 1;
    /**
     * Fallback for joinMethod: 2 when the bean's entry type is 2 and 1 otherwise, overridden by a
     * numeric join method in the bean. It is copied into joinMethod whenever a load returns
     * nothing or fails.
     */
    private int frameJoinMethod;
    /**
     * Enter type of the target, loaded only for entry types 12 and 13; a value of 2 sends those
     * entries down the group path in setTitle, getJoinMethod and postByType.
     */
    private int feedType = 1;
    /**
     * Set when fetching the target card fails with the error code that getToFriendFeed treats as a
     * deleted card; judgeCardBeforeExchange then stops with a deleted-card prompt.
     */
    private boolean isCardDelete = false;


    /**
     * Runs initParams at once, and that calls into the view for the title or for the no-data
     * screen, so the view must already supply a context when the presenter is built.
     */
    public RelationOfCardPresenter(RelationOfCardContract.View view , RelationOfCardBean bean){
        mView = view;
        mSubscription = new CompositeSubscription();
        feedModuleRouter = new FeedModuleRouter();
        contactModuleRouter = new ContactModuleRouter();
        initParams(bean);
    }

    /**
     * Copies only non-empty bean values, so absent ones keep their field defaults. A null bean
     * shows the no-data view and leaves entryType at 0, which no case in getJoinMethod or
     * postByType handles.
     */
    private void initParams(RelationOfCardBean bean) {
        if(bean != null){
            entryType = bean.getEntryType();
            // Worked from the bean's raw entry type before a zero is resolved below, so a zero
            // entry type gives 1 here.
            if(entryType != 2) {
                frameJoinMethod = 1;
            }else {
                frameJoinMethod = 2;
            }
            if(!TextUtils.isEmpty(bean.getFromFeedId())){
                cardFeedId = bean.getFromFeedId();
            }
            if(!TextUtils.isEmpty(bean.getToFeedId())){
                friendFeedId = bean.getToFeedId();
            }
            // isFullNumber guards parseInt; a non-numeric from-where leaves fromWhere at 0.
            if(!TextUtils.isEmpty(bean.getFromWhere()) && StringsUtils.isFullNumber(bean.getFromWhere())) {
                fromWhere = Integer.parseInt(bean.getFromWhere());
            }
            if(!TextUtils.isEmpty(bean.getMobilePhone())){
                mobileNumber = bean.getMobilePhone();
            }
            if(bean.getPhoneList()!=null){
                mobileNumberList = bean.getPhoneList();
            }
            if(bean.getItemMap()!=null){
                phoneMap = bean.getItemMap();
            }
            if(bean.getUserIdMap()!=null){
                mUserIdMap = bean.getUserIdMap();
            }
            if(!TextUtils.isEmpty(bean.getReMobilePhone())){
                reqMobile = bean.getReMobilePhone();
            }
            // A numeric join method from the bean replaces the default chosen just above.
            if(!TextUtils.isEmpty(bean.getJoinMethod())  && StringsUtils.isFullNumber(bean.getJoinMethod())){
                frameJoinMethod = Integer.parseInt(bean.getJoinMethod());
            }
            // 未指定入口类型时按对方名片类型处理
            if(entryType == 0){
                entryType = new FeedModuleRouter().getEnterType(friendFeedId);
            }
            // getJoinMethod loads nothing for entry types 12 and 13, so joinMethod is fixed here
            // from the fallback. feedType is read now because setTitle below and the later steps
            // branch on it.
            if(entryType == 12 || entryType == 13){
                joinMethod = frameJoinMethod;
                feedType = feedModuleRouter.getEnterType(friendFeedId);
            }
            // Fills friendTitle and friendUserId, either at once from the local copy or later from
            // the network.
            if(!TextUtils.isEmpty(friendFeedId)) {
                getToFriendFeed(friendFeedId);
            }
            setTitle(entryType);
        }else {
            mView.showNoDataView(R.drawable.icon_empty_non_net, "common_000_001", 210, 174);// 数据错误
        }
    }

    /**
     * Picks the title by entry type: the exchange-card string for 1, 4, 5, 8, 9 and 10, join-group
     * for 2, and for 12 and 13 join-group only when feedType is 2. Any other type sets an empty
     * title.
     */
    public void setTitle(int type){
        String title = "";
        switch (type){
            case 1:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
                title = mView.getContext().getResources().getString(R.string.relation_of_card_exchange_card);
                break;
            //群聊
            case 2:
                title = mView.getContext().getResources().getString(R.string.relation_of_card_join_group);
                break;
            case 12:
            case 13:
                if(feedType == 2){
                    title = mView.getContext().getResources().getString(R.string.relation_of_card_join_group);
                }else {
                    title = mView.getContext().getResources().getString(R.string.relation_of_card_exchange_card);
                }
                break;
        }
        mView.setTitle(title);
    }

    /**
     * Shows a loading dialog, settles joinMethod for the current entry type, then calls
     * initExchangeCard or initJoinGroup, which read the final joinMethod, before dismissing the
     * dialog. Types 1, 2, 4 and 5 ask the server; 8, 9, 10, 12 and 13 use values that are already
     * known.
     */
    @Override
    public void getJoinMethod() {
        if(mView != null){
            mView.showLoadingDialog(true);
            switch (entryType){
                case 1:
                    // Here onNext only records joinMethod and onCompleted builds the view, so the
                    // view is built once, after the value is known. onError falls back to
                    // frameJoinMethod and still builds the view.
                    Subscription subscriptionCard = new CardModel().getListCardNew(friendFeedId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<TNPGetListSceneCardResult>() {
                                @Override
                                public void onCompleted() {
                                    if(mView != null) {
                                        initExchangeCard();
                                        mView.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(mView != null) {
                                        joinMethod = frameJoinMethod;
                                        initExchangeCard();
                                        mView.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onNext(TNPGetListSceneCardResult data) {
                                    if(mView != null) {
                                        if(data != null) {
                                            joinMethod = data.getJoinMethod();
                                        }else {
                                            joinMethod = frameJoinMethod;
                                        }
                                    }
                                }
                            });
                    mSubscription.add(subscriptionCard);
                    break;
                //群聊
                case 2:
                    // The group request takes a list of feed id and version pairs; a single entry
                    // with version 0 is sent for the target group.
                    TNPGetListGroupInputForm input =new TNPGetListGroupInputForm();
                    List<TNPGetGroupInput> listData =new ArrayList<>();
                    TNPGetGroupInput inputData =new TNPGetGroupInput();
                    inputData.setFeedId(friendFeedId);
                    inputData.setVersion(0L);
                    listData.add(inputData);
                    input.setFeedList(listData);
                    Subscription subscription = new GroupModuleRouter().getListGroup(input)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<TNPGroupOutput>() {
                                @Override
                                public void onCompleted() {
                                    if(mView != null) {
                                        initJoinGroup();
                                        mView.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(mView != null) {
                                        joinMethod = frameJoinMethod;
                                        initJoinGroup();
                                        mView.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onNext(TNPGroupOutput data) {
                                    if(mView != null) {
                                        // Only the first group in the result is read, since the
                                        // request named just one; its enroll type becomes
                                        // joinMethod.
                                        if (data != null && data.getList()!=null && data.getList().get(0)!=null) {
                                            joinMethod = data.getList().get(0).getEnrollType();
                                        }else {
                                            joinMethod = frameJoinMethod;
                                        }
                                    }
                                }
                            });
                    mSubscription.add(subscription);
                    break;
                // Type 9 leaves joinMethod alone; initExchangeCard gives this type a null hint
                // whatever joinMethod is.
                case 9:
                    initExchangeCard();
                    mView.dismissLoadingDialog();
                    break;
                case 4:
                    // For types 4 and 5, onNext itself builds the view and closes the dialog, and
                    // onCompleted does nothing.
                    Subscription subscriptionOrg = new ComModuleRouter().getListOrgCard(friendFeedId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<OrgCardEntity>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(mView != null) {
                                        joinMethod = frameJoinMethod;
                                        initExchangeCard();
                                        mView.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onNext(OrgCardEntity data) {
                                    if(mView != null) {
                                        // The exchange mode is boxed, so a null mode falls back to
                                        // frameJoinMethod.
                                        if (data != null && data.getExchangeMode() != null) {
                                            joinMethod = data.getExchangeMode();
                                        }else {
                                            joinMethod = frameJoinMethod;
                                        }
                                        initExchangeCard();
                                        mView.dismissLoadingDialog();
                                    }
                                }
                            });
                    mSubscription.add(subscriptionOrg);
                    break;
                case 5:
                    Subscription staffCard = new ComModuleRouter().getListStaffCard(friendFeedId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<StaffCardEntity>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(mView != null) {
                                        joinMethod = frameJoinMethod;
                                        initExchangeCard();
                                        mView.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onNext(StaffCardEntity data) {
                                    if(mView != null) {
                                        // A non-null result with a null exchange mode leaves
                                        // joinMethod as it was. The use status is kept for
                                        // judgeCardBeforeExchange.
                                        if (data != null) {
                                            if(data.getUseStatus() != null) {
                                                staffUseStatus = data.getUseStatus();
                                            }
                                            if(data.getExchangeMode() != null) {
                                                joinMethod = data.getExchangeMode();
                                            }
                                        }else {
                                            joinMethod = frameJoinMethod;
                                        }
                                        initExchangeCard();
                                        mView.dismissLoadingDialog();
                                    }
                                }
                            });
                    mSubscription.add(staffCard);
                    break;
                case 8:
                case 10:
                    initExchangeCard();
                    mView.dismissLoadingDialog();
                    break;
                // feedType 2 shows the group form and any other value the card form; joinMethod
                // was already set in initParams.
                case 12:
                case 13:
                    if(feedType == 2){
                        initJoinGroup();
                    }else {
                        initExchangeCard();
                    }
                    mView.dismissLoadingDialog();
                    break;
            }
        }

    }

    /**
     * Passes the view a hint, a tip, the 100-character limit, entryType and cardFeedId, varying
     * only the hint and the tip by case. For example, entry type 1 with joinMethod 1 gets a null
     * hint and the card tip, while joinMethod 2 gets the card hint. Type 12 always gets an empty
     * tip, and 13 gets one when a card is already chosen.
     */
    private void initExchangeCard() {
        if(mView != null) {
            String etContent = mView.getContext().getResources().getString(R.string.relation_of_card_card_hint);
            String tipContent = mView.getContext().getResources().getString(R.string.relation_of_card_card_tip);
            int maxLength = LENGTH_OF_CARD;
            // Types 8 and 10 keep the default hint whatever joinMethod is.
            if(entryType == 8 || entryType == 10){
                etContent = mView.getContext().getResources().getString(R.string.relation_of_card_card_hint);
            }else if(entryType == 9){
                etContent = null;
            }else if(entryType == 12){
                tipContent = "";
            }else if(entryType == 13){
                if(!TextUtils.isEmpty(cardFeedId)){
                    tipContent = "";
                }
                // For type 13 a joinMethod of 1 clears the hint, as in the general switch below.
                if(joinMethod == 1){
                    etContent = null;
                }
            }else {
                // A joinMethod outside 1 to 3 keeps the default hint set at the top.
                switch (joinMethod) {
                    case 1:
                        etContent = null;
                        break;
                    case 2:
                    case 3:
                        etContent = mView.getContext().getResources().getString(R.string.relation_of_card_card_hint);
                        break;
                }
            }

            mView.showMyCard(etContent , tipContent, maxLength, entryType, cardFeedId);
        }
    }

    /**
     * Group form: the hint is always null, with the group tip (empty for entry type 12) and the
     * 40-character limit. It does not test mView itself; every caller tests it first.
     */
    private void initJoinGroup() {
        String etContent = null;
        String tipContent = mView.getContext().getResources().getString(R.string.relation_of_card_group_tip);
        int maxLength = LENGTH_OF_GROUP;
        if(entryType == 12) {
            tipContent = "";
        }
        mView.showMyCard(etContent , tipContent, maxLength, entryType, cardFeedId);
    }

    /**
     * Fills cardList by entry type, picks a default card through checkFirstCard and shows the
     * list. Type 2 hands off to the asynchronous filterJoinGroupMember, which runs the same two
     * steps when its result arrives.
     */
    @Override
    public void getRelationCardList() {
        if(entryType == 1|| entryType == 4
            ||entryType == 5){
            // Types 1, 4 and 5 list only the cards the provider reports as able to swap with the
            // target.
            cardList = new BasicProvider().getCanSwapCards(friendFeedId);
        }else if(entryType == 8 || entryType == 9 || entryType == 10){
            cardList = new BasicProvider().getAllMyCards(true);
        }else if(entryType == 2){
            filterJoinGroupMember();
            return;
        }else if(entryType == 12 || entryType == 13 && !TextUtils.isEmpty(cardFeedId)){
            selectFeed = feedModuleRouter.getFeedById(cardFeedId);
            if(selectFeed != null){
                userTitle = selectFeed.getTitle();
            }else {
                userTitle = "";
            }
            return;
        }else{
            cardList = new BasicProvider().getAllMyCards(true);
        }
        checkFirstCard();
        mView.showCardData(cardList,cardFeedId);
    }

    /**
     * Makes cardFeedId name a card in cardList, sets selectFeed and userTitle to match, and then
     * appends the create-card item. With no card chosen yet, it takes the first card whose enter
     * type is 1; if none has that type, the loop ends on the last card. For example, [A(type 5),
     * B(type 1), C] picks B, while [A(5), C(5)] picks C.
     */
    private void checkFirstCard() {
        if(cardList!=null && !cardList.isEmpty()) {
            if(TextUtils.isEmpty(cardFeedId)) {
                for (TNPFeed feed: cardList) {
                    selectFeed = feed;
                    if(selectFeed != null && !TextUtils.isEmpty(selectFeed.getFeedId())  && feedModuleRouter.getEnterType(selectFeed.getFeedId()) == 1) {
                        break;
                    }
                }
                if(selectFeed != null){
                    cardFeedId = selectFeed.getFeedId();
                    userTitle = selectFeed.getTitle();
                }
            } else {
                // Collects the entries whose id equals the current one; if there are none, the
                // first card in the list is chosen instead.
                List<String> list = new ArrayList<>();
                for (TNPFeed feed : cardList) {
                    if(TextUtils.equals(feed.getFeedId(), cardFeedId)) {
                        list.add(feed.getFeedId());
                    }
                }
                if(!list.contains(cardFeedId)) {// 过滤后不包含当前卡片
                    selectFeed = cardList.get(0);
                    if(selectFeed != null){
                        cardFeedId = selectFeed.getFeedId();
                        userTitle = selectFeed.getTitle();
                    }
                } else {
                    // The current card is in the list, so it is loaded by id only to refresh
                    // selectFeed and its title.
                    selectFeed = feedModuleRouter.getFeedById(cardFeedId);
                    if(selectFeed != null) {
                        userTitle = selectFeed.getTitle();
                    }
                }
            }
        }else{
            // A null or empty list becomes a new list and cardFeedId stays as it was; when that is
            // empty, rightButtonClick asks the user to pick a card.
            cardList = new ArrayList<>();
        }
        // Runs in every branch, so after this call the last item of cardList is the create-card
        // entry.
        cardList.add(addCreateCardData());
    }

    /**
     * Builds the pseudo card with id "-3", which listOnItemClick recognises as a request to create
     * a new card.
     */
    private TNPFeed addCreateCardData() {
        TNPFeed createFeed = new TNPFeed();
        createFeed.setFeedId("-3");
        createFeed.setTitle(mView.getContext().getResources().getString(R.string.relation_of_card_create_new_card));
        return createFeed;
    }

    /**
     * Loads the member cards of the target group and removes from the user's own cards any card
     * already in it, so that only cards that can still join are offered. Each member removes at
     * most one matching card. On error the unfiltered list is shown instead.
     */
    private void filterJoinGroupMember() {
        if(mView != null) {
            mView.showLoadingDialog(true);
            TNPGetGroupMemberInputForm input = new TNPGetGroupMemberInputForm();
            input.setFeedId(friendFeedId);
            input.setVersion("0");
            Subscription subscription = new GroupModuleRouter().getListGroupCard(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPGroupCardListOutput>() {
                        @Override
                        public void onCompleted() {
                            // On success the dialog is closed here, after onNext has shown the
                            // list; on failure onError closes it.
                            if(mView != null) {
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(mView != null) {
                                cardList = new BasicProvider().getAllMyCards(true);
                                checkFirstCard();
                                mView.showCardData(cardList, cardFeedId);
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(TNPGroupCardListOutput data) {
                            if(mView != null) {
                                cardList = new BasicProvider().getAllMyCards(true);
                                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                                    for (TNPGroupCardOutput member : data.getList()) {
                                        // A fresh iterator for each member lets matching cards be
                                        // removed from the list while it is being walked.
                                        Iterator<TNPFeed> iterator = cardList.iterator();
                                        while (iterator.hasNext()) {
                                            TNPFeed tnpFeed = iterator.next();
                                            if (member.getGroupFeedId().equals(tnpFeed.getFeedId())) {
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                                checkFirstCard();
                                mView.showCardData(cardList, cardFeedId);
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void listOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position != -1) {
            selectFeed = cardList.get(position);
            if (selectFeed != null){
                cardFeedId = selectFeed.getFeedId();
                userTitle = selectFeed.getTitle();
            }
            if("-3".equals(cardFeedId)) { //创建新名片 code 跳转到创建名片界面
                OpenCardAssist openCardAssist = new OpenCardAssist();
                openCardAssist.openCardMoreSceneActivity((Activity) mView.getContext(),"");
                // lastPosition starts at 0, so before any real tap the first list item is
                // restored.
                selectFeed = cardList.get(lastPosition);
                cardFeedId = selectFeed.getFeedId();
                userTitle = selectFeed.getTitle();
            } else {
                lastPosition = position;
                mView.showCardData(cardList, cardFeedId);
            }
        }
    }

    /**
     * Checks and sends. When the chosen card's enter type is 5, a non-empty status other than "1"
     * stops here with a prompt. Type 9 accepts and types 8 and 10 send phone-contact requests
     * directly; postByType has no case for 8, 9 or 10, so for them the calls below add nothing
     * more.
     */
    @Override
    public void rightButtonClick() {
        if(mView!=null) {
            if(feedModuleRouter.getEnterType(cardFeedId) == 5) {
                String cardUseStatus = new FeedCardProvider().getCardStatusByFeedId(cardFeedId);
                if(!TextUtils.isEmpty(cardUseStatus) && !TextUtils.equals("1", cardUseStatus)) { // 不是在用状态的人员名片
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_exist_of_mine));
                    return;
                }
            }
            if(entryType == 9){
                acceptPhoneFriend();
            }else if(entryType == 10|| entryType == 8){
                addPhoneFriend();
            }
            // Types 8, 9 and 10 reach this check after their own request has already started.
            if(!TextUtils.isEmpty(cardFeedId) ) {
                postByType();
            } else {
                ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_card_contains_one_card));
            }
        }
    }

    /**
     * Sends one request carrying each number in mobileNumberList that has a user id in mUserIdMap,
     * with its nickname from phoneMap, plus the user's own mobile, the chosen card, its title, the
     * comment and fromWhere. Numbers without a user id are skipped, so the set can be empty. If
     * any of the three collections is null or empty, nothing is sent and an error prompt is shown
     * instead.
     */
    private void addPhoneFriend() {
        mView.showLoadDialog(false , mView.getContext().getResources().getString(R.string.relation_of_card_sending));
        TNPAddContactFriendInput input = new TNPAddContactFriendInput();
        List<TNPAddContactFriendInput.MobileContactSetBean> listData =new ArrayList<>();
        if(mobileNumberList!=null && !mobileNumberList.isEmpty() && phoneMap!=null && !phoneMap.isEmpty() && mUserIdMap!=null && !mUserIdMap.isEmpty()) {
            int size = mobileNumberList.size();
            for(int i =0 ; i<size ; i++){
                String mobileNumberString = mobileNumberList.get(i);
                if(!TextUtils.isEmpty(mobileNumberString) && mUserIdMap.containsKey(mobileNumberString)) {
                    TNPAddContactFriendInput.MobileContactSetBean bean =new TNPAddContactFriendInput.MobileContactSetBean();
                    // HashMap.get gives null for a number with no nickname, and that null is sent
                    // as is.
                    bean.setMobileNick(phoneMap.get(mobileNumberString));
                    bean.setMobilePhone(mobileNumberString);
                    bean.setUserId(mUserIdMap.get(mobileNumberString));
                    listData.add(bean);
                }
            }
            input.setMobileContactSet(listData);
            input.setMobilePhone(SharedPreferencesUtil.getInstance().getMobile());
            input.setFeedId(cardFeedId);
            input.setTitle(userTitle);
            if(mView.getComment()!=null) {
                input.setAddComment(mView.getComment());
            }
            input.setFromWhere(fromWhere);
            Subscription subscription = new ContactModuleRouter().addContactFriend(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only an RxError shows the server's message; any other failure just
                            // closes the dialog.
                            if(mView!=null) {
                                mView.dismissLoadingDialog();
                                if (e instanceof RxError) {
                                    RxError rxError = (RxError) e;
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // Success closes the dialog, shows the applied prompt and finishes the
                            // screen.
                            if(mView!=null) {
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_card_apply_success));
                                ((Activity) mView.getContext()).finish();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }else{
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.contact_get_content_error));
        }
    }

    /**
     * Accepts the target's phone-contact request with the chosen card, but only after
     * judgeCardBeforeExchange finds nothing wrong. On success it refreshes the contact feeds,
     * marks the new-friend entry for the two feeds and reqMobile with status "1", records the
     * exchange in the address book, posts a RefreshContactEvent on RxBus and finishes the screen.
     */
    private void acceptPhoneFriend() {
        if(!judgeCardBeforeExchange()) {
            TNPAcceptContactFriendInput input = new TNPAcceptContactFriendInput();
            input.setFriendFeedId(friendFeedId);
            input.setFeedId(cardFeedId);
            input.setFriendTitle(friendTitle);
            input.setTitle(userTitle);
            input.setFriendUserId(friendUserId);
            input.setMobilePhone(mobileNumber);
            Subscription subscription = contactModuleRouter.acceptContactFriendRequest(input)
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
                                if (e instanceof RxError) {
                                    int errorCode = ((RxError) e).errorCode;
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object data) {
                            if (mView != null) {
                                new ContactModuleRouter().updateAllContactFeed().call();
                                new RelationShipModuleRouter().setNewFriendStatus(friendFeedId , cardFeedId , reqMobile ,"1");
                                new AddressBookModuleRouter().setExchangeStatus(reqMobile , friendFeedId);
                                ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_address_exchange_success));
                                RxBus.getInstance().send(new RefreshContactEvent());
                                if (mView != null) {
                                    ((Activity) mView.getContext()).finish();
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Reads the target card from the local store first and fetches it from the network only when
     * that gives null, so friendTitle and friendUserId may arrive after the screen is shown. A
     * user id that is not all digits is ignored, which leaves friendUserId null.
     */
    private void getToFriendFeed(String toFeedId) {
        TNPFeed tnpFeed = feedModuleRouter.getFeedById(toFeedId);
        if(tnpFeed != null){
            friendTitle = tnpFeed.getTitle();
            String userId = tnpFeed.getUserId();
            if(!TextUtils.isEmpty(userId) && StringsUtils.isFullNumber(userId)) {
                friendUserId = userId;
            }
        }else {
            Subscription subscription = feedModuleRouter.obtainFeed(toFeedId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPFeed>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures that are not RxError, and other codes, are ignored;
                            // friendUserId then stays unset and exchanges are refused later.
                            if(e instanceof RxError) {
                                int errorCode = ((RxError) e).errorCode;
                                // 对方名片已被删除
                                if (mView != null && errorCode == 106019) {
                                    isCardDelete = true;
                                }
                            }
                        }

                        @Override
                        public void onNext(TNPFeed tnpFeed) {
                            if(mView != null) {
                                if (tnpFeed != null) {
                                    friendTitle = tnpFeed.getTitle();
                                    if (!TextUtils.isEmpty(tnpFeed.getUserId()) && StringsUtils.isFullNumber(tnpFeed.getUserId())) {
                                        friendUserId = tnpFeed.getUserId();
                                    }
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }


    /**
     * Chooses the request for the entry type: 1, 4 and 5 exchange cards, 2 applies to join the
     * group, and 12 and 13 do one or the other depending on feedType. Other entry types send
     * nothing here.
     */
    private void postByType(){

        switch (entryType){
            /**
             * 加好友
             */
            case 1:
            case 4:
            case 5:
                ifInitiative = 1;
                postExchangeCard();
                break;
            /**
             * 申请加群
             */
            case 2:
                postJoinGroup();
                break;
            case 12:
            case 13:
                if(feedType == 2){
                    postJoinGroup();
                }else {
                    ifInitiative = 1;
                    postExchangeCard();
                }
                break;
        }
    }
    /**
     * 加好友
     */
    private void postExchangeCard(){
        // Runs only when judgeCardBeforeExchange finds nothing wrong, then branches on joinMethod.
        // Both requests carry the two feed ids, both titles, fromWhere, the comment and
        // friendUserId; only the direct add also carries ifInitiative.
        if(mView!=null && !judgeCardBeforeExchange()) {
            switch (joinMethod){
                case 1:
                /*直接交换*/
                    TNPAddFriendInput inputAdd = new TNPAddFriendInput();
                    inputAdd.setFeedId(cardFeedId);
                    inputAdd.setFriendFeedId(friendFeedId);
                    inputAdd.setFromWhere(fromWhere);
                    inputAdd.setAddComment(mView.getComment());
                    inputAdd.setFriendTitle(friendTitle);
                    inputAdd.setTitle(userTitle);
                    inputAdd.setIfInitiative(ifInitiative);
                    inputAdd.setFriendUserId(friendUserId);
                    // The sending dialog appears after the input is built, and each outcome of the
                    // request closes it.
                    mView.showLoadDialog(false , mView.getContext().getResources().getString(R.string.relation_of_card_sending));
                    Subscription addSubscription = new ContactModuleRouter().addFriend(inputAdd)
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
                                        if (e instanceof RxError) {
                                            RxError rxError = (RxError) e;
                                            ToastUtil.showTextViewPromptLong(mView.getContext(), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                        }
                                    }
                                }

                                @Override
                                public void onNext(Object data) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        ToastUtil.showImageViewPromptLong(mView.getContext(), ToonResourcesManager.getInstance(mView.getContext()).getString("relation_address_exchange_success"));
                                        // After a direct add, the contact feeds are refreshed and,
                                        // once that succeeds, a refresh broadcast carrying both
                                        // feed ids is sent over RxBus.
                                        new ContactModuleRouter().updateAllContactFeed().call(new Resolve() {
                                            @Override
                                            public void call(Object data) {
                                                if (AppContextUtils.getAppContext() != null) {
                                                    //广播
                                                    RxBus.getInstance().send(new Intent().setAction("broadcast_refresh")
                                                            .putExtra("visitFeedId", cardFeedId).putExtra("beVisitFeedId", friendFeedId));
                                                }
                                            }
                                        }, new Reject() {
                                            // 失败回调
                                            @Override
                                            public void call(Exception e) {
                                                ToonLog.log_i("androidRouter","/updateAllContactFeedByCommon 执行失败");
                                            }
                                        });
                                        // 任一方不是个人名片时建立机构客户关系
                                        if (feedModuleRouter.getEnterType(cardFeedId) != 1 ||
                                                feedModuleRouter.getEnterType(friendFeedId) != 1) {
                                            // The result and any error of this call are ignored;
                                            // the screen finishes right after starting it.
                                            Subscription subscription = new ComModuleRouter().addOrgCustomerRelation(cardFeedId, friendFeedId)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Observer<Object>() {
                                                        @Override
                                                        public void onCompleted() {

                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {

                                                        }

                                                        @Override
                                                        public void onNext(Object o) {

                                                        }
                                                    });
                                            mSubscription.add(subscription);
                                        }
                                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                                        ((Activity) mView.getContext()).finish();
                                    }
                                }
                            });
                    mSubscription.add(addSubscription);
                    break;
                case 2:
                case 3:
                case 0:
                /*申请交换*/
                    TNPAskForFriendInput askForFriendInput =new TNPAskForFriendInput();
                    askForFriendInput.setFeedId(cardFeedId);
                    askForFriendInput.setFriendFeedId(friendFeedId);
                    // Here the comment is set only when it is non-null, while the direct add above
                    // sets it without a check.
                    if(mView.getComment()!=null) {
                        askForFriendInput.setAddComment(mView.getComment());
                    }
                    askForFriendInput.setFriendTitle(friendTitle);
                    askForFriendInput.setTitle(userTitle);
                    askForFriendInput.setFromWhere(fromWhere);
                    askForFriendInput.setFriendUserId(friendUserId);
                    mView.showLoadDialog(false , mView.getContext().getResources().getString(R.string.relation_of_card_sending));
                    Subscription askFrieadSubscription = new ContactModuleRouter().askForFriend(askForFriendInput)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(mView!=null) {
                                        mView.dismissLoadingDialog();
                                        if (e instanceof RxError) {
                                            RxError rxError = (RxError) e;
                                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                        }
                                    }
                                }

                                @Override
                                public void onNext(Object o) {
                                    if(mView!=null) {
                                        mView.dismissLoadingDialog();
                                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_apply_success));
                                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                                        ((Activity) mView.getContext()).finish();
                                    }
                                }
                            });
                    mSubscription.add(askFrieadSubscription);
                    break;
                default:
                    //判断网络
                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                    break;
            }
        }
    }

    /**
     * 交换前判断
     */
    private boolean judgeCardBeforeExchange(){
        // Returns true when the exchange must not go ahead, after showing the matching prompt.
        // Checks stop at the first failure in this order: target card deleted, no target user id,
        // target user is the current user, staff use status other than 1 on a target whose enter
        // type is not 2, target has blocked us, we have blocked the target.
        boolean isError = true;
        if(isCardDelete){// 名片被删除
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_is_delete));
        }else if(TextUtils.isEmpty(friendUserId) || TextUtils.isEmpty(String.valueOf(friendUserId))){ // 好友不存在
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_exist));
        }else if(TextUtils.equals(SharedPreferencesUtil.getInstance().getUserId(), String.valueOf(friendUserId))){//不能添加自己
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_swap));
        }else if(!TextUtils.isEmpty(friendFeedId) && feedModuleRouter.getEnterType(friendFeedId) != 2 && staffUseStatus != 1) {
            //该名片不存在
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_card_wrong));
        }else if(getBlackListStatus(friendFeedId,cardFeedId)){ // 被对方拉黑
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_black_list));
        }else if(getBlackListStatus(cardFeedId,friendFeedId)){ // 拉黑对方
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_black_list_of_mine));
        }else {
            isError = false;
        }
        return isError;
    }

    // 查询黑名单
    private boolean getBlackListStatus(String visitFeedId, String beVisitFeedId) {
        // Asks the relation router about the first feed toward the second, passing 1 as the third
        // argument; a status of 1 or 2 counts as blocked. An empty id on either side gives false
        // without a lookup.
        boolean isBlack = false;
        if(!TextUtils.isEmpty(visitFeedId) && !TextUtils.isEmpty(beVisitFeedId)) {
            int status = new FeedRelationModuleRouter().getRelationById(visitFeedId, beVisitFeedId, 1);
            if(status == 1 || status == 2) {
                isBlack = true;
            }
        }
        return isBlack;
    }

    /**
     * 申请加群
     */
    private void postJoinGroup(){
        // Needs the current user id, parsed as a long for the request; without it an error is
        // logged and shown and nothing is sent. The request carries the chosen card, its title,
        // the target group and joinMethod as the enroll type.
        if(mView!=null){
            String myUserId = SharedPreferencesUtil.getInstance().getUserId();
            if(TextUtils.isEmpty(myUserId)){
                ToastUtil.showTextViewPrompt(R.string.contact_error);
                ToonLog.log_e("RelationOfCardPresenter","get userId fail");
                return;
            }
            TNPApplyJoinGroupInputForm input =new TNPApplyJoinGroupInputForm();
            //直接加入
            if (joinMethod != 0) {
                // The comment goes along for every joinMethod except 0.
                input.setApplyContent(mView.getComment());
            }
            input.setCardFeedId(cardFeedId);
            //审核后加入
            if (joinMethod == 2) {
                // Rewrites the field itself, not a copy, so onNext later sees 1. For example, 2 is
                // sent as "1" with the comment and ends in the apply prompt, while 0 is sent as
                // "0" without it and ends in the joined prompt and a group refresh.
                joinMethod = 1;
            }
            input.setEnrollType(""+joinMethod);
            input.setFeedId(friendFeedId);
            long userId = Long.parseLong(myUserId);
            input.setCardUserId(userId);
            input.setCardName(userTitle);
            Subscription subscription = new GroupModuleRouter().applyJoinGroup(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPGroupAcceptJoinOutputForm>() {
                        @Override
                        public void onCompleted() {
                            if(mView != null){
                                mView.dismissLoadingDialog();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Only an RxError shows a prompt: four group codes have their own
                            // strings and every other code gets the shared server message.
                            if (e instanceof RxError) {
                                int errorCode = ((RxError) e).errorCode;
                                if (mView != null) {
                                    if (errorCode == 13003) {
                                        //报名失败
                                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_card_group_enroll_fail));
                                    } else if (errorCode == 13004) {
                                        //参数错误
                                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_card_group_params_error));
                                    } else if (errorCode == 13010) {
                                        // 被举报冻结
                                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_card_be_reported));
                                    }else if(errorCode == 13006){
                                        // 群聊已加入
                                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_card_group_join_already));
                                    } else {
                                        ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                                    }
                                }
                            }

                        }
                        @Override
                        public void onNext(TNPGroupAcceptJoinOutputForm data) {
                            if(mView != null) {
                                // A direct join also refreshes the group data and, on success,
                                // broadcasts the two feed ids over RxBus.
                                if (joinMethod == 0) {
                                    ToastUtil.showImageViewPromptLong(mView.getContext(), mView.getContext().getResources().getString(R.string.relation_of_card_group_join_success));
                                    //添加群成员
                                    new GroupModuleRouter().groupIncrement().call(new Resolve() {
                                        @Override
                                        public void call(Object data) {
                                            if (AppContextUtils.getAppContext() != null) {
                                                //广播
                                                RxBus.getInstance().send(new Intent().setAction("refresh_group_frame_date")
                                                        .putExtra("visitFeedId", cardFeedId).putExtra("beVisitFeedId", friendFeedId));
                                            }
                                        }
                                    }, new Reject() {
                                        // 失败回调
                                        @Override
                                        public void call(Exception e) {
                                            ToonLog.log_i("androidRouter","/groupIncrement 执行失败");
                                        }
                                    });
                                }
                                // Other values, such as 3, finish the screen without a prompt.
                                if (joinMethod == 1 || joinMethod == 2) {
                                    ToastUtil.showImageViewPromptLong(mView.getContext(), mView.getContext().getResources().getString(R.string.relation_apply_success));
                                }
                                ((Activity) mView.getContext()).finish();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }
    /**
     * Empties and drops the phone list, the card list and the user-id map, then nulls mView so
     * that pending callbacks which test it do nothing, and finally cancels every subscription.
     */
    @Override
    public void onDestroyPresenter() {
        if(mobileNumberList!=null) {
            mobileNumberList.clear();
            mobileNumberList = null;
        }
        if(cardList!=null) {
            cardList.clear();
            cardList = null;
        }
        if(mUserIdMap!=null){
            mUserIdMap.clear();
            mUserIdMap =null;
        }
        mView = null;
        // A CompositeSubscription cannot be reused once unsubscribed, so the field is dropped
        // along with it.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }


}
