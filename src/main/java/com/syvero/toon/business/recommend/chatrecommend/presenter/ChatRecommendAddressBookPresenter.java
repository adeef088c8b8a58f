/*
 * Backs an address-book picker used to recommend a phone contact in a chat, loading the device's
 * contacts and filtering them by name. loadData fills allAddressDataList, and searchData later
 * scans that same list on an io thread, so both lock on the list. Clicking a contact builds a chat
 * message and opens a send dialog; a successful send closes the Activity with the message as its
 * result. init must run before any click so the dialog gets the chat context. onDestroyPresenter
 * clears the view and the cache, and every callback checks mView before touching the UI.
 */
package com.syvero.toon.business.recommend.chatrecommend.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.recommend.R;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendAddressBookContract;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendAddressBookModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendMessageModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatRecommendAddressBookPresenter implements ChatRecommendAddressBookContract.Presenter {
    private ChatRecommendAddressBookContract.View mView;
    /**
     * Taken from the view at construction and later cast to Activity in finishPage and
     * setOnItemClick, so the view's context has to be an Activity.
     */
    private Context mContext;
    private int mChatType;
    private String mMyFeedId;
    private String mTalker;
    /**
     * Set true by a non-empty search key; finishPage reads it to choose between resetting the view
     * and closing the page.
     */
    private boolean isSearchMode = false;

    /**
     * Full contact cache written on the main thread by loadData and read on an io thread by
     * setCardData, hence the synchronized blocks on the list itself.
     */
    private List<AddressBookBean> allAddressDataList;
    private ChatRecommendAddressBookModuleRouter addressBookModuleRouter;
    private ChatRecommendMessageModuleRouter messageModuleRouter;
    private CompositeSubscription mSubscriptions;

    public ChatRecommendAddressBookPresenter(ChatRecommendAddressBookContract.View view) {
        mView = view;
        mContext = mView.getContext();
        allAddressDataList = new ArrayList<>();
        mSubscriptions = new CompositeSubscription();
        addressBookModuleRouter = new ChatRecommendAddressBookModuleRouter();
        messageModuleRouter = new ChatRecommendMessageModuleRouter();
    }

    @Override
    public void init(int chatType, String myFeedId, String talker) {
        // These three values are only read in setOnItemClick, where they go to openSendDialog;
        // without init they stay 0 and null.
        mChatType = chatType;
        mMyFeedId = myFeedId;
        mTalker = talker;
    }

    @Override
    public void loadData(String feedId) {
        mView.showLoadingDialog(true);
        // Contacts are fetched on an io thread and handled on the main thread; a null list leaves
        // the loading dialog open and the cache unchanged.
        addressBookModuleRouter.getPhoneAllFriendsRxJava()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBookBean>>() {
                    @Override
                    public void call(List<AddressBookBean> addressBookBeen) {
                        if(addressBookBeen != null && mView != null){
                            mView.dismissLoadingDialog();
                            // Clearing and refilling under the lock keeps a concurrent search from
                            // iterating a half-filled list.
                            synchronized (allAddressDataList) {
                                allAddressDataList.clear();
                                allAddressDataList.addAll(addressBookBeen);
                            }
                            mView.showAllData(addressBookBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error that arrives after onDestroyPresenter has cleared mView is
                        // ignored.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void setAddTextChangedListener(final String searchKey, String feedId) {
        // An empty key leaves search mode and reloads everything; for example typing "Li" and then
        // deleting it runs searchData once, then loadData once.
        if(TextUtils.isEmpty(searchKey)){
            isSearchMode = false;
            loadData(feedId);
            mView.showEmptyView(false);
        }else{
            isSearchMode = true;
            searchData(searchKey);
        }
    }

    @Override
    public void finishPage(String feedId) {
        // In search mode the back action only resets the view. Otherwise it returns RESULT_OK with
        // a TNPFeed carrying just feedId under CommonConfig.CONTACT_FEED and finishes the
        // Activity.
        if (isSearchMode) {
            mView.resetView();
        } else {
            Intent intent = new Intent();
            TNPFeed feedBean = new TNPFeed();
            feedBean.setFeedId(feedId);
            intent.putExtra(CommonConfig.CONTACT_FEED, feedBean);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        }
    }

    private void searchData(final String searchKey){
        // Filtering runs on an io thread; on the main thread an empty or null result shows the
        // empty view, and anything else is shown with the key.
        Observable.create(new Observable.OnSubscribe<List<AddressBookBean>>() {
            @Override
            public void call(Subscriber<? super List<AddressBookBean>> subscriber) {
                subscriber.onNext(getSearchData(searchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBookBean>>() {
                    @Override
                    public void call(List<AddressBookBean> list) {
                        if (mView != null){
                            if (list == null || list.size() == 0){
                                mView.showEmptyView(true);
                            }else{
                                mView.showSearchDataView(list, searchKey);
                            }
                        }
                    }
                });
    }

    private List<AddressBookBean> getSearchData(String searchKey) {
        List<AddressBookBean> listAllData = new ArrayList<>();
        setCardData(searchKey, listAllData);
        return listAllData;
    }

    private void setCardData(String searchKey, List<AddressBookBean> listAllData) {
        // Read into a local first, because onDestroyPresenter sets the field to null and a later
        // read of the field could fail between the check and the loop.
        List<AddressBookBean> dataList = allAddressDataList;
        if (dataList == null) {
            return;
        }
        synchronized (dataList) {
            if(dataList.size() > 0){
                // With key "An", "Anna" matches while "anna" and "Joan" do not.
                for (AddressBookBean bean : dataList){
                    // Matching is a plain case-sensitive substring check on the name, and a bean
                    // whose name is null is skipped.
                    if (bean.getName() != null && bean.getName().contains(searchKey)){
                        listAllData.add(bean);
                    }
                }
            }
        }
    }

    @Override
    public void setOnItemClick(AddressBookBean addressBookBean, int position) {
        // A null bean does nothing. Otherwise the URL is built from name and phoneNumber with type
        // "3", and the message uses type "4" with the contact id in two argument slots.
        if(addressBookBean != null){
            Map<String, String> map = new HashMap<>();
            map.put("name", addressBookBean.getName());
            map.put("phoneNumber", addressBookBean.getMobilePhone());
            String toonUrL = ChatRecommendUtil.getToonUrl("3", map);

            String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
            String title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_addressPhone);

            final String msgBody =
                    ChatRecommendUtil.sendMessageForChat(addressBookBean.getContactId(), "4", title,
                            addressBookBean.getMobilePhone(),addressBookBean.getName(), addressBookBean.getContactId(), toonUrL);

            CPromise cPromise = messageModuleRouter.openSendDialog((Activity) mContext, sendTitle, mChatType, mMyFeedId, mTalker, 21, msgBody);
            cPromise.call(new Resolve() {
                @Override
                public void call(Object result) {
                    // Only an Integer 0 closes the page, returning msgBody as RESULT_OK; any other
                    // result leaves the picker open.
                    if (result instanceof Integer) {
                        int resultCode = (int) result;
                        //操作成功，需要执行finish
                        if (resultCode == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("msgBody", msgBody);
                            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                            ((Activity) mContext).finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyPresenter() {
        // mView is nulled so late load and search results are dropped by their null checks; the
        // cache is emptied under its lock since a search may still be scanning it.
        messageModuleRouter = null;
        mView = null;
        addressBookModuleRouter = null;
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        if (allAddressDataList != null) {
            synchronized (allAddressDataList) {
                allAddressDataList.clear();
            }
            allAddressDataList = null;
        }
    }
}
