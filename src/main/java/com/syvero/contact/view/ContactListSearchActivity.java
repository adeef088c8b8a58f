/*
 * Runs a live search over the contacts of one feed and source type, showing matches in a recycler
 * list or an empty notice. The presenter is built here in initDataFromFront with a database model
 * and a network model, not passed in through setPresenter. Each edit that leaves a non-blank
 * trimmed key calls loadData, and each resume reloads with the last key. Results come back through
 * showSearchListViewData, which builds the adapter on first use and refreshes it after that. Taps
 * open a feed, and long presses go to the presenter except for source types 11, 12 and 13.
 */
package com.syvero.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.contact.R;
import com.syvero.contact.adapter.FeedStyleAdapter;
import com.syvero.contact.contract.ContactListSearchContract;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactNetworkModel;
import com.syvero.contact.presenter.ContactListSearchPresenter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

public class ContactListSearchActivity extends BaseTitleActivity implements ContactListSearchContract.View{

    private ClearEditText mEtSearch;
    private ContactListSearchContract.Presenter mPresenter;
    private TextView mCancelBtn;
    private TextView mTvNotice;
    private LinearLayout mEmptyView;
    private RecyclerView recyclerView;
    private FeedStyleAdapter mAdapter;
    /**
     * Feed id and source type from the intent; both go into every loadData call.
     */
    private String myFeedId;
    private int mType;
    private TextView cardTitle;
    private Button btnPositive,btnNegative;
    private ShapeImageView avatarImage;
    private TextView getCardFriend;
    /**
     * Replaced by each initDialog call; both button listeners dismiss whichever dialog this field
     * holds at that moment.
     */
    private Dialog dialog;
    private TextView cardType;
    /**
     * Wraps mAdapter; the two are created together on the first non-empty result, and whether both
     * are set decides between refreshing and building.
     */
    private HeaderAndFooterRecyclerViewAdapter adapterWrapper;
    private View mView;
    /**
     * Last trimmed text from the search box; it is null until the first edit, so the first resume
     * loads with a null key.
     */
    private String searchKey;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras, mType stays 0 and myFeedId null instead of taking the extra defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mType = getIntent().getIntExtra("source", 1);
            myFeedId = getIntent().getStringExtra("feedId");
        }
        // setPresenter has an empty body, so this is the only presenter the screen uses.
        mPresenter = new ContactListSearchPresenter(this,new ContactFriendDBModel(),new ContactNetworkModel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens on every resume, and this load passes true as its last argument,
        // unlike the false sent on text changes.
        showSoft();
        mPresenter.loadData(mType,myFeedId,searchKey,true);
    }

    @Override
    public Header onCreateHeader(RelativeLayout rl) {
        Header.Builder headerBuilder = new Header.Builder(this, rl);
        // The title bar container is hidden; the layout has its own search box and cancel button.
        rl.setVisibility(View.GONE);
        return headerBuilder.build();
    }

    @Override
    public View onCreateContentView() {
        mView = View.inflate(this, R.layout.activity_contact_main_search, null);
        mEtSearch = (ClearEditText) mView.findViewById(R.id.et_contact_main_search);
        mCancelBtn = (TextView) mView.findViewById(R.id.tv_contact_main_search_cancel);
        mTvNotice = (TextView) mView.findViewById(R.id.tv_contact_main_search_notice);
        mTvNotice.setText(R.string.relation_no_date_search);
        mEmptyView = (LinearLayout) mView.findViewById(R.id.ll_contact_main_search_empty_view);
        recyclerView = (RecyclerView) mView.findViewById(R.id.rcv_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action to default handling; the search itself already
                // runs on each text change, so this only hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoft();
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Trimming makes a key of only spaces count as empty: typing "  " shows the empty
                // notice instead of querying.
                searchKey = s.toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    mPresenter.loadData(mType,myFeedId,searchKey,false);
                }else {
                    showEmpty(true);
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Hides the keyboard before the screen finishes.
                hideSoft();
                ContactListSearchActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    public void onPermissionGranted(List<String> perms) {
        super.onPermissionGranted(perms);
        // Saving the phone number is handed to the presenter once the permission arrives.
        mPresenter.savePhone();
    }


    @Override
    public void setPresenter(ContactListSearchContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return ContactListSearchActivity.this;
    }

    @Override
    public void showSearchListViewData(List<TNPFeed> feedDataList,String inputText) {
        // A null or empty result switches to the empty notice; a non-empty one shows the list.
        if (feedDataList!=null&& feedDataList.size()>0) {
           showEmpty(false);
            // Refresh path: the existing adapter gets the new key through setSearchOption and its
            // list replaced, and no new wrapper is made.
            if (mAdapter!=null&&adapterWrapper!=null) {
                mAdapter.setSearchOption(true, inputText);
                mAdapter.setShowGhTag(true);
                mAdapter.setChangeBackground(true);
                mAdapter.replaceList(feedDataList);
            }else{
                mAdapter = new FeedStyleAdapter(this, feedDataList);
                mAdapter.setShowGhTag(true);
                adapterWrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
                mAdapter.setOnItemClickListener(onItemClickListener);
                // Long press stays off for source types 11, 12 and 13. This is decided once, at
                // first build, since the refresh path does not touch the listeners.
                if (mType!=11&&mType!=12&&mType!=13) {
                    mAdapter.setOnItemLongClickListener(onItemLongClickListener);
                }
                mAdapter.setSearchOption(true,inputText);
                mAdapter.setChangeBackground(true);
                recyclerView.setAdapter(adapterWrapper);
            }
        } else {
            showEmpty(true);
        }
    }

    private void showEmpty(boolean isShowEmpty) {
        // Keeps the list and the notice mutually exclusive: true shows only the notice, false only
        // the list.
        recyclerView.setVisibility(isShowEmpty?View.GONE: View.VISIBLE);
        mEmptyView.setVisibility(isShowEmpty?View.VISIBLE: View.GONE);
    }

    private void initDialog(TNPFeed tnpFeed) {
        View dialogView = View.inflate(this, R.layout.dialog_send_card_show, null);
        avatarImage = (ShapeImageView) dialogView.findViewById(R.id.avatar_image);
        cardType = (TextView) dialogView.findViewById(R.id.tv_type);
        getCardFriend = (TextView) dialogView.findViewById(R.id.tv_get_name);
        cardTitle = (TextView) dialogView.findViewById(R.id.tv_card_title);
        btnPositive = (Button) dialogView.findViewById(R.id.btn_send);
        btnNegative = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The content view is set on the dialog window only after show(), once the window is set
        // up.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        // showData writes into the view fields assigned above, so it has to run last.
        showData(tnpFeed.getTitle(), "长长子", tnpFeed.getFeedId(), "", tnpFeed.getAvatarId());
    }

    private void showData(String cardTitle, String getCardFriendTitle, String getFeedId, String feedTitle, String iconfileId) {
        // The card type looked up from the feed id is passed to showAvatar together with the icon
        // file id.
        String cardType = new FeedModuleRouter().getCardType(getFeedId);
        new FeedModuleRouter().showAvatar(getFeedId,cardType,iconfileId, this.avatarImage);
        this.getCardFriend.setText(getCardFriendTitle);
        this.cardType.setText("【名片】");
        this.cardTitle.setText(cardTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(requestCode,resultCode,data);
    }

    private void showSoft() {
        SysUtils.showKeyBoard(this);
    }

    private void hideSoft() {
        SysUtils.dismissKeyBoard(this);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            if (mAdapter!=null) {
                // Taps are ignored until the first result has built mAdapter.
                mPresenter.openFeed(mAdapter.getItem(position));
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener  = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (mAdapter!=null) {
                // The same item goes in as both of the first two arguments; returning true
                // consumes the press, so no click follows it.
                mPresenter.longPressItem(mAdapter.getItem(position), mAdapter.getItem(position),view);
            }
            return true;
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes releasing the presenter happen at most once.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
