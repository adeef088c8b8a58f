/*
 * Runs the screen for picking where a card is sent in a chat: a fixed list of entry rows, a list
 * of recent conversations, and a search result list, all fed by the presenter through the
 * contract's view callbacks. The presenter is created from the launching intent's extras, and the
 * activity reports taps back to it. Typed search text is pushed into a PublishSubject and
 * debounced before the presenter is asked to search with the current card id. The header's right
 * icon opens a card switcher; choosing another card changes currentFeedId, redraws the icon and
 * reloads the data. Child pages are opened for a result, and a returned message body is passed up
 * to this activity's caller.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardSearchAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSendCardBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendCardListContract;
import com.syvero.toon.business.recommend.chatrecommend.presenter.ChatRecommendCardListPresenter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendAddressBookModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCardModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCommonModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Shares one click listener and one item listener across the search hint and all three list views;
 * the item listener tells rows apart by the type of the adapter item.
 */
@NBSInstrumented
public class ChatRecommendCardListActivity extends BaseTitleActivity implements View.OnClickListener,
        ChatRecommendCardListContract.View, AdapterView.OnItemClickListener {

    private NoScrollListView chatListView;
    private TextView chatTitle;
    private NoScrollListView baseInfoListView;

    private ChatRecommendCardListContract.Presenter mPresenter;
    private ChatRecommendCardListBaseInfoAdapter<String> mAdapter;
    private ChatRecommendCardListBaseInfoAdapter<RecentConversation> mChatAdapter;
    private ChatRecommendCardSearchAdapter mSearchAdapter;
    private LinearLayout mSearch;
    private EditText mSearchEditView;
    private ChatRecommendViewGroup contactChatGroup;
    private ListView searchListView;
    private ScrollView scrollViewBase;
    private View emptyLayout;
    /**
     * True only while the search box has just been opened; the first touch on the content group
     * after that clears it.
     */
    private boolean isSearchMode;
    /**
     * Card id that scopes loading and search; the empty string is the "all cards" state, shown
     * with the all-cards icon.
     */
    private String currentFeedId = "";
    private String myFeedId;
    private String talker;
    private int chatType;
    /**
     * Set only when the address book row is tapped, so a later permission grant opens the address
     * book page only for that request.
     */
    private boolean isOpenPermission;
    /**
     * Carries each edited search text into the debounced pipeline built in delaySearch.
     */
    private PublishSubject<String> mSubject = PublishSubject.create();
    /**
     * Id that, when returned by the card switcher, leaves the current card unchanged.
     */
    private String noChoose = "-100";


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Created before the extras check, so the presenter exists even when the activity was
        // started without extras.
        mPresenter = new ChatRecommendCardListPresenter(this);
        if (null != getIntent() && null != getIntent().getExtras()) {
            // chatType falls back to 0 when missing; myFeedId and talker stay null and are later
            // forwarded unchanged to child pages.
            chatType = getIntent().getIntExtra("chatType", 0);
            myFeedId = getIntent().getStringExtra("myFeedId");
            talker = getIntent().getStringExtra("talker");
            mPresenter.init(chatType, myFeedId, talker);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout root) {
        Header.Builder builder = new Header.Builder(this, root);

        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Closing goes through the presenter rather than finish(), as the hardware back
                // key does in onKeyDown.
                mPresenter.finishPage();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        builder.setTitle(R.string.chat_recommend_chat_title);
        // Right item id 1 is the card switcher icon; every later header lookup in this class uses
        // the same id.
        builder.addRightItem(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Marks the icon as expanded while the panel is open; switchCard resets it once
                // the panel returns a card.
                mHeader.getRightItemHolder(1).setExpand(true);
                switchCard(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, (String) null, R.drawable.icon_recommend_card_all, null, TitleBarIconView.Shape.RoundRect, true, false, true, false);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Reads mHeader, so it relies on the header having been built by onCreateHeader first.
        this.mHeader.getRightItemHolder(1).setIcon(ThemeUtil.getDrawableWithColor("icon_recommend_card_all", "title_bar_left_icon_color"));
        View mView = View.inflate(this, R.layout.chat_recommend_activity_card, null);
        contactChatGroup = mView.findViewById(R.id.contact_chat_group);
        mSearch = mView.findViewById(R.id.search_hint_view_send_chat);
        mSearchEditView = mView.findViewById(R.id.search_input_et_send_chat);
        // The edit box starts hidden behind the search hint view; setSearchStatus swaps them when
        // the hint is tapped.
        mSearchEditView.setVisibility(View.GONE);
        scrollViewBase = mView.findViewById(R.id.sv_contact);
        baseInfoListView = mView.findViewById(R.id.base_info_list);
        chatTitle = mView.findViewById(R.id.tv_chat_title);
        // Recent chat title stays hidden until showAllChatData receives a non-empty list.
        chatTitle.setVisibility(View.GONE);
        chatListView = mView.findViewById(R.id.chat_list);
        searchListView = mView.findViewById(R.id.lv_search_result);
        emptyLayout = mView.findViewById(R.id.empty_page);
        setListener();
        return mView;
    }

    private void setListener() {
        // Builds the debounce subscription before the text watcher is attached, so the first
        // keystroke already has a subscriber.
        delaySearch();
        mSearch.setOnClickListener(this);
        baseInfoListView.setOnItemClickListener(this);
        searchListView.setOnItemClickListener(this);
        chatListView.setOnItemClickListener(this);
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.dismissKeyBoard(ChatRecommendCardListActivity.this);
                    // Pressing the keyboard's search action only hides the keyboard; results come
                    // from the text watcher, not from this action.
                    isSearchMode = false;
                }
                return false;
            }
        });
        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so adding or removing surrounding spaces sends the same query again.
                String text = editable.toString().trim();
                queryWithRxJava(text);
            }
        });
        contactChatGroup.setInterceptTouchListener(new ChatRecommendViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent ev) {
                // Any touch on the group hides the keyboard; it is reported as consumed only for
                // the first touch after search opened.
                boolean consumed = false;
                SysUtils.dismissKeyBoard(ChatRecommendCardListActivity.this);
                if (isSearchMode) {
                    isSearchMode = false;
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    private void delaySearch() {
        // Only the last text typed within 500 ms is delivered: typing "a" then "ab" quickly sends
        // just "ab", 500 ms after the second keystroke. Delivery is switched to the main thread
        // before the presenter is called.
        mSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The presenter is nulled in onDestroy, so a late debounced value is
                        // dropped instead of reaching it.
                        if (mPresenter != null)
                            mPresenter.setAddTextChangedListener(s, currentFeedId);
                    }
                }).subscribe();
    }

    private void queryWithRxJava(String newText) {
        mSubject.onNext(newText);
    }

    @Override
    public void initDataForActivity() {
        // First load has no card id; later reloads pass currentFeedId.
        mPresenter.loadData(null);
    }

    /**
     * 打开名片切换面板
     */
    private void switchCard(final View view) {
        // The panel is anchored to the parent of the tapped header icon and opened with the
        // current card id.
        new ChatRecommendCardModuleRouter().openCardsListPanel(this, (View) view.getParent(), currentFeedId).call(new Resolve<TNPFeed>() {
            @Override
            public void call(TNPFeed tNPFeed) {
                if (tNPFeed != null) {
                    mHeader.getRightItemHolder(1).setExpand(false);
                    // Example: a returned "-100" changes nothing; "-1" becomes "" (all cards), and
                    // if currentFeedId is already "" no reload happens; any other id that differs
                    // is stored, drawn and reloaded.
                    if (!noChoose.equals(tNPFeed.getFeedId())) {
                        String id = "-1".equals(tNPFeed.getFeedId()) ? "" : tNPFeed.getFeedId();
                        if(!TextUtils.equals(id,currentFeedId)) {
                            currentFeedId = id;
                            showCardView();
                            mPresenter.loadData(currentFeedId);
                        }
                    }
                }
            }
        });
    }

    private void setSearchStatus() {
        mSearch.setVisibility(View.GONE);
        mSearchEditView.setVisibility(View.VISIBLE);
        mSearchEditView.setFocusable(true);
        mSearchEditView.setFocusableInTouchMode(true);
        // Focus must be requested before showing the keyboard so the keyboard targets this field.
        mSearchEditView.requestFocus();
        SysUtils.showKeyBoard(this);
        isSearchMode = true;
    }

    public void showCardView() {
        if (mHeader != null) {
            if (mHeader.getRightItemHolder(1) != null && mHeader.getRightItemHolder(1).getIconView() != null) {
                if (TextUtils.isEmpty(currentFeedId)) {
                    mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
                    mHeader.getRightItemHolder(1).setIcon(ThemeUtil.getDrawableWithColor("icon_recommend_card_all", "title_bar_left_icon_color"));
                } else {
                    // Ids beginning with "o_" or "s_" get a rounded square icon, all others a
                    // circle; for example "s_7" is square.
                    if (currentFeedId.startsWith("o_") || currentFeedId.startsWith("s_")) {
                        mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
                    } else {
                        mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.Circle);
                    }
                    TNPFeed tnpFeed = new ChatRecommendFeedModuleRouter().getFeedById(currentFeedId);
                    if (null != tnpFeed) {
                        // When the feed lookup returns null the shape changes but the previous
                        // icon stays.
                        mHeader.getRightItemHolder(1).setIcon(tnpFeed.getAvatarId());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code check: any child page result is handled here if it carries one of these
        // extras.
        if (data != null) {
            TNPFeed toon = (TNPFeed) data.getSerializableExtra(CommonConfig.CONTACT_FEED);
            if (toon != null) {
                Intent intent = new Intent();
                intent.putExtra(CommonConfig.CONTACT_FEED, toon);
                // A card picked on a child page replaces the current card and reloads, like a
                // choice from the switcher.
                currentFeedId = toon.getFeedId();
                showCardView();
                mPresenter.loadData(currentFeedId);
            }
            String msgBody = data.getStringExtra("msgBody");
            // A returned message body is forwarded to this activity's caller with RESULT_OK, and
            // this screen closes.
            if (msgBody != null) {
                Intent intent = new Intent();
                intent.putExtra("msgBody", msgBody);
                setResult(Activity.RESULT_OK, intent);
                this.finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The search hint is the only view given this listener, so the id check guards against
        // reuse.
        if (R.id.search_hint_view_send_chat == v.getId()) {
            setSearchStatus();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Reads the item from the tapped list's own adapter, so the same listener works for entry
        // rows, recent chats and search results.
        Object itemData = parent.getAdapter().getItem(position);
        if (itemData instanceof String) {
            String stringData = String.valueOf(itemData);
            // Entry rows are matched by their localized text, so the strings the presenter
            // supplies must equal these resources exactly.
            if (TextUtils.equals(stringData, getResources().getString(R.string.chat_recommend_chat_card))) {
                openItemPageActivity(currentFeedId, 10001, ChatRecommendCardActivity.class);
            } else if (TextUtils.equals(stringData, getResources().getString(R.string.chat_recommend_chat_addressPhone))) {
                isOpenPermission = true;
                setAddressBookPermission();
            } else if (TextUtils.equals(stringData, getResources().getString(R.string.chat_recommend_chat_group_chat))) {
                // Group chat and forum open as fragments through the router; card and address book
                // open as activities.
                openItemPage(currentFeedId, null, 10003, ChatRecommendGroupChatFragment.class);
            } else if (TextUtils.equals(stringData, getResources().getString(R.string.chat_recommend_chat_forum))) {
                openItemPage(currentFeedId, null, 10004, ChatRecommendForumFragment.class);
            }
        } else if (itemData instanceof RecentConversation) {
            RecentConversation item = (RecentConversation) itemData;
            mPresenter.onRecentConversationItemClickListener(item);
        } else if (itemData instanceof ChatRecommendSearchBean) {
            ChatRecommendSearchBean item = (ChatRecommendSearchBean) itemData;
            mPresenter.onSearchResultItemClickListener(item);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private void setAddressBookPermission() {
        // Below API 23 runtime permission requests do not exist, so the contacts page opens
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new ChatRecommendAddressBookModuleRouter().insertLocalData();
            openItemPageActivity(currentFeedId, 10002, ChatRecommendAddressBookActivity.class);
        } else {
            if (hasPermission("android.permission.READ_CONTACTS")) {
                new ChatRecommendAddressBookModuleRouter().insertLocalData();
                openItemPageActivity(currentFeedId, 10002, ChatRecommendAddressBookActivity.class);
            } else {
                // The page is then opened from onPermissionGranted, which checks isOpenPermission.
                requestPermissions("android.permission.READ_CONTACTS");
            }
        }
    }

    /**
     * Sends the same four values as openItemPageActivity, but in a Bundle to a fragment opened
     * through the router with the given title.
     */
    private void openItemPage(String toId, String title, int requestCode, Class<? extends BaseFragment> fragmentCls) {
        Bundle bundle = new Bundle();
        bundle.putString("feedId", toId);
        bundle.putInt("chatType", chatType);
        bundle.putString("myFeedId", myFeedId);
        bundle.putString("talker", talker);
        new ChatRecommendCommonModuleRouter().openSingleFragment(this, title, requestCode, bundle, fragmentCls);
    }

    private void openItemPageActivity(String toId, int requestCode, Class<? extends Activity> activityCls) {
        Intent intent = new Intent(this, activityCls);
        intent.putExtra("feedId", toId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        // Started for a result so onActivityResult can pick up a chosen card or a message body.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void resetView() {
        // Clearing the text also fires the text watcher, so an empty query goes through the
        // debounce to the presenter.
        mSearchEditView.setText("");
    }

    @Override
    public void showAllData(List<String> data) {
        // A null or empty list leaves the current rows on screen.
        if (data != null && data.size() != 0) {
            if (mAdapter == null) {
                mAdapter = new ChatRecommendCardListBaseInfoAdapter<>(this, data, null);
                baseInfoListView.setAdapter(mAdapter);
            } else mAdapter.updateData(data, null);
        }
    }

    @Override
    public void showAllChatData(List<RecentConversation> data) {
        if (data != null && data.size() != 0) {
            chatListView.setVisibility(View.VISIBLE);
            chatTitle.setVisibility(View.VISIBLE);
            if (mChatAdapter == null) {
                mChatAdapter = new ChatRecommendCardListBaseInfoAdapter<>(this, data, null);
                chatListView.setAdapter(mChatAdapter);
            } else mChatAdapter.updateData(data, null);
        } else {
            chatTitle.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchDataView(List<ChatRecommendSendCardBean> data, String key, String middleViewType) {
        String keyString = mSearchEditView.getText().toString().intern();
        // Results are shown only when their key still matches the text in the box, so answers for
        // older queries are dropped; empty results change nothing here.
        if (key.equals(keyString) && data != null && data.size() != 0) {
            searchListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            scrollViewBase.setVisibility(View.GONE);
            if (mSearchAdapter == null) {
                mSearchAdapter = new ChatRecommendCardSearchAdapter(this, data, key, middleViewType);
                // Impression data is set on every update, before new rows are bound.
                mSearchAdapter.setImpressInfo(chatType, myFeedId, talker);
                searchListView.setAdapter(mSearchAdapter);
            } else {
                mSearchAdapter.setImpressInfo(chatType, myFeedId, talker);
                mSearchAdapter.updateSearchData(data, key, middleViewType);
            }
        }
    }

    @Override
    public void showMyLoadingDialog(boolean cancelable, String tip, Map<String, Object> params) {
        showLoadingDialog(cancelable, tip, params);
    }

    @Override
    public void showEmptyView(boolean show) {
        // Both branches hide the search list; the flag only chooses between the empty page and the
        // main scroll content.
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            scrollViewBase.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            scrollViewBase.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChoiceView(boolean show) {
        if (show)
            mHeader.getRightItemHolder(1).setVisibility(View.VISIBLE);
        else mHeader.getRightItemHolder(1).setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(ChatRecommendCardListContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPermissionDenied(List<String> deniedList) {
        super.onPermissionDenied(deniedList);
    }

    @Override
    public void onPermissionGranted(List<String> grantedList) {
        super.onPermissionGranted(grantedList);
        // The grant may come from another request, so the page opens only after the address book
        // row asked for it.
        if (isOpenPermission) {
            // Unlike the pre-M path, local contacts are inserted only when preferences say they
            // are not yet loaded.
            if (!SharedPreferencesUtil.getInstance().isContactsLoaded()) {
                new ChatRecommendAddressBookModuleRouter().insertLocalData();
            }
            openItemPageActivity(currentFeedId, 10002, ChatRecommendAddressBookActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is sent to the presenter; false is returned for every key without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.finishPage();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Subject and presenter are released here, and the debounce callback checks the presenter
        // for null.
        mSubject = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        // Cleared so a grant arriving during teardown does not open the address book.
        isOpenPermission = false;
        super.onDestroy();
    }
}
