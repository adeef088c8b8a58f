/*
 * Builds a comment input bar for an Activity: a text field with bracket-coded emoji rendering, an
 * emoji panel, one attached image that is compressed in the background, and a send button. It
 * tracks the soft keyboard by watching the bottom of the window's visible frame through a global
 * layout listener on the content view's first child, and it reports where the input bar now sits
 * through ICommentInputViewLocationChanged. The state field gates that tracking: 0 handles each
 * height change, 1 marks a change the view caused itself, and 2 means the bar is closed. Images
 * flow from onActivityResult, which the host must forward, through setImageContent and
 * compressLogic to sendCallBack.
 */
package com.syvero.content.widget.commentinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.R;
import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.router.FeedModuleRouter;
import com.syvero.content.router.TrendsModuleRouter;
import com.syvero.content.util.ContentEmojiEditTextLengthFilter;
import com.syvero.content.util.RichEditUtil;
import com.syvero.content.widget.emoji.EmotionView;
import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.toon.core.compress.LuBanCompress;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be built with an Activity, because the constructor changes that Activity's window
 * soft-input mode and reads its content frame.
 */
public class CommentInputView extends LinearLayout {
    /**
     * Kinds of change in the visible height, as classified by getChangeType. Only the two
     * navigation-bar kinds get their own branch in doOnGlobalLayout.
     */
    private static final int CHANGE_UNKNOWN = 0;
    private static final int OPEN_KEYBOARD = 1;
    private static final int CLOSE_KEYBOARD = 2;
    private static final int OPEN_NAVIGATION_BAR = 3;
    private static final int CLOSE_NAVIGATION_BAR = 4;

    //表情键盘高度
    private static final int EMOTION_KEYBOARD_HEIGHT = 180;
    /**
     * Height change that counts as the keyboard rather than a navigation bar: one fifth of
     * ScreenUtil.heightPixels, read once when the class is initialised. For example, on a 1920 px
     * screen it is 384.
     */
    private static final int OPEN_KEYBOARD_THRESHOLD = ScreenUtil.heightPixels / 5;

    private Activity activity;
    private Context context;
    /**
     * Toast shown by sendCallBack when the trimmed text is blank and no image is attached.
     */
    private String emptyToast = "发送内容不能为空";
    //图片压缩中
    private boolean isPressing = false;
    /**
     * Delay before sendCallBack tries again while the image is still being compressed.
     */
    private int waitMS = 100;//毫秒

    //文本的最大长度
    private int txtLength = 1000;
    /**
     * Both this and txtLength are read only when setListener builds the length filter, so a later
     * setTxtLengthAndToast call takes effect only on a later setListener call.
     */
    private String toastLengthMsg = "只能输入500字哦";
    //是否弹出表情板
    private boolean isKeyBoardOpen = false;
    /**
     * True while the emoji panel (extendRoot) is visible. The touch handler, the emoji button and
     * possiblyResizeChildOfContent use it to tell a panel-for-keyboard swap from a real close.
     */
    private boolean isShowFaceBoard = false;
    private int default_empty_img_id = R.drawable.content_comment_input_empty_img;
    private ImageView img_comment;
    /**
     * Path handed to the send callback. It starts as the picked local path and is replaced by the
     * compressed file path when compression succeeds.
     */
    private String imgUrl;
    /**
     * Keeps the original picked path for the full-screen preview, even after imgUrl points at the
     * compressed file.
     */
    String imgLocalPath;
    /**
     * Holds the single entry for the preview screen and is rebuilt on each preview click.
     */
    List<ImageUrlBean> imgUrlList;
    private ToonDisplayImageConfig options;
    private RelativeLayout rl_img;
    private ImageView img_del;
    private ICommentInputViewClickView clickView;
    private ICommentInputViewClickSend clickSendBack;
    private ICommentInputViewLocationChanged viewLocationBack;
    private View rootView;
    private TextView btnSend;
    private ImageView imgHeader;
    private ImageView imgBtn;
    private ImageView emojiBtn;
    private ImageView likeBtn, shareBtn;
    private EditText editText;
    private View commentView;
    private LinearLayout extendRoot;
    int softInputMode = -1;
    private View inputBar;
    private BottomPopMenu selectPicPopupWindow;
    /**
     * Assigned only after init(), but the listeners that use them read them at click or result
     * time, so init can register those listeners first.
     */
    private final int REQ_FROM_PHOTO, REQ_FROM_CAMERA;
    private String defaultHint = "评论点什么...";
    private View mContentInputViewLinearLayout;
    /**
     * 0 means handle layout changes normally, 1 means the change came from an internal swap or the
     * image preview and is ignored until the keyboard is seen open again, and 2 means the bar was
     * closed and changes are ignored.
     */
    int state = 0;
    /**
     * Resting height of the input bar, 48dp. It is subtracted from the screen height to report
     * where the bar's top sits.
     */
    int inputBarDefaultHeight;
    private IEditTextTouchDown mEditTextTouchDown;
    /**
     * Last line count seen, so that a position report is sent only when the number of lines
     * actually changes.
     */
    private int lineCountPrevious = 1;
    private final int mDurationDetail = 50;

    /**
     * Uses request codes 1 and 2, registers the layout listener at once, and uses the non-detail
     * padding animations.
     */
    public CommentInputView(Activity context) {
        this(context, 1, 2, true, false);
    }

