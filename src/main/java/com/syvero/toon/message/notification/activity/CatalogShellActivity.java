/*
 * Shows the notices of one session in a ListView and hands every user action to a
 * CatalogShellPresenter, which answers through the View methods here. initDataForActivity reads
 * the intent, creates the presenter, loads the first page, updates the unread count and subscribes
 * to RxBus, so each posted NoticeMessageBean reaches the presenter on the main thread. The
 * presenter sends lists back through updateUI, menu entries through showBottomMenuPop and errors
 * through the toast methods. Every callback checks mPresenter for null, because onDestroy clears
 * it after unsubscribing.
 */
package com.syvero.toon.message.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotec.im.R;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.contract.CatalogShellContract;
import com.syvero.toon.message.notification.presenter.CatalogShellPresenter;
import com.syvero.toon.message.notification.view.BottomMenuPopWindow;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The notices of one business notice session ("sessionId", card "myFeedId", title "title"),
 * oldest first; new notices of the session arrive through RxBus. A long press deletes a notice,
 * the header's right button opens the filter / clear menu.
 */
public class CatalogShellActivity extends BaseTitleActivity implements CatalogShellContract.View {

    /**
     * Set in initDataForActivity and by setPresenter, cleared in onDestroy; the header button, the
     * RxBus callback, the menu and the row listeners all ignore events while it is null.
     */
    private CatalogShellContract.Presenter mPresenter;
    private ListView mListView;
    private NoticeAdapter mAdapter;
    private String mSessionId;
    /**
     * Kept so onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // A missing intent or extra leaves the title empty rather than null.
        String title = getIntent() == null ? null : getIntent().getStringExtra("title");
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(title == null ? "" : title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        builder.setRightButton(getString(R.string.catalog_shell_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // Only asks for the menu data; the menu itself opens when the presenter calls
                    // showBottomMenuPop with the entries.
                    mPresenter.getBottomMenuData();
                }
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mListView = new ListView(this);
        mAdapter = new NoticeAdapter();
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void initDataForActivity() {
        // sessionId and myFeedId may be null when the intent lacks them; they are handed to the
        // presenter as they are.
        mSessionId = getIntent() == null ? null : getIntent().getStringExtra("sessionId");
        mPresenter = new CatalogShellPresenter(this);
        mPresenter.setSessionIdAndFeedId(mSessionId, getIntent() == null ? null : getIntent().getStringExtra("myFeedId"));
        // setSessionIdAndFeedId runs first, so loadData and updateUnreadCount are called with the
        // session already set.
        mPresenter.loadData();
        mPresenter.updateUnreadCount();
        // observeOn delivers each posted notice on the main thread, where the presenter may touch
        // the views; null beans are dropped.
        mSubscription = RxBus.getInstance().toObservable(NoticeMessageBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NoticeMessageBean>() {
                    @Override
                    public void call(NoticeMessageBean bean) {
                        if (mPresenter != null && bean != null) {
                            mPresenter.setReceiveMsg(bean);
                        }
                    }
                });
    }

    @Override
    public void updateUI(List<NoticeMessageBean> dataList, boolean isFirstPage) {
        // setData swaps in the given list, or an empty one for null, so the loop below reads
        // exactly what is now shown.
        mAdapter.setData(dataList);
        // the asking cards, which accept and refuse read from the device: those not there are fetched
        List<String> askingFeedIds = new ArrayList<>();
        for (NoticeMessageBean bean : mAdapter.mData) {
            if (!TextUtils.isEmpty(bean.getHeadFeed())) {
                askingFeedIds.add(bean.getHeadFeed());
            }
        }
        // No listener is passed, so nothing here waits for or uses the fetched feeds.
        MessageModel.getInstance().obtainFeedList(askingFeedIds, (ModelListener<List<TNPFeed>>) null);
        // Only the first page scrolls: the list is oldest first, so the newest notice is the last
        // row, e.g. 12 rows select index 11; later pages leave the selection alone.
        if (isFirstPage && mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    @Override
    public void showToastWithErrorCode(int errorCode) {
        // The code is formatted into the catalog_shell_error string.
        ToastUtil.showTextViewPrompt(getString(R.string.catalog_shell_error, errorCode));
    }

    @Override
    public void showToastWithErrorMsg(String errorMsg) {
        ToastUtil.showTextViewPrompt(errorMsg);
    }

    @Override
    public void openComputerActivity(String url) {
        // A null or empty url is ignored; otherwise the system picks an app for the ACTION_VIEW
        // intent.
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void showBottomMenuPop(List<String> msgHandleStatus) {
        // A new popup is built on every call, holding the given entries.
        BottomMenuPopWindow pop = new BottomMenuPopWindow(this, new BottomMenuPopWindow.IHandleClickListener() {
            @Override
            public void handleClick(String tag) {
                if (mPresenter == null) {
                    return;
                }
                // One fixed tag clears the whole session; every other tag is passed on as a handle
                // status to filter the notices by.
                if (TextUtils.equals("清除全部消息", tag)) {
                    mPresenter.clearTotalMsgs();
                } else {
                    mPresenter.getNoticeMsgListByHandleStatus(tag);
                }
            }
        });
        pop.setDataList(msgHandleStatus);
        // Anchored to the list at the bottom of the window with no offset.
        pop.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setPresenter(CatalogShellContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops RxBus from handing notices to a presenter that is being torn
        // down.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mPresenter != null) {
            // The unread count is updated one last time, before onDestroyPresenter, and the field
            // is then nulled so late clicks and events are ignored.
            mPresenter.updateUnreadCount();
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * One row a notice: its catalog, summary and, for a relation request, accept / refuse.
     */
    private class NoticeAdapter extends BaseAdapter {

