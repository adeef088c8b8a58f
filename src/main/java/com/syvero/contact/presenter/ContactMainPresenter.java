/*
 * Presenter for the contacts main screen: it reads counts and lists from local database models and
 * module routers, mostly on the io scheduler, and pushes the results to the view on the Android
 * main thread. The constructor subscribes to red-point events. registerDataListener then starts
 * 2-second one-shot timers that load colleague visibility and the friend, service, group and chat
 * counts, and it listens on RxBus for "broadcast_refresh" intents and RefreshContactEvent
 * payloads. The current card id mFeedId is shared state: each load or switch method sets it, and
 * the bus and timer callbacks read it later. The bus and timer subscriptions are collected in
 * mSubscriptions, which onDestroyPresenter releases.
 */
package com.syvero.contact.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.contact.bean.FriendUnConfirmFeed;
import com.syvero.contact.bean.RefreshRedPointEvent;
import com.syvero.contact.contract.ContactMainContract;
import com.syvero.contact.contract.IContactFriendDBModel;
import com.syvero.contact.contract.IContactRecentDBModel;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactRecentDBModel;
import com.syvero.contact.router.CardModuleRouter;
import com.syvero.contact.router.CompanyContactRouter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.router.GroupModuleRouter;
import com.syvero.contact.router.MessageModuleRouter;
import com.syvero.contact.router.RelationshipModuleRouter;
import com.syvero.contact.util.ContactBusinessUtil;
import com.syvero.contact.util.ContactPropertyUtil;
import com.syvero.toon.bean.rxevent.RefreshContactEvent;
import com.syvero.toon.bean.rxevent.RefreshStaffEvent;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactMainPresenter implements ContactMainContract.Presenter {
    protected ContactMainContract.View mView;
    protected CompositeSubscription mSubscriptions;
    private CompanyContactRouter mCompanyContactRouter;
    private int mInterfaceCount = 0;
    /**
     * Last card id passed to a load or switch method; the refresh callbacks read it when they
     * fire, not when they were registered.
     */
    private String mFeedId;
    /**
     * Filled by loadRecentContacts; openRecentFriend indexes into it, so it must be loaded before
     * a recent item can be opened.
     */
    private List<TNPFeed> recentContactsList;
    //统计数量
    private long mFriendNum;
    private long mColleagueNum;
    private long mGroupNum;
    private long mChatNum;
    private long mServiceNum;
    private List<FriendUnConfirmFeed> mFeedList;

    /**
     * The view is cast to ContactMainContract.View, so a view that does not implement it throws
     * ClassCastException here; the red-point listener is registered at construction, before
     * registerDataListener runs.
     */
    public ContactMainPresenter(IBaseView view) {
        mView = (ContactMainContract.View) view;
        mSubscriptions = new CompositeSubscription();
        mCompanyContactRouter = new CompanyContactRouter();
        registerRxBus();
    }

    @Override
    public void registerDataListener() {
        registerStaffReceiver();
        registerFrameReceiver();
        registerViewIsShowReceiver();
    }

    /**
     * 控制 我的公司里面的是否显示 客户
     */
    @Override
    public boolean isShowCustomerList(String myFeedId) {
        // An empty or null id is replaced by "-1", so the router always receives a non-empty key.
        return mCompanyContactRouter.isShowCustomerList(TextUtils.isEmpty(myFeedId) ? "-1" : myFeedId);
    }

    /**
     * 控制 我的公司里面的是否显示 伙伴
     */
    @Override
    public boolean isShowCooperativeList(String feedId) {
        return mCompanyContactRouter.isShowCooperativeList(TextUtils.isEmpty(feedId) ? "-1" : feedId);
    }

    /**
     * 跳转到同事列表
     */
    @Override
    public void jumpToColleagueItem(String myFeedId) {
        if (!TextUtils.isEmpty(myFeedId)) {
            // A non-empty argument opens the list with the stored mFeedId rather than the argument
            // itself; an empty argument opens it with "".
            mCompanyContactRouter.openColleagueList(mView.getContext(), mFeedId);
        } else {
            mCompanyContactRouter.openColleagueList(mView.getContext(), "");
        }
    }


    /**
     * 跳转到我的客户列表
     *
     * @param feedId
     */
    @Override
    public void jumpToClienteleItem(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            mCompanyContactRouter.openCustomerList(mView.getContext(), feedId);
        } else {
            mCompanyContactRouter.openCustomerList(mView.getContext(), "");
        }
    }

    /**
     * 跳转到合作伙伴
     */
    @Override
    public void jumpToPartnerItem(String myFeedId) {
        if (!TextUtils.isEmpty(myFeedId)) {
            mCompanyContactRouter.openCooperativeList(mView.getContext(), myFeedId);
        } else {
            mCompanyContactRouter.openCooperativeList(mView.getContext(), "");
        }
    }

    @Override
    public void openRecentFriend(int index) {
        // The index must lie within the list loaded by loadRecentContacts. Only ContactFeed
        // entries open a chat, and only when both their own and their peer feed ids are non-empty;
        // other entries do nothing.
        if (recentContactsList.get(index) instanceof ContactFeed) {
            ContactFeed contactFeed = (ContactFeed) recentContactsList.get(index);
            if ((!TextUtils.isEmpty(contactFeed.getMyFeedId())) && (!TextUtils.isEmpty(contactFeed.getFeedId()))) {
                new MessageModuleRouter().openChatActivity((Activity) mView.getContext(),
                        52, contactFeed.getMyFeedId(), contactFeed.getFeedId(), 1);
            }
        }
    }

    /**
     * 好友申请
     */
    @Override
    public void loadNewFriendData(final String myFeedId) {
        // The lookup runs inside defer, on the io thread. Its subscription is not added to
        // mSubscriptions, so the mView check below covers a result that arrives after
        // onDestroyPresenter has cleared the view.
        mFeedId = myFeedId;
        // Observable.defer delays the lookup until subscription, so it runs on the io thread.
        Observable<List<FriendUnConfirmFeed>> unReadNewFriend = Observable.defer(new Func0<Observable<List<FriendUnConfirmFeed>>>() {
            @Override
            public Observable<List<FriendUnConfirmFeed>> call() {
                return Observable.just(new RelationshipModuleRouter().getUnReadNewFriend(myFeedId));
            }
        });
        if (unReadNewFriend != null) {
            unReadNewFriend.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<FriendUnConfirmFeed>>() {
                        @Override
                        public void call(List<FriendUnConfirmFeed> friendUnConfirmFeed) {
                            if (mView != null) {
                                mView.showNewFriendUI(friendUnConfirmFeed);
                            }
                            /**
                             *  1、获取新的好友申请未读数量
                             *  2、加上通讯录未读数量，显示在 TabBarItem未读数量上
                             */
                            //新的好友申请
                            int newFriendsNum = friendUnConfirmFeed.size();
                            // The count is stored as a string so it matches the string read back
                            // for the address-book count.
                            SharedPreferencesUtil.getInstance().setObject("new_friend_unread_count", newFriendsNum + "");
                            //通讯录
                            String mTabBarContactCount = (String) SharedPreferencesUtil.getInstance().getObject("sp_address_book_unread_count", String.class);
                            int unReadNum = 0;
                            if (!TextUtils.isEmpty(mTabBarContactCount)) {
                                unReadNum = Integer.valueOf(mTabBarContactCount);
                            }
                            // Example: 3 pending requests plus a stored address-book count of "2"
                            // give a tab badge of 5; a missing or empty stored count counts as 0.
                            int friendAll = newFriendsNum + unReadNum;
                            new ContactBusinessUtil().showContactUnReadCount(friendAll);
                        }
                    }, new Action1<Throwable>() {
                        // Errors are swallowed, leaving the view and the badge unchanged.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * 最近联系人
     */
    @Override
    public void loadRecentContacts(String myFeedId, int number) {
        mFeedId = myFeedId;
        IContactRecentDBModel contactRecentDBModel = new ContactRecentDBModel();
        // Reads synchronously on the calling thread; number is passed to the model as the limit of
        // its query.
        recentContactsList = contactRecentDBModel.getContactRecent(number);
        // A null or empty result hides the section instead of showing an empty one.
        if (recentContactsList != null && recentContactsList.size() > 0) {
            mView.showRecontContactsUI(recentContactsList);
        } else {
            mView.hideRecontContactsUI();
        }
    }

    /**
     * 判断隐藏 同事和服务
     */
    @Override
    public void loadData(String myFeedId) {
        mFeedId = myFeedId;
        // A missing configuration object (null) is treated as "show", so the colleague item then
        // depends on the card check in getStaffData.
        ContactPropertyUtil pushConfig = (ContactPropertyUtil) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactPropertyUtil.class);
        // true:显示 false:隐藏
        if (pushConfig != null && !pushConfig.isShowColleagueAndService()) {
            mView.showColleagueItem(false);
            mView.showServiceItem(false);
        } else {
            getStaffData(false);
        }
    }

    @Override
    public void switchCard(String myFeedId) {
        mFeedId = myFeedId;
        // Without a current card the colleague item depends on whether any card of type "1" or "2"
        // exists. With a card, it is shown only for card types "2" or "3".
        if (TextUtils.isEmpty(mFeedId)) {
            getStaffData(false);
        } else {
            //如果是同事卡 就显示 反之隐藏
            if ("2".equals(new FeedModuleRouter().getCardType(mFeedId)) ||
                    "3".equals(new FeedModuleRouter().getCardType(mFeedId))) {
                mView.showColleagueItem(true);
            } else {
                mView.showColleagueItem(false);
            }
        }
    }

    /**
     * 异步请求获取好友数据
     *
     * @param config
     */
    private void getFriendData(final String config) {
        // The four counts are written into fields on the io thread. A single null onNext then
        // hands control to the main thread, which pushes all five count fields to the view.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                IContactFriendDBModel mContactFriendDBModel = new ContactFriendDBModel();
                //好友
                mFriendNum = mContactFriendDBModel.getFriendCountsByFeedId(config);
                //服务
                mServiceNum = mContactFriendDBModel.getServiceCountsByFeedId(config);
                //我的群聊
                mGroupNum = new GroupModuleRouter().getMyGroupCountBySearch(config, "1", null);
                //群描述
                mChatNum=new MessageModuleRouter().getGroupDesCountByFeedId(config,1);
                // The emitted value is only a signal; the consumer ignores it and reads the count
                // fields.
                subscriber.onNext(null);
                subscriber.onCompleted();
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object list) {
                        if (mView != null) {
                            // Counts are shown as decimal strings, e.g. 12 becomes "12".
                            mView.setFriendNum(String.valueOf(mFriendNum));
                            mView.setColleagueNum(String.valueOf(mColleagueNum));
                            mView.setServiceNum(String.valueOf(mServiceNum));
                            mView.setGroupNum(String.valueOf(mGroupNum));
                            mView.setChatNum(String.valueOf(mChatNum));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 更新全部同事数据
     */
    @Override
    public void updateColleague() {
        new CompanyContactRouter().updateAllColleagueFeed();
    }

    /**
     * Checks on the io thread whether a card of type "1" or "2" exists and shows or hides the
     * colleague item with that result. The stream emits exactly one value and does not signal
     * completion.
     */
    private void getStaffData(final boolean isCommon) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                //查询正式名片和临时名片是否存在
                Boolean isShow = new CardModuleRouter().isCardExistByTypes("1", "2");
                subscriber.onNext(isShow);
                mSubscriptions.add(subscriber);
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isShow) {
                        if (mView != null) {
                            mView.showColleagueItem(isShow);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Schedules a single staff-data load. The timer runs on RxJava's default computation
     * scheduler, and getStaffData itself switches to io. Adding the timer to mSubscriptions
     * cancels it if the presenter is destroyed before it fires.
     */
    private void registerStaffReceiver() {
        RxBus.getInstance().toObservable(RefreshStaffEvent.class);
        // 2秒后刷新同事数据
        Subscription s = Observable.timer(2, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                getStaffData(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        //防止内存泄露
        mSubscriptions.add(s);
    }

    /**
     * Each RefreshRedPointEvent makes the view redraw the address-book red point on the main
     * thread, for as long as mSubscriptions holds this subscription.
     */
    private void registerRxBus() {
        /***
         * 修改通讯录小红点
         */
        Subscription s= RxBus.getInstance()
                .toObservable(RefreshRedPointEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshRedPointEvent>() {
                    @Override
                    public void call(RefreshRedPointEvent refreshRedPointEvent) {
                        if (mView != null) {
                            mView.setAddressBookView();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * Switches the card panel only when three conditions all hold: the refresh type is 1, the
     * event's visited feed id equals the current mFeedId, and no card of type "5" exists.
     */
    private void handleRefreshCard(RefreshWorkBenchEvent refreshWorkBenchEvent) {
        if (refreshWorkBenchEvent == null) {
            return;
        }
        String feedId = refreshWorkBenchEvent.getBeVisitFeedId();
        Boolean mCardIsExistOrNot = new CardModuleRouter().isCardExistByTypes("5");
        if (!mCardIsExistOrNot && 1 == refreshWorkBenchEvent.getRefreshType() &&
                TextUtils.equals(mFeedId, feedId)) {
            mView.changeCardPanelToToonAll();
        }
    }

    /**
     * Intents whose action is exactly "broadcast_refresh" reload the counts, and a one-shot
     * 2-second timer does the initial load; both use whatever mFeedId holds at the moment they
     * fire.
     */
    private void registerFrameReceiver() {
        mSubscriptions.add(RxBus.getInstance().toObservable(Intent.class).filter(new Func1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent intent) {
                if (intent == null) {
                    return false;
                }
                final String action = intent.getAction();
                // TextUtils.equals treats a null action as not equal, so intents without an action
                // are dropped.
                if (TextUtils.equals(action, "broadcast_refresh")) {
                    return true;
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                getFriendData(mFeedId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
        Subscription s = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getFriendData(mFeedId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        //防止内存泄露
        mSubscriptions.add(s);
    }

    /**
     * Routes RefreshContactEvent payloads: "customer" shows the clientele view and "cooper" shows
     * the partner view. Empty or other strings are ignored.
     */
    private void registerViewIsShowReceiver() {
        Subscription subscription = RxBus.getInstance().toObservable(RefreshContactEvent.class)
                .filter(new Func1<RefreshContactEvent, Boolean>() {
                    @Override
                    public Boolean call(RefreshContactEvent contactRxUseEvent) {
                        if (contactRxUseEvent == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RefreshContactEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RefreshContactEvent refreshContactEvent) {
                        // The payload must be a String. Any other type throws ClassCastException
                        // inside onNext, which RxJava routes to onError, ending this subscription.
                        String data = (String) refreshContactEvent.getObj();
                        if (!TextUtils.isEmpty(data)) {
                            if (data.equals("customer")) {
                                mView.showClienteleView();
                            } else if (data.equals("cooper")) {
                                mView.showPartnerView();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        if (mView != null) {
            mView = null;
        }
        if (recentContactsList != null) {
            recentContactsList.clear();
            recentContactsList = null;
        }
    }
}
