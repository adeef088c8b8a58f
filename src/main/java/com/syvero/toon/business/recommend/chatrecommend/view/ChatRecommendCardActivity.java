/*
 * Lists TNPFeed entries grouped by letter, with a header switcher that picks which feed id the
 * list is loaded for and an in-page search, and delegates loading, filtering and selection to
 * ChatRecommendCardPresenter. The presenter is created in initDataFromFront and must exist before
 * onCreateContentView calls getCardData. currentFeedId is the shared state: it decides the header
 * icon in showCardView and is passed to every loadData, search and finishPage call. A changed
 * choice in the switcher panel updates currentFeedId, refreshes the icon and reloads. The
 * presenter answers through the show methods, and showEmptyView and showSearchDataView also close
 * the loading dialog.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.recommend.R;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendChatLetterAdapter;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendCardContract;
import com.syvero.toon.business.recommend.chatrecommend.presenter.ChatRecommendCardPresenter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCardModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;

import java.util.List;
import java.util.Map;

/**
 * recommend card（名片）
 */
@NBSInstrumented
public class ChatRecommendCardActivity extends BaseTitleActivity implements ChatRecommendCardContract.View, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View mView;
    private ChatRecommendViewGroup  contactChatViewGroupCard;
    private LinearLayout mSearch;

    private ListView mSearchResult;
    private EditText mSearchEditView;
    /**
     * Wraps mAdapter for the ClassifyRecyclerView; kept as a field alongside the adapter it wraps.
     */
    private RecyclerAdapterWrapper recyclerAdapterWrapper;

    private ClassifyRecyclerView mRecyclerView;
    private ChatRecommendChatLetterAdapter mAdapter;
    private ChatRecommendCardListBaseInfoAdapter<TNPFeed> mSearchAdapter;
    private View mEmpty;
    private ChatRecommendCardContract.Presenter mPresenter;
    /**
     * Empty means no single feed is chosen, and showCardView then shows the all-cards icon; a null
     * from a missing intent extra is treated the same way by TextUtils.isEmpty.
     */
    private String currentFeedId = "";
    /**
     * Feed id the switcher panel resolves with when nothing was chosen; such a result leaves
     * currentFeedId, the icon and the list unchanged.
     */
    private String noChoose = "-100";
    private InputMethodManager inputManger;

    public ChatRecommendCardActivity() {
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Must exist before onCreateContentView calls getCardData and before either back handler
        // runs, since both use it without a null check.
        mPresenter=new ChatRecommendCardPresenter(this);
        if (getIntent()!=null){
            currentFeedId = getIntent().getExtras().getString("feedId");
            // chatType falls back to 0 when the extra is missing; the three values configure the
            // presenter before its first load.
            int chatType = getIntent().getExtras().getInt("chatType", 0);
            String myFeedId=getIntent().getExtras().getString("myFeedId");
            String talker=getIntent().getExtras().getString("talker");
            mPresenter.init(chatType,myFeedId,talker);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRecommendUtil.dismissKeyBoard(mSearchEditView, inputManger);
                mPresenter.finishPage(currentFeedId);
            }
        });
        builder.setTitle(R.string.chat_recommend_chat_card);

        //切换名片的图标
        builder.addRightItem(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marked expanded while the panel is open; switchCard's callback collapses
                        // it only when the panel resolves a non-null feed.
                        mHeader.getRightItemHolder(1).setExpand(true);
                        switchCard(v);
                    }
                },
                //decorator
                new Header.ItemDecor<Header.TextIconItemHolder>() {
                    @Override
                    public void decorate(Header.TextIconItemHolder textIconItemHolder) {

                    }
                }, R.drawable.icon_recommend_card_all, null, TitleBarIconView.Shape.RoundRect, true, false, true, false);
        return builder.build();
    }

    /**
     * 默认进入主题首页数据
     */
    @Override
    public View onCreateContentView() {
        mView = View.inflate(this, R.layout.chat_recommend_fragment_card, null);
        contactChatViewGroupCard = (ChatRecommendViewGroup) mView.findViewById(R.id.contact_chat_group_card);
        mSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view_send_chat);
        mSearchEditView = (EditText) mView.findViewById(R.id.search_input_et_send_chat);
        mSearchEditView.setVisibility(View.GONE);
        mSearchResult = (ListView) mView.findViewById(R.id.lv_search_result);
        mRecyclerView = (ClassifyRecyclerView) mView.findViewById(R.id.lv_contact_send_card);
        mEmpty = mView.findViewById(R.id.empty_page);
        mAdapter = new ChatRecommendChatLetterAdapter(this, null);
        recyclerAdapterWrapper = new RecyclerAdapterWrapper(mAdapter);
        mRecyclerView.setWrapperAdapter(recyclerAdapterWrapper);
        // Sets the switcher icon for the feed id from the intent before the first load.
        showCardView();
        getCardData(currentFeedId);
        setListener();

        inputManger= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        return mView;
    }

    private void setListener() {
        mSearch.setOnClickListener(this);
        mSearchResult.setOnItemClickListener(this);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter !=null){
                    // Passes the adapter itself, so the presenter reads the TNPFeed at that
                    // position from it.
                    mPresenter.setOnItemClick(mAdapter, position);
                }
            }
        });

