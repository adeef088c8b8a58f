/*
 * Shows a group chat's QR code screen. On content creation it reads the user's feed id and the
 * group id from the fragment arguments. It then asks a ChatGroupQrCodePresenter for the group info
 * and the QR code, which come back through setChatGroupInfo and setChatGroupQrCode. The header's
 * more icon opens a full-screen PopupWindow whose sheet offers saving the code or cancelling, and
 * saving hands the container layout to the presenter. The popup is shared by showPop, onBackPress
 * and onDestroy, and onDestroy releases the presenter and clears the view references.
 */
package com.syvero.toon.message.chat.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.contract.ChatGroupQrCodeContract;
import com.syvero.toon.message.chat.customviews.ChatGroupQrCodePopView;
import com.syvero.toon.message.chat.interfaces.IChatGroupCodeListener;
import com.syvero.toon.message.chat.presenter.ChatGroupQrCodePresenter;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

public class ChatGroupQrCodeFragment extends BaseFragment implements ChatGroupQrCodeContract.View {
    /**
     * Created in onCreateContentView, not through setPresenter, which leaves it untouched;
     * onDestroy calls onDestroyPresenter on it and then nulls it.
     */
    private ChatGroupQrCodeContract.Presenter mChatGroupQrCodePresenter;
    private ShapeImageView mGroupHeadIv;
    private TextView mGroupNameTv;
    private ImageView mQrCodeIv;
    /**
     * Passed whole to the presenter when saving, so the saved image comes from this layout rather
     * than from the QR image view alone.
     */
    private LinearLayout mContainerLl;
    private ToonDisplayImageConfig mOptions;
    private String mMyFeedId;//我的feedId
    private String mGroupId;//群membersId
    /**
     * Created by the first showPop and reused afterwards; onBackPress and onDestroy check it for
     * null and visibility before dismissing it.
     */
    private PopupWindow mQrCodePop;


