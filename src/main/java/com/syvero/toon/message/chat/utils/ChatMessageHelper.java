/*
 * Sits between a chat screen's message list and its presenters. Public methods pack a bean, list
 * or number into an Android Message with one of the private what codes and post it to a handler
 * built in the constructor, and that handler's switch updates the list held by MessageListHelper
 * and scrolls it. Click and menu callbacks from the list's items go the other way, to the chat
 * presenter or, for report choices, to the report presenter, each only when that presenter is set.
 * Several loading methods (initMessages, pullDownMessages, clearChatMessages and others) work on
 * MessageListHelper directly rather than through the handler. mLastShowTime is shared by the
 * loading and single-message paths to decide which beans show a time label.
 */
package com.syvero.toon.message.chat.utils;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.message.chat.contract.ChatBaseContract;
import com.syvero.toon.message.chat.contract.ChatReportContract;
import com.syvero.toon.message.chat.customviews.ChatRecyclerView;
import com.syvero.toon.message.chat.customviews.UnreadMsgCountPromptView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.contract.NotifyItemMenuListener;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatConfig;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.notice.NoticeMessageBean;

import java.util.List;

/**
 * Registered with the list view as both its chat item listener and its notice menu listener
 * through the one setItemListener(this, this) call in the constructor.
 */
public class ChatMessageHelper implements ChatActionListener, NotifyItemMenuListener {
    /**
     * Handler what codes; each must stay distinct, because the handler's switch picks its action
     * by this value alone.
     */
    private static final int SCROLL_TO_BOTTOM = 10000;
    private static final int REMOVE_MSG = 10001;
    private static final int UPDATE_MSG = 10002;
    private static final int UPDATE_LIST_VIEW = 10003;
    private static final int CHANGE_SEND_STATUS = 10004;
    private static final int RECEIVE_CHAT_MESSAGE = 10005;
    private static final int RECEIVE_CHAT_MESSAGES = 10006;
    private static final int SEND_CHAT_MESSAGE = 10007;
    private static final int SEND_CHAT_MESSAGES = 10008;
    private static final int DELETE_VOICE_EMPTY = 10009;
    private static final int SET_OFF_LINE_COUNT = 10010;
    private static final int SCROLL_POSITION = 10011;
    private static final int UPDATE_MESSAGES = 10012;
    private static final int INSERT_MESSAGES = 10013;
    private static final int MESSAGE_INPUT = 10014;
    private static final int REMOVE_MESSAGES = 10015;
    private ChatRecyclerView mMessageListView;
    private MessageListHelper mMessageListHelper;
    private Activity mContext;
    private ChatBaseContract.Presenter mPresenter;
    /**
     * Stays null until setChatMessageView is called; the SET_OFF_LINE_COUNT case uses it without a
     * null check whenever the count is above 15.
     */
    private UnreadMsgCountPromptView mOfflineCountView;
    /**
     * Optional. When set, its changeListMode result replaces the chat presenter's in the loading
     * methods, because it is called second.
     */
    private ChatReportContract.Presenter mReportPresenter;
    /**
     * 最后一次显示时间的消息时间戳
     */
    private long mLastShowTime;

