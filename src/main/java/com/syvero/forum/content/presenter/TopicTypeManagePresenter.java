/*
 * Manages one forum's list of topic classifications: it loads the list, deletes entries, adds
 * entries returned by the add screen, reorders them and saves the new order. initPresenter must
 * run first, because it reads the ids, group name and sort flag from the launching Intent, derives
 * the permission type and subscribes to RxBus Intent events. The list cached when a non-empty
 * response loads is the one moveItemPosition reorders and getSordedArray turns into the id array
 * that updateTypeSort sends and broadcasts. Network requests run on the io scheduler and report on
 * the main thread. Every subscription, including the bus listener, goes into one
 * CompositeSubscription that onDestroyPresenter releases.
 */
package com.syvero.forum.content.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.syvero.content.util.BroadcastUtils;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.DelTypeItemInput;
import com.syvero.forum.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.bean.UpdateTypeListInput;
import com.syvero.forum.content.contract.TopicTypeManageContract;
import com.syvero.forum.content.model.TopicTypeManageModel;
import com.syvero.forum.content.router.ForumModuleRouter;
import com.syvero.forum.content.utils.ForumContentAssist;
import com.syvero.forum.content.view.TopicTypeAddActivity;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.network.qiniu.utils.StringUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicTypeManagePresenter implements TopicTypeManageContract.Presenter {

    protected TopicTypeManageContract.View mView;
    protected CompositeSubscription mSubscription;
    protected TopicTypeManageContract.Model mModel;

    protected String mFeedId;
    protected String mGroupFeedId;
    /**
     * Stays "-1" until initPresenter reads the permission type, and is passed on when a
     * classification's topic screen is opened.
     */
    private String mIdentify = "-1";
    private String mGroupName;
    /**
     * True only when the permission type's string form is exactly "1".
     */
    private boolean mIsForumCreator;
    /**
     * Read from the "groupTypeSort" extra. While it is true, tapping an item does not open its
     * topic screen.
     */
    private boolean mIsSort;
    /**
     * Null until a non-empty list loads. It is the same object handed to updateTypeList, and both
     * moveItemPosition and getSordedArray work on it.
     */
    private List<TopicTypeListBean> mTypeList;

    public TopicTypeManagePresenter(TopicTypeManageContract.View view) {
        this.mView = view;
        this.mSubscription = new CompositeSubscription();
        this.mModel = new TopicTypeManageModel();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Once the composite is unsubscribed, any subscription added to it later is
            // unsubscribed at once, so a request started afterwards never delivers.
            mSubscription.clear();
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void initPresenter(Intent intent) {
        if (intent != null){
            mFeedId = intent.getStringExtra("feedId");
            mGroupName = intent.getStringExtra("groupName");
            mGroupFeedId = intent.getStringExtra("groupFeedId");
            mIsSort = intent.getBooleanExtra("groupTypeSort", false);
            // The permission type is compared as a string from here on.
            mIdentify = String.valueOf(ForumModuleRouter.getPermissionType(mFeedId, mGroupFeedId));
            mIsForumCreator = TextUtils.equals(mIdentify, "1");
        }
        // Runs even when the intent is null. Each call adds another bus listener, so one presenter
        // should call initPresenter only once.
        receiveTypeChangeEvent();
    }

    @Override
    public void obtainTypeList() {

        if(!NetWorkUtils.isNetworkAvailable(mView.getContext())){
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            // Without a network the user gets both a toast and the no-network empty state.
            mView.contentShowEmpty(R.drawable.icon_empty_non_net, mView.getContext().getString(R.string.content_vicinity_net_error));
            return;
        }

        mView.showLoadingDialog(false);

        ObtainTypeListInput input = new ObtainTypeListInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);

        Subscription subscription = mModel.requestObtainTypeList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ObtainTypeListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            String errorStr = mView.getContext().getString(R.string.content_vicinity_net_error);
                            mView.contentShowEmpty(R.drawable.icon_empty_non_net, errorStr);
                        }
                    }

                    @Override
                    public void onNext(ObtainTypeListOutput obtainTypeListOutput) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            // A null output, a null list and an empty list all switch to mode 0
                            // and leave mTypeList as it was.
                            if(typeListValid(obtainTypeListOutput)){
                                mView.contentShowMode(1);
                                mTypeList = obtainTypeListOutput.getList();
                                mView.updateTypeList(mTypeList);
                            }else{
                                mView.contentShowMode(0);
                            }
                        }
                    }

                    private boolean typeListValid(ObtainTypeListOutput obtainTypeListOutput){
                        return obtainTypeListOutput != null
                                && obtainTypeListOutput.getList() != null
                                && obtainTypeListOutput.getList().size() > 0;
                    }
                });

        mSubscription.add(subscription);
    }

    private void receiveTypeChangeEvent(){
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class)
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Intent intent) {
                        if(mView != null && intent != null){
                            String purpost = intent.getStringExtra("purpose");
                            String forumId = intent.getStringExtra("forumId");
                            String feedId = intent.getStringExtra("feedId");
                            // A missing status reads as 2, so an event without it still triggers a
                            // reload when the other three checks match.
                            int status = intent.getIntExtra("status", 2);

                            // reload the list when the type order of this forum was updated
                            if(TextUtils.equals(purpost, "broadcastWithForumClassify")
                                    && TextUtils.equals(mGroupFeedId, forumId)
                                    && TextUtils.equals(mFeedId, feedId)
                                    && status == 2)
                                obtainTypeList();
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void delTypeItem(final TopicTypeListBean item) {
        // As in obtainTypeList, mView must still be set here.
        if(!NetWorkUtils.isNetworkAvailable(mView.getContext())){
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            return;
        }

        mView.showLoadingDialog(false);

        DelTypeItemInput input = new DelTypeItemInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);
        // item must be non-null, because its classify id identifies the entry to delete.
        input.setClassifyId(item.getClassifyId());

        Subscription subscription = mModel.requestDelTypeItem(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DelTypeItemOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            if(e instanceof RxError)
                                ToastUtil.showTextViewPrompt(((RxError) e).message);
                        }
                    }

                    @Override
                    public void onNext(DelTypeItemOutput delTypeItemOutput) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            if(delTypeItemOutput != null){
                                mView.delOneItem(delTypeItemOutput);

                                //发送广播
                                BroadcastUtils broadcastUtils = new BroadcastUtils();
                                // The name comes from the tapped item because only the id is read
                                // from the response. The final argument is 0, where the add screen
                                // uses 1.
                                broadcastUtils.broadcastWithForumClassify(mGroupFeedId, String.valueOf(delTypeItemOutput.getClassifyId()),
                                        item.getClassifyName(), mFeedId, 0);
                            }
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the request code used by openTopicTypeAddActivity; other codes are ignored.
        switch (requestCode){
            case 1://添加
                if(resultCode == Activity.RESULT_OK && data != null){
                    try {
                        // A wrong extra type is caught below and leaves the list unchanged. An
                        // absent extra passes null to addOneItem.
                        TopicTypeListBean addedTypeItem = (TopicTypeListBean) data.getSerializableExtra("addedTypeItem");
                        if(mView != null)
                            mView.addOneItem(addedTypeItem);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void moveItemPosition(int fromPos, int toPos) {
        // The item is removed first, then inserted. For [A,B,C,D] with a move from 0 to 2, the
        // removal gives [B,C,D] and the insert gives [B,C,A,D]. This needs a loaded list and
        // positions that are valid at each step.
        mTypeList.add(toPos, mTypeList.remove(fromPos));
    }

    @Override
    public void openTopicTypeAddActivity(int currentTypeCount) {
        if(mView != null){
            // With 14 or fewer existing types the add screen opens; at 15 or more only the limit
            // toast is shown.
            if(currentTypeCount < 15){
                Intent intent = new Intent(mView.getCurrentActivity(), TopicTypeAddActivity.class);
                intent.putExtra("feedId", mFeedId);
                intent.putExtra("groupFeedId", mGroupFeedId);
                // The result returns through onActivityResult under request code 1.
                mView.getCurrentActivity().startActivityForResult(intent, 1);
            }else{
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.forumcontent_topictype_add_toast_count_limit));
            }
        }
    }

    @Override
    public void openForumTypeActivity(TopicTypeListBean item) {
        // Besides opening the classification's topic screen, this records a tracking event with
        // the group name and classification.
        if(item != null && mView != null && !mIsSort) {
            ForumContentAssist.openGroupTopicTypeActivity(mView.getCurrentActivity(), 1, mFeedId, mGroupFeedId, mIdentify, item.getClassifyName(), String.valueOf(item.getClassifyId()));
            BuriedPointUtil.GroupGroupContentSee(mGroupFeedId, mGroupName, String.valueOf(item.getClassifyId()),
                    item.getClassifyName(), mView.getContext().getResources().getString(R.string.forum_content_group_topic_type_activity));
        }
    }

    @Override
    public void openSelf() {
        if (mView != null)
            ForumContentAssist.openTopicTypeManageActivity(mView.getCurrentActivity(), mGroupName, mFeedId, mGroupFeedId, true);
    }

    @Override
    public boolean isSort() {
        return mIsSort;
    }

    @Override
    public boolean isForumCreator() {
        return mIsForumCreator;
    }

    @Override
    public void updateTypeSort() {
        if(!NetWorkUtils.isNetworkAvailable(mView.getContext())){
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            return;
        }

        mView.showLoadingDialog(false);

        UpdateTypeListInput updateInput = new UpdateTypeListInput();
        updateInput.setFeedId(mFeedId);
        updateInput.setGroupFeedId(mGroupFeedId);
        // The ids follow the current order of mTypeList, so moves made through moveItemPosition
        // are what get saved.
        String[] array = getSordedArray();
        updateInput.setClassifyIds(array);

        Subscription subscription = mModel.updateTypeList(updateInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null)
                            mView.dismissLoadingDialog();
                        // This toast sits outside the mView test, so it is still shown after the
                        // view reference is gone.
                        if (e instanceof RxError)
                            ToastUtil.showTextViewPrompt(((RxError) e).message);
                        }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The broadcast is sent before the screen closes, so other listeners
                            // get the new order first.
                            sentBrodcast();
                            Handler handler = new Handler();
                            // The screen closes 200 ms after the success response.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mView.getCurrentActivity().finish();
                                }
                            }, 200);
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    private void sentBrodcast() {
        if (mView != null) {
            //发送广播
            BroadcastUtils broadcastUtils = new BroadcastUtils();
            // The ids are joined with commas; for example, ids 7, 3 and 9 give "7,3,9". The name
            // argument is null and the final argument is 2.
            broadcastUtils.broadcastWithForumClassify(mGroupFeedId,
                    StringUtils.join(getSordedArray(), ","),
                    null, mFeedId, 2);
        }
    }

    private String[] getSordedArray() {
        String[] array;
        // A null or empty list yields a zero-length array, so the saved order is then empty.
        if(mTypeList != null && mTypeList.size() != 0) {
            array = new String[mTypeList.size()];
            for (int i = 0; i < mTypeList.size(); i++) {
                TopicTypeListBean bean = mTypeList.get(i);
                // A null entry leaves a null slot at its index, so the array length always equals
                // the list size.
                if (bean != null)
                    array[i] = String.valueOf(bean.getClassifyId());
            }
        } else{
            array = new String[0];
        }
        return array;
    }
}
