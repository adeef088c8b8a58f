/*
 * Loads a group's members, turns them into sorted contact entries, and lets the view browse,
 * search and remove them. getGroupMembers reads member rows from the local database, drops the
 * caller's own feed id, fetches the feeds through MessageModel and passes them to sortFeed.
 * sortFeed builds ContactFeed entries, fills their pinyin and the first-letter Reserved key, and
 * orders them with "#" last. Letter jumps, searches and deletions then work on the sorted list the
 * view holds. Every Rx subscription goes into mSubscription so onDestroyPresenter can cancel them
 * together; it also nulls mView, which the load, delete and search callbacks check.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.contract.ChatRemoveGroupMemberContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.utils.SearchUtils;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @depict：群聊删除成员Presenter
 */
public class ChatRemoveGroupMemberPresenter implements ChatRemoveGroupMemberContract.Presenter {
    /**
     * Collects every subscription this presenter starts; it becomes null after onDestroyPresenter.
     */
    private CompositeSubscription mSubscription;
    /**
     * Set to null in onDestroyPresenter, so asynchronous callbacks test it before use.
     */
    private ChatRemoveGroupMemberContract.View mView;

    public ChatRemoveGroupMemberPresenter(ChatRemoveGroupMemberContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getGroupMembers(String myFeedId, String groupId) {
        // Without a group id there is nothing to load, and the view is left unchanged.
        if (TextUtils.isEmpty(groupId)) return;
        // Members come from the local database only; a null or empty result also leaves the view
        // untouched, and no loading dialog is shown.
        List<TNPFeedGroupChatMember> groupChatMemberList = new ChatGroupMemberModel().getChatGroupMembersFromDB(groupId);
        if (groupChatMemberList != null && groupChatMemberList.size() > 0) {
            getChatGroupMemberFeed(myFeedId, groupChatMemberList);
        }
    }

    @Override
    public void onRefresh(List<TNPFeed> members, String myFeedId) {
        // Rebuilds and re-sorts a feed list the view already has, then hands the result to the
        // view; an empty or null input arrives there as null.
        Subscription subscription = sortFeed(members, myFeedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContactFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ContactFeed> contactFeeds) {
                        mView.showMembers(contactFeeds);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void deleteMembers(String myFeedId, String groupId, List<TNPFeed> members) {
        // A null members list returns before any dialog is shown; an empty list still goes to the
        // model.
        if (TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(groupId) || members == null){
            return;
        }
        mView.showGetMemberLoadingDialog("删除中");
        Subscription subscription = new ChatGroupMemberModel().removeChatGroupMembers(members, myFeedId, groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen still closes with RESULT_OK, but isRefresh false
                        // lets the caller tell that nothing was removed; mView.getContext() must
                        // be an Activity or the cast throws.
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            ToastUtil.showTextViewPrompt("操作失败");
                            Intent intent = new Intent();
                            intent.putExtra("isRefresh", false);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                            ((Activity) mView.getContext()).finish();
                        }

                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // Success closes the screen with isRefresh true so the caller can tell the
                        // removal went through.
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            ToastUtil.showTextViewPrompt("删除成员成功");
                            Intent intent = new Intent();
                            intent.putExtra("isRefresh", true);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setListSection(List<ContactFeed> memberList, String letter) {
        // Scrolls to the first member whose Reserved key equals letter; because the list is sorted
        // by that key, the first hit starts the section. Example: with keys [A, B, B, #], letter B
        // selects index 1. No match leaves the position unchanged.
        if (memberList == null || TextUtils.isEmpty(letter)) return;
        for (int i = 0; i < memberList.size(); i++) {
            if (TextUtils.equals(memberList.get(i).getReserved(), letter)) {
                mView.setListSection(i);
                return;
            }
        }
    }

    @Override
    public void obtainSearchResult(List<ContactFeed> members, String search) {
        // A null or empty member list skips the background work and is passed straight back as the
        // result.
        if (members == null || members.size() == 0) {
            mView.showSearchResult(search, members);
            return;
        }
        mView.showGetMemberLoadingDialog("");
        Subscription subscription = getMemberSearch(members, search)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContactFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed search clears the results by passing null.
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            mView.showSearchResult(search, null);
                        }
                    }

                    @Override
                    public void onNext(List<ContactFeed> feeds) {
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            mView.showSearchResult(search, feeds);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing cancels pending loads, deletions and searches, so their callbacks stop
        // reaching the released view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }

    /**
     * Collects every member feed id except myFeedId and asks MessageModel for the matching feeds.
     * Each emitted feed list is converted and sorted by sortFeed, then shown on the main thread.
     * The loading dialog opens before the id filter and closes when the sorted list or an error
     * arrives.
     */
    private void getChatGroupMemberFeed(String myFeedId ,List<TNPFeedGroupChatMember> memberList) {
        if (memberList != null && memberList.size() > 0) {
            List<String> feedIds = new ArrayList<>();
            mView.showGetMemberLoadingDialog("");
            for (TNPFeedGroupChatMember member : memberList) {
                if (!TextUtils.equals(myFeedId, member.getFeedId())) {
                    feedIds.add(member.getFeedId());
                }
            }

            // When the group holds only the caller, for example one member whose id equals
            // myFeedId, the view gets null and the dialog closes without a fetch.
            if(feedIds.size() == 0) {
                mView.showMembers(null);
                mView.cancelGetMemberLoadingDialog();
                return;
            }

            MessageModel.getInstance().obtainFeedList(feedIds, new Resolve<Observable<List<TNPFeed>>>() {
                @Override
                public void call(Observable<List<TNPFeed>> result) {
                    // A null Observable from obtainFeedList starts no further work.
                    if (result != null) {
                        Subscription subscription = result.flatMap(new Func1<List<TNPFeed>, Observable<List<ContactFeed>>>() {
                            @Override
                            public Observable<List<ContactFeed>> call(List<TNPFeed> tnpFeeds) {
                                return sortFeed(tnpFeeds, myFeedId);
                            }
                        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ContactFeed>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {
                                    mView.showMembers(null);
                                    mView.cancelGetMemberLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(List<ContactFeed> contactFeeds) {
                                if (mView != null) {
                                    mView.showMembers(contactFeeds);
                                    mView.cancelGetMemberLoadingDialog();
                                }
                            }
                        });
                        mSubscription.add(subscription);
                    }
                }
            });
        }
    }

    /**
     * Dis:对list排序
     */
    private Observable<List<ContactFeed>> sortFeed(List<TNPFeed> members, String myFeedId) {
        // Converts each feed with buildContactFeedByFeed and fills the search and sort fields.
        // With a remark name, a missing remark pinyin is derived from it and Reserved takes its
        // first code. Without one, the remark pinyin is cleared and an existing Reserved is kept.
        // An empty Reserved then falls back to the title's first code. A missing title pinyin is
        // derived from the title.
        Observable<List<ContactFeed>> obFeed ;
        if (members == null || members.size() == 0) {
            // Null or empty input emits a single null list instead of an empty one.
            obFeed = Observable.just(null);
        } else {
            List<ContactFeed> contactFeeds = new ArrayList<>();
            ContactFeed contactFeed;
            for (TNPFeed tnpFeed : members) {
                contactFeed = buildContactFeedByFeed(tnpFeed, myFeedId);
                // Null feeds yield null and are skipped.
                if (contactFeed != null) {
                    if (!TextUtils.isEmpty(contactFeed.getRemarkName())) {
                        if (TextUtils.isEmpty(contactFeed.getRemarkNamePinyin())) {
                            contactFeed.setRemarkNamePinyin(StringsUtils.converterToSpell(contactFeed.getRemarkName()));
                        }
                        contactFeed.setReserved(StringsUtils.convertCharToFirstCode(contactFeed.getRemarkName()));
                    } else {
                        contactFeed.setRemarkNamePinyin(null);
                    }
                    if (TextUtils.isEmpty(contactFeed.getTitlePinYin())) {
                        contactFeed.setTitlePinYin(StringsUtils.converterToSpell(contactFeed.getTitle()));
                    }
                    if (TextUtils.isEmpty(contactFeed.getReserved())) {
                        contactFeed.setReserved(StringsUtils.convertCharToFirstCode(contactFeed.getTitle()));
                    }

                    contactFeeds.add(contactFeed);
                }
            }

            // The conversion above runs when sortFeed is called; only the sort inside map runs at
            // subscription, on the scheduler the caller picks.
            obFeed = Observable.just(contactFeeds)
                    .map(new Func1<List<ContactFeed>, List<ContactFeed>>() {
                        @Override
                        public List<ContactFeed> call(List<ContactFeed> feedList) {
                            Collections.sort(feedList, new Comparator<ContactFeed>() {
                                @Override
                                public int compare(ContactFeed lhs, ContactFeed rhs) {
                                    // Entries keyed "#" sort after all others and tie among
                                    // themselves; the rest order by String comparison of Reserved.
                                    // Example: keys [#, B, A] become [A, B, #].
                                    boolean lhsHash = TextUtils.equals(lhs.getReserved(), "#");
                                    boolean rhsHash = TextUtils.equals(rhs.getReserved(), "#");
                                    if (lhsHash && rhsHash) {
                                        return 0;
                                    }
                                    return lhsHash ? 1 : rhsHash ? -1 : lhs.getReserved().compareTo(rhs.getReserved());
                                }
                            });
                            return feedList;
                        }
                    });
        }
        return obFeed;
    }
    /**
     * 把TnpFeed转为ContactFeed
     */
    private ContactFeed buildContactFeedByFeed(TNPFeed feed, String myFeedId) {
        if (feed == null) return null;
        // A stored contact for this pair of feed ids is reused as is, keeping its remark name.
        // Otherwise a new ContactFeed copies the feed's id, title, subtitle, title pinyin, avatar
        // and user id.
        ContactFeed contact = MessageModel.getInstance().getContactFeed(myFeedId, feed.getFeedId());
        if (contact == null) {
            contact = new ContactFeed();
            contact.setFeedId(feed.getFeedId());
            contact.setMyFeedId(myFeedId);
            contact.setTitle(feed.getTitle());
            contact.setSubtitle(feed.getSubtitle());
            contact.setTitlePinYin(feed.getTitlePinYin());
            contact.setAvatarId(feed.getAvatarId());
            contact.setUserId(feed.getUserId());
        }
        return contact;
    }

    /**
     * 通过字符串检索群成员
     */
    private Observable<List<ContactFeed>> getMemberSearch(final List<ContactFeed> feedList, final String search) {
        // An empty query emits null rather than the full member list.
        if (TextUtils.isEmpty(search)) {
            return Observable.just(null);
        } else {
            // The query only triggers the chain; the first map swaps it for the member list, so
            // the filtering below runs on the subscribing scheduler.
            return Observable.just(search).map(new Func1<String, List<ContactFeed>>() {
                @Override
                public List<ContactFeed> call(String s) {
                    return feedList;
                }
            }).map(new Func1<List<ContactFeed>, List<ContactFeed>>() {
                @Override
                public List<ContactFeed> call(List<ContactFeed> feeds) {
                    List<ContactFeed> tnpFeeds = new ArrayList<ContactFeed>();
                    if (feeds != null && feeds.size() > 0) {
                        for (ContactFeed feed : feeds) {
                            // A member is kept when SearchUtils.isFilter accepts the query against
                            // its title, title pinyin, remark name and remark pinyin; matches keep
                            // their input order.
                            if (SearchUtils.isFilter(search, feed.getTitle(), feed.getTitlePinYin(), feed.getRemarkName(), feed.getRemarkNamePinyin())) {
                                tnpFeeds.add(feed);
                            }
                        }
                    }
                    return tnpFeeds;
                }
            });
        }
    }

}