    public CommentInputView(Activity context, int req_from_photo, int req_from_camera) {
        this(context, req_from_photo, req_from_camera, true, false);
    }

    /**
     * mAddListener and mIsDetail must be set before init, because init calls
     * setKeyBoardChangeListener, which reads mAddListener to decide whether to register the global
     * layout listener.
     */
    public CommentInputView(Activity context, int req_from_photo, int req_from_camera, boolean addListener, boolean isDetail) {
        super(context);
        this.mAddListener = addListener;
        this.mIsDetail = isDetail;
        activity = context;
        // Keeps the keyboard hidden when the window first gets focus. After that it opens only
        // through showSoftInput or a touch on the field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init(context);
        REQ_FROM_PHOTO = req_from_photo;
        REQ_FROM_CAMERA = req_from_camera;
    }


    public void setViewLocationBack(ICommentInputViewLocationChanged viewLocationBack) {
        this.viewLocationBack = viewLocationBack;
    }

    /**
     * Inflates the layout into this view, looks up the children, adds the emoji panel, hooks
     * keyboard tracking, sets the initial send-button state, and wires every click and text
     * listener, in that order.
     */
    private void init(Context context) {
        this.context = context;
        // dp2px below depends on ScreenUtil being initialised first.
        ScreenUtil.init(context);
        inputBarDefaultHeight = ScreenUtil.dp2px(48);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        commentView = inflate(context, R.layout.content_comment_input, this);
        rootView = commentView.findViewById(R.id.rootView);
        inputBar = commentView.findViewById(R.id.inputBar);
        mContentInputViewLinearLayout = commentView.findViewById(R.id.content_input_view_linear);
        extendRoot = (LinearLayout) commentView.findViewById(R.id.extendRoot);
        imgHeader = (ImageView) commentView.findViewById(R.id.img_header);
        imgBtn = (ImageView) commentView.findViewById(R.id.img_btn);
        emojiBtn = (ImageView) commentView.findViewById(R.id.emoji_btn);
        likeBtn = (ImageView) commentView.findViewById(R.id.likeBtn);
        shareBtn = (ImageView) commentView.findViewById(R.id.shareBtn);
        editText = (EditText) commentView.findViewById(R.id.et_content);
        img_comment = (ImageView) commentView.findViewById(R.id.img_comment);
        img_del = (ImageView) commentView.findViewById(R.id.img_del);
        rl_img = (RelativeLayout) commentView.findViewById(R.id.rl_img);
        btnSend = (TextView) commentView.findViewById(R.id.btn_send);
        btnSend.setVisibility(VISIBLE);

        // The emoji panel is created in code and placed in extendRoot, which is hidden until
        // openEmoji shows it.
        emotionView = new EmotionView(context);
        emotionView.setOnEmojiClickListener(new EmotionView.OnEmojiClickListener() {
            @Override
            public void click(Emojicon item) {
                log(item.getEmojiDesc() + " " + item.getEmojiIconId());
                // Inserts the emoji's text code at the cursor, then reads the cursor again after
                // the insert. matchEmoji re-renders the whole text and puts the cursor back,
                // because setText resets the selection.
                String temp = editText.getText().insert(editText.getSelectionStart(), item.getEmojiDesc()).toString();
                matchEmoji(temp, editText.getSelectionStart());
            }

            @Override
            public void clickDel() {
                // Deletes by sending a DEL key down and up to the field, so the panel's delete
                // behaves the same as the keyboard's backspace.
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                editText.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
            }
        });
        // Panel height is 180dp here. possiblyResizeChildOfContent later sets
        // EMOTION_KEYBOARD_HEIGHT again, as LinearLayout params, the first time the keyboard
        // opens.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(180));
        extendRoot.addView(emotionView, lp);
        // Registers the global layout listener only when mAddListener is true. Otherwise the
        // caller must call addOnGlobalLayoutListener.
        setKeyBoardChangeListener();
        setSendClickAbleByData();
        setListener((Activity) context);
    }

    private void lineCountChanged(int lineCount) {
        log("行数："+ lineCount + " " + lineCountPrevious);
        if(lineCountPrevious != lineCount){
            inputBarHeightChange();
        }

        lineCountPrevious = lineCount;
    }

    /**
     * Reports the top of the inner linear layout in window coordinates. Because it reads the rect
     * at call time, callers that need the post-layout position must delay the call.
     */
    private void inputBarHeightChange(){
        if (viewLocationBack != null) {
            Rect rect = new Rect();
            mContentInputViewLinearLayout.getGlobalVisibleRect(rect);
            log("  文本改变后输入框位置 getGlobalVisibleRect" + rect.toString());
            viewLocationBack.changeTextLinesBack(rect.top);
        }
    }

