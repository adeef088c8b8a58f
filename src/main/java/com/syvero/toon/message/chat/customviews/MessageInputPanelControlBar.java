/*
 * Chat input bar that shows at most one panel (voice, emoji, photo or "more") in its action
 * container, chosen by a string tag. Panels are created on first use by PanelFactory, cached per
 * tag, and reattached when shown again. Taps inside a panel come back through onPanelItemClick and
 * are turned into calls on the screen's listener. Tapping the button of the open panel closes it.
 * While switching is turned off, the panel buttons do nothing.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.solbeto.router.Resolve;
import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.toon.common.base.PermissionActivity;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;
import com.syvero.toon.message.chat.ipanel.IPanel;
import com.syvero.toon.message.chat.ipanel.PanelEmojiView;
import com.syvero.toon.message.chat.ipanel.PanelFactory;
import com.syvero.toon.message.chat.ipanel.PanelPhotoView;
import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;
import com.syvero.toon.message.chat.itembean.ItemApp;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.solvotec.im.R;

/**
 * The input bar of a chat: my card's avatar, the text field, the send button, the button of the
 * voice, photo and "more" panels and the container the panels show in. It tells the screen what
 * the user asks for.
 */
public class MessageInputPanelControlBar extends LinearLayout implements OnPanelItemClickListener {
    /** Tag of the "more" (function) panel. */
    public static final String TAG_FUNCTION = "function";
    /** Tag of the hold-to-talk panel. */
    public static final String TAG_VOICE = "voice";
    /** Tag of the emoji panel. */
    public static final String TAG_EMOJI = "emoji";
    /** Tag of the photo panel (album or camera). */
    public static final String TAG_PHOTO = "photo";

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
    /**
     * Starts true, so panels can be switched until the owner turns it off.
     */
    private boolean mSwitchAllow = true;
    /**
     * One panel per tag, kept so that reopening a tag reuses the same panel and its state.
     */
    private final Map<String, IPanel> mPanels = new HashMap<>();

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
                // Whitespace-only text is not sent, but the untrimmed text is what goes out. The
                // field is emptied only when the listener reports success, so a failed send keeps
                // what was typed.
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
                // Tapping "more" while it is open closes it. onFunctionIconRequest fires both when
                // opening and when closing.
                setCurTag(TextUtils.equals(mCurTag, TAG_FUNCTION) ? null : TAG_FUNCTION);
                if (mListener != null) {
                    mListener.onFunctionIconRequest();
                }
            }
        });
        findViewById(R.id.iv_chat_input_voice).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchAllow) {
                    setCurTag(TextUtils.equals(mCurTag, TAG_VOICE) ? null : TAG_VOICE);
                }
            }
        });
        findViewById(R.id.iv_chat_input_emoji).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchAllow) {
                    setCurTag(TextUtils.equals(mCurTag, TAG_EMOJI) ? null : TAG_EMOJI);
                }
            }
        });
        findViewById(R.id.iv_chat_input_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchAllow) {
                    setCurTag(TextUtils.equals(mCurTag, TAG_PHOTO) ? null : TAG_PHOTO);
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
                // Any non-empty text, even spaces, enables the button; the click handler does the
                // trimming.
                mSendButton.setEnabled(s.length() > 0);
                if (mListener != null) {
                    mListener.onAfterTextChanged(s);
                }
            }
        });
        // afterTextChanged has not run yet, so the empty field starts with the button off.
        mSendButton.setEnabled(false);
    }

    public void setOnInputPanelListener(OnInputPanelListener listener) {
        mListener = listener;
    }

    /**
     * @param chatType the chat's type; 53 (group) allows mentions
     */
    public void setIsGroup(int chatType) {
        // Also sets the flag the panels are created with, so call it before a panel is first
        // opened.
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
            // Inserts at the selection start and leaves any selected text in place.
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
        // If the "@" that started the chooser is just before the cursor, only "name " is added.
        // Otherwise "@name " is inserted. For example, "hi @|" with Ann becomes "hi @Ann ".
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
        // A null tag hides the container, and the previous panel's view is always taken out first.
        mActionContainer.setVisibility(tag == null ? GONE : VISIBLE);
        mActionContainer.removeAllViews();
        IPanel panel = getPanel(tag);
        if (panel != null) {
            View view = panel.obtainView();
            // A cached panel's view may still be attached somewhere, and Android throws
            // IllegalStateException when a view with a parent is added again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mActionContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (tag != null) {
            // Opening a panel hides the keyboard; closing one leaves the keyboard as it is.
            dismissKeyBoard();
        }
    }

    /**
     * The panel of the tag (made on first use), null for a tag without one.
     */
    private IPanel getPanel(String tag) {
        // Null or an unknown tag maps to 0, which means no panel.
        int type = TextUtils.equals(tag, TAG_VOICE) ? PanelFactory.PANEL_VOICE
                : TextUtils.equals(tag, TAG_EMOJI) ? PanelFactory.PANEL_EMOJI
                : TextUtils.equals(tag, TAG_PHOTO) ? PanelFactory.PANEL_PHOTO
                : TextUtils.equals(tag, TAG_FUNCTION) ? PanelFactory.PANEL_FUNCTION : 0;
        if (type == 0) {
            return null;
        }
        IPanel panel = mPanels.get(tag);
        if (panel == null) {
            // The group flag and this bar as click listener are fixed when the panel is made;
            // later setIsGroup calls do not rebuild cached panels.
            panel = PanelFactory.createPanel(getContext(), type, mIsGroup, this);
            mPanels.put(tag, panel);
        }
        return panel;
    }

    @Override
    public void onPanelItemClick(int panelType, int what, Object data, int time, String tag) {
        if (mListener == null) {
            return;
        }
        switch (panelType) {
            case PanelFactory.PANEL_VOICE:
                // The panel's time value goes out as the second argument.
                mListener.onSendVoiceRequest(what, time);
                break;
            case PanelFactory.PANEL_EMOJI:
                onEmojiPanelClick(what, data, tag);
                break;
            case PanelFactory.PANEL_PHOTO:
                // True only when the panel reports PanelPhotoView.PHOTO.
                mListener.onPhotoRequest(what == PanelPhotoView.PHOTO);
                break;
            case PanelFactory.PANEL_FUNCTION:
                // The function panel must deliver an ExtensibleMessageInputBean, or the cast
                // throws.
                mListener.onFunctionRequest((ExtensibleMessageInputBean) data);
                break;
            default:
                break;
        }
    }

    /**
     * A default emoji goes into the text (the delete key takes off a whole one), a pack's face is
     * sent, a pack's tag opens its detail.
     */
    private void onEmojiPanelClick(int what, Object data, String packId) {
        switch (what) {
            case PanelEmojiView.DEFAULT_EMOJI:
                appendString(((Emojicon) data).getEmojiDesc());
                break;
            case PanelEmojiView.DELETE:
                // When no emoji code was removed, a delete key press and release are sent so that
                // one character is deleted the usual way.
                if (!deleteEmojiBeforeCursor()) {
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                break;
            case PanelEmojiView.FACE:
                mListener.onSendGifFaceRequest((EmojiItem) data);
                break;
            case PanelEmojiView.DETAIL:
                // The tag the panel passed is used as both the emotion tag and the pack id.
                mListener.openFaceDetail(packId, packId);
                break;
            default:
                break;
        }
    }

    /**
     * Takes off the default emoji's code (as "[生气]") that ends the text before the cursor.
     *
     * @return false when the text before the cursor ends with none (or a range is selected)
     */
    private boolean deleteEmojiBeforeCursor() {
        final Editable text = mEditText.getText();
        final int cursor = mEditText.getSelectionStart();
        // An array lets the anonymous callback set the result. It is true on return only if
        // getDetaulstEmoji calls back before returning.
        final boolean[] deleted = new boolean[1];
        // No cursor, cursor at the start, or a selected range means there is nothing to match.
        if (cursor <= 0 || cursor != mEditText.getSelectionEnd()) {
            return false;
        }
        final String before = text.subSequence(0, cursor).toString();
        new FaceModuleRouter().getDetaulstEmoji(new Resolve<List<Emojicon>>() {
            @Override
            public void call(List<Emojicon> emojis) {
                for (Emojicon emoji : emojis) {
                    String code = emoji.getEmojiDesc();
                    // The first code in list order that ends the text wins. For example, a
                    // 4-character code ending at cursor 10 deletes characters 6 to 10.
                    if (before.endsWith(code)) {
                        text.delete(cursor - code.length(), cursor);
                        deleted[0] = true;
                        return;
                    }
                }
            }
        });
        return deleted[0];
    }

    @Override
    public boolean getPermission(String... permissions) {
        // Returns true only when a permission request was just started, so the caller can wait. It
        // returns false when the permissions are already granted or the context cannot ask for
        // them.
        if (getContext() instanceof PermissionActivity) {
            PermissionActivity activity = (PermissionActivity) getContext();
            if (!activity.hasPermission(permissions)) {
                activity.requestPermissions(permissions);
                return true;
            }
        }
        return false;
    }

    public void clearCurSelectStatus() {
        setCurTag(null);
    }

    public boolean isShowPanel() {
        return mActionContainer.getVisibility() == VISIBLE;
    }

    public void hidePanel() {
        // Same effect as clearCurSelectStatus: no tag, and the container hidden.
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
        // The keyboard counts as shown only when the input method is active for the field and the
        // field has focus.
        return manager != null && manager.isActive(mEditText) && mEditText.hasFocus();
    }

    /**
     * Whether the user may switch panels now (not while a voice is being recorded).
     */
    public void setSwitchAllow(boolean switchAllow) {
        mSwitchAllow = switchAllow;
    }

    /**
     * The emoji packs changed: the emoji panel reads them again and shows the pack emojiTag names.
     */
    public void refreshEmojiTags(String feedId, String emojiTag) {
        // Only an emoji panel that has already been made is refreshed; feedId is not used here.
        IPanel panel = mPanels.get(TAG_EMOJI);
        if (panel instanceof PanelEmojiView) {
            ((PanelEmojiView) panel).refresh(emojiTag);
        }
    }

    /**
     * The voice panel's sound level listener.
     */
    public VoiceRecordHelper.OnCallBackSoundDecibel getCallBackSoundDecibel() {
        // getPanel creates and caches the voice panel if it is not made yet, so this call builds
        // it.
        return PanelFactory.getSoundDecibel(getPanel(TAG_VOICE));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only while a panel is showing, and only if the listener uses the touch, does the bar
        // take the gesture from its children.
        if (mListener != null && isShowPanel() && mListener.onInterceptTouchPanelView(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
