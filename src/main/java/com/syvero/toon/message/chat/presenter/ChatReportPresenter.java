/*
 * Drives a screen where the user picks up to five chat messages and returns them as a JSON report.
 * It loads the conversation header, background thumbnail and message pages through the chat
 * models, chosen by chatType 52 or 53, and records picks in mReportMsgs as check boxes toggle.
 * reportFinish turns the picks into a ReportBean, serializes it with MsgUtils.objectToJson and
 * finishes the activity with RESULT_OK, putting the JSON under "reportBean". onDestroyPresenter
 * nulls both the view and the pick list, so it must be the last call.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.bean.ChatReportWord;
import com.syvero.toon.message.chat.bean.ReportBean;
import com.syvero.toon.message.chat.contract.ChatReportContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.model.ChatSetBackgroundModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @depict：聊天举报功能Presenter
 */
public class ChatReportPresenter implements ChatReportContract.Presenter {
    private ChatReportContract.View mView;
    /**
     * Messages picked for the report, in pick order; chooseChatMessage caps it at five.
     */
    private List<ChatMessageBean> mReportMsgs;

    public ChatReportPresenter(ChatReportContract.View view) {
        mView = view;
        mReportMsgs = new ArrayList<>();
    }

    @Override
    public void initHeader(String talker, int chatType) {
        if (TextUtils.isEmpty(talker)) {
            return;
        }
        // Only chatType 52 and 53 set a title: 52 looks up talker as a feed, 53 as a group in the
        // local database. Other types, or lookups without a title, leave the header unchanged.
        switch (chatType) {
            case 52:
                TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(talker);
                if (tnpFeed != null && !TextUtils.isEmpty(tnpFeed.getTitle())) {
                    mView.showHeaderTitle(tnpFeed.getTitle());
                }
                break;
            case 53:
                TNPFeedGroupChat mGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(talker);
                if (mGroupChat != null && !TextUtils.isEmpty(mGroupChat.getGroupName())) {
                    mView.showHeaderTitle(mGroupChat.getGroupName());
                }
                break;
        }
    }

    @Override
    public void getChatMessages(String myFeedId, String talker, int chatType) {
        // Reads on the calling thread, passing seqId 0.
        mView.showChatMessages(getChatMessageList(talker, myFeedId, chatType, 0));
    }

    @Override
    public void getChatBackground(String myFeedId, String talker, int chatType) {
        ChatBackgroundBean bean = new ChatSetBackgroundModel().getChatBackground(talker, myFeedId, chatType);
        // The background is applied only when its thumbnail path is set and the file exists on
        // disk.
        if (bean != null && !TextUtils.isEmpty(bean.getBackGroundThumbPath())
                && new File(bean.getBackGroundThumbPath()).exists()) {
            mView.setChatBackground(bean.getBackGroundThumbPath());
        }
    }

