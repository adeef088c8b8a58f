/*
 * Runs a chat screen. It reads the session parameters from the launching Intent, builds the header
 * and the content view around an input control bar, and creates a ChatPresenter that receives
 * almost every user action. The input bar reports actions through OnInputPanelListener, and the
 * activity forwards them to the presenter. The presenter calls back through the ChatContract.View
 * methods to add the chat fragment, show confirm dialogs, edit the input text or open the video
 * recorder. Before each request that may need a permission, requestType is recorded so the
 * permission results can be routed. An inner Handler turns emoji-download messages into
 * progress-bar updates.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.adapter.ChatEmojiGridViewAdapter;
import com.syvero.toon.message.chat.contract.ChatContract;
import com.syvero.toon.message.chat.customviews.ChatQuickSendPicPopView;
import com.syvero.toon.message.chat.customviews.MessageInputPanelControlBar;
import com.syvero.toon.message.chat.interfaces.InnerChatPresenter;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;
import com.syvero.toon.message.chat.itembean.ItemApp;
import com.syvero.toon.message.chat.presenter.ChatPresenter;
import com.syvero.toon.message.chat.utils.ChatDialogViewsTypeAsk;
import com.syvero.toon.message.chat.utils.DownloadRecommendEmojiUtils;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;
import com.syvero.toon.message.chat.utils.video.PhotoRecorderActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.utils.log.IMLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseTitleActivity implements ChatContract.View, MessageInputPanelControlBar.OnInputPanelListener {
    /**
     * Created in onCreateContentView and set to null in onDestroy. Most methods call it without a
     * null check, so they only work between those two points.
     */
    private ChatContract.Presenter mChatPresenter;

    private String mMyFeedId;
    private String mTalker;
    private int mChatType;
    /**
     * Read from the "chatBackType" extra (default 0) and passed to the presenter's onBackPress
     * from both back paths.
     */
    private int mChatBackType;
    /**
     * Read from the "chatSeqId" extra (default 0) and only exposed through getLocationSeqId.
     */
    private long mLocationSeqId;
    /**
     * Reset to -1 when the content view is built, then set to 1 for voice, 2 for video and 3 for
     * photo requests. Permission callbacks pass it to the presenter, so only the most recent
     * request is matched to a permission result.
     */
    private int requestType;
    /**
     * Gates the header's more icon and back button and is changed through setSwitchAllow. The
     * hardware back key in onBackPressed does not check it.
     */
    private boolean isClickAllow = true;
    private TextView mLeftTextView;
    private RelativeLayout mPanelLayout;
    private DownloadRecommendEmojiUtils mEmojiUtils;
    public RelativeLayout mHeadView;
    public MessageInputPanelControlBar mControlBar;
    private ChatEmojiGridViewAdapter mRecommendEmojiAdapter;
    private ChatQuickSendPicPopView mQuickSendPicPopView;
    /**
     * Counts title taps, but only when the chat type is 51. The 21st tap opens ChatDBDataActivity
     * and resets the count to 0.
     */
    private int mClickCount = 0;
    /**
     * Set when the user leaves for the emoji detail or emoji shop screen, and cleared in onResume
     * after the emoji tags are refreshed.
     */
    private boolean mIsCanRefreshEmoji;
    /**
     * Created at field initialisation, so it exists before any lifecycle callback. It is set to
     * null in onDestroy after its pending messages are dropped.
     */
    private MyHanlder mHandler = new MyHanlder(this);

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        // The presenter writes its state into the bundle from getSavedInstanceState before it is
        // destroyed. Setting it to null makes the null-checked callbacks, such as
        // showNoTitleDialog and onChatAtMember, skip it if they fire late.
        if (mChatPresenter != null) {
            mChatPresenter.saveInstanceState(getSavedInstanceState());
            mChatPresenter.onDestroyPresenter();
            mChatPresenter = null;
        }
        mHeadView = null;
        mControlBar = null;
        mPanelLayout = null;

        if (mHandler != null) {
            // Removing every callback and message (null token) stops queued download-progress
            // messages from reaching handleMessage after the views have been released.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Sends a bubble-refresh intent over RxBus carrying the catalog ids from
        // NoticeCatalogModel, so listeners can update their unread badges when the chat closes.
        RxBus.getInstance().send(new Intent().setAction("broadcast_bubble_refresh").putIntegerArrayListExtra("catalogIds", (ArrayList<Integer>) new NoticeCatalogModel().getCatalogIds()));
        if (mEmojiUtils != null) {
            // Clears the list of pack ids recorded as downloading, so later isEmojiDownloading
            // checks on this utility find none from this screen.
            mEmojiUtils.clearDownloadingPackIdList();
            mEmojiUtils = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setTheme() {
        super.setTheme();
        // The base theme is applied first. When the "isDialog" extra is true, the dialog theme
        // then replaces it.
        boolean isDialog = getIntent().getBooleanExtra("isDialog", false);
        if (isDialog) {
            setTheme(android.R.style.Theme_Dialog);
        }
    }


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mMyFeedId = getIntent().getStringExtra("myFeedId");
        mTalker = getIntent().getStringExtra("talker");
        // Missing extras fall back to chat type 52, back type 0 and sequence id 0. These values
        // must be set before onCreateContentView reads mChatType.
        mChatType = getIntent().getIntExtra("chatType", 52);
        mChatBackType = getIntent().getIntExtra("chatBackType", 0);
        mLocationSeqId = getIntent().getLongExtra("chatSeqId", 0L);
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        // Keeps the header container so it stays reachable through the public mHeadView field
        // until onDestroy clears it.
        mHeadView = container;
        builder.setTitle("");
        builder.setNormalIcon(R.drawable.common_dot_more_white_vertical_new, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllow) {
                    // No null check here, so a tap after onDestroy has cleared the presenter would
                    // fail. Taps are also ignored while isClickAllow is false.
                    mChatPresenter.onNormalIconClick();
                }
            }
        });
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllow) {
                    handleBackPressed();
                }
            }
        });
        builder.setTitle("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap counter only runs for chat type 51. Other chat types return at once and
                // leave mClickCount unchanged.
                if (mChatType != 51) {
                    return;
                }
                mClickCount++;
                if (mClickCount > 20) {
                    Intent intent = new Intent(ChatActivity.this, ChatDBDataActivity.class);
                    intent.putExtra("sessionId", mTalker);
                    intent.putExtra("chatType", 51);
                    startActivity(intent);
                    mClickCount = 0;
                }
            }
        });
        return builder.build();
    }

    @Override
    public MessageInputPanelControlBar getmControlBar() {
        return mControlBar;
    }

    @Override
    public View onCreateContentView() {
        RelativeLayout content = (RelativeLayout) View.inflate(this, R.layout.activity_chat, null);
        mPanelLayout = (RelativeLayout) content.findViewById(R.id.chat_rl_bottom);
        mControlBar = (MessageInputPanelControlBar) content.findViewById(R.id.chat_control_bar_view);
        // The control bar receives the chat type before the presenter exists, and the presenter
        // gets the same value in its constructor.
        mControlBar.setIsGroup(mChatType);
        mEmojiUtils = new DownloadRecommendEmojiUtils();
        //初始化界面作为一个view
        mChatPresenter = new ChatPresenter(this, mChatType);
        // Order matters here: the presenter restores saved state first, then asks for its fragment
        // through addChatFragment, adds and downloads the default emoji, and refreshes file
        // status. Only after that is requestType reset and the header customised.
        mChatPresenter.onRestoreInstanceState(getSavedInstanceState());
        mChatPresenter.addChatFragment();
        //添加默认小黄脸表情
        mChatPresenter.addCommonDefaultEmoji();
        //下载小黄脸
        mChatPresenter.downLoadEmoji();
        mChatPresenter.onRefreshFileStatus();
        requestType = -1;
        initCustomization();


        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The presenter writes into outState before super, so its entries are part of the bundle
        // the base class saves.
        mChatPresenter.saveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void initCustomization() {
        try {
            // Each customisation value is used only when it is a String. It is resolved as a
            // drawable name with getIdentifier, where 0 means not found and the step is skipped.
            // It is applied only if the header view is an ImageView.
            if (ChangeUIUtils.getInstance().getChangeUIValue("m41_backgroundRes") instanceof String) {
                String res = (String) ChangeUIUtils.getInstance().getChangeUIValue("m41_backgroundRes");
                int resId = getResources().getIdentifier(res, "drawable", getPackageName());
                if (resId > 0 && mHeader != null && mHeader.getBackButton() != null
                        && mHeader.getBackButton() instanceof ImageView) {
                    ((ImageView) mHeader.getBackButton()).setImageResource(resId);
                }
            }
            if (ChangeUIUtils.getInstance().getChangeUIValue("m142_backgroundRes") instanceof String) {
                String res = (String) ChangeUIUtils.getInstance().getChangeUIValue("m142_backgroundRes");
                int resId = getResources().getIdentifier(res, "drawable", getPackageName());
                if (resId > 0 && mHeader != null && mHeader.getNormalView() != null
                        && mHeader.getNormalView() instanceof ImageView) {
                    ((ImageView) mHeader.getNormalView()).setImageResource(resId);
                }
            }
        } catch (Exception ignored) {
            // Any exception during customisation is logged and swallowed, so the chat screen still
            // opens with the default icons.
            IMLog.log_w("ChatActivity", "initCustomization is failed");
        }
    }

    public void showOtherUnReadCount(long unReadCount) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The presenter restores from this bundle before super, and this happens again after the
        // restore already done in onCreateContentView.
        mChatPresenter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // The control bar reports every input action to this activity. Without this call, none of
        // the onXxxRequest methods below would run.
        mControlBar.setOnInputPanelListener(this);
    }

    @Override
    public void addChatFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in fragment_content. commit is asynchronous, so the
        // fragment is not attached when this method returns.
        ft.replace(R.id.fragment_content, fragment);
        ft.commit();
    }

    @Override
    public void showTipImgDialog(final int requestCode, final MessageImageBean imgInfo) {
        // The dialog previews the image from its big and normal paths. Confirming sends the image
        // with the same request code, and both buttons clear the input text.
        ChatDialogViewsTypeAsk chatDialogViewsTypeAsk = new ChatDialogViewsTypeAsk(this,
                imgInfo.getBigImagePath(), imgInfo.getImagePath(), new ChatDialogViewsTypeAsk.DialogViews_ask() {
            @Override
            public void doOk() {
                mChatPresenter.sendChatMsg(requestCode, imgInfo);
                mControlBar.clearString();
            }

            @Override
            public void doCancel() {
                mControlBar.clearString();
            }
        });
        chatDialogViewsTypeAsk.show();

    }

    @Override
    public void showNoTitleDialog(String conenet, final int requestCode, final Object object) {
        MessageModel.getInstance().showDialogWithNoTitle(this, conenet,
                getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
                    @Override
                    public void call(Integer obj) {
                        // Only a result of 1 sends the message. The presenter is null-checked
                        // because the dialog can be answered after onDestroy.
                        if (1 == obj) {
                            if (mChatPresenter != null) {
                                mChatPresenter.sendChatMsg(requestCode, object);
                            }
                        }
                    }
                });
    }

    @Override
    public void showTitleDialog(String title, String content, String leftText, String rightText, final int requestCode, final Object object) {
        MessageModel.getInstance().showDialogWithTitle(this, title, content, leftText, rightText, new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Same confirm rule as above (result 1 sends), but without a null check on the
                // presenter.
                if (result == 1) {
                    mChatPresenter.sendChatMsg(requestCode, object);
                }
            }
        });
    }

    @Override
    public void showTextViewPrompt(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void refreshEmoji(String feedId, String emojiCode) {
        if (mControlBar != null) {
            mControlBar.refreshEmojiTags(feedId, emojiCode);
        }
    }

    //选择视频后跳转到视频录制界面
    @Override
    public void showVideoView() {
        // The panel is hidden before launching the recorder. Request code 2 brings the result back
        // through onActivityResult to the presenter.
        hidePanel();
        Intent it = new Intent(getContext(), PhotoRecorderActivity.class);
        startActivityForResult(it, 2);
        overridePendingTransition(R.anim.bottom_in, 0);
    }

    @Override
    public void setControlBarText(String content) {
        // Null or empty text is ignored, so the input is never touched for nothing.
        if (!TextUtils.isEmpty(content)) {
            mControlBar.appendString(content);
        }
    }

    @Override
    public void insertAtFeed(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            // An empty feed id is ignored. Otherwise the control bar inserts a mention of that
            // feed at the cursor.
            mControlBar.insertInAtFeed(feedId);
        }
    }

    @Override
    public String getControlBarText() {
        return mControlBar.getChatEditText();
    }

    public ShapeImageView getPanelAvatar() {
        return mControlBar.getAvatar();
    }

    public LinearLayout getActionContainer() {
        // Unlike the other control-bar accessors, this one returns null after onDestroy instead of
        // throwing.
        return mControlBar == null ? null : mControlBar.getActionContainer();
    }

    public void hidePanel() {
        mControlBar.hidePanel();
    }


    public boolean isPanelShow() {
        return mControlBar.isShowPanel();
    }

    public boolean isKeyBoardShow() {
        return mControlBar.isKeyBoardShow();
    }

    public boolean isShowQuickSendPicPop() {
        // False when the popup was never created, which happens until the first
        // onFunctionIconRequest.
        return mQuickSendPicPopView != null && mQuickSendPicPopView.isShowing();
    }

    public void hideQuickSendPicPop() {
        if (mQuickSendPicPopView != null) {
            mQuickSendPicPopView.dismiss();
        }
    }

    public void dismissKeyBoard() {
        mControlBar.dismissKeyBoard();
    }


    @Override
    public void setSwitchAllow(boolean switchAllow) {
        // Both the header gates and the control bar switch together, so header clicks and input
        // switching are blocked or allowed as one.
        isClickAllow = switchAllow;
        mControlBar.setSwitchAllow(switchAllow);
    }

    public void disableControlBar() {
        // GONE hides the whole bottom input area and lets the layout reclaim its space.
        mPanelLayout.setVisibility(View.GONE);
    }


    @Override
    public void onAvatarClick() {
        mChatPresenter.onAvatarClick();
    }

    /**
     * 调用摄像第的请求
     */
    @Override
    public void onVideoRequest() {
        // Marks the pending request as video (2) before the presenter may ask for camera
        // permission.
        requestType = 2;
        mChatPresenter.onVideoRequest();
    }

    /**
     * 发送语音的请求
     */
    @Override
    public void onSendVoiceRequest(int what, long moudleTagId) {
        // Marks the pending request as voice (1) so a permission result for recording goes to the
        // right handler.
        requestType = 1;
        mChatPresenter.onSendVoiceRequest(what, moudleTagId);
    }

    /**
     * 选择图片的请求
     */
    @Override
    public void onPhotoRequest(boolean isPhoto) {
        // Marks the pending request as photo (3). The panel is hidden only when isPhoto is true.
        requestType = 3;
        mChatPresenter.OnChoosePic(isPhoto);
        if (isPhoto) {
            hidePanel();
        }
    }

    @Override
    public void onFunctionIconRequest() {
        // The popup is created once and reused. Its listener sends the chosen image path through
        // the presenter and records a "MMessageThumbnail" tracking event.
        if (mQuickSendPicPopView == null) {
            mQuickSendPicPopView = new ChatQuickSendPicPopView(this);
            mQuickSendPicPopView.setListener(new ChatQuickSendPicPopView.OnQuickSendPopListener() {
                @Override
                public void onQuickSendPic(String imgPath) {
                    mChatPresenter.onQuickSendPic(imgPath);
                    SensorsDataUtils.track("MMessageThumbnail");
                }
            });
        }
        mQuickSendPicPopView.showPop(mControlBar);
    }

    @Override
    public void onFunctionRequest(ExtensibleMessageInputBean data) {
        // Adds the current talker and own feed id, since the presenter call needs both besides the
        // input bean.
        mChatPresenter.onFunctionRequest(mTalker, mMyFeedId, data);
    }

    @Override
    public void onSendGifFaceRequest(EmojiItem emojiItem) {
        mChatPresenter.onSendGifFaceRequest(emojiItem);
    }

    @Override
    public void onSendAppRequest(ItemApp itemApp) {
        mChatPresenter.onSendAppRequest(itemApp);
    }

    /**
     * 发送文字的请求
     */
    @Override
    public boolean onSendTextRequest(String input) {
        // The presenter's boolean is passed back unchanged to the control bar that asked.
        return mChatPresenter.onSendTextRequest(input);
    }

    @Override
    public void onTagChanged(int tag) {
        mChatPresenter.onTagChanged(tag);
    }

    @Override
    public boolean onInterceptTouchPanelView(MotionEvent mv) {
        // While the quick-send popup is showing, the first touch on the panel only dismisses it
        // and is consumed. Later touches return false and pass through.
        if (isShowQuickSendPicPop()) {
            hideQuickSendPicPop();
            return true;
        }
        return false;
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        mChatPresenter.onAfterTextChanged(s);
    }

    @Override
    public void onChatEditCopy(String uri, String bigImgUri) {
        mChatPresenter.onChatEditCopy(uri, bigImgUri);
    }

    @Override
    public void onChatAtMember() {
        if (mChatPresenter != null) {
            mChatPresenter.onChatAtMember();
        }
    }

    @Override
    public void openFaceDetail(String emotionTag, String emojiPackId) {
        // An empty tag opens nothing. Otherwise the refresh flag is set so onResume reloads emoji
        // tags on return, and only the tag is passed to the detail screen.
        if (!TextUtils.isEmpty(emotionTag)) {
            mIsCanRefreshEmoji = true;
            MessageModel.getInstance().openEmojiDetailActivity(this, emotionTag, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request code 2 from the video recorder, goes to the presenter
        // after the base class handles it.
        mChatPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void setIds(String myFeedId, String talker) {
        mMyFeedId = myFeedId;
        mTalker = talker;
        // Updates the activity's copies first, then the presenter, so both hold the same ids.
        mChatPresenter.setIds(mMyFeedId, mTalker);
    }

    public String getMyFeedId() {
        return mMyFeedId;
    }

    public String getTalker() {
        return mTalker;
    }

    public int getChatType() {
        return mChatType;
    }

    public long getLocationSeqId() {
        return mLocationSeqId;
    }


    public boolean isClickAllow() {
        return isClickAllow;
    }

    public void setInnerPresenter(InnerChatPresenter innerChatPresenter) {
        mChatPresenter.setInnerPresenter(innerChatPresenter);
    }

    @Override
    public void onPermissionDenied(List<String> perms) {
        super.onPermissionDenied(perms);
        // The recorded requestType tells the presenter which action the denied permissions
        // belonged to.
        mChatPresenter.onPermissionDenied(requestType, perms);
    }

    @Override
    public void onPermissionGranted(List<String> perms) {
        super.onPermissionGranted(perms);
        // Granted permissions are routed the same way, using the request type of the latest
        // request.
        mChatPresenter.onPermissionGranted(requestType, perms);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the header back button, but without the
        // isClickAllow gate.
        handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void clearPicturOrCameraSelectStatus() {
        if (mControlBar != null) {
            mControlBar.clearCurSelectStatus();
        }
    }

    @Override
    public void refreshEmojiAdapter() {
        if (mRecommendEmojiAdapter != null) {
            mRecommendEmojiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 设置录音时分贝回调方法
     */
    @Override
    public VoiceRecordHelper.OnCallBackSoundDecibel getCallBackSoundDecibel() {
        return mControlBar != null ? mControlBar.getCallBackSoundDecibel() : null;
    }

    /**
     * 处理退出按钮逻辑
     */
    private void handleBackPressed() {
        // The keyboard is dismissed in every case. Then at most one further step runs. For
        // example, with the popup and the panel both open, the first back closes the popup, the
        // second hides the panel, and the third lets the presenter leave.
        if (isKeyBoardShow()) {
            dismissKeyBoard();
        }

        if (isShowQuickSendPicPop()) {
            hideQuickSendPicPop();
        } else if (isPanelShow()) {
            hidePanel();
        } else {
            mChatPresenter.onBackPress(mChatBackType);
        }
    }

    public void chatActivityBack() {
        // Skips the keyboard, popup and panel checks and hands the back action straight to the
        // presenter.
        mChatPresenter.onBackPress(mChatBackType);
    }


    @Override
    public void onDownloadEmoji(TextProgressBar progressBar, ChatEmojiGridViewAdapter adapter) {
        // Only the first adapter passed in is kept, and later ones are ignored.
        // refreshEmojiAdapter and the handler notify this adapter.
        if (mRecommendEmojiAdapter == null) {
            mRecommendEmojiAdapter = adapter;
        }
        // Acts only when the bar's tag is an EmojiItem. Offline shows a prompt. A pack already
        // downloading is cancelled. Otherwise Wi-Fi starts the download at once, and any other
        // network asks for confirmation first.
        if (progressBar != null && progressBar.getTag() != null && progressBar.getTag() instanceof EmojiItem) {
            if (NetWorkUtils.isNetworkAvailable(this)) {
                EmojiItem itemEmoji = (EmojiItem) progressBar.getTag();
                if (itemEmoji != null) {
                    if (mEmojiUtils.isEmojiDownloading(itemEmoji.getEmojiPackId())) {
                        mEmojiUtils.cancelDownloadEmoji(progressBar, itemEmoji.getEmojiPackId(), itemEmoji.getZipUrl(), mHandler);
                    } else {
                        if (NetWorkUtils.isWifi(this)) {
                            mEmojiUtils.downloadEmojiDetail(progressBar, itemEmoji.getEmojiPackId(), itemEmoji.getZipUrl(), mHandler);
                        } else {
                            showEmojiDownloadDialog(progressBar, itemEmoji.getEmojiPackId(), itemEmoji.getZipUrl());
                        }
                    }
                }
            } else {
                showTextViewPrompt(getResources().getString(R.string.recommend_location_no_net));
            }
        }
    }

    @Override
    public void onGotoFaceShop() {
        mIsCanRefreshEmoji = true;
        // Sets the refresh flag before opening the shop so onResume reloads emoji tags when the
        // user returns.
        MessageModel.getInstance().openEmojiShopActivity(getContext(), "聊天", R.anim.bottom_in, R.anim.top_out);
    }

    private void showEmojiDownloadDialog(final TextProgressBar progressBar, final String packId, final String zipUrl) {
        MessageModel.getInstance().showDialogWithTitle(this, getString(R.string.chat_flow_tips), getString(R.string.chat_no_wifi_tips), getString(R.string.cancel), getString(R.string.emoji_download_continue), new Resolve<Integer>() {
            @Override
            public void call(Integer obj) {
                // Only a result of 1 starts the download. Cancelling leaves the bar unchanged.
                if (obj == 1) {
                    mEmojiUtils.downloadEmojiDetail(progressBar, packId, zipUrl, mHandler);
                }
            }
        });
    }

    /**
     * Receives messages from DownloadRecommendEmojiUtils on the thread that created it. obj is
     * either the progress bar or a pack id string.
     */
    private class MyHanlder extends Handler {
        private WeakReference<ChatActivity> mActivity;

        MyHanlder(ChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && msg != null) {
                String packId = null;
                TextProgressBar progressBar = null;
                if (msg.obj != null) {
                    if (msg.obj instanceof TextProgressBar) {
                        progressBar = (TextProgressBar) msg.obj;
                    }
                    if (msg.obj instanceof String) {
                        packId = (String) msg.obj;
                    }
                }
                switch (msg.what) {
                    // Progress update: arg1 is the maximum and arg2 the current value. For
                    // example, arg1 200 and arg2 50 show a quarter-filled bar. The label is set to
                    // a fixed text and the adapter is notified.
                    case 1:
                        if (progressBar != null) {
                            progressBar.setMax(msg.arg1);
                            progressBar.setProgress(msg.arg2);
                            progressBar.setText("\u53d6\u6d88");
                            if (mActivity != null) {
                                ChatActivity.this.refreshEmojiAdapter();
                            }
                        }
                        break;
                    case 2:
                    // Messages 2 and 3 both reset the bar to 0, set another fixed label, and
                    // notify the adapter.
                    case 3:
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                            progressBar.setText("\u4e0b\u8f7d");
                            if (mActivity != null) {
                                ChatActivity.this.refreshEmojiAdapter();
                            }
                        }
                        break;
                    case 4:
                        // The pack id from obj is used as both the feed id and the emoji code. It
                        // is null when obj was a progress bar.
                        ChatActivity.this.refreshEmoji(packId, packId);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emoji tags are refreshed when returning from an emoji screen or when the control bar has
        // a current tag. The flag is cleared first, and the refresh uses a null feed id.
        if (mIsCanRefreshEmoji || !TextUtils.isEmpty(mControlBar.getCurTag())) {
            mIsCanRefreshEmoji = false;
            refreshEmoji(null, mControlBar.getCurTag());
        }
    }
}
