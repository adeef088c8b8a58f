/*
 * Lets the user pick where a chat message (the "chatMsg" extra) is relayed or shared: recent
 * conversations, the contact picker, the group picker, a new group, or search results.
 * initDataFromFront reads the message, sender feed id, send type and open-chat flag from the
 * intent. initView builds a header-wrapped list of recent conversations and sets the title from
 * the send type. Every selection is passed to ChatRelayPresenter with the message, dialog title
 * and open-chat flag. Search swaps in the search adapter, and resetAdapter puts the
 * recent-conversation adapter back. The right header icon shows the chosen sender feed, and each
 * change of feed reloads the recent list.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.adapter.ChatRelayAdapter;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatRelayContract;
import com.syvero.toon.message.chat.presenter.ChatRelayPresenter;
import com.syvero.toon.message.notification.utils.NoticeFastClickUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.utils.log.IMLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ChatRelayActivity extends ChooseWithSearchActivity implements ChatRelayContract.View, View.OnClickListener {
	/**
	 * Intent extra key; its value must be a SendType, and it is read in initDataFromFront.
	 */
	public static final String SEND_TYPE = "sendType";
	public static final String IS_OPEN_CHAT = "isOpenChat";

	private TextView mTvChooseContact, mTvChooseGroup,mTvCreateChat;
	private ChatRelayAdapter mAdapter;
	private HeaderAndFooterRecyclerViewAdapter headerAdapter;

	private ChatRelayContract.Presenter mPresenter;
	private ChatMessageBean mRelayChatBean;
	/**
	 * Set by intiTitle from the send type and passed to every relay call; it stays null when the
	 * send type is missing.
	 */
	private String mDialogTitle;
	private SendType mSendType;
	/**
	 * Sender feed id; it becomes "-1" when the intent gives none, and showCardIcon replaces it
	 * when another feed is picked.
	 */
	private String mMyFeedId;

	private boolean mIsOpenChat = false;//默认不是新窗口打开

	@Override
	public Header onCreateHeader(RelativeLayout layout) {
		Header.Builder builder = new Header.Builder(this, layout);
		builder.addRightItem(1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A second tap inside the fast-click window only clears the stored
								// click time and returns, so the popup is not opened twice.
								if (NoticeFastClickUtils.isFastDoubleClick(v.getId())) {
									NoticeFastClickUtils.clearLastClickTime();
									return;
								}
								if (mHeader.getRightItemHolder(1) != null) {
									// The icon is expanded while the feed popup is open;
									// showCardIcon collapses it again.
									mHeader.getRightItemHolder(1).setExpand(true);
								}
								mPresenter.initFeedPop(v,mMyFeedId);
							}
						},
						new Header.ItemDecor<Header.TextIconItemHolder>() {
							@Override
							public void decorate(Header.TextIconItemHolder holder) {
								holder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all",
										"title_bar_right_icon_color"));
							}
						}, R.drawable.icon_common_all, null,
						TitleBarIconView.Shape.RoundRect, true, false, true, false);
		builder.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
		builder.setTitle("");
		mHeader = builder.build();
		return mHeader;
	}

	@Override
	public void initDataFromFront() {
		super.initDataFromFront();
		if (getIntent() != null) {
			mRelayChatBean = (ChatMessageBean) getIntent().getSerializableExtra("chatMsg");
			String myFeedId = getIntent().getStringExtra("myFeedId");
			// The cast runs only when the extra exists; otherwise mSendType stays null, and
			// intiTitle and onStart then only log and return.
			if(getIntent().getSerializableExtra(SEND_TYPE) != null) {
				mSendType = (SendType) getIntent().getSerializableExtra(SEND_TYPE);
			}
			if (TextUtils.isEmpty(myFeedId)) {
				// "-1" is the same value that showCardIcon treats as the default themed icon.
				myFeedId = "-1";
			}
			mMyFeedId = myFeedId;
			mIsOpenChat = getIntent().getBooleanExtra(IS_OPEN_CHAT,false);
		}
	}

	@Override
	void initView(View root) {
		mLetterListView.setVisibility(View.GONE);
		mAdapter = new ChatRelayAdapter(this);
		headerAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
		View topView = View.inflate(this, R.layout.item_chat_relay_header, null);
		mTvChooseContact = (TextView) topView.findViewById(R.id.tv_chat_relay_choose_contact);
		mTvChooseGroup = (TextView) topView.findViewById(R.id.tv_chat_relay_choose_chat_group);
		mTvCreateChat = (TextView) topView.findViewById(R.id.tv_chat_relay_create_group);
		headerAdapter.addHeaderView(topView);
		mRecyclerView.setAdapter(headerAdapter);
		mPresenter = new ChatRelayPresenter(this);

		intiTitle();
		initCustomization();
	}

	/**
	 * 初始化标头内容，根据transpond类型分别显示
	 */
	private void intiTitle() {
		// With no send type, both the dialog title and the header title stay unset.
		if(mSendType == null){
			IMLog.log_i(ChatRelayActivity.class.getSimpleName(), "SendType is null");
			return;
		}
		switch (mSendType){
			case SHARE:
				mDialogTitle = getString(R.string.chat_share);
				mHeader.setTitle(getString(R.string.chat_share_to));
				break;
			case SHARE_RELAY:
				mDialogTitle = getString(R.string.chat_relay);
				mHeader.setTitle(getString(R.string.chat_share_to));
				break;
			case RELAY:
				mDialogTitle = getString(R.string.chat_relay);
				mHeader.setTitle(getString(R.string.chat_send_to));
				break;
			default:
				break;
		}
	}

	private void initCustomization() {
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		mTvChooseContact.setOnClickListener(this);
		mTvChooseGroup.setOnClickListener(this);
		mTvCreateChat.setOnClickListener(this);
		mAdapter.setChatRelayListener(new ChatRelayAdapter.OnChatRelayListener() {
			@Override
			public void onChatRelayListener(int chatType, String myFeedId, String talker) {
				// Entries in the recent list carry their own sender feed id, which is passed
				// instead of mMyFeedId.
				mPresenter.onChatRelayMessage(chatType, myFeedId, talker, mRelayChatBean, mDialogTitle,mIsOpenChat);
			}
		});

		mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
			@Override
			public void onGoChooseContact(List<ContactFeed> contactFeeds) {
				if (mPresenter != null) {
					mPresenter.onGoMoreContactSearch(mEtSearch.getText().toString(), mRelayChatBean,contactFeeds,mIsOpenChat);
				}
			}

			@Override
			public void onGoChooseChatGroup(List<SearchGroupInfoBean> groupChats) {
				if (mPresenter != null) {
					mPresenter.onGoMoreGroupSearch(mEtSearch.getText().toString(), mRelayChatBean,groupChats,mIsOpenChat);
				}
			}

			@Override
			public void onChatSendMessage(ContactFeed contactFeedInfo, TNPFeedGroupChat groupChat) {
				if (mPresenter != null) {
					// A contact takes precedence over a group. A contact gives chat type 52 with
					// its feed id, a group gives 53 with its group id, and if both are null, 0 and
					// a null talker are sent.
					int chatType = 0;
					String talker = null;
					if (contactFeedInfo != null) {
						chatType = 52;
						talker = contactFeedInfo.getFeedId();
					} else if (groupChat != null) {
						chatType = 53;
						talker = groupChat.getGroupId();
					}
					mPresenter.onChatRelayMessage(chatType, mMyFeedId, talker, mRelayChatBean, mDialogTitle, mIsOpenChat);
				}
			}
		});
	}

	@Override
	protected void obtainSearchResult(String content) {
		if (mPresenter != null) {
			mPresenter.obtainSearchResult(content,mMyFeedId);
		}
	}

	@Override
	public void showCardIcon(String imgUrl) {
		if (mHeader != null && mHeader.getRightItemHolder(1) != null) {
			mHeader.getRightItemHolder(1).setExpand(false);
			// An empty id or "-100" collapses the icon and returns without changing mMyFeedId or
			// reloading conversations.
			if (TextUtils.isEmpty(imgUrl)
					|| TextUtils.equals("-100", imgUrl)) {
				return;
			}
			mMyFeedId = imgUrl;
			Header.TextIconItemHolder holder = mHeader.getRightItemHolder(1);
			if (TextUtils.equals(imgUrl, "-1")) {
				holder.setThemeEnable(true);
				holder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_right_icon_color"));
				holder.setIconShape(TitleBarIconView.Shape.RoundRect);
			} else {
				// For any other id mMyFeedId is already updated; if no feed is found, the method
				// returns before reloading the list.
				TNPFeed TNPFeed = mPresenter.getFeedByFeedId(imgUrl);
				if (TNPFeed == null) {
					return;
				}
				holder.setThemeEnable(false);
				holder.setIcon(TNPFeed.getAvatarId());
				// The shape depends on the id prefix: "o_" and "s_" give a rounded rectangle and
				// "c_" gives a circle. Any other prefix keeps the previous shape.
				if (imgUrl.startsWith("o_") || imgUrl.startsWith("s_")) {
					holder.setIconShape(TitleBarIconView.Shape.RoundRect);
				} else if (imgUrl.startsWith("c_")) {
					holder.setIconShape(TitleBarIconView.Shape.Circle);
				}
			}
		}
        // Also reached when the header or its right item is missing, so the list still loads for
        // the current feed id.
        mPresenter.getRecentConversation(mMyFeedId);
	}

	private void hideCreateChat(){
		if(mTvCreateChat != null) {
			mTvCreateChat.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(mSendType == null){
			IMLog.log_i(ChatRelayActivity.class.getSimpleName(), "SendType is null");
			return;
		}
		Header.TextIconItemHolder rightItem = mHeader.getRightItemHolder(1);
		// Only the share types show the sender-feed icon and hide the create-chat entry; RELAY
		// hides the right item.
		if(mSendType == SendType.SHARE || mSendType == SendType.SHARE_RELAY){
			showCardIcon(mMyFeedId);
			hideCreateChat();
			if(rightItem != null) {
				rightItem.setVisibility(View.VISIBLE);
			}
		}else{
			if(rightItem != null) {
				rightItem.setVisibility(View.GONE);
			}
		}
        // Runs on every start, so the list is refreshed when the user comes back from a picker.
        mPresenter.getRecentConversation(mMyFeedId);
	}

	@Override
	public void showChatRelayList(List<RecentConversation> relayBeanList) {
		mAdapter.replaceList(relayBeanList);
	}

	@Override
	public void showCreateDialog(String content) {
		Map<String, Object> hashMap = new HashMap<String, Object>();
		// The flag is passed as both key and value in the options map for the loading dialog.
		hashMap.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");
		showLoadingDialog(true, content, hashMap);
	}

	@Override
	public void cancelCreateDialog() {
		dismissLoadingDialog();
	}

	@Override
	public void showSendMsgDialog(int chatType, String myFeedId, String talker, String... groupFeedIds) {

		// Extra group feed ids are passed through unchanged after the stored message, title and
		// open-chat flag.
		mPresenter.onChatRelayMessage(chatType, myFeedId, talker, mRelayChatBean, mDialogTitle,mIsOpenChat, groupFeedIds);
	}

	@Override
	public void showSearchResult(String searchStr, List<ContactFeed> contacts,
								 List<SearchGroupInfoBean> groups) {
		// Empty results show the empty view whatever the query. Non-empty results are used only if
		// searchStr still equals the text box, so results from an older query are dropped.
		if ((contacts == null || contacts.isEmpty()) && (groups == null || groups.isEmpty())) {
			showSearchEmptyView(true);
		} else {
			String currentStr = mEtSearch.getText().toString();
			if(TextUtils.equals(searchStr, currentStr)) {
				showSearchEmptyView(false);
				mSearchAdapter.setSearchContent(searchStr);
				if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
					mRecyclerView.setAdapter(mSearchAdapter);
				}
				// Groups in the results set the create state; contacts alone do not.
				boolean createState = groups != null && groups.size() > 0;
				mSearchAdapter.setSearchResult(contacts, createState, groups, false);
			}
		}
	}

	@Override
	protected void resetAdapter() {
		super.resetAdapter();
		showSearchEmptyView(false);
		mLetterListView.setVisibility(View.GONE);
		// Restores the header-wrapped recent list only if search replaced it, so the header views
		// are not re-attached needlessly.
		if (!(mRecyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
			mRecyclerView.setAdapter(headerAdapter);
		}
	}

	@Override
	public void setPresenter(ChatRelayContract.Presenter presenter) {
	}

	private void showSearchEmptyView(boolean isShow) {
		// The empty view and the list are always shown one at a time.
		mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		if (mPresenter != null) {
			mPresenter.onDestroyPresenter();
			mPresenter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id, and each action needs a presenter, which is gone after
		// onDestroy.
		if (v == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.tv_chat_relay_choose_contact) {//选择联系人
			if (mPresenter != null) {
				mPresenter.chooseContact(mMyFeedId,mRelayChatBean,mIsOpenChat,mSendType);
			}
		} else if (id == R.id.tv_chat_relay_choose_chat_group) {//选择聊天群组
			if (mPresenter != null) {
				mPresenter.chooseChatGroup(mMyFeedId,mRelayChatBean,mIsOpenChat,mSendType);
			}
		} else if (id == R.id.tv_chat_relay_create_group) {//新建聊天群组
			if (mPresenter != null) {
				mPresenter.createChatGroup(mMyFeedId);
				SensorsDataUtils.track("MMessageAddChat");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPresenter != null) {
			// Results from the picker screens started by the presenter are sent back to it for
			// handling.
			mPresenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * SHARE and SHARE_RELAY both use the share-to header title but differ in dialog title; RELAY
	 * uses the send-to header title.
	 */
	public enum SendType {
		SHARE, SHARE_RELAY, RELAY
	} ;
}
