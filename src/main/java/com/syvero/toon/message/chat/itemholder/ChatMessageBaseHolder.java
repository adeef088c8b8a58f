/*
 * Renders one chat message row in a list. Subclasses supply the layout, the row side and the
 * message body, while this base class fills in the avatar, sender name, time label, send-progress
 * indicators and report checkbox. newView looks up and caches the shared views once per holder.
 * bindView runs on every reuse and refreshes the token-dependent image options before showing the
 * head, the send status and then the body. showView toggles the time label and selection mode, and
 * setItemViewLongClick wires long press, a three-second hold, resend taps and subclass listeners.
 * Long press opens a ChatListDialog whose choices go back through ChatActionListener.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.DateUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.customviews.ChatListDialog;
import com.syvero.toon.message.chat.customviews.PopCopyDelForwarding;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base holder for one chat row. One instance stays bound to one inflated view and is rebound to
 * different messages, so any view state that a bind does not reset carries over from the previous
 * message.
 */
public abstract class ChatMessageBaseHolder extends BaseHolder<ChatMessageBean> {
    /**
     * A value setItemType may return. With it, showItemExtraView looks up no extra views, and both
     * showHead and showChoose skip their work.
     */
    static final int ITEM_CENTER = -1;
    public final static int ITEM_RIGHT = 0;
    public final static int ITEM_LEFT = 1;
    public Activity mContext;
    public ChatActionListener mChatActionListener;
    public ChatMessageBean mChatMessageBean;
    View mChatBaseItemView;
    ProgressBar mSendingImg;
    /**
     * Set once in newView from setItemType. It decides which view ids are looked up and which
     * branches of showHead and showSendStatus run.
     */
    private int mItemType;
    private ImageView mSendFailImg;
    private ShapeImageView mIconImg;
    private TextView mUserNameTxt;
    private TextView mTxtMessageTime;
    private CheckBox mCbReport;
    private ChatListDialog mDialog;
    private PopCopyDelForwarding mPopView;
    /**
     * Holds the isChoose flag from the last showView call. While it is true, row long press and
     * avatar taps do nothing, and setItemViewLongClick attaches no listeners.
     */
    private boolean mReport;
    /**
     * Both touch times are SystemClock uptime milliseconds. They are never reset, so each one
     * keeps its value from the last matching touch event across gestures.
     */
    private long mTouchDownTime;//按下的时间
    private long mTouchUpTime;//抬起的时间

    /**
     * The row side comes from setItemType, not from the ListType argument, which is not stored.
     */
    public ChatMessageBaseHolder(Activity context, int ListType, ChatActionListener listener) {
        super(context);
        mContext = context;
        mChatActionListener = listener;
    }

    /**
     * Image configs shared by every holder. The default config uses the person placeholder head
     * for loading, empty and failed states and is used for avatars that are not linked to a feed.
     */
    static ToonDisplayImageConfig DEFAULT_OPTIONS = null;
    static ToonDisplayImageConfig LOCAL_OPTIONS = null;
    static ToonDisplayImageConfig SHARE_OPTIONS = null;
    static ToonDisplayImageConfig PIC_OPTIONS = null;
    static ToonDisplayImageConfig VIDEO_OPTIONS = null;
    static ToonDisplayImageConfig RED_TEXT_OPTIONS = null;
    /**
     * The cloud token that the current PIC_OPTIONS and VIDEO_OPTIONS were built with.
     * refreshTokenOptions compares against it on every call.
     */
    private static String sScloudToken;

