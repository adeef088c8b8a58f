/*
 * Loads, shows and edits the members of one forum group for a member-list screen. A load asks the
 * group model for one page of member cards, then fetches the feed of every card and merges the two
 * into ParticipantMemberBean rows. Those rows build up in groupMemberList, and searchMember hands
 * either that list or a keyword-filtered copy to the view. Removing a member and toggling manager
 * rights go through the same model, and each marks resultType so that onBackPressed can report a
 * change to the calling activity. Callbacks check mView because onDestroyPresenter nulls it and
 * unsubscribes the requests gathered in mSubscription.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumMembersBean;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.bean.TNPClearContributionInputForm;
import com.syvero.forum.bean.TNPSetManagerInputForm;
import com.syvero.forum.contract.BaseContrant;
import com.syvero.forum.contract.ForumMembersContract;
import com.syvero.forum.model.GroupModel;
import com.syvero.forum.model.MyForumDB;
import com.syvero.forum.router.ContactModuleRouter;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.CheckHasKeyBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.common.utils.SearchResultUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupCardOutput;
import com.syvero.toon.router.provider.group.TNPGroupTimeStampOutputForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ForumMembersPresenter implements ForumMembersContract.Presenter {

    /**
     * Nulled by onDestroyPresenter, so every asynchronous callback checks it before touching the
     * view.
     */
    private ForumMembersContract.View mView;
    /**
     * A GroupModel that serves the member page query, member removal and the manager toggle.
     */
    private BaseContrant.Model mModel;
    /**
     * Holds the visiting card feed id (the acting user), the visited group feed id, the permission
     * type and the group name given to the constructor.
     */
    private ForumMembersBean mBean;
    /**
     * Members accumulated across pages; its size doubles as the next page start, so every full
     * reload clears it first.
     */
    private List<ParticipantMemberBean> groupMemberList;
    /**
     * Starts as the constructor argument and is replaced from MyForumDB when a refresh broadcast
     * for this group arrives.
     */
    private String mPermissionType;
    //如果有操作数据，则需要刷新数据，否则不刷新
    private String resultType = "0";//0标识无状态数据,1状态数
    //获取每页的人数
    private final int mPageSize = 100;
    /**
     * Collects the request subscriptions so onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Last search text; it is re-applied after each page load and each removal so the view keeps
     * the user's filter.
     */
    private String keyword = "";
    /**
     * Reused filter result; it is cleared on each search, so the view keeps receiving the same
     * list instance.
     */
    private ArrayList<ParticipantMemberBean> mFilterList;

    public ForumMembersPresenter(ForumMembersContract.View view, String visitFeedId,
                                 String beVisitedFeedId, String permissionType,String groupName) {
        this.mView = view;
        this.mPermissionType = permissionType;
        mModel = new GroupModel();
        mBean = new ForumMembersBean();
        mBean.setVisitFeedId(visitFeedId);
        mBean.setBeVisitedFeedId(beVisitedFeedId);
        mBean.setPermissionType(permissionType);
        mBean.setGroupName(groupName);
        groupMemberList = new ArrayList<>();
        mFilterList = new ArrayList<>();
        // Only the permission types "1", "2" and "3" show the invite entry; any other value, null
        // included, hides it.
        if (TextUtils.equals(permissionType, "1") ||
                TextUtils.equals(permissionType, "2") ||
                TextUtils.equals(permissionType, "3")) {
            mView.setInviteVisibility(true);
        } else {
            mView.setInviteVisibility(false);
        }
        mSubscription = new CompositeSubscription();
        // Listens on the app-wide RxBus for Intents with the group refresh action; the filter runs
        // before observeOn, so it must not touch the view beyond the null check.
        RxBus.getInstance().toObservable(Intent.class).filter(new Func1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent intent) {
                return mView != null && intent != null && TextUtils.equals(intent.getAction(), "refresh_group_frame_date");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // Ignores broadcasts meant for other groups by matching the beVisitFeedId extra
                // against this screen's group.
                if (TextUtils.equals(mBean.getBeVisitedFeedId(), intent.getStringExtra("beVisitFeedId"))) {
                    // String concatenation turns the permission stored in MyForumDB for this
                    // visitor and group into the string form the view expects.
                    mPermissionType = "" + MyForumDB.getInstance().getPermissionType(mBean.getVisitFeedId(),
                            mBean.getBeVisitedFeedId());
                    if (mView != null) {
                        mView.setPermissionType(mPermissionType);
                        // Clearing first resets the page start to 0, so the reload begins at the
                        // first page instead of appending.
                        groupMemberList.clear();
                        getGroupMemberData();
                    }
                }
            }
        });
    }

    @Override
    public void onInviteMembersClick() {
        // mBean is null only after onDestroyPresenter; in that case a generic prompt is shown
        // instead of opening the contact chooser.
        if (mBean != null) {
            ContactModuleRouter contactModuleRouter = new ContactModuleRouter();
            contactModuleRouter.openContactChoosePeople((Activity) mView.getContext(), 1, mBean.getVisitFeedId(),
                    null, null, mBean.getBeVisitedFeedId(), 0, 8);
        } else {
            ToastUtil.showTextViewPrompt(R.string.common_000_001);
        }
    }

    @Override
    public void getGroupMemberData() {
        TNPGetGroupMemberInputForm inputForm = new TNPGetGroupMemberInputForm();
        inputForm.setFeedId(mBean.getBeVisitedFeedId());
        // The page start is the number of members already held; after a first page of 100 merged
        // members the next request starts at "100".
        inputForm.setPageStart("" + groupMemberList.size());
        inputForm.setPageSize("" + mPageSize);
        inputForm.setVersion("0");
        inputForm.setStatus("1");
        // The dialog is dismissed in onError, on an empty page, or later in the feed callbacks of
        // getMemberFeedList.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.getListGroupCard(inputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupCardListOutput>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                            mView.onRefreshComplete();
                            // The no-network view appears only when nothing has been loaded yet,
                            // so a failed later page leaves the shown members in place.
                            if (groupMemberList == null || groupMemberList.size() == 0) {
                                mView.showNoNetView();
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPGroupCardListOutput data) {
                        if (mView != null) {
                            // An empty page dismisses the dialog and returns without calling
                            // searchMember, so the view keeps its previous data.
                            if (data == null || data.getList() == null || data.getList().size() <= 0) {
                                mView.dismissLoadingDialog();
                                return;
                            }
                            // Hands the cards to the second asynchronous step, which keeps the
                            // loading dialog open until the feeds return.
                            getMemberFeedList(data.getList());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Builds one placeholder bean per card, with defaults of permission "3" and card id "-1" for
     * missing values, then asks FeedModuleRouter for the feeds of all card ids in one call.
     */
    private void getMemberFeedList(List<TNPGroupCardOutput> outputFormList) {

        List<String> feedIdList = new ArrayList<>();
        List<ParticipantMemberBean> participantMemberList = new ArrayList<>();
        for (TNPGroupCardOutput outputForm : outputFormList) {
            ParticipantMemberBean bean = new ParticipantMemberBean();
            bean.setPermissionType(outputForm.getPermissionType() != null ? outputForm.getPermissionType() : "3");
            bean.setCreateTime(outputForm.getCreateTime() != null ? outputForm.getCreateTime() : "");
            bean.setGroupMemberTag(outputForm.getGroupMemberTag() != null ? outputForm.getGroupMemberTag() : "");
            bean.setCardId(outputForm.getCardFeedId() != null ? outputForm.getCardFeedId() : "-1");
            // The raw card feed id is requested, so a card without one adds null to the request
            // list while its bean keeps "-1".
            feedIdList.add(outputForm.getCardFeedId());
            participantMemberList.add(bean);
        }
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        feedModuleRouter.obtainFeedList(feedIdList,
                new ModelListener<List<TNPFeed>>() {
                    @Override
                    public void onSuccess(List<TNPFeed> result) {
                        if (mView != null) {
                            // An empty feed result adds no members but still dismisses the loading
                            // dialog.
                            if (result != null && result.size() > 0) {
                                // Feeds without an id are dropped here because addGroupMemberList
                                // calls getFeedId().equals on every feed it compares.
                                Iterator<TNPFeed> it = result.iterator();
                                while (it.hasNext()) {
                                    TNPFeed feed = it.next();
                                    if (feed.getFeedId() == null) {
                                        it.remove();
                                    }
                                }
                                addGroupMemberList(participantMemberList, result);
                                // Refreshes the view through the current keyword so new members
                                // appear filtered the same way as before.
                                searchMember(keyword);
                            }
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorStr) {
                        if (mView != null) {
                            mView.onRefreshComplete();
                            if (groupMemberList == null || groupMemberList.size() == 0) {
                                mView.showNoNetView();
                            }
                            mView.dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                        }
                    }
                });
    }

    /**
     * Matches each card bean to its feed by card id with a nested scan; for 100 cards and 100
     * feeds that is at most 10,000 comparisons. Only beans with a matching feed are appended to
     * groupMemberList, in card order, and the others are dropped.
     */
    private void addGroupMemberList(List<ParticipantMemberBean> participantMemberList, List<TNPFeed> feedList) {

        if (participantMemberList != null && feedList != null &&
                participantMemberList.size() > 0 && feedList.size() > 0) {
            int memberSize = participantMemberList.size();
            int feedSize = feedList.size();

            for (int i = 0; i < memberSize; i++) {
                ParticipantMemberBean bean = participantMemberList.get(i);
                if (bean != null) {
                    for (int j = 0; j < feedSize; j++) {
                        TNPFeed groupFeedBean = feedList.get(j);
                        // getFeedId() is non-null here because getMemberFeedList removed feeds
                        // without an id before calling this method.
                        if (groupFeedBean != null && groupFeedBean.getFeedId().equals(bean.getCardId())) {
                            bean.setAvatar(groupFeedBean.getAvatarId() != null ? groupFeedBean.getAvatarId() : "");
                            bean.setCardId(groupFeedBean.getFeedId() != null ? groupFeedBean.getFeedId() : "-1");
                            // A missing subtitle or title falls back to the date_error string
                            // resource; this needs mView, which the caller has already checked.
                            bean.setIntroduction(groupFeedBean.getSubtitle() != null ? groupFeedBean.getSubtitle() :
                                    mView.getContext().getResources().getString(R.string.date_error));
                            bean.setNickname(groupFeedBean.getTitle() != null ? groupFeedBean.getTitle() :
                                    mView.getContext().getResources().getString(R.string.date_error));
                            bean.setSocialLevel(groupFeedBean.getSocialLevel() != null ? groupFeedBean.getSocialLevel() : "0");
                            bean.setConsumeLevel(groupFeedBean.getConsumeLevel() != null ? groupFeedBean.getConsumeLevel() : "0");
                            bean.setServiceLevel(groupFeedBean.getServiceLevel() != null ? groupFeedBean.getServiceLevel() : "0");
                            // Age is derived by BirthdayUtils only when a birthday is present;
                            // otherwise it stays "".
                            bean.setAge(TextUtils.isEmpty(groupFeedBean.getBirthday()) ? "" : ("" + BirthdayUtils.getAge(groupFeedBean.getBirthday())));
                            bean.setSex(groupFeedBean.getSex() != null ? groupFeedBean.getSex() : "");
                            bean.setTag(groupFeedBean.getTag() != null ? groupFeedBean.getTag() : "");
                            // Stores the whole TitlePinYin value, or "" when it is empty.
                            bean.setFirstLetter(TextUtils.isEmpty(groupFeedBean.getTitlePinYin()) ? "" : groupFeedBean.getTitlePinYin());
                            bean.setUserId(groupFeedBean.getUserId() != null ? groupFeedBean.getUserId() : "");
                            groupMemberList.add(bean);
                            // Stops at the first feed with this id, so a duplicate feed in the
                            // result cannot add the same bean twice.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deleteMember(final ParticipantMemberBean bean, String groupId) {
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        // The member's feed is read synchronously from FeedModuleRouter to supply the user id and
        // title for the removal request.
        TNPFeed cardFeed = feedModuleRouter.getFeedById(bean.getCardId());

        TNPGetGroupInputForm inputForm = new TNPGetGroupInputForm();
        inputForm.setCardFeedId(bean.getCardId());
        inputForm.setFeedId(groupId);
        // Requires that feed to exist and to carry a numeric user id; parseLong throws otherwise.
        inputForm.setCardUserId(Long.parseLong(cardFeed.getUserId()));
        inputForm.setCardName(cardFeed.getTitle());
        inputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());


        Subscription subscription = mModel.removeGroupMember(inputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupTimeStampOutputForm>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            } else {
                                ToastUtil.showTextViewPrompt(R.string.forum_delete_fail);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPGroupTimeStampOutputForm data) {
                        // Contribution clearing is sent only after the server confirms the
                        // removal, and it runs before the view check.
                        clearContribution(bean, groupId);
                        if (mView != null) {
                            // Removes the bean instance that the view passed in; nothing is
                            // reloaded, so the page start shrinks by one.
                            groupMemberList.remove(bean);
                            resultType = "1";
                            ToastUtil.showTextViewPrompt(R.string.forum_delete_success);
                            searchMember(keyword);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Sends the request that clears the removed member's contribution in this forum; the message
     * id is a random UUID without its four dashes, 32 hex characters.
     */
    private void clearContribution(ParticipantMemberBean bean, String ForumFeedId) {
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        String msgId = UUID.randomUUID().toString().replace("-", "");
        TNPClearContributionInputForm inputFrom = new TNPClearContributionInputForm();
        inputFrom.setUserId(userId);
        inputFrom.setFeedId(bean.getCardId());
        inputFrom.setForumId(ForumFeedId);
        inputFrom.setMsgId(msgId);
        //发送清除贡献度消息
        GroupModel groupModel = new GroupModel();
        groupModel.clearContribution(inputFrom);

        // Only failures reach the user, as a toast; a successful reply is ignored.
        Subscription subscription = new GroupModel().clearContribution(inputFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(String data) {
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Toggles manager rights: a member of type "3" is sent with 2, and one of type "2" is sent
     * with 3. Any other type leaves the permission field unset in the request.
     */
    @Override
    public void setManager(final ParticipantMemberBean bean, String groupId) {
        TNPSetManagerInputForm inputForm = new TNPSetManagerInputForm();

        if (TextUtils.equals(bean.getPermissionType(), "3")) {
            inputForm.setPermissionType(Long.valueOf("2"));
        } else if (TextUtils.equals(bean.getPermissionType(), "2")) {
            inputForm.setPermissionType(Long.valueOf("3"));
        }

        // The acting card is the visitor's own feed, while the member being changed travels in the
        // updateCardFeedId field.
        inputForm.setCardFeedId(mBean.getVisitFeedId());
        inputForm.setFeedId(groupId);
        // bean.getUserId() defaults to "" in addGroupMemberList; a member whose feed carried no
        // user id is sent without one, as the member is named by its card feed id.
        if (!TextUtils.isEmpty(bean.getUserId())) {
            inputForm.setUpdateUserId(Long.valueOf(bean.getUserId()));
        }
        inputForm.setUpdateCardName(bean.getNickname());
        inputForm.setGroupName(mBean.getGroupName());
        inputForm.setUpdateCardFeedId(bean.getCardId());

        String userId = SharedPreferencesUtil.getInstance().getUserId();
        // An empty stored user id becomes "0" so that Long.valueOf does not throw on "".
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }

        inputForm.setUserId(Long.valueOf(userId));


        Subscription subscription = mModel.setOrCancelManager(inputForm)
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
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            } else {
                                ToastUtil.showTextViewPrompt(R.string.set_manager_fail);
                            }

                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(R.string.set_manager_success);
                            // The whole list is reloaded from the first page so that the changed
                            // permission is read back from the server.
                            groupMemberList.clear();
                            getGroupMemberData();
                            resultType = "1";

                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void searchMember(String text) {
        keyword = text;
        if (TextUtils.isEmpty(keyword)) {
            mView.showDataView();
            mView.setMemberData(groupMemberList);
        } else {
            mFilterList.clear();
            for (ParticipantMemberBean bean : groupMemberList) {
                CheckHasKeyBean checkHasKeyBean = SearchResultUtil.checkHasKey(bean.getNickname(), keyword);
                if (checkHasKeyBean != null && checkHasKeyBean.isHadKey()) {
                    if (checkHasKeyBean.isLetter()) {
                        mFilterList.add(0, bean);
                    } else {
                        mFilterList.add(bean);
                    }
                }
            }
            if (mFilterList.size() > 0) {
                mView.showDataView();
                mView.setMemberData(mFilterList);
            } else {
                // With no matches the empty-search state is shown and setMemberData is not called,
                // so the view's list stays unchanged.
                mView.showSearchEmpty();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Assumes the view's context is the hosting Activity; RESULT_OK is set only if a removal,
        // manager change or returned result changed the list.
        Activity activity = (Activity) mView.getContext();
        if (TextUtils.equals(resultType, "1")) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, reloads the list from the first page and marks
        // the screen as changed.
        if (resultCode == Activity.RESULT_OK) {
            groupMemberList.clear();
            getGroupMemberData();
            resultType = "1";
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels the requests collected in mSubscription and nulls it. Methods that use mView,
        // mBean or groupMemberList without a check must not be called after this.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mModel = null;

        mBean = null;
        if (groupMemberList != null) {
            groupMemberList.clear();
            groupMemberList = null;
        }
        if (mFilterList != null) {
            mFilterList.clear();
            mFilterList = null;
        }
    }
}
