/*
 * Drives the operations menu for a visited card or group. It decides which menu entries appear,
 * then acts on the entry the user taps: remark, label, save to contacts, collect, recommend, QR
 * code, share, report, delete friend and blacklist. The constructor fixes the visitor feed,
 * visited feed, aspect and enter type, and loadData then reads the visited feed's type, builds the
 * menu and starts the remark, collection and blacklist status lookups. Server requests run as
 * RxJava chains subscribed on the computation scheduler and observed on the main thread, and most
 * of them are kept in one CompositeSubscription that onDestroyPresenter cancels. Sharing is the
 * longest path: operatorOfShare may first look up company and organization ids, dealShare then
 * builds one map per share channel, and getShareUrl builds each channel's link.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.frame.R;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.bean.ShareEntryptBean;
import com.syvero.toon.bean.TNPFeedRelation;
import com.syvero.toon.business.frame.bean.ShareBean;
import com.syvero.toon.business.frame.bean.ShareContentBean;
import com.syvero.toon.business.frame.bean.TNPUserFindCollectionOutput;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.FrameOperateContract;
import com.syvero.toon.business.frame.interfaces.FrameOperatePopupWindowListener;
import com.syvero.toon.business.frame.mutual.OpenFrameAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.BitmapUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.common.utils.UriBuilder;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.AddressBookModuleRouterFrame;
import com.syvero.toon.router.BlackListModuleRouterFrame;
import com.syvero.toon.router.CollectionModuleRouterFrame;
import com.syvero.toon.router.CompanyModuleRouterFrame;
import com.syvero.toon.router.ContactModuleRouterFrame;
import com.syvero.toon.router.FeedModuleRouterFrame;
import com.syvero.toon.router.MarkManageModuleRouter;
import com.syvero.toon.router.RecommendModuleRouterFrame;
import com.syvero.toon.router.RelationModuleRouterFrame;
import com.syvero.toon.router.ScannerModuleRouterFrame;
import com.syvero.toon.router.ShareModuleRouterFrame;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;
import com.syvero.toon.router.provider.contact.TNPSetSwitchInput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.frame.FrameOperateBean;
import com.solvotec.logger.log.ToonLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The view is expected to call these in order: construct, then registerSubscription and loadData,
 * then any menu handlers, and onDestroyPresenter last. After onDestroyPresenter both mOperateView
 * and mSubscription are null, so handlers that use the view without a null check, or add to
 * mSubscription, must not run after it.
 */
@NBSInstrumented
public class FrameOperatePresenter implements FrameOperateContract.Presenter {
    static final String CARD = "1";
    static final String GROUP = "2";
    protected static final int BLACK_LIST_STATUS = 1;
    protected static final int BACK_AND_NO_DISTURB_TYPE = 3;
    /**
     * Collection type codes sent to the collection module, as chosen in getCollection: 1 for the
     * personal card types 1, 4 and 5, 2 for groups (type 2), and 5 for any other card type.
     */
    private String TYPE_MY_COLLECTION_CARD = "1";
    protected String TYPE_MY_COLLECTION_GROUP = "2";
    protected String TYPE_MY_COLLECTION_OTHER = "5";
    protected FrameOperateContract.View mOperateView;

    /**
     * Copied from the bean. In initData, 2 selects the friend menus and 1 the stranger menus, and
     * loadData calls getRemarkName only when it is 2.
     */
    protected int aspect;
    //名片Id
    protected String beVisitFeedId;
    /**
     * The viewer's own feed id, taken from the bean's fromFeedId. It is the active side in the
     * remark, relation, blacklist and delete requests.
     */
    protected String visitFeedId;
    /**
     * Set by initData to "1" for card menus and "2" for group menus, then passed to the report
     * screen. It stays null when no menu branch matched.
     */
    protected String reportType;
    /**
     * Parsed from the bean's enter type string, and Integer.valueOf throws NumberFormatException
     * on text that is not a number. The constructor may turn 0 into 1, initData offers the remark
     * entry only when it is 0, and dealShare uses the plain texts for every outside channel when
     * it is 2.
     */
    protected int enterType;
    /**
     * Avatar JPEG bytes, either handed in through the bean or filled by the background download in
     * getRemarkName. savePhone and the 10006 result pass whatever it holds at that moment, which
     * can still be null.
     */
    protected byte[] avatarByte;
    /**
     * Starts empty and is refreshed by getRemarkName and by the remark result. It is sent with the
     * blacklist switch-on request and reset to empty in onDestroyPresenter.
     */
    protected String mRemarkName = "";
    /**
     * Company id read from the staff or organization card during sharing. getShareUrl adds it to
     * the share bean for card types 2 and 3 only when it is not empty.
     */
    protected String comId;
    /**
     * Feed id of the first organization of the staff card's company. It is filled only on the card
     * type 3 share path.
     */
    protected String orgFeedId;
    protected CompositeSubscription mSubscription;
    /**
     * Set to 0 when the delete request succeeds, then passed to deleteStatus as the success code.
     */
    protected int resultCode;
    /**
     * Time in milliseconds of the last accepted share tap. judgeTime compares against it to drop
     * taps less than 1000 ms apart.
     */
    protected long lastClickShareTime = 0;
    /**
     * Becomes true once the server reports the item as collected, or once an add succeeds. While
     * it is true, operatorOfCollection only shows a toast and sends nothing.
     */
    protected boolean mCollectionStatus = false;
    /**
     * Set in loadData from getEnterType of the visited feed, not from getCardType. Values 1, 4 and
     * 5 take the personal card paths and 2 takes the group paths.
     */
    protected int mCardType;//名片类型
    /**
     * String card type from getCardType of the visited feed, defaulting to "1" when the bean has
     * no feed id. It picks the share lookups, the share channels and the link format.
     */
    protected String cardType = "1";

