/*
 * Keeps one shared manager for publish drafts stored in a local database. It loads a feed's drafts
 * and turns them into list items for the UI. It also listens on the RxBus for draft-change and
 * send-result events, and starts sending a new draft only when no send is already running. A
 * successful send marks the draft row with a wait-delete marker; a later call to
 * deleteResourceFileAndDbByRx removes that draft's backup files and, only once none remain, its
 * row. registerEventDraft must be called before any event is handled, and destroy cancels the
 * listeners and clears the singleton so the next getInstance builds a fresh one.
 */
package com.syvero.trends.util;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.util.ContentLog;
import com.syvero.content.util.SDCardHelper;
import com.syvero.db.dao.entity.DraftsPublishBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.trends.bean.DraftBeanAuxiliary;
import com.syvero.trends.bean.EventDraftChange;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsAddContentInput;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.model.DraftDBManager;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@NBSInstrumented
public class DraftManager {
    /**
     * Held weakly so the long-lived singleton does not keep the caller's context alive; getContext
     * falls back to the application context when the referent has been collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private String TAG = "DraftManager";
    /**
     * Created lazily by getInstance and set back to null by destroy.
     */
    private volatile static DraftManager mDraftManager = null;
    /**
     * Holds both RxBus subscriptions made by registerEventDraft so they can be cancelled together
     * by destroy or by a later registration.
     */
    protected CompositeSubscription mSubscription;
    /**
     * Written into a published draft's row by setWaitDeleteByDraftId and used by
     * queryWaitDeleteDrafts to find rows that cleanup may remove.
     */
    private final static String WAIT_DEL = "-1";
    private static final int SOURCE_INVALID = -1;
    /**
     * Directory scanned for draft resource files; static, and reassigned each time an instance is
     * constructed.
     */
    private static String PATH;

    private DraftManager(Context context) {
        mContextWeakReference = new WeakReference<>(context);
        PATH = SDCardHelper.getBackcupDir();
        log("获得草稿管理实例");
    }

    /**
     * Once an instance exists, the context passed on later calls is ignored until destroy clears
     * the singleton.
     */
    public static synchronized DraftManager getInstance(Context context) {
        if (mDraftManager == null) {
            mDraftManager = new DraftManager(context);
        }
        return mDraftManager;
    }

    private void log(String msg) {
        ContentLog.log_d("lc_" + TAG, msg);
    }