    static {
        DEFAULT_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        LOCAL_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.chat_default_location)
                .showImageForEmptyUri(R.drawable.chat_default_location)
                .showImageOnFail(R.drawable.chat_default_location)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        SHARE_OPTIONS = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.chat_share_url_icon)
                .showImageForEmptyUri(R.drawable.chat_share_url_icon)
                .showImageOnFail(R.drawable.chat_share_url_icon)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        // Picture and video options pass the cloud token to the downloader. They are rebuilt on
        // bind when the token has changed since they were last built.
        refreshTokenOptions();
        // Unlike the other configs it sets no placeholder images, so nothing is shown while an
        // image loads, when the URI is empty, or when loading fails.
        RED_TEXT_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true).build();
    }


    @Override
    protected View newView(Context context) {
        // The subclass layout may lack txt_sendtime, in which case mTxtMessageTime stays null and
        // showView skips the time label.
        mChatBaseItemView = setItemView(context);
        mTxtMessageTime = (TextView) mChatBaseItemView.findViewById(R.id.txt_sendtime);
        // This must run after mChatBaseItemView is assigned, because showItemExtraView looks up
        // its ids inside that view.
        showItemExtraView(setItemType());
        return mChatBaseItemView;
    }

    protected abstract int setItemType();

    protected abstract View setItemView(Context context);

    @Override
    protected void bindView(View view, ChatMessageBean chatMessage) {
        // Runs before the subclass body is drawn so that PIC_OPTIONS and VIDEO_OPTIONS carry the
        // current token.
        refreshTokenOptions();
        // Assigned first because showHead, showSendStatus and later showView and the listeners all
        // read the current message from this field.
        mChatMessageBean = chatMessage;
        //显示头像信息
        showHead();
        showSendStatus();
        showChatMessageView(chatMessage);
    }

    protected abstract void showChatMessageView(ChatMessageBean messageBean);

    /**
     * The video options with the current cloud token; the chat cells outside the holders share them.
     */
    public static ToonDisplayImageConfig videoOptions() {
        // Callers outside bindView get the same token check, so a token change is picked up even
        // when no holder has been rebound.
        refreshTokenOptions();
        return VIDEO_OPTIONS;
    }

    private static void refreshTokenOptions() {
        String token = SharedPreferencesUtil.getInstance().getScloudToken();
        // Rebuilds only on the first call or when the token changed. For example, a first call
        // builds both configs, a repeated call with token "a" returns early, and a later call with
        // "b" rebuilds both. TextUtils.equals treats two nulls as equal, so a token that stays
        // null causes no rebuild.
        if (PIC_OPTIONS != null && TextUtils.equals(token, sScloudToken)) {
            return;
        }
        sScloudToken = token;
        // Picture placeholders: a default image while loading, and color c4 for an empty URI or a
        // failed load. The token travels to the downloader as its extra.
        PIC_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.chat_img_default)
                .showImageForEmptyUri(R.color.c4)
                .showImageOnFail(R.color.c4)
                .extraForDownloader(token)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true).build();
        // Video thumbnails use color c8 for loading, empty and failed states, and carry the same
        // token to the downloader.
        VIDEO_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.color.c8)
                .showImageForEmptyUri(R.color.c8)
                .showImageOnFail(R.color.c8)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(token)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true).build();
    }

    @Override
    protected void showView(boolean isShowTime, boolean isChoose) {
        //显示时间
        if (isShowTime) {
            if (mTxtMessageTime != null) {
                mTxtMessageTime.setVisibility(View.VISIBLE);
                // The message timestamp is multiplied by 1000 and passed to DateUtils as decimal
                // text, so a timestamp of 5 is sent as "5000".
                String time = DateUtils.getChatTime(String.valueOf(mChatMessageBean.getTimestamp() * 1000));
                mTxtMessageTime.setText(time);
            }
        } else if (mTxtMessageTime != null) {
            mTxtMessageTime.setVisibility(View.GONE);
        }
        // ITEM_CENTER rows never look up the checkbox, so selection mode has no effect on them.
        if (mCbReport != null) {
            mCbReport.setVisibility(isChoose ? View.VISIBLE : View.GONE);
            showChoose(isChoose);
        }
    }

    /**
     * Right rows cache the checkbox, avatar and both send indicators, and start with both
     * indicators hidden. Left rows cache the checkbox, avatar and name. No other type caches
     * anything. Right rows never look up a name view, so mUserNameTxt stays null for them.
     */
    private void showItemExtraView(int ItyPe) {
        mItemType = ItyPe;
        switch (mItemType) {
            case ITEM_RIGHT:
                mCbReport = (CheckBox) mChatBaseItemView.findViewById(R.id.cb_chat_choice);
                mIconImg = (ShapeImageView) mChatBaseItemView.findViewById(R.id.img_icon_right);
                mSendFailImg = (ImageView) mChatBaseItemView.findViewById(R.id.img_sendfail_right);
                mSendFailImg.setVisibility(View.GONE);
                mSendingImg = (ProgressBar) mChatBaseItemView.findViewById(R.id.img_sending_right);
                mSendingImg.setVisibility(View.GONE);
                break;
            case ITEM_LEFT:
                mCbReport = (CheckBox) mChatBaseItemView.findViewById(R.id.cb_chat_choice);
                mIconImg = (ShapeImageView) mChatBaseItemView.findViewById(R.id.img_icon_left);
                mUserNameTxt = (TextView) mChatBaseItemView.findViewById(R.id.txt_username_left);
                break;
        }
    }

    private void showSendStatus() {
        // Only right rows show send progress. Statuses 3, 2 and 1 follow the existing comments,
        // and status 5 hides both indicators. Any other status leaves the indicators as the
        // previous bind left them.
        if (mItemType == ITEM_RIGHT && mSendFailImg != null && mSendingImg != null) {
            if (mChatMessageBean.getSendStatus() == 3) {//发送中
                mSendFailImg.setVisibility(View.GONE);
                mSendingImg.setVisibility(View.VISIBLE);
            } else if (mChatMessageBean.getSendStatus() == 2) {//发送失败
                mSendFailImg.setVisibility(View.VISIBLE);
                mSendingImg.setVisibility(View.GONE);
            } else if (mChatMessageBean.getSendStatus() == 1) {//发送成功
                mSendFailImg.setVisibility(View.GONE);
                mSendingImg.setVisibility(View.GONE);
            } else if (mChatMessageBean.getSendStatus() == 5) {
                mSendFailImg.setVisibility(View.GONE);
                mSendingImg.setVisibility(View.GONE);
            }
        }
    }

    private void showChoose(boolean isChoose) {
        if (mItemType != ITEM_CENTER && mCbReport != null) {
            // Stores the flag read by the long-click, touch and avatar listeners. Those listeners
            // check it when they fire, not when they were attached.
            mReport = isChoose;
            if (isChoose) {
                mCbReport.setVisibility(View.VISIBLE);
                mCbReport.setChecked(mChatMessageBean.isChoose());
                // In selection mode a tap anywhere on the row reports the message for choosing.
                // This listener replaces any click listener set on the row view earlier.
                mChatBaseItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Passes the inverse of the current checked state as the requested new
                        // state. The checkbox is not toggled here; the listener receives it to
                        // update.
                        mChatActionListener.onChooseReport(mCbReport, mChatMessageBean, !mCbReport.isChecked());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                mCbReport.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads mReport when called, so it must be called after showView has set selection mode for
     * the current bind. When selection is on, nothing is attached, and listeners from an earlier
     * call remain.
     */
    public void setItemViewLongClick(View view) {
        if (!mReport) {
            view.setOnLongClickListener(new ItemLongClickListener());
            // Returns false for ordinary events, so normal clicks and the long-click listener
            // still work. Returns true only on the event that completes a hold of at least three
            // seconds.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://触摸按下时间
                            mTouchDownTime = SystemClock.uptimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP://触摸抬起时间
                            mTouchUpTime = SystemClock.uptimeMillis();
                            break;
                    }
                    // Example: a down at 10000 ms and an up at 13500 ms give 3500 ≥ 3000, so the
                    // UP event fires. On the next gesture, the down at 20000 ms makes the
                    // difference negative until its own up, so the stale up time cannot trigger
                    // early. hidePopView closes only the copy popup, not a ChatListDialog that a
                    // long click opened.
                    if (mTouchUpTime > 0 && mTouchDownTime > 0 && (mTouchUpTime - mTouchDownTime) >= 3 * 1000) {
                        hidePopView();
                        if (mChatActionListener != null)
                            mChatActionListener.onMessageManyClick(mChatMessageBean);
                        result = true;
                    }
                    return result;
                }
            });
            // Only right rows have this view. Tapping it asks the listener to resend whichever
            // message the holder is bound to at tap time.
            if (mSendFailImg != null) {
                mSendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        mChatActionListener.onReSendMessageListener(mChatMessageBean);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            // The subclass hook runs only when selection mode is off.
            setItemViewListener();
        }
    }

    protected abstract void setItemViewListener();

    /**
     * Works out three things: the avatar URL, the display name, and the feed id the avatar links
     * to. Right rows use the user's own feed; left rows branch on chat type. It then attaches the
     * avatar listeners and loads the image.
     */
    private void showHead() {
        if (mItemType != ITEM_CENTER && mChatMessageBean != null) {

            // Right rows of chat type 51 hide the name and avatar and return before any listener
            // is attached or image loaded.
            if (mItemType == ITEM_RIGHT && mChatMessageBean.getChatType() == 51) {
                if (mUserNameTxt != null)
                    mUserNameTxt.setVisibility(View.GONE);
                if (mIconImg != null)
                    mIconImg.setVisibility(View.GONE);
                return;
            }

            String beVisitFeedId = null;
            String userName = null;
            // Starts empty rather than null, so the image loaders receive an empty URL when no
            // source is found.
            String headUrl = "";
            if (mItemType == ITEM_RIGHT) {
                TNPFeed tnpFeed = MessageModel.getInstance().
                        getFeedByFeedId(mChatMessageBean.getMyFeedId());
                if (tnpFeed != null) {
                    if (!TextUtils.isEmpty(tnpFeed.getAvatarId())) {
                        headUrl = tnpFeed.getAvatarId();
                    }
                    if (!TextUtils.isEmpty(tnpFeed.getTitle())) {
                        userName = tnpFeed.getTitle();
                    }
                    // The linked feed is set only when the own feed is found, so without it no
                    // avatar listeners are attached.
                    beVisitFeedId = mChatMessageBean.getMyFeedId();
                }
            } else {
                // Chat types other than 51, 52 and 53 keep the defaults: empty URL, no name and no
                // linked feed. The avatar is then loaded with DEFAULT_OPTIONS, whose empty-URI
                // image is the default head.
                switch (mChatMessageBean.getChatType()) {
                    case 51:
                        if (mUserNameTxt != null)
                            mUserNameTxt.setVisibility(View.GONE);
                        // Type 51 sets no linked feed, so its avatar gets no listeners. The icon
                        // comes from the app info found for the talker.
                        TNPNotificationAppInfo appInfo = new NoticeCatalogModel().
                                getAppInfo(mChatMessageBean.getTalker());
                        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppLittleIcon())) {
                            headUrl = appInfo.getAppLittleIcon();
                        }
                        break;
                    case 52:
                        if (mUserNameTxt != null) {
                            mUserNameTxt.setVisibility(View.GONE);
                        }
                        beVisitFeedId = mChatMessageBean.getTalker();
                        // Type 52 links the avatar to the talker. The remark lookup supplies both
                        // the avatar and the title, but the name view is hidden anyway.
                        TNPFeed tnpFeed = new BusinessNoticeModel().getFeedForRemark(mChatMessageBean.getMyFeedId(), beVisitFeedId);
                        if (tnpFeed != null) {
                            if (!TextUtils.isEmpty(tnpFeed.getAvatarId())) {
                                headUrl = tnpFeed.getAvatarId();
                            }
                            if (!TextUtils.isEmpty(tnpFeed.getTitle())) {
                                userName = tnpFeed.getTitle();
                            }
                        }
                        break;
                    case 53:
                        // Type 53 precedence: the head image comes from the stored member record.
                        // For the name, the remark title wins over the member nickname. Example:
                        // nickname "A" with remark title "B" shows "B", and with no remark it
                        // shows "A". If there is no member record, both values come from the
                        // remark feed.
                        beVisitFeedId = mChatMessageBean.getFeedId(); //群聊中的成员feedID
                        TNPFeedGroupChatMember groupChatMember = new ChatGroupMemberModel().getGroupChatMemberByIdFromDB(mChatMessageBean.getFeedId());
                        TNPFeed tnpFeedSubTitle = new BusinessNoticeModel().getFeedForRemark(mChatMessageBean.getMyFeedId(), beVisitFeedId);
                        if (groupChatMember != null) {
                            if (!TextUtils.isEmpty(groupChatMember.getHeadImage())) {
                                headUrl = groupChatMember.getHeadImage();
                            }
                            if (tnpFeedSubTitle != null && !TextUtils.isEmpty(tnpFeedSubTitle.getTitle())){
                                userName = tnpFeedSubTitle.getTitle();
                            } else if (!TextUtils.isEmpty(groupChatMember.getNickname())) {
                                userName = groupChatMember.getNickname();
                            }
                        } else {
                            if (tnpFeedSubTitle != null) {
                                if (!TextUtils.isEmpty(tnpFeedSubTitle.getAvatarId())) {
                                    headUrl = tnpFeedSubTitle.getAvatarId();
                                }
                                if (!TextUtils.isEmpty(tnpFeedSubTitle.getTitle())) {
                                    userName = tnpFeedSubTitle.getTitle();
                                }
                            }
                        }
                        if (mUserNameTxt != null)
                            mUserNameTxt.setVisibility((TextUtils.isEmpty(userName) ? View.GONE : View.VISIBLE));
                        break;
                }
            }

            // Listeners are attached only when a linked feed is known. On a reused holder,
            // listeners from an earlier bind stay attached when this bind links no feed.
            if (!TextUtils.isEmpty(beVisitFeedId)) {
                final String finalBeVisitFeedId = beVisitFeedId;
                mIconImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Reads mReport at tap time, so taps during selection mode are ignored
                        // even if the listener was attached before selection began.
                        if (!mReport)
                            mChatActionListener.onGoToFriendDetail(finalBeVisitFeedId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mIconImg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only left rows notify the listener, but every row returns true, so a
                        // long press on a right-row avatar is consumed without any action.
                        if (mItemType == ITEM_LEFT)
                            if (mChatActionListener != null) {
                                mChatActionListener.onMessageHeadLongClick(finalBeVisitFeedId);
                            }
                        return true;
                    }
                });
            }
            if (mUserNameTxt != null) {
                // The color is reset on each bind, and a missing name is written as empty text so
                // no previous sender's name remains.
                mUserNameTxt.setTextColor(mContext.getResources().getColor(R.color.c10));
                mUserNameTxt.setText(TextUtils.isEmpty(userName)?"":userName);
            }
            // A linked feed of "-1" is treated like no feed. The image is then loaded directly
            // with DEFAULT_OPTIONS instead of going through MessageModel.showAvatar with the
            // feed's card type.
            if (!TextUtils.isEmpty(beVisitFeedId) && !TextUtils.equals(beVisitFeedId, "-1")) {
                String cardType = MessageModel.getInstance().getCardType(beVisitFeedId, null);
                MessageModel.getInstance().showAvatar("", cardType, headUrl, mIconImg);
            } else {
                ToonImageLoader.getInstance().displayImage(headUrl, mIconImg, DEFAULT_OPTIONS);
            }
        }
    }


    /**
     * Returns the side chosen by setItemType. It is meaningful only after newView has run.
     */
    public int getListType() {
        return mItemType;
    }

    /**
     * 复制删除转发dialog
     *
     * @param messageBg     复制备份物件的View
     * @param chatMessage   消息对象
     * @param isForwarding  未使用
     * @param arrowPosition 箭头是位于上方还是下方
     */
    private void showItemDialog(View messageBg, final ChatMessageBean chatMessage, boolean isForwarding, final boolean arrowPosition) {

        // Receives the bubble's screen x and y from getLocationOnScreen.
        int[] mLocation = new int[2];
        // One popup per holder, reused across calls. A popup that is already open is dismissed
        // before it is moved.
        if (mPopView == null) {
            mPopView = new PopCopyDelForwarding(mContext, null, mChatActionListener);
        } else {
            if (mPopView.isShowing()) {
                mPopView.dismiss();
            }
        }
        mPopView.setData(chatMessage);
        // Only the value 1 counts as sent by the user; any other value takes the left-aligned path
        // below.
        boolean isMySend = chatMessage.getIsMySend() == 1;
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        messageBg.getLocationOnScreen(mLocation);//获取长条的位置
        //设置是否全屏
        boolean isFullScreen = false;
        switch (chatMessage.getMsgType()) {
            case 1://文字
                isFullScreen = true;
                // A text bubble counts as nearly full screen when all of these hold: it is taller
                // than the screen height minus 201 dp, its top is within 154 dp of the screen top,
                // and its bottom reaches within 47 dp of the screen bottom. On an 800 dp screen
                // that means taller than 599 dp with its bottom at 753 dp or lower. Such bubbles
                // force the non-arrow style.
                if (messageBg.getHeight() > dm.heightPixels - ScreenUtil.dp2px(195f+6) && mLocation[1] <= ScreenUtil.dp2px(154f) && mLocation[1] + messageBg.getHeight() >= dm.heightPixels - ScreenUtil.dp2px(35f+12)) {
                    mPopView.setPopStyle(false);
                } else {
                    mPopView.setPopStyle(arrowPosition);
                }
                break;
            default:
                mPopView.setPopStyle(arrowPosition);
                break;
        }

        int popWidth = mPopView.getPopWidth();
        int popHeight = mPopView.getPopHeight();
        int xPos = 0;
        int yPos = 0;
        int gravity = Gravity.NO_GRAVITY;
        // A bubble wider than the popup centers it. With the arrow, the x offset is relative to
        // the anchor: a 600 px bubble and a 400 px popup give 100. Without the arrow it is an
        // absolute screen x, the bubble's x plus 100.
        if (messageBg.getWidth() > popWidth) {
            //气泡居中显示
            if (arrowPosition) {
                xPos = (messageBg.getWidth() - popWidth) / 2;
            } else {
                xPos = mLocation[0] + (messageBg.getWidth() - popWidth) / 2;
            }
            mPopView.initParams(RelativeLayout.CENTER_HORIZONTAL, 0);
        } else {
            if (isMySend) {
                //居右
                if (arrowPosition) {
                    // The negative offset lines up the right edges in the drop-down. A 200 px
                    // bubble under a 400 px popup gives -200.
                    xPos = -(popWidth - messageBg.getWidth());
                } else {
                    // With END gravity, x is measured from the screen's right edge, so this is the
                    // gap between the bubble's right edge and the screen edge.
                    xPos = ScreenUtil.widthPixels - mLocation[0] - messageBg.getWidth();
                    gravity = Gravity.TOP | Gravity.END;
                }
            } else {
                //居左
                if (!arrowPosition) {
                    // Without the arrow, left rows place the popup at the bubble's screen x with
                    // START gravity. With the arrow, x stays 0, so the drop-down aligns the left
                    // edges.
                    xPos = mLocation[0];
                    gravity = Gravity.TOP | Gravity.START;
                }
            }
            int pop_p_padding_value = ScreenUtil.dp2px(20);

            // The 20 dp padding goes with the side alignment; the centered case passes 0.
            mPopView.initParams(isMySend ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, pop_p_padding_value);
        }

        // isFullScreen is set only for message type 1, so this repeats the test above. It centers
        // the popup horizontally on the bubble and puts it at half the display height, ignoring
        // the gravity and x worked out earlier.
        if (isFullScreen && messageBg.getHeight() > dm.heightPixels - ScreenUtil.dp2px(195f+6) && mLocation[1] <= ScreenUtil.dp2px(154f)
                && mLocation[1] + messageBg.getHeight() >= dm.heightPixels - ScreenUtil.dp2px(35f+12)) {
            Point point = new Point();
            defaultDisplay.getSize(point);
            gravity = Gravity.NO_GRAVITY;
            xPos = (messageBg.getWidth() - popWidth) / 2 + mLocation[0];
            yPos = point.y / 2;
            mPopView.showAtLocation(messageBg, gravity, xPos, yPos);
        } else {
            if (arrowPosition) {
                // With the arrow, yPos is still 0, so the popup sits directly under the bubble.
                mPopView.showAsDropDown(messageBg, xPos, yPos);
            } else {
                // Otherwise the popup's top goes popHeight above the bubble's top. Example: a
                // bubble at y 900 and a popup 150 px tall give y 750.
                yPos = mLocation[1] - popHeight;
                mPopView.showAtLocation(messageBg, gravity, xPos, yPos);
            }
        }

    }

    /**
     * Does nothing when the popup was never created or is not showing.
     */
    private void hidePopView() {
        if (mPopView != null && mPopView.isShowing()) {
            mPopView.dismiss();
        }
    }

    /**
     * Always consumes the long press. In selection mode it does nothing, because mReport is read
     * when the press happens.
     */
    private class ItemLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (!mReport) {
                if (mChatActionListener != null) {
                    mChatActionListener.onMessageLongClick(mChatMessageBean);
                }
                showItemLongDialog(mChatMessageBean);
            }
            return true;
        }
    }

    /**
     * Builds the action list in a fixed order: copy, delete, revoke, cancel-send, cancel-download,
     * cancel. Delete and cancel are always included, and each of the others depends on a condition
     * below.
     */
    private void showItemLongDialog(final ChatMessageBean messageBean) {

           /*
            文字: 复制、删除、撤回
            图片：    复制、删除、撤回 。
            */
        boolean isShowCopy = false;
        boolean isShowRevoke = false;
        int mType = messageBean.getMsgType();

        // Copy requires non-empty text for type 1. For type 3, it requires a stored image record
        // with either a big or a thumbnail path; an image id with no record gives no copy entry.
        if (mType == 1) {
            //如果消息类型是文字
            if (messageBean.getBodyContentBean() != null
                    && !TextUtils.isEmpty(messageBean.getBodyContentBean().getText())) {
                isShowCopy = true;
            }
        } else if (mType == 3) {
            //如果消息类型是图片
            if (messageBean.getImageBean() != null && messageBean.getImageBean().getImgId() != null) {
                MessageImageBean info = new ChatBaseModel().getImgInfoById(messageBean.getImageBean().getImgId());
                if (info != null && (!TextUtils.isEmpty(info.getBigImagePath()) || !TextUtils.isEmpty(info.getThumbImagePath()))) {
                    isShowCopy = true;
                }
            }

        }
        // Chat type 51 never offers revoke. Otherwise revoke requires that the message was sent by
        // the user, has a status other than 2 or 3, is not type 16 or 17, and has a non-zero
        // timestamp.
        if (messageBean.getChatType()==51){
            isShowRevoke=false;
        }else if (messageBean.getIsMySend() != 0
                && messageBean.getSendStatus() != 2
                && messageBean.getSendStatus() != 3
                && messageBean.getMsgType() != 17
                && messageBean.getMsgType() != 16
                && messageBean.getTimestamp() != 0) {
            isShowRevoke = true;
        }

        // A choice is matched by comparing the chosen text with the same resource strings and
        // literals used to build the list, so the labels must stay identical. The cancel entry
        // matches no branch, and every choice ends by dismissing the dialog.
        ChatListDialog.OnListMessageListener listMessageListener = new ChatListDialog.OnListMessageListener() {
            @Override
            public void onItemClickListener(String content) {
                if (TextUtils.equals(content, mContext.getResources().getString(R.string.chat_message_copy))) {
                    if (mChatActionListener != null)
                        mChatActionListener.onChatCopy(messageBean);
                } else if (TextUtils.equals(content, mContext.getResources().getString(R.string.delete))) {
                    if (mChatActionListener != null)
                        mChatActionListener.onChatDel(messageBean);
                } else if (TextUtils.equals(content, mContext.getResources().getString(R.string.chat_message_revoke))) {
                    if (mChatActionListener != null)
                        mChatActionListener.onChatRevoke(messageBean);
                }else if (TextUtils.equals(content,"取消发送")){
                    if (mChatActionListener != null)
                        mChatActionListener.onCancelSendFile(messageBean);
                } else if (TextUtils.equals(content,"取消下载")) {
                    if (mChatActionListener != null)
                        mChatActionListener.onCancelDownloadFile(messageBean);
                }
                // mDialog is set below before showDialog runs, so it is never null by the time a
                // choice arrives.
                mDialog.dismiss();
            }
        };

        // One dialog per holder. Later calls replace its listener with one that holds the current
        // message.
        if (mDialog == null) {
            mDialog = new ChatListDialog(mContext, listMessageListener);
        } else {
            mDialog.setOnListMessageListener(listMessageListener);
        }
        List<String> list = new ArrayList<>();
        if (isShowCopy) {
            list.add(mContext.getResources().getString(R.string.chat_message_copy));
        }
        list.add(mContext.getResources().getString(R.string.delete));
        if (isShowRevoke) {
            list.add(mContext.getResources().getString(R.string.chat_message_revoke));
        }
        // Reads mChatMessageBean rather than the parameter; these are the same message when called
        // from ItemLongClickListener. An own type 14 message with status 3 adds the cancel-send
        // entry.
        if (mChatMessageBean.getIsMySend()==1&&mChatMessageBean.getMsgType()==14&&mChatMessageBean.getSendStatus()==3){
            list.add("取消发送");
        }
        // A received type 14 message whose file bean status is 1 adds the cancel-download entry.
        // This requires getFileBean to be non-null for received type 14 messages, since its status
        // is read directly.
        if (mChatMessageBean.getIsMySend()==0&&mChatMessageBean.getMsgType()==14&&mChatMessageBean.getFileBean().getStatus()==1){
            list.add("取消下载");
        }
        list.add(mContext.getResources().getString(R.string.cancel));
        mDialog.showDialog(list);
    }

}