    /**
     * Takes the list helper from the view, registers this object for item events and builds the
     * handler. Every posting method needs the handler, so nothing here works before the
     * constructor finishes.
     */
    public ChatMessageHelper(Activity context, ChatBaseContract.Presenter presenter, ChatRecyclerView messageView) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.mMessageListView = messageView;
        this.mMessageListHelper = mMessageListView.getMessageListHelper();
        mMessageListView.setItemListener(this, this);
        initHandler();
    }

    public void setReportPresenter(ChatReportContract.Presenter presenter) {
        this.mReportPresenter = presenter;
    }

    public void setChatMessageView(UnreadMsgCountPromptView unReadView) {
        this.mOfflineCountView = unReadView;
    }

    /**
     * Receives every Message posted by this class. All list changes made through it run one at a
     * time, in posting order and delays.
     */
    private MessageHandler<Activity> handler;

    /**
     * Builds the handler for the activity. The anonymous subclass maps each what code to one
     * MessageListHelper operation, reading its payload from obj and, where used, arg1.
     */
    private void initHandler() {
        handler = new MessageHandler<Activity>(mContext) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SCROLL_TO_BOTTOM:
                        // Selects index count - 1, the last row.
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case REMOVE_MSG:
                        ChatMessageBean removeBean = (ChatMessageBean) msg.obj;
                        mMessageListHelper.deleteMessage(removeBean);
                        break;
                    case UPDATE_MSG:
                        ChatMessageBean bean = (ChatMessageBean) msg.obj;
                        mMessageListHelper.updateCertainMsg(bean);
                        break;
                    case UPDATE_LIST_VIEW:
                        mMessageListHelper.notifyAdapter();
                        break;
                    case CHANGE_SEND_STATUS:
                        ChatMessageBean sendBean = (ChatMessageBean) msg.obj;
                        // A null bean, or one with an empty msgId, is dropped without changing the
                        // list. The status passed to updateMsg comes from arg1.
                        if (sendBean != null) {
                            int status = msg.arg1;
                            if (!TextUtils.isEmpty(sendBean.getMsgId())) {
                                mMessageListHelper.updateMsg(sendBean.getMsgId(), status, sendBean.getRelationSourcesId());
                            }
                        }
                        break;
                    case RECEIVE_CHAT_MESSAGE:
                        ChatMessageBean chatBean = (ChatMessageBean) msg.obj;
                        // A msgId already in the list is re-posted as UPDATE_MSG, so the message
                        // is replaced and not added a second time.
                        if (mMessageListHelper.getMessageByMsgId(chatBean.getMsgId()) != null) {
                            updateChatMessage(chatBean);
                        } else {
                            handlerMsgTime(chatBean);
                            // Uses the last index from before the add. With 20 rows it is 19: if
                            // the last visible row is 12, the user has scrolled up, so the
                            // presenter shows a new-message count; if it is 19, the list moves to
                            // the new bottom, 20. With 0 or 1 rows, currSelectedPos is at most 0,
                            // so the list always scrolls.
                            int currSelectedPos = mMessageListHelper.getCount() - 1;
                            boolean isShowCount = currSelectedPos > 0 && mMessageListHelper.getFirstVisiblePosition() > -1
                                    && mMessageListHelper.getLastVisiblePosition() != currSelectedPos;
                            // Must come after isShowCount is computed, because the add raises
                            // getCount.
                            mMessageListHelper.addMessage(chatBean);
                            if (isShowCount) {
                                if (mPresenter != null) {
                                    mPresenter.showNewMessageCount();
                                }
                            } else {
                                mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);

                            }
                        }
                        break;
                    case RECEIVE_CHAT_MESSAGES:
                        List<ChatMessageBean> chatBeans = (List<ChatMessageBean>) msg.obj;
                        // Unlike the send paths, this batch does not go through the time-label
                        // calculation, so each bean keeps whatever showTime flag it already
                        // carries.
                        mMessageListHelper.addMessages(chatBeans);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case SEND_CHAT_MESSAGE:
                        ChatMessageBean sendChatBean = (ChatMessageBean) msg.obj;
                        handlerMsgTime(sendChatBean);
                        mMessageListHelper.addMessage(sendChatBean);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case SEND_CHAT_MESSAGES:
                        List<ChatMessageBean> sendChatBeans = (List<ChatMessageBean>) msg.obj;
                        // Each bean runs through handlerMsgTime in list order, so mLastShowTime
                        // moves forward as labels are given and each bean is compared with the
                        // last labelled one before it.
                        for (ChatMessageBean send : sendChatBeans) {
                            handlerMsgTime(send);
                        }
                        mMessageListHelper.addMessages(sendChatBeans);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case DELETE_VOICE_EMPTY:
                        mMessageListHelper.deleteEmptyVoice();
                        break;
                    case SET_OFF_LINE_COUNT:
                        int count = (int) msg.obj;
                        // A count of 15 or less leaves the view as it is. 40 shows 40, and 120
                        // shows the capped 99+ text.
                        if (count > 15) {
                            mOfflineCountView.setVisibility(View.VISIBLE);
                            if (count > 99) {
                                mOfflineCountView.setMsgCount("99+条新消息");
                            } else {
                                mOfflineCountView.setMsgCount(count);
                            }
                        }
                        break;
                    case SCROLL_POSITION:
                        int position = (int) msg.obj;
                        // Negative positions are clamped to the first row.
                        if (position <= 0) {
                            position = 0;
                        }
                        mMessageListHelper.scrollSelection(position);
                        break;
                    case UPDATE_MESSAGES:
                        List<String> msgIds = (List<String>) msg.obj;
                        int operateStatus = msg.arg1;
                        mMessageListHelper.updateOperateMsgs(msgIds, operateStatus);
                        break;
                    case INSERT_MESSAGES:
                        List<ChatMessageBean> insertMessages = (List<ChatMessageBean>) msg.obj;
                        // Labels are computed only within the inserted list, starting from its
                        // first bean, and mLastShowTime is not touched. The beans go in at the
                        // index carried in arg1.
                        handlerMsgsTime(insertMessages);
                        int index = msg.arg1;
                        mMessageListHelper.addMessages(index, insertMessages);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case MESSAGE_INPUT:
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case REMOVE_MESSAGES:
                        List<ChatMessageBean> removeBeans = (List<ChatMessageBean>) msg.obj;
                        // Removal runs on the handler like the single-message path, so it stays in
                        // order with other queued list changes.
                        mMessageListHelper.removeMessages(removeBeans);
                        break;
                }
            }
        };
    }

    @Override
    public void onGoToFriendDetail(String friendFeedId) {
        if (mPresenter != null) {
            mPresenter.onGoFrame(friendFeedId);
        }
    }

    @Override
    public void onClickToBigImgListener(View view, ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onGoBigImg(view, chatBean);
        }
    }

    @Override
    public void onGoToCardDetail(ChatMessageBean chatBean) {
        // Cards with no feed id are ignored, so the presenter is never asked to open an empty id.
        String feedId = chatBean.getBodyContentBean().getFeedId();
        if (!TextUtils.isEmpty(feedId)) {
            if (mPresenter != null) {
                mPresenter.onGoFrame(feedId);
            }
        }
    }

    @Override
    public void onGoToCollection(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            // Passes the favourite id as given, with no empty check, unlike the card path.
            mPresenter.onGoFrame(chatBean.getBodyContentBean().getFavId());
        }
    }

    @Override
    public void onGoToLocation(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onGoLocation(chatBean);
        }
    }

    @Override
    public void onShowUrl(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onGoUrl(chatBean);
        }
    }

    @Override
    public void onPlayVoiceListener(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onPlayVoice(chatBean);
        }
    }

    @Override
    public void onShowGif(ChatMessageBean chatBean) {
    }

    @Override
    public void onGoToonProtocal(String url) {
        if (mPresenter != null) {
            mPresenter.onGoToonProtocal(url);
        }
    }

    @Override
    public void onReSendMessageListener(final ChatMessageBean chatBean) {
        if (mPresenter != null) {
            // All four conditions must hold: an image bean, a known size, a size above
            // ChatConfig.IMG_SEND_LIMIT, and the original-image flag "1". Only then is the resend
            // refused with an error dialog. A compressed image of any size, or an original under
            // the limit, goes to the resend dialog.
            if (chatBean.getImageBean() != null && chatBean.getImageBean().getImageSize() != null
                    && chatBean.getImageBean().getImageSize() > ChatConfig.IMG_SEND_LIMIT
                    && "1".equals(chatBean.getImageBean().getIsOriginal())) {
                showErrorDialog("原图过大");
            } else {
                showReSendDialog(chatBean);
            }
        }
    }

    @Override
    public void onShowErrorListener(String errorMsg) {
        showErrorDialog(errorMsg);
    }

    @Override
    public void onChatCopy(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onCopyChatMessage(chatBean);
        }
    }

    @Override
    public void onChatDel(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onDeleteMessage(chatBean);
        }
    }

    @Override
    public void onChatRevoke(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onRevokeMessage(chatBean);
        }
    }

    @Override
    public void onCancelSendFile(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onCancelSendFile(chatBean);
        }
    }

    @Override
    public void onCancelDownloadFile(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onCancelDownloadFile(chatBean);
        }
    }

    @Override
    public void onRelayMessage(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onRelayMessage(chatBean);
        }
    }

    @Override
    public void onCollectMessage(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onCollectMessage(chatBean);
        }
    }

    @Override
    public void onChatDelNotice(NoticeMessageBean chatBean) {
        if (chatBean != null && mPresenter != null) {
            // Looks up the chat bean that wraps this notice in the list, and passes that bean to
            // the presenter's delete.
            ChatMessageBean bean = mMessageListHelper.getNoticeMsg(chatBean);
            mPresenter.onDeleteMessage(bean);
        }
    }

    @Override
    public void onVideoDisplay(ChatMessageBean chatBean, View view, boolean isNoSound) {
        if (mPresenter != null) {
            mPresenter.onGoVideoPlay(chatBean, view, isNoSound);
        }
    }

    @Override
    public void onFileDisplay(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onGoFileShow(chatBean);
        }
    }

    @Override
    public void onChooseReport(CheckBox checkBox, ChatMessageBean chatBean, boolean isChoose) {
        if (mReportPresenter != null) {
            // Report selection goes only to the report presenter; nothing happens until
            // setReportPresenter has been called.
            mReportPresenter.chooseChatMessage(checkBox, chatBean, isChoose);
        }
    }

    @Override
    public void onMessageLongClick(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onMessageLongClick(chatBean);
        }
    }

    @Override
    public void onMessageManyClick(ChatMessageBean chatBean) {
        if (mPresenter != null) {
            mPresenter.onMessageManyClick(chatBean);
        }
    }

    @Override
    public void onMessageHeadLongClick(String feedId) {
        if (mPresenter != null) {
            mPresenter.onMessageHeadLongClick(feedId);
        }
    }

    /**
     * 显示错误提示框
     */
    private void showErrorDialog(String errorMsg) {
        // One-button dialog. A result of 1 queues a scroll to the bottom rather than doing it at
        // once.
        MessageModel.getInstance().showDialogWithNoTitle(mContext,
                errorMsg, "", "确定", new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result == 1) {
                            handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                        }
                    }
                });
    }

    private void showReSendDialog(final ChatMessageBean bean) {
        // 14 为视频消息，移动网络下先提示流量
        if (bean.getMsgType() == 14 && NetWorkUtils.isMOBILE(mContext)) {
            MessageModel.getInstance().showDialogWithTitle(mContext, mContext.getString(R.string.chat_flow_tips),
                    mContext.getString(R.string.chat_no_wifi_tips),
                    mContext.getString(R.string.cancel), mContext.getString(R.string.chat_continue),
                    new Resolve<Integer>() {
                        @Override
                        public void call(Integer result) {
                            // Only result 1 resends. The scroll to the bottom is posted even when
                            // the presenter is null.
                            if (result == 1) {
                                if (mPresenter != null) {
                                    mPresenter.onReSendChatMessage(bean);
                                }
                                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                            }
                        }
                    });
        } else {
            MessageModel.getInstance().showDialogWithNoTitle(mContext,
                    mContext.getString(R.string.chat_re_send_dialog),
                    mContext.getString(R.string.cancel), mContext.getString(R.string.chat_continue),
                    new Resolve<Integer>() {
                        @Override
                        public void call(Integer result) {
                            if (result == 1) {
                                if (mPresenter != null) {
                                    mPresenter.onReSendChatMessage(bean);
                                }
                                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                            }
                        }
                    });
        }
    }

    public void deleteEmptyVoice() {
        // Deletion of empty voice items is left to MessageListHelper.deleteEmptyVoice, run on the
        // handler.
        handler.sendEmptyMessage(DELETE_VOICE_EMPTY);
    }

    /**
     * 发送一条自己的消息
     */
    public void sendChatMessage(ChatMessageBean chatMessageBean) {
        // No null check here; the SEND_CHAT_MESSAGE case passes the bean to handlerMsgTime, which
        // skips null, and then adds it to the list.
        Message msg = Message.obtain();
        msg.what = SEND_CHAT_MESSAGE;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }

    /**
     * 发送多条自己的消息
     */
    public void sendChatMessages(List<ChatMessageBean> chatMessageBeans) {
        // A null or empty list is ignored, so the handler never gets an empty batch.
        if (chatMessageBeans != null && chatMessageBeans.size() != 0) {
            Message msg = Message.obtain();
            msg.what = SEND_CHAT_MESSAGES;
            msg.obj = chatMessageBeans;
            handler.sendMessage(msg);
        }
    }

    /**
     * 添加多条消息
     */
    public void addChatMessages(int index, List<ChatMessageBean> chatMessageBeans) {
        Message msg = Message.obtain();
        msg.what = INSERT_MESSAGES;
        msg.obj = chatMessageBeans;
        // The insert position travels in arg1, and the list of beans in obj.
        msg.arg1 = index;
        handler.sendMessage(msg);
    }


    /**
     * 改变消息状态
     */
    public void updateChatMessageStatus(ChatMessageBean bean, int status) {
        // The status travels in arg1. The handler ignores the call if the bean is null or its
        // msgId is empty.
        Message msg = Message.obtain();
        msg.what = CHANGE_SEND_STATUS;
        msg.obj = bean;
        msg.arg1 = status;
        handler.sendMessage(msg);
    }

    /**
     * 更改发送的进度
     */
    public void updateMessageSendProgress(String msgId, int progress) {
        // Runs on the calling thread, not through the handler. The bean is found by msgId among
        // the messages already in the list, and nothing happens if it is absent or the presenter
        // is null.
        if (!TextUtils.isEmpty(msgId)) {
            ChatMessageBean bean = mMessageListHelper.getMessageByMsgId(msgId);
            if (bean != null && mPresenter != null) {
                mPresenter.updateMessageUploadProgress(bean, progress);
            }
        }
    }

    /**
     * 删除一条消息
     */
    public void deleteMessage(ChatMessageBean chatMessageBean) {
        Message msg = Message.obtain();
        msg.what = REMOVE_MSG;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }

    /**
     * 更新某一条消息
     */
    public void updateChatMessage(ChatMessageBean chatMessageBean) {
        // Also used by the RECEIVE_CHAT_MESSAGE case for duplicate ids and by
        // updateOperateMessage, so every single-bean update goes through UPDATE_MSG.
        Message msg = Message.obtain();
        msg.what = UPDATE_MSG;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }


    /**
     * 收到一条对方的信息
     */
    public void receiveChatMessage(ChatMessageBean chatMessageBean) {
        Message msg = Message.obtain();
        msg.what = RECEIVE_CHAT_MESSAGE;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }

    /**
     * 收到多条信息
     */
    public void receiveChatMessages(List<ChatMessageBean> chatMessageBeans) {
        // A null or empty list is ignored.
        if (chatMessageBeans != null && chatMessageBeans.size() > 0) {
            Message msg = Message.obtain();
            msg.what = RECEIVE_CHAT_MESSAGES;
            msg.obj = chatMessageBeans;
            handler.sendMessage(msg);
        }
    }

    public void clearChatMessages() {
        // Clears the list on the calling thread, then tells both presenters, when set, that there
        // is no first message by passing null.
        mMessageListHelper.clearMessages();
        if (mPresenter != null) {
            mPresenter.changeListMode(null);
        }
        if (mReportPresenter != null) {
            mReportPresenter.changeListMode(null);
        }

    }

    public void removeMessages(List<ChatMessageBean> beans) {
        Message msg = Message.obtain();
        msg.what = REMOVE_MESSAGES;
        msg.obj = beans;
        handler.sendMessage(msg);
    }

    public void addPreMsgId(String msgId, int state, int code) {
        // Hands the id, state and code straight to MessageListHelper.addPreMsgId.
        mMessageListHelper.addPreMsgId(msgId, state, code);
    }

    public void cancelPlayVoice() {
        mMessageListHelper.cancelVoicePlay();
    }

    /**
     * 初始化获取历史消息记录
     */
    public void initMessages(List<ChatMessageBean> beans) {
        // A non-empty first page asks the presenters about the first bean. Labels are computed
        // before the marker bean is added, so the marker never takes part. A positive last label
        // time becomes mLastShowTime, and messages that arrive later are compared with it. The
        // passed list itself is changed by the insert at index 0.
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null) {
                isHasData = mPresenter.changeListMode(beans.get(0));
            }
            if (mReportPresenter != null) {
                isHasData = mReportPresenter.changeListMode(beans.get(0));
            }
            long showTime = handlerMsgsTime(beans);
            if (showTime > 0) {
                mLastShowTime = showTime;
            }
            if (isHasData) {
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // The marker copies the first real bean's seqId and chat type and is put in front
                // only when the presenter reported more data.
                chatMessageBean.setMsgType(-30001);
                chatMessageBean.setSeqId(beans.get(0).getSeqId());
                chatMessageBean.setChatType(beans.get(0).getChatType());
                beans.add(0, chatMessageBean);
            }
            mMessageListHelper.addMessages(beans);
            // Scrolling is posted, so it runs after the added rows.
            handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
        } else {
            // With no history, both presenters are told about an empty list by passing null.
            if (mPresenter != null) {
                mPresenter.changeListMode(null);
            }
            if (mReportPresenter != null) {
                mReportPresenter.changeListMode(null);
            }
        }
    }

    /**
     * 初始化消息记录并定位到指定seqId的消息
     */
    public void initLocationMessages(List<ChatMessageBean> beans, long seqId) {
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null) {
                isHasData = mPresenter.changeListMode(beans.get(0));
            }
            if (mReportPresenter != null) {
                isHasData = mReportPresenter.changeListMode(beans.get(0));
            }
            // Same labelling, marker and mLastShowTime update as initMessages.
            long showTime = handlerMsgsTime(beans);
            if (showTime > 0) {
                mLastShowTime = showTime;
            }
            if (isHasData) {
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setMsgType(-30001);
                chatMessageBean.setSeqId(beans.get(0).getSeqId());
                chatMessageBean.setChatType(beans.get(0).getChatType());
                beans.add(0, chatMessageBean);
            }
            mMessageListHelper.addMessages(beans);
            int position = 0;
            // Searches the list after the marker has been added. With beans seq 5 and 8 plus a
            // marker with seq 5, asking for 5 finds index 0, the marker, and asking for 8 gives 2.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getSeqId() == seqId) {
                    position = i;
                    break;
                }
            }
            // Index 0, which also covers a seqId that is not found, scrolls to row 1 when a marker
            // is present, so the first real message is shown rather than the marker; otherwise it
            // scrolls to row 0.
            if (position == 0) {
                mMessageListHelper.scrollSelection(isHasData ? 1 : 0, 0);
            } else {
                mMessageListHelper.scrollSelection(position, 0);
            }
        } else {
            if (mPresenter != null) {
                mPresenter.changeListMode(null);
            }
            if (mReportPresenter != null) {
                mReportPresenter.changeListMode(null);
            }
        }
    }

    /**
     * 下拉获取的历史消息记录
     */
    public void pullDownMessages(List<ChatMessageBean> beans, int offset) {
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null) {
                isHasData = mPresenter.changeListMode(beans.get(0));
            }
            if (mReportPresenter != null) {
                isHasData = mReportPresenter.changeListMode(beans.get(0));
            }
            // The returned time is discarded, so mLastShowTime keeps tracking the newest messages,
            // not this older page.
            handlerMsgsTime(beans);
            if (isHasData) {
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setMsgType(-30001);
                chatMessageBean.setSeqId(beans.get(0).getSeqId());
                chatMessageBean.setChatType(beans.get(0).getChatType());
                beans.add(0, chatMessageBean);
            }
            // Adds the page above the current top.
            mMessageListHelper.addMsgAboveTop(beans);
            // If the list held nothing before, the page is the whole list and the view goes to the
            // bottom. Otherwise it selects the row just below the added ones, the old top: with 10
            // old rows and 5 loaded plus a marker, that is row 6, kept at the given offset so the
            // view does not jump.
            if (mMessageListHelper.getCount() == beans.size()) {
                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
            } else {
                mMessageListHelper.scrollSelection(beans.size(), offset);
            }
        } else {
            if (mPresenter != null) {
                mPresenter.changeListMode(null);
            }
            if (mReportPresenter != null) {
                mReportPresenter.changeListMode(null);
            }
            // An empty page resets the list mode and asks MessageListHelper.deleteLoadingMsg to
            // remove its loading entry.
            mMessageListHelper.deleteLoadingMsg();
        }
    }

    /**
     * 在顶部插入未读消息并滑动到顶部
     */
    public void scrollUnReadMessages(List<ChatMessageBean> beans) {
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null) {
                isHasData = mPresenter.changeListMode(beans.get(0));
            }
            if (mReportPresenter != null) {
                isHasData = mReportPresenter.changeListMode(beans.get(0));
            }
            handlerMsgsTime(beans);
            // A bean of type -30000 is always put in front of the unread beans. A -30001 bean may
            // go in front of that; it copies its seqId from what is then index 0, the divider,
            // which holds the first unread seqId anyway.
            ChatMessageBean diverBean = new ChatMessageBean();
            diverBean.setMsgType(-30000);
            diverBean.setSeqId(beans.get(0).getSeqId());
            diverBean.setChatType(beans.get(0).getChatType());
            beans.add(0, diverBean);
            if (isHasData) {
                ChatMessageBean loadingBean = new ChatMessageBean();
                loadingBean.setMsgType(-30001);
                loadingBean.setSeqId(beans.get(0).getSeqId());
                loadingBean.setChatType(beans.get(0).getChatType());
                beans.add(0, loadingBean);
            }
            mMessageListHelper.addMsgAboveTop(beans);
            Message msg = Message.obtain();
            msg.what = SCROLL_POSITION;
            msg.obj = 0;
            // The jump to row 0 is posted with a 500-unit delay rather than run at once.
            handler.sendMessageDelayed(msg, 500);
        } else {
            if (mPresenter != null) {
                mPresenter.changeListMode(null);
            }
            if (mReportPresenter != null) {
                mReportPresenter.changeListMode(null);
            }
            mMessageListHelper.deleteLoadingMsg();
        }
    }

    /**
     * 将滑动位置移到新消息处
     *
     * @param count 未读消息
     */
    public void scrollNewMessages(int count) {
        // Counts back from the end: 30 rows with 5 unread gives row 25. When unread is at least
        // the total, the result is 0 or less and the list goes to the bottom.
        int position = mMessageListHelper.getCount() - count;
        if (position > 0) {
            Message msg = Message.obtain();
            msg.what = SCROLL_POSITION;
            msg.obj = position;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
        }
    }

    public void scrollMessagesBottom() {
        handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
    }

    /**
     * 更新指定一条消息
     */
    public void updateOperateMessage(String msgId, int operateStatus) {
        if (!TextUtils.isEmpty(msgId)) {
            ChatMessageBean bean = mMessageListHelper.getMessageByMsgId(msgId);
            if (bean != null) {
                // The bean found in the list is changed in place and then re-posted through
                // UPDATE_MSG, so the change is shown.
                bean.setOperateStatus(operateStatus);
                updateChatMessage(bean);
            }
        }
    }

    public void updateOperateMessages(List<String> msgIds, int operateStatus) {
        // A null or empty id list is ignored. The status is carried in arg1 for updateOperateMsgs.
        if (msgIds != null && msgIds.size() > 0) {
            Message msg = Message.obtain();
            msg.what = UPDATE_MESSAGES;
            msg.obj = msgIds;
            msg.arg1 = operateStatus;
            handler.sendMessage(msg);
        }
    }

    /**
     * 刷新列表信息
     */
    public void updateListView() {
        handler.sendEmptyMessage(UPDATE_LIST_VIEW);
    }

    public void listViewToBottom() {
        // Posts MESSAGE_INPUT with a 300 delay; the handler then selects the last row, like
        // SCROLL_TO_BOTTOM.
        handler.sendEmptyMessageDelayed(MESSAGE_INPUT, 300);
    }

    public void setListViewMode(boolean isMode) {
    }

    public void setOfflineCount(int count) {
        Message message = Message.obtain();
        message.what = SET_OFF_LINE_COUNT;
        // The count is boxed into obj and unboxed by the handler.
        message.obj = count;
        handler.sendMessage(message);
    }

    public long getFirstSeqId() {
        // Returns -1 when MessageListHelper.getFirstMessage returns null.
        long firstSeqId = -1;
        if (mMessageListHelper.getFirstMessage() != null) {
            firstSeqId = mMessageListHelper.getFirstMessage().getSeqId();
        }
        return firstSeqId;
    }


    public ChatMessageBean getFirstMessage() {
        return mMessageListHelper.getFirstMessage();
    }

    public ChatMessageBean getNotNoticeLastMessage() {
        return mMessageListHelper.getNotNoticeLastMessage();
    }

    /**
     * 获取下一条语音消息
     *
     * @param msgId 语音的msgID
     */
    public ChatMessageBean getNextVoiceBean(String msgId) {
        // An empty or null id returns null without a lookup.
        return TextUtils.isEmpty(msgId) ? null : mMessageListHelper.getNextVoiceBean(msgId);
    }

    /**
     * 获取最底部的位置
     */
    public int getCurrentLastPosition() {
        // Returns the row count, which is one past the last index. An empty list gives 0.
        int lastPosition = mMessageListHelper.getCount();
        if (lastPosition == 0) {
            lastPosition = 0;
        }
        return lastPosition;
    }

    public ChatMessageBean getChatMessageByPosition(int position) {
        return mMessageListHelper.getChatMessageByPosition(position);
    }

    /**
     * 当前的第一个可见
     */
    public int getFirstVisiblePosition() {
        return mMessageListHelper.getFirstVisiblePosition();
    }

    /**
     * 当前的最后一个可见
     */
    public int getLastVisiblePosition() {
        return mMessageListHelper.getLastVisiblePosition();
    }

    /**
     * 获取当前总长度
     */
    public int getCount() {
        return mMessageListHelper.getCount();
    }

    /**
     * 插入一条消息的时候需要控制时间
     */
    private void handlerMsgTime(ChatMessageBean bean) {
        if (bean != null) {
            // Compares with the last labelled time using integer division by 300, so a gap of 299
            // gives 0 and no label, 300 or more labels the bean, and a negative gap never does.
            // With mLastShowTime 1000, timestamps 1200, 1350 and 1400 give no label, then a label
            // at 1350, which becomes the new base, then no label.
            long currentTime = bean.getTimestamp();
            long space = currentTime - mLastShowTime;
            if (space / 300L >= 1) {
                mLastShowTime = bean.getTimestamp();
                bean.setShowTime(true);
            } else {
                bean.setShowTime(false);
            }
        }
    }

    /**
     * 计算多条消息是否需要显示时间，返回最后显示时间的时间戳
     */
    private long handlerMsgsTime(List<ChatMessageBean> beans) {
        long showTime = 0;
        if (beans == null || beans.size() == 0) {
            return showTime;
        }
        // Starts from the first bean's timestamp and uses a local variable only, so the result is
        // independent of mLastShowTime. Timestamps 1000, 1100, 1400 and 1500 label 1000 and 1400
        // and return 1400. If the first timestamp is not positive, the first bean is compared with
        // itself, its gap of 0 is too small, and it gets no label. An empty or null list returns
        // 0.
        showTime = beans.get(0).getTimestamp();
        for (int i = 0; i < beans.size(); i++) {
            ChatMessageBean bean = beans.get(i);
            if (i == 0 && bean.getTimestamp() > 0) {
                bean.setShowTime(true);
                continue;
            }
            long currentTime = bean.getTimestamp();
            long space = currentTime - showTime;
            if (space / 300L >= 1) {
                showTime = bean.getTimestamp();
                bean.setShowTime(true);
            } else {
                bean.setShowTime(false);
            }
        }
        return showTime;
    }

    @Override
    public void onDelete(NoticeMessageBean bean) {
    }

    @Override
    public void handRelationAction(NoticeMessageBean bean, boolean accept) {
        // A null notice bean or a missing presenter drops the accept or reject choice.
        if (bean != null) {
            if (mPresenter != null) {
                mPresenter.handRelationAction(bean, accept);
            }
        }
    }

    @Override
    public void openComputerActivity(String url) {

    }
}
