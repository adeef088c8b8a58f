/*
 * Stores incoming messages for chat type 51 through a single shared processor built on
 * BaseProcessChatMsg. A single message goes through handleRebotNotice. It skips ids that already
 * exist and stores plain messages directly. Messages carrying a NoticeMessageBean also save the
 * notice, refresh the conversation, replace older messages tied to that notice, bump the unread
 * count, broadcast trends notices and notify the UI. A batch save drops nulls and ids listed in
 * mRepeatMsgIds, then inserts the rest in one call. Each getInStance call resets the offline flag
 * and handler, so state follows the latest caller.
 */
package com.solvotec.im.process.chat;

import android.content.Intent;
import android.os.Handler;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.notification.model.CatalogShellModel;
import com.solvotec.im.process.notice.MessageNoticeContentBean;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

public class ProcessChatRebotMsg extends BaseProcessChatMsg {
	
	protected static final String TAG = ProcessChatRebotMsg.class.getSimpleName();
	private static ProcessChatRebotMsg inStance;
	/**
	 * When true, conversation refresh in handleRebotNotice is limited to beans with a positive old
	 * sequence id.
	 */
	private boolean isOffLine = false;
	
	private ProcessChatRebotMsg(Handler listenerHandler, boolean offLine) {
		super();
		this.mConnectId = AppContextUtils.getAppContext().getPackageName();
		this.mListenerHandler = listenerHandler;
		// 小T账号消息的会话类型
		this.mChatType = 51;
		this.isOffLine = offLine;
	}
	
	@Override
	protected boolean saveMessage(ChatMessageBean bean) {
		if (bean == null)
			return false;

		return handleRebotNotice(bean);
	}

	@Override
	protected long saveMessages(List<ChatMessageBean> beans) {
		long result = 0;
		if (beans != null && beans.size() > 0){
			int length = beans.size();
			List<ChatMessageBean> list = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				ChatMessageBean bean = beans.get(i);
				if(bean == null){
					continue;
				}

				// Ids already known as repeats are skipped before the bulk insert.
				if(mRepeatMsgIds != null && mRepeatMsgIds.containsKey(bean.getMsgId())){
					continue;
				}
				list.add(bean);
			}
			// The model is only touched when something survives filtering, so an empty or
			// all-duplicate batch returns 0.
			if(list.size() > 0){
				ChatRebotModel chatRebotModel = new ChatRebotModel();
				result = chatRebotModel.addRebotChatMessageList(list);
			}
		}
		return result;
	}

	public static ProcessChatRebotMsg getInStance(Handler listenerHandler,  boolean offLine){
		if(inStance == null){
			synchronized (ProcessChatRebotMsg.class) {
				if(inStance == null){
					inStance = new ProcessChatRebotMsg(listenerHandler, offLine);
				}
			}
		}
		// These are applied on every call, not only on creation, so one caller's offline flag
		// stays in effect for all later saves until the next call.
		inStance.isOffLine = offLine;
		inStance.mListenerHandler = listenerHandler;
		return inStance;
	}

	/**
	 * 处理小T账号消息和通知
	 * @param bean
	 */
	private boolean handleRebotNotice(ChatMessageBean bean) {
		boolean result = false;
		if (msgIsExist(bean.getMsgId())) {
			IMLog.log_i(TAG,"rebot msg is repeat:msgId=" + bean.getMsgId());
		} else {
			NoticeMessageBean noticeMessageBean = null;
			MessageNoticeContentBean messageNoticeContentBean = bean.getNoticeContentBean();
			if (messageNoticeContentBean instanceof NoticeMessageBean) {
				noticeMessageBean = (NoticeMessageBean) messageNoticeContentBean;
				// The stored notice is marked online whatever isOffLine says.
				noticeMessageBean.setOffLine(false);
			}

			ChatRebotModel chatRebotModel = new ChatRebotModel();
			//处理带有通知的消息
			if(noticeMessageBean != null){
				MsgUtils.rebuildNoticeWithContentBean(noticeMessageBean, bean, bean.getContentBean());
				MsgUtils.buildDigestBean(bean, 0, getConversationDigestBean(bean.getTalker(), null, mChatType) , null);

				CatalogShellModel catalogShellModel = new CatalogShellModel();
				long noticeId = catalogShellModel.addOrUpdateNoticeChatMsg(noticeMessageBean);

				// The notice counts as saved only for a positive id. This gates both the unread
				// increment and the trends broadcast.
				boolean saveResult = noticeId > 0;

				// The relation id is set before the conversation update and the insert, so both
				// carry the link to this notice.
				bean.setRelationNoticeId(catalogShellModel.getNoticeIdByAnitHandle(noticeId));
				// Offline batches update the conversation only for beans with a positive old
				// sequence id.
				if(!isOffLine || bean.getOldSeqId() > 0)
					mNoticeModel.addOrUpdateConversation(bean);
				// 删除该通知关联的旧消息后重新插入当前消息
				long relationId = catalogShellModel.getNoticeIdByAnitHandle(noticeId);
				chatRebotModel.deleteChatMessageByNoticeId(relationId, 51, true);

				chatRebotModel.addRebotMsg(bean);

				// Adds exactly one unread count, and only when the notice saved and the bean is
				// marked to be counted.
				if (saveResult && bean.isCount()) {
					mNoticeModel.updateUnReadMessageCount(bean.getTalker(),
							bean.getMyFeedId(), 1, mChatType);
					notifyNotification(bean);
				}
				// A new trends notice (catalogs 121 trends, 157 colleague circle, 158 subscriptions) also
				// goes to the trends tab: the receiving card, who it is from and the trend (its bizNo).
				int catalogId = noticeMessageBean.getCatalogId();
				if (saveResult && (catalogId == 121 || catalogId == 157 || catalogId == 158)) {
					RxBus.getInstance().send(new Intent("broadcast_trends_im_notice").putExtra("feedId", bean.getMyFeedId())
							.putExtra("catalogId", String.valueOf(catalogId)).putExtra("fromFeedId", noticeMessageBean.getHeadFeed())
							.putExtra("rssId", noticeMessageBean.getBizNo()));
				}
				notifyUI(bean);
			} else {
				long id =  chatRebotModel.addRebotMsg(bean);
				result = id > 0 ? true:false;
			}
		}
		return result;
	}
}