    /**
     * The bean may be null, which leaves the ids null and aspect and enterType at 0. Fields with
     * initializers, including INDEX_RECOMMENED_GROUP declared further down, are already set before
     * this body runs.
     */
    public FrameOperatePresenter(FrameOperateContract.View operateView, FrameOperateBean bean) {
        mOperateView = operateView;
        if (bean != null) {
            aspect = bean.getAspect();
            if (!TextUtils.isEmpty(bean.getFeedId())) {
                beVisitFeedId = bean.getFeedId();
                // getCardType is called with a null second argument. The string it returns drives
                // all the share code and is kept apart from mCardType.
                cardType = new FeedModuleRouterFrame().getCardType(beVisitFeedId,null);
            }
            if (!TextUtils.isEmpty(bean.getFromFeedId())) {
                visitFeedId = bean.getFromFeedId();
            }
            if (!TextUtils.isEmpty(bean.getEnterType())) {
                enterType = Integer.valueOf(bean.getEnterType());
            }
            if (bean.getAvatarByte() != null) {
                avatarByte = bean.getAvatarByte();
            }
        }
        // When no enter type was given, two feeds that both have enter type 5 and that the contact
        // module reports as colleagues are treated as enter type 1, which removes the remark entry
        // from the friend menu. For example, visitor and visited both of type 5 and colleagues
        // gives enterType 1; if either id is empty the lookups are skipped and it stays 0.
        if (enterType == 0) {
            if (!TextUtils.isEmpty(visitFeedId) && !TextUtils.isEmpty(beVisitFeedId) && new FeedModuleRouterFrame().getEnterType(visitFeedId) == 5 && new FeedModuleRouterFrame().getEnterType(beVisitFeedId) == 5) {
                ContactModuleRouterFrame frame = new ContactModuleRouterFrame();
                if (frame.isColleague(visitFeedId, beVisitFeedId)) {
                    enterType = 1;
                }
            }
        }
        // Created last. Later subscriptions are added here so that onDestroyPresenter can cancel
        // them together.
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void dealBackButton() {
        // The view's context is cast to Activity, so the view must be hosted by an activity. The
        // same cast recurs in every call below that opens a screen.
        if (mOperateView != null)
            ((Activity) mOperateView.getContext()).finish();
    }

    /**
     * 加载数据页面加载数据
     */
    @Override
    public void loadData() {
        // Without a visited feed id nothing can be loaded, so the empty view is shown and none of
        // the status lookups run.
        if (!TextUtils.isEmpty(beVisitFeedId)) {
            // Must be set first, because initData, getCollection and the remark check all read
            // mCardType.
            mCardType = new FeedModuleRouterFrame().getEnterType(beVisitFeedId);
            initData();
            // The remark name is looked up only for the friend aspect of personal cards, matching
            // the menu that has a remark entry.
            if (aspect == 2 && (mCardType == 1 || mCardType == 4 || mCardType == 5)) {
                getRemarkName();
            }
            // The collection and blacklist lookups run for every card type. The collection lookup
            // is asynchronous, while the blacklist status is read synchronously.
            getCollection();
            getBlackListStatus();
        } else {
            mOperateView.showNoDataView(R.drawable.icon_empty_non_net, "common_000_001", 210, 174);
        }
    }

    /**
     * 页面初始化
     */
    public void initData() {
        // Builds the menu entries as localized strings. The click handlers later compare the
        // tapped text against the same resources, so any entry added here needs a matching branch
        // there. A friend card (aspect 2, type 1/4/5) gets a first list plus a second list of
        // share, QR code and collect; a stranger card gets collect and share; a friend group gets
        // collect, share and QR code; a stranger group gets collect and share. Any other
        // combination shows no menu.
        List<String> dataList = new ArrayList<>();
        if (aspect == 2 && (mCardType == 1 || mCardType == 4 || mCardType == 5)) {
            // Only enterType 0 shows the remark entry. The constructor's colleague check can set
            // it to 1, which hides the entry.
            if (enterType == 0) {
                dataList.add(mOperateView.getContext().getResources().getString(R.string.remark_name));
            }
            dataList.add(mOperateView.getContext().getResources().getString(R.string.save_phone));
            dataList.add(mOperateView.getContext().getResources().getString(R.string.contact_group_label));
            List<String> secondList = new ArrayList<>();
            secondList.add(mOperateView.getContext().getResources().getString(R.string.share));
            secondList.add(mOperateView.getContext().getResources().getString(R.string.scanner_card_title));
            secondList.add(mOperateView.getContext().getResources().getString(R.string.collect));
            reportType = "1";
            // mRemarkName is usually still empty here, because loadData calls getRemarkName after
            // initData, and that method updates the view through setRemarkName.
            mOperateView.showCardFriendView(dataList, secondList, mRemarkName, enterType, mCardType);
        } else if (aspect == 1 && (mCardType == 1 || mCardType == 4 || mCardType == 5)) {
            dataList.add(mOperateView.getContext().getResources().getString(R.string.collect));
            dataList.add(mOperateView.getContext().getResources().getString(R.string.share));
            reportType = "1";
            mOperateView.showCardStrangerView(dataList);
        } else if (aspect == 2 && mCardType == 2) {
            dataList.add(mOperateView.getContext().getResources().getString(R.string.collect));
            dataList.add(mOperateView.getContext().getResources().getString(R.string.share));
            dataList.add(mOperateView.getContext().getResources().getString(R.string.scanner_card_title));
            // Groups report with type "2", and the group menus have no remark, phone or label
            // entries.
            reportType = "2";
            mOperateView.showGroupFriendView(dataList);
        } else if (aspect == 1 && mCardType == 2) {
            dataList.add(mOperateView.getContext().getResources().getString(R.string.collect));
            dataList.add(mOperateView.getContext().getResources().getString(R.string.share));

            reportType = "2";
            mOperateView.showGroupStrangerView(dataList);
        }
    }

    private void getRemarkName() {
        // Reads the local contact record for the visitor and visited pair. If there is no record,
        // or the view is gone, nothing changes.
        ContactFeed contactFeed = new ContactModuleRouterFrame().getContactFeed(visitFeedId, beVisitFeedId);
        if (contactFeed == null || mOperateView == null)
            return;

        mRemarkName = contactFeed.getRemarkName();
        // A null or empty remark is shown as an empty string, while mRemarkName keeps the raw
        // value from the record.
        if (!TextUtils.isEmpty(contactFeed.getRemarkName())) {
            mOperateView.setRemarkName(mRemarkName);
        } else {
            mOperateView.setRemarkName("");
        }
        //将bitmap转换为字节流
        final String avatarUrl = contactFeed.getAvatarId();
        // The avatar is downloaded only when no bytes came through the bean, and it runs on a pool
        // thread. The result is written to avatarByte with no callback, so readers see it only
        // after the download ends.
        if (avatarByte == null && !TextUtils.isEmpty(avatarUrl)) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    avatarByte = string2byte(avatarUrl);
                }
            });
        }
    }

    private void getCollection() {
        String collectionType;
        // Examples of the mapping: mCardType 4 gives "1", 2 gives "2", and 3 gives "5".
        if (mCardType == 1 || mCardType == 4 || mCardType == 5) {
            collectionType = TYPE_MY_COLLECTION_CARD;
        } else if (mCardType == 2) {
            collectionType = TYPE_MY_COLLECTION_GROUP;
        } else {
            collectionType = TYPE_MY_COLLECTION_OTHER;
        }
        getCollectionStatus(collectionType);
    }

    private void getCollectionStatus(String collectionType) {
        // Looks up the current user's collection of the visited feed under the given type.
        Subscription subscription = new CollectionModuleRouterFrame().findCollection(beVisitFeedId, collectionType, SharedPreferencesUtil.getInstance().getUserId())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError failures show a message. Other throwables are ignored and
                        // the status stays uncollected.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mOperateView != null) {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        if (mOperateView != null && !TextUtils.isEmpty(data)) {
                            TNPUserFindCollectionOutput output = JsonConversionUtil.fromJson(data, TNPUserFindCollectionOutput.class);
                            // Only status "1" marks the item as collected. Any other status, or
                            // data that does not parse, leaves mCollectionStatus as it was.
                            if (output != null && TextUtils.equals(output.getStatus(), "1")) {
                                mCollectionStatus = true;
                                mOperateView.showCollectStatus(mOperateView.getContext().getString(R.string.frame_already_collect));
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void getBlackListStatus() {
        // Reads the type 1 relation between the two feeds from the relation module. 0 shows the
        // switch off, 1 or 3 shows it on, and any other value leaves the switch as it is.
        int status = new RelationModuleRouterFrame().getRelationByFeedIdAndType(visitFeedId, beVisitFeedId, 1);
        if (status == 0) {
            mOperateView.showBlackListStatus(false);
        } else if (status == 1 || status == 3) {
            mOperateView.showBlackListStatus(true);
        }
    }

    /**
     * 名片与空间之间好友选项列表
     *
     * @param parent
     * @param view
     * @param position
     */
    @Override
    public void firstListViewListener(final AdapterView<?> parent, View view, final int position) {
        // The tapped item is identified by its text, not its position. On the personal card path,
        // one chain handles label, remark and save phone, and a separate chain handles collect,
        // recommend and share; each text matches one resource, so a tap runs at most one action.
        String name = (String) parent.getAdapter().getItem(position);
        //判断item的操作
        if (!(TextUtils.isEmpty(beVisitFeedId) || TextUtils.isEmpty(name))) {
            //----------------------个人名片-----------------------
            if (mCardType == 1 || mCardType == 4 || mCardType == 5) {
                //----标签----
                if (mOperateView.getContext().getResources().getString(R.string.contact_group_label).equals(name)) {
                    // Logs the label action, then opens the friend label screen for the pair in
                    // mode 0.
                    TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), visitFeedId,
                            "1", "TXL0009",
                            null, null, "4");
                    new MarkManageModuleRouter().openFriendGroup(((Activity) mOperateView.getContext()),visitFeedId, beVisitFeedId, 0);
                }//好友备注
                else if (mOperateView.getContext().getResources().getString(R.string.remark_name).equals(name)) {
                    // Opens the remark editor with FrameConfig.REQUEST_CODE_REMARK, so that
                    // dealBackData reloads the remark when the editor returns.
                    new ContactModuleRouterFrame().openFriendMark((Activity) mOperateView.getContext(),visitFeedId, beVisitFeedId, mRemarkName, FrameConfig.REQUEST_CODE_REMARK);
                } else if (mOperateView.getContext().getResources().getString(R.string.save_phone).equals(name)) {
                    //保存到本地通讯录
                    TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), visitFeedId,
                            "1", "MP0012",
                            null, null, "4");
                    // The tapped row view is passed on as the anchor for the save-to-contacts UI.
                    savePhone(view);
                }
                if (mOperateView.getContext().getResources().getString(R.string.collect).equals(name)) {
                    operatorOfCollection("MP0020", TYPE_MY_COLLECTION_CARD);
                } else if (mOperateView.getContext().getResources().getString(R.string.frame_operater_recommend).equals(name)) {
                    operatorOfRecommend("MP0019", INDEX_RECOMMENED_CARD);
                } else if (mOperateView.getContext().getResources().getString(R.string.share).equals(name)) {
                    operatorOfShare("MP0016");
                }

            }//---------------群组-------------
            else if (mCardType == 2) {
                // The group path has its own log codes and uses collection type 2 and the group
                // recommend show type.
                if (mOperateView.getContext().getResources().getString(R.string.frame_operater_recommend).equals(name)) {
                    operatorOfRecommend("QZ0012", INDEX_RECOMMENED_GROUP);
                } else if (mOperateView.getContext().getResources().getString(R.string.share).equals(name)) {
                    operatorOfShare("QZ0010");
                } else if (mOperateView.getContext().getResources().getString(R.string.scanner_card_title).equals(name)) {
                    operatorOfQRCode("QZ0007");
                } else if (mOperateView.getContext().getResources().getString(R.string.collect).equals(name)) {
                    operatorOfCollection("QZ0011", TYPE_MY_COLLECTION_GROUP);
                }
            }

        }
    }

    /**
     * 空间、陌生名片以及名片好友中级列表
     *
     * @param parent
     * @param position
     */
    @Override
    public void secondListViewListener(final AdapterView<?> parent, final int position) {
        // Uses the same text matching as the first list, but always with personal card log codes
        // and collection type 1, because initData fills a second list only for friend cards.
        String name = (String) parent.getAdapter().getItem(position);
        if (!(TextUtils.isEmpty(beVisitFeedId) || TextUtils.isEmpty(name))) {
            if (mOperateView.getContext().getResources().getString(R.string.frame_operater_recommend).equals(name)) {
                operatorOfRecommend("MP0019", INDEX_RECOMMENED_CARD);
            } else if (mOperateView.getContext().getResources().getString(R.string.share).equals(name)) {
                operatorOfShare("MP0016");
            } else if (mOperateView.getContext().getResources().getString(R.string.scanner_card_title).equals(name)) {
                operatorOfQRCode("MP0006");
            } else if (mOperateView.getContext().getResources().getString(R.string.collect).equals(name)) {
                operatorOfCollection("MP0020", TYPE_MY_COLLECTION_CARD);
            }
        }
    }

    /**
     * Show-type values passed to the recommend screen: 0 for cards and 1 for groups. The group
     * value is derived from the card value during field initialization.
     */
    protected int INDEX_RECOMMENED_CARD = 0;

    protected int INDEX_RECOMMENED_GROUP = INDEX_RECOMMENED_CARD + 1;

    /**
     * Returns true when fewer than 1000 ms have passed since the given time. For example, a last
     * click at 10 000 ms and now at 10 600 gives 600, which is below 1000, so it returns true and
     * the tap is dropped; at 11 200 the gap is 1 200 and it returns false.
     */
    private boolean judgeTime(long lastClickTime) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 扫一扫
     */
    private void operatorOfQRCode(String functionId) {
        // The QR code log is submitted with no feed id. The scanner opens for the visited feed on
        // behalf of the visitor.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1", functionId,
                null, null, "4");
        new ScannerModuleRouterFrame().openQRCodeActivity(mOperateView.getContext(), beVisitFeedId, visitFeedId);
    }

    /**
     * 推荐好友
     */
    private void operatorOfRecommend(String functionId, int showType) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1", functionId,
                null, null, "4");

        // The log is sent even when the view is gone; only opening the screen needs the view.
        if (mOperateView != null)
            new RecommendModuleRouterFrame().openRecommendAudit((Activity) mOperateView.getContext(), visitFeedId, beVisitFeedId, showType, true);
    }

    /**
     * 名片分享
     */
    public void operatorOfShare(String functionId) {
        // Returns early when the view is missing, or on a second tap within 1000 ms of the last
        // accepted one.
        if (mOperateView == null || judgeTime(lastClickShareTime))
            return;
        // The time is stamped before any lookup, so taps that arrive during a slow company lookup
        // are also dropped for the first second.
        lastClickShareTime = System.currentTimeMillis();
        TNLLogger.OptInfoSubmit(mOperateView.getContext(), visitFeedId, "1",
                functionId, null, null, "4");

        // Card type 3 needs both the company id and the organization feed id, type 2 needs the
        // company id, and every other type shares at once. The lookups call dealShare themselves
        // on success; their onError does nothing, so a failed lookup opens no panel.
        if (TextUtils.equals(cardType, "3")) {
            getComIDAndOrgIdByStaffId();
        } else if (TextUtils.equals(cardType, "2")) {
            getComIdByOrgId();
        } else {
            dealShare();
        }
    }

    /**
     * 工作名片分享
     */
    private void getComIDAndOrgIdByStaffId() {
        // Chains two lookups. The staff card of the visited feed gives comId, and concatMap then
        // fetches that company's organization cards.
        Subscription staffEntity = new CompanyModuleRouterFrame()
                .getListStaffCard(beVisitFeedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<StaffCardEntity, Boolean>() {
                    @Override
                    public Boolean call(StaffCardEntity staffCardEntity) {
                        // Null staff cards are filtered out, so a missing card ends the chain
                        // without sharing.
                        return staffCardEntity != null;
                    }
                })
                .concatMap(new Func1<StaffCardEntity, Observable<List<OrgCardEntity>>>() {
                    @Override
                    public Observable<List<OrgCardEntity>> call(StaffCardEntity staffCardEntity) {
                        if (staffCardEntity != null) {
                            comId = String.valueOf(staffCardEntity.getComId());
                        }
                        return new CompanyModuleRouterFrame().getListOrgByComId(comId);
                    }
                })
                .subscribe(new Observer<List<OrgCardEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<OrgCardEntity> orgCardEntities) {
                        // A null or empty list ends here without opening the share panel. Only the
                        // first organization's feed id is used.
                        if (orgCardEntities == null || orgCardEntities.isEmpty()) {
                            return;
                        }
                        OrgCardEntity orgCardEntity = orgCardEntities.get(0);
                        if (orgCardEntity != null) {
                            orgFeedId = orgCardEntity.getFeedId();
                            ((Activity) mOperateView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dealShare();
                                }
                            });
                        }
                    }
                });
        mSubscription.add(staffEntity);
    }

    private void getComIdByOrgId() {
        // Reads the organization card of the visited feed. A non-null card sets comId and then
        // opens the share panel.
        Subscription orgSub = new CompanyModuleRouterFrame()
                .getListOrgCard(beVisitFeedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OrgCardEntity orgCardEntity) {
                        if (orgCardEntity != null) {
                            comId = String.valueOf(orgCardEntity.getComId());
                            ((Activity) mOperateView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dealShare();
                                }
                            });
                        }
                    }
                });
        mSubscription.add(orgSub);
    }

    /**
     * Takes the title, text and image from the visited feed, builds one map per channel in the
     * order the panel receives them, and hands them to the share module with the source and the
     * id. For card types "1", "2" and "3" the list has eight entries: in-app chat and forum first,
     * then WeChat, WeChat moments, Weibo, QQ and QQ zone, and SMS last. Any other card type gets
     * only the five outside channels.
     */
    private void dealShare() {
        String shareTitle = null;
        String shareContent = null;
        String shareImageUrl = null;
        TNPFeed cardFeed = null;
        // If the feed is not found, the title, text and image stay null for every channel.
        cardFeed = new FeedModuleRouterFrame().getFeedById(beVisitFeedId);
        if (cardFeed != null) {
            shareTitle = cardFeed.getTitle();
        }
        HashMap<String, Object> params = new HashMap<>();
        int source = 1; //业务来源
        // Card type "5" shares as source 3, with a fixed invite text and a screenshot file from
        // the app image cache, and its link carries both the visitor's card feed id and the
        // visited feed id. Every other type uses source 1 with the feed's subtitle and avatar.
        if (TextUtils.equals(cardType, "5")) {
            //群聊名片
            source = 3;
            params.put("cardFeedId", visitFeedId);
            params.put("feedId", beVisitFeedId);
            shareContent = "跟我一起玩toon吧，这是一个“服务、社交、工作”样样通的平台，快来加入这个群组吧！";
            shareImageUrl = CommonFilePathConfig.DIR_APP_CACHE_IMAGE_SCREEN_SHOT + "/screenshotf.png";
        } else {
            params.put("feedId", beVisitFeedId);
            source = 1;
            if (cardFeed != null) {
                shareContent = cardFeed.getSubtitle();
                shareImageUrl = cardFeed.getAvatarId();
            }
        }
        // The base link is the code generation URL followed by a frame URI built from params.
        // getShareUrl returns it unchanged only for card types other than "1", "2" and "3".
        String shareUrl = CommonConfig.GENERATE_CODE_URL + new UriBuilder().build("frame", "", params);
        List<Map<String, Object>> list = new ArrayList<>();
        if (TextUtils.equals(cardType, "1") ||
                TextUtils.equals(cardType, "3") ||
                TextUtils.equals(cardType, "2")) {
            Map<String, Object> mapFriends = new HashMap<>();
            // In-app chat channel: the chat share chooser is opened through the toon scheme URL,
            // with the activity and a ShareContentBean of share type "1".
            mapFriends.put("shareChannel", "shareToon");
            mapFriends.put("shareContentTitle", "名片");
            mapFriends.put("shareContentDescribe", shareTitle + "\r\n" + shareContent);
            mapFriends.put("shareContentImageUrl", shareImageUrl);
            mapFriends.put("shareContentUrl", shareUrl);
            HashMap<String, Object> operatorParams = new HashMap<>();
            operatorParams.put("activity", mOperateView.getContext());
            ShareContentBean contentBean = new ShareContentBean();
            contentBean.setFeedId(beVisitFeedId);
            contentBean.setShareTitle(shareTitle);
            contentBean.setShareContent(shareContent);
            contentBean.setShareImageUrl(shareImageUrl);
            contentBean.setShareUrl(shareUrl);
            contentBean.setShareType("1");
            operatorParams.put("shareContent", contentBean);
            mapFriends.put("shareOperatorUrl", "toon://messageProvider/openChatShareChooseActivity");
            mapFriends.put("shareOperatorParams", operatorParams);
            list.add(mapFriends);
            // Forum channel: a ShareContentBean with channel "1" is passed, together with the
            // activity, to the forum selector.
            Map<String, Object> mapDynamic = new HashMap<>();
            mapDynamic.put("shareChannel", "shareToonForum");
            mapDynamic.put("shareContentTitle", shareTitle);
            mapDynamic.put("shareContentDescribe", shareContent);
            mapDynamic.put("shareContentImageUrl", shareImageUrl);
            mapDynamic.put("shareContentUrl", shareUrl);
            ShareContentBean forumBean = new ShareContentBean();
            forumBean.setChannel("1"); // 1 分享名片
            forumBean.setShareImageUrl(shareImageUrl);
            forumBean.setShareTitle(shareTitle);
            forumBean.setShareUrl(shareUrl);
            forumBean.setFeedId(beVisitFeedId); //分享名片到动态的FeedId
            forumBean.setShareContent(shareContent);
            Map<String, Object> forumParams = new HashMap<>();
            forumParams.put("activity", mOperateView.getContext());
            forumParams.put("bean", forumBean);
            mapDynamic.put("shareOperatorUrl", "toon://forumProvider/JumpToSelectForumActivity");
            mapDynamic.put("shareOperatorParams", forumParams);
            list.add(mapDynamic);
        }
        // Each outside channel passes its own enter tag to getShareUrl (wc, wcc, wb, qq and qqs),
        // so every link records which channel it came from.
        Map<String, Object> mapWX = new HashMap<>();
        mapWX.put("shareChannel", "shareWeChat");
        mapWX.put("shareContentTitle", shareTitle);
        //enterType为2时直接使用原内容，否则拼上“点击查看主页”
        if (enterType == 2) {
            mapWX.put("shareContentDescribe", shareContent);
        } else {
            mapWX.put("shareContentDescribe", shareContent + "\r\n" + "点击查看主页");
            mapWX.put("shareUrlDealType", 1);
        }
        mapWX.put("shareContentImageUrl", shareImageUrl);
        mapWX.put("shareContentUrl", getShareUrl(shareUrl, "wc"));
        list.add(mapWX);

        Map<String, Object> mapWXC = new HashMap<>();
        mapWXC.put("shareChannel", "shareWeChatCircle");
        //enterType为2时直接使用原标题，否则拼上“，更多名片详情”
        if (enterType == 2) {
            mapWXC.put("shareContentTitle", shareTitle);
        } else {
            mapWXC.put("shareContentTitle", shareTitle + "，更多名片详情");
            //配置是否传message.url给前端处理
            mapWXC.put("shareUrlDealType", 1);
        }
        mapWXC.put("shareContentDescribe", shareContent);
        mapWXC.put("shareContentImageUrl", shareImageUrl);
        mapWXC.put("shareContentUrl", getShareUrl(shareUrl, "wcc"));
        list.add(mapWXC);

        Map<String, Object> mapWB = new HashMap<>();
        mapWB.put("shareChannel", "shareWeiBo");
        mapWB.put("shareContentTitle", shareTitle);

        //enterType为2时直接使用原内容
        if (enterType == 2) {
            mapWB.put("shareContentDescribe", shareContent);
        } else {
            // Outside enter type 2, Weibo's text replaces the subtitle with a fixed recommendation
            // sentence around the title. For example, title "A" gives "推荐A的主页", a line break, then
            // "名片详情：".
            mapWB.put("shareContentDescribe", "推荐" + shareTitle + "的主页" + "\r\n" + "名片详情：");
            //配置是否传message.url给前端处理
            mapWB.put("shareUrlDealType", 1);
            //配置是否将shareContentUrl拼接到shareContentDescribe后面
            mapWB.put("shareContentDealType", 2);
        }
        mapWB.put("shareContentImageUrl", shareImageUrl);
        mapWB.put("shareContentUrl", getShareUrl(shareUrl, "wb"));
        list.add(mapWB);

        Map<String, Object> mapQQ = new HashMap<>();
        mapQQ.put("shareChannel", "shareQQ");
        mapQQ.put("shareContentTitle", shareTitle);
        //enterType为2时直接使用原内容，否则拼上“点击查看主页”
        if (enterType == 2) {
            mapQQ.put("shareContentDescribe", shareContent);
        } else {
            mapQQ.put("shareContentDescribe", shareContent + "\r\n" + "点击查看主页");
            //配置是否传message.url给前端处理
            mapQQ.put("shareUrlDealType", 1);
        }
        mapQQ.put("shareContentImageUrl", shareImageUrl);
        mapQQ.put("shareContentUrl", getShareUrl(shareUrl, "qq"));
        list.add(mapQQ);

        Map<String, Object> mapQQZone = new HashMap<>();
        mapQQZone.put("shareChannel", "shareQQSpace");
        //enterType为2时直接使用原标题，否则拼上“，更多名片详情”
        if (enterType == 2) {
            mapQQZone.put("shareContentTitle", shareTitle);
            mapQQZone.put("shareContentDescribe", shareContent);
        } else {
            // Outside enter type 2, the QQ zone map gets no description key at all, only the
            // longer title and both deal types.
            mapQQZone.put("shareContentTitle", shareTitle + "，更多名片详情");
            //配置是否传message.url给前端处理
            mapQQZone.put("shareUrlDealType", 1);
            mapQQZone.put("shareContentDealType", 1);
        }
        mapQQZone.put("shareContentImageUrl", shareImageUrl);
        mapQQZone.put("shareContentUrl", getShareUrl(shareUrl, "qqs"));
        list.add(mapQQZone);

        if (TextUtils.equals(cardType, "1") ||
                TextUtils.equals(cardType, "3") ||
                TextUtils.equals(cardType, "2")) {
            // The SMS channel is offered only for card types 1, 2 and 3. It asks for an encrypted
            // link and passes an empty enter tag, so getShareUrl adds no enter parameter.
            Map<String, Object> mapMessage = new HashMap<>();
            mapMessage.put("shareChannel", "shareMessage");
            //短信加密
            mapMessage.put("isShareUrlEncrypt", true);
            mapMessage.put("shareContentTitle", shareTitle);
            mapMessage.put("shareContentDescribe", "【" + CommonConfig.APP_NAME + "】" + "你好呀，我分享了" + shareTitle + "的名片，快来与ta交换名片吧。" + "名片详情：");
            mapMessage.put("shareContentImageUrl", shareImageUrl);
            //配置是否传message.url给前端处理
            mapMessage.put("shareUrlDealType", 1);
            //配置是否将shareContentUrl拼接到shareContentDescribe后面
            mapMessage.put("shareContentDealType", 2);
            mapMessage.put("shareContentUrl", getShareUrl(shareUrl, ""));
            list.add(mapMessage);
        }

        // The visited feed id doubles as the share id, and the panel opens on the hosting
        // activity.
        ShareBean bean = new ShareBean();
        bean.setList(list);
        bean.setShareSource(source);
        bean.setShareId(beVisitFeedId);
        new ShareModuleRouterFrame().openSharePanel((Activity) mOperateView.getContext(), bean);
    }

    private String getShareUrl(String shareUrl, String enterChannel) {
        String domainType = "https://";
        String versionOrDebugType = "";
        if (!TextUtils.isEmpty(ToonMetaData.TOON_DOMAIN) && ToonMetaData.TOON_DOMAIN.endsWith(".")) {
            domainType = "http://" + ToonMetaData.TOON_DOMAIN.substring(0, ToonMetaData.TOON_DOMAIN.length() - 1);
        }
        // App type 100 adds nothing. Any other value is appended as digits; for example, 3 gives
        // "/toon3/card.html" and "scheme=toon3".
        if (ToonMetaData.TOON_APP_TYPE == 100) {
            versionOrDebugType = "";
        } else {
            versionOrDebugType = versionOrDebugType + ToonMetaData.TOON_APP_TYPE;
        }
        // A non-empty channel becomes "&enter=" plus the channel. An empty one stays empty and
        // adds nothing.
        if (!TextUtils.isEmpty(enterChannel)) {
            enterChannel = "&enter=" + enterChannel;
        }
        String sharePre = domainType + "share.cardhost.example/toon" + versionOrDebugType + "/card.html?" +
                "module=frame&path=default&cardtype=" + cardType + "&scheme=toon" + versionOrDebugType + enterChannel + "&code=";
        // Only card types 1, 2 and 3 get the JSON code; other types keep the base link from
        // dealShare.
        if (TextUtils.equals(cardType, "1") ||
                TextUtils.equals(cardType, "3") ||
                TextUtils.equals(cardType, "2")) {
            ShareEntryptBean bean = new ShareEntryptBean();
            bean.setFeedId(beVisitFeedId);
            // Type 1 carries the feed id as a one-element list. Type 2 carries the org feed id,
            // plus comId when it is known. Type 3 carries the staff feed id, plus the org feed id
            // and comId only when both are known. A missing value returns the JSON without it
            // rather than failing.
            if (TextUtils.equals(cardType, "1")) {
                List<String> list = new ArrayList<>();
                list.add(beVisitFeedId);
                bean.setFeedIdList(list);
            } else if (TextUtils.equals(cardType, "2")) {
                bean.setOrgFeedIdStr(beVisitFeedId);
                if (TextUtils.isEmpty(comId)) {
                    return sharePre + JsonConversionUtil.toJson(bean);
                }
                bean.setComId(comId);
            } else {
                bean.setStaffFeedIdStr(beVisitFeedId);
                if (TextUtils.isEmpty(comId) || TextUtils.isEmpty(orgFeedId)) {
                    return sharePre + JsonConversionUtil.toJson(bean);
                }
                bean.setOrgFeedIdStr(orgFeedId);
                bean.setComId(comId);
            }
            return sharePre + JsonConversionUtil.toJson(bean);
        }
        return shareUrl;
    }

    /**
     * 添加收藏
     *
     * @param functionId
     */

    private void operatorOfCollection(String functionId, String collectionType) {
        // Does nothing without a view. An item that is already collected only shows a toast and
        // sends no request.
        if (mOperateView == null)
            return;

        if (mCollectionStatus) {
            ToastUtil.showImageViewPromptShort(AppContextUtils.getAppContext(),
                    mOperateView.getContext().getResources().getString(R.string.frame_already_collect));
        } else {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                    "1", functionId,
                    null, null, "4");
            addCollection(mOperateView.getContext(), collectionType, beVisitFeedId, visitFeedId);
        }

    }

    private void addCollection(final Context context, String type, String objectId, final String fromFeedId) {
        String searchContent;
        String target;
        String attDatas;
        // The visited feed must exist and have a non-empty title, which becomes the search
        // content. Otherwise an error toast is shown and nothing is sent.
        final TNPFeed tnpFeed = new FeedModuleRouterFrame().getFeedById(objectId);
        if (tnpFeed != null && !TextUtils.isEmpty(tnpFeed.getTitle())) {
            searchContent = tnpFeed.getTitle();
        } else {
            ToastUtil.showTextViewPrompt(R.string.contact_error);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", objectId);
        params.put("myFeedId", fromFeedId);
        // The target is a frame URI carrying both feed ids.
        target = new UriBuilder().build("frame", "", params);

        String userId = SharedPreferencesUtil.getInstance().getUserId();
        // attDatas is JSON built by string concatenation; for object id "f1" it becomes {"feedId":
        // "f1"}.
        attDatas = "{\"feedId\": \"" + objectId + "\"}";
        Subscription subscription = new CollectionModuleRouterFrame().addMyCollection(userId, objectId, type, attDatas, searchContent, target, fromFeedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            ToastUtil.showTextViewPrompt(context, ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        // On success the flag and the view are updated together, so any further
                        // collect taps only show a toast.
                        if (mOperateView != null) {
                            ToastUtil.showImageViewPromptShort(AppContextUtils.getAppContext(), mOperateView.getContext().getResources().getString(R.string.frame_success_collect));
                            mCollectionStatus = true;
                            mOperateView.showCollectStatus(mOperateView.getContext().getResources().getString(R.string.frame_already_collect));
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 好友的删除以及状态
     */
    @Override
    public void deleteFriend() {
        // The friend's user id comes from the visited feed. A missing feed or an empty user id
        // shows the delete failure toast and sends nothing.
        TNPFeed tnpFeed = new FeedModuleRouterFrame().getFeedById(beVisitFeedId);
        if (mOperateView == null)
            return;
        if (tnpFeed == null || TextUtils.isEmpty(tnpFeed.getUserId())) {
            ToastUtil.showTextViewPrompt(mOperateView.getContext().getString(R.string.frame_operator_delete_fail));
            return;
        }
        String friendUserId;
        try {
            friendUserId = tnpFeed.getUserId();
        } catch (Exception e) {
            ToastUtil.showTextViewPrompt(mOperateView.getContext().getString(R.string.frame_operator_delete_fail));
            return;
        }
        // The visited feed id is passed first and the viewer's own feed id second; deleteMyFriend
        // sends them as the friend feed and the feed.
        deleteMyFriend(beVisitFeedId, visitFeedId, friendUserId);
    }

    private void deleteMyFriend(final String feedId, final String myFeedId, String friendUserId) {
        TNPContactFriendInput params = new TNPContactFriendInput();
        params.setFeedId(myFeedId);
        params.setFriendFeedId(feedId);
        params.setFriendUserId(friendUserId);

        Subscription deleteSub = new ContactModuleRouterFrame().deleteFriend(params)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an RxError carries a code, and that code goes to deleteStatus,
                        // where anything other than 0 shows the failure toast. Other throwables
                        // show nothing.
                        if (e != null && e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            deleteStatus(rxError.errorCode);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        resultCode = 0;
                        // Tag removal is started before deleteStatus closes the screen, and it is
                        // not awaited.
                        deleteRelation(feedId, myFeedId);
                        deleteStatus(resultCode);
                    }
                });
        mSubscription.add(deleteSub);
    }

    private void deleteStatus(int statusCode) {
        if (mOperateView == null)
            return;

        // Success shows a toast, sends an intent with action "broadcast_refresh" and both feed ids
        // on the RxBus, and finishes the activity.
        if (statusCode == 0) {
            ToastUtil.showTextViewPromptShort(mOperateView.getContext(), mOperateView.getContext().getResources().getString(R.string.contact_delete_friend_suc));
            RxBus.getInstance().send(new Intent().setAction("broadcast_refresh").putExtra("visitFeedId", visitFeedId).putExtra("beVisitFeedId", beVisitFeedId));
            ((Activity) mOperateView.getContext()).finish();
        } else {
            ToastUtil.showTextViewPromptShort(mOperateView.getContext(), mOperateView.getContext().getResources().getString(R.string.contact_delete_friend_fail));
        }
    }

    private void deleteRelation(final String feedId, final String myFeedId) {
        List<String> tagIds;
        // Reads the friend's tag ids from the label module. If there are none, no request is made.
        tagIds = new MarkManageModuleRouter().getTagRelation(myFeedId, feedId);
        if (tagIds != null && tagIds.size() > 0) {
            TNPFriendTagInputForm tagInputForm = new TNPFriendTagInputForm();
            TNPFriendTagInputForm tagRelation;
            List<TNPFriendTagInputForm> tagRelations = new ArrayList<>();
            for (String tagId : tagIds) {
                tagRelation = new TNPFriendTagInputForm();
                // Each non-empty tag id must be numeric, or Integer.parseInt throws
                // NumberFormatException. An empty id leaves the tag id field unset, but the entry
                // is still added with both feed ids.
                if (!TextUtils.isEmpty(tagId)) {
                    tagRelation.setFriendTagId(Integer.parseInt(tagId));
                }
                tagRelation.setFeedId(myFeedId);
                tagRelation.setFriendFeedId(feedId);
                tagRelations.add(tagRelation);
            }
            tagInputForm.setFriendTagRelationList(tagRelations);
            Subscription removeFriendFromGroupSub = new MarkManageModuleRouter().removeFriendFromGroup(tagInputForm)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
            mSubscription.add(removeFriendFromGroupSub);
        }
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Two request codes are handled here. After that, every result, whatever its code, is also
        // passed to the share module's shareResult while the view exists.
        switch (requestCode) {
            //备注返回结果
            case FrameConfig.REQUEST_CODE_REMARK:
                if (resultCode == Activity.RESULT_OK && mOperateView != null) {
                    // After a successful edit, the remark is read again from the local contact
                    // record rather than from the returned intent.
                    ContactFeed contactFeed = new ContactModuleRouterFrame().getContactFeed(visitFeedId, beVisitFeedId);
                    if (contactFeed != null) {
                        mRemarkName = contactFeed.getRemarkName();
                        mOperateView.setRemarkName(mRemarkName);
                    }
                }
                break;
            //添加到通讯录的返回结果
            case 10006:
                if (resultCode == Activity.RESULT_OK && mOperateView != null) {
                    // When request 10006 returns OK, the address book data is built again from
                    // avatarByte, and the returned intent is passed on to open the system contact
                    // screen.
                    Subscription savaPhontoSub = new ContactModuleRouterFrame().getDataForSavePhone(avatarByte, beVisitFeedId)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AddressBookBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof RxError) {
                                        RxError rxError = (RxError) e;
                                        ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                    }
                                }

                                @Override
                                public void onNext(AddressBookBean addressBookBean) {
                                    new AddressBookModuleRouterFrame().openSystemContact((Activity) mOperateView.getContext(), data, addressBookBean);
                                }
                            });
                    mSubscription.add(savaPhontoSub);
                }
                break;
            default:
                break;
        }

        if (mOperateView != null)
            new ShareModuleRouterFrame().shareResult(mOperateView.getContext(), requestCode, resultCode, data);
    }

    @Override
    public void savePhone(final View parentView) {
        if (mOperateView != null) {
            // Builds the contact data from the current avatarByte and the visited feed, then saves
            // it with the given view as anchor. Only RxError failures are reported.
            Subscription savaPhontoSub = new ContactModuleRouterFrame().getDataForSavePhone(avatarByte, beVisitFeedId)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddressBookBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }

                        @Override
                        public void onNext(AddressBookBean addressBookBean) {
                            new AddressBookModuleRouterFrame().saveAddressBook(mOperateView.getContext(), parentView, addressBookBean);
                        }
                    });
            mSubscription.add(savaPhontoSub);
        }
    }

    //先根据URL的路径建立连接，再根据建立的连接创建输入流，最后把输入流转化成一个Bitmap对象
    private byte[] string2byte(String avatarId) {
        // Runs on a pool thread and opens the URL twice: first to read only the image size, then
        // to decode a scaled copy. calculateInSampleSize targets 159 by 159, so a large avatar is
        // downsampled before it is stored as JPEG at quality 100. The result stays null when the
        // URL is invalid, a read fails, or the image cannot be decoded.
        byte[] data = null;
        try {
            URL url = new URL(avatarId);
            // 使用openConnection()打开远程连接
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 设置该属性为true,使BitmapFactory.decodeStream(inputStream)不返回bitmap,只返回有宽高信息的options
            opts.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeStream(connection.getInputStream(), null, opts);
            // The first connection is closed after the size read; the second is a new connection
            // to the same URL.
            connection.disconnect();
            HttpURLConnection bitmapConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, 159, 159);
            // 设置该属性为false,使BitmapFactory.decodeStream(inputStream)返回bitmap,只为得到bitmap
            opts.inJustDecodeBounds = false;
            Bitmap bm = NBSBitmapFactoryInstrumentation.decodeStream(bitmapConnection.getInputStream(), null, opts);
            if (bm == null) {
                data = null;
            } else {
                // 将bitmap转换为字节流
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                data = out.toByteArray();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 举报
     */
    @Override
    public void openReport() {
        // Uses the reportType set by initData, so null is sent if no menu branch matched.
        new OpenFrameAssist().openReportActivity((Activity) mOperateView.getContext(), visitFeedId, beVisitFeedId, reportType, null);
    }

    @Override
    public void deleteOrQuit() {
        if (mOperateView != null) {
            // Delete is offered only for personal card types. The confirm popup's second button
            // starts deleteFriend; the first does nothing.
            if (mCardType == 1 || mCardType == 5 || mCardType == 4) {
                mOperateView.showTwoButtonPopupWindow(R.string.contact_delete_friend, R.color.c9, R.string.delete, R.color.c14, new FrameOperatePopupWindowListener() {
                    @Override
                    public void dealFirst() {

                    }

                    @Override
                    public void dealSecond() {
                        deleteFriend();
                    }
                });
            }
        }
    }

    @Override
    public void dealBlackList(boolean checked) {
        // Turning the switch on first resets it to off and asks for confirmation; only the confirm
        // button sends the request, so cancelling leaves it off. Turning it off sends the request
        // at once.
        if (checked) {
            mOperateView.showBlackListStatus(false);
            mOperateView.showTwoButtonPopupWindow(R.string.frame_operator_join_black_list_tip, R.color.c9, R.string.ok, R.color.guide_blue, new FrameOperatePopupWindowListener() {
                @Override
                public void dealFirst() {

                }

                @Override
                public void dealSecond() {
                    openBlackList(true);
                }
            });
        } else {
            TNPFeed feed = new FeedModuleRouterFrame().getFeedById(beVisitFeedId);
            // Without the visited feed's user id no request is sent, and the switch keeps whatever
            // the user set.
            if (feed == null || TextUtils.isEmpty(feed.getUserId()))
                return;
            TNPSetSwitchInput input = new TNPSetSwitchInput();
            input.setBizType(BLACK_LIST_STATUS);
            input.setFeedId(visitFeedId);
            input.setPassiveFeedId(beVisitFeedId);
            input.setPassiveUserId(feed.getUserId());
            new BlackListModuleRouterFrame().
                    switchOff(input).
                    subscribeOn(Schedulers.computation()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A non-RxError failure returns here without changing the switch.
                            if (!(e instanceof RxError) || mOperateView == null)
                                return;
                            RxError rxError = (RxError) e;
                            // Error 107006 is handled locally: a type 1 relation with relation
                            // status 1 and status 0 is saved, and the switch is shown off. Any
                            // other RxError shows its message and turns the switch back on.
                            switch (rxError.errorCode) {
                                case 107006:
                                    TNPFeedRelation feedRelation = new TNPFeedRelation();
                                    feedRelation.setActiveFeedId(visitFeedId);
                                    feedRelation.setPassiveFeedId(beVisitFeedId);
                                    feedRelation.setRelationStatus(1);
                                    feedRelation.setStatus(0);
                                    feedRelation.setRelationType(1);
                                    new RelationModuleRouterFrame().addOrUpdateFeedRelation(feedRelation);
                                    mOperateView.showBlackListStatus(false);
                                    break;
                                default:
                                    ToastUtil.showImageViewPromptShort(mOperateView.getContext(),
                                            ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                    mOperateView.showBlackListStatus(true);
                                    break;

                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (mOperateView == null)
                                return;
                            mOperateView.showBlackListStatus(false);
                        }
                    });
        }
    }

    @Override
    public void registerSubscription() {
        // Listens on the RxBus for intents with action "broadcast_fiend_remark_refresh" and
        // reloads the remark name when one arrives. The subscription is added to mSubscription, so
        // onDestroyPresenter ends it.
        Subscription remark = RxBus.getInstance().
                toObservable(Intent.class).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent event) {
                        if (event != null && event.getAction().equals("broadcast_fiend_remark_refresh")) {
                            getRemarkName();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null)
                            ToonLog.log_e("error", throwable.toString());
                    }
                });
        mSubscription.add(remark);
    }

    private void openBlackList(final boolean checked) {
        TNPFeed feed = new FeedModuleRouterFrame().getFeedById(beVisitFeedId);
        if (feed == null || TextUtils.isEmpty(feed.getUserId()))
            return;
        TNPSetSwitchInput input = new TNPSetSwitchInput();
        input.setBizType(BLACK_LIST_STATUS);
        input.setFeedId(visitFeedId);
        input.setPassiveFeedId(beVisitFeedId);
        input.setPassiveUserId(feed.getUserId());
        // Unlike the switch-off request, this one also sends the current remark name.
        input.setFriendRemarkName(mRemarkName);
        new BlackListModuleRouterFrame().
                switchOn(input).
                subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mOperateView != null) {
                            ToastUtil.showTextViewPrompt(mOperateView.getContext().getString(R.string.frame_operator_black_list_open_fail));
                            // The only caller passes true, so a failure shows the switch off
                            // again.
                            mOperateView.showBlackListStatus(!checked);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mOperateView != null) {
                            mOperateView.showBlackListStatus(true);
                        }
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing the view first makes the callbacks that check mOperateView return quietly, and
        // unsubscribing then stops every chain held in the composite. Because mSubscription is set
        // to null, this must be the last call made on the presenter.
        mRemarkName = "";
        mOperateView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
