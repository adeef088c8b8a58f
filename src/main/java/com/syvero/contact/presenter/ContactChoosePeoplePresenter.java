/*
 * Presenter for a contact picker screen: it loads candidate cards, lets the user build a selection
 * of head beans, and turns that selection into an activity result, a group invite or a new group
 * chat. getData must run first because it stores the operate type, ids and pre-selected lists that
 * every later step reads. loadData then fills mContactList from the local friend store (plus
 * colleagues for enter type 5, or after fetching group members for operate type 1),
 * setDataForContactListView strips already chosen or ignored cards, and showFirstTagHeadList adds
 * pre-selected cards to the head list. Clicks add or remove heads through setAllFriend, with
 * nextStep deciding whether the confirm button is enabled. All Rx work joins one
 * CompositeSubscription that onDestroyPresenter unsubscribes while nulling mView.
 */
package com.syvero.contact.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactChooseHeadAdapter;
import com.syvero.contact.bean.TNPFeedGroupChat;
import com.syvero.contact.config.ContactConfig;
import com.syvero.contact.contract.ContactChoosePeopleContract;
import com.syvero.contact.contract.IContactColleagueDBModel;
import com.syvero.contact.contract.IContactFriendDBModel;
import com.syvero.contact.model.ContactColleagueDBModel;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.router.ComContactModuleRouter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.router.GroupModuleRouter;
import com.syvero.contact.router.MarkManageModuleRouter;
import com.syvero.contact.router.MessageModuleRouter;
import com.syvero.contact.router.ViewModuleRouter;
import com.syvero.contact.util.ContactToolUtil;
import com.syvero.contact.util.SearchUtils;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupCardOutput;
import com.syvero.toon.router.provider.group.TNPGroupMemberInviteOutput;
import com.syvero.toon.router.provider.group.TNPInviteGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPInviteMemberInputForm;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactChoosePeoplePresenter implements ContactChoosePeopleContract.Presenter {
    /**
     * Public key constant; nothing in this class reads it.
     */
    public static final String USER_INFO = "userInfo";
    /**
     * 最大群聊人数
     */
    public static final int MAX_GROUP_CHAT_COUNT = 200;
    /**
     * 最大选择人数
     */
    public static final int MAX_SELECT_NUM = 200;
    /**
     * Per-pick cap for operate types 0, 2 and 3, checked by exact equality in onItemClickMainList,
     * so picking stops once the head list holds 50 entries.
     */
    private int MAX_CHOOSE_PEOPLE_OPERATE = 50;
    /**
     * Minimum head count nextStep needs for most operate types.
     */
    private static final int SELECT_NUM_ONE = 1;
    /**
     * Minimum head count nextStep needs when starting a group chat (type 0 with 1001) or for type
     * 9 when isLimitLeast is set.
     */
    private static final int SELECT_NUM_TWO = 2;
    /**
     * Set to null by onDestroyPresenter; every callback checks it before touching the screen,
     * which is how late router callbacks become no-ops.
     */
    private ContactChoosePeopleContract.View mView;
    /**
     * Candidate cards shown in the main list, already stripped of selected and ignored ids by
     * setDataForContactListView; replaced, not appended, on each load.
     */
    private List<ContactFeed> mContactList;
    /**
     * The user's own card id; the owner side of friend lookups and the sender card for group
     * invites.
     */
    private String mFromFeedId;
    /**
     * Group card id used by operate type 1, both to list current members and as the invite target.
     */
    private String mGroupFeedId;
    //选择人的头数据
    private ArrayList<ContactHeadBean> mHeadList = new ArrayList<>();
    //屏蔽的人
    private ArrayList<String> mIgnoreIdList;
    //选择的人
    private ArrayList<String> mSelectIdList;
    /**
     * Drives almost every branch: 1 group invite, 2 single chat, 3 add chat members, others by
     * per-branch thresholds and filters.
     */
    private int mOperateType; //操作类型
    private String mFromName; //名片名称
    /**
     * Compared with 1001 in openGroup and nextStep to mark the start-a-group-chat flow.
     */
    private int mGroupChatOperate; //发起群聊或添加群聊人数
    /**
     * Holds every Rx subscription made here so one unsubscribe in onDestroyPresenter cancels all
     * of them.
     */
    private CompositeSubscription mSubscription;
    private FeedModuleRouter feedModuleRouter;
    //标签id
    private String mTagId;
    //标签名称
    private String mTagName;
    //入口类型
    private String mEnterType;
    /**
     * Pre-selected heads handed in by the caller; used when mTagId is "0" to reload their full
     * cards.
     */
    private ArrayList<ContactHeadBean> selectHeadBeans;
    /**
     * When true, type 9 needs at least two heads before nextStep allows the next step.
     */
    private boolean isLimitLeast = false;

    private SearchUtils mSearchUtils;

    /**
     * Union of mSelectIdList and mIgnoreIdList, rebuilt on each filtering pass and used to drop
     * matching cards.
     */
    private ArrayList<String> mAllIdList;
    /**
     * Single card id to exclude from the list for operate type 2.
     */
    private String mSelectId;
    /**
     * Full cards of pre-selected contacts loaded by showFirstTagHeadList; they are kept out of
     * mContactList, so search and "select all" checks add them back separately.
     */
    private List<ContactFeed> mSelectDataList = new ArrayList<>();
    /**
     * Conversation partner for the single-chat flow, set by addSingleChatFriendData and placed
     * first in the outgoing member list.
     */
    private ContactHeadBean mSelectHead;

    //权限拦截
    protected List<Integer> InterceptList;
    //角色拦截
    protected List<String> conditionList;

    /**
     * The view must also implement ContactChoosePeopleContract.View, otherwise the cast throws
     * ClassCastException. The two hook calls run before any subclass constructor body, so subclass
     * overrides must fill the lists without relying on their own fields being initialized.
     */
    public ContactChoosePeoplePresenter(IBaseView view) {
        mView = (ContactChoosePeopleContract.View) view;
        mSubscription = new CompositeSubscription();
        feedModuleRouter = new FeedModuleRouter();
        InterceptList = new ArrayList<>();
        conditionList = new ArrayList<>();
        mSearchUtils = new SearchUtils();
        setIntercept();
        setCondition();
    }

    /**
     * Hook for subclasses: operate types added to InterceptList make getContactsByCardFeedId run
     * FiltrationORG; the base leaves it empty, so no filtering happens.
     */
    protected void setIntercept() {
        // intercept list
    }

    /**
     * Hook for subclasses: card types added to conditionList are dropped by FiltrationORG; the
     * base leaves it empty.
     */
    protected void setCondition() {
        // Role list
    }

    /**
     * Stores the launch parameters only and starts no loading; call it before loadData. The lists
     * are kept by reference, and loadData may later replace mSelectIdList for operate type 1.
     * currentIndex is not stored.
     */
    @Override
    public void getData(int currentIndex, int operateType, int groupChatOperate, String groupFeedId, String fromFeedId, String fromName, String tagId, String tagName, String enterType, ArrayList<String> selectIdList, ArrayList<ContactHeadBean> selectHeadBean, ArrayList<String> ignoreIdList, String selectId, boolean isLimit) {
        this.mOperateType = operateType;
        this.mGroupChatOperate = groupChatOperate;
        this.mGroupFeedId = groupFeedId;
        this.mFromFeedId = fromFeedId;
        this.mFromName = fromName;
        this.mTagId = tagId;
        this.mTagName = tagName;
        this.mEnterType = enterType;
        this.mSelectIdList = selectIdList;
        this.selectHeadBeans = selectHeadBean;
        this.mIgnoreIdList = ignoreIdList;
        this.mSelectId = selectId;
        this.isLimitLeast = isLimit;
    }

    /**
     * Returns the whole head list under CONTACT_FEED with RESULT_OK and closes the screen; the
     * view's context must be an Activity for the cast to work.
     */
    @Override
    public void setGroupMember() {
        // After onDestroyPresenter the view is null and this returns without setting any result.
        if (mView != null) {
            Intent mIntent = new Intent();
            mIntent.putExtra(ContactConfig.CONTACT_FEED, mHeadList);
            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, mIntent);
            mView.finishActivity();
        }
    }

    /**
     * set addGroupMember members data showList
     */
    private void setDataForContactListView() {
        // An empty or null list skips filtering but still reaches the display step below, so the
        // loading dialog is always dismissed.
        if (mContactList != null && mContactList.size() > 0) {
            mAllIdList = new ArrayList<>();
            // The id lists may arrive null from getData, so each is added only when present.
            if (mSelectIdList != null && mSelectIdList.size() > 0) {
                mAllIdList.addAll(mSelectIdList);
            }
            if (mIgnoreIdList != null && mIgnoreIdList.size() > 0) {
                mAllIdList.addAll(mIgnoreIdList);
            }
            //处理数据，去掉已选择和屏蔽的名片
            Iterator<ContactFeed> iterator = mContactList.iterator();
            while (iterator.hasNext()) {
                ContactFeed info;
                info = iterator.next();
                if (info != null) {
                    String friendFeedId = info.getFeedId();
                    if (friendFeedId != null) {
                        // Single-chat mode drops only the partner's card (mSelectId) and keeps
                        // already selected ids in the list.
                        if ((mOperateType == 2)) {
                            if (mSelectId != null && friendFeedId.equals(mSelectId)) {
                                iterator.remove();
                            }
                        } else if (mOperateType == 3
                                || mOperateType == 5
                                || mOperateType == 7
                                || mOperateType == 8
                                || mOperateType == 9) {
                            //只需要移除好友列表中已选择的好友
                            if (mAllIdList != null && mAllIdList.size() > 0) {
                                // The break matters: after iterator.remove a second match would
                                // call remove twice on the same element and throw
                                // IllegalStateException.
                                for (int b = 0; b < mAllIdList.size(); b++) {
                                    String s = mAllIdList.get(b);
                                    if (s != null && s.equals(friendFeedId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Every other operate type filters the same way: any card whose id
                            // appears in the selected or ignored ids is removed. For example,
                            // selected [a] plus ignored [c] against cards a, b, c leaves only b.
                            if (mAllIdList != null && mAllIdList.size() > 0) {
                                for (int b = 0; b < mAllIdList.size(); b++) {
                                    String s = mAllIdList.get(b);
                                    if (s != null && s.equals(friendFeedId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (mView != null) {
            mView.dismissLoadingDialog();
            // Formatting runs after filtering so the view receives the reduced list, and the
            // formatted result replaces mContactList for later searches and "select all" checks.
            mContactList = (List<ContactFeed>) ContactToolUtil.formatContactFeed(mContactList);
            mView.showContactFriendList(mContactList);
            // Pre-selected heads load only after the list is on screen, so the head strip and
            // button state catch up a moment later.
            showFirstTagHeadList();
        }
    }

    /**
     * Rebuilds head beans for contacts chosen before the screen opened: by id for operate type 8,
     * or from the supplied head beans when the tag id is "0". Results arrive on the main thread,
     * so mHeadList and mSelectDataList change only there, and the confirm button is refreshed once
     * the stream completes.
     */
    private void showFirstTagHeadList() {
        if (mOperateType == 8 && mSelectIdList != null && mSelectIdList.size() > 0) {
            final IContactFriendDBModel contactFriendDBModel = new ContactFriendDBModel();
            // Each selected id is looked up as a friend of mFromFeedId; ids with no stored card
            // produce null and are dropped by the filter below.
            Subscription rxGetContactFeedListDataSubscription = Observable.from(mSelectIdList)
                    .flatMap(new Func1<String, Observable<ContactFeed>>() {
                        @Override
                        public Observable<ContactFeed> call(String mSelectIdList) {
                            return contactFriendDBModel.getRxContactFeed(mFromFeedId, mSelectIdList);
                        }
                    })
                    .filter(new Func1<ContactFeed, Boolean>() {
                        @Override
                        public Boolean call(ContactFeed contactFeed) {
                            // Cards that can't be found locally are skipped rather than added as
                            // empty heads.
                            return contactFeed != null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ContactFeed>() {
                        @Override
                        public void onCompleted() {
                            // The button state is evaluated once, after every head has been added,
                            // instead of per item.
                            if (mView != null) {
                                mView.changeRightButtonStatus(nextStep(), mHeadList);
                            }
                        }

                        // Errors end the stream silently: heads already added stay, and the button
                        // is not refreshed.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ContactFeed contactFeed) {
                            // Each loaded card goes into both lists, so the head strip and
                            // mSelectDataList keep the same count; isNoData and setListViewData
                            // rely on that.
                            mHeadList.add(getHeadBean(contactFeed));
                            mSelectDataList.add(contactFeed);
                        }
                    });
            mSubscription.add(rxGetContactFeedListDataSubscription);
        } else if ("0".equals(mTagId) && selectHeadBeans != null && selectHeadBeans.size() > 0) {
            final IContactFriendDBModel contactFriendDBModel = new ContactFriendDBModel();
            // Unlike the type 8 branch, each bean carries its own owner card id, so heads owned by
            // different cards are looked up correctly.
            Subscription rxGetContactFeedListDataSubscription = Observable.from(selectHeadBeans)
                    .flatMap(new Func1<ContactHeadBean, Observable<ContactFeed>>() {
                        @Override
                        public Observable<ContactFeed> call(ContactHeadBean mSelectBean) {
                            return mSelectBean != null ? contactFriendDBModel.getRxContactFeed(mSelectBean.getBelongWithFeedId(),
                                    mSelectBean.getFeedId()) : null;
                        }
                    })
                    .filter(new Func1<ContactFeed, Boolean>() {
                        @Override
                        public Boolean call(ContactFeed contactFeed) {
                            return contactFeed != null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ContactFeed>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                mView.changeRightButtonStatus(nextStep(), mHeadList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ContactFeed contactFeed) {
                            // Same dual add as above, keeping heads and preloaded cards in step.
                            mHeadList.add(getHeadBean(contactFeed));
                            mSelectDataList.add(contactFeed);
                        }
                    });
            mSubscription.add(rxGetContactFeedListDataSubscription);
        }
    }

    /**
     * set ContactHeadBean
     */
    private ContactHeadBean getHeadBean(ContactFeed info) {
        // Converts a card into a head bean. The card's own-card id becomes the head's belong-with
        // id, and that pair (feed id plus belong-with id) is the key removeHead and
        // setListViewData match on.
        String feedId = info.getFeedId();
        String belongWithCardId = info.getMyFeedId();
        String cardName = info.getTitle();
        String friendUserId = info.getUserId();
        String remarkName = info.getRemarkName();
        String blackStatus = info.getBlackStatus();
        ContactHeadBean contactHeadBean = new ContactHeadBean();
        // Only non-null fields are copied, leaving ContactHeadBean's defaults for the rest; feed
        // id is copied unconditionally.
        if (info.getAvatarId() != null) {
            contactHeadBean.setImageUrl(info.getAvatarId());
        }
        contactHeadBean.setFeedId(feedId);
        if (cardName != null) {
            contactHeadBean.setTitle(cardName);
        }
        if (belongWithCardId != null) {
            contactHeadBean.setBelongWithFeedId(belongWithCardId);
        }
        if (remarkName != null) {
            contactHeadBean.setRemarkName(remarkName);
        }
        if (friendUserId != null) {
            contactHeadBean.setUserId(friendUserId);
        }
        if (blackStatus != null) {
            contactHeadBean.setBlackStatus(blackStatus);
        }
        return contactHeadBean;
    }

    /**
     * One entry point for both toggling directions. A non-null card adds a head (unless isMaxCount
     * blocks it), otherwise the given head is removed by its feed and belong-with ids. Either way
     * the confirm button is re-evaluated.
     */
    @Override
    public void setAllFriend(ContactFeed info, ContactHeadBean contactHeadBeanData) {
        if (info != null) {
            // A blocked add returns before the button refresh, leaving the button in its previous
            // state.
            if (isMaxCount()) return;
            mHeadList.add(getHeadBean(info));
        } else if (contactHeadBeanData != null) {
            String feedId = contactHeadBeanData.getFeedId();
            String belongWithCardId = contactHeadBeanData.getBelongWithFeedId();
            removeHead(feedId, belongWithCardId);
        }
        if (mView != null) {
            mView.changeRightButtonStatus(nextStep(), mHeadList);
        }
    }

    @Override
    public String getChoseContacts(ArrayList<ContactHeadBean> headList) {
        String s;
        if (headList.size() == 0) {
            s = "";
        } else {
            StringBuilder member = new StringBuilder();
            if (mOperateType == 1) {
                for (int i = 0; i < headList.size(); i++) {
                    member.append(headList.get(i).getFeedId()).append("!");
                }
            } else {
                for (int i = 0; i < headList.size(); i++) {
                    member.append(headList.get(i).getFeedId()).append(",");
                }
            }
            s = member.toString().substring(0, member.toString().length() - 1);
        }
        return s;
    }

    @Override
    public boolean isNoData() {
        boolean state = false;
        //过滤后的列表 mContactList  原始数据为mContactList+mHeadList
        if ((mOperateType == 8 ||
                "0".equals(mTagId)) && mSelectIdList != null && mSelectIdList.size() > 0 && mSelectDataList != null
                && mSelectDataList.size() > 0) {
            if (mContactList == null || mHeadList == null || mContactList.size() <= 0 || mHeadList.size() != mContactList.size() + mSelectDataList.size()) {
                state = true;
            }
        } else if (mContactList == null || mHeadList == null || (mContactList != null && (mContactList.size() <= 0 || mHeadList.size() != mContactList.size()))) {
            state = true;
        }
        return state;
    }

    @Override
    public void addSingleChatFriendData(String friendId, String feedId) {
        TNPFeed feedBean = feedModuleRouter.getFeedById(friendId);
        if (feedBean == null) {
            mSelectHead = null;
            return;
        }
        IContactFriendDBModel model = new ContactFriendDBModel();
        IContactColleagueDBModel mColleagueModel = new ContactColleagueDBModel();
        // feedBean comes straight from the router; when friendId resolves to no feed, no
        // single-chat head is set.
        boolean isFriend = model.isFriend(feedId, feedBean.getFeedId()); //判断是否是好友
        boolean isColleague = mColleagueModel.isColleague(feedId, feedBean.getFeedId()); //是否是同事
        if (!isFriend && !isColleague) { //既不是好友也不是同事
            mSelectHead = null;
        }
        List<ContactFeed> bean;
        String blackStatus = "0";
        String remarkName = null;
        // Colleague-only partners keep the default black status and no remark, because only the
        // friend store holds those fields.
        if (isFriend) {
            bean = model.getContactsByFriendFeedId(feedBean.getFeedId());
            if (bean != null && bean.size() > 0) {
                blackStatus = bean.get(0).getBlackStatus();
                remarkName = bean.get(0).getRemarkName();
            }
        }
        ContactHeadBean selectHead = new ContactHeadBean();
        if (feedId != null) {
            selectHead.setBelongWithFeedId(feedId);
        }
        if (feedBean.getFeedId() != null) {
            selectHead.setFeedId(feedBean.getFeedId());
        }
        if (feedBean.getAvatarId() != null) {
            selectHead.setImageUrl(feedBean.getAvatarId());
        }
        if (feedBean.getTitle() != null) {
            selectHead.setTitle(feedBean.getTitle());
        }
        if (blackStatus != null) {
            selectHead.setBlackStatus(blackStatus);
        }
        if (remarkName != null) {
            selectHead.setRemarkName(remarkName);
        }
        // The head is stored whatever the friend and colleague checks returned.
        mSelectHead = selectHead;
    }

    @Override
    public void setAllContactData() {
        setListViewData(mContactList, false, "");
    }

    /**
     * The 200-person cap applies only to operate types 1 and 7 and shows a toast when hit. For
     * example, with 200 heads a further add is refused, while type 3 relies on the counts in
     * onItemClickMainList instead.
     */
    private boolean isMaxCount() {
        boolean isMaxcount = false;
        if ((mOperateType == 1 || mOperateType == 7) && mHeadList.size() >= MAX_SELECT_NUM) {
            isMaxcount = true;
            if (mView != null) {
                mView.showToast(mView.getContext().getString(R.string.group_455_002));
            }
        }
        return isMaxcount;
    }

    @Override
    public TNPFeed getFeedData(String fromFeedId) {
        if (!TextUtils.isEmpty(fromFeedId)) {
            TNPFeed feedById = feedModuleRouter.getFeedById(fromFeedId);
            if (feedById != null)
                return feedById;
        }
        return null;
    }

    @Override
    public void getChoseContacts() {
        if (mView != null) {
            String friendVisible = getChoseContacts(mHeadList);
            Intent mIntent = new Intent();
            mIntent.putExtra(ContactConfig.CONTACT_FEED, friendVisible);
            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, mIntent);
            mView.finishActivity();
        }
    }

    @Override
    public void loadData() {
        if (mOperateType == 1) {    //通过群名片查询群成员(用于群聊邀请)
            TNPGetGroupMemberInputForm form = new TNPGetGroupMemberInputForm();
            form.setFeedId(mGroupFeedId);
            // Asks for the member list from version "0", as passed to the group router.
            form.setVersion("0");
            if (mView != null) {
                // The dialog is dismissed before the request starts and dismissed again when it
                // completes or fails.
                mView.dismissLoadingDialog();
            }
            Subscription rxListCardSubscription = new GroupModuleRouter().getListGroupCard(form)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPGroupCardListOutput>() {
                        // Contacts load only after the member list completes, so mSelectIdList
                        // already holds the members when setDataForContactListView filters.
                        @Override
                        public void onCompleted() {
                            getContentShowListData();
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                // On failure no contact list is loaded and the view shows its
                                // empty state.
                                mView.setNoContent(null, false);
                            }
                        }

                        @Override
                        public void onNext(TNPGroupCardListOutput data) {
                            // Each emission replaces mSelectIdList with that page's member card
                            // ids, dropping any ids passed through getData. Entries without a
                            // group id or card id are skipped.
                            if (mView != null && data != null) {
                                mSelectIdList = new ArrayList<>();
                                for (TNPGroupCardOutput mData : data.getList()) {
                                    if (mData != null && mData.getGroupFeedId() != null && mData.getCardFeedId() != null) {
                                        mSelectIdList.add(mData.getCardFeedId());
                                    }
                                }
                            }
                        }
                    });
            mSubscription.add(rxListCardSubscription);
        } else {
            getContentShowListData();
        }
    }

    /**
     * 请求联系人数据
     */
    private void getContentShowListData() {
        // Cleared up front, so if the query emits nothing the list shown is empty instead of the
        // previous one.
        mContactList = new ArrayList<>();
        // Enter type 5 merges colleagues into the friend list; all other types use friends only.
        int fromEnterType = new FeedModuleRouter().getEnterType(mFromFeedId);
        if (fromEnterType == 5) {  //工作圈类型的名片
            addColleagueData();
        } else {
            getContactsByCardFeedId();
        }
    }

    private void getContactsByCardFeedId() {
        IContactFriendDBModel contactFriendDBModel = new ContactFriendDBModel();
        // Friend cards owned by mFromFeedId, queried with the arguments "0" and "2" passed to the
        // store.
        Subscription rxContactsByCardFeedIdSubscription = contactFriendDBModel.getRxContactsByCardFeedId(mFromFeedId, "0", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContactFeed>>() {
                    @Override
                    public void onCompleted() {
                        // Filtering and display happen on completion, after onNext has stored the
                        // list.
                        setDataForContactListView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the dialog closes; the list keeps the empty value set in
                        // getContentShowListData and nothing is drawn.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<ContactFeed> contactFeeds) {
                        // Card-type filtering applies only when a subclass registered this operate
                        // type in InterceptList.
                        if (InterceptList != null && InterceptList.size() > 0 && InterceptList.contains(mOperateType)) {
                            mContactList = FiltrationORG(contactFeeds);
                        } else {
                            mContactList = contactFeeds;
                        }
                    }
                });
        mSubscription.add(rxContactsByCardFeedIdSubscription);
    }

    /**
     * 过滤conditionList中类型的名片
     */
    private List<ContactFeed> FiltrationORG(List<ContactFeed> contactFeeds) {
        // Builds a new list: cards with a null object or empty feed id are always dropped, and a
        // card is also dropped when the router's card type is listed in conditionList.
        List<ContactFeed> ListFeeds = new ArrayList<>();
        if (contactFeeds != null && contactFeeds.size() > 0) {
            for (ContactFeed feed : contactFeeds) {
                if (feed == null || TextUtils.isEmpty(feed.getFeedId())) {
                    continue;
                }
                String cardType = feedModuleRouter.getCardType(feed.getFeedId());
                if (conditionList.size() != 0 && conditionList.contains(cardType)) {
                    continue;
                }
                ListFeeds.add(feed);
            }
        }
        return ListFeeds;
    }

    private void addColleagueData() {
        // Combines the user's friend cards with their colleagues into one list for work-circle
        // cards.
        final IContactFriendDBModel contactFriendDBModel = new ContactFriendDBModel();
        // Observable.defer runs the friend query when the zip subscribes, on the io scheduler.
        Observable<List<ContactFeed>> contactFeedList = Observable.defer(new Func0<Observable<List<ContactFeed>>>() {
            @Override
            public Observable<List<ContactFeed>> call() {
                return Observable.just(contactFriendDBModel.getContactsByCardFeedId(mFromFeedId, "0", "2"));
            }
        }).observeOn(Schedulers.io());
        Observable<List<TNPFeed>> colleagueList = new ComContactModuleRouter().getColleaguesByMyFeedId(mFromFeedId);
        // zip pairs the single friend list with the colleague list and emits once per pair.
        // Colleague staff cards are converted and appended to the friend list itself. If either
        // source fails, onError shows the empty state.
        Subscription subscribe = Observable.zip(contactFeedList, colleagueList,
                new Func2<List<ContactFeed>, List<TNPFeed>, List<ContactFeed>>() {

                    @Override
                    public List<ContactFeed> call(List<ContactFeed> contactFeeds, List<TNPFeed> colleagueFeeds) {
                        if (colleagueFeeds != null && colleagueFeeds.size() > 0) {
                            for (TNPFeed feed : colleagueFeeds) {
                                // Only staff card items carry the fields needed; other TNPFeed
                                // types in the colleague list are skipped.
                                if (feed instanceof TNPStaffCardItem) {
                                    TNPStaffCardItem staffFeed = (TNPStaffCardItem) feed;
                                    ContactFeed mContactFeed = new ContactFeed();
                                    mContactFeed.setAvatarId(staffFeed.getAvatarId());
                                    mContactFeed.setFeedId(staffFeed.getFeedId());
                                    mContactFeed.setUserId(staffFeed.getUserId());
                                    mContactFeed.setTitle(staffFeed.getTitle());
                                    mContactFeed.setTitlePinYin(staffFeed.getTitlePinYin());
                                    mContactFeed.setSubtitle(staffFeed.getSubtitle());
                                    mContactFeed.setMyFeedId(staffFeed.getMyFeedId());
                                    // A colleague who is also a friend is appended again, so the
                                    // merged list can hold two cards with the same feed id.
                                    contactFeeds.add(mContactFeed);// 这里因为返回数据是TNPStaffCardItem,转成ContactFeed
                                }
                            }
                        }
                        return contactFeeds;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContactFeed>>() {
                    @Override
                    public void onCompleted() {
                        setDataForContactListView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setNoContent(null, false);
                        }
                    }

                    @Override
                    public void onNext(List<ContactFeed> contactList) {
                        // Stored here and filtered on completion, the same flow as the friend-only
                        // load.
                        mContactList = contactList;
                    }
                });
        mSubscription.add(subscribe);

    }


    @Override
    public List<ContactFeed> getContactsByKeyWords(String searchKey) {
        List<ContactFeed> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchKey)) {
            if ((mOperateType == 8 || "0".equals(mTagId)) && mSelectIdList != null && mSelectIdList.size() > 0 && mSelectDataList != null && mSelectDataList.size() > 0) {
                List<ContactFeed> mAllDataList = new ArrayList<>();
                if (mContactList != null) {
                    mAllDataList.addAll(mContactList);
                }
                mAllDataList.addAll(mSelectDataList);
                dataList = mSearchUtils.backSearchResult(searchKey, mAllDataList);
            } else {
                dataList = mSearchUtils.backSearchResult(searchKey, mContactList);
            }
        }
        return dataList;
    }

    @Override
    public void openGroup() {
        if (nextStep()) {
            if (mGroupChatOperate == 1001) {
                startGroupChat();
            }
        }
    }

    @Override
    public void groupInvite() {
        if (nextStep()) {
            if (mOperateType == 1) { //邀请入群
                String memberData = getChoseContacts(mHeadList);
                // An empty selection returns before the loading dialog is shown, so there is
                // nothing to dismiss.
                if (memberData == null || memberData.trim().isEmpty()) {        //群成员ID集合为空的判断
                    return;
                }
                if (mView != null) {
                    mView.showLoadingDialog(true);// 加载对话框
                }
                TNPInviteGroupMemberInputForm form = new TNPInviteGroupMemberInputForm();
                // The invite carries the signed-in user id, the sender card, the group card and
                // the joined member ids ("!"-separated in type 1).
                String userId = SharedPreferencesUtil.getInstance().getUserId();
                form.setUserId(userId);
                form.setCardFeedId(mFromFeedId);
                form.setFeedId(mGroupFeedId);
                String groupMemberFeedId = getChoseContacts(mHeadList);
                form.setGroupMemberFeedId(groupMemberFeedId);
                TNPFeed feed = feedModuleRouter.getFeedById(mFromFeedId);
                long cardUserId = 0;
                String title = null;
                if (feed != null) {
                    if (!TextUtils.isEmpty(feed.getUserId())) {
                        // User ids here must be decimal strings; Long.parseLong throws
                        // NumberFormatException otherwise.
                        cardUserId = Long.parseLong(feed.getUserId());
                    }
                    title = feed.getTitle();
                }
                form.setCardUserId(cardUserId);
                form.setCardName(title);
                // One entry per head, with name and numeric user id where present, sent alongside
                // the joined id string.
                List<TNPInviteMemberInputForm> memberList = new ArrayList<>();
                for (ContactHeadBean mContactBean : mHeadList) {
                    TNPInviteMemberInputForm inviteMemberInputForm = new TNPInviteMemberInputForm();
                    inviteMemberInputForm.setGroupMemberFeedId(mContactBean.getFeedId());
                    inviteMemberInputForm.setGroupMemberName(mContactBean.getTitle());
                    if (!TextUtils.isEmpty(mContactBean.getUserId())) {
                        inviteMemberInputForm.setGroupMemberUserId(Long.parseLong(mContactBean.getUserId()));
                    }
                    memberList.add(inviteMemberInputForm);
                }
                form.setGroupMemberList(memberList);
                // All fields must be present before the request is sent. Because cardUserId stays
                // 0 when the feed is missing, that check short-circuits before feed.getTitle() is
                // read.
                if (!TextUtils.isEmpty(userId) && cardUserId != 0 &&
                        !TextUtils.isEmpty(mFromFeedId) && !TextUtils.isEmpty(mGroupFeedId) && !TextUtils.isEmpty(groupMemberFeedId) &&
                        !TextUtils.isEmpty(feed.getTitle()) && memberList.size() != 0) {
                    // Success returns RESULT_OK with no data and closes the screen; failure only
                    // toasts and leaves the selection in place.
                    new GroupModuleRouter().inviteGroupMember(form, new ToonModelListener<TNPGroupMemberInviteOutput>() {
                        @Override
                        public void onSuccess(MetaBean meta, TNPGroupMemberInviteOutput data) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                                mView.showToast(mView.getContext().getString(R.string.group_invite_success));
                                mView.finishActivity();
                            }
                        }

                        @Override
                        public void onFail(int code) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.showToast(mView.getContext().getString(R.string.group_invite_false));
                            }
                        }
                    });
                } else if (mView != null) {
                    // Missing fields close the dialog opened above and show a generic error toast.
                    mView.dismissLoadingDialog();
                    mView.showToast(mView.getContext().getString(R.string.contact_error));
                }
            } else if (mOperateType == 2) { //从会话界面进单聊入口
                // The partner head goes first, then the picked heads, so the created group
                // includes the person from the single chat.
                List<ContactHeadBean> friendData = new ArrayList<>();
                if (mSelectHead != null) {
                    friendData.add(mSelectHead);
                }
                friendData.addAll(mHeadList);
                StringBuilder builder = new StringBuilder();
                if (friendData != null && friendData.size() > 0) {
                    // The reverse loop lets remove(i) run without shifting entries not yet
                    // visited. Heads with black status "2" are removed and named by remark, else
                    // title. For example A("0"), B("2", remark Bo), C("2", title Cy) leaves [A]
                    // and a text of "Cy、Bo、".
                    for (int i = friendData.size() - 1; i >= 0; i--) {
                        if ("2".equals(friendData.get(i).getBlackStatus())) {
                            if (!TextUtils.isEmpty(friendData.get(i).getRemarkName())) {
                                builder.append(friendData.get(i).getRemarkName()).append("、");
                            } else {
                                builder.append(friendData.get(i).getTitle()).append("、");
                            }
                            friendData.remove(i);
                        }
                    }
                }
                String mToastString = builder.toString();
                if (!TextUtils.isEmpty(mToastString)) {
                    // The last character, the trailing "、", is cut before the rejection message is
                    // appended.
                    String mDialogString = mToastString.substring(0, (mToastString.length() - 1)) + AppContextUtils.getAppContext().getString(R.string.contact_reject_join_group);
                    CPromise cPromise = new ViewModuleRouter().showDialog(AppContextUtils.getAppContext(), AppContextUtils.getAppContext().getString(R.string.prompt), mDialogString);
                    // The group is created only from the dialog's resolve callback, using the list
                    // with blocked heads removed.
                    cPromise.call(new Resolve() {
                        @Override
                        public void call(Object result) {
                            if (mView != null) {
                                mView.showLoadingDialog(true);
                            }
                            new MessageModuleRouter()
                                    .obtainCreateChatGroup(friendData, new Resolve<TNPFeedGroupChat>() {
                                        @Override
                                        public void call(TNPFeedGroupChat result) {
                                            if (mView != null) {
                                                mView.dismissLoadingDialog();
                                                // Success opens the new chat with the creator's card
                                                // and the group id, then finishes this activity.
                                                new MessageModuleRouter()
                                                        .openChatActivity((Activity) mView.getContext(), 53, result.getCreatorFeedId(), result.getGroupId());
                                                ((Activity) mView.getContext()).finish();
                                            }
                                        }
                                    }, new Reject() {
                                        @Override
                                        public void call(Exception e) {
                                            if (mView != null) {
                                                mView.dismissLoadingDialog();
                                                if (e != null) {
                                                    // Rejections show the exception message when
                                                    // present; the screen stays open.
                                                    ToastUtil.showTextViewPrompt(e.getMessage());
                                                }
                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    if (mView != null) {
                        mView.showLoadingDialog(true);
                    }
                    // With no blocked heads the group is created immediately, and success and
                    // failure are handled the same way as after the dialog.
                    new MessageModuleRouter()
                            .obtainCreateChatGroup(friendData, new Resolve<TNPFeedGroupChat>() {
                                @Override
                                public void call(TNPFeedGroupChat result) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        new MessageModuleRouter()
                                                .openChatActivity((Activity) mView.getContext(), 53, result.getCreatorFeedId(), result.getGroupId());
                                        ((Activity) mView.getContext()).finish();
                                    }
                                }
                            }, new Reject() {
                                @Override
                                public void call(Exception e) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        if (e != null) {
                                            ToastUtil.showTextViewPrompt(e.getMessage());
                                        }
                                    }
                                }
                            });
                }

            } else if (mOperateType == 3) { //添加成员入口
                // Same black-status filtering as the single-chat branch, without a partner head;
                // the remaining heads go back to the chat screen instead of creating a group.
                StringBuilder builder = new StringBuilder();
                ArrayList<ContactHeadBean> friendData = new ArrayList<>();
                if (mHeadList != null && mHeadList.size() > 0) {
                    friendData.addAll(mHeadList);
                    for (int i = friendData.size() - 1; i >= 0; i--) {
                        if ("2".equals(friendData.get(i).getBlackStatus())) {
                            if (!TextUtils.isEmpty(friendData.get(i).getRemarkName())) {
                                builder.append(friendData.get(i).getRemarkName()).append("、");
                            } else {
                                builder.append(friendData.get(i).getTitle()).append("、");
                            }
                            friendData.remove(i);
                        }
                    }
                }
                String mToastString = builder.toString();
                if (!TextUtils.isEmpty(mToastString)) {
                    String mDialogString = mToastString.substring(0, (mToastString.length() - 1)) + AppContextUtils.getAppContext().getString(R.string.contact_reject_join_group);
                    CPromise cPromise = new ViewModuleRouter().showDialog(AppContextUtils.getAppContext(), AppContextUtils.getAppContext().getString(R.string.prompt), mDialogString);
                    cPromise.call(new Resolve() {
                        @Override
                        public void call(Object result) {
                            groupChatAddFriendsSetResult(friendData);
                        }
                    });
                } else {
                    // Nothing was removed here, so all picked heads are returned.
                    groupChatAddFriendsSetResult(friendData);
                }
            }
        }
    }

    /**
     * 添加群成员返回值
     */
    private void groupChatAddFriendsSetResult(ArrayList<ContactHeadBean> mFriendData) {
        // Returns result code 13 with the member beans and their ids joined by commas (operate
        // type 3 uses the "," separator).
        if (mView != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("chat_group_members", mFriendData);
            resultIntent.putExtra("chat_group_member_feedIds", getChoseContacts(mFriendData));
            ((Activity) mView.getContext()).setResult(13, resultIntent);
            mView.finishActivity();
        }
    }

    @Override
    public void onItemClickSelectList(ContactChooseHeadAdapter mSelectAdapter, int position) {
        setAllFriend(null, (ContactHeadBean) mSelectAdapter.getList().get(position));
    }

    @Override
    public void openLabelUpdate() {
        if (mView != null) {
            if ("addGroup".equals(mEnterType)) {
                new MarkManageModuleRouter().openLabelUpdate((Activity) mView.getContext(), mHeadList, mTagId, mTagName);
            } else if ("addGroupMember".equals(mEnterType)) {
                Intent mIntent = new Intent();
                mIntent.putExtra(ContactConfig.CONTACT_FEED, mHeadList);
                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, mIntent);
                mView.finishActivity();
            }
        }
    }

    /**
     * Scans from the end and removes only the last head matching both ids, then stops; a null id
     * removes nothing.
     */
    private void removeHead(String cardId, String belongWithId) {
        if (cardId != null && belongWithId != null) {
            for (int i = mHeadList.size() - 1; i >= 0; i--) {
                ContactHeadBean bean = mHeadList.get(i);
                if (bean != null) {
                    String fId = bean.getFeedId();
                    String bId = bean.getBelongWithFeedId();
                    if (fId != null && bId != null && fId.equals(cardId) && bId.equals(belongWithId)) {
                        mHeadList.remove(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setListViewData(List<ContactFeed> list, boolean isSearch, String key) {
        if (mView != null) {
            ArrayList<ContactFeed> dataList = new ArrayList<>();
            // Search callers pass a list that already includes preloaded cards (see
            // getContactsByKeyWords), so they are added here only for non-search redraws.
            if ((mOperateType == 8 || "0".equals(mTagId)) && mSelectDataList != null && mSelectDataList.size() > 0 && !isSearch) {
                dataList.addAll(mSelectDataList);
            }
            if (list != null) {
                dataList.addAll(list);
            }
            if (mHeadList != null && mHeadList.size() > 0) {
                if (dataList.size() > 0) {
                    Iterator<ContactFeed> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        ContactFeed info = iterator.next();
                        if (info != null) {
                            String myCardId = info.getMyFeedId();
                            String friendCardId = info.getFeedId();
                            if (myCardId != null && friendCardId != null) {
                                // A card is hidden only when both its feed id and its owner card
                                // match a head, so the same person seen through another own card
                                // stays visible.
                                for (int i = 0; i < mHeadList.size(); i++) {
                                    ContactHeadBean data = mHeadList.get(i);
                                    if (data != null) {
                                        String id = data.getFeedId();
                                        String bid = data.getBelongWithFeedId();
                                        if (id.equals(friendCardId)) {
                                            if (bid.equals(myCardId)) {
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A search with an empty key falls through to the normal formatted list.
            if (isSearch && !TextUtils.isEmpty(key)) {
                mView.showSearchContactFriendList(dataList, key);
            } else {
                mView.showContactFriendList((List<ContactFeed>) ContactToolUtil.formatContactFeed(dataList));
            }
        }
    }

    @Override
    public void onItemClickMainList(TNPFeed tnpFeed, int position) {
        if (mView != null) {
            if (mOperateType == 3) {
                // Type 3 counts existing members plus new picks. For example 190 existing ids and
                // 11 heads give 201, which is over 200, so the group-size dialog shows instead of
                // adding.
                int peopleCount;
                if (mHeadList != null) {
                    peopleCount = mHeadList.size();
                } else {
                    peopleCount = 0;
                }
                if (mSelectIdList != null) {
                    peopleCount += mSelectIdList.size();
                }
                if (peopleCount > MAX_GROUP_CHAT_COUNT) {
                    mView.showGroupChatDialog();
                } else {
                    int headNum = mHeadList.size();
                    // Once under the group cap, the per-pick cap of 50 still applies.
                    if (headNum == MAX_CHOOSE_PEOPLE_OPERATE) {
                        ToastUtil.showTextViewPrompt(mView.getContext(), mView.getContext().getResources().getString(R.string.contact_max_choose_people));
                    } else {
                        setAllFriend((ContactFeed) tnpFeed, null);
                    }
                }
            } else if (mOperateType == 0) {
                if (mHeadList != null) {
                    int headNum = mHeadList.size();
                    if (headNum == MAX_CHOOSE_PEOPLE_OPERATE) {
                        ToastUtil.showTextViewPrompt(mView.getContext(), mView.getContext().getResources().getString(R.string.contact_max_choose_people));
                    } else {
                        setAllFriend((ContactFeed) tnpFeed, null);
                    }
                }
            } else if (mOperateType == 2) {
                if (mHeadList != null) {
                    int headNum = mHeadList.size();
                    if (headNum == MAX_CHOOSE_PEOPLE_OPERATE) {
                        ToastUtil.showTextViewPrompt(mView.getContext(), mView.getContext().getResources().getString(R.string.contact_max_choose_people));
                    } else {
                        setAllFriend((ContactFeed) tnpFeed, null);
                    }
                }
            } else {
                // Other types have no cap here; setAllFriend's isMaxCount still limits types 1 and
                // 7 to 200.
                setAllFriend((ContactFeed) tnpFeed, null);
            }
        }
    }

    /**
     * Decides whether the confirm action is allowed and drives the right button: two heads for
     * starting a group chat or limited type 9, one otherwise, and false once the head list has
     * been released.
     */
    private boolean nextStep() {
        boolean state = true;
        if (mHeadList != null) {
            if (mOperateType == 0 && mGroupChatOperate == 1001) {
                if (mHeadList.size() < SELECT_NUM_TWO) {
                    state = false;
                }
            } else if (isLimitLeast && mOperateType == 9) {
                if (mHeadList.size() < SELECT_NUM_TWO) {
                    state = false;
                }
            } else {
                if (mHeadList.size() < SELECT_NUM_ONE) {
                    state = false;
                }
            }
        } else {
            state = false;
        }
        return state;
    }

    /**
     * 拉人进群聊(黑名单用户拉入群聊时，进行提示)
     */
    @Override
    public void startGroupChat() {
        ArrayList<ContactHeadBean> friendData = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        if (mHeadList != null && mHeadList.size() > 0) {
            friendData.addAll(mHeadList);
            // Walks backwards so remove(i) doesn't skip the next head.
            for (int i = friendData.size() - 1; i >= 0; i--) {
                if ("2".equals(friendData.get(i).getBlackStatus())) {
                    if (!TextUtils.isEmpty(friendData.get(i).getRemarkName())) {
                        builder.append(friendData.get(i).getRemarkName()).append("、");
                    } else {
                        builder.append(friendData.get(i).getTitle()).append("、");
                    }
                    friendData.remove(i);
                }
            }
        }
        String mToastString = builder.toString();
        if (!TextUtils.isEmpty(mToastString)) {
            // Cuts the trailing "、" before the rejection message is appended.
            String mDialogString = mToastString.substring(0, (mToastString.length() - 1)) + AppContextUtils.getAppContext().getString(R.string.contact_reject_join_group);
            CPromise cPromise = new ViewModuleRouter().showDialog(AppContextUtils.getAppContext(), AppContextUtils.getAppContext().getString(R.string.prompt), mDialogString);
            cPromise.call(new Resolve() {
                @Override
                public void call(Object result) {
                    if (mView != null) {
                        mView.showLoadingDialog(true);
                    }
                    // The created group uses friendData, the copy with blocked heads removed, not
                    // mHeadList.
                    new MessageModuleRouter()
                            .obtainCreateChatGroup(friendData, new Resolve<TNPFeedGroupChat>() {
                                @Override
                                public void call(TNPFeedGroupChat result) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        new MessageModuleRouter()
                                                .openChatActivity((Activity) mView.getContext(), 53, result.getCreatorFeedId(), result.getGroupId());
                                        ((Activity) mView.getContext()).finish();
                                    }
                                }
                            }, new Reject() {
                                @Override
                                public void call(Exception e) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        if (e != null) {
                                            ToastUtil.showTextViewPrompt(e.getMessage());
                                        }
                                    }
                                }
                            });
                }
            });
        } else {
            // No blocked heads: creation starts at once under a loading dialog.
            if (mView != null) {
                mView.showLoadingDialog(true);
            }
            new MessageModuleRouter()
                    .obtainCreateChatGroup(friendData, new Resolve<TNPFeedGroupChat>() {
                        @Override
                        public void call(TNPFeedGroupChat result) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                new MessageModuleRouter()
                                        .openChatActivity((Activity) mView.getContext(), 53, result.getCreatorFeedId(), result.getGroupId());
                                ((Activity) mView.getContext()).finish();
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                if (e != null) {
                                    ToastUtil.showTextViewPrompt(e.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void setContactFriendData() {
        if (mView != null) {
            ArrayList<ContactHeadBean> friendData = new ArrayList<>();
            if (mSelectHead != null) {
                friendData.add(mSelectHead);
            }
            friendData.addAll(mHeadList);
            StringBuilder builder = new StringBuilder();
            if (friendData != null && friendData.size() > 0) {
                // Reverse iteration again keeps the indices of entries not yet checked valid while
                // removing.
                for (int i = friendData.size() - 1; i >= 0; i--) {
                    if ("2".equals(friendData.get(i).getBlackStatus())) {
                        if (!TextUtils.isEmpty(friendData.get(i).getRemarkName())) {
                            builder.append(friendData.get(i).getRemarkName()).append("、");
                        } else {
                            builder.append(friendData.get(i).getTitle()).append("、");
                        }
                        friendData.remove(i);
                    }
                }
            }
            String mToastString = builder.toString();
            if (!TextUtils.isEmpty(mToastString)) {
                String mDialogString = mToastString.substring(0, (mToastString.length() - 1)) + AppContextUtils.getAppContext().getString(R.string.contact_reject_join_group);
                CPromise cPromise = new ViewModuleRouter().showDialog(AppContextUtils.getAppContext(), AppContextUtils.getAppContext().getString(R.string.prompt), mDialogString);
                cPromise.call(new Resolve() {
                    @Override
                    public void call(Object result) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra(ContactConfig.CONTACT_FEED_LIST, friendData);
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, mIntent);
                        mView.finishActivity();
                    }
                });
            } else {
                Intent mIntent = new Intent();
                mIntent.putExtra(ContactConfig.CONTACT_FEED_LIST, friendData);
                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, mIntent);
                mView.finishActivity();
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mContactList != null) {
            mContactList.clear();
            mContactList = null;
        }
        if (mHeadList != null) {
            mHeadList.clear();
            mHeadList = null;
        }
        if (mSelectIdList != null) {
            mSelectIdList.clear();
            mSelectIdList = null;
        }
        // unsubscribe also blocks subscriptions added later, and nulling the field stops any
        // reuse.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mAllIdList != null) {
            mAllIdList.clear();
            mAllIdList = null;
        }
    }

}
