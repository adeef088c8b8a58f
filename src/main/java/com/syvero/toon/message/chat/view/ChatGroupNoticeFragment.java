/*
 * Group notice page inside ChatActivity. It creates its presenter with chat type 50 when the chat
 * info arrives, loads the notice messages, and passes header title and avatar to the presenter.
 * The settings action opens a bottom menu with one clear-all entry; after confirmation it clears
 * the notices through the presenter and empties the local list. Each opening is counted, and more
 * than twenty opens a database viewer. The presenter is dropped in onDestroyView.
 */
package com.syvero.toon.message.chat.view;

import android.content.Intent;

import com.syvero.toon.message.chat.contract.ChatGroupNoticeContract;
import com.syvero.toon.message.chat.presenter.ChatGroupNoticePresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.view.BottomMenuPopWindow;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupNoticeFragment extends ChatBaseFragment implements ChatGroupNoticeContract.View{

    private ChatGroupNoticeContract.Presenter mPresenter;
    private BottomMenuPopWindow mSettingPop;
    private int mClickCount = 0;

    /**
     * Disables the host's control bar on every resume; the cast requires the fragment to live in a
     * ChatActivity.
     */
    @Override
    public void onResume() {
        ((ChatActivity)getActivity()).disableControlBar();
        super.onResume();
    }

    @Override
    protected void initChatInfo(String myFeedId, String talker) {
        // initChatData uses this presenter, so initChatInfo must run before it.
        mPresenter = new ChatGroupNoticePresenter(this);
        mPresenter.setChatInfo(myFeedId,talker, 50);
    }

    @Override
    protected void initChatData() {
        mPresenter.getGroupNoticeMessages(talker);
    }

    @Override
    public void setChatViewHeader(String talker,String headTitle,String avatarId) {
        super.setChatViewHeader(talker,headTitle,avatarId);
        // The header can be set before initChatInfo or after onDestroyView, when there is no
        // presenter.
        if(mPresenter!=null){
            mPresenter.setGroupNoticeTitle(headTitle,avatarId);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showGroupNoticeSetPop() {
        // The count covers every opening of the menu. The 21st call opens the viewer and resets
        // the count to 0, and the menu still opens on that call.
        mClickCount++;
        // after more than 20 clicks, open the chat database viewer
        if (mClickCount > 20) {
            Intent dbIntent = new Intent(getActivity(), ChatDBDataActivity.class);
            dbIntent.putExtra("myFeedId", this.myFeedId);
            dbIntent.putExtra("talker", this.talker);
            dbIntent.putExtra("chatType", 50);
            getActivity().startActivity(dbIntent);
            mClickCount = 0;
        }
        List<String> dataList = new ArrayList<>();
        dataList.add(mContext.getString(R.string.notice_clear_totle_msg_button_title));
        // The popup and its listener are built once and reused; only the entry list is rebuilt on
        // each call.
        if (null==mSettingPop) {
            mSettingPop = new BottomMenuPopWindow(getActivity(), new BottomMenuPopWindow.IHandleClickListener() {
                @Override
                public void handleClick(String msg) {
                    MessageModel.getInstance().showDialogWithNoTitle(getActivity(), getString(R.string.clear_notice_msg_tip),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            new Resolve<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    // Only a value of 1 clears, and only while the presenter
                                    // exists. Stored notices are cleared first, then the messages
                                    // shown.
                                    if (1 == integer.intValue() && null != mPresenter) {
                                        mPresenter.onClearGroupNoticeMessage(talker);
                                        clearChatMessages();
                                    }
                                }
                            });
                }
            });
        }

        mSettingPop.setDataList(dataList);
        mSettingPop.show(mChatListView);
    }
}
