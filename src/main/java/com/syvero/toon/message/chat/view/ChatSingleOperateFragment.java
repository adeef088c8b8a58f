/*
 * Settings page for a one-to-one chat. It shows the talker's card, toggles for do-not-disturb and
 * pin-to-top, and entries for starting a group chat, setting the background, reporting, viewing
 * chat files and clearing history. onCreateContentView reads myFeedId and talker from the
 * arguments, creates the presenter and wires the views. It then asks the presenter for the
 * talker's feed and both toggle states. The presenter answers through setChatOperateHeadInfo,
 * setChatCheckStatus, setChatTopStatus and showToast. User actions go to the presenter together
 * with the two ids.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatSingleOperateContract;
import com.syvero.toon.message.chat.presenter.ChatSingleOperatePresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;

public class ChatSingleOperateFragment extends BaseFragment implements ChatSingleOperateContract.View {

    private RelativeLayout mRlTalkerInfo;
    private TextView mTalkerTitle;
    private TextView mTalkerSubtitle;
    private ShapeImageView mTalkerAvatar;
    private TextView mTvBeginGroupChat;
    private TextView mTvSetChatBackground;
    private TextView mTvReport;
    private CheckBox mCbDisturb;
    private CheckBox mCbTopChat;
    private RippleView mDeleteChatRecord;
    private LinearLayout mLlClearChatRecord;
    private TextView mChatDeleteButton;
    /**
     * Assigned only in onCreateContentView. setPresenter ignores its argument.
     */
    private ChatSingleOperateContract.Presenter mPresenter;

    private String mMyFeedId;
    private String mTalker;
    /**
     * True when the talker is a friend or a colleague of myFeedId. It decides only whether the
     * start-group-chat entry is shown.
     */
    private boolean mIsFriend;

    private TextView mTvChatFiles;
    /**
     * Counts taps on the header title. It is reset when arguments are read and after the database
     * screen opens.
     */
    private int mClickCount = 0;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder header = new Header.Builder(getActivity(), rootView);
        header.setTitle(R.string.setting);
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The header back button does nothing itself; it calls setResultDataBack, exactly
                // as onBackPress does.
                mPresenter.setResultDataBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return header.build();
    }

    @Override
    public View onCreateContentView() {
        // Arguments must be read first. The presenter calls below and initView's visibility check
        // depend on mMyFeedId, mTalker and mIsFriend. With no bundle, the ids stay null and
        // mIsFriend stays false.
        initDataFromFront();
        View view = View.inflate(getActivity(),R.layout.chat_single_operate_view, null);
        mPresenter = new ChatSingleOperatePresenter(this);
        initView(view);
        // These requests come after initView because the presenter's answers write into the views
        // found there.
        mPresenter.getTNPFeedInfo(mMyFeedId, mTalker);
        mPresenter.checkoutDisturbStatus(mMyFeedId, mTalker);
        mPresenter.checkoutChatTopStatus(mMyFeedId, mTalker);
        return view;
    }

    private void initView(View view) {
        mRlTalkerInfo = (RelativeLayout) view.findViewById(R.id.rl_talker_info);
        mTalkerTitle = (TextView) view.findViewById(R.id.tv_talker_title);
        mTalkerSubtitle = (TextView) view.findViewById(R.id.tv_talker_subtitle);
        mTalkerAvatar = (ShapeImageView)view.findViewById(R.id.iv_talker_avatar);
        mTvBeginGroupChat = (TextView) view.findViewById(R.id.tv_begin_group_chat);
        // mIsFriend is already set here because initDataFromFront runs before initView.
        mTvBeginGroupChat.setVisibility(mIsFriend ? View.VISIBLE : View.GONE);
        mTvSetChatBackground = (TextView) view.findViewById(R.id.tv_set_chat_background);
        mTvReport = (TextView) view.findViewById(R.id.tv_chat_report);
        mCbTopChat = (CheckBox) view.findViewById(R.id.cb_chat_single_set_top);
        mTvChatFiles = (TextView) view.findViewById(R.id.tv_chat_file);
        mCbDisturb = (CheckBox) view.findViewById(R.id.cb_chat_single_set_disturb);
        mLlClearChatRecord = (LinearLayout)view.findViewById(R.id.chat_single_clean_text);
        mDeleteChatRecord = (RippleView)view.findViewById(R.id.ripple_view_chat_single_delete_info);
        mChatDeleteButton = (TextView)view.findViewById(R.id.chat_single_delete_info_btn);
        setViewListener();
        initCustom();
    }

    private void initCustom(){
        // The delete button's text color comes from the configured key, with R.color.c1 as the
        // fallback.
        mChatDeleteButton.setTextColor(ToonConfigs.getInstance().getColor("65_0_button_text_color",R.color.c1));
    }

    private void initDataFromFront() {
        mClickCount = 0;
        Bundle bundle = getArguments();
        if(bundle != null) {
            mMyFeedId = bundle.getString("myFeedId");
            mTalker = bundle.getString("talker");
            mIsFriend = MessageModel.getInstance().isFriend(mMyFeedId, mTalker)
                    || MessageModel.getInstance().isColleague(mMyFeedId, mTalker);
        }
    }

    private void setViewListener(){
        // The OnClickListenerThrottle listeners deliver their taps through onClickBack, not
        // onClick.
        mRlTalkerInfo.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if(mPresenter != null) {
                    mPresenter.onGoGroupFrame(mMyFeedId, mTalker);
                }
            }
        });

        mTvBeginGroupChat.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if(mPresenter != null) {
                    mPresenter.onBeginGroupChat(mMyFeedId, mTalker);
                }
            }
        });

        mTvSetChatBackground.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if(mPresenter != null) {
                    mPresenter.onSetChatBackground(mMyFeedId, mTalker);
                }
            }
        });

        // A CheckBox has already toggled when onClick fires, so isChecked() is the new state the
        // user asked for.
        mCbDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.setDisturbStatus(mMyFeedId, mTalker, mCbDisturb.isChecked());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mCbTopChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.setTopChat(mMyFeedId, mTalker, mCbTopChat.isChecked());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mTvReport.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if(mPresenter != null) {
                    // Passes "3" as the fixed report argument for this single-chat page.
                    mPresenter.reportClickListener(mMyFeedId, mTalker, "3");
                }
            }
        });

        // The confirmation dialog opens only after the ripple animation completes, not at the
        // moment of the tap.
        mDeleteChatRecord.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showPop();
            }
        });

        mTvChatFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.openChatFiles(mTalker, mMyFeedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (mHeader != null) {
            // tapping the title more than five times opens the chat database view
            mHeader.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // For example, the sixth tap makes the count 6, which exceeds 5, so the screen
                    // opens and the count starts again from 0.
                    mClickCount ++;
                    if (mClickCount > 5) {
                        mPresenter.openChatDBDataActivity(mMyFeedId, mTalker);
                        mClickCount = 0;
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void setChatCheckStatus(boolean isOpen) {
        mCbDisturb.setChecked(isOpen);
    }

    @Override
    public void setChatTopStatus(boolean isTop) {
        mCbTopChat.setChecked(isTop);
    }

    @Override
    public void setChatOperateHeadInfo(TNPFeed tnpFeed) {
        // A null feed, or an empty field, shows as an empty string. The card id becomes null, not
        // empty, while the avatar id falls back to an empty string.
        mTalkerTitle.setText(tnpFeed == null || TextUtils.isEmpty(tnpFeed.getTitle()) ? "" : tnpFeed.getTitle());
        mTalkerSubtitle.setText(tnpFeed == null || TextUtils.isEmpty(tnpFeed.getSubtitle()) ? "" : tnpFeed.getSubtitle());
        String cardId = tnpFeed == null || TextUtils.isEmpty(tnpFeed.getFeedId())? null : tnpFeed.getFeedId();
        String avatarId = tnpFeed == null || TextUtils.isEmpty(tnpFeed.getAvatarId())? "" : tnpFeed.getAvatarId();
        MessageModel.getInstance().showAvatar(cardId, null, avatarId, mTalkerAvatar);
    }

    @Override
    public void showOperateLoadingDialog(String message) {
    }

    @Override
    public void cancelOperateLoadingDialog() {
    }

    @Override
    public void showToast(int messageType, String message) {
        // Empty messages are never shown. Type -1 shows an error toast, 0 a plain prompt and 1 a
        // success toast; other types are ignored.
        if(!TextUtils.isEmpty(message)) {
            switch (messageType) {
                case -1:
                    ToastUtil.showErrorToast(message);
                    break;
                case 0:
                    ToastUtil.showTextViewPrompt(message);
                    break;
                case 1:
                    ToastUtil.showOkToast(message);
                    break;
            }
        }
    }

    @Override
    public void setPresenter(ChatSingleOperateContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean onBackPress() {
        // Notifies the presenter the same way the header back button does, then returns false.
        mPresenter.setResultDataBack();
        return false;
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed before the view references are released, so it is gone before
        // the fields it may reach are cleared.
        if(mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        destroyView();
        super.onDestroyView();
    }

    private void showPop(){
        // The talker title currently on screen is put into the dialog's hint text; it is empty if
        // no title has been set.
        String talkTitle = mTalkerTitle.getText() == null ? "" : mTalkerTitle.getText().toString();
        MessageModel.getInstance().showDialogWithTitle(getActivity(),
                getString(R.string.remove_and_quit_chat_group_tip),
                getString(R.string.clear_chat_single_record_hint,talkTitle),
                getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Only a result of 1 clears the history; any other answer leaves it
                        // unchanged.
                        if (1 == integer) {
                            if (mPresenter != null) {
                                mPresenter.onClearSingleChatMessages(mMyFeedId, mTalker);
                            }
                        }
                    }
                });
    }

    /**
     * Nulls the listed view fields after the presenter has been released.
     */
    private void destroyView(){
        mRlTalkerInfo = null;
        mTalkerTitle = null;
        mTalkerSubtitle = null;
        mTalkerAvatar = null;
        mTvBeginGroupChat = null;
        mTvSetChatBackground = null;
        mTvReport = null;
        mCbDisturb = null;
        mDeleteChatRecord = null;
        mLlClearChatRecord = null;
    }
}