    @Override
    protected Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(getActivity(), rootView);
        builder.setTitle(R.string.toobar_chatgroup_code);
        // The back button finishes the hosting activity outright, and the NBS enter and exit calls
        // wrap the click for tracing.
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Opens the bottom popup through the throttled listener's onClickBack callback.
        builder.setNormalIcon(R.drawable.common_dot_more_white_vertical_new, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                showPop();
            }
        });

        return builder.build();
    }


    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.activity_chat_group_code, null);
        // The presenter is built before initView because initView ends by sending two requests to
        // it.
        mChatGroupQrCodePresenter = new ChatGroupQrCodePresenter(getActivity(), this);
        initView(view);
        return view;
    }

    /**
     * Binds the views and sets their sizes, then reads the arguments before the two presenter
     * requests, because both requests take the ids read there; with no arguments both ids stay
     * null and are passed on as null.
     */
    private void initView(View view) {
        mContainerLl = (LinearLayout) view.findViewById(R.id.ll_chatgroup_qrcode_container);
        mGroupHeadIv = (ShapeImageView) view.findViewById(R.id.iv_group_head);//群头像
        //修改群头像形状
        mGroupHeadIv.changeShapeType(6);
        mGroupNameTv = (TextView) view.findViewById(R.id.tv_group_name);//群名
        int[] screenInfo = ScreenUtil.getScreenInfo();
        // The QR area is a square whose side is the first value of getScreenInfo minus 30dp; for
        // example, a value of 1080 with dp2px(30) giving 90 makes the image view 990 by 990.
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(screenInfo[0] - ScreenUtil.dp2px(30), screenInfo[0] - ScreenUtil.dp2px(30));
        mQrCodeIv = (ImageView) view.findViewById(R.id.iv_group_code);//群二维码
        mQrCodeIv.setLayoutParams(ps);
        mQrCodeIv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//使用软件层绘制
        // The default group head is shown while loading, for an empty URI and on failure; RGB_565
        // keeps no alpha and uses two bytes per pixel.
        mOptions = new ToonDisplayImageConfig.Builder().showImageOnLoading(R.drawable.default_head_chatgroup)
                .showImageForEmptyUri(R.drawable.default_head_chatgroup)
                .showImageOnFail(R.drawable.default_head_chatgroup)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        //获取群membersId
        getBundleData();
        //根据群membersId获取群信息
        mChatGroupQrCodePresenter.getChatGroupInfo(mGroupId);

        //用户feedId和群membersId 获取群二维码
        mChatGroupQrCodePresenter.createChatGroupQrCode(mMyFeedId, mGroupId);

    }

    /**
     * With no arguments bundle both ids keep their current values, and a missing key also yields
     * null.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyFeedId = bundle.getString("myFeedId");
            mGroupId = bundle.getString("group_id");
        }
    }

    /**
     * 设置群信息
     */
    @Override
    public void setChatGroupInfo(TNPFeedGroupChat tnpFeedGroupChat) {
        // Falls back to "群聊" when the group is null or its name is null or empty.
        mGroupNameTv.setText(tnpFeedGroupChat != null && !TextUtils.isEmpty(tnpFeedGroupChat.getGroupName()) ? tnpFeedGroupChat.getGroupName() : "群聊");
        // With no head image an empty string is passed, so the empty-URI placeholder set in
        // mOptions is shown.
        ToonImageLoader.getInstance().displayImage(tnpFeedGroupChat != null && !TextUtils.isEmpty(tnpFeedGroupChat.getGroupHeadImage()) ? tnpFeedGroupChat.getGroupHeadImage() : "", mGroupHeadIv, mOptions);
    }

    /**
     * 设置群二维码
     */
    @Override
    public void setChatGroupQrCode(Drawable drawable) {
        // A null drawable is ignored, so the view keeps whatever it already shows.
        if (drawable != null)
            mQrCodeIv.setImageDrawable(drawable);
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        if (mChatGroupQrCodePresenter != null) {
            mChatGroupQrCodePresenter.onDestroyPresenter();
            mChatGroupQrCodePresenter = null;
        }
        // The popup is dismissed and dropped only while it is showing.
        if (mQrCodePop != null && mQrCodePop.isShowing()) {
            mQrCodePop.dismiss();
            mQrCodePop = null;
        }
        mGroupHeadIv = null;
        mGroupNameTv = null;
        mQrCodeIv = null;
        mContainerLl = null;
        mOptions = null;
        mMyFeedId = null;
        mGroupId = null;
        // super.onDestroy runs last, after this fragment has released its own references.
        super.onDestroy();
    }

    /**
     * 隐藏弹窗
     */
    @Override
    public boolean onBackPress() {
        // Consumes the back press while the popup is up, so the first back only closes the sheet
        // and a later back reaches the default handling.
        if (mQrCodePop != null && mQrCodePop.isShowing()) {
            mQrCodePop.dismiss();
            return true;
        } else {
            return super.onBackPress();
        }
    }

    /*
     显示底部PopView
     */
    private void showPop() {
        if (mQrCodePop == null)
            mQrCodePop = new PopupWindow(getActivity());

        // A new sheet view with new listeners is built on every call and replaces the popup's
        // previous content.
        ChatGroupQrCodePopView chatGroupQrCodePopView = new ChatGroupQrCodePopView(getActivity());
        //添加监听事件
        chatGroupQrCodePopView.setOnChatGroupCodeListener(new IChatGroupCodeListener() {
            @Override
            public void onSaveCodeToPhoto() {//保存二维码到手机
                // Dismisses first, so the sheet is gone while the presenter works on mContainerLl.
                mQrCodePop.dismiss();
                mChatGroupQrCodePresenter.saveChatGroupQrCode(mContainerLl);//保存二维码
            }

            @Override
            public void onIdentifyCode() {

            }

            @Override
            public void onCancel() {//取消
                mQrCodePop.dismiss();
            }
        });
        chatGroupQrCodePopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch's Y in the sheet with the top of mContentView, and a release
                // below that point dismisses the popup.
                int height = mContentView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (height < y) {
                        mQrCodePop.dismiss();
                    }
                }
                // Returning true consumes every touch on the sheet, including those that do not
                // dismiss it.
                return true;
            }

        });
        // Tinted background that fills the full-screen popup behind the sheet.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        mQrCodePop.setBackgroundDrawable(dw);
        mQrCodePop.setContentView(chatGroupQrCodePopView);
        mQrCodePop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mQrCodePop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mQrCodePop.setAnimationStyle(R.anim.pop_in);
        mQrCodePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mQrCodePop.update();
        // Anchored to a view looked up in the activity by id rather than in this fragment's view,
        // with 88 passed as gravity and zero offsets.
        mQrCodePop.showAtLocation((View) getActivity().findViewById(R.id.ll_group_chat_qrcode), 88, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    /**
     * 设置 Presenter
     */
    @Override
    public void setPresenter(ChatGroupQrCodeContract.Presenter presenter) {

    }


}
