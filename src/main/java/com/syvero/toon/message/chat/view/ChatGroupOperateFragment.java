/*
 * Shows a group chat's settings (name, member avatar grid, mute and pin toggles, clear, quit and
 * transfer actions) and hands every user action to a presenter created in onCreateContentView. The
 * fragment arguments supply the current user's feed id and the group id. onStart asks the
 * presenter for group info and members each time the screen becomes visible, and the presenter
 * answers through this class's view methods. Screens started with the request codes below report
 * back through onActivityResult, which either updates the name directly or asks the presenter to
 * reload or add members. The presenter must exist before any click or onStart runs; it is released
 * and set to null in onDestroyView.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.recyclerview.FullyGridLayoutManager;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.contract.ChatGroupOperateContract;
import com.syvero.toon.message.chat.presenter.ChatGroupOperatePresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class ChatGroupOperateFragment extends BaseFragment implements ChatGroupOperateContract.View,
        View.OnClickListener {
    /**
     * Extra key under which the rename screen returns the new group name; onActivityResult reads
     * it for the CHAT_GROUP_CHANGE_GROUP_NAME request.
     */
    public static final String CHAT_GROUP_NAME = "chatGroupName";
    /**
     * Request codes handed to the presenter when it opens other screens; onActivityResult matches
     * on them to pick how each result is handled, so each code must stay distinct.
     */
    private static final int CHAT_GROUP_CHANGE_GROUP_NAME    = 10001;
    private static final int CHAT_GROUP_TRANSFER             = 10005;
    private static final int CHAT_GROUP_ADD_MEMBER           = 10004;
    private static final int CHAT_GROUP_OPERATE_MEMBER = 10003;

    private LinearLayout mLlChatGroupName;//群聊名父类布局
    private TextView mTvChatGroupName;//群聊名
    private RelativeLayout mRlChatGroupQrCode;//群聊二维码
    private RelativeLayout mTvChatGroupMember;//更多群成员
    private TextView mTvSetChatBackGround;//设置聊天背景
    private CheckBox mChatTopCheck;// 开启置顶聊天
    private CheckBox mDisturbCheck;// 开启/取消免打扰
    private TextView mTvReport;//举报群聊
    private RippleView mDeleteOldMsg;//删除群消息
    private RippleView mQuitGroupChat;//退出群聊
    private RecyclerView mGvGroupMember;//群组成员
    private String mFeedId;//当前用户的feedId
    private String mTalker;//群聊id
    private TextView mTvChatFiles;
    private Button mChatGroupDeleteButton;
    private Button mChatGroupQuitButton;
    private TextView mTvTransferGroup;
    /**
     * Counts taps on the header title; reset when the content view is created and again each time
     * the threshold fires.
     */
    private int mClickCount = 0;
    /**
     * Set to null in onDestroyView, which is why onClick and the dialog callbacks check it before
     * use.
     */
    private ChatGroupOperateContract.Presenter mChatOperatePresenter;
    /**
     * Created on the first member callback and reused afterwards, so later loads only replace its
     * list instead of resetting the grid's adapter.
     */
    private ChatGroupMemberAdapter mAdapter;

    //初始化标题栏
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The header back button and the system back press in onBackPress both go through
        // setResultDataBack, so the presenter decides what result leaves with this screen.
        Header.Builder header = new Header.Builder(getActivity(), container);
        header.setTitle(R.string.setting);
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatOperatePresenter.setResultDataBack();
            }
        });
        return header.build();
    }

    @Override
    public View onCreateContentView() {
        // Reads the ids before anything else is wired, so they are already set when the presenter
        // and listeners first use them.
        initDataFromFront();
        View view = View.inflate(getActivity(), R.layout.chat_group_operate_view, null);
        // The presenter is created before initView and initListener because the title-tap listener
        // and the checkbox and ripple handlers all call it.
        mChatOperatePresenter = new ChatGroupOperatePresenter(getActivity(), this);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading here rather than once at creation means returning from any other screen
        // refreshes the name, toggles and members.
        setChatGroupOperateInfo();
    }

    //从前面一个页面拿到参数
    private void initDataFromFront() {
        // Resetting here keeps taps counted on an earlier view from carrying over to a recreated
        // one.
        mClickCount = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Either id stays null if there are no arguments or the key is absent; it is then
            // passed to the presenter unchanged.
            mFeedId = bundle.getString("myFeedId");
            mTalker = bundle.getString("talker");
        }
    }

    //获取每一个item对象
    public void initView(View view) {

        mLlChatGroupName = (LinearLayout) view.findViewById(R.id.chat_operate_chat_name_ll);
        mTvChatGroupName = (TextView) view.findViewById(R.id.chat_operate_group_name);
        mRlChatGroupQrCode = (RelativeLayout) view.findViewById(R.id.rl_operate_group_qrcode);
        mTvChatGroupMember = (RelativeLayout) view.findViewById(R.id.chat_operate_more_member);
        mTvSetChatBackGround = (TextView) view.findViewById(R.id.chat_operate_set_background);
        mDisturbCheck = (CheckBox) view.findViewById(R.id.cb_chat_operate_set_disturb);
        mChatTopCheck = (CheckBox) view.findViewById(R.id.cb_chat_operate_set_top);
        mTvTransferGroup = (TextView) view.findViewById(R.id.tv_chat_transfer_group);
        mTvChatFiles = (TextView) view.findViewById(R.id.chat_operate_resources);
        mTvReport = (TextView) view.findViewById(R.id.chat_operate_report_tv);
        mChatGroupDeleteButton = (Button) view.findViewById(R.id.chat_group_operate_delete_info_btn);
        mChatGroupQuitButton = (Button) view.findViewById(R.id.operate_quit_group_btn);
        mDeleteOldMsg = (RippleView) view.findViewById(R.id.ripple_view_chat_operate_delete_info);
        mQuitGroupChat = (RippleView) view.findViewById(R.id.ripple_view_chat_operate_quit_group);
        mQuitGroupChat.setRippleColor(R.color.c14);
        mGvGroupMember = (RecyclerView) view.findViewById(R.id.gv_chat_group_member);
        // Member avatars are laid out five per row.
        mGvGroupMember.setLayoutManager(new FullyGridLayoutManager(getActivity(), 5));

        // All these views share this fragment's onClick; the delete and quit ripple views also get
        // ripple-complete listeners in initListener, and those open the confirmation dialogs
        // because onClick has no branch for their ids.
        mLlChatGroupName.setOnClickListener(this);
        mRlChatGroupQrCode.setOnClickListener(this);
        mTvChatGroupMember.setOnClickListener(this);
        mTvSetChatBackGround.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mDeleteOldMsg.setOnClickListener(this);
        mQuitGroupChat.setOnClickListener(this);
        mTvChatFiles.setOnClickListener(this);
        mTvTransferGroup.setOnClickListener(this);

        // mHeader comes from the base class and may be absent. Because the check is strictly
        // greater than 20, the 21st tap opens the screen, e.g. taps 1 to 20 only count, tap 21
        // fires and resets the count to 0.
        if (mHeader != null) {
            // 连续点击标题超过20次打开聊天数据库页面
            mHeader.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickCount++;
                    if (mClickCount > 20) {
                        mChatOperatePresenter.openChatDBDataActivity("", mTalker);
                        mClickCount = 0;
                    }
                }
            });
        }
        initCustom();
    }

    /**
     * 按配置自定义按钮文字颜色
     */
    private void initCustom() {
        // Both buttons read the same configured color key but fall back to different colors, c1
        // for delete and c13 for quit, when the key is not configured.
        mChatGroupDeleteButton.setTextColor(ToonConfigs.getInstance().getColor(
                "65_0_button_text_color",R.color.c1));
        mChatGroupQuitButton.setTextColor(ToonConfigs.getInstance().getColor(
                "65_0_button_text_color",
                R.color.c13));
    }

    //设置数据
    private void setChatGroupOperateInfo() {
        // Two separate requests; their results arrive later through this class's view callbacks,
        // such as setChatGroupName and setChatGroupMembers.
        mChatOperatePresenter.getChatGroupInfo(mTalker);
        mChatOperatePresenter.getChatGroupMembers(mFeedId, mTalker);
    }

    //监听点击事件
    @Override
    public void onClick(View view) {
        // Ignores clicks once onDestroyView has cleared the presenter.
        if (mChatOperatePresenter == null) return;
        if (view.getId() == R.id.chat_operate_chat_name_ll) {
            mChatOperatePresenter.changeGroupName(mFeedId, mTalker, CHAT_GROUP_CHANGE_GROUP_NAME);
        } else if (view.getId() == R.id.rl_operate_group_qrcode) {
            mChatOperatePresenter.onGoChatGroupQrCode(mFeedId, mTalker);
        } else if (view.getId() == R.id.chat_operate_more_member) {
            // The member screen's result comes back under CHAT_GROUP_OPERATE_MEMBER, where an
            // isRefresh extra of true triggers a member reload.
            mChatOperatePresenter.onGoChatGroupMember(mFeedId, mTalker,53, CHAT_GROUP_OPERATE_MEMBER);
        } else if (view.getId() == R.id.chat_operate_set_background) {
            mChatOperatePresenter.onSetChatBackground(mTalker);
        } else if (view.getId() == R.id.chat_operate_report_tv) {
            mChatOperatePresenter.reportClickListener(mFeedId,mTalker,"4");
        } else if (view.getId() == R.id.chat_operate_resources) {
            mChatOperatePresenter.openChatFiles(mTalker,mFeedId);
        } else if (view.getId() == R.id.tv_chat_transfer_group) {
            // After a successful transfer, onActivityResult reloads both group info and members.
            mChatOperatePresenter.onGoToTransfer(mFeedId, mTalker, CHAT_GROUP_TRANSFER);
        }
    }

    //注册监听事件
    private void initListener() {
        // Click listeners are used instead of checked-change listeners, so setChatCheckStatus and
        // setChatTopStatus can set the boxes from loaded data without sending a request; only a
        // user tap sends the box's new state.
        mDisturbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatOperatePresenter.setDisturbStatus(mFeedId, mTalker, mDisturbCheck.isChecked());
            }
        });

        mChatTopCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatOperatePresenter.setTopChat(mFeedId, mTalker, mChatTopCheck.isChecked());
            }
        });

        // The quit and delete dialogs open only after the ripple animation completes.
        mQuitGroupChat.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showExitPop();
            }
        });

        mDeleteOldMsg.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showPop();
            }
        });
    }

    //显示设置免打扰的checkBox
    @Override
    public void setChatCheckStatus(boolean isOpen) {
        mDisturbCheck.setChecked(isOpen);
    }

    //显示置顶的checkBox
    @Override
    public void setChatTopStatus(boolean isTop) {
        mChatTopCheck.setChecked(isTop);
    }

    //显示设置的群名
    @Override
    public void setChatGroupName(String groupName) {
        mTvChatGroupName.setText(groupName);
    }

    //显示群成员头像的数据
    @Override
    public void setChatGroupMembers(List<TNPFeedGroupChatMember> groupMembers, boolean isShowMore) {
        // The "more members" row is shown only when isShowMore is true and removed from layout
        // otherwise.
        mTvChatGroupMember.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        if (mAdapter == null) {
            mAdapter = new ChatGroupMemberAdapter(getActivity(), groupMembers);
            mGvGroupMember.setAdapter(mAdapter);
        } else {
            mAdapter.replaceList(groupMembers);
        }
    }

    @Override
    public void showGroupTransferView(boolean isShow) {
        mTvTransferGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示Toast
     * status -1 错误提示,0 文字提示,1 成功提示
     */
    @Override
    public void showToast(int status, String text) {
        // Null or empty text shows nothing, and any status other than -1, 0 or 1 is ignored as
        // well.
        if (!TextUtils.isEmpty(text )) {
            switch (status) {
                case -1:
                    ToastUtil.showErrorToast(text);
                    break;
                case 0:
                    ToastUtil.showTextViewPrompt(text);
                    break;
                case 1:
                    ToastUtil.showOkToast(text);
                    break;
            }
        }
    }

    @Override
    public void showOperateLoadingDialog(String tipHint) {
        showLoadingDialog(true, tipHint);
    }

    @Override
    public void cancelOperateLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showQuitChatGroupFailDialog() {
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, "群聊退出失败");
    }

    @Override
    public void showOverMembersSizeDialog() {
        showOverDialog();
    }

    //处理各页面的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks its own result code: 199, rename, member-operate and transfer need
        // RESULT_OK, while the add-member branch requires result code 13 and non-null data.
        if (resultCode == Activity.RESULT_OK && requestCode == 199) {
            mChatOperatePresenter.backFromSingleAdd();
        } else if (resultCode == Activity.RESULT_OK && requestCode == CHAT_GROUP_CHANGE_GROUP_NAME) {//修改群名回调
            // With no data the displayed name is left unchanged.
            if (data != null) {
                String groupName = data.getStringExtra(CHAT_GROUP_NAME);
                mTvChatGroupName.setText(groupName);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CHAT_GROUP_OPERATE_MEMBER) {//操作群成员
            if (data != null) {
                // A missing extra defaults to false, so no reload happens.
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    mChatOperatePresenter.getChatGroupMembers(mFeedId, mTalker);
                }
            }
        } else if (requestCode == CHAT_GROUP_ADD_MEMBER && resultCode == 13 && data != null) {//邀请好友返回
            // The selected ids come as one comma-separated string, e.g. "a,b" becomes the list [a,
            // b]; a null or empty string adds no one and the presenter is not called.
            String inputFeedIds = data.getStringExtra("chat_group_member_feedIds");
            List<String> joinFeedId = new ArrayList<>();
            if (!TextUtils.isEmpty(inputFeedIds)) {
                String[] feed_str = inputFeedIds.split(",");
                joinFeedId.addAll(Arrays.asList(feed_str));
                mChatOperatePresenter.addNewMemberToGroup(mFeedId, mTalker, joinFeedId);
            }
        } else if (requestCode == CHAT_GROUP_TRANSFER && resultCode == Activity.RESULT_OK) {
            setChatGroupOperateInfo();
        }
    }

    @Override
    public boolean onBackPress() {
        // The presenter sets the activity result first, then false is returned to the base class.
        mChatOperatePresenter.setResultDataBack();
        return false;
    }

    //群成员列表的适配器
    private class ChatGroupMemberAdapter extends BaseRecyclerAdapter<TNPFeedGroupChatMember> {

        /**
         * Rebuilt on each bind of an action cell from the shared builder, which keeps memory and
         * disk caching and the RGB_565 bitmap format for every config built from it.
         */
        private ToonDisplayImageConfig option;
        private ToonDisplayImageConfig.Builder mBuilder = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);

        ChatGroupMemberAdapter(Context mContext, List<TNPFeedGroupChatMember> mList) {
            super(mContext, mList);
        }
        /**
         * 当前item的样式，被inflate需要用到
         */
        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.item_chat_group_operate_member;
        }
        /**
         * 用于处理View
         */

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Views are looked up on every bind because one holder is recycled across positions.
            ShapeImageView icon = (ShapeImageView) holder.get(R.id.img_icon);
            TextView tvName = (TextView) holder.get(R.id.txt_name);
            ImageView createIcon = (ImageView) holder.get(R.id.chat_group_create_icon);
            final TNPFeedGroupChatMember member = getItem(position);
            if (member != null) {
                // "-3" 为添加成员按钮，"-6" 为移除成员按钮
                if (TextUtils.equals(member.getFeedId(), "-3")) {
                    tvName.setVisibility(View.INVISIBLE);
                    createIcon.setVisibility(View.GONE);
                    icon.changeShapeType(4);
                    option = mBuilder.showImageOnLoading(R.drawable.chat_group_operate_add)
                            .showImageForEmptyUri(R.drawable.chat_group_operate_add)
                            .showImageOnFail(R.drawable.chat_group_operate_add)
                            .build();
                    ToonImageLoader.getInstance().displayImage("", icon, option);
                } else if (TextUtils.equals(member.getFeedId(), "-6")) {
                    tvName.setVisibility(View.INVISIBLE);
                    createIcon.setVisibility(View.GONE);
                    icon.changeShapeType(4);
                    option = mBuilder.showImageOnLoading(R.drawable.chat_group_operate_remove)
                            .showImageForEmptyUri(R.drawable.chat_group_operate_remove)
                            .showImageOnFail(R.drawable.chat_group_operate_remove)
                            .build();
                    ToonImageLoader.getInstance().displayImage("", icon, option);
                } else {
                    // Real members get their avatar drawn through MessageModel using the card type
                    // looked up for their feed id.
                    String cardType = MessageModel.getInstance().getCardType(member.getFeedId(), "");
                    MessageModel.getInstance().showAvatar(member.getFeedId(),cardType,member.getHeadImage(), icon);
                    // The creator badge shows only when the presenter exists and reports this feed
                    // id as the group's creator.
                    createIcon.setVisibility(mChatOperatePresenter != null && mChatOperatePresenter.isChatGroupCreate(member.getFeedId()) ? View.VISIBLE : View.GONE);
                    tvName.setVisibility(View.VISIBLE);
                    // A null or empty nickname shows an empty label.
                    tvName.setText(!TextUtils.isEmpty(member.getNickname()) ? member.getNickname() : "");
                }

                // A new listener is set on every bind, and it reads the final member of this
                // position, so a recycled icon never acts on an earlier item.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(member.getFeedId(), "-3")) {
                            // The chosen contacts return through onActivityResult under
                            // CHAT_GROUP_ADD_MEMBER with result code 13.
                            mChatOperatePresenter.onGoToChooseContact(mFeedId, mTalker, CHAT_GROUP_ADD_MEMBER);
                        } else if (TextUtils.equals(member.getFeedId(), "-6")) {
                            // Removal reuses CHAT_GROUP_OPERATE_MEMBER, so its result is handled
                            // like the more-members screen: reload when isRefresh is true.
                            mChatOperatePresenter.onGoToRemoveMember(mFeedId, mTalker, CHAT_GROUP_OPERATE_MEMBER);
                        } else {
                            mChatOperatePresenter.onGoFrame(member.getFeedId());
                        }
                    }
                });
            }
        }
    }

    //显示清空聊天记录的对话框
    public void showPop() {
        // Confirms before clearing the group's messages; only a callback result of 1 leads to the
        // clear, and any other value does nothing.
        MessageModel.getInstance().showDialogWithTitle(getActivity(),
                getString(R.string.remove_and_quit_chat_group_tip),
                getString(R.string.clear_chat_group_record_hint),
                getString(R.string.cancel),
                getString(R.string.ok),
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (1 == result) {
                            if (mChatOperatePresenter != null) {
                                mChatOperatePresenter.onClearGroupChatMessages("", mTalker);
                            }
                        }
                    }
                });
    }

    //显示退出群聊的对话框
    public void showExitPop() {
        // Confirms before leaving the group; only a callback result of 1 continues to the network
        // check and the quit request.
        MessageModel.getInstance().showDialogWithTitle(getActivity(),
                getString(R.string.remove_and_quit_chat_group_tip),
                getString(R.string.remove_and_quit_chat_group_hint),
                getString(R.string.cancel),
                getString(R.string.ok),
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (1 == result) {
                            // The network is checked before quitting, so an offline confirm shows
                            // a toast and never reaches the presenter.
                            boolean netWorkConnect = NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext());
                            if (!netWorkConnect) {
                                ToastUtil.showVerboseToast( "网络异常，请检查网络连接并重新尝试");
                                return;
                            }
                            if (mChatOperatePresenter != null) {
                                mChatOperatePresenter.onQuitChatGroup(mFeedId, mTalker);
                            }
                        }
                    }
                });
    }

    /**
     * Drops view references after the presenter has been released in onDestroyView.
     */
    private void destroyView() {
        mLlChatGroupName = null;
        mTvChatGroupName = null;
        mRlChatGroupQrCode = null;
        mTvChatGroupMember = null;
        mTvSetChatBackGround = null;
        mDisturbCheck = null;
        mTvReport = null;
        mDeleteOldMsg = null;
        mQuitGroupChat = null;
        mDisturbCheck = null;
    }

    private void showOverDialog() {
        // Shown when the presenter reports too many members, through showOverMembersSizeDialog.
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, getString(R.string.tv_groupchat_notice));
    }

    @Override
    public void setPresenter(ChatGroupOperateContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and set to null before view references are cleared; after
        // this, onClick returns early.
        if (mChatOperatePresenter != null) {
            mChatOperatePresenter.onDestroyPresenter();
            mChatOperatePresenter = null;
        }
        destroyView();
        super.onDestroyView();
    }
}
