/*
 * Keeps the list screen's collections in one list, mCollectList, which the view reads through
 * getCollectList and which every path changes on the main thread: a first-page load clears and
 * refills it, a further page appends, a confirmed delete removes one index, and an edit posted on
 * RxBus replaces an item by collectId. Each item's stored JSON body is parsed by fillContent as it
 * arrives, and opening an item chooses a card frame, a trend's detail or this module's detail
 * screen by object type. Destroy cancels all requests and the bus subscription and drops the view.
 */
package com.syvero.collections.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.collections.bean.ForumContentBean;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.collections.bean.TNPUserNewRemoveCollectionInput;
import com.syvero.collections.bean.TopicContentBean;
import com.syvero.collections.bean.trendsBean.TrendsHomePageListItem;
import com.syvero.collections.contract.MyCollectionsNewContract;
import com.syvero.collections.model.SettingModel;
import com.syvero.collections.util.CollectionsConfig;
import com.syvero.collections.view.CollectionDetailActivity;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dialog.listener.DialogViewListener;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.router.FrameModuleRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * "My collections": loads the user's collections page by page (20 a page, newest first), opens,
 * forwards or deletes one, and takes the edits the detail screen posts.
 */
public class MyCollectionsNewPresenter implements MyCollectionsNewContract.Presenter {

    /**
     * Page length sent as the request limit; further pages start after the last loaded collectId
     * rather than at an offset.
     */
    private static final int PAGE_SIZE = 20;