    @Override
    public void getPullDownChatMessages(final String myFeedId, final String talker, final int chatType, final long seqId, final int offset) {
        // Unlike getChatMessages, this read is keyed by seqId and runs on the io scheduler; offset
        // passes through unchanged to showPullDownMessages.
        Observable.just(seqId)
                .map(new Func1<Long, List<ChatMessageBean>>() {
                    @Override
                    public List<ChatMessageBean> call(Long aLong) {
                        return getChatMessageList(talker, myFeedId, chatType, seqId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatMessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ChatMessageBean> chatMessageBeen) {
                        // The view may have been released while the read ran.
                        if (mView != null) {
                            mView.showPullDownMessages(chatMessageBeen, offset);
                        }
                    }
                });
    }

    @Override
    public void reportFinish(int chatType, String talker) {
        Intent intent = new Intent();
        // The report is built from the picks held at this moment; with no picks it still returns a
        // bean with an empty word list.
        String reportJson = MsgUtils.objectToJson(obtainChatReport(chatType, talker));
        intent.putExtra("reportBean", reportJson);
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) mView.getContext()).finish();
    }

    @Override
    public boolean changeListMode(ChatMessageBean bean) {
        boolean isHasData;
        // A null message turns the mode off; otherwise ChatModel's mode decides, with mode 3
        // giving false and any other value true.
        if (bean == null) {
            mView.setChatListMode(false);
            isHasData = false;
        } else {
            int chatMode = new ChatModel().getChatMessageMode(bean, bean.getMyFeedId(), bean.getTalker(), bean.getChatType());
            isHasData = !(chatMode == 3);
            mView.setChatListMode(isHasData);
        }
        return isHasData;
    }

    @Override
    public void chooseChatMessage(CheckBox checkBox, ChatMessageBean chatMessageBean, boolean isChoose) {
        if (isChoose) {
            // A sixth pick is refused: the toast shows, the box is disabled, and neither the list
            // nor the check state changes. Example: with five picked, ticking another returns
            // here; unticking one drops the size to four and picks are accepted again.
            if (mReportMsgs.size() == 5) {
                mView.showChooseToast("最多选择5条记录!");
                checkBox.setEnabled(false);
                return;
            }
            changeReportMsgs(chatMessageBean, true);
        } else {
            changeReportMsgs(chatMessageBean, false);
        }
        // The check box and the bean's own flag follow the request only after the list update;
        // then the adapter redraws.
        checkBox.setChecked(isChoose);
        chatMessageBean.setChoose(isChoose);
        mView.refreshAdapter();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mReportMsgs != null) {
            mReportMsgs.clear();
            mReportMsgs = null;
        }
    }

    /**
     * 获取聊天记录
     */
    private List<ChatMessageBean> getChatMessageList(String talker, String myFeedId, int chatType, long seqId) {
        List<ChatMessageBean> chatMessageBeans = null;
        // chatType 52 reads through ChatSingleModel with talker and myFeedId; 53 reads through
        // ChatGroupModel with an empty second argument; other types return null. The last argument
        // is 0 in both calls.
        switch (chatType) {
            case 52:
                chatMessageBeans = new ChatSingleModel().getChatMsgList(talker, myFeedId, seqId, 0);
                break;
            case 53:
                chatMessageBeans = new ChatGroupModel().getChatMsgList(talker, "", seqId, 0);
                break;
        }
        return chatMessageBeans;
    }

    /**
     * 获取要举报的信息
     */
    private ReportBean obtainChatReport(int chatType, String talker) {
        ReportBean reportBean = new ReportBean();
        List<ChatReportWord> words = new ArrayList<>();
        // Each picked message becomes one ChatReportWord with its sender feed id; a message
        // without a body contributes only the sender.
        if (mReportMsgs != null && mReportMsgs.size() != 0) {
            for (ChatMessageBean msgBean : mReportMsgs) {
                ChatReportWord word = new ChatReportWord();
                word.setFrom(msgBean.getFeedId());
                if(msgBean.getBodyContentBean() == null){
                    words.add(word);
                    continue;
                }
                // msgType selects the copied body fields and type label: 1 text, 2 voice with time
                // and url, 3 and 12 image url, 4 feed id, 5 address with lat, lon and url, 10
                // video url, 15 share url, 8 fav id as feed, 18 icon url as image. Any other
                // msgType keeps only the sender, with no type.
                switch (msgBean.getMsgType()){
                    case 1:
                        word.setText(msgBean.getBodyContentBean().getText());
                        word.setType("text");
                        break;
                    case 2:
                        word.setTime(msgBean.getBodyContentBean().getTime());
                        word.setUrl(msgBean.getBodyContentBean().getUrl());
                        word.setType("voice");
                        break;
                    case 3:
                    case 12:
                        word.setUrl(msgBean.getBodyContentBean().getUrl());
                        word.setType("image");
                        break;
                    case 4:
                        word.setFeedId(msgBean.getBodyContentBean().getFeedId());
                        word.setType("feed");
                        break;
                    case 5:
                        word.setLat(msgBean.getBodyContentBean().getLat());
                        word.setLon(msgBean.getBodyContentBean().getLon());
                        word.setUrl(msgBean.getBodyContentBean().getUrl());
                        word.setType("address");
                        break;
                    case 10:
                        word.setUrl(msgBean.getBodyContentBean().getUrl());
                        word.setType("video");
                        break;
                    case 15:
                        word.setUrl(msgBean.getBodyContentBean().getShareUrl());
                        word.setType("share");
                        break;
                    case 8:
                        word.setFeedId(msgBean.getBodyContentBean().getFavId());
                        word.setType("feed");
                        break;
                    case 18:
                        word.setUrl(msgBean.getBodyContentBean().getIconUrl());
                        word.setType("image");
                        break;
                }
                words.add(word);
            }
            reportBean.setWords(words);
            // The target is set only when something was picked: 52 stores talker as feedId, 53 as
            // groupId plus the group type when the group is found in the local database.
            switch (chatType) {
                case 52:
                    reportBean.setFeedId(talker);
                    break;
                case 53:
                    reportBean.setGroupId(talker);
                    TNPFeedGroupChat mGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(talker);
                    if (mGroupChat != null) {
                        reportBean.setGroupType(mGroupChat.getGroupType() + "");
                    }
                    break;
            }
        } else {
            // With no picks the bean carries an empty word list and no target.
            reportBean.setWords(words);
        }
        return reportBean;
    }

    /**
     * 改变举报内容
     */
    private void changeReportMsgs(ChatMessageBean chatMessageBean, boolean isAdd) {
        // Messages without a msgId are ignored both when adding and when removing; removal matches
        // by ChatMessageBean equality.
        if (chatMessageBean != null && !TextUtils.isEmpty(chatMessageBean.getMsgId())) {
            if (isAdd) mReportMsgs.add(chatMessageBean);
            else mReportMsgs.remove(chatMessageBean);
        }
    }
}
