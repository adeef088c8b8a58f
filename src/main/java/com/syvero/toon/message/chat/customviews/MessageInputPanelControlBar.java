package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;
import com.syvero.toon.message.chat.itembean.ItemApp;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.solvotec.im.R;

/**
 * The input bar of a chat: my card's avatar, the text field, the send button, the button of the
 * "more" panel and the container the panels show in. It tells the screen what the user asks for.
 */
public class MessageInputPanelControlBar extends LinearLayout {
    /** Tag of the "more" (function) panel. */
    public static final String TAG_FUNCTION = "function";

    /**
     * What the input bar asks of the chat screen.
     */
    public interface OnInputPanelListener {
        void onAvatarClick();

        void onVideoRequest();

        void onSendVoiceRequest(int what, long moudleTagId);

        void onPhotoRequest(boolean isPhoto);

        void onFunctionIconRequest();

        void onFunctionRequest(ExtensibleMessageInputBean data);

        void onSendGifFaceRequest(EmojiItem emojiItem);

        void onSendAppRequest(ItemApp itemApp);

        /**
         * @return true when the text was sent (the field is then emptied)
         */
        boolean onSendTextRequest(String input);

        void onTagChanged(int tag);

        /**
         * @return true when the touch was used
         */
        boolean onInterceptTouchPanelView(MotionEvent mv);

        void onAfterTextChanged(Editable s);

        void onChatEditCopy(String uri, String bigImgUri);

        void onChatAtMember();

        void openFaceDetail(String emotionTag, String emojiPackId);

        /**
         * Downloads the emoji pack of adapter, its progress shown on progressBar.
         */
        void onDownloadEmoji(com.syvero.toon.message.chat.view.TextProgressBar progressBar, com.syvero.toon.message.chat.adapter.ChatEmojiGridViewAdapter adapter);

        void onGotoFaceShop();
    }

    private ShapeImageView mAvatar;
    private EditText mEditText;
    private TextView mSendButton;
    private View mMoreButton;
    private LinearLayout mActionContainer;
    private OnInputPanelListener mListener;
    private String mCurTag;
    private boolean mIsGroup;
    private boolean mSwitchAllow = true;

    public MessageInputPanelControlBar(Context context) {
        this(context, null);
    }

    public MessageInputPanelControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_input_control_bar, this);
        mAvatar = (ShapeImageView) findViewById(R.id.iv_chat_input_avatar);
        mEditText = (EditText) findViewById(R.id.et_chat_input);
        mSendButton = (TextView) findViewById(R.id.tv_chat_input_send);
        mMoreButton = findViewById(R.id.iv_chat_input_more);
        mActionContainer = (LinearLayout) findViewById(R.id.ll_chat_input_action);
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAvatarClick();
                }
            }
        });
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                if (mListener != null && !TextUtils.isEmpty(text.trim()) && mListener.onSendTextRequest(text)) {
                    clearString();
                }
            }
        });
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSwitchAllow) {
                    return;
                }
                setCurTag(TextUtils.equals(mCurTag, TAG_FUNCTION) ? null : TAG_FUNCTION);
                if (mListener != null) {
                    mListener.onFunctionIconRequest();
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "@" typed in a group chat: choose whom to mention
                if (mIsGroup && count == 1 && s.charAt(start) == '@' && mListener != null) {
                    mListener.onChatAtMember();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSendButton.setEnabled(s.length() > 0);
                if (mListener != null) {
                    mListener.onAfterTextChanged(s);
                }
            }
        });
        mSendButton.setEnabled(false);
    }

    public void setOnInputPanelListener(OnInputPanelListener listener) {
        mListener = listener;
    }

    /**
     * @param chatType the chat's type; 53 (group) allows mentions
     */
    public void setIsGroup(int chatType) {
        mIsGroup = chatType == 53;
    }

    public ShapeImageView getAvatar() {
        return mAvatar;
    }

    public LinearLayout getActionContainer() {
        return mActionContainer;
    }

    public String getChatEditText() {
        return mEditText.getText().toString();
    }

    public void appendString(String text) {
        if (text != null) {
            mEditText.getText().insert(mEditText.getSelectionStart(), text);
        }
    }

    /**
     * Puts a mention ("@name ") where the "@" was typed.
     */
    public void insertInAtFeed(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int cursor = mEditText.getSelectionStart();
        Editable text = mEditText.getText();
        if (cursor > 0 && text.charAt(cursor - 1) == '@') {
            text.insert(cursor, name + " ");
        } else {
            text.insert(cursor, "@" + name + " ");
        }
    }

    public void clearString() {
        mEditText.setText("");
    }

    public String getCurTag() {
        return mCurTag;
    }

    public void setCurTag(String tag) {
        mCurTag = tag;
        mActionContainer.setVisibility(tag == null ? GONE : VISIBLE);
        if (tag != null) {
            dismissKeyBoard();
        }
    }

    public void clearCurSelectStatus() {
        setCurTag(null);
    }

    public boolean isShowPanel() {
        return mActionContainer.getVisibility() == VISIBLE;
    }

    public void hidePanel() {
        setCurTag(null);
    }

    public void dismissKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public boolean isKeyBoardShow() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.isActive(mEditText) && mEditText.hasFocus();
    }

    /**
     * Whether the user may switch panels now (not while a voice is being recorded).
     */
    public void setSwitchAllow(boolean switchAllow) {
        mSwitchAllow = switchAllow;
    }

    /**
     * The emoji packs changed; the emoji panel shows the given one next.
     */
    public void refreshEmojiTags(String feedId, String emojiTag) {
        if (!TextUtils.isEmpty(emojiTag)) {
            mCurTag = emojiTag;
        }
    }

    /**
     * The voice panel's sound level listener (none: this bar has no voice panel).
     */
    public VoiceRecordHelper.OnCallBackSoundDecibel getCallBackSoundDecibel() {
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListener != null && isShowPanel() && mListener.onInterceptTouchPanelView(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