    private MyCollectionsNewContract.View mView;
    private MyCollectionsNewContract.Model mModel;
    private final List<TNPUserNewCollection> mCollectList = new ArrayList<>();
    private String mAllowedContent;
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public MyCollectionsNewPresenter(MyCollectionsNewContract.View view) {
        mView = view;
        mModel = new SettingModel();
        // The bus subscription lives in the same composite as the requests, so destroy ends both;
        // it receives the collection the detail screen posts through updateBus.
        mSubscription.add(RxBus.getInstance().toObservable(TNPUserNewCollection.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TNPUserNewCollection>() {
                    @Override
                    public void call(TNPUserNewCollection changed) {
                        replace(changed);
                    }
                }, new Action1<Throwable>() {
                    // An empty error action keeps a bus error from being thrown as an unhandled
                    // onError.
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void setAllowedContent(String allowedContent) {
        mAllowedContent = allowedContent;
    }

    @Override
    public List<TNPUserNewCollection> getCollectList() {
        return mCollectList;
    }

    @Override
    public void getMyCollection(final boolean isIncrement) {
        TNPUserNewGetListCollectionByTypeInput input = new TNPUserNewGetListCollectionByTypeInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setObjectTypes(mAllowedContent);
        input.setLimit(PAGE_SIZE);
        // Paging is keyed on the last item: with 20 items loaded and the last collectId "c20", the
        // next request asks for up to 20 after "c20". An increment on an empty list sends no
        // endCollectId and so loads the first page.
        if (isIncrement && !mCollectList.isEmpty()) {
            input.setEndCollectId(mCollectList.get(mCollectList.size() - 1).getCollectId());
        }
        mSubscription.add(mModel.getListCollectionByType(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPUserNewGetListCollectionByTypeOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                        // The view is still told to end its refresh or load-more, and only an
                        // empty list switches to state 3, so a failed further page keeps the rows
                        // already shown.
                        mView.showMyCollections(isIncrement);
                        if (mCollectList.isEmpty()) {
                            mView.setViewData(3);
                        }
                    }

                    @Override
                    public void onNext(TNPUserNewGetListCollectionByTypeOutput output) {
                        if (mView == null) {
                            return;
                        }
                        // A null output or list counts as an empty page, so a reload clears the
                        // rows and the empty state below follows.
                        List<TNPUserNewCollection> page = output == null || output.getCollectList() == null
                                ? Collections.<TNPUserNewCollection>emptyList() : output.getCollectList();
                        if (!isIncrement) {
                            mCollectList.clear();
                        }
                        for (TNPUserNewCollection collection : page) {
                            mCollectList.add(fillContent(collection));
                        }
                        // hasMore falls back to 0 when no output came back, so a null body reads
                        // as the last page.
                        mView.setLoadMoreState(output == null ? 0 : output.getHasMore(), page.size());
                        mView.showMyCollections(isIncrement);
                        if (mCollectList.isEmpty()) {
                            mView.setViewData(1);
                        }
                    }
                }));
    }

    /**
     * Reads the stored body (content) into the bean the item's type is shown from.
     */
    static TNPUserNewCollection fillContent(TNPUserNewCollection collection) {
        String content = collection.getContent();
        String type = collection.getObjectType();
        // Empty content or no type leaves the bean as it is; in every case the same object is
        // returned, filled in place, which lets the list add it in one expression and the detail
        // presenter call it for its effect alone.
        if (TextUtils.isEmpty(content) || type == null) {
            return collection;
        }
        Gson gson = new Gson();
        try {
            switch (type) {
                // Trends and shared trends both parse as the trends list item, forum posts and
                // group topics get their own beans, cards and groups keep no parsed body since
                // they open by feed and object id, and every other type, such as text, voice,
                // picture, file, link and place, parses as IM content.
                case CollectionsConfig.TYPE_TRENDS:
                case CollectionsConfig.TYPE_SHARE_TRENDS:
                    collection.setTrendsHomePageListItem(gson.fromJson(content, TrendsHomePageListItem.class));
                    break;
                case CollectionsConfig.TYPE_FORUM_CONTENT:
                    collection.setForumContentBean(gson.fromJson(content, ForumContentBean.class));
                    break;
                case CollectionsConfig.TYPE_TOPIC_CONTENT:
                    collection.setTopicContent(gson.fromJson(content, TopicContentBean.class));
                    break;
                case CollectionsConfig.TYPE_CARD:
                case CollectionsConfig.TYPE_GROUP:
                case CollectionsConfig.TYPE_OTHER_CARD:
                    break;
                default:
                    collection.setImContentBean(gson.fromJson(content, IMContentBean.class));
                    break;
            }
        } catch (Exception e) {
            // a body of another form leaves the item with its header only
        }
        return collection;
    }

    private void replace(TNPUserNewCollection changed) {
        // Matching uses TextUtils.equals, which accepts nulls; only the first match is replaced,
        // an id not in the list changes nothing, and the whole list is then redrawn with
        // showMyCollections(false).
        for (int i = 0; i < mCollectList.size(); i++) {
            if (TextUtils.equals(mCollectList.get(i).getCollectId(), changed.getCollectId())) {
                mCollectList.set(i, changed);
                if (mView != null) {
                    mView.showMyCollections(false);
                }
                return;
            }
        }
    }

    @Override
    public void openSendCollection(TNPUserNewCollection collectionBean, String myFeedId, int chatType, String talker) {
        if (mView == null || !(mView.getContext() instanceof Activity)) {
            return;
        }
        JsonObject collection = new JsonObject();
        // The object type is converted to the chat's own type code by chatTypeOfCollection, and
        // the body goes as the raw stored JSON string, not the parsed bean.
        collection.addProperty("objectType", CollectionsConfig.chatTypeOfCollection(collectionBean.getObjectType()));
        collection.addProperty("content", collectionBean.getContent());
        collection.addProperty("collectId", collectionBean.getCollectId());
        Intent intent = new Intent();
        // The JSON string travels in the "collectionBean" extra of the result the opening chat
        // receives once this screen finishes.
        intent.putExtra("collectionBean", collection.toString());
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
        mView.finishActivity();
    }

    @Override
    public void openFrame(TNPUserNewCollection collectionBean) {
        if (mView == null || !(mView.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mView.getContext();
        String type = collectionBean.getObjectType();
        if (CollectionsConfig.TYPE_CARD.equals(type) || CollectionsConfig.TYPE_GROUP.equals(type)
                || CollectionsConfig.TYPE_OTHER_CARD.equals(type)) {
            new FrameModuleRouter().openFrame(activity, collectionBean.getVisitFeedid(), collectionBean.getObjectId(), "");
        } else if ((CollectionsConfig.TYPE_TRENDS.equals(type) || CollectionsConfig.TYPE_SHARE_TRENDS.equals(type))
                && collectionBean.getTrendsHomePageListItem() != null
                && collectionBean.getTrendsHomePageListItem().getTrends() != null) {
            // Reached only when the body parsed into a list item holding a trend, whose rssId
            // opens it; a trend that failed to parse falls through to the detail screen below.
            TrendsAssist.openRichDetailWidthModeActivity(activity,
                    collectionBean.getTrendsHomePageListItem().getTrends().getRssId(),
                    collectionBean.getVisitFeedid(), 0, -1);
        } else {
            Intent intent = new Intent(activity, CollectionDetailActivity.class);
            // The whole bean goes as JSON, including any parsed body, and position is its index in
            // this list, -1 when it is no longer there; the detail screen hands that position
            // back.
            intent.putExtra(CollectionsConfig.COLLECTIONDETAILBEAN, new Gson().toJson(collectionBean));
            intent.putExtra("position", mCollectList.indexOf(collectionBean));
            activity.startActivity(intent);
        }
    }

    @Override
    public void showDeleteCollectionDialog(final TNPUserNewCollection collectionBean, final int position) {
        if (mView == null) {
            return;
        }
        mView.showTwoButtonNoticeDialog(null, "确定删除这条收藏吗？", "取消", "删除",
                new DialogViewListener.DialogViewListenerImpl() {
                    @Override
                    public void btnRightConfirm() {
                        deleteCollection(collectionBean);
                    }
                });
    }

    private void deleteCollection(final TNPUserNewCollection collectionBean) {
        TNPUserNewRemoveCollectionInput input = new TNPUserNewRemoveCollectionInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setCollectId(collectionBean.getCollectId());
        mSubscription.add(mModel.removeCollection(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null && e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The index is looked up when the removal succeeds rather than taken from
                        // the dialog, because reloads or edits may have changed the list
                        // meanwhile; -1 means the item is gone and nothing is updated.
                        int index = mCollectList.indexOf(collectionBean);
                        if (index < 0 || mView == null) {
                            return;
                        }
                        mCollectList.remove(index);
                        mView.deleteData(Collections.singletonList(index));
                        // Removing the last item shows the empty view with state 1, the same state
                        // an empty load sets.
                        if (mCollectList.isEmpty()) {
                            mView.showEmptyView(true);
                            mView.setViewData(1);
                        }
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing ends pending loads, deletes and the bus listener; mView becomes null so
        // any callback already queued returns early.
        mSubscription.unsubscribe();
        mView = null;
    }
}
