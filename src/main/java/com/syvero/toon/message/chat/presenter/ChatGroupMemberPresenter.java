/*
 * Backs the group-chat member screen: it reads the group and its member ids from the local
 * database, resolves them to feeds through MessageModel, and turns them into a ContactFeed list
 * for the view on a background scheduler. The list has the creator first and action entries
 * appended at the end. The same list is later filtered for search, and invitations and removals go
 * through the model, setting a refresh flag that setBack returns to the caller. getChatGroup must
 * run before the other calls, because creator checks, ordering and removal all read the loaded
 * group. getGroupMembers must fill the member id list before onGoToChooseContact reads it.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.contract.ChatGroupMemberContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.utils.SearchUtils;
import com.syvero.toon.message.chat.view.ChatRemoveGroupMemberFragment;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatGroupMemberPresenter implements ChatGroupMemberContract.Presenter{
    public static final String IS_REFRESH = "isRefresh";
    /**
     * Invite limit checked in onGoToChooseContact: once the loaded member id list holds this many
     * entries, the over-size dialog is shown and the contact chooser is not opened.
     */
    private final static int MAX_MEMBERS_NUM = 500;

    private ChatGroupMemberContract.Model mModel;
    private ChatGroupMemberContract.View mView;
    private Activity mContext;
    /**
     * Group loaded by getChatGroup; while it is null, isChatGroupCreate returns false, deletion is
     * a silent no-op and the creator is not moved to the top of the list.
     */
    private TNPFeedGroupChat mGroupChat;
    /**
     * Becomes true after a successful delete or invite and is sent back through the IS_REFRESH
     * extra in setBack, so the caller can tell whether membership changed.
     */
    private boolean mIsRefresh = false;
    /**
     * Request code for the contact chooser; onActivityResult matches it to start an invite.
     */
    private int LETTER_CONTACT_CHOOSE_PEOPLE = 10000;
    /**
     * Request code for the remove-member panel; onActivityResult matches it with RESULT_OK to
     * refresh the adapter.
     */
    private int GROUP_MEMBER_REMOVE = 10002;
    /**
     * Member ids from the last getChatGroupMemberFeed call; it is passed to the chooser and its
     * size is compared against the member limit.
     */
    private ArrayList<String> feedIds;
    /**
     * Holds the search, delete and invite subscriptions so that onDestroyPresenter can cancel any
     * that are still pending.
     */
    private CompositeSubscription mSubscription;

    /**
     * Creates its own ChatGroupMemberModel and subscription container, so each presenter has a
     * private model instance.
     */
    public ChatGroupMemberPresenter(Activity activity, ChatGroupMemberContract.View view) {

        this.mContext = activity;
        this.mView = view;
        this.mModel = new ChatGroupMemberModel();
        mSubscription = new CompositeSubscription();

    }

    /**
     * Loads the group description synchronously from the database into mGroupChat; later creator
     * checks depend on it.
     */
    @Override
    public void getChatGroup(String otherSideFeedId) {

        mGroupChat =  mModel.getChatGroupDesByIdFromDB(otherSideFeedId);

    }

    /**
     * Reads members from the database and only continues when at least one is found. With an empty
     * groupId or no stored members, the view receives neither a size nor a list.
     */
    @Override
    public void getGroupMembers(String groupId, final String myFeedId) {

        if( TextUtils.isEmpty(groupId) ) return;
        //从数据库中获取群成员
        List<TNPFeedGroupChatMember> groupChatMemberList = mModel.getChatGroupMembersFromDB(groupId);

        if( groupChatMemberList != null && groupChatMemberList.size() > 0 ){
            mView.setMemberSize(groupChatMemberList.size());
            getChatGroupMemberFeed(groupChatMemberList, myFeedId);
        }

    }

    /**
     * Compares the given feed id with the loaded group's creator id and returns false if no group
     * has been loaded.
     */
    @Override
    public boolean isChatGroupCreate(String chatFeedId) {
        if( mGroupChat != null && TextUtils.equals(chatFeedId, mGroupChat.getCreatorFeedId())){
            return true;
        }

        return false;
    }

    /**
     * For an empty or null list, the list is passed straight back without showing a loading
     * dialog. Otherwise filtering runs on the computation scheduler and the result is delivered on
     * the main thread.
     */
    @Override
    public void obtainSearchResult(final List<ContactFeed> list, final String search) {
        if (list != null && list.size() != 0){
            mView.showGetMemberLoadingDialog("");
            Subscription subscription = getMemberSearch(list, search)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ContactFeed>>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                            // onDestroyPresenter sets mView to null, so each callback checks it
                            // before touching the view. On error the view gets a null result for
                            // the same search text.
                            if (mView != null){
                                mView.cancelGetMemberLoadingDialog();
                                mView.showSearchResult(search, null);
                            }
                        }
                        @Override
                        public void onNext(List<ContactFeed> feeds) {
                            if (mView != null){
                                mView.cancelGetMemberLoadingDialog();
                                mView.showSearchResult(search, feeds);
                            }
                        }
                    });
            mSubscription.add(subscription);
        }else {
            mView.showSearchResult(search, list);
        }
    }

    /**
     * Ignores a null feed or one with an empty id; otherwise it opens the frame screen for that
     * feed id, with the other string arguments left empty.
     */
    @Override
    public void onGoToFrame(TNPFeed feed) {
        if (feed != null && !TextUtils.isEmpty(feed.getFeedId())){
            MessageModel.getInstance().openFrameActivity(mContext, "", feed.getFeedId(), "");
        }
    }

    /**
     * Reads feedIds without a null check, so getGroupMembers must already have loaded members. For
     * example, with 500 ids the dialog is shown, and with 499 ids the chooser opens.
     */
    @Override
    public void onGoToChooseContact(String myFeedId, String groupId) {
        if (feedIds.size() >=  MAX_MEMBERS_NUM){
            mView.showOverMembersSizeDialog();
        }else {
            MessageModel.getInstance().openContactChoosePeopleActivity(mContext, 3, myFeedId, feedIds, null, groupId, 6, LETTER_CONTACT_CHOOSE_PEOPLE);
        }
    }

    /**
     * The panel receives the caller's feed id under "myFeedId" and the group id under "talker".
     * Its result comes back through onActivityResult under GROUP_MEMBER_REMOVE.
     */
    @Override
    public void onGoToRemoveChatGroupMember(String myFeedId, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("myFeedId",myFeedId);
        bundle.putString("talker",groupId);
        MessageModel.getInstance().openSinglePanFragment(mContext,"",GROUP_MEMBER_REMOVE, bundle, ChatRemoveGroupMemberFragment.class);
    }

    /**
     * Guards run in this order: the group is loaded, the caller is the creator, the target is
     * non-null, and the target is not the caller. Only the first guard that fails returns, and
     * only the creator and self checks show a toast.
     */
    @Override
    public void deleteChatGroupMember(TNPFeed tnpFeed, String myFeedId){

        if(mGroupChat == null){
            return;
        }

        if(!TextUtils.equals(mGroupChat.getCreatorFeedId(), myFeedId)){
            mView.showToast("您不是创建者,不能移除成员");
            return;
        }

        // The model takes a list, but this method always sends exactly one feed.
        List<TNPFeed> tnpFeeds = new ArrayList<>();

        if(tnpFeed != null){

            if(!TextUtils.equals(tnpFeed.getFeedId(), myFeedId)) {
                tnpFeeds.add(tnpFeed);
            }else{
                mView.showToast("不能移除自己");
                return;
            }
        }else{
            return;
        }

        mView.showGetMemberLoadingDialog("删除中");

        // Only observeOn is set here, so the model's observable decides which thread does the
        // work, and the callbacks run on the main thread.
        Subscription subscription = mModel.removeChatGroupMembers(tnpFeeds, myFeedId, mGroupChat.getGroupId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (mView != null){
                            mView.cancelGetMemberLoadingDialog();
                            mView.showToast("操作失败");
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {

                        if (mView != null){
                            // The flag and adapter refresh happen only while the view is still
                            // attached, so a result that arrives after destruction is ignored.
                            mIsRefresh = true;
                            mView.cancelGetMemberLoadingDialog();

                            mView.showToast("删除成员成功!");

                            mView.refreshAdapter();
                        }

                    }
                });
        mSubscription.add(subscription);

    }

    /**
     * Always finishes with RESULT_OK; whether anything changed travels only in the IS_REFRESH
     * boolean.
     */
    @Override
    public void setBack() {
        Intent intent = new Intent();
        intent.putExtra(IS_REFRESH, mIsRefresh);
        mContext.setResult(Activity.RESULT_OK, intent);
        mContext.finish();
    }

    /**
     * An invite result needs result code 13 and non-null data. The chosen ids arrive as one
     * comma-joined string, so "a,b" becomes ["a","b"] and an empty string starts no invite.
     */
    @Override
    public void onActivityResult(final String myFeedId, final String groupId, int requestCode, int resultCode, Intent data) {

        if (requestCode == LETTER_CONTACT_CHOOSE_PEOPLE && resultCode == 13 && data != null){
            String inputFeedIds = data.getStringExtra("chat_group_member_feedIds");
            final List<String> joinFeedId = new ArrayList<>();
            if (!TextUtils.isEmpty(inputFeedIds)) {
                String[] feed_str = inputFeedIds.split(",");
                for (int i = 0; i < feed_str.length; i++) {
                    joinFeedId.add(feed_str[i]);
                }
                addNewMemberToGroup(myFeedId, groupId, joinFeedId);
            }
        }else if (requestCode == GROUP_MEMBER_REMOVE && resultCode == Activity.RESULT_OK){
            // Removal happens in the separate panel, so this only redraws the list after it
            // returns RESULT_OK.
            mView.refreshAdapter();
        }

    }

    /**
     * References are released first and pending subscriptions are then cancelled; the callbacks'
     * null checks on mView cover anything that is still delivered.
     */
    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
        mContext = null;

        if( mGroupChat != null){
            mGroupChat = null;
        }

        if (feedIds != null){
            feedIds.clear();
            feedIds = null;
        }

        if (mSubscription != null){
            if (!mSubscription.isUnsubscribed()){
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    /**
     * Member ids are collected in the shared feedIds field, which is reused and cleared so that
     * ids from an earlier load do not inflate the member-limit count. The ids are then resolved to
     * feeds, converted off the main thread, and shown. This subscription is not added to
     * mSubscription.
     */
    private void getChatGroupMemberFeed(final List<TNPFeedGroupChatMember> memberList, final String myFeedId) {
        if (memberList != null && memberList.size() > 0) {
            mView.showGetMemberLoadingDialog("");
            if (feedIds == null){
                feedIds = new ArrayList<>();
            }else {
                feedIds.clear();
            }
            for (TNPFeedGroupChatMember member : memberList) {
                feedIds.add(member.getFeedId());
            }
            // obtainFeedList hands back the observable through a Resolve callback, and the
            // pipeline is built inside that callback.
            MessageModel.getInstance().obtainFeedList(feedIds, new Resolve<Observable<List<TNPFeed>>>() {
                @Override
                public void call(Observable<List<TNPFeed>> result) {
                    result.flatMap(new Func1<List<TNPFeed>, Observable<List<ContactFeed>>>() {
                        @Override
                        public Observable<List<ContactFeed>> call(List<TNPFeed> tnpFeeds) {
                            return getHandleGroupMembers(tnpFeeds, myFeedId);
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<ContactFeed>>() {
                                @Override
                                public void onCompleted() {

                                }
                                @Override
                                public void onError(Throwable e) {

                                    // On failure the view gets a null member list before the
                                    // dialog closes.
                                    if (mView != null){
                                        mView.setMemberFeed(null);
                                        mView.cancelGetMemberLoadingDialog();
                                    }

                                }
                                @Override
                                public void onNext(List<ContactFeed> contactFeeds) {
                                    if (mView != null){
                                        mView.cancelGetMemberLoadingDialog();
                                        mView.setMemberFeed(contactFeeds);
                                    }

                                }
                            });
                }
            });
        }
    }

    /**
     * An empty or null feed list emits a single null, which reaches setMemberFeed as null.
     * Otherwise each feed is converted, and the creator is inserted at index 0 while the others
     * keep their order. For example, feeds [A, C, B] with creator C give [C, A, B, add item], and
     * a remove item follows when the caller is the creator.
     */
    private Observable<List<ContactFeed>> getHandleGroupMembers(List<TNPFeed> tnpFeeds, final String myFeedId) {
        if (tnpFeeds == null || tnpFeeds.size() == 0){
            return Observable.just(null);
        }

        return Observable
                .just(tnpFeeds)
                .map(new Func1<List<TNPFeed>, List<ContactFeed>>() {
                    @Override
                    public List<ContactFeed> call(List<TNPFeed> tnpFeeds) {
                        String chatCreateFeedId = null;

                        if (mGroupChat != null){
                            chatCreateFeedId = mGroupChat.getCreatorFeedId();
                        }

                        List<ContactFeed> tnpFeedList = new ArrayList<>();

                        for (TNPFeed tnpFeed : tnpFeeds) {
                            ContactFeed contactFeed =  buildContactFeedByFeed(tnpFeed,myFeedId);
                            if (contactFeed != null){
                                // A remark name without pinyin gets pinyin computed from it. A
                                // missing remark clears any remark pinyin, so search cannot match
                                // stale remark text.
                                if (!TextUtils.isEmpty(contactFeed.getRemarkName())){
                                    if (TextUtils.isEmpty(contactFeed.getRemarkNamePinyin())){
                                        contactFeed.setRemarkNamePinyin(StringsUtils.converterToSpell(contactFeed.getRemarkName()));
                                    }
                                }else {
                                    contactFeed.setRemarkNamePinyin(null);
                                }
                                if (TextUtils.equals(contactFeed.getFeedId(), chatCreateFeedId)){
                                    tnpFeedList.add(0, contactFeed);
                                }else {
                                    tnpFeedList.add(contactFeed);
                                }
                            }
                        }

                        //添加群成员item，feedId为-3
                        ContactFeed addFeed =new ContactFeed();
                        // Sentinel entry always appended after the real members; its id cannot
                        // clash with a real feed id taken from the database.
                        addFeed.setFeedId(String.valueOf(-3));
                        tnpFeedList.add(addFeed);

                        //非群主需要隐藏移除群成员接口
                        if (mGroupChat != null && TextUtils.equals(mGroupChat.getCreatorFeedId(), myFeedId)){
                            //移除群成员item，feedId为-6
                            ContactFeed removeFeed =new ContactFeed();
                            // Added only when the loaded group's creator is the caller, so other
                            // members never see the removal entry.
                            removeFeed.setFeedId(String.valueOf(-6));
                            tnpFeedList.add(removeFeed);
                        }

                        return tnpFeedList;
                    }
                });
    }

    /**
     * Rejects an empty list, then rejects the invite if the caller is no longer a member of the
     * group. For a single invitee, it also rejects a feed that is missing locally or whose user id
     * is empty or "0". Invites of two or more ids skip that per-feed check.
     */
    private void addNewMemberToGroup(final String myFeedId, final String groupId, List<String> feedIds) {
        if (feedIds == null || feedIds.size() == 0){
            return;
        }

        if(!mModel.isChatGroupMember(myFeedId, groupId)){
            mView.showToast("你已不在该群聊!");
            return;
        }
        //当邀请只有一个成员时，需要判断此feed状态
        if (feedIds.size() == 1){
            TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(feedIds.get(0));
            String userId;
            if (feed != null){
                userId = feed.getUserId();
            }else {
                userId = "";
            }
            if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0")){
                mView.showToast("该名片已被回收!");
                return;
            }
        }
        mView.showGetMemberLoadingDialog("");
        // Ids are resolved to local feeds synchronously, before the network call, and the same
        // list is reused to build the error message.
        final List<TNPFeed> tnpFeedList = MessageModel.getInstance().getFeedsByFeedIds(feedIds);
        // After a successful add, the stored member list is refreshed from the server through
        // updateChatGroupMembers. The result is then wrapped in a new pair so that onNext receives
        // a non-null first element.
        Subscription subscription = mModel.addChatGroupMembers(tnpFeedList,myFeedId, groupId).flatMap(new Func1<Pair<MetaBean, Object>, Observable<List<TNPFeedGroupChatMember>>>() {
            @Override
            public Observable<List<TNPFeedGroupChatMember>> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                return mModel.updateChatGroupMembers(groupId);
            }
        }).map(new Func1<List<TNPFeedGroupChatMember>, Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call(List<TNPFeedGroupChatMember> tnpFeedGroupChatMembers) {
                return  new Pair<MetaBean, Object>(new MetaBean(), tnpFeedGroupChatMembers);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null){
                            mView.cancelGetMemberLoadingDialog();
                            // Only RxError is inspected; any other exception just closes the
                            // dialog without a toast.
                            if (e instanceof RxError){
                                int errorCode = ((RxError) e).errorCode;
                                // Each of the two handled codes selects its own string resource,
                                // and any other RxError code shows the generic failure string.
                                if (errorCode == 118006){
                                    mView.showToast(mContext.getResources().getString(R.string.over_limit_chat_group));
                                }else if (errorCode == 118007){
                                    // Builds a comma-joined list of the remark names of the
                                    // invited feeds, skipping feeds without one and trimming the
                                    // trailing comma. For example, remarks "Ann" and "Bo" give
                                    // "Ann,Bo".
                                    StringBuilder builder = new StringBuilder();
                                    if (tnpFeedList != null && tnpFeedList.size() > 0) {
                                        for (TNPFeed tnpFeed : tnpFeedList) {
                                            String remark = getRemarkName(myFeedId, tnpFeed.getFeedId());
                                            if (!TextUtils.isEmpty(remark)) {
                                                builder.append(remark).append(",");
                                            }
                                        }
                                        if(!TextUtils.isEmpty(builder) && builder.toString().endsWith(",")){
                                            builder.deleteCharAt(builder.length() - 1);
                                        }
                                    }
                                    mView.showToast(String.format(mContext.getResources().getString(R.string.already_in_chat_group), builder));
                                }else {
                                    mView.showToast(mContext.getResources().getString(R.string.option_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {
                        if (mView != null){
                            mView.cancelGetMemberLoadingDialog();
                            // A successful chain marks the screen for refresh and reloads the
                            // adapter.
                            if (metaBeanObjectPair != null && metaBeanObjectPair.first != null){
                                mIsRefresh = true;
                                mView.refreshAdapter();
                            }else {
                                mView.showToast(mContext.getResources().getString(R.string.option_fail));
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Creates a fresh BusinessNoticeModel for each lookup and returns the title of the remark
     * feed, or null when none is stored.
     */
    private String getRemarkName(String myFeedId, String feedId) {
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        TNPFeed tnpFeed = noticeModel.getFeedForRemark(myFeedId, feedId);
        if (tnpFeed != null){
            return tnpFeed.getTitle();
        }
        return null;
    }

    /**
     * Prefers the stored ContactFeed for this owner and feed pair, which keeps any remark fields.
     * Otherwise it copies the basic fields from the feed, leaving the remark fields unset.
     */
    private ContactFeed buildContactFeedByFeed(TNPFeed tnpFeed, String myFeedId){

        if (tnpFeed == null){
            return null;
        }
        ContactFeed contactFeed = MessageModel.getInstance().getContactFeed(myFeedId, tnpFeed.getFeedId());
        if (contactFeed == null){ //数据库无此ContactFeed时，直接由feed转换
            contactFeed = new ContactFeed();
            contactFeed.setFeedId(tnpFeed.getFeedId());
            contactFeed.setMyFeedId(myFeedId);
            contactFeed.setTitle(tnpFeed.getTitle());
            contactFeed.setSubtitle(tnpFeed.getSubtitle());
            contactFeed.setTitlePinYin(tnpFeed.getTitlePinYin());
            contactFeed.setAvatarId(tnpFeed.getAvatarId());
            contactFeed.setUserId(tnpFeed.getUserId());
        }

        return contactFeed;
    }

    /**
     * An empty search emits null, so the view receives null rather than an empty list. Otherwise
     * the source list is passed through and each item is kept when SearchUtils.isFilter accepts
     * the search against its title, title pinyin, remark name and remark pinyin.
     */
    private Observable<List<ContactFeed>> getMemberSearch(final List<ContactFeed> list, final String search){
        if (TextUtils.isEmpty(search)){
            return Observable.just(null);
        }
        return Observable
                .just(search)
                .map(new Func1<String, List<ContactFeed>>() {
                    @Override
                    public List<ContactFeed> call(String s) {
                        return list;
                    }
                })
                .map(new Func1<List<ContactFeed>, List<ContactFeed>>() {
                    @Override
                    public List<ContactFeed> call(List<ContactFeed> list) {
                        // A fresh list is returned, so the source list shown by the view is never
                        // modified.
                        List<ContactFeed> tnpFeeds = new ArrayList<>();

                        if (list != null && list.size() > 0){
                            for (ContactFeed item : list){
                                if (SearchUtils.isFilter(search, item.getTitle(), item.getTitlePinYin(), item.getRemarkName(), item.getRemarkNamePinyin())){
                                    tnpFeeds.add(item);
                                }
                            }
                        }
                        return tnpFeeds;
                    }
                });
    }
}
