/*
 * Screen for joining a group chat from a QR code. It reads the group id, the inviter feed id and a
 * join type from the fragment arguments. It then asks the presenter for the group's details and
 * for the user's own feeds, which come back through showChatGroupInfo and showMyFeedList. The user
 * picks one feed in the grid, and the header's join button uses that feed to start the join.
 * Arguments must be read before initView, because initView passes them to the presenter straight
 * away.
 */
package com.syvero.toon.message.chat.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.adapter.ChatJoinGroupFromQrCodeAdapter;
import com.syvero.toon.message.chat.contract.ChatGroupJoinByQrCodeContract;
import com.syvero.toon.message.chat.presenter.ChatGroupJoinByQrCodePresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

public class ChatGroupJoinByQrCodeFragment extends BaseFragment implements ChatGroupJoinByQrCodeContract.View {

    /**
     * Argument keys read in getBundleData, together with the literal "group_id" key.
     */
    public static String INVITE_SOURCE_FEED_ID = "inviteSourceFeed";
    public static String JOIN_CHAT_GROUP_TYPE = "joinChatGroupType";

    private ChatGroupJoinByQrCodeContract.Presenter mPresenter;
    private ShapeImageView mGroupHeadIv;
    private TextView mGroupNameTv;
    private TextView mMembersTv;
    private GridView mGridView;
    private ToonDisplayImageConfig mOptions;
    private ChatJoinGroupFromQrCodeAdapter mAdapter;
    private String mInviteSourceFeedId;
    private String mGroupId;
    /**
     * Defaults to 0 when the argument is absent.
     */
    private int mJoinType;

    @Override
    protected Header onCreateHeader(RelativeLayout rlCustomTitle) {
        Header.Builder builder = new Header.Builder(getActivity(), rlCustomTitle);
        builder.setTitle(R.string.toobar_chat_group);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.join_chat_group, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The join button does nothing until showMyFeedList has built the adapter and a
                // current feed exists.
                if (mAdapter == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                TNPFeed tnpFeed = mAdapter.getCurrentIndex();
                if (tnpFeed == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // A selected feed with an empty id shows a failure toast instead of joining.
                if (TextUtils.isEmpty(tnpFeed.getFeedId())) {
                    ToastUtil.showTextViewPrompt("操作失败");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                joinToGroupChat(tnpFeed.getFeedId());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        // This must run before initView, which passes mGroupId, mJoinType and mInviteSourceFeedId
        // to the presenter.
        getBundleData();
        View view = View.inflate(getActivity(), R.layout.activity_join_chat_group_from_qrcode, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGroupHeadIv = (ShapeImageView) view.findViewById(R.id.iv_group_head);
        mGroupNameTv = (TextView) view.findViewById(R.id.txt_name);
        mMembersTv = (TextView) view.findViewById(R.id.txt_personnum);
        mGridView = (GridView) view.findViewById(R.id.gridview_mycards);

        // One placeholder covers the loading, empty-address and failure cases. RGB_565 stores two
        // bytes per pixel instead of four and drops alpha.
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_chatgroup)
                .showImageForEmptyUri(R.drawable.default_head_chatgroup)
                .showImageOnFail(R.drawable.default_head_chatgroup)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        mPresenter = new ChatGroupJoinByQrCodePresenter(getActivity(), this);
        // Two separate requests. Their results reach showChatGroupInfo and showMyFeedList,
        // possibly in either order.
        mPresenter.getChatGroup(mGroupId);
        mPresenter.getAllMyFeed(mJoinType, mInviteSourceFeedId);

        setViewListener();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // Without arguments, the group id and inviter stay null and the join type stays 0.
        if (bundle == null) {
            return;
        }
        mGroupId = bundle.getString("group_id");
        mInviteSourceFeedId = bundle.getString(INVITE_SOURCE_FEED_ID);
        mJoinType = bundle.getInt(JOIN_CHAT_GROUP_TYPE, 0);
    }

    private void setViewListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (mAdapter == null) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }

                TNPFeed tnpFeed = (TNPFeed) mAdapter.getItem(position);
                // The entry whose feed id is "-3" opens the presenter's create-feed flow instead
                // of becoming the selection.
                if (TextUtils.equals(tnpFeed.getFeedId(), "-3")) {
                    mPresenter.onGoToCreateFeed(getActivity());
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // Selecting the tapped feed and refreshing lets the grid redraw which item is
                // chosen, and this is what the join button later reads.
                mAdapter.setCurrentIndex(position);
                mAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void showJoinChatGroupDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void cancelJoinChatGroupDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showJoinChatGroupToast(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void showChatGroupInfo(TNPFeedGroupChat groupChat) {
        // A null group or blank name falls back to a fixed title. An empty image address makes the
        // loader show its empty-address placeholder.
        mGroupNameTv.setText(groupChat == null || TextUtils.isEmpty(groupChat.getGroupName()) ? "群聊" : groupChat.getGroupName());
        mGroupHeadIv.changeShapeType(6);
        ToonImageLoader.getInstance().displayImage(groupChat == null || TextUtils.isEmpty(groupChat.getGroupHeadImage()) ? "" : groupChat.getGroupHeadImage(), mGroupHeadIv, mOptions);
        // The member text is written only for a positive count. Otherwise whatever the view
        // already shows stays.
        if (groupChat != null && groupChat.getCurrNum() > 0) {
            mMembersTv.setText("(" + groupChat.getCurrNum() + "人)");
        }
    }

    @Override
    public void showMyFeedList(List<TNPFeed> tnpFeedList) {
        // The adapter is built only on the first call, so later feed lists are ignored.
        if (mAdapter == null) {
            mAdapter = new ChatJoinGroupFromQrCodeAdapter(getActivity(), tnpFeedList, 0);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void setPresenter(ChatGroupJoinByQrCodeContract.Presenter presenter) {
    }

    @Override
    public void onDestroy() {
        // The presenter is released and view references dropped before base teardown.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mGroupHeadIv = null;
        mGroupNameTv = null;
        mMembersTv = null;
        mGridView = null;
        mOptions = null;
        mAdapter = null;
        mInviteSourceFeedId = null;
        mGroupId = null;
        super.onDestroy();
    }

    /**
     * Looks up the inviter feed, then joins with its title; if the lookup fails the join is not
     * sent and a failure message is shown.
     */
    private void joinToGroupChat(final String myFeedId){
        // An empty id ends the join silently, with no toast.
        if (TextUtils.isEmpty(myFeedId)){
            return;
        }

        // 加群类型为 1 且没有邀请者时，以当前选中的身份作为邀请者
        if (mJoinType == 1 && TextUtils.isEmpty(mInviteSourceFeedId)){
            mInviteSourceFeedId = myFeedId;
        }
        // The inviter id is read when the callback runs, while the joining feed id is captured as
        // a final parameter.
        MessageModel.getInstance().obtainFeed(mInviteSourceFeedId, new ModelListener<TNPFeed>() {
            @Override
            public void onSuccess(TNPFeed tnpFeed) {
                // Sends the joining feed, the group, the inviter id, the inviter's title from the
                // lookup and the join type in one call.
                mPresenter.addMembersToChatGroup(myFeedId, mGroupId, mInviteSourceFeedId, tnpFeed.getTitle(), mJoinType);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtil.showTextViewPrompt("操作失败");
            }
        });
    }
}
