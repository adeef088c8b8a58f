/*
 * Builds and drives a bottom-anchored popup menu for a content detail screen. Its entries depend
 * on the viewer's role in the forum and on the content's pin, essential and collected flags. The
 * owning screen calls showRichDetail with the loaded detail data; that call rebuilds listData,
 * refreshes the adapter and shows the dialog, which the constructor creates once. A tap on an
 * entry is matched against the label constants and dispatched to a pin or essential change, a
 * collection add or remove, a report, or a confirmed delete, each running an Rx request observed
 * on the main thread. Successful responses write new flag values into the shared detailResult, and
 * callbacks do nothing once the activity is finishing or destroyed.
 */
package com.syvero.forum.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.content.util.LocalBroadcastUtils;
import com.syvero.forum.adapter.TrendsArrowAdapter;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.ContentDeleteInput;
import com.syvero.forum.bean.ContentStatusInput;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.DetailContentOutput;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.EventForumContentDelete;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.forum.interfaces.OnItemClickListenerThrottle;
import com.syvero.forum.model.RichDetailModel;
import com.syvero.forum.router.CollectionModuleRouter;
import com.syvero.forum.router.FrameModuleRouterEx;
import com.syvero.forum.router.ViewModuleRouter;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.forum.utils.TrendsDelToast;
import com.syvero.forum.utils.TrendsToast;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.solbeto.router.Resolve;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description : Right-hand menu of the rich content detail page
 */
public class RichDetailRightMenu {
    /**
     * These labels are both what the list displays and the keys itemClick switches on, so a label
     * added to listData must equal one of these constants exactly or tapping it only closes the
     * menu.
     */
    private final String TOP = "置顶";
    private final String TOP_CANCEL = "取消置顶";
    private final String ESSENTIAL = "加精华";
    private final String ESSENTIAL_CANCEL = "取消精华";
    private final String COLLECTION = "收藏";
    private final String COLLECTION_CANCEL = "取消收藏";
    private final String REPORT = "举报";
    private final String DELETE = "删除内容";

    /**
     * The same activity is kept strongly here and weakly below; the dialog, adapter and confirm
     * dialog use the weak one, while isDestroyed, deleteResult and report use this field.
     */
    private final RichDetailActivity activity;
    private final WeakReference<RichDetailActivity> weakReference;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; notifyDataSetChanged then shows the new entries.
     */
    private final List<String> listData;
    private final String contentId;
    private final CompositeSubscription compositeSubscription;
    private Dialog dialog;
    private TrendsArrowAdapter listAdapter;
    /**
     * Set by showRichDetail before the dialog is shown, so every menu action finds it non-null;
     * the request callbacks write new flag values into this same object.
     */
    private DetailContentOutput detailResult;
    /**
     * Read from the detail data and replaced after a successful collect, so a later cancel sends
     * the id returned by the server.
     */
    private String collectionId;
    private String myFeedId;
    private String authorFeedId;
    private String detailContent;
    private String forumId = "";
    private String forumName = "";
    /**
     * statusSuccess and statusFail are sent as the wanted state, "1" to set and "0" to clear, and
     * also choose the toast text; topType and essentialType choose which request
     * setStatusEssentialTop sends.
     */
    private int statusSuccess = 1;
    private int statusFail = 0;
    private int topType = 1;
    private int essentialType = 2;

    /**
     * Codes compared with relationForum in showRichDetail; a null relation is treated as
     * Forum_visitor.
     */
    private final String Forum_owner = "1";//圈主
    private final String Forum_manager = "2";//小主
    private final String Forum_member = "3";//成员
    private final String Forum_visitor = "-1";//游客

    /**
     * For each flag, state_done offers the cancel entry, state_none leaves the entry out, and any
     * other value offers the setting entry.
     */
    private final String state_done = "1";
    private final String state_none = "-1";
    private final RichDetailContract.Presenter presenter;

    /**
     * Called once from the constructor, so the dialog, list view and adapter exist before any
     * showRichDetail call. The shared layout has two lists; only the no-scroll one is used and the
     * other is hidden.
     */
    private void initDialog() {
        dialog = new Dialog(weakReference.get(), R.style.bottom_pop_menu);
        // 设置点击外部区域是否退出
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams params = win.getAttributes();
            // 设置宽度为全屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置高度为wrap_content
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置x坐标
            params.x = 0;
            // 设置y坐标
            params.y = params.height;
            win.setAttributes(params);
        }