    /**
     * @param text 设置表情 防止顺序错乱
     */
    private void matchEmoji(String text, int index) {
        // Replaces the whole text with a spanned version from FaceModuleRouter, using the line
        // height as icon size. If that throws or returns null it falls back to plain text.
        // setSelection can throw when index is past the new end, for example if the length filter
        // shortened the text, and that is caught and logged.
        SpannableString spannableString = null;
        // Matches one bracket pair around 1 to 3 characters that are not brackets. "[ab]" matches,
        // while "[]" and "[abcd]" do not.
        final String zhengze = "\\[[^\\[\\]]{1,3}\\]";
        try {
            spannableString = FaceModuleRouter.getExpressionStringByStringSync(
                    text, zhengze, null, null, editText.getLineHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (spannableString == null) {
            editText.setText(text);
        } else {
            editText.setText(spannableString);
        }
        try {
            editText.setSelection(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        log(spannableString + "99999999999");
    }

    private void matchEmoji(String text) {
        // Puts the cursor at the end. Null or empty text gives index 0.
        matchEmoji(text, TextUtils.isEmpty(text) ? 0 : text.length());
    }

    /**
     * Kept in a field so the exact instance passed to addOnLayoutChangeListener can be removed
     * later.
     */
    View.OnLayoutChangeListener inputBarOnLayoutChangeListener;

    /**
     * Passing true creates the listener once and registers it. On each layout of inputBar it
     * reports the bar's top. Passing false removes it if one was ever created.
     */
    private void setInputBarLayoutChangeListener(boolean add) {
        if (add) {
            if (inputBarOnLayoutChangeListener == null) {
                inputBarOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (viewLocationBack != null) {
                            Rect rect = new Rect();
                            inputBar.getGlobalVisibleRect(rect);
                            log("  文本改变后输入框位置 getGlobalVisibleRect" + rect.toString());
                            viewLocationBack.changeTextLinesBack(rect.top);
                        }
                    }
                };
            }
            inputBar.addOnLayoutChangeListener(inputBarOnLayoutChangeListener);
        } else {
            if (inputBarOnLayoutChangeListener != null) {
                inputBar.removeOnLayoutChangeListener(inputBarOnLayoutChangeListener);
            }
        }

    }

    /**
     * Public and re-runnable: it rebinds the Activity and attaches every listener again, building
     * the length filter from the current txtLength and toastLengthMsg.
     */
    public void setListener(Activity activity) {
        this.activity = activity;
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to normal tracking before notifying the host, so the next keyboard close
                // is handled and reported.
                state=0;
                if (clickView != null) {
                    clickView.clickBackground();
                }
            }
        });
        // The background is not clickable until doOpenKeyBoard, so taps outside the bar pass
        // through while it is closed.
        rootView.setClickable(false);
        //设置EditText的显示最大长度
        InputFilter[] filters = {new ContentEmojiEditTextLengthFilter(activity, txtLength, toastLengthMsg)};
        editText.setFilters(filters);
        // On touch-down, if the emoji panel is open, it swaps to the keyboard with state 1 so the
        // resulting resize is not taken as a fresh open. Returning false lets the EditText still
        // place the cursor and take focus.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mEditTextTouchDown != null)
                        mEditTextTouchDown.touchDown();
                    if (isShowFaceBoard) {
                        state = 1;
                        imm.showSoftInput(editText, 0);
                        isShowFaceBoard = false;
                        extendRoot.setVisibility(GONE);
                        emojiBtn.setImageResource(R.drawable.content_comment_input_emoji);
                        setBottomPaddingWhenOpenKeyBoard();
                    } else {
                        state =0;
                        doOpenKeyBoard();
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setSendClickAbleByData();
                final int count = editText.getLineCount();
                // getLineCount returns 0 before the first layout, and that is treated as 1 so the
                // initial state does not look like a change.
                lineCountChanged(count == 0 ? 1 : count);
            }
        });

        imgHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                state=0;
                openCardSelectView();
            }
        });

        // The host is notified before the source chooser opens.
        imgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickView != null) {
                    clickView.clickAddImg();
                }
                state =0;
                showChooseImage();
            }
        });

        // Uses the listener-package throttle, not the nested one below. It only opens the preview
        // when a local image is set, and state 1 with toBigImg keeps the keyboard hiding under the
        // preview from being handled as a close.
        img_comment.setOnClickListener(new com.syvero.content.listener.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (!TextUtils.isEmpty(imgLocalPath)) {
                    toBigImg = true;
                    state=1;
                    if (imgUrlList == null) {
                        imgUrlList = new ArrayList<>();
                    } else {
                        imgUrlList.clear();
                    }
                    ImageUrlBean iBean = new ImageUrlBean();
                    iBean.setLocationUrl(imgLocalPath);
                    // getImageWH returns width at index 0 and height at index 1.
                    int[] size = RichEditUtil.getImageWH(imgLocalPath);
                    iBean.setHeight(size[1]);
                    iBean.setWidth(size[0]);
                    imgUrlList.add(iBean);
                    ImageUrlListBean urlListBean = new ImageUrlListBean();
                    urlListBean.setImageUrlBeans(imgUrlList);
                    new TrendsModuleRouter().openCirclePhotoPreviewActivity(activity, urlListBean, 0, true);
                }
            }
        });

        if (img_del != null) {
            img_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    state=0;
                    delImage();
                }
            });
        }

        // Uses the nested throttle, whose timestamp is static and shared with emojiBtn. Two taps
        // on either button within 650 ms run only once.
        btnSend.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                state=0;
                sendCallBack();
            }
        });
        emojiBtn.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Opening the panel hides the keyboard. Closing it shows the keyboard with state
                // 1, so the resize is ignored until the keyboard is measured open.
                if (!isShowFaceBoard) {
                    openEmoji();
                } else {
                    state = 1;
                    imm.showSoftInput(editText, 0);
                    isShowFaceBoard = false;
                    extendRoot.setVisibility(GONE);
                    emojiBtn.setImageResource(R.drawable.content_comment_input_emoji);
                    setBottomPaddingWhenOpenKeyBoard();
                }
                final long delayMillis = 300;
                // Reports the bar position 300 ms later, after the panel or keyboard swap has had
                // time to lay out.
                ThreadPool.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputBarHeightChange();
                    }
                },delayMillis);
            }
        });
    }

    private EmotionView emotionView;
    /**
     * Milliseconds showSoftInput waits after requesting focus before it opens the keyboard.
     */
    private final static int OPEN_SOFTINPUT_DELAY = 200;

    private void setKeyBoardChangeListener() {
        AndroidBug5497Workaround(activity);
    }

    /**
     * The host Activity must forward its results here. The camera returns an ImageUrlListBean
     * extra and the gallery a "PHOTOS" string list. Null data, such as a cancelled pick, is
     * ignored. If both request codes are equal, the camera branch wins.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_FROM_CAMERA) {
            if (data != null) {
                ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                setReportImageFromLocal(imageUrlListBean);
            }

        } else if (requestCode == REQ_FROM_PHOTO) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("PHOTOS");
                setReportImageFromLocal(list);
            }
        }
    }

    /**
     * Sets both clickable and enabled, and colours the text c1 when active or c6 when not.
     */
    protected void setSendBtnClickAble(boolean clickable) {
        btnSend.setClickable(clickable);
        btnSend.setEnabled(clickable);
        if (clickable) {
            btnSend.setTextColor(activity.getResources().getColor(R.color.c1));
        } else {
            btnSend.setTextColor(activity.getResources().getColor(R.color.c6));
        }
    }

    /**
     * Checks the network first. While compression runs it schedules another attempt after waitMS.
     * It then caps newline runs and either shows the empty toast or sends the text, imgUrl and the
     * current feed.
     */
    private void sendCallBack() {
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext().getResources().getString(R.string.common_000_001));
            return;
        }
        if (isPressing) {
            btnSend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCallBack();
                }
            }, waitMS);
            isPressing = false;
            ToonLog.log_d("EdVF","没有压缩完"+waitMS+"毫秒后回调");
            return;
        }
        if (clickSendBack != null) {
            Editable editable = editText.getText();
            String txt = editable == null ? "" : editable.toString();
            // Any run of 12 or more newlines becomes exactly 11. For example, 15 blank-line breaks
            // in a row are sent as 11, and runs of 11 or fewer stay as they are.
            String regexStr = "\n{12,}";
            int blankSize = 11;
            StringBuilder builder = new StringBuilder();
            for(int i = 0;i < blankSize;i++){
                builder.append("\n");
            }
            txt = txt.replaceAll(regexStr,builder.toString());
            // Whitespace-only text with no image counts as empty. An image alone is enough to
            // send.
            if (TextUtils.isEmpty(txt.toString().trim()) && TextUtils.isEmpty(imgUrl)) {
                ToastUtil.showVerboseToast(emptyToast);
            } else {
                clickSendBack.clickSend(txt, imgUrl, currentFeed);
            }
        }

    }

    private InputMethodManager imm;

    public void setClickView(ICommentInputViewClickView back) {
        this.clickView = back;
    }

    public void setClickSendBack(ICommentInputViewClickSend clickSendBack) {
        this.clickSendBack = clickSendBack;
    }

    private TNPFeed currentFeed;

    /**
     * Null is ignored. The avatar is reloaded and the feed stored only when the feed id or avatar
     * id differs. For example, passing a new object with the same two ids keeps the old
     * currentFeed.
     */
    public void updateFeedInfo(TNPFeed feed) {
        if (feed == null) {
            return;
        }
        if (currentFeed == null || !currentFeed.getFeedId().equals(feed.getFeedId()) || !currentFeed.getAvatarId().equals(feed.getAvatarId())) {
            this.currentFeed = feed;
            FeedModuleRouter module = new FeedModuleRouter();
            module.showAvatar(feed.getFeedId(), feed.getAvatarId(), imgHeader);
        }

    }

    public TNPFeed getFeedInfo() {
        return currentFeed;
    }

    /**
     * Focuses the field at once. While the emoji panel shows, focus is all that changes, so the
     * panel stays up.
     */
    public void showSoftInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (!isShowFaceBoard) {
            // The delay gives focus time to settle before the keyboard is requested. It is skipped
            // while the emoji panel is showing. It runs on the view's thread: doOpenKeyBoard
            // touches the views.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    state=0;
                    doOpenKeyBoard();
                    imm.showSoftInput(editText, 0);
                }
            }, OPEN_SOFTINPUT_DELAY);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Uses the field's window token, so it hides the keyboard whether or not the field has
        // focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 弹出选择图片来源dialog
     */
    protected void showChooseImage() {
        // Item 0 opens the camera and item 1 the gallery, each limited to one image. The picked
        // image arrives later through the host's onActivityResult with REQ_FROM_CAMERA or
        // REQ_FROM_PHOTO.
        List<String> result = new ArrayList<>();
        result.add(context.getResources().getString(R.string.photograph));
        result.add(context.getResources().getString(R.string.choose_from_album));
        selectPicPopupWindow = new BottomPopMenu(activity, result, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                selectPicPopupWindow.dismiss();
                switch (i) {
                    case 0:
                        GetPhotoWay.getInstance().takePhoto(activity, false, 1, REQ_FROM_CAMERA);
                        break;
                    case 1:
                        GalleryActivity.openActivity(activity, false, 1, REQ_FROM_PHOTO);
                        break;
                    default:
                        break;
                }
            }
        }, false);
        selectPicPopupWindow.show();
    }

    /**
     * 设置图片（相册）
     */
    private void setReportImageFromLocal(ImageUrlListBean imageUrlListBean) {
        // Each existing path is passed to setImageContent in turn, so with several entries the
        // last one stays attached. Missing files are logged and skipped.
        if (imageUrlListBean != null) {
            for (ImageUrlBean imageUrlBean : imageUrlListBean.getImageUrlBeans()) {
                if (isExist(imageUrlBean.getLocationUrl())) {
                    setImageContent(imageUrlBean.getLocationUrl());
                }
            }
        }
    }

    private void setReportImageFromLocal(ArrayList<String> imageUrlListBean) {
        if (imageUrlListBean != null) {
            for (String imageUrlBean : imageUrlListBean) {
                if (isExist(imageUrlBean)) {
                    setImageContent(imageUrlBean);
                }
            }
        }
    }

    /**
     * Logs a path that does not exist on disk so it can be skipped.
     */
    private boolean isExist(String imgPath) {
        File file = new File(imgPath);
        boolean isExist = file.exists();
        if (!isExist) {
            ToonLog.log_d("EditViewFragment", imgPath + "不存在");
        }
        return isExist;
    }

    /**
     * Builds the display options once, on first use, with the empty placeholder for empty, failed
     * and loading states. It then records the path in both fields, shows the preview and starts
     * compression.
     */
    private void setImageContent(String url) {
        if (options == null) {
            options = new ToonDisplayImageConfig.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .showImageForEmptyUri(default_empty_img_id)
                    .showImageOnFail(default_empty_img_id)
                    .showImageOnLoading(default_empty_img_id)
                    .build();
        }
        imgUrl = url;//上传图片附件
        imgLocalPath = url;
        ToonImageLoader.getInstance().displayImage("file://" + url, img_comment, options);
        rl_img.setVisibility(View.VISIBLE);
        compressLogic();
        setSendClickAbleByData();
    }

    /**
     * 压缩之前的逻辑
     */
    private void compressLogic() {
        // isPressing makes sendCallBack wait, and onSuccess clears it after pointing imgUrl at the
        // compressed file.
        isPressing = true;
        LuBanCompress.get().loadFilePath(imgUrl).compressSingle(new LuBanCompress.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                imgUrl = file.getAbsolutePath();
                isPressing = false;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 删除图片
     */
    private void delImage() {
        // Clears the image and rechecks the send button, which turns disabled if the text is also
        // empty.
        imgUrl = null;
        imgLocalPath = null;
        imgUrlList = null;
        rl_img.setVisibility(View.GONE);
        setSendClickAbleByData();
    }

    /**
     * 设置hint
     */
    public void setHint(String msg) {
        editText.setHint(msg);
    }
    /**
     * 设置默认hint
     */
    public void setDefaultHint(String defaultHint) {
        // A null argument keeps the current default hint, but the hint is applied again either
        // way.
        if (defaultHint != null)
            this.defaultHint = defaultHint;
        setHint(this.defaultHint);
    }

    /**
     * 打开emoji面板
     */
    protected void openEmoji() {
        // Removes the keyboard padding, shows the panel, hides the keyboard and makes the
        // background clickable. With isShowFaceBoard true, the resize that follows returns early
        // instead of being read as a close.
        isShowFaceBoard = true;
        emojiBtn.setImageResource(R.drawable.content_comment_input_keyboard);
        setBottomPaddingWhenCloseKeyBoard();
        extendRoot.setVisibility(VISIBLE);
        hideSoftInput();
        doOpenKeyBoard();
    }

    /**
     * 关闭emoji面板
     */
    public void closeEmoji() {
        // Does nothing when the panel is already hidden.
        if (isShowFaceBoard) {
            isShowFaceBoard = false;
            extendRoot.setVisibility(GONE);
            emojiBtn.setImageResource(R.drawable.content_comment_input_emoji);
            doCloseKeyBoard();
        }
    }

    /**
     * 恢复默认
     *
     */
    public void setDefault() {
        // setText(null) fires the text watcher, which can disable the button. The later
        // setSendBtnClickAble(true) leaves it enabled, and sendCallBack still guards against empty
        // content with the toast.
        hideSoftInput();
        editText.setText(null);
        editText.setTag(null);
        editText.setHint(defaultHint);
        imgUrl = null;
        imgLocalPath = null;
        imgUrlList = null;
        setSendBtnClickAble(true);
        editText.clearFocus();
        rl_img.setVisibility(View.GONE);
        isShowFaceBoard = false;
        extendRoot.setVisibility(GONE);
    }

    /**
     * Same reset as setDefault, but it keeps the typed text and the current hint.
     */
    public void setDefaultWhenImgGone() {
        hideSoftInput();
        editText.setTag(null);
        imgUrl = null;
        imgLocalPath = null;
        imgUrlList = null;
        setSendBtnClickAble(true);
        editText.clearFocus();
        rl_img.setVisibility(View.GONE);
        isShowFaceBoard = false;
        extendRoot.setVisibility(GONE);
    }

    private void setCommentViewBackground(boolean show) {
    }

    private void openCardSelectView() {
    }

    /**
     * 关闭输入框
     */
    public void closeInputBar() {
        // State 2 makes later layout passes ignore the keyboard hiding. It reports the resting
        // position, for example 1920 minus 144 (48dp at density 3) = 1776. It drops the listener
        // when the caller owns it, and zeroes usableHeightPrevious so onLayout seeds it again.
        state =2;
        closeEmoji();
        hideSoftInput();
        setBottomPaddingWhenCloseKeyBoard();
        doCloseKeyBoard();
        if (viewLocationBack != null) {
            int temp = heightPixels() - inputBarDefaultHeight;
            log(" closeInputBar 输入框位置：  " + temp);
            viewLocationBack.closeSoftInputBack(temp);
            if(!mAddListener){
                removeOnGlobalLayoutListener();
            }
        }
        usableHeightPrevious = 0;
    }

    /**
     * 更新发送按钮是否可以点击
     */
    private void setSendClickAbleByData() {
        // Enabled when there is any text, including only whitespace, or an attached image.
        if (TextUtils.isEmpty(editText.getText()) && TextUtils.isEmpty(imgUrl)) {
            setSendBtnClickAble(false);
        } else {
            setSendBtnClickAble(true);
        }
    }

    /**
     * 设置最大长度和超过最大长度提示
     */
    protected void setTxtLengthAndToast(int length, String msg) {
        // Negative lengths and a null message are ignored. A length of 0 is accepted.
        if (length >= 0) {
            txtLength = length;
        }
        if (msg != null) {
            toastLengthMsg = msg;
        }
    }

    /**
     * First child of the Activity's android.R.id.content frame. Its visible display frame is what
     * shows the keyboard.
     */
    private View mChildOfContent;
    /**
     * Bottom of the visible frame at the last handled layout. A difference from the current value
     * drives open and close detection.
     */
    private int usableHeightPrevious;
    /**
     * If true, the layout listener is added at construction and kept. If false, the caller adds it
     * with addOnGlobalLayoutListener, and it is removed whenever the keyboard or bar closes.
     */
    private boolean mAddListener;
    /**
     * Chooses the detail-page path, which slides by keyHeight and then pads, instead of padding at
     * once and sliding by the view's own height.
     */
    private boolean mIsDetail;
    private void AndroidBug5497Workaround(Activity activity) {

        // Assumes the content root is a FrameLayout with at least one child by the time this view
        // is constructed.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        if(mAddListener){
            mChildOfContent.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
           doOnGlobalLayout();
        }
    };

    /**
     * No-op, so the log messages throughout only cost their string building.
     */
    private void log(String msg) {
    }
    /**
     * Last measured keyboard height: heightPixels() minus the visible bottom. It is used as bottom
     * padding under a translucent status bar.
     */
    int keyHeight;

    /**
     * 根据可用高度的变化处理键盘的弹出与关闭
     */
    private void possiblyResizeChildOfContent() {

        // Example: heightPixels 1920, threshold 384, visible bottom 1100. The difference is 820,
        // which is over 384, so the keyboard counts as open, keyHeight becomes 820 and the
        // reported bar top is 1920 - 820 - 144 = 956. With the bottom back at 1920, the difference
        // is 0 and the close path runs.
        int usableHeightNow = computeUsableHeight();
        if (state == 2 ) {
            log(" 关闭输入框 state = 2 不处理事件 可用高度：" + usableHeightNow);
        } else if (state == 1) {
            log(" 内部消耗不处理 state = 1 不处理事件 可用高度：" + usableHeightNow);
            // In state 1 this only detects the keyboard being open again, with no panel or
            // preview, and returns to state 0. That pass itself does not move or report anything.
            if (!isShowFaceBoard && !toBigImg) {
                int heightDifference = heightPixels() - usableHeightNow;
                if (heightDifference > OPEN_KEYBOARD_THRESHOLD) {
                    log("打开键盘恢复---");
                    state = 0;
                }
            }
        } else if (usableHeightNow != usableHeightPrevious) {
            int heightDifference = heightPixels() - usableHeightNow;
            log("变化的距离:" + heightDifference);
            if (heightDifference > OPEN_KEYBOARD_THRESHOLD) {
                // 键盘弹出了
                log("打开键盘");
                keyHeight = heightDifference;
                isKeyBoardOpen = true;
                isShowFaceBoard = false;
                extendRoot.setVisibility(GONE);
                doOpenKeyBoard();
                // Sets the panel height only once, on the first keyboard open.
                if (!reSizeEmotionView) {
                    //手动设置表情面板高度
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(EMOTION_KEYBOARD_HEIGHT));
                    emotionView.setLayoutParams(lp);
                    reSizeEmotionView = true;
                }
                setBottomPaddingWhenOpenKeyBoard();
                if (viewLocationBack != null) {
                    int temp = heightPixels() - heightDifference - inputBarDefaultHeight;
                    log(" 键盘弹出时输入框的位置：  " + temp);
                    viewLocationBack.openSoftInputBack(temp);
                }


            } else {
                // While the panel shows, the shrink back is not a close. It returns before
                // usableHeightPrevious is updated.
                if (isShowFaceBoard) {
                    log("显示表情键盘");
                    return;
                }
                log("关闭键盘---输入框回到底部");
                isKeyBoardOpen = false;
                doCloseKeyBoard();
                setBottomPaddingWhenCloseKeyBoard();
                if (viewLocationBack != null) {
                    int temp = heightPixels() - inputBarDefaultHeight;
                    log(" 键盘关闭时输入框的位置：  " + temp);
                    viewLocationBack.closeSoftInputBack(temp);
                    if(!mAddListener){
                        removeOnGlobalLayoutListener();
                    }
                }
            }
        }
        // Recorded on every pass that was not returned from early, including passes in states 1
        // and 2.
        usableHeightPrevious = usableHeightNow;
        log("当前可用高度" + usableHeightPrevious);
    }

    protected void doOpenKeyBoard() {
        setCommentViewBackground(true);
        // A clickable background lets a tap outside the bar reach clickBackground in the host.
        rootView.setClickable(true);
    }

    protected void doCloseKeyBoard() {
        setCommentViewBackground(false);
        rootView.setClickable(false);
    }

    private boolean reSizeEmotionView = false;


    /**
     * 计算当前窗口可见区域的底部位置
     */
    private int computeUsableHeight() {
        // Returns the bottom edge of the visible frame, not its height. The bottom rises when the
        // keyboard covers the window, and callers compare it with heightPixels().
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        log("可用范围：" + r.toString());
        return r.bottom;
    }

    /**
     * Bottom coordinate of this view from the last onLayout. It replaces the screen height when
     * the status bar is translucent.
     */
    int rootViewHeight;

    public TranslateAnimation moveToViewBottom()
    {
        // Moves from the current place down by the view's own height (1.0 of itself) over 250 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,1.0f);
        //当前位置移动到底部
        mHiddenAction.setDuration(250);
        return mHiddenAction;
    }

    public TranslateAnimation moveToViewLocation()
    {
        // Reverse of moveToViewBottom: starts one own-height lower and ends in place over 250 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        //从底部移动到当前位置
        mHiddenAction.setDuration(250);
        return mHiddenAction;
    }
    //详情页适配
    public TranslateAnimation openKeyBoardAnimationDetail()
    {
        // Slides up by keyHeight pixels in 50 ms. At the end it clears the animation and applies
        // keyHeight as bottom padding, so the bar stays lifted. keyHeight is read when the
        // animation is built.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f,0.0f,0.0f,
                -keyHeight);
        mHiddenAction.setDuration(50);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                commentView.clearAnimation();
                commentView.setPadding(0, 0, 0, keyHeight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mHiddenAction;
    }
    public TranslateAnimation closeKeyBoardAnimationDetail()
    {
        // Slides down by keyHeight in 50 ms, then removes the padding so the bar rests at the
        // bottom.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f,0.0f,0.0f,
                keyHeight);
        mHiddenAction.setDuration(50);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                commentView.clearAnimation();
                commentView.setPadding(0, 0, 0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mHiddenAction;
    }
    /**
     * 获取判断是不是软键盘已经弹出的key，若方便获取可直接返回isKeyBoardOpen变量的值
     */
    public boolean isOpen() {
        // Measures the visible frame afresh rather than trusting isKeyBoardOpen. Example: 1920 -
        // 1100 = 820 > 384 gives true.
        int heightDifference = heightPixels() - computeUsableHeight();
        return heightDifference > OPEN_KEYBOARD_THRESHOLD;
    }

    /**
     * True from a preview click until the timer in onResumeForBigImg runs. It keeps state 1 from
     * being ended while the preview covers the screen.
     */
    boolean toBigImg;

    /**
     * 查看大图后返回调用该方法
     */
    public void onResumeForBigImg() {
        // Acts only if the bar was in state 1 without the panel. It reopens the keyboard if the
        // bar's bottom is still at least keyHeight above the bottom edge, meaning the bar is still
        // lifted. The show call runs on a Timer thread after 150 ms.
        if (state == 1 && !isShowFaceBoard) {
            Rect rect = new Rect();
            inputBar.getGlobalVisibleRect(rect);
            log("  文本改变后输入框位置 getGlobalVisibleRect" + rect.toString());
            if (heightPixels() - rect.bottom >= keyHeight) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toBigImg = false;
                        boolean result = imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        log("查看大图回来打开键盘result1222 " + result);
                    }
                }, 150);
            }
        }
    }

    public TextView getBtnSend() {
        return btnSend;
    }

    public ImageView getImgBtn() {
        return imgBtn;
    }

    public ImageView getEmojiBtn() {
        return emojiBtn;
    }

    public ImageView getLikeBtn() {
        return likeBtn;
    }

    public ImageView getShareBtn() {
        return shareBtn;
    }

    public ImageView getImgHeader() {
        return imgHeader;
    }

    public ImageView getImg_comment() {
        return img_comment;
    }

    public ImageView getImg_del() {
        return img_del;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setCommentText(String txt) {
        if (editText != null) {
            // Renders emoji codes and puts the cursor at the end of the text.
            matchEmoji(txt);
        }
    }

    public void addOnGlobalLayoutListener() {
        if(mChildOfContent != null && mOnGlobalLayoutListener != null){
            // Removes before adding, so repeated calls leave exactly one registration.
            mChildOfContent.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mChildOfContent.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    public void removeOnGlobalLayoutListener() {
        if(mChildOfContent != null && mOnGlobalLayoutListener != null){
            mChildOfContent.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }
    /**
     * A visible-height change smaller than the threshold is treated as a navigation bar appearing
     * or hiding: only the position is reported and the baseline moved. Anything else, including no
     * change, goes through possiblyResizeChildOfContent so that state 1 can be resolved.
     */
    private void doOnGlobalLayout(){
        int usableHeightNow = computeUsableHeight();
        int changeType = getChangeType(usableHeightNow, usableHeightPrevious);
        if (changeType == OPEN_NAVIGATION_BAR || changeType == CLOSE_NAVIGATION_BAR) {
            doOnNavigationBarChange();
            usableHeightPrevious = usableHeightNow;
        } else {
            possiblyResizeChildOfContent();
        }
    }
    /**
     * Previous minus now. Example with a 384 threshold: 1920 to 1100 gives 820, which is
     * OPEN_KEYBOARD. 1920 to 1794 gives 126, which is OPEN_NAVIGATION_BAR. The reverse moves give
     * the CLOSE types, and equal values give CHANGE_UNKNOWN.
     */
    private int getChangeType(int usableHeightNow, int usableHeightPrevious) {
        int type = CHANGE_UNKNOWN;
        int subtraction = usableHeightPrevious - usableHeightNow;
        if (subtraction < 0) {
            log("可用空间变大");
            if (-subtraction >= OPEN_KEYBOARD_THRESHOLD) {
                // 键盘关闭
                type = CLOSE_KEYBOARD;
            } else {
                // 虚拟导航关闭
                type = CLOSE_NAVIGATION_BAR;
            }
        } else if (subtraction > 0) {
            log("可用空间变小");
            if (subtraction >= OPEN_KEYBOARD_THRESHOLD) {
                // 键盘弹出
                type = OPEN_KEYBOARD;
            } else {
                // 虚拟导航按钮开启
                type = OPEN_NAVIGATION_BAR;
            }
        } else {
            log("可用空间不变");
        }
        log("判断变化类型  type = " + type);
        return type;
    }

    /**
     * Reports the bar top after a navigation-bar change, without touching padding or state.
     */
    private void doOnNavigationBarChange() {
        if (viewLocationBack != null) {
            Rect rect = new Rect();
            inputBar.getGlobalVisibleRect(rect);
            log("  文本改变后输入框位置 getGlobalVisibleRect" + rect.toString());
            viewLocationBack.changeTextLinesBack(rect.top);
        }
    }

    private int heightPixels() {
        // Under a translucent status bar the screen height is replaced by this view's last bottom.
        // rootViewHeight is 0 until the first onLayout.
        return isTranslucentStatus() ? rootViewHeight : ScreenUtil.heightPixels;
    }

    private boolean isTranslucentStatus() {
        // Requires KitKat or later and FLAG_TRANSLUCENT_STATUS set on the window.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        log("onLayout changed 777777 :" + changed + "  b:" + b);
        super.onLayout(changed, l, t, r, b);
        rootViewHeight = b;
        // While closed or before any measurement, the baseline follows the layout bottom, so
        // reopening is measured from the resting position.
        if (state == 2 || usableHeightPrevious == 0) {
            usableHeightPrevious = b;
        }
    }

    /**
     * 设置底部padding值适配软键盘
     */
    private void setBottomPaddingWhenOpenKeyBoard() {
        // Padding and animation are applied only under a translucent status bar. Otherwise the
        // bar's position is left to the window layout.
        if (isTranslucentStatus()) {
            if (mIsDetail) {
                commentView.startAnimation(openKeyBoardAnimationDetail());
            } else {
                this.commentView.setPadding(0, 0, 0, keyHeight);
                // setAnimation attaches the slide without starting it immediately, unlike the
                // detail path's startAnimation.
                commentView.setAnimation(moveToViewLocation());
            }
        }
    }

    private void setBottomPaddingWhenCloseKeyBoard() {
        if (isTranslucentStatus()) {
            if(mIsDetail){
               commentView.startAnimation(closeKeyBoardAnimationDetail());
            }else {
                this.commentView.setPadding(0, 0, 0, 0);
                commentView.setAnimation(moveToViewBottom());
            }
        }
    }

    public void setEditTextTouchDown(IEditTextTouchDown editTextTouchDown) {
        mEditTextTouchDown = editTextTouchDown;
    }

    public interface IEditTextTouchDown {
        void touchDown();
    }

    public interface ICommentInputViewClickSend {
        void clickSend(String txt, String imgUrl, TNPFeed currentFeed);//点击发送回调

    }

    /**
     * Only clickAddImg and clickBackground are invoked by this view. The other methods and the
     * inherited clickSend are left to the host.
     */
    public interface ICommentInputViewClickView extends ICommentInputViewClickSend {
        void clickHeaderIcon();

        void clickImg();//打开大图

        void clickAddImg();//添加图片

        void clickAddEmoji();//添加表情按钮
        void clickBackground();//关闭评论编辑框时
        void clickDelImg();//删除图片
    }

    /**
     * Values are pixel positions of the bar's top, taken either from the visible-frame arithmetic
     * or from getGlobalVisibleRect.
     */
    public interface ICommentInputViewLocationChanged {
        void openSoftInputBack(int dy);//dy键盘弹出后输入框的位置

        void closeSoftInputBack(int dy);//dy键盘关闭后输入框的位置

        void changeTextLinesBack(int y);//改变内容时inputbar距离顶部的位置
    }

    /**
     * The timestamp is static, so it is shared by every instance. Any throttled click within 650
     * ms of the last accepted one is dropped, even on another button. The time is stamped after
     * onClickBack returns.
     */
    public static abstract class OnClickListenerThrottle implements OnClickListener {

        private static long upClickTime;
        private static long clickSleepTime = 650;

        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - upClickTime < clickSleepTime) {
                ToonLog.log_d("OnClickListenerThrottle", "时间太近 放弃事件");
                return;
            }
            onClickBack(v);
            upClickTime = System.currentTimeMillis();
        }

        public abstract void onClickBack(View v);
    }

}
