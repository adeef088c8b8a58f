/*
 * Shows a chat screen, built on ChatBaseFragment, whose presenter is created and loaded from the
 * feed id and talker in initChatInfo. The empty-chat view is shown when the message list is null
 * or empty, or after a confirmed clear, and hidden once any message is added or received. The
 * title can be tapped repeatedly to open a database viewer activity. The bottom menu popup is
 * built once and reused, and the presenter is released in onDestroyView.
 */
package com.syvero.toon.message.chat.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatRebotContract;
import com.syvero.toon.message.chat.presenter.ChatRebotPresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.view.BottomMenuPopWindow;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public class ChatRebotFragment extends ChatBaseFragment implements ChatRebotContract.ChatRebotView {
	/**
	 * Counts title taps since the last time the database viewer was opened; it is never reset on
	 * view recreation.
	 */
	private int mClickCount = 0;//用于查看机器人消息数据库
	private ChatRebotContract.ChatRebotPresenter mPresenter;
	private BottomMenuPopWindow mBottomMenuPop;

	@Override
	protected void initChatInfo(String feedId, String talker) {
		// The presenter must exist before updateRebotInfo is called and before showBottomMenuPop,
		// whose confirm callback depends on it.
		mPresenter = new ChatRebotPresenter(this);
		mPresenter.updateRebotInfo(feedId,talker);
		if (mContext.getPanelAvatar() != null) {
			mContext.getPanelAvatar().setVisibility(View.GONE);
		}
		if (mContext.getActionContainer() != null) {
			mContext.getActionContainer().setVisibility(View.GONE);
		}
	}

	@Override
	protected void initChatData() {
	}

	@Override
	public void showMessages(List<ChatMessageBean> chatMessageBeans) {
		super.showMessages(chatMessageBeans);
		// Only null or empty lists turn the empty view on; a non-empty list leaves its visibility
		// to the base class.
		if(chatMessageBeans == null){
			mChatEmptyView.setVisibility(View.VISIBLE);
		}
		else if(chatMessageBeans.size() == 0){
			mChatEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void addChatMessage(ChatMessageBean chatMessageBean) {
		super.addChatMessage(chatMessageBean);
		if(chatMessageBean != null){
			mChatEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRecMessage(ChatMessageBean message) {
		super.onRecMessage(message);
		if(message != null) {
			mChatEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		if (mContext.getHeader() == null) {
			return;
		}

		mContext.getHeader().getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickCount ++;
				// The viewer opens on the 21st tap, because the count must exceed 20; the count
				// then goes back to 0, so another 21 taps are needed.
				if (mClickCount > 20) {
					Intent intent = new Intent(getActivity(), ChatDBDataActivity.class);
					intent.putExtra("talker", talker);
					// Chat type 51 is sent with the talker so the viewer can pick the matching
					// records.
					intent.putExtra("chatType", 51);
					getActivity().startActivity(intent);
					mClickCount = 0;
				}
			}
		});
	}
	@Override
	public void onDestroyView() {
		// The presenter is released before super.onDestroyView and nulled, so the clear callback's
		// null check skips work after teardown.
		if(mPresenter != null){
			mPresenter.onDestroyPresenter();
			mPresenter = null;
		}
		mBottomMenuPop = null;
		super.onDestroyView();
	}

	@Override
	public void setChatViewHeader(String feedId, String title, String imgUrl) {
		super.setChatViewHeader(feedId, title, imgUrl);
		// An empty or null title falls back to the fixed default string before it is set on the
		// header.
		title = !TextUtils.isEmpty(title) ? title : "小秘书";
		mContext.getHeader().setTitle(title);
	}

	@Override
	public void showBottomMenuPop(List<String> handleStatus) {
		mContext.hidePanel();
		// Created lazily on first use; later calls only refresh the item list and show it again.
		if(mBottomMenuPop == null){
			mBottomMenuPop = new BottomMenuPopWindow(getActivity(), new BottomMenuPopWindow.IHandleClickListener() {
				@Override
				public void handleClick(String tag) {
					if (!TextUtils.isEmpty(tag)) {
						// Only the clear-all-messages item is handled; any other tag does nothing.
						if (TextUtils.equals(tag, getString(R.string.notice_clear_totle_msg_button_title))) {
							MessageModel.getInstance().showDialogWithNoTitle(getActivity(),
									getString(R.string.clear_notice_msg_tip),
									getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
								@Override
								public void call(Integer which) {
									// The presenter clears messages only when the dialog reports
									// 1; any other value leaves the history untouched.
									if (1 == which) {
										if (mPresenter != null) {
											mPresenter.clearTotalMessages();
											mChatEmptyView.setVisibility(View.VISIBLE);
										}
									}
								}
							});
						}
					}
				}
			});
		}
		mBottomMenuPop.setDataList(handleStatus);
		mBottomMenuPop.show(mChatListView);
	}

	@Override
	public void showToast(int strId) {
		ToastUtil.showVerboseToast(getString(strId));
	}
}
