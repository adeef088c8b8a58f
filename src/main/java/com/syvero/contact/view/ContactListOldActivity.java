/*
 * Shows a contact list for one feed, choosing its title, empty page and footer from the "source"
 * intent extra. All loading and actions go to a ContactListContract presenter. The intent extras
 * are read first, and onCreateHeader and initView then branch on them. Each onResume asks the
 * presenter to load data for the current type and feed. The other public methods fill the screen
 * when called: adapter, footer count, empty pages, dialogs and the result sent back. The presenter
 * must be supplied through setPresenter before setViewListener and onResume run, and onDestroy
 * releases it.
 */
package com.syvero.contact.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactFriendAdapter;
import com.syvero.contact.config.ContactConfig;
import com.syvero.contact.contract.ContactListContract;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract's View side and is itself the click listener for the search hint row and
 * the empty-page button.
 */
@NBSInstrumented
public class ContactListOldActivity extends BaseTitleActivity implements View.OnClickListener,ContactListContract.View {

    private ContactListContract.Presenter mPresenter;
    private ClassifyRecyclerView mRecyclerView;
    private View mView;
    /**
     * Stays "-1" only when the intent has no extras; with extras but no "feedId" entry,
     * getStringExtra leaves it null.
     */
    private String mCurrentFeedId = "-1";
    /**
     * Created lazily by showFooterView and reset to null when the list is empty; setListAdapter
     * attaches whatever it holds at that moment, so the footer depends on showFooterView having
     * run first.
     */
    private ContactFooterView footerView = null;
    private TextView mEmptyTitle, mEmptyText,mEmptyContentTitle,mEmptyContentInfo;
    /**
     * mType comes from the "source" extra, defaulting to 1 when extras exist but 0 when there are
     * none, and selects title, empty page and footer; mEnterType defaults to DEFAULT_CASE.
     */
    private int mType, mEnterType;
    private EditText mSearchEditView;
    private ImageView mEmptyIcon, mEmptyImage;
    private RelativeLayout mEmptySearch;
    private LinearLayout mLlEmpty, mLlSearch;
    private View mEmptyLayout, mSearchLayout, mLine;
    /**
     * Fallback for the CommonConfig.ENTER_TYPE extra when the intent omits it.
     */
    public static final int DEFAULT_CASE = 0;
    private String mTitle;
    /**
     * Built once around the first adapter given to setListAdapter and reused by later calls.
     */
    private RecyclerAdapterWrapper recyclerAdapterWrapper;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Both checks matter: with no extras every field keeps its declared default, so mType
        // stays 0 rather than the extra default of 1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCurrentFeedId = getIntent().getStringExtra("feedId"); //当前选择的feedid
            mType = getIntent().getIntExtra("source", 1);
            mEnterType = getIntent().getIntExtra(CommonConfig.ENTER_TYPE, DEFAULT_CASE);
            mTitle = getIntent().getStringExtra("title");
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The loading dialog opened here stays up until closeLoadingDialog is called.
        showLoadingDialog(true, getResources().getString(R.string.contact_loading));
    }

    @Override
    public Header onCreateHeader(RelativeLayout rl) {
        Header.Builder builder = new Header.Builder(this, rl);
        // An explicit "title" extra wins over the source type. Otherwise types 1, 4, 6, 2 and 11
        // each get a fixed string, and any other value falls back to the friend title, including 0
        // from an intent without extras. Example: source 11 with no title extra shows
        // contact_recent.
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        } else if (mType == 1) {
            builder.setTitle(R.string.contact_friend);
        } else if (mType == 4) {
            builder.setTitle(R.string.relation_college);
        } else if (mType == 6) {
            builder.setTitle(R.string.contact_customer);
        } else if (mType == 2) {
            builder.setTitle(R.string.toobar_service);
        } else if (mType == 11) {
            builder.setTitle(R.string.contact_recent);
        } else {
            builder.setTitle(R.string.contact_friend);
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The keyboard is dismissed before finishing so it is not left open.
                SysUtils.dismissKeyBoard(ContactListOldActivity.this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        initView();
        return mView;
    }

    private void initView() {
        // Inflated without a parent; onCreateContentView returns it as the content, and every
        // lookup below runs against it.
        mView = View.inflate(this, R.layout.activity_contact_list_view, null);
        mSearchLayout = mView.findViewById(R.id.rl_top_search);
        mLine = mView.findViewById(R.id.id_line);
        mLlSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view);
        mSearchEditView = (EditText) mView.findViewById(R.id.search_input_et);
        // The text field stays hidden; searching goes through mLlSearch, whose click asks the
        // presenter to open the search screen.
        mSearchEditView.setVisibility(View.GONE);
        mRecyclerView = (ClassifyRecyclerView) mView.findViewById(R.id.lv_contact_list_contact);
        mEmptySearch = (RelativeLayout) mView.findViewById(R.id.rl_contact_list_empty);
        mEmptyTitle = (TextView) mView.findViewById(R.id.tv_contact_list_empty);
        mEmptyIcon = (ImageView) mView.findViewById(R.id.iv_contact_list_empty);
        mEmptyLayout = mView.findViewById(R.id.empty_page);
        // The full empty page starts hidden and the empty container visible; showEmptyData and
        // showDataView switch these later.
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyImage = (ImageView) mEmptyLayout.findViewById(R.id.iv_contact_main_detail_empty);
        mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        mEmptyContentTitle = (TextView) mEmptyLayout.findViewById(R.id.contact_empty_title);
        mEmptyContentInfo = (TextView) mEmptyLayout.findViewById(R.id.contact_empty_info);
        mLlEmpty = (LinearLayout) mView.findViewById(R.id.ll_empty);
        mLlEmpty.setVisibility(View.VISIBLE);
        // Source 11 gets no letter index; mType must already have been read from the intent when
        // this runs.
        if (mType==11) {
            mRecyclerView.showLetterView(false);
        }
    }


    @Override
    public void onPermissionGranted(List<String> perms) {
        super.onPermissionGranted(perms);
        // Guards against the presenter not being set yet or already released by onDestroy.
        if (mPresenter != null) {
            mPresenter.savePhone();
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mLlSearch.setOnClickListener(this);
        // There is no null check here, so setPresenter must have been called before listeners are
        // set up.
        mPresenter.setRefreshFrameReceiver();
        mEmptyText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the list reloads each time the screen comes
        // back to the foreground.
        mPresenter.loadData(mType, mCurrentFeedId);
    }


    @Override
    public void setPresenter(ContactListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return ContactListOldActivity.this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Tells apart the two views registered in setViewListener; clicks on any other view do
        // nothing.
        if (R.id.empty_text == v.getId()) {
            mPresenter.openAddContactActivity();
        } else if (R.id.search_hint_view == v.getId()) {
            // Hands the current feed id and source type to the presenter.
            mPresenter.openListSearchActivity(mCurrentFeedId, mType);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 显示列表
     */
    public void showDataView() {
        // Reverse of showEmptyData: list, search bar and divider become visible and both empty
        // views are hidden.
        mRecyclerView.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mEmptySearch.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setListViewData(List<TNPFeed> feedDataList) {
    }

    public void setListAdapter(ContactFriendAdapter adapter) {
        // Only the first call creates the wrapper; later calls re-attach the same wrapper, which
        // keeps the adapter it was built with.
        if (recyclerAdapterWrapper == null) {
            recyclerAdapterWrapper = new RecyclerAdapterWrapper(adapter);
        }
        mRecyclerView.setWrapperAdapter(recyclerAdapterWrapper);
        // Source 11 gets no footer; for other types the current footerView is added to the
        // wrapper.
        if (mType!=11) {
            recyclerAdapterWrapper.addFootView(footerView);
        }
    }


    public void showFooterView(List<TNPFeed> feedList, int adapterType) {
        // A null or empty list clears footerView, so a footer made for an earlier list is not
        // attached by the next setListAdapter.
        if (feedList != null && feedList.size() > 0) {
            if (footerView == null) {
                footerView = new ContactFooterView(this);
            }
            // The count text comes from the presenter, which receives both the list and the
            // adapter type.
            String number = mPresenter.getFooterViewText(feedList, adapterType); //部分界面需要添加底部，需要动态显示数量
            footerView.getNumberLayout().setVisibility(View.VISIBLE);
            footerView.getNumberText().setText(number);
        } else {
            footerView = null;
        }
    }

    /**
     * 显示搜索查询到空数据view
     */
    public void showEmptyView() {
        // Shows only the search-empty panel and leaves the list and search bar visibility as they
        // are; the text is looked up by key from the skin resource manager.
        mEmptySearch.setVisibility(View.VISIBLE);
        setBitmapResource(mEmptyIcon, R.drawable.icon_empty_search);
        mEmptyTitle.setText(ToonResourcesManager.getInstance(this)
                .getString("common_000_038"));
    }


    @Override
    public void showEmptyData(int type, boolean isSearch) {
        // List, search bar and divider are hidden for every type. Types 1 and 9 share the friend
        // page, and 2 shows the nearby-service page. Type 11 uses the small search-empty panel
        // instead of the full page. Any other type leaves the area blank.
        mRecyclerView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        if (1 == type || 9 == type) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            setBitmapResource(mEmptyImage, R.drawable.icon_contact_not_open_phonebook_new);
            mEmptyText.setText(R.string.contact_friend_add);
            mEmptyContentTitle.setText(R.string.contact_friend_find);
            mEmptyContentInfo.setText(R.string.contact_friend_find_info);
        } else if (2 == type) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            setBitmapResource(mEmptyImage, R.drawable.icon_contact_service_empty);
            mEmptyText.setText(R.string.vicinity_find_friend);
            mEmptyContentTitle.setText(R.string.near_services);
            mEmptyContentInfo.setText(R.string.contact_near_services_hint);
        }else if (11 == type) {
            mEmptySearch.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            setBitmapResource(mEmptyIcon, R.drawable.icom_contact_recent_empty);
            mEmptyTitle.setText(R.string.contact_no_contact_anyone_new);
        }
    }

    private void setBitmapResource(ImageView mImageView, int drawable) {
        // The drawable is set as the view background, not its image content.
        mImageView.setBackgroundResource(drawable);
    }

    @Override
    public void closeActivity(Object obj) {
        // obj must be a TNPFeed or null, otherwise the cast throws; the feed is returned to the
        // caller under ContactConfig.CONTACT_FEED with RESULT_OK.
        TNPFeed tNPFeedItem = (TNPFeed) obj;
        Intent intent = new Intent();
        intent.putExtra(ContactConfig.CONTACT_FEED, tNPFeedItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onItemLongClick(final TNPFeed feed, final int position, final View itemView) {
        // Only ContactFeed and TNPStaffCardItem items get a menu, and both offer the same
        // save-phone and edit rows; any other feed, or null, does nothing.
        if (feed instanceof ContactFeed) {
            final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.save_phone));
            dataList.add(getString(R.string.edit));
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    dialog.dismiss();
                    // The position passed on is the tapped menu row (0 save phone, 1 edit); the
                    // inner parameter shadows the outer list position.
                    mPresenter.setContactSavePhone(feed, position, itemView);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            dialog.show();
        } else if (feed instanceof TNPStaffCardItem) {
            final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.save_phone));
            dataList.add(getString(R.string.edit));
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    dialog.dismiss();
                    mPresenter.setContactSavePhone(feed, position, itemView);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks before removing a recent contact: row 0 deletes, row 1 only closes the dialog.
     */
    public void WarnDelContact(final TNPFeed tnpFeed, final int position, final View view) {
        final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
        List<String> dataList = new ArrayList<>();
        dataList.add("删除");
        dataList.add("取消");
        dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (position == 0) {
                    // A null feed skips the delete, but the dialog still closes.
                    if (tnpFeed != null)
                        mPresenter.DelRecentContact(tnpFeed, mType, mCurrentFeedId);
                }
                dialog.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        dialog.show();
    }

    @Override
    public void showToast(String hint) {
        // Null or empty hints are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(hint)) {
            ToastUtil.showTextViewPrompt(this, hint);
        }
    }

    @Override
    public void showSearchResultView(List<ContactFeed> feedDataList, String key) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class has handled it; the presenter decides what to do by
        // request code.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView = null;
        mPresenter.onDestroyPresenter();
        // Cleared after onDestroyPresenter, so the null check in onPermissionGranted skips any
        // grant that arrives later.
        mPresenter = null;
    }
}
