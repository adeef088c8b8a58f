/*
 * Helpers for starting forum publishing and topic type screens. The publish flow starts at
 * openForumRichEditActivity: with a classify id it goes straight to the rich-text editor through
 * TrendsModuleRouter. Without one, showPublishTypeList fetches the group's topic types off the
 * main thread with a loading dialog showing, then shows a popup list whose pick supplies the id,
 * or opens the editor with no id when the list is empty. The dialog and popup are kept in instance
 * fields that the async callbacks read. The static methods build bundles and start the topic list
 * and topic management activities.
 */
package com.syvero.forum.content.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.listener.OnCancelClickListener;
import com.syvero.forum.content.model.TopicTypeManageModel;
import com.syvero.forum.content.router.TrendsModuleRouter;
import com.syvero.forum.content.view.ForumContentArrowView;
import com.syvero.forum.content.view.GroupTopicTypeActivity;
import com.syvero.forum.content.view.TopicTypeManageActivity;
import com.syvero.forum.utils.TrendsDelToast;
import com.syvero.toon.common.ui.view.dialog.view.IssLoadingDialog;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForumContentAssist {
    /**
     * Created lazily on the first show with that call's Context and reused afterwards, even when
     * later calls pass another Context.
     */
    private IssLoadingDialog mLoadingDialog;

    public void showLoadingDialog(Context mContext, boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(mContext);
        }
        // Showing again while visible does nothing, so the cancelable flag of a visible dialog is
        // not changed.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        }

    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * Only TextUtils.isEmpty picks the path, so any non-empty id, even "0", goes straight to the
     * editor.
     */
    public void openForumRichEditActivity(Activity activity, String feedId, String groupFeedId, String mClassifyId) {
        String classifyId = mClassifyId;
        // classifyId ==  null 或者classifyId == ""，没选择过话题分类，弹出话题分类列表
        if (TextUtils.isEmpty(classifyId)) {
            showPublishTypeList(activity, feedId, groupFeedId);
        } else if (!TextUtils.isEmpty(classifyId)) {
            openGroupPublisher(activity, feedId, groupFeedId, classifyId);
        }
    }

    /**
     * Holds the popup built after a successful list load so its item and cancel listeners can
     * dismiss it; each load replaces it.
     */
    private ForumContentArrowView forumContentArrowView;

    public void showPublishTypeList(Activity activity, String feedId, String groupFeedId) {
        // With no network only a toast is shown: no dialog and no request.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showTextViewPrompt(activity.getString(R.string.common_000_001));
        } else {
            // The dialog is cancelable, so the user can close it while the request is still
            // running.
            showLoadingDialog(activity, true);
            ObtainTypeListInput input = new ObtainTypeListInput();
            input.setFeedId(feedId);
            input.setGroupFeedId(groupFeedId);
            TopicTypeManageModel manageModel = new TopicTypeManageModel();
            // The request runs on the io scheduler and results arrive on the Android main thread,
            // so the callbacks below may touch dialogs and views.
            manageModel.requestObtainTypeList(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ObtainTypeListOutput>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error is handed to TrendsDelToast after the spinner is cleared,
                            // and the editor is not opened.
                            dismissLoadingDialog();
                            TrendsDelToast.trendsDelToast(e);
                        }

                        @Override
                        public void onNext(ObtainTypeListOutput obtainTypeListOutput) {
                            // Dismissed before branching so the dialog is gone whether the popup
                            // or the editor follows.
                            dismissLoadingDialog();
                            if (typeListValid(obtainTypeListOutput)) {
                                List<TopicTypeListBean> data = obtainTypeListOutput.getList();
                                List<String> nameDatas = new ArrayList<>();
                                // Names are added in list order, so a clicked position indexes the
                                // same bean in data.
                                for (TopicTypeListBean bean : data) {
                                    nameDatas.add(bean.getClassifyName());
                                }
                                //linview 高度
                                int maxLines = 4;
                                // maxLines of 4 goes in as the last constructor argument, along
                                // with the click and cancel listeners.
                                forumContentArrowView = new ForumContentArrowView(activity, nameDatas, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (forumContentArrowView != null)
                                            forumContentArrowView.dismiss();
                                        // Concatenation turns the bean's id into text; an id of 12
                                        // becomes "12", which is non-empty and so is put into the
                                        // editor extras.
                                        String classifyId = "" + data.get(position).getClassifyId();
                                        openGroupPublisher(activity, feedId, groupFeedId, classifyId);

                                    }
                                }, true, new OnCancelClickListener() {
                                    @Override
                                    public void clickCancel() {
                                        if (forumContentArrowView != null)
                                            forumContentArrowView.dismiss();
                                    }
                                }, maxLines);
                                if (forumContentArrowView != null)
                                    forumContentArrowView.show();
                            } else {
                                //没有正常的分类列表，默认跳转到富文本,不需要改变分类
                                openGroupPublisher(activity, feedId, groupFeedId, null);
                            }
                        }

                        // The list counts as valid only if the output and its list are non-null
                        // and the list has at least one entry; otherwise the editor opens with no
                        // classify id.
                        private boolean typeListValid(ObtainTypeListOutput obtainTypeListOutput) {
                            return obtainTypeListOutput != null && obtainTypeListOutput.getList() != null
                                    && obtainTypeListOutput.getList().size() > 0;
                        }
                    });
        }
    }

    /**
     * In the router call, forumId becomes groupFeedId and topicTypeId becomes classifyId.
     */
    public void openGroupPublisher(Activity activity, String feedId, String forumId, String topicTypeId) {
        TrendsModuleRouter router = new TrendsModuleRouter();
        router.openForumRichEditActivity(activity, feedId, forumId, topicTypeId);
    }

    /**
     * 话题分类页面
     * @param sourceChannel ：来源渠道
     * @param myFeedId      ：我的 feedId
     * @param forumId    :   论坛 feedId
     */
    public static void openGroupTopicTypeActivity(Activity activity, int sourceChannel, String myFeedId, String forumId, String identity,
                                                  String groupTypeName, String groupTypeId) {
        // The parameters go in under bundle keys: forumId as groupFeedId, identity as
        // groupIdentity, myFeedId as feedId, with groupTypeName and groupTypeId unchanged.
        Bundle bundle = new Bundle();
        bundle.putInt("sourceChannel", sourceChannel);
        bundle.putString("feedId", myFeedId);
        bundle.putString("groupFeedId", forumId);
        bundle.putString("groupIdentity", identity);
        bundle.putString("groupTypeName", groupTypeName);
        bundle.putString("groupTypeId", groupTypeId);
        SpecialStartActivitiesUtil.getInstance().specialStartActivity(activity, bundle, GroupTopicTypeActivity.class, null, 0, -1);
    }

    /**
     * 编辑话题分类
     * @deprecated 改用 {@link #openTopicTypeManageActivity(Activity, String, String, String, boolean)}
     */
    @Deprecated
    public static void openTopicTypeManageActivity(Activity activity, String feedId, String groupTypeId,
                                                   boolean isSort) {
        // groupTypeId is stored under groupFeedId and no groupName is set; the overload below adds
        // groupName and is otherwise the same.
        Bundle bundle = new Bundle();
        bundle.putString("feedId", feedId);
        bundle.putString("groupFeedId", groupTypeId);
        bundle.putBoolean("groupTypeSort", isSort);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, TopicTypeManageActivity.class);
    }
    public static void openTopicTypeManageActivity(Activity activity, String groupName, String feedId, String groupTypeId,
                                                   boolean isSort) {
        // This adds groupName; the remaining keys match the deprecated overload.
        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        bundle.putString("feedId", feedId);
        bundle.putString("groupFeedId", groupTypeId);
        bundle.putBoolean("groupTypeSort", isSort);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, TopicTypeManageActivity.class);
    }
}
