/*
 * Shows the phone address book as a letter-indexed list with an in-page search, and hands every
 * load, search and selection to ChatRecommendAddressBookPresenter. onCreateHeader builds the
 * presenter from the intent extras, and onCreateContentView then asks it for data, so the header
 * must be created first or getCardData meets a null presenter. The presenter answers through
 * showAllData, showEmptyView, showSearchDataView and resetView, which switch visibility between
 * the recycler list, the search result list and the empty page. Back navigation, from the header
 * button or the system key, hides the keyboard and leaves closing the page to the presenter's
 * finishPage.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.recommend.R;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.addressBook.adapter.AddressBookListExternalAdapter;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendAddressBookContract;
import com.syvero.toon.business.recommend.chatrecommend.presenter.ChatRecommendAddressBookPresenter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

/**
 * Acts as the contract's view, as the click listener of the search hint and as the item listener
 * of the search result list; the main recycler list gets its own anonymous listener in
 * setListener.
 */
@NBSInstrumented
public class ChatRecommendAddressBookActivity extends BaseTitleActivity implements ChatRecommendAddressBookContract.View, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View mView;
    private ChatRecommendViewGroup contactChatViewGroup;
    private LinearLayout mSearch;
    private ListView mSearchResult;
    private EditText mSearchEditView;
    private ImageView imageView;
    private TextView emptyText;

    private ClassifyRecyclerView mRecyclerView;
    private AddressBookListExternalAdapter mAdapter;
    /**
     * Created on the first showSearchDataView call and reused afterwards; until then the search
     * list has no adapter and so no rows to click.
     */
    private ChatRecommendCardListBaseInfoAdapter<AddressBookBean> mSearchAdapter;
    private View mEmpty;
    private ChatRecommendAddressBookContract.Presenter mPresenter;
    /**
     * Feed id passed to every load, search and finish call; it is overwritten from the intent
     * extra, and Bundle.getString returns null when that extra is absent, replacing the empty
     * default.
     */
    private String currentFeedId = "";
    /**
     * Assigned at the end of onCreateContentView; only the keyboard helpers in listeners and back
     * handlers read it, and those run on later user events.
     */
    private InputMethodManager inputManger;

    public ChatRecommendAddressBookActivity() {
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // Built here rather than in onCreateContentView because the content step calls
        // getCardData, which already needs the presenter.
        mPresenter = new ChatRecommendAddressBookPresenter(this);
        if (getIntent() != null) {
            currentFeedId = getIntent().getExtras().getString("feedId");
            // chatType falls back to 0 when the extra is missing; the three values configure the
            // presenter before its first loadData call.
            int chatType = getIntent().getExtras().getInt("chatType", 0);
            String myFeedId = getIntent().getExtras().getString("myFeedId");
            String talker = getIntent().getExtras().getString("talker");
            mPresenter.init(chatType, myFeedId, talker);
        }
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishPage so it does not stay open over the page
                // being left.
                ChatRecommendUtil.dismissKeyBoard(mSearchEditView, inputManger);
                mPresenter.finishPage(currentFeedId);
            }
        });
        builder.setTitle(R.string.chat_recommend_chat_phone_contact_info);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mView = View.inflate(this, R.layout.chat_recommend_fragment_card, null);
        contactChatViewGroup = (ChatRecommendViewGroup) mView.findViewById(R.id.contact_chat_group_card);
        mSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view_send_chat);
        mSearchEditView = (EditText) mView.findViewById(R.id.search_input_et_send_chat);
        // The edit field stays hidden until the search hint is tapped; setSearchStatus swaps the
        // two views.
        mSearchEditView.setVisibility(View.GONE);
        mSearchResult = (ListView) mView.findViewById(R.id.lv_search_result);
        mRecyclerView = (ClassifyRecyclerView) mView.findViewById(R.id.lv_contact_send_card);
        mEmpty = mView.findViewById(R.id.empty_page);
        emptyText = (TextView) mEmpty.findViewById(R.id.tv_contact_main_search_notice);
        imageView = (ImageView) mEmpty.findViewById(R.id.iv_contact_search_no_data);
        // The adapter starts with no list; showAllData fills it through replaceList.
        mAdapter = new AddressBookListExternalAdapter(this, null);
        mRecyclerView.setWrapperAdapter(new RecyclerAdapterWrapper(mAdapter));
        getCardData(currentFeedId);
        setListener();

        inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        return mView;
    }

    private void setListener() {
        mSearch.setOnClickListener(this);
        mSearchResult.setOnItemClickListener(this);
        // Rows of the main list are resolved to their AddressBookBean here and passed, with the
        // position, to the same presenter method the search list uses.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    AddressBookBean addressBookBean = mAdapter.getItem(position);
                    mPresenter.setOnItemClick(addressBookBean, position);
                }
            }
        });

