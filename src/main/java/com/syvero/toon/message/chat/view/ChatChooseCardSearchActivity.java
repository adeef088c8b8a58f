/*
 * Runs a search screen for picking a friend or card. The title header is hidden, and the inflated
 * layout supplies its own search field, cancel button, result list and empty view. Each edit sends
 * the trimmed text and mType to the presenter. The presenter replies through setPhoneDataList,
 * which builds the adapter once and afterwards only refreshes it, switching between the list and
 * the empty view. onResume asks the presenter to refresh with the same mType, and onDestroy
 * releases the presenter before dropping the view references.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.message.chat.adapter.ChatChooseCardSearchAdapter;
import com.syvero.toon.message.chat.contract.ChatChooseCardSearchContract;
import com.syvero.toon.message.chat.presenter.ChatChooseCardSearchPresenter;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.solvotec.im.R;

import java.util.List;

/**
 * 选择好友的搜索页面
 */
@NBSInstrumented
public class ChatChooseCardSearchActivity extends BaseTitleActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ChatChooseCardSearchContract.View {
    /**
     * Intent extra key read in onCreateContentView. Its value, FRIEND_DEFAULT (0) or FRIEND_CARD
     * (1), goes into every presenter search and resume call.
     */
    public static String FRIEND_TYPE = "friend_type";
    public static int FRIEND_DEFAULT = 0;
    public static int FRIEND_CARD = 1;
    private int mType;//区分人脉还是名片
    private ClearEditText mSearch_et;
    private TextView mCancelBtn;
    private RecyclerView recyclerView;
    private TextView mTvNotice;
    private LinearLayout mEmptyView;
    private ChatChooseCardSearchContract.Presenter mPresenter;
    private ChatChooseCardSearchAdapter mAdapter;

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        // The header is still built, but its container is hidden so no title bar shows; the cancel
        // button in the layout takes its place.
        layout.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created before any listener is set, because setListener and onResume
        // call it without a null check.
        mPresenter = new ChatChooseCardSearchPresenter(this);
        // With no extras mType keeps its field default of 0, and getIntExtra also falls back to
        // FRIEND_DEFAULT when the key is absent, so both cases give the default type.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mType = getIntent().getIntExtra(FRIEND_TYPE, FRIEND_DEFAULT);
        }
        View mView = View.inflate(this, R.layout.activity_chat_choose_card_search, null);
        mSearch_et = mView.findViewById(R.id.et_choose_card_search);
        mCancelBtn = mView.findViewById(R.id.tv_choose_card_search_cancel);
        mTvNotice = mView.findViewById(R.id.tv_choose_card_search_notice);
        mTvNotice.setText(R.string.relation_no_date_search);
        mEmptyView = mView.findViewById(R.id.ll_choose_card_search_empty_view);
        recyclerView =  mView.findViewById(R.id.rcv_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setListener();
        return mView;
    }

    private void setListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.clickCancel(ChatChooseCardSearchActivity.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSearch_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a search on the trimmed text, so "  ab " searches for "ab".
                // Empty or whitespace-only text does not search. It passes nulls to the adapter
                // instead and leaves the list and empty view as they were.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mPresenter.searchText(true, s.toString().trim(),mType);
                } else {
                    // The adapter exists only after the first non-empty result, so clearing is
                    // skipped until then.
                    if (mAdapter != null) {
                        mAdapter.setData(null, null, null);
                    }
                }
            }
        });

        mSearch_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is handled, and it only hides the keyboard, since the
                // text watcher has already searched. Returning false lets the editor keep its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    if(null != mPresenter){
                        mPresenter.hideSoft();
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateContentView, always with the
        // mType read from the intent.
        mPresenter.resume(mType);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The row object is taken from the parent's adapter and passed to the presenter untyped.
        Object data = parent.getAdapter().getItem(position);
        mPresenter.clickItem(this, data);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public ClearEditText getClearEditText() {
        return mSearch_et;
    }

    @Override
    public void setPhoneDataList(List<Object> contactList,String localResultContent, List<ContactFeed> allList) {
        // The adapter is created lazily on the first non-empty result and attached once, and later
        // results reuse it through setData. A null or empty list shows the empty view and hides
        // the list, but the adapter's old data stays in it.
        if (contactList != null && contactList.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new ChatChooseCardSearchAdapter(this, contactList,localResultContent,allList);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(contactList,localResultContent,allList);
            }
            mEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    @Override
    public void setPresenter(ChatChooseCardSearchContract.Presenter presenter) {
        // If called, this replaces the presenter made in onCreateContentView.
        this.mPresenter = presenter;
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down and nulled first, so the null-guarded editor callback skips
        // it afterwards. The views and adapter are released before super.onDestroy.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        recyclerView = null;
        mCancelBtn = null;
        mEmptyView = null;
        mSearch_et = null;
        mTvNotice = null;
        mAdapter = null;
        super.onDestroy();
    }
}
