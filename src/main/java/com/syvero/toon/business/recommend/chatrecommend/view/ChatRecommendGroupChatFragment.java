/*
 * Shows the group chats for the user's currently selected card, lets the user switch cards from
 * the header, and filters the list as a search key is typed. currentFeedId is the shared state:
 * onCreateHeader reads it from the arguments, onCreateContentView loads data for it, switchCard
 * replaces it, and both back paths hand it to presenter.finishPage. The presenter answers through
 * the View methods, which decide which of three areas is visible: the main list, the search
 * results or the empty page. Row taps in either list go back to the presenter along with the
 * adapter that owns the row. onCreateContentView and the listeners rely on mPresenter and
 * currentFeedId being set in onCreateHeader.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendFeedGroupChat;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendGroupChatContract;
import com.syvero.toon.business.recommend.chatrecommend.presenter.ChatRecommendGroupChatPresenter;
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
import java.util.Map;

@NBSInstrumented
public class ChatRecommendGroupChatFragment extends BaseFragment implements ChatRecommendGroupChatContract.View, View.OnClickListener {
    private ChatRecommendGroupChatContract.Presenter mPresenter;
    private ChatRecommendCardListBaseInfoAdapter<ChatRecommendFeedGroupChat> mAdapter;
    private ChatRecommendCardListBaseInfoAdapter<ChatRecommendGroupChatSearchBean> mSearchAdapter;
    private LinearLayout mSearch;
    private ListView mListView;
    private EditText mSearchEditView;
    private View mEmpty;
    private ListView mSearchResultListView;
    private ChatRecommendViewGroup contactChatViewGroup;
    /**
     * An empty id means no specific card is selected. showCardView then draws the "all cards"
     * icon, and switchCard maps the "-1" entry to this value.
     */
    private String currentFeedId = "";
    /**
     * switchCard compares the picked feed's id with this value; a match collapses the header icon
     * but keeps the current selection.
     */
    private String noChoose = "-100";//feedId returned when no card was chosen

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        // The presenter is built here rather than in onCreateContentView because the content view
        // loads data through it immediately.
        mPresenter = new ChatRecommendGroupChatPresenter(this);
        if (getArguments() != null) {
            // If the "feedId" key is absent, getString can replace the "" default with null.
            // TextUtils.isEmpty in showCardView treats null the same as "".
            currentFeedId = getArguments().getString("feedId");
            int chatType = getArguments().getInt("chatType", 0);
            String myFeedId = getArguments().getString("myFeedId");
            String talker = getArguments().getString("talker");
            mPresenter.init(chatType, myFeedId, talker);
        }
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The back button reports the selected card exactly as onBackPress does, so both
                // exits give the presenter the same id.
                mPresenter.finishPage(currentFeedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(getActivity().getResources().getString(R.string.chat_recommend_chat_group_chat));
        builder.addRightItem(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Right item 1 is the card switcher. It is marked expanded while the panel is
                // open, and switchCard's callback collapses it once a non-null feed comes back.
                mHeader.getRightItemHolder(1).setExpand(true);
                switchCard(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, (String) null, R.drawable.icon_recommend_card_all, null ,  TitleBarIconView.Shape.RoundRect,true, false, true, false);
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        View mView = View.inflate(getActivity(), R.layout.chat_recommend_fragment_group_chat, null);
        contactChatViewGroup = ((ChatRecommendViewGroup) mView.findViewById(R.id.contact_chat_group));
        mSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view_send_chat);
        mSearchEditView = (EditText) mView.findViewById(R.id.search_input_et_send_chat);
        mSearchEditView.setVisibility(View.GONE);
        mEmpty = mView.findViewById(R.id.empty_page);
        mListView = (ListView) mView.findViewById(R.id.lv_send_group_chat);
        mSearchResultListView = (ListView) mView.findViewById(R.id.lv_send_group_search_chat);
        // This can return without drawing anything if the header or its right item is not
        // available yet.
        showCardView();
        getCardData(currentFeedId);
        setListener();
        return mView;
    }

    private void getCardData(String feedId) {
        mPresenter.loadData(feedId);
    }

    private void setListener() {
        mSearch.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // mAdapter stays null until the presenter's first showAllData call, so taps before
                // then are ignored.
                if(mAdapter!=null){
                    mPresenter.setOnItemClick(mAdapter, position);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if(mSearchAdapter!=null){
                    mPresenter.setOnItemClick(mSearchAdapter, position);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    SysUtils.dismissKeyBoard(getActivity());
                }
                // Returning false leaves the default editor action handling in place; the search
                // itself is driven by the text watcher, not by this action.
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
                // Every edit sends the trimmed key with the current card id, so text made only of
                // spaces reaches the presenter as "".
                String searchKey = s.toString().trim();
                mPresenter.setAddTextChangedListener(searchKey, currentFeedId);
            }
        });

        contactChatViewGroup.setInterceptTouchListener(new ChatRecommendViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent ev) {
                SysUtils.dismissKeyBoard(getActivity());
                // Returning false keeps the event flowing to the children; the touch only hides
                // the keyboard.
                return false;
            }
        });
    }

    private void switchCard(View view) {
        // The card list panel is anchored to the parent of the tapped header item.
        CPromise promise = new ChatRecommendCardModuleRouter()
                .openCardsListPanel(getActivity(), (View) view.getParent(), currentFeedId);

        promise.call(new Resolve<TNPFeed>() {
            @Override
            public void call(TNPFeed feed) {
                // A null result returns before the icon is collapsed, leaving the header
                // unchanged.
                if (feed == null) {
                    return;
                }
                mHeader.getRightItemHolder(1).setExpand(false);
                if (noChoose.equals(feed.getFeedId())) {
                    return;
                }
                // "-1" marks the all-cards entry. For example, a feed id of "-1" becomes "", so
                // showCardView draws the all icon and the data loads with an empty id.
                String selectedFeedId = "-1".equals(feed.getFeedId()) ? "" : feed.getFeedId();
                if(TextUtils.equals(selectedFeedId, currentFeedId)){//数据不变，不刷新界面
                    return;
                }
                // The id must be stored before showCardView and loadData run, because both read
                // currentFeedId.
                currentFeedId = selectedFeedId;
                showCardView();
                mPresenter.loadData(currentFeedId);
            }
        });
    }

    /**
     * Updates the header's right icon to show the current card, and returns silently if the
     * header, its item or the icon view is missing.
     */
    public void showCardView() {
        if (mHeader == null) {
            return;
        }
        if (mHeader.getRightItemHolder(1) == null) {
            return;
        }
        if (mHeader.getRightItemHolder(1).getIconView() == null) {
            return;
        }

        if (TextUtils.isEmpty(currentFeedId)) {
            mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
            mHeader.getRightItemHolder(1).setIcon(ThemeUtil.getDrawableWithColor("icon_recommend_card_all", "title_bar_left_icon_color"));
        } else {
            // Ids starting with "o_" or "s_" get a rounded-rectangle icon; any other non-empty id
            // gets a circle.
            if( currentFeedId.startsWith("o_") || currentFeedId.startsWith("s_")){
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
            }else{
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.Circle);
            }
            TNPFeed feed = new ChatRecommendFeedModuleRouter().getFeedById(currentFeedId);
            // If the feed can't be found, the shape has already changed but the previous icon
            // image stays.
            if (feed == null) {
                return;
            }

            mHeader.getRightItemHolder(1).setIcon(feed.getAvatarId());
        }
    }
    /**
     * 设置为搜索状态
     */
    private void setSearchStatus() {
        // Swaps the hint view for the real input. Focus is requested before the keyboard is shown
        // so that typed keys land in the edit text.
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
        if (R.id.search_hint_view_send_chat == v.getId()) {
            setSearchStatus();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setPresenter(ChatRecommendGroupChatContract.Presenter presenter) {

    }

    @Override
    public void resetView() {
        // Clearing the text fires afterTextChanged, so the presenter receives an empty search key.
        mSearchEditView.setText("");
    }

    @Override
    public void showAllData(List<ChatRecommendFeedGroupChat> allData) {
        // The main list becomes visible and the search results are hidden. The adapter is created
        // only once and is updated afterwards, with no search key.
        showEmptyView(false);
        if (mAdapter == null) {
            mAdapter = new ChatRecommendCardListBaseInfoAdapter<ChatRecommendFeedGroupChat>(getActivity(), allData, null);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(allData, null);
        }
    }

    @Override
    public void showSearchResultData(List<ChatRecommendGroupChatSearchBean> dataList, String searchKey) {
        // Search results replace both the main list and the empty page; a later showEmptyView call
        // switches back to one of them.
        mListView.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        mSearchResultListView.setVisibility(View.VISIBLE);
        if(mSearchAdapter==null){
            mSearchAdapter = new ChatRecommendCardListBaseInfoAdapter<ChatRecommendGroupChatSearchBean>(getActivity(), dataList, searchKey);
            mSearchResultListView.setAdapter(mSearchAdapter);
        }else {
            mSearchAdapter.updateData(dataList, searchKey);
        }
    }

    @Override
    public void showEmptyView(boolean visible) {
        if (visible) {
            mEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);
        } else {
            mEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mSearchResultListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChoiceView(boolean visible) {
        if (visible) {
            // This shows or hides the card switcher icon in the header.
            mHeader.getRightItemHolder(1).setVisibility(View.VISIBLE);
        } else {
            mHeader.getRightItemHolder(1).setVisibility(View.GONE);
        }
    }

    @Override
    public void showMyLoadingDialog(boolean isShow, String message, Map<String, Object> otherInfoMap) {
        showLoadingDialog(isShow,message,otherInfoMap);
    }

    @Override
    public boolean onBackPress() {
        // Reports the current card to the presenter before the base class handles the back press.
        mPresenter.finishPage(currentFeedId);
        return super.onBackPress();
    }
}