//        set search press Enter function
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only shows the keyboard again; returning false keeps the action
                // unconsumed so the editor's default handling also runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ChatRecommendUtil.showKeyBoard(ChatRecommendCardActivity.this,mSearchEditView,inputManger);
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
                // Each edit, including a clear by resetView, sends the trimmed text with the
                // current feed id, so "  ab " searches for "ab" and an empty field sends "".
                mPresenter.setAddTextChangedListener(searchKey,currentFeedId);
            }
        });

        //hide the keyboard when the list is touched
        contactChatViewGroupCard.setInterceptTouchListener(new ChatRecommendViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                ChatRecommendUtil.dismissKeyBoard(mSearchEditView,inputManger);
                // Returning false lets the touch reach the list, so scrolling is unaffected and
                // the keyboard is simply hidden.
                return false;
            }
        });
    }

    public void getCardData(String currentFeedId) {
        mPresenter.loadData(currentFeedId);
    }

    private void switchCard(View v) {
        // The panel anchors on the parent of the clicked icon. Result trace: id "-100" changes
        // nothing; "-1" becomes ""; any other id is used as is. The list reloads only when that
        // value differs from currentFeedId, so choosing "-1" while currentFeedId is "" does
        // nothing, while choosing a new id updates the field, the icon and the data.
        new ChatRecommendCardModuleRouter().openCardsListPanel(ChatRecommendCardActivity.this, (View) v.getParent(), currentFeedId).call(new Resolve<TNPFeed>() {
            @Override
            public void call(TNPFeed tnpFeed) {
                if (tnpFeed != null){
                    mHeader.getRightItemHolder(1).setExpand(false);
                    if (!noChoose.equals(tnpFeed.getFeedId())){
                        String feedId;
                        if ("-1".equals(tnpFeed.getFeedId())){
                            feedId = "";
                        }else{
                            feedId = tnpFeed.getFeedId();
                        }
                        if(!TextUtils.equals(feedId, currentFeedId)){
                            //点击了主题列表
                            currentFeedId = feedId;
                            showCardView();
                            mPresenter.loadData(currentFeedId);
                        }
                    }
                }
            }
        });
    }

    public void showCardView() {
        // Makes no change unless the header, its item 1 and that item's icon view all exist.
        if (mHeader != null && mHeader.getRightItemHolder(1) != null && mHeader.getRightItemHolder(1).getIconView() != null){
            if (TextUtils.isEmpty(currentFeedId)){
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
                // With no feed chosen, the all-cards icon is loaded by resource name and tinted
                // with the theme's title bar icon color.
                mHeader.getRightItemHolder(1).setIcon(ThemeUtil.getDrawableWithColor("icon_recommend_card_all","title_bar_left_icon_color"));
            }else{
                // Ids starting with "o_" or "s_" get a rounded-rectangle icon and all others a
                // circle; for example "s_12" gives RoundRect.
                if (currentFeedId.startsWith("o_") || currentFeedId.startsWith("s_")) {
                    mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
                } else {
                    mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.Circle);
                }
                // The avatar comes from the feed router; if no feed is found, the shape still
                // changes but the previous icon image stays.
                TNPFeed feed = new ChatRecommendFeedModuleRouter().getFeedById(currentFeedId);
                if (feed != null) {
                    mHeader.getRightItemHolder(1).setIcon(feed.getAvatarId());
                }
            }
        }
    }

    @Override
    public void resetView() {
        mSearchEditView.setText("");
    }


    @Override
    public void showAllData(List<TNPFeed> feedList) {
        // Unlike showEmptyView, this leaves the search list's visibility and the loading dialog as
        // they are; a null or empty list shows the empty page instead of the recycler.
        if(feedList != null && feedList.size() > 0){
            mRecyclerView.showLetterView(true);
            mAdapter.replaceList(feedList);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            mSearchResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchResult.setVisibility(View.GONE);
            mEmpty.setVisibility(View.GONE);
        }
        // Closes any dialog opened through showMyLoadingDialog once the presenter reports a
        // result.
        dismissLoadingDialog();
    }

    @Override
    public void showChoiceView(boolean isShow) {
        // The presenter decides whether the card switcher in header item 1 is shown.
        if (isShow){
            //显示头部的选择模块
            mHeader.getRightItemHolder(1).setVisibility(View.VISIBLE);
        }else{
            mHeader.getRightItemHolder(1).setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchDataView(List<TNPFeed> data, String searchKey) {
        mRecyclerView.setVisibility(View.GONE);
        mSearchResult.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        // The adapter is made on the first search and later refreshed through updateData with the
        // new results and key.
        if (mSearchAdapter == null) {
            mSearchAdapter = new ChatRecommendCardListBaseInfoAdapter<TNPFeed>(this, data, searchKey);
            mSearchResult.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.updateData(data,searchKey);
        }
        dismissLoadingDialog();
    }

    @Override
    public void showMyLoadingDialog(boolean cancelable, String loadText, Map<String, Object> contractConfigMap) {
        // Forwards to the base class's three-argument showLoadingDialog, letting the presenter
        // pass text and config through the contract.
        showLoadingDialog(cancelable, loadText, contractConfigMap);
    }

    /**
     * This override and dismissLoadingDialog only delegate to the base class, so the contract's
     * methods reach the base dialog handling.
     */
    @Override
    public void showLoadingDialog(boolean cancelable) {
        super.showLoadingDialog(cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    /**
     * Left empty because the presenter is created directly in initDataFromFront with this view.
     */
    @Override
    public void setPresenter(ChatRecommendCardContract.Presenter presenter) {


    }

    @Override
    public void onClick(View v) {
        if(R.id.search_hint_view_send_chat == v.getId()){
            setSearchStatus();
        }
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
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the page closes only through the presenter's
        // finishPage.
        ChatRecommendUtil.dismissKeyBoard(mSearchEditView,inputManger);
        mPresenter.finishPage(currentFeedId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Search rows go to onItemClickSearchResult with the search adapter and the position
        // within the results, apart from main list clicks, which use setOnItemClick.
        mPresenter.onItemClickSearchResult(mSearchAdapter,position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        mAdapter = null;
        // The presenter gets onDestroyPresenter before its reference is dropped; the null check
        // covers a destroy before initDataFromFront has run.
        if (mPresenter != null){
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