        /**
         * Never null: setData replaces null with an empty list, so getCount and updateUI read it
         * directly; the given list is held, not copied.
         */
        private List<NoticeMessageBean> mData = new ArrayList<>();

        void setData(List<NoticeMessageBean> data) {
            mData = data == null ? new ArrayList<NoticeMessageBean>() : data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public NoticeMessageBean getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so everything below, visibility and listeners included, is
                // set again on every bind.
                convertView = LayoutInflater.from(CatalogShellActivity.this).inflate(R.layout.item_catalog_shell_notice, parent, false);
            }
            // The title shows the sub catalog when it is non-empty, else the catalog.
            final NoticeMessageBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_catalog_notice_title)).setText(
                    TextUtils.isEmpty(bean.getSubCatalog()) ? bean.getCatalog() : bean.getSubCatalog());
            ((TextView) convertView.findViewById(R.id.tv_catalog_notice_summary)).setText(bean.getSummary());
            // a relation request (catalog 82) of a kind the presenter acts on: 1, 3, 4, 5 or 6
            int sub = bean.getSubCatalogId();
            // && binds tighter than ||, so this reads catalog 82 and (sub 1 or sub 3 to 6): sub 2
            // or 7 hides both buttons, sub 4 shows them.
            int relationVisibility = bean.getCatalogId() == 82 && (sub == 1 || sub >= 3 && sub <= 6) ? View.VISIBLE : View.GONE;
            convertView.findViewById(R.id.tv_catalog_notice_accept).setVisibility(relationVisibility);
            convertView.findViewById(R.id.tv_catalog_notice_refuse).setVisibility(relationVisibility);
            // Each listener captures this row's bean, replacing the one left by the view's
            // previous row.
            convertView.findViewById(R.id.tv_catalog_notice_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.handRelationAction(bean, true);
                    }
                }
            });
            convertView.findViewById(R.id.tv_catalog_notice_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.handRelationAction(bean, false);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onDelete(bean);
                    }
                    // Returning true consumes the long press even when no presenter is left.
                    return true;
                }
            });
            return convertView;
        }
    }
}
