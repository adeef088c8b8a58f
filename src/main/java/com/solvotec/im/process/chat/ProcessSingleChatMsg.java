/*
 * Stores one-to-one chat messages (chat type 52, operate type 62) through a single shared
 * processor built on BaseProcessChatMsg. Messages of type 7 are handed to ProcessIMNoticeChatMsg.
 * It is told to show the single-message case but not the batch case, and all other messages are
 * inserted through ChatSingleModel. Batches drop nulls and repeated ids before a bulk insert.
 * downloadResource caches only voice messages (type 2). It picks the attachment manager or a plain
 * download based on the URL, and a plain download persists the local path once it succeeds.
 */
package com.solvotec.im.process.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.utils.ChatAttachmentManager;
import com.solvotec.im.process.notify.ProcessIMNoticeChatMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProcessSingleChatMsg extends BaseProcessChatMsg {

	private static ProcessSingleChatMsg inStance;
	private ProcessSingleChatMsg(Handler listenerHandler) {
		super();
		this.mConnectId = AppContextUtils.getAppContext().getPackageName();
		this.mListenerHandler = listenerHandler;
		// 单聊的会话类型与操作类型
		this.mChatType = 52;
		this.mOperateType = 62;
	}

	@Override
	protected boolean saveMessage(ChatMessageBean bean) {

		boolean result = false;
		if (bean == null)
			return result;
		//当前消息类型为成功添加好友,然后在列表展示通知信息，所以这里需要告诉会话列表有新消息
		if(bean.getMsgType() == 7){
			boolean isNeedShow = true;
			// The flag is true here, while the batch path passes false for both booleans, so only
			// a single message is shown.
			ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(bean, true,  isNeedShow);
		} else {
			ChatSingleModel chatSingleModel = new ChatSingleModel();
			long id = chatSingleModel.addChatMsg(bean);
			// Type 7 leaves this false even when ProcessIMNoticeChatMsg handles it.
			result = id > 0;
		}
		return result;
	}

	@Override
	protected long saveMessages(List<ChatMessageBean> beans) {
		long result = 0;
		if (beans != null && beans.size() > 0){
			List<ChatMessageBean> list = new ArrayList<>();
			int length = beans.size();
			for (int i = 0; i < length; i++) {
				ChatMessageBean bean = beans.get(i);
				if(bean == null){
					continue;
				}

				if(mRepeatMsgIds != null && mRepeatMsgIds.containsKey(bean.getMsgId())){
					continue;
				}

				//当前消息类型为成功添加好友,然后在列表展示通知信息，所以这里需要告诉会话列表有新消息
				if(bean.getMsgType() == 7) {
					boolean isNeedShow = false;
					ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(beans.get(i), false, isNeedShow);
				} else {
					list.add(bean);
				}
			}

			// If every bean was null, repeated or type 7, nothing is inserted and 0 is returned.
			if(list.size() > 0){
				ChatSingleModel chatSingleModel = new ChatSingleModel();
				result = chatSingleModel.addChatMessageList(list);
			}
		}
		return result;
	}

	/**
	 * The handler is used only on first creation. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static ProcessSingleChatMsg getInStance(Handler listenerHandler){
		if(inStance == null){
			synchronized (ProcessSingleChatMsg.class) {
				if(inStance == null){
					inStance = new ProcessSingleChatMsg(listenerHandler);
				}
			}
		}
		return inStance;
	}

	/**
	 * 根据消息类型选择性下载一些资源（图片/音频/视频）.如果当前消息的资源被预先下载好，则直接更新数据
	 * @param bean
	 * */
	@Override
	protected void downloadResource(final ChatMessageBean bean) {
		if(bean == null){
			return;
		}

		// Only type 2 triggers a download. Every other type returns without work.
		switch (bean.getMsgType()) {
			// 语音消息
			case 2:
				downloadVoice(bean);
				break;
			default:
				break;
		}
	}

	/**
	 * 缓存单聊下的语音消息
	 * @param bean
	 */
	private void downloadVoice(final ChatMessageBean bean) {
		// Returns silently without a voice bean or URL, so no download is attempted.
		if(bean == null
				|| bean.getVoiceBean() == null
				|| TextUtils.isEmpty(bean.getVoiceBean().getVoiceUrl())){
			return;
		}

		String voiceUrl = bean.getVoiceBean().getVoiceUrl();
		// URLs that SysCloudManager recognises go through ChatAttachmentManager. Its callback
		// ignores the result, and no local path is written here.
		if(SysCloudManager.getInstance().isSyswinUrl(voiceUrl)){
			ChatAttachmentManager.peekInstance().downloadFile(bean,  new FileTransferCallback() {
				@Override
				public void onFinish(int code, String msg) {
				}
			});
		} else {
			// 存储路径
			String fileType = CommonFilePathConfig.DIR_APP_CACHE_VOICE;
			// 语音文件后缀名
			String fileSuffix = ChatConfig.MediaFormat.VOICE_FORMAT;

			// Other URLs are saved in the voice cache directory with the ".amr" suffix from
			// ChatConfig.
			UpDownManager.getInstance().downloadFile(voiceUrl, fileType, fileSuffix, new SimpleDownloadCallback() {
				@Override
				public void postSuccess(File localFile) {
					// This runs after downloadVoice has returned. It mutates the same bean, then
					// persists the absolute path through ChatBaseModel.
					bean.getVoiceBean().setVoiceLocalPath(localFile.getAbsolutePath());
					ChatBaseModel baseModel = new ChatBaseModel();
					baseModel.updateVoiceMessage(bean.getVoiceBean());
				}
			});
		}
	}
}
