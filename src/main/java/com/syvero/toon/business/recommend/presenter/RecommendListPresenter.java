/*
 * Drives a screen that lists recommendations for one instance ID. It loads the list, fills each
 * entry with feed details, adds member counts for group entries, orders the entries by a saved ID
 * sequence and passes the result to the view. Data goes from getRecommendData through
 * getGroupRecommendFeed and getGroupCount when any entry is a group, or through getRecommendFeed
 * when none is. Both paths end in getRecommendations and setData. recommendList holds the fetched
 * entries and each step changes it in place, while mRecommendations and mFeedIds hold the shown
 * order and its comma-joined ID string, which saveOrder sends to the server.
 */
package com.syvero.toon.business.recommend.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.contract.RecommendListContract;
import com.syvero.toon.business.recommend.mutual.OpenRecommendAssist;
import com.syvero.toon.business.recommend.mutual.RecommendUtils;
import com.syvero.toon.business.recommend.router.RecommendModuleRouter;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.router.provider.app.TNPRecommendListOutput;
import com.syvero.toon.router.provider.app.TNPRecommendOutput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendListPresenter implements RecommendListContract.Presenter {
    /**
     * Target of all screen updates. onDestroyPresenter sets it to null, and the callbacks that
     * touch the screen check it first, so late results do nothing.
     */
    private RecommendListContract.View mView;
    /**
     * Comma-separated recommendation IDs in display order, built by getOrder. When it is null or
     * empty, getRecommendations keeps the fetched order and saveOrder sends nothing.
     */
    private String mFeedIds;
    /**
     * The list last handed to the view. getRecommendations may make it the same object as
     * recommendList, and completeRecommend replaces it with the view's own list.
     */
    private List<TNPRecommendOutput> mRecommendations;
    /**
     * Only the value 3 has an effect here: it makes setData toggle the view's right button.
     */
    private int aspect;
    /**
     * Sent as a string with the list, sort, add and audit requests.
     */
    private long instanceId;
    /**
     * Collects the subscriptions made by getRecommendData, getGroupCount, deleteRecommend and
     * saveOrder so onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Entries from the last successful fetch. The feed and count steps write details into these
     * objects, and getRecommendations removes matched entries from it while reordering.
     */
    private List<TNPRecommendOutput> recommendList;

    public RecommendListPresenter(RecommendListContract.View view, long instanceId, int aspect) {
        this.mView = view;
        this.instanceId = instanceId;
        this.aspect = aspect;
        // Listens on the app-wide RxBus for Intents and reloads the list when one carries the
        // action "refresh_recommend_list_date". The handler runs on the main thread and skips the
        // reload once mView has been cleared.
        RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return intent != null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (mView != null && intent != null) {
                            if (TextUtils.equals(intent.getAction(), "refresh_recommend_list_date")) {
                                getRecommendData();
                            }
                        }
                    }
                });
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getRecommendData() {//获取推荐列表
        // Whichever step ends the chain dismisses this loading dialog: the callbacks here, or the
        // feed and count callbacks further on.
        mView.showLoadingDialog(true);

        // Null results are filtered out before onNext. A result whose list is missing or empty
        // goes to the no-data view instead.
        Subscription subscription = new RecommendModuleRouter().getListRecommend(String.valueOf(instanceId))
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object obj) {
                        if (obj != null) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPRecommendListOutput>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // Only RxError failures show a toast, with the message the router maps
                            // from the error code. Other errors just end loading and show the
                            // no-data view.
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showToast(new RecommendModuleRouter().getMessageByErrorCode(error.errorCode));
                            }
                            mView.dismissLoadingDialog();
                            mView.setNoDataView();
                        }
                    }

                    @Override
                    public void onNext(TNPRecommendListOutput data) {
                        if (mView != null) {
                            if (data != null && data.getList() != null && data.getList().size() != 0) {
                                recommendList = data.getList();//设置推荐的对象，为后续刷新界面使用

                                // Entries are split by the type RecommendUtils.getRecommendType
                                // gives for the feed ID: "2" goes to groupFeedIds, anything else
                                // to cardFeedIds, and feedIds gets every non-null entry's ID. For
                                // types ["1","2","1"], feedIds has three IDs, groupFeedIds one and
                                // cardFeedIds two.
                                List<String> cardFeedIds = new ArrayList<String>();//名片（不包含群）
                                List<String> groupFeedIds = new ArrayList<String>();//群
                                List<String> feedIds = new ArrayList<String>();
                                for (TNPRecommendOutput item : recommendList) {
                                    if (item != null) {
                                        if (TextUtils.equals(RecommendUtils.getRecommendType(item.getFeedId()), "2")) {
                                            //群
                                            feedIds.add(item.getFeedId());
                                            groupFeedIds.add(item.getFeedId());
                                        } else {
                                            //名片
                                            feedIds.add(item.getFeedId());
                                            cardFeedIds.add(item.getFeedId());
                                        }
                                    }
                                }
                                // A single group entry is enough to take the group path, which
                                // looks up every feed ID at once and then fetches member counts.
                                // Otherwise only card IDs are looked up.
                                if (groupFeedIds != null && groupFeedIds.size() > 0) {
                                    getGroupRecommendFeed(feedIds, groupFeedIds);
                                } else {
                                    getRecommendFeed(cardFeedIds);
                                }
                            } else {
                                mView.setNoDataView();
                            }
                        }
                    }
                });
        // onDestroyPresenter sets the container to null, so it is rebuilt here before adding.
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(subscription);
    }

    /**
     * 获取群信息
     *
     * @param feedIds
     */
    private void getGroupRecommendFeed(final List<String> feedIds, final List<String> groupFeedIdList) {
        // Each entry of type "1" or "2" copies the fields of the returned feed with the same ID,
        // including the service level, which the card-only path does not copy. Entries with no
        // matching feed keep their fetched values.
        new RecommendModuleRouter().obtainFeedList(feedIds, new ModelListener<List<TNPFeed>>() {
            @Override
            public void onSuccess(List<TNPFeed> result) {
                if (mView != null) {
                    if (result != null && result.size() > 0) {
                        for (TNPRecommendOutput outBean : recommendList) {
                            if (outBean != null) {
                                String type = RecommendUtils.getRecommendType(outBean.getFeedId());
                                if (TextUtils.equals(type, "2") || TextUtils.equals(type, "1")) {
                                    for (TNPFeed bean : result) {
                                        if (TextUtils.equals(outBean.getFeedId(), bean.getFeedId())) {
                                            outBean.setTag(bean.getTag());
                                            outBean.setAvatarId(bean.getAvatarId());
                                            outBean.setTitle(bean.getTitle());
                                            outBean.setSubtitle(bean.getSubtitle());
                                            outBean.setBirthday(bean.getBirthday());
                                            outBean.setSex(bean.getSex());
                                            outBean.setSocialLevel(bean.getSocialLevel());
                                            outBean.setServiceLevel(bean.getServiceLevel());

                                        }
                                    }
                                }
                            }
                        }
                        // Counts are fetched only after the details are merged, because
                        // getGroupCount reads recommendList and ends by showing it.
                        getGroupCount(groupFeedIdList);
                    }
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.setNoDataView();
                }
            }
        });
    }

    /**
     * 获取群人数
     *
     * @param groupFeedIds
     */
    private void getGroupCount(List<String> groupFeedIds) {
        TNPGetGroupMemberCountInput input = new TNPGetGroupMemberCountInput();
        input.setList(groupFeedIds);
        // Takes the group feed IDs and returns a map from feed ID to member count.
        Subscription groupMemberCountSubscription = new RecommendModuleRouter().getGroupMemberCount(input)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showToast(new RecommendModuleRouter().getMessageByErrorCode(error.errorCode));
                            }
                            mView.dismissLoadingDialog();
                            // On failure the list is still shown, with the details the feed step
                            // already merged.
                            getRecommendations(recommendList);
                        }
                    }

                    @Override
                    public void onNext(TNPGetGroupMemberCountOutput data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (data != null && data.getUserListCounts() != null) {
                                Map<String, Integer> map = data.getUserListCounts();
                                for (TNPRecommendOutput bean : recommendList) {
                                    if (bean != null && TextUtils.equals(RecommendUtils.getRecommendType(bean.getFeedId()), "2")) {
                                        // Only type "2" entries get a count, stored as text by
                                        // concatenating with an empty string, so a count of 12 is
                                        // stored as "12".
                                        Integer number = map.get(bean.getFeedId());
                                        bean.setCount("" + number);
                                    }
                                }
                                // The group path shows the list after counts arrive; if the
                                // count request fails, it is shown without counts.
                                getRecommendations(recommendList);
                            }
                        }
                    }
                });
        mSubscription.add(groupMemberCountSubscription);
    }

    /**
     * 获取名片信息
     *
     * @param feedIdList
     */
    private void getRecommendFeed(List<String> feedIdList) {
        // Only entries of type "1" are filled here. Seven fields are copied, the same as the group
        // path minus the service level.
        new RecommendModuleRouter().obtainFeedList(feedIdList, new ModelListener<List<TNPFeed>>() {
            @Override
            public void onSuccess(List<TNPFeed> result) {
                if (mView != null) {
                    if (result != null && result.size() > 0) {
                        for (TNPRecommendOutput outBean : recommendList) {
                            if (outBean != null) {
                                String type = RecommendUtils.getRecommendType(outBean.getFeedId());
                                if (TextUtils.equals(type, "1")) {
                                    for (TNPFeed bean : result) {
                                        if (TextUtils.equals(outBean.getFeedId(), bean.getFeedId())) {
                                            outBean.setTag(bean.getTag());
                                            outBean.setAvatarId(bean.getAvatarId());
                                            outBean.setTitle(bean.getTitle());
                                            outBean.setSubtitle(bean.getSubtitle());
                                            outBean.setBirthday(bean.getBirthday());
                                            outBean.setSex(bean.getSex());
                                            outBean.setSocialLevel(bean.getSocialLevel());
                                        }
                                    }
                                }
                            }
                        }
                        getRecommendations(recommendList);
                    } else {
                        // An empty feed result shows the no-data view even though the fetched
                        // recommendation list was non-empty.
                        mView.setNoDataView();
                    }
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.setNoDataView();
                }
            }
        });
    }

    /**
     * Reorders the fetched entries to follow mFeedIds. Each ID in turn is matched against
     * getRecommendId of the remaining entries. The first match is appended to mRecommendations and
     * removed from tempList, so each entry is placed at most once, and entries matching no ID are
     * then inserted at the front. Example: mFeedIds "7,3" with entry IDs [3,5,7]: 7 moves out
     * leaving [3,5], 3 moves out leaving [5], and the result is [5,7,3].
     */
    private void getRecommendations(List<TNPRecommendOutput> tempList) {
        if (tempList == null || tempList.isEmpty()) {
            mView.setNoDataView();
        } else {
            if (mRecommendations != null) {
                mRecommendations.clear();
            } else {
                mRecommendations = new ArrayList<>();
            }
            if (TextUtils.isEmpty(mFeedIds)) {
                // With no saved order, the fetched list itself becomes mRecommendations, so later
                // removals in deleteRecommend act on recommendList too.
                mRecommendations = tempList;
            } else {
                String[] feedIds = mFeedIds.split(",");
                for (String feedId : feedIds) {
                    for (int j = 0; j < tempList.size(); j++) {
                        if (TextUtils.equals(feedId, String.valueOf(tempList.get(j).getRecommendId()))) {
                            mRecommendations.add(tempList.get(j));
                            tempList.remove(j);
                            break;
                        }
                    }
                }
                if (tempList.size() != 0) {
                    mRecommendations.addAll(0, tempList);
                }
            }
            setData(mRecommendations);
        }
    }

    private void setData(List<TNPRecommendOutput> list) {
        if (list == null || list.isEmpty()) {
            mView.setNoDataView();
        } else {
            mView.setDataView();
            mView.setData(list);
            // For aspect 3, the right button is visible only when the list has two or more
            // entries. Other aspects leave the button as it was.
            if (aspect == 3) {
                mView.setRightButtonVisible(list.size() > 1);
            }
        }
    }

    @Override
    public void addRecommendClick() {
        // The view's context is cast to Activity, so this method and the other navigation methods
        // need a view hosted in an Activity.
        new OpenRecommendAssist().openAddRecommend((Activity) mView.getContext(), String.valueOf(instanceId));
    }

    @Override
    public void deleteRecommend(final int position, final TNPRecommendOutput item) {
        // A null item returns without sending a request.
        if (item == null || TextUtils.isEmpty(item.getRecommendId() + "")) {
            return;
        }
        // Deletes by recommendation ID. On success, the entry at position is removed from
        // mRecommendations, so position must index that list as the view shows it.
        Subscription deleteRecommendSub = new RecommendModuleRouter()
                .deleteRecommendById(String.valueOf(item.getRecommendId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showToast(new RecommendModuleRouter().getMessageByErrorCode(error.errorCode));
                            }
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            mView.showToast(mView.getContext().getString(R.string.group_delete_success));
                            mRecommendations.remove(position);
                            // Recomputing mFeedIds keeps it equal to the displayed order, so a
                            // later completeRecommend with no moves finds no change and sends
                            // nothing.
                            mFeedIds = getOrder(mRecommendations);
                            setData(mRecommendations);
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(deleteRecommendSub);
    }

    @Override
    public void completeRecommend() {
        // Takes the list as the user has arranged it in the view. The sort request goes out only
        // when its ID string differs from mFeedIds, for example when "5,7,3" has been rearranged
        // to "7,5,3".
        mRecommendations = mView.getCurrentDataList();
        String feedIds = getOrder(mRecommendations);
        if (!TextUtils.equals(feedIds, mFeedIds)) {
            mFeedIds = feedIds;
            saveOrder();
        }
    }

    /**
     * Sends mFeedIds with the instance ID as the new sort order, and sends nothing when the string
     * is empty. On success it shows a toast from a string resource.
     */
    public void saveOrder() {
        if (TextUtils.isEmpty(mFeedIds)) {
            return;
        }
        Subscription subscription = new RecommendModuleRouter().updateRecommendSort(mFeedIds, String.valueOf(instanceId))
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object obj) {
                        if (obj != null) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showToast(new RecommendModuleRouter().getMessageByErrorCode(error.errorCode));
                            }
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        if (mView != null) {
                            mView.showToast(mView.getContext().getString(R.string.saveas_erweima_success));
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }


    /**
     * Joins the recommendation IDs with commas in list order and drops the trailing comma: IDs
     * [5,7,3] build "5,7,3," and return "5,7,3". A null or empty list returns "".
     */
    private String getOrder(List<TNPRecommendOutput> recommendations) {
        if (recommendations == null || recommendations.size() == 0) {
            return "";
        }
        StringBuilder tempBuilder = new StringBuilder();
        for (TNPRecommendOutput recommendation : recommendations) {
            tempBuilder.append(recommendation.getRecommendId()).append(",");
        }
        String feedIds = tempBuilder.toString();
        feedIds = feedIds.substring(0, feedIds.length() - 1);
        return feedIds;
    }

    @Override
    public void updateRecommendation(TNPRecommendOutput item) {
        // Opens the audit info screen with the item's recommendation ID, feed ID and reason plus
        // the instance ID. The item must be non-null, because its getters are called while
        // building the arguments.
        new OpenRecommendAssist().openRecommendAuditInfo((Activity) mView
                        .getContext(),
                item, String.valueOf(item.getRecommendId()),
                item.getFeedId(),
                String.valueOf(instanceId), item
                        .getReason(), null, 5000);
    }

    @Override
    public void setOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        if (mView != null) {
            // The clicked object comes from the adapter. Only a TNPRecommendOutput opens a screen,
            // which gets its feed ID and the recommend_hint string.
            Object object = parent.getAdapter().getItem(position);
            if (object instanceof TNPRecommendOutput) {
                TNPRecommendOutput cardRecommendItem = (TNPRecommendOutput) object;
                new RecommendModuleRouter().openFrame((Activity) mView.getContext(), "", cardRecommendItem.getFeedId(),
                        mView.getContext().getResources().getString(R.string.recommend_hint));
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView makes pending callbacks and RxBus events skip their work. Feed lookups
        // through ModelListener are not in the subscription container, so they still return but
        // change nothing.
        mView = null;
        mFeedIds = null;
        mRecommendations = null;
        recommendList = null;
        // The container is nulled only when it is unsubscribed here; getRecommendData creates a
        // new one if it finds null.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
