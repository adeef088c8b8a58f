/*
 * Presenter for a card-picker search screen that turns a keyword into one flat list of string
 * section markers, each followed by its matching feed objects, and hands that list to the view.
 * Each search reruns up to three local queries: contacts, colleagues, and groups. Groups are
 * skipped when the screen type is FRIEND_CARD. When groups match, the list is only published after
 * their member counts are fetched asynchronously, through setSuccessData or setFailData. Otherwise
 * it is published at once. onDestroyPresenter releases every field, so it must be the last call.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.message.chat.contract.ChatChooseCardSearchContract;
import com.syvero.toon.message.chat.view.ChatChooseCardSearchActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatChooseCardSearchPresenter implements ChatChooseCardSearchContract.Presenter {
    private ChatChooseCardSearchContract.View mContractView;
    private String mSearchKey;
    /**
     * Holds section marker strings and feed objects side by side; it is rebuilt in place on each
     * changed search and passed by reference to the view.
     */
    private List<Object> mDataList = new ArrayList<>();
    private InputMethodManager mImm;

    private List<ContactFeed> mAllContactList;
    private List<TNPFeed> mColleagueList;
    private List<TNPFeed> mGroupList;
    /**
     * Holds the pending group-count subscriptions, so that a new search or onDestroyPresenter can
     * drop them.
     */
    private CompositeSubscription mSubscription;

    public ChatChooseCardSearchPresenter(ChatChooseCardSearchContract.View view) {
        this.mContractView = view;
        this.mSubscription = new CompositeSubscription();
        mImm = (InputMethodManager) mContractView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void clickItem(Activity activity, Object obj) {
        // Only TNPFeed items are returned as the activity result; the string section markers in
        // the list fall through and do nothing.
        if (obj != null && (obj instanceof TNPFeed)) {
            TNPFeed feed = (TNPFeed) obj;
            Intent intent = new Intent();
            intent.putExtra(CommonConfig.CONTACT_FEED, feed);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void clickCancel(Activity activity) {
        hideSoft();
        activity.finish();
    }

    @Override
    public void resume(int mType) {
        showSoft();
        // Re-runs the last non-empty keyword with isChanged forced true, so the results are
        // rebuilt when the screen returns.
        if (!TextUtils.isEmpty(mSearchKey)) {
            searchText(true, mSearchKey, mType);
        }
    }

    @Override
    public void searchText(boolean isChanged, final String s, int mType) {
        // With isChanged false the call does nothing, and the current list stays as it is.
        if (isChanged) {
            mSearchKey = s;
            mDataList.clear();
            // Dropping pending subscriptions stops an earlier keyword's group-count reply from
            // appending its groups to the list just cleared for the new keyword.
            mSubscription.clear();

            //名片
            mAllContactList = MessageModel.getInstance().getContactByKeyWord(s);
            if (mAllContactList != null && mAllContactList.size() > 0) {
                // A section's marker is added only when that query returned at least one match, so
                // empty sections get no marker.
                mDataList.add("\u540d\u7247");
                mDataList.addAll(mAllContactList);
            }

            //同事
            mColleagueList = MessageModel.getInstance().getColleaguesByKeyWord(s);
            if (mColleagueList != null && mColleagueList.size() > 0) {
                mDataList.add("\u540c\u4e8b");
                mDataList.addAll(mColleagueList);
            }

            //群组
            if (ChatChooseCardSearchActivity.FRIEND_CARD != mType) {
                mGroupList = MessageModel.getInstance().getMyGroupByKeyWord(s);
                if (mGroupList != null && mGroupList.size() > 0) {
                    List<String> feedIds = new ArrayList<>();
                    for (TNPFeed temp : mGroupList) {
                        feedIds.add(temp.getFeedId());
                    }
                    TNPGetGroupMemberCountInput form = new TNPGetGroupMemberCountInput();
                    form.setList(feedIds);
                    // The contacts and colleagues already in mDataList are not shown until this
                    // callback finishes with the groups appended.
                    MessageModel.getInstance().getGroupMemberCount(form, new Resolve<Observable<TNPGetGroupMemberCountOutput>>() {
                        @Override
                        public void call(Observable<TNPGetGroupMemberCountOutput> objectObservable) {
                            // If the observable is null, the groups are listed without member
                            // counts.
                            if (objectObservable != null) {
                                // A null output is filtered out; if that is the only emission,
                                // neither onNext nor onError runs and the view is not updated for
                                // this search.
                                Subscription subscription = objectObservable
                                        .filter(new Func1<TNPGetGroupMemberCountOutput, Boolean>() {
                                            @Override
                                            public Boolean call(TNPGetGroupMemberCountOutput tnpGetGroupMemberCountOutput) {
                                                return tnpGetGroupMemberCountOutput != null;
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                setFailData();
                                            }

                                            @Override
                                            public void onNext(TNPGetGroupMemberCountOutput tnpGetGroupMemberCountOutput) {
                                                setSuccessData(tnpGetGroupMemberCountOutput);
                                            }
                                        });
                                mSubscription.add(subscription);
                            } else {
                                setFailData();
                            }
                        }
                    });
                } else {
                    // No group matched, so the list holding only contacts and colleagues is
                    // published at once.
                    mContractView.setPhoneDataList(mDataList, mSearchKey, mAllContactList);
                }
            } else {
                mContractView.setPhoneDataList(mDataList, mSearchKey, mAllContactList);
            }

        }

    }

    /**
     * Runs on the main thread. It writes each group's count from the map keyed by feed id, as a
     * string. For example, feed id g1 mapped to 12 gets count "12". Then it appends the group
     * marker and the groups.
     */
    private void setSuccessData(TNPGetGroupMemberCountOutput tnpGetGroupMemberCountOutput) {
        Map<String, Integer> groupMemberCount = tnpGetGroupMemberCountOutput.getUserListCounts();
        for (TNPFeed temp : mGroupList) {
            Integer integer = groupMemberCount.get(temp.getFeedId());
            temp.setCount(integer + "");
        }
        if (mGroupList != null && mGroupList.size() > 0) {
            mDataList.add("\u7fa4\u7ec4");
            mDataList.addAll(mGroupList);
        }
        mContractView.setPhoneDataList(mDataList, mSearchKey, mAllContactList);
    }

    /**
     * Shows the groups without fresh member counts; each group keeps whatever count its object
     * already had.
     */
    private void setFailData() {
        if (mGroupList != null && mGroupList.size() > 0) {
            mDataList.add("\u7fa4\u7ec4");
            mDataList.addAll(mGroupList);
        }
        mContractView.setPhoneDataList(mDataList, mSearchKey, mAllContactList);
    }

    @Override
    public void hideSoft() {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(mContractView.getClearEditText().getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Raises the keyboard 500 ms later from a Timer thread; each call creates a new Timer.
     */
    private void showSoft() {
        new Timer().schedule(new TimerTask() {
            public void run() {
                if (mImm != null) {
                    mImm.showSoftInput(mContractView.getClearEditText(), 0);
                }
            }

        }, 500);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // After this, mSubscription and the lists are null, so searchText or resume would reach
        // null fields.
        mImm = null;
        mSearchKey = null;
        if (mAllContactList != null) {
            mAllContactList.clear();
            mAllContactList = null;
        }
        if (mColleagueList != null) {
            mColleagueList.clear();
            mColleagueList = null;
        }
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mContractView = null;
    }
}