//        set search press Enter function
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only shows the keyboard again; returning false leaves the action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ChatRecommendUtil.showKeyBoard(ChatRecommendAddressBookActivity.this,mSearchEditView,inputManger);
                }
                return false;
            }
        });

        //EditText改变的监听
        mSearchEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听文字改变显示搜索结果
                String searchKey = s.toString().trim();
                // Every edit reaches the presenter with the trimmed text, including clearing the
                // field: typing "  li " sends "li", and resetView's setText("") sends "".
                mPresenter.setAddTextChangedListener(searchKey,currentFeedId);
            }
        });

        //hide the keyboard when the list is touched
        contactChatViewGroup.setInterceptTouchListener(new ChatRecommendViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                // Returning false lets the touch continue to the list, so scrolling still works
                // and the only effect is hiding the keyboard.
                ChatRecommendUtil.dismissKeyBoard(mSearchEditView,inputManger);
                return false;
            }
        });

    }

    public void getCardData(String currentFeedId) {
        mPresenter.loadData(currentFeedId);
    }


    /**
     * Hides the hint and shows the edit field; focus is requested before the keyboard is shown so
     * the input method attaches to the search field.
     */
    private void setSearchStatus() {
        mSearch.setVisibility(View.GONE);
        mSearchEditView.setVisibility(View.VISIBLE);
        mSearchEditView.setFocusable(true);
        mSearchEditView.setFocusableInTouchMode(true);
        mSearchEditView.requestFocus();
        ChatRecommendUtil.showKeyBoard(this,mSearchEditView,inputManger);
    }

    @Override
    public void onClick(View v) {
        if (R.id.search_hint_view_send_chat == v.getId()) {
            setSearchStatus();
        }
    }

    /**
     * Left empty because the presenter is created directly in onCreateHeader with this view.
     */
    @Override
    public void setPresenter(ChatRecommendAddressBookContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts rows of the filtered search list, so the presenter receives the index
        // within the results, not within the full address book.
        AddressBookBean addressBookBean = (AddressBookBean) mSearchAdapter.getItem(position);
        mPresenter.setOnItemClick(addressBookBean, position);
    }

    @Override
    public void resetView() {
        // Clearing the text fires afterTextChanged, which sends an empty search key to the
        // presenter.
        mSearchEditView.setText("");
    }


    @Override
    public void showAllData(List<AddressBookBean> feeds) {
        // A non-empty list shows the recycler with its letter index; a null or empty list shows
        // the empty page. In the empty case the image and text are set after showEmptyView(true),
        // so the no-address-book art replaces the search-empty art that method installs.
        if (feeds != null && feeds.size() > 0) {
            showEmptyView(false);
            mRecyclerView.showLetterView(true);
            mAdapter.replaceList(feeds);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        } else {
            //暂时无数据
            showEmptyView(true);
            imageView.setBackground(getResources().getDrawable(R.drawable.chat_recommend_icon_no_data_address));
            emptyText.setText(getResources().getString(R.string.chat_recommend_chat_no_phone));
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // true hides both lists and shows the empty page with the search-empty art; false shows
        // the full list and hides the search results and the empty page.
        if (isShow) {
            mSearchResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            imageView.setBackground(getResources().getDrawable(R.drawable.chat_recommend_icon_contact_search_empty));
            emptyText.setText(getResources().getString(R.string.chat_recommend_chat_search_result));
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchResult.setVisibility(View.GONE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchDataView(List<AddressBookBean> data, String searchKey) {
        mRecyclerView.setVisibility(View.GONE);
        mSearchResult.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        // The adapter is made once and later refreshed through updateData, receiving the search
        // key along with each result list.
        if (mSearchAdapter == null) {
            mSearchAdapter = new ChatRecommendCardListBaseInfoAdapter<AddressBookBean>(this, data, searchKey);
            mSearchResult.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.updateData(data, searchKey);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the page closes only through the presenter's
        // finishPage.
        ChatRecommendUtil.dismissKeyBoard(mSearchEditView,inputManger);
        mPresenter.finishPage(currentFeedId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        mAdapter = null;
        // The presenter gets onDestroyPresenter before its reference is dropped; the null check
        // covers a destroy before onCreateHeader has run.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