        dialog.setContentView(R.layout.view_select_sort_list_popup_window);
        ListView mListView = (ListView) dialog.findViewById(R.id.view_select_sort_list_no_scroll);
        mListView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.view_select_sort_list).setVisibility(View.GONE);
        Button btn = (Button) dialog.findViewById(R.id.view_select_sort_cancel);

        listAdapter = new TrendsArrowAdapter(weakReference.get(), listData);
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(itemClick);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Guards against a dialog that was never created or is already hidden.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the tapped label from the adapter and runs the matching action; the menu is dismissed
     * after every non-null label, including DELETE, whose confirmation appears in a separate
     * dialog.
     */
    private final AdapterView.OnItemClickListener itemClick = new OnItemClickListenerThrottle() {
        @Override
        public void onItemClickBack(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) parent.getAdapter().getItem(position);
            if (item != null) {
                switch (item) {
                    case TOP: {
                        setStatusEssentialTop(topType, statusSuccess);
                        break;
                    }
                    case TOP_CANCEL: {
                        setStatusEssentialTop(topType, statusFail);
                        break;
                    }
                    case ESSENTIAL: {
                        setStatusEssentialTop(essentialType, statusSuccess);
                        break;
                    }
                    case ESSENTIAL_CANCEL: {
                        setStatusEssentialTop(essentialType, statusFail);
                        break;
                    }
                    case COLLECTION: {
                        collection();
                        break;
                    }
                    case COLLECTION_CANCEL: {
                        // Cancelling uses the user id from shared preferences and the collection
                        // id stored by showRichDetail or by the last successful collect.
                        collectionCancel(SharedPreferencesUtil.getInstance().getUserId(), collectionId);
                        break;
                    }
                    case REPORT: {
                        report();
                        break;
                    }
                    case DELETE: {
                        showDelSureDialog();
                        break;
                    }
                }
                dialog.dismiss();
            }
        }
    };

    /**
     * contentId is fixed for this menu's lifetime; the pin, essential and delete requests are
     * added to the caller's compositeSubscription, so they are tracked by the caller's
     * subscription set.
     */
    public RichDetailRightMenu(RichDetailActivity activity, RichDetailContract.Presenter presenter, String contentId,
                               CompositeSubscription compositeSubscription) {
        this.activity = activity;
        this.presenter = presenter;
        weakReference = new WeakReference<>(activity);
        listData = new ArrayList<>();
        this.contentId = contentId;
        this.compositeSubscription = compositeSubscription;
        initDialog();
    }

    /**
     * 打开弹框
     *
     * @param detailResult:
     * @param relationForum:   我同所在圈
     * @param myFeedId:        我的toonId
     * @param forumId          圈id
     */
    public void showRichDetail(DetailContentOutput detailResult,
                               String relationForum,
                               String myFeedId,
                               String forumId,
                               String forumName) {
        // Example: relationForum "2", isTop "1", isEssential "-1", isCollected "0", and a viewer
        // who is not the author gives TOP_CANCEL, COLLECTION, REPORT, DELETE; the essential entry
        // is left out because its flag is "-1".
        this.forumId = forumId;
        this.forumName = forumName;
        String isTop = detailResult.getIsTop();
        String isEssential = detailResult.getIsEssential();
        String isCollected = detailResult.getIsCollected();
        collectionId = detailResult.getCollectId();
        // An empty, "-1" or "0" collect id forces isCollected to "0", so such content always
        // offers COLLECTION even when the server flag says "1" or "-1".
        if (TextUtils.isEmpty(collectionId) || "-1".equals(collectionId) || "0".equals(collectionId)) {
            isCollected = "0";
        }
        this.detailResult = detailResult;
        authorFeedId = detailResult.getFeedId();
        detailContent = detailResult.getDetailContent();
        // Clearing first stops labels from piling up when the menu is opened again.
        listData.clear();
        this.myFeedId = myFeedId;
        if (relationForum == null) {
            relationForum = Forum_visitor;
        }
        switch (relationForum) {
            // Owners and managers share this branch: they get pin and essential entries and always
            // get DELETE.
            case Forum_owner://圈主
            case Forum_manager:{
                if (state_done.equals(isTop)) {//置顶消息
                    listData.add(TOP_CANCEL);
                } else if (!state_none.equals(isTop)) {
                    listData.add(TOP);
                }
                if (state_done.equals(isEssential)) {
                    listData.add(ESSENTIAL_CANCEL);
                } else if (!state_none.equals(isEssential)) {
                    listData.add(ESSENTIAL);
                }
                if (state_done.equals(isCollected)) {
                    listData.add(COLLECTION_CANCEL);
                } else if (!state_none.equals(isCollected)) {
                    listData.add(COLLECTION);
                }
                if (canReport()) {
                    listData.add(REPORT);
                }
                listData.add(DELETE);
                break;
            }
            // Members get DELETE only for content whose author feed id equals their own.
            case Forum_member:{//成员
                if (state_done.equals(isCollected)) {
                    listData.add(COLLECTION_CANCEL);
                } else if (!state_none.equals(isCollected)) {
                    listData.add(COLLECTION);
                }
                if(canReport()){
                    listData.add(REPORT);
                }
                if(canDel()){//可以删除
                    listData.add(DELETE);
                }
                break;
            }
            // Visitors and any unrecognised relation code always get REPORT, without the canReport
            // check.
            case Forum_visitor:
            default: {
                if (state_done.equals(isCollected)) {
                    listData.add(COLLECTION_CANCEL);
                } else if (!state_none.equals(isCollected)) {
                    listData.add(COLLECTION);
                }
                listData.add(REPORT);
                break;
            }
        }

        listAdapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * True when the viewer's feed id differs from the content author's.
     */
    private boolean canReport(){
        return !myFeedId.equals(authorFeedId);
    }

    /**
     * Requires a non-null viewer feed id that equals the author's.
     */
    private boolean canDel(){
        return myFeedId != null && myFeedId.equals(authorFeedId);
    }

    /**
     * Resolves strings through the application context, so it does not depend on the activity
     * still being alive.
     */
    private String getString(@StringRes int resId) {
        return AppContextUtils.getAppContext().getString(resId);
    }

    /**
     * Deletion starts only when the router's callback delivers 1; null or any other value leaves
     * the content untouched.
     */
    private void showDelSureDialog() {
        new ViewModuleRouter()
                .showDialog(weakReference.get(), getString(R.string.content_verify_del), "",
                        getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                if (integer != null && integer == 1) {
                                    deleteArticle();
                                }
                            }
                        });
    }

    /**
     * Shows the network-error toast and returns false when offline, so each caller skips its
     * request.
     */
    private boolean getNetworkStatus(){
        if(!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())){
            ToastUtil.showVerboseToast(getString(R.string.content_net_error));
            return false;
        }
        return true;
    }

    /**
     * Example: tapping TOP_CANCEL calls this with type 1 and status 0, sends
     * ContentStatusInput(contentId, myFeedId, "0") through topGroupContent, and on a response
     * status of "1" sets isTop to "0" and shows the cancel-success toast.
     */
    private void setStatusEssentialTop(final int type, final int status) {
        if(!getNetworkStatus()){
            return;
        }

        Observer<ContentStatusOutput> observer = new Observer<ContentStatusOutput>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // Picks the failure text from type and status, then checks whether the error means
                // the content no longer exists.
                if (!isDestroyed()) {
                    String temp = null;
                    if (type == topType) {
                        if (status == statusSuccess) {
                            temp = getString(R.string.format_content_details_right_menu_top_fail);
                        } else {
                            temp = getString(R.string.format_content_details_right_menu_top_cancel_fail);
                        }
                    } else if (type == essentialType) {
                        if (status == statusSuccess) {
                            temp = getString(R.string.format_content_details_right_menu_essential_fail);
                        } else {
                            temp = getString(R.string.format_content_details_right_menu_essential_cancel_fail);
                        }
                    }
                    ToastUtil.showVerboseToast(temp);
                    setErrorOperation(e, contentId);
                }
            }

            @Override
            public void onNext(ContentStatusOutput deleteResult) {
                if (!isDestroyed()) {
                    String temp = null;
                    // Any status other than "1" counts as failure and shows the same texts as
                    // onError, but without the deleted-content check.
                    if (!"1".equals(deleteResult.getStatus())) {
                        if (type == topType) {
                            if (status == statusSuccess) {
                                temp = getString(R.string.format_content_details_right_menu_top_fail);
                            } else {
                                temp = getString(R.string.format_content_details_right_menu_top_cancel_fail);
                            }
                        } else if (type == essentialType) {
                            if (status == statusSuccess) {
                                temp = getString(R.string.format_content_details_right_menu_essential_fail);
                            } else {
                                temp = getString(R.string.format_content_details_right_menu_essential_cancel_fail);
                            }
                        }
                    } else {
                        if (type == topType) {
                            if (status == statusSuccess) {
                                detailResult.setIsTop("1");
                                temp = getString(R.string.format_content_details_right_menu_top_success);
                            } else {
                                detailResult.setIsTop("0");
                                temp = getString(R.string.format_content_details_right_menu_top_cancel_success);
                            }
                        } else if (type == essentialType) {
                            if (status == statusSuccess) {
                                detailResult.setIsEssential("1");
                                temp = getString(R.string.format_content_details_right_menu_essential_success);
                            } else {
                                detailResult.setIsEssential("0");
                                temp = getString(R.string.format_content_details_right_menu_essential_cancel_success);
                            }
                            // The presenter is notified after both setting and clearing essential,
                            // never after a pin change.
                            presenter.setEssential();
                        }
                    }
                    ToastUtil.showVerboseToast(temp);
                }
            }
        };
        // Stays null for any type other than topType or essentialType, so nothing is sent or
        // tracked.
        Subscription subscription = null;
        ContentStatusInput input = new ContentStatusInput(contentId, myFeedId, status + "");
        if (type == topType) {
            subscription = new RichDetailModel().topGroupContent(input).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else if (type == essentialType) {
            subscription = new RichDetailModel().addToEssential(input).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Sends the delete request under the viewer's feed id; a response status of "1" leads to
     * deleteResult, anything else to a failure toast.
     */
    private void deleteArticle() {
        if(!getNetworkStatus()){
            return;
        }
        Observer<ContentStatusOutput> observer = new Observer<ContentStatusOutput>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Shows the delete-error toast for the throwable, then checks the codes that mean
                // the content is already gone.
                TrendsDelToast.trendsDelToast(e);
                setErrorOperation(e, contentId);
            }

            @Override
            public void onNext(ContentStatusOutput deleteResult) {
                if (!isDestroyed()) {
                    if ("1".equals(deleteResult.getStatus())) {
                        deleteResult();
                    } else {
                        ToastUtil.showVerboseToast(getString(R.string.format_content_details_right_menu_delete_fail));
                    }
                }
            }
        };

        ContentDeleteInput input = new ContentDeleteInput();
        input.setContentId(contentId);
        input.setFeedId(myFeedId);
        Subscription subscription = new RichDetailModel().deleteContent(input)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        compositeSubscription.add(subscription);
    }

    /**
     * Marks the detail as status 0, broadcasts its content id locally so other screens can drop
     * it, then closes the activity; the broadcast runs first because it needs the activity's
     * context.
     */
    private void deleteResult() {
        detailResult.setStatus(0);
        Intent data = new Intent();
        data.putExtra("group_detail_delete", detailResult.getContentId());
        new LocalBroadcastUtils().sendLocalBroadcast(activity.getContext(), data, "com.syvero.forumcontent.detaildelete");
        activity.finish();
    }

    /**
     * Records the report in tracking, then opens the report screen with type code "8", the viewer
     * and author feed ids, and a map holding the content id.
     */
    private void report() {
        BuriedPointUtil.groupContentReport(forumId, forumName, contentId);
        String type = "8";
        HashMap<String, String> report = new HashMap<>();
        report.put("contentId", contentId);
        new FrameModuleRouterEx().openReportActivity(activity, myFeedId, authorFeedId, type, report);
    }

    /**
     * 取消收藏
     *
     * @param collectIds
     */
    private void collectionCancel(String userId, String collectIds) {
        // Runs the request on the io scheduler and handles it on the main thread; the response is
        // a JSON string whose "status" of "1" means success.
        new CollectionModuleRouter().removeCollection(userId, collectIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDestroyed()) {
                            ToastUtil.showVerboseToast(getString(R.string.format_content_details_right_menu_collection_cancel_fail));
                            setErrorOperation(e, contentId);
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (!isDestroyed()) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.optString("status");
                                if ("1".equals(status)) {
                                    TrendsToast.showSuccess(getString(R.string.format_content_details_right_menu_collection_cancel_success));
                                    // Only the flag is reset here; collectionId keeps its old
                                    // value until the next showRichDetail or collect.
                                    detailResult.setIsCollected("0");
                                } else {
                                    ToastUtil.showVerboseToast(getString(R.string.format_content_details_right_menu_collection_cancel_fail));
                                }
                            } catch (JSONException e) {
                                // A response that cannot be parsed shows the same failure toast as
                                // a non-"1" status.
                                e.printStackTrace();
                                ToastUtil.showVerboseToast(getString(R.string.format_content_details_right_menu_collection_cancel_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Takes the text of the first type-5 block as the title and builds a JSON payload with forum,
     * content, author and detail fields, which it sends with the user id, content id and feed ids
     * to add a collection.
     */
    private void collection() {
        BuriedPointUtil.groupContentCollection(forumId, forumName, contentId);
        // The title stays null when no block has type 5, and that null is both stored in the JSON
        // and passed to the router.
        String title = null;
        // type 5 marks the title block of the rich content
        for (ContentBean content_bean : detailResult.getDetailContentList()) {
            if (content_bean.getType().intValue() == 5) {
                title = content_bean.getText();
                break;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("forumId", forumId);
            jsonObject.put("contentId", contentId);
            jsonObject.put("title", title);
            jsonObject.put("from", authorFeedId);
            // Sent as "1" only when the detail identity is exactly "1", otherwise "0".
            jsonObject.put("moderatorable", "1".equals(detailResult.getIdentity()) ? "1" : "0");
            jsonObject.put("detailContent", detailContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialises the payload to the string the collection request carries.
        String s = !(jsonObject instanceof JSONObject)? jsonObject.toString(): NBSJSONObjectInstrumentation.toString(jsonObject);
        // The item type "12" and source "forum" are passed through unchanged.
        new CollectionModuleRouter().addCollectionsByStr(SharedPreferencesUtil.getInstance().getUserId(),
                contentId, "12", s, title, null, myFeedId, authorFeedId, "forum")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDestroyed()) {
                            TrendsDelToast.trendsDelToast(e);
                            setErrorOperation(e, contentId);
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if(!isDestroyed()){
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                                // Success is judged by a non-empty collectId in the response,
                                // which is stored in both collectionId and detailResult so a later
                                // cancel sends it.
                                if (!TextUtils.isEmpty(jsonObject.optString("collectId"))) {
                                    TrendsToast.showSuccess(getString(R.string.format_content_details_right_menu_collection_success));
                                    detailResult.setIsCollected("1");
                                    collectionId = jsonObject.getString("collectId");
                                    detailResult.setCollectId(collectionId);
                                } else {
                                    ToastUtil.showVerboseToast(getString(R.string.format_content_details_right_menu_collection_fail));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showVerboseToast(getString(R.string.format_content_details_right_menu_collection_fail));
                            }
                        }

                    }
                });
    }

    /**
     * On API 17 and above also checks isDestroyed, which older APIs lack; below that only
     * isFinishing is checked, and a null activity always counts as destroyed.
     */
    private boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Throwables that are not RxError, and RxError codes outside the listed set, are ignored.
     */
    private void setErrorOperation(Throwable e, String contentId) {
        if (e != null && e instanceof RxError) {
            RxError err = (RxError) e;
            // these error codes mean the content no longer exists
            if ((err.errorCode == 120003)
                    || (err.errorCode == 120006)
                    || (err.errorCode == 120009)
                    || (err.errorCode == 500001)) {
                // The event carries the content id so RxBus subscribers can tell which content was
                // removed.
                EventForumContentDelete event = new EventForumContentDelete();
                event.setContentId(contentId);
                RxBus.getInstance().send(event);
            }
        }
    }
}
