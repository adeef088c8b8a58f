/*
 * Drives a search screen built around a single search key. Typed text is trimmed and shown in a
 * tappable search row. A search runs when that row is tapped or the keyboard's search action
 * fires, and the lookup itself is left to RelationshipCardSearchPresenter. The presenter calls
 * back through the contract's view methods to install a list adapter, reveal the result list,
 * toggle the empty view, enable the search row, end loading and show toasts. mSearchKey is shared
 * state: the text watcher, setSearchKey and the pull-up handler write it, and every search trigger
 * reads it.
 */
package com.syvero.relationship.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.relationship.R;
import com.syvero.relationship.contract.RelationshipCardSearchContract;
import com.syvero.relationship.presenter.RelationshipCardSearchPresenter;
import com.syvero.relationship.util.RelationshipToolUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class RelationshipCardSearchActivity extends BaseTitleActivity implements RelationshipCardSearchContract.View, View.OnClickListener {

    /**
     * Input field whose trimmed text becomes mSearchKey on every edit.
     */
    private ClearEditText mSearch;
    private TextView mCancelBtn;
    private LinearLayout mEmptyView;
    /**
     * Row holding the current key; it stays hidden while the key is empty.
     */
    private LinearLayout mSearchArea;
    private TextView mSearchCard;
    /**
     * Clickable container of the search row; the presenter toggles its enabled state through
     * setCardViewIsClick.
     */
    private RelativeLayout rlSearchCard;

    private PullToRefreshListView mListView;

    /**
     * Null until the first edit, and an empty string after setSearchKey clears it;
     * TextUtils.isEmpty treats both as no key.
     */
    private String mSearchKey;
    private View mView;
    private RelationshipCardSearchContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        // Hides the title bar container and returns no Header, so only the inflated content is
        // shown.
        if(relativeLayout != null){
            relativeLayout.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    public View onCreateContentView() {
        setHeaderVisibility(View.GONE);
        mView = View.inflate(this, R.layout.activity_relationship_card_search, null);
        mSearch = (ClearEditText) mView.findViewById(R.id.search_et);
        mCancelBtn = (TextView) mView.findViewById(R.id.tv_add_friend_cancel);
        mSearchArea = (LinearLayout) mView.findViewById(R.id.ll_search_area);
        mSearchCard = (TextView) mView.findViewById(R.id.tv_card);
        rlSearchCard = (RelativeLayout) mView.findViewById(R.id.rl_search_card);
        rlSearchCard.setOnClickListener(this);

        // The search row and the result list both start hidden; they appear only once a key is
        // typed or results arrive.
        mSearchArea.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_add_friend_search_result_view);
        mEmptyView = (LinearLayout) mView.findViewById(R.id.ll_add_friend_empty_view);
        mListView.setVisibility(View.GONE);

        // The presenter is created here with this view; setPresenter can replace it later.
        mPresenter = new RelationshipCardSearchPresenter(this);
        initKey();
        return mView;
    }

    /**
     * Focuses the field at once, then requests the soft keyboard 200 ms later from a Timer task.
     */
    private void initKey() {
        mSearch.setFocusable(true);
        mSearch.setFocusableInTouchMode(true);
        mSearch.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           public void run() {
                               showOrHideSoft(true);
                           }
                       },
                200);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //搜索框的文本变化事件
        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, runs setSearchKey, which also hides
                // the result list.
                mSearchKey = s.toString().trim();
                setSearchKey(mSearchKey);
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action is consumed. With an empty key it still returns true
                // but runs no search, and other actions return false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        mPresenter.searchCard(mSearchKey);
                    }
                    return true;
                }
                return false;
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click and item handlers are bracketed by NBSEventTraceEngine enter and exit
                // calls around the real work.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showOrHideSoft(false);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //设置pulll to refresh相关属性
        mListView.setPullLoadEnabled(true);
        // Pull-down refresh is off and pull-up loading is on, so more results load only from the
        // bottom of the list.
        mListView.setPullRefreshEnabled(false);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(mSearchKey)) {
                    mPresenter.searchCard(mSearchKey);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-reads the field instead of relying on mSearchKey, then passes the refresh
                // view and key to the presenter.
                mSearchKey = mSearch.getText().toString().trim();
                mPresenter.onPullUpToRefresh(refreshView, mSearchKey);
            }
        });

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Item taps reach the presenter with all AdapterView arguments unchanged.
                mPresenter.onSearchResultItem(parent, view, position, id);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    @Override
    public void setPresenter(RelationshipCardSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the contract's Context.
        return RelationshipCardSearchActivity.this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //在Activity中，重写dispatchTouchEvent，在dispatchTouchEvent中判断点击的控件是不是EidtText
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each touch-down, RelationshipToolUtil decides from the focused view and the event
            // whether to dismiss the keyboard.
            View v = getCurrentFocus();
            if (RelationshipToolUtil.isShouldHideKeyboard(v, ev)) {
                showOrHideSoft(false);
            }
        }
        // The event always goes on to super afterwards, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showOrHideSoft(boolean isShow) {
        if (isShow) {
            SysUtils.showKeyBoard(RelationshipCardSearchActivity.this);
        } else {
            SysUtils.dismissKeyBoard(RelationshipCardSearchActivity.this);
        }
    }

    @Override
    public void setSearchKey(String key) {
        // The list is hidden on every key change. A non-empty key shows the row labelled with it,
        // while an empty or null key hides the row and stores "".
        mListView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(key)) {
            mSearchArea.setVisibility(View.VISIBLE);
            mSearchCard.setText(key);
            mSearchKey = key;
        } else {
            mSearchArea.setVisibility(View.GONE);
            mSearchKey = "";
        }

    }

    @Override
    public void showListView() {
        // Guards calls that arrive before the list view has been found.
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String errorStr) {
        ToastUtil.showTextViewPrompt(errorStr);
    }

    @Override
    public void setCardViewIsClick(boolean canClick) {
        if (canClick) {
            rlSearchCard.setEnabled(true);
        } else {
            rlSearchCard.setEnabled(false);
        }
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // Removes the row divider before installing the presenter's adapter.
        mListView.getRefreshableView().setDivider(null);
        mListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void refreshListComplete() {
        // Ends both the pull-up and pull-down states, so one call covers whichever direction
        // started loading.
        mListView.onPullUpRefreshComplete();
        mListView.onPullDownRefreshComplete();
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        mEmptyView.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release itself and then drops the reference; the null check covers a
        // presenter that is absent or already released.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Unlike the IME action, this path does not check for an empty key, so the presenter gets
        // mSearchKey as it stands.
        if (R.id.rl_search_card == v.getId()) {
            mPresenter.searchCard(mSearchKey);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
