/*
 * Shows the forum list for chat recommendations and lets the user filter it by card or search it
 * by keyword. The presenter is created and initialised from the fragment arguments while the
 * header is built, and it answers through the contract view methods here (showAllData,
 * showSearchDataView, showEmptyView, showChoiceView, resetView). currentFeedId is shared state: it
 * is read by loading, searching, the card icon and finishPage, and it changes only when a
 * different card is picked in switchCard. Two RecyclerViews share one area, and visibility
 * toggling decides whether the full list, the search results or the empty page is visible.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendForumAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendForumContract;
import com.syvero.toon.business.recommend.chatrecommend.presenter.ChatRecommendForumPresenter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCardModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.List;

@NBSInstrumented
public class ChatRecommendForumFragment extends BaseFragment implements ChatRecommendForumContract.View, View.OnClickListener {
    private ChatRecommendViewGroup contactChatViewGroupForum;
    private LinearLayout mSearch;
    private EditText mSearchEditView;
    private RecyclerView mRecyclerView;
    private RecyclerView mSearchRecyclerView;
    private ChatRecommendForumContract.Presenter mPresenter;
    private View mEmpty;
    /**
     * Id of the card that filters the list; an empty or null value means all cards, and it is the
     * value passed to every loadData, search and finishPage call.
     */
    private String currentFeedId;
    private String noChoose = "-100";//未选择卡片标记
    private ChatRecommendForumAdapter mAdapter;
    private ChatRecommendForumAdapter mSearchAdapter;

    @Override
    protected Header onCreateHeader(RelativeLayout rootContainer) {
        // The presenter is built here rather than passed to setPresenter, so it exists before the
        // arguments are read and before any content-view code calls it.
        mPresenter = new ChatRecommendForumPresenter(this);
        if (getArguments() != null) {
            currentFeedId = getArguments().getString("feedId");
            int chatType = getArguments().getInt("chatType", 0);
            String myFeedId = getArguments().getString("myFeedId");
            String talker = getArguments().getString("talker");
            // init runs only when arguments exist; without them currentFeedId stays null, which
            // showCardView treats the same as all cards.
            mPresenter.init(chatType, myFeedId, talker);
        }
        Header.Builder builder = new Header.Builder(getActivity(), rootContainer);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.finishPage(currentFeedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(getActivity().getResources().getString(R.string.chat_recommend_chat_forum));
        // Right item 1 is the card switcher; showCardView, switchCard and showChoiceView all
        // address it by this same index, so the number must stay in step.
        builder.addRightItem(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The item is marked expanded while the card panel is open; switchCard collapses
                // it again once the panel resolves with a feed.
                mHeader.getRightItemHolder(1).setExpand(true);
                switchCard(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, (String) null, R.drawable.icon_recommend_card_all, null, TitleBarIconView.Shape.RoundRect, true, false, true, false);

        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        View mContentView = View.inflate(getActivity(), R.layout.chat_recommend_fragment_forum, null);
        contactChatViewGroupForum = (ChatRecommendViewGroup) mContentView.findViewById(R.id.contact_chat_group_forum);
        mSearch = (LinearLayout) mContentView.findViewById(R.id.search_hint_view_send_chat);
        mSearchEditView = (EditText) mContentView.findViewById(R.id.search_input_et_send_chat);
        // The edit box stays hidden until the search hint is tapped and setSearchStatus swaps the
        // two views.
        mSearchEditView.setVisibility(View.GONE);
        mSearchRecyclerView = (RecyclerView) mContentView.findViewById(R.id.lv_send_contact_search_forum);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.lv_send_contact_forum);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list adapter starts with null data and is filled later through setDataList when the
        // presenter calls showAllData.
        mAdapter = new ChatRecommendForumAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        mEmpty = mContentView.findViewById(R.id.empty_page);
        // showCardView sets the header icon from the incoming feed id before the first load is
        // started.
        showCardView();
        getCardData(currentFeedId);
        setListener();
        setAdapterListener();
        return mContentView;
    }

    private void setListener() {
        mSearch.setOnClickListener(this);
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        SysUtils.dismissKeyBoard(getActivity());
                        break;
                    default:
                        break;
                }
                // Returning false leaves the editor action unconsumed; the search key only closes
                // the keyboard, because searching already happens on every text change.
                return false;
            }
        });
        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so input of only spaces reaches the presenter as an empty
                // string.
                String key = s.toString().trim();
                mPresenter.setAddTextChangedListener(key, currentFeedId);
            }
        });

        contactChatViewGroupForum.setInterceptTouchListener(new ChatRecommendViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                // Any touch the group offers for interception hides the keyboard; returning false
                // keeps the event flowing to the child lists.
                SysUtils.dismissKeyBoard(getActivity());
                return false;
            }
        });
    }

    /**
     * 切换卡片
     */
    private void switchCard(View v) {
        // The panel is anchored to the parent of the tapped icon and receives the current id so it
        // can reflect the present selection.
        CPromise cPromise = new ChatRecommendCardModuleRouter().openCardsListPanel(getActivity(), (View) v.getParent(), currentFeedId);
        cPromise.call(new Resolve<TNPFeed>() {
            @Override
            public void call(TNPFeed tnpFeed) {
                if (tnpFeed != null) {
                    mHeader.getRightItemHolder(1).setExpand(false);

                    // The panel reports no selection with the "-100" id; such a result only
                    // collapses the header item and changes nothing else.
                    if (!noChoose.equals(tnpFeed.getFeedId())) {
                        //判断卡片是否为空：1、-1为全部 ；2、选择其他卡片
                        String mFeedId = ("-1".equals(tnpFeed.getFeedId())) ? "" : tnpFeed.getFeedId();//-1全部，转为空
                        //选择同一卡片不刷新
                        if (TextUtils.equals(mFeedId, currentFeedId)) {
                            return;
                        }
                        //重新加载数据
                        currentFeedId = mFeedId;
                        // The icon is refreshed before loading so the header matches the new
                        // filter even while data is still arriving.
                        showCardView();
                        mPresenter.loadData(currentFeedId);
                    }
                }
            }
        });
    }

    public void showCardView() {
        // Returns early when the header or its right item is not ready yet, leaving the icon as
        // is.
        if (mHeader == null || mHeader.getRightItemHolder(1) == null || mHeader.getRightItemHolder(1).getIconView() == null) {
            return;
        }
        //判断卡片为空（全部）
        if (TextUtils.isEmpty(currentFeedId)) {
            mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
            mHeader.getRightItemHolder(1).setIcon(ThemeUtil.getDrawableWithColor("icon_recommend_card_all", "title_bar_left_icon_color"));
        } else {
            //判断卡片角标
            if (currentFeedId.startsWith("o_") || currentFeedId.startsWith("s_")) {//组织卡片（o_）；服务（s_）
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
            } else {//个人卡片
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.Circle);
            }
            TNPFeed tnpFeed = new ChatRecommendFeedModuleRouter().getFeedById(currentFeedId);
            // When the feed cannot be found, only the shape changes and the previous icon image
            // stays.
            if (tnpFeed != null)
                mHeader.getRightItemHolder(1).setIcon(tnpFeed.getAvatarId());
        }
    }

    public void getCardData(String feedId) {
        mPresenter.loadData(feedId);
    }

    private void setAdapterListener() {
        mSearch.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (null != mAdapter) {
                    // The click is passed with the adapter itself so the presenter reads the item
                    // from the list that was tapped.
                    mPresenter.setOnItemClick(mAdapter, position);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Builds the click listener for search results; it passes mSearchAdapter so positions refer to
     * the filtered list, not the full one.
     */
    private AdapterView.OnItemClickListener onItemSearchResult() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (null != mSearchAdapter) {
                    mPresenter.setOnItemClick(mSearchAdapter, position);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        };
    }

    /**
     * Left empty because mPresenter is created in onCreateHeader; a presenter passed in here is
     * ignored.
     */
    @Override
    public void setPresenter(ChatRecommendForumContract.Presenter presenter) {
    }

    /**
     * 清空搜索输入框
     */
    @Override
    public void resetView() {
        mSearchEditView.setText("");
    }

    @Override
    public void showAllData(List<ChatRecommendForumBean> data) {
        // Showing full data always hides the empty page and the search list first.
        showEmptyView(false);
        if (mAdapter == null) {
            // The adapter is rebuilt only when it is null, e.g. after onDestroy cleared it;
            // otherwise the existing one gets the new list.
            mAdapter = new ChatRecommendForumAdapter(getActivity(), data);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(data);
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // Both branches hide the search list, so an empty result and a normal result both leave
        // search mode visually.
        if (isShow) {
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChoiceView(boolean isShow) {
        if (isShow) {
            mHeader.getRightItemHolder(1).setVisibility(View.VISIBLE);
        } else {
            mHeader.getRightItemHolder(1).setVisibility(View.GONE);
        }
    }

    /**
     * 搜索
     */
    @Override
    public void showSearchDataView(List<ChatRecommendForumBean> data, String searchKey) {
        mRecyclerView.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        mSearchRecyclerView.setVisibility(View.VISIBLE);
        // The first search result creates the adapter with search mode, the key and its click
        // listener; later results reuse it and only update data and key.
        if (mSearchAdapter == null) {
            mSearchAdapter = new ChatRecommendForumAdapter(getActivity(), data);
            mSearchAdapter.setSearchOption(true, searchKey);
            mSearchAdapter.setOnItemClickListener(onItemSearchResult());
            mSearchRecyclerView.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.setDataList(data);
            mSearchAdapter.setSearchOption(true, searchKey);
        }
    }

    /**
     * 设置搜索状态：检索列表
     */
    private void setSearchStatus() {
        // Swaps the hint for the edit box and forces focus so the keyboard shown next types into
        // it.
        mSearch.setVisibility(View.GONE);
        mSearchEditView.setVisibility(View.VISIBLE);
        mSearchEditView.setFocusable(true);
        mSearchEditView.setFocusableInTouchMode(true);
        mSearchEditView.requestFocus();
        SysUtils.showKeyBoard(getActivity());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the search hint is routed here; other views using this listener do nothing.
        if (R.id.search_hint_view_send_chat == v.getId()) {//搜索
            setSearchStatus();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onBackPress() {
        // The presenter is told the current card before the default back handling runs, matching
        // what the header back button does.
        mPresenter.finishPage(currentFeedId);
        return super.onBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and presenter references are dropped after onDestroyPresenter, so a view
        // callback arriving after this point would find both null.
        mAdapter = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
