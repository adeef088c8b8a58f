/*
 * Builds bottom pop-up menus for a trend's arrow in two modes chosen by the constructor. The list
 * constructor builds the menu at once from the given items and listener, and show and dismiss then
 * work on it. The detail constructor only stores the activity, the acting feedId, a view and a
 * shared CompositeSubscription, and showRichDetail or showH5Link builds a new menu on each call.
 * In detail mode the acting card gets "delete" for its own content and "report" for anyone else's.
 * Deleting a trend calls the model, broadcasts EventTrendsDelete on RxBus, returns the event as
 * the activity result and finishes the activity.
 */
package com.syvero.trends.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.TrendsShareContentOutput;
import com.syvero.trends.contract.LinkBodyContract;
import com.syvero.trends.bean.TrendsDeleteResult;
import com.syvero.trends.bean.TrendsGetDetailResult;
import com.syvero.trends.listener.OnCancelClickListener;
import com.syvero.trends.model.TrendsRichDetailModel;
import com.syvero.trends.mutual.EventTrendsDelete;
import com.syvero.trends.router.FrameModuleRouter;
import com.syvero.trends.util.TrendsDelToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The menu of a trend's arrow from the bottom of the screen: in the stream its items are given
 * (collect, delete, don't see, report); on a trend's detail it offers deleting one's own trend
 * or reporting another's.
 */
public class TrendsArrowView {

    private BottomPopMenu mMenu;
    private Activity mActivity;
    private String mFeedId;
    private Object mView;
    private CompositeSubscription mSubscription;
    /**
     * Never null: setEntryType turns null into "", and the value is passed to the model when
     * deleting.
     */
    private String mEntryType = "";

    public TrendsArrowView(Activity activity, List<String> items, AdapterView.OnItemClickListener listener,
                           boolean showCancel, final OnCancelClickListener cancelListener) {
        mMenu = new BottomPopMenu(activity, items, listener, showCancel);
        // Fires only when the dialog is cancelled, not when an item is picked.
        mMenu.getInnerDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.clickCancel();
                }
            }
        });
    }

    /**
     * The menu of a detail screen, acting as the card feedId.
     */
    public TrendsArrowView(Activity activity, String feedId, Object view, CompositeSubscription subscription) {
        mActivity = activity;
        mFeedId = feedId;
        mSubscription = subscription;
        mView = view;
    }

    public void setEntryType(String entryType) {
        mEntryType = entryType == null ? "" : entryType;
    }

    /**
     * 详情页的菜单: 自己的动态可删除, 别人的可举报
     */
    public void showRichDetail(final TrendsGetDetailResult detail) {
        // With the list constructor mActivity is null, so this menu shows nothing in that mode.
        if (detail == null || mActivity == null) {
            return;
        }
        // Own trend when the acting feedId equals the author's; TextUtils.equals also treats two
        // null ids as a match.
        final boolean mine = TextUtils.equals(mFeedId, detail.getFeedId());
        List<String> items = new ArrayList<>();
        items.add(mine ? "删除" : "举报");
        // A new menu replaces mMenu on each call; with one item the clicked position does not
        // matter.
        mMenu = new BottomPopMenu(mActivity, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is closed before acting, so it is not left on screen behind the report
                // screen or while the delete runs.
                mMenu.dismiss();
                if (mine) {
                    delete(detail.getRssId());
                } else {
                    HashMap<String, String> report = new HashMap<>();
                    report.put("rssId", detail.getRssId());
                    // The report screen gets the acting feedId, the author's feedId, "5" and the
                    // trend's rssId.
                    new FrameModuleRouter().openReportActivity(mActivity, mFeedId, detail.getFeedId(), "5", report);
                }
            }
        });
        mMenu.show();
    }

    /**
     * Needs the detail constructor's CompositeSubscription, to which the request is added, so the
     * owner can cancel it by unsubscribing that composite.
     */
    private void delete(final String rssId) {
        TrendsDeleteInput input = new TrendsDeleteInput();
        input.setFeedId(mFeedId);
        input.setRssId(rssId);
        TrendsRichDetailModel model = new TrendsRichDetailModel();
        model.setEntryType(mEntryType);
        mSubscription.add(model.deleteTrends(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsDeleteResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a toast; the screen stays open.
                        TrendsDelToast.trendsDelToast(e);
                    }

                    @Override
                    public void onNext(TrendsDeleteResult result) {
                        // The same event goes to RxBus listeners and, with deleteType 1, back to
                        // the caller as the result before the activity finishes.
                        EventTrendsDelete event = new EventTrendsDelete(rssId);
                        RxBus.getInstance().send(event);
                        Intent data = new Intent();
                        data.putExtra("deleteType", 1);
                        data.putExtra("deleteData", event);
                        mActivity.setResult(Activity.RESULT_OK, data);
                        mActivity.finish();
                    }
                }));
    }

    /**
     * 分享链接详情页的菜单: 复制链接; 自己的分享可删除 (the screen confirms it), 别人的可举报
     */
    public void showH5Link(final TrendsShareContentOutput share) {
        if (share == null || mActivity == null) {
            return;
        }
        // Ownership here compares the acting feedId with the sharer, not the author.
        final boolean mine = TextUtils.equals(mFeedId, share.getSharerFeedId());
        List<String> items = new ArrayList<>();
        items.add("复制链接");
        items.add(mine ? "删除" : "举报");
        mMenu = new BottomPopMenu(mActivity, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMenu.dismiss();
                // Position 0 is always copy link; position 1 is delete or report.
                if (position == 0) {
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard service is checked for null before the link URL is copied as
                    // plain text.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, share.getLinkUrl()));
                    }
                } else if (mine) {
                    // Deleting a shared link only asks the view to show its confirmation dialog;
                    // if mView is not a LinkBodyContract.View nothing happens.
                    if (mView instanceof LinkBodyContract.View) {
                        ((LinkBodyContract.View) mView).showDelDialog();
                    }
                } else {
                    HashMap<String, String> report = new HashMap<>();
                    report.put("rssId", share.getRssId());
                    new FrameModuleRouter().openReportActivity(mActivity, mFeedId, share.getSharerFeedId(), "5", report);
                }
            }
        });
        mMenu.show();
    }

    /**
     * Shows the menu built last; with the detail constructor one exists only after showRichDetail
     * or showH5Link has run.
     */
    public void show() {
        mMenu.show();
    }

    public void dismiss() {
        // Safe to call before any menu has been built.
        if (mMenu != null) {
            mMenu.dismiss();
        }
    }
}
