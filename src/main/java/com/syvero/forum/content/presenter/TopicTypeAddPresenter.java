/*
 * Sends a request to add one topic classification under a feed and group feed pair, and reports
 * the result to the view. setFeedId and setGroupFeedId must be called before addTypeItem, because
 * their current values go straight into the request input. The request runs on the io scheduler
 * and delivers on the Android main thread. On success the view receives the output and a
 * forum-classify broadcast is sent with final argument 1. Each request subscription is kept in one
 * CompositeSubscription that onDestroyPresenter unsubscribes.
 */
package com.syvero.forum.content.presenter;

import com.syvero.content.util.BroadcastUtils;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.AddTypeItemInput;
import com.syvero.forum.content.bean.AddTypeItemOutput;
import com.syvero.forum.content.contract.TopicTypeAddContract;
import com.syvero.forum.content.model.TopicTypeAddModel;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicTypeAddPresenter implements TopicTypeAddContract.Presenter {

    protected TopicTypeAddContract.View mView;
    protected CompositeSubscription mSubscription;
    protected TopicTypeAddContract.Model mModel;

    protected String mFeedId;
    protected String mGroupFeedId;

    public TopicTypeAddPresenter(TopicTypeAddContract.View view){
        this.mView = view;
        this.mSubscription = new CompositeSubscription();
        this.mModel = new TopicTypeAddModel();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The callbacks below test mView for null before any UI work, so clearing it here turns
        // them into no-ops.
        mView = null;
    }

    @Override
    public void setFeedId(String feedId) {
        mFeedId = feedId;
    }

    @Override
    public void setGroupFeedId(String groupFeedId) {
        mGroupFeedId = groupFeedId;
    }

    @Override
    public void addTypeItem(final String typeName) {

        // mView is dereferenced here without a null test, so addTypeItem must only be called
        // before onDestroyPresenter.
        if(!NetWorkUtils.isNetworkAvailable(mView.getContext())){
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            return;
        }

        // Each callback that runs while the view is alive dismisses this dialog, on both the error
        // path and the result path.
        mView.showLoadingDialog(false);

        AddTypeItemInput input = new AddTypeItemInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);
        input.setClassifyName(typeName);

        Subscription subscription = mModel.requestAddTypeItem(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddTypeItemOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            // Only an RxError carries a message for the user; any other failure
                            // just closes the dialog.
                            if(e instanceof RxError)
                                ToastUtil.showTextViewPrompt(((RxError) e).message);
                        }
                    }

                    @Override
                    public void onNext(AddTypeItemOutput addTypeItemOutput) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            if(addTypeItemOutput != null){
                                mView.handleAddResult(addTypeItemOutput);

                                //发送广播
                                BroadcastUtils broadcastUtils = new BroadcastUtils();
                                // typeName is captured from the call, so the broadcast names what
                                // the user typed, while the id comes from the server response.
                                broadcastUtils.broadcastWithForumClassify(mGroupFeedId, String.valueOf(addTypeItemOutput.getClassifyId()),
                                        typeName, mFeedId, 1);
                            }
                        }
                    }
                });

        // Adding the request to the composite lets onDestroyPresenter cancel it.
        mSubscription.add(subscription);
    }

}