    /**
     * The context reference is dropped along with the subscriptions, so this instance should not
     * be used after the call; getInstance then builds a new one, which needs registerEventDraft
     * again.
     */
    public synchronized void destroy() {
        log("销毁草稿管理对象");
        mContextWeakReference = null;
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription.clear();
            mSubscription = null;
        }
        mDraftManager = null;
    }

    /**
     * 从草稿箱查询列表
     */
    Observable<Pair<String, List<TrendsHomePageListItem>>> getTrendDraftList(final String feedId, final int source) {
        log("开始获得动态 或者同事圈草稿列表 动态 0 同事圈 2  source " + source + Thread.currentThread().getName());
        Observable observable = null;
        // Checked before any database work: feedId must be non-empty and source must be 0 or 2,
        // otherwise subscribers receive an error instead of a list.
        if (TextUtils.isEmpty(feedId) || (source != 0 && source != 2)) {
            log("获得动态 或者同事圈草稿列表出错 feedId:" + feedId + " source:" + source);
            observable = Observable.error(new Throwable("查询条异常 feedId:" + feedId + " source:" + source));
            return observable;
        }
        // fromCallable defers the query and both conversions until subscription, so they run on
        // whatever scheduler the caller subscribes on.
        observable = Observable.fromCallable(new Callable<Pair<String, List<TrendsHomePageListItem>>>() {
            @Override
            public Pair<String, List<TrendsHomePageListItem>> call() throws Exception {
                List<DraftsPublishBean> drafts = DraftDBManager.getInstance().queryByFeedId(feedId, source + "");
                List<DraftBeanAuxiliary> draftBeanAuxiliaryList = draftBeanChangeToNet(drafts);
                // When the query finds no drafts, draftBeanChangeToNet returns null and the UI
                // conversion turns that into an empty list, so the pair never carries a null list;
                // the feedId travels back with it so callers can match results to requests.
                List<TrendsHomePageListItem> result = draftBeanChangeToUIBean(draftBeanAuxiliaryList);
                log("查询结果 getTrendDraftList 动态 0 同事圈 2 查询条 feedId:" + feedId + " source:" + source + (result == null ? "结果null" : ("结果" + result.size())) + Thread.currentThread().getName());
                return new Pair<>(feedId, result);
            }
        });
        return observable;
    }

    /**
     * 注册草稿事件
     */
    synchronized void registerEventDraft() {
        log(" registerEventDraft 注册监听草稿箱事件" + Thread.currentThread().getName());
        // Any earlier subscriptions are cancelled first, so calling this twice leaves one listener
        // per event type rather than duplicates.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription.clear();
            mSubscription = null;
        }
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        //监听草稿箱事件
        Subscription subscribeEventDraftChange = RxBus.getInstance().toObservable(EventDraftChange.class)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<EventDraftChange>() {
                    @Override
                    public void call(EventDraftChange event) {
                        if (event == null) {
                            return;
                        }
                        // Caught here so that a failure while handling one event does not reach
                        // the error handler and end the listener for all later events.
                        try {
                            int type = event.getEventType();
                            // Type 1 is a new draft and type 7 a draft to resend; both go through
                            // addDraft, differing only in the isResend flag handed to the UI
                            // event, and other types are only logged.
                            switch (type) {
                                case 1:
                                    //有新的草稿消息
                                    addDraft(event.getDraftId(), false);
                                    break;
                                case 7:
                                    //需要重新发送的草稿内容
                                    addDraft(event.getDraftId(), true);
                                    break;
                                default:
                                    log("不关心的事件" + type);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            log("草稿箱事件监听异常1 ");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        log("草稿箱事件监听异常2 ");
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        log("草稿箱事件监听3");
                    }
                });
        mSubscription.add(subscribeEventDraftChange);
        /**
         * 订阅，监听发布结果反馈，发布并非这里发出
         */
        Subscription subscriptionEventSendContent = RxBus.getInstance()
                .toObservable(DraftSendContentUtil.EventSendContent.class)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Action1<DraftSendContentUtil.EventSendContent>() {
                    @Override
                    public void call(DraftSendContentUtil.EventSendContent event) {
                        try {
                            if (event != null) {
                                int type = event.getEventType();
                                // Type 300 is a success: the row is first marked for deletion,
                                // which runs asynchronously, and then the UI is told; types 100 to
                                // 199 are failures, so for example type 150 sends only a failure
                                // event to the UI.
                                if (300 == type) {
                                    log("发布草稿流程监听发布成功" + Thread.currentThread().getName());
                                    //发布成功了就标记草稿待删除
                                    setWaitDeleteByDraftId(event.getId());
                                    // The event's data is cast to String, so a success event with
                                    // another payload type throws here and ends up in the catch
                                    // below.
                                    DraftSendRxBusUtil.sendEventSendSuccessToUI(event.getId(), event.getSourceChannel(), event.getFeedId(), (String) event.getData());
                                } else if (100 <= type && type < 200) {
                                    log("发布草稿流程监听发布失败" + Thread.currentThread().getName());
                                    DraftSendRxBusUtil.sendEventSendFailToUI(event.getId(), event.getSourceChannel(), event.getFeedId());
                                }
                                // Type 200 means a send is in progress and is forwarded to the UI
                                // as such.
                                if (type == 200) {
                                    DraftSendRxBusUtil.sendEventWhenSending(event.getId(), event.getSourceChannel(), event.getFeedId());
                                } else {
                                    log("发布草稿流程监听到不关心的事件" + type);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            log("发布草稿流程监听异常1 ");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        log("发布草稿流程监听异常2 ");
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        log("发布草稿流程监听异常3");
                    }
                });
        mSubscription.add(subscriptionEventSendContent);
    }

    /**
     * 草稿的附加辅助信息（非数据库原生）list
     */
    private List<DraftBeanAuxiliary> draftBeanChangeToNet(List<DraftsPublishBean> drafts) {
        // Returns null, not an empty list, for a null or empty input; draftBeanChangeToUIBean
        // accepts that null.
        List<DraftBeanAuxiliary> result = null;
        if (drafts != null && drafts.size() > 0) {
            result = new ArrayList<>();
            for (DraftsPublishBean serializable : drafts) {
                DraftBeanAuxiliary draftBeanAuxiliary = draftBeanChangeToNet(serializable);
                result.add(draftBeanAuxiliary);
            }
        }
        return result;
    }

    /**
     * 草稿的附加辅助信息（非数据库原生）
     */
    private DraftBeanAuxiliary draftBeanChangeToNet(DraftsPublishBean draft) {
        return new DraftBeanAuxiliary(draft);
    }

    /**
     * UI实体list
     */
    private List<TrendsHomePageListItem> draftBeanChangeToUIBean(List<DraftBeanAuxiliary> drafts) {
        // Items whose conversion yields null are dropped, so three drafts with one that cannot be
        // converted give a list of two.
        List<TrendsHomePageListItem> result = new ArrayList<>();
        if (drafts != null && drafts.size() > 0) {
            result = new ArrayList<>(drafts.size());
            for (DraftBeanAuxiliary draft : drafts) {
                TrendsHomePageListItem item = DraftBeanToUIBean.toTrends(draft);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 查询一条草稿数据
     */
    private DraftsPublishBean selectDraftById(String draftId) {
        // If several rows share the uuid, the first one returned is used; null means none was
        // found.
        DraftsPublishBean bean = null;
        List<DraftsPublishBean> drafts = DraftDBManager.getInstance().queryByUuid(draftId);
        if (drafts != null && drafts.size() > 0) {
            bean = drafts.get(0);
        }
        return bean;
    }

    private void recordLog(String msg) {
        ContentLog.log_e(TAG, msg);
    }

    /**
     * 收到一条新的草稿或重发草稿消息
     * 先发广播给UI更新界面，再发布
     */
    private void addDraft(String draftId, boolean isResend) {
        log("addDraft 收到一条新的草稿或重发草稿消息的处理 draftId:" + draftId + " isResend:" + isResend + "  " + Thread.currentThread().getName());
        // Steps run in order: load the row, convert it to a UI item, obtain a context, notify the
        // UI, then maybe send. Any failing step logs and returns before the UI hears about the
        // draft.
        DraftsPublishBean draft = selectDraftById(draftId);
        if (draft == null) {
            recordLog("查询草稿失败，draftId：" + draftId);
            log("addDraft 查询草稿失败，draftId：" + draftId + " isResend:" + isResend);
            return;
        }
        DraftBeanAuxiliary draftBeanAuxiliary = draftBeanChangeToNet(draft);
        TrendsHomePageListItem uiItem = DraftBeanToUIBean.toTrends(draftBeanAuxiliary);
        if (uiItem == null) {
            recordLog("转换UI实体失败，draftId：" + draftId);
            log("addDraft 转换UI实体失败，draftId：" + draftId + " isResend:" + isResend);
            return;
        }
        Context context = getContext();
        if (context == null) {
            log("addDraft 获得上下文出错 " + draftId + " isResend:" + isResend);
            return;
        }
        //发布 发送线程是否正在工作
        boolean isWork = DraftSendContentUtil.getInstance().isSendIng();
        //通知发送广播给UI更新
        log("addDraft 发广播更新界面 " + draftId + " isResend:" + isResend);
        DraftSendRxBusUtil.sendEventAddDraftToUI(draft, uiItem, isWork, isResend);
        if (!isWork) {
            //发布
            log("addDraft 开始发布工作 " + draftId + " isResend:" + isResend);
            startSend(context, draftBeanAuxiliary);
            log("addDraft 发广播更新界面 " + draftId + " isResend:" + isResend);
        }
    }

    private void startSend(Context context, DraftBeanAuxiliary draftBeanAuxiliary) {
        // Guards every value that the code below dereferences.
        if (context == null || draftBeanAuxiliary == null || draftBeanAuxiliary.getDraft() == null ||
                TextUtils.isEmpty(draftBeanAuxiliary.getDraft().getUuid()) || draftBeanAuxiliary.getInput() == null) {
            return;
        }
        /**
         * 发布内容之前，先判断一下草稿来源是否合法
         */
        int sourceChannel = -1;
        // The draft's backup field holds the source channel as text; a missing or non-numeric
        // value throws here and leaves -1, which takes the failure branch. For example "2" sends
        // on channel 2, while "x" reports a failure to the UI.
        try {
            sourceChannel = Integer.parseInt(draftBeanAuxiliary.getDraft().getBackup());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (sourceChannel == 0 || sourceChannel == 2) {
            log("startSend() 开始发布流程  " + Thread.currentThread().getName());
            DraftSendContentUtil.getInstance().doSendContent(context, draftBeanAuxiliary.getDraft().getUuid(),
                    sourceChannel, draftBeanAuxiliary.getInput());
        } else {
            // An invalid channel is reported to the UI as a failed send, so the draft is not left
            // looking as if it were in progress.
            DraftSendRxBusUtil.sendEventSendFailToUI(draftBeanAuxiliary.getDraft().getUuid(), sourceChannel,
                    draftBeanAuxiliary.getInput().getFeedId());
            log("startSend() 草稿来源异常 sourceChannel:" + sourceChannel);
        }
    }

    /**
     * 获得上下文
     */
    private Context getContext() {
        Context context = null;
        // Prefers the stored context and falls back to the application context; callers must
        // handle a null result, as addDraft does.
        context = mContextWeakReference.get();
        if (context == null) {
            context = AppContextUtils.getAppContext();
        }
        if (context == null) {
            ContentLog.log_e(TAG, "获得上下文出错了");
        }
        return context;
    }

    /**
     * 标记草稿待删除
     */
    private void setWaitDeleteByDraftId(final String draftId) {
        //放到io线程执行
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                log("setWaitDeleteByDraftId " + Thread.currentThread().getName());
                // Runs on an io thread once subscribed below; the update's return value is only
                // logged.
                long result = DraftDBManager.getInstance().setWaitDeleteByDraftId(draftId, DraftManager.WAIT_DEL);
                log("setWaitDeleteByDraftId result:" + result);
            }
        });
        // Subscribed without handlers, so the caller does not wait for the marker to be written.
        observable.subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 删除待删除草稿的DB数据和内容文件资源_RX
     */
    public void deleteResourceFileAndDbByRx() {
        // Runs the cleanup on an io thread; exceptions are caught and logged so they never reach
        // the handler-less subscriber.
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                log("deleteResourceFileAndDbByRx " + Thread.currentThread().getName());
                try {
                    cleanDraftResourceAndDB();
                } catch (Exception e) {
                    log("deleteResourceFileAndDbByRx: err=" + e);
                }
            }
        });
        observable.subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 草稿箱内容不可查看详情
     */
    public static boolean getElementClickAble(TrendsHomePageListItem bean) {
        // Draft items cannot open a detail view, so clickability is simply the inverse of isDraft.
        return !isDraft(bean);
    }

    public static boolean isDraft(TrendsHomePageListItem bean) {
        boolean isDraft = false;
        if (bean != null) {
            ToonTrends toonTrends = bean.getTrends();
            // Only items with show type 1 are checked further, and then the rssId must equal one
            // of two fixed strings for the item to count as a draft.
            if (toonTrends != null && toonTrends.getShowType().intValue() == 1) {
                if (!TextUtils.isEmpty(toonTrends.getRssId()) && TextUtils.equals("e_", toonTrends.getRssId())
                        || TextUtils.equals("n_", toonTrends.getRssId())) {
                    isDraft = true;
                }
            }
        }
        return isDraft;
    }

    /**
     * 从DB中取出标记为待删除的草稿，删除其资源文件，成功后也删除DB数据
     */
    private void cleanDraftResourceAndDB() {
        log("cleanDraftResource() 删除资源和数据库:" + Thread.currentThread().getName());
        // For each marked draft the files go first, and the row is deleted only when no matching
        // file remains, so a draft whose files survive stays marked and is retried on the next
        // cleanup.
        List<DraftsPublishBean> resultList = DraftDBManager.getInstance().queryWaitDeleteDrafts(WAIT_DEL);
        if (resultList != null && resultList.size() > 0) {
            for (DraftsPublishBean bean : resultList) {
                if (bean != null) {
                    boolean result = cleanDraftResource(PATH, bean.getUuid());
                    if (result) {
                        DraftDBManager.getInstance().deleteByUuid(bean.getUuid());
                    }
                }
            }
        } else {
            log("cleanDraftResource() 没有待删除的");
        }
    }

    /**
     * @return 删除的结果，true那就删除DB吧，false就不要删除DB
     */
    private boolean cleanDraftResource(String filePath, final String draftId) {
        // Files are matched by name prefix equal to the draft id. Returns true when the directory
        // is absent or not a directory, leaving nothing to clean, or when no match remains after
        // deletion. Returns false on an exception or leftovers. For id "abc", files "abc_1.jpg"
        // and "abc_2.mp4" are both deleted, the re-listing is empty, and the result is true.
        boolean result = false;
        try {
            File file = new File(filePath);
            if (file.exists() && file.isDirectory()) {
                FilenameFilter nameFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (!TextUtils.isEmpty(name)) {
                            return name.startsWith(draftId);
                        }
                        return false;
                    }
                };
                File[] files = file.listFiles(nameFilter);
                if (files != null && files.length > 0) {
                    for (File temp : files) {
                        if (temp != null && temp.exists()) {
                            temp.delete();
                        }
                    }
                    // Listed again because the return value of delete is ignored; the second
                    // listing decides whether every file really went.
                    files = file.listFiles(nameFilter);
                }
                if (files == null || files.length <= 0) {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Serializes the whole input to JSON and stores it as the content of the draft whose id is the
     * input's sync token. Inputs without a sync token are skipped, since there is no row to
     * update. Static, so it can be called without an instance.
     */
    public static void updateDB(TrendsAddContentInput input) {
        ContentLog.log_d("updateDB", "updateDB()" + Thread.currentThread().getName());
        if (input == null || TextUtils.isEmpty(input.getSyncToken())) {
            return;
        }
        Gson gson = new Gson();
        String s = NBSGsonInstrumentation.toJson(gson, input);
        long result = DraftDBManager.getInstance().upDateContentByDraftId(input.getSyncToken(), s);
        ContentLog.log_d("updateDB", "updateDB() result: " + result);
    }
}
