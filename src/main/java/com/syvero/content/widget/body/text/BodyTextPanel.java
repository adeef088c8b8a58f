/*
 * Lays out a vertical panel with a body text view and, below it, a toggle text that expands or
 * collapses the body to a line threshold. Rich content items are merged into one spannable: text
 * items get emoticon spans, and media items get an icon span plus a colored description that
 * reports clicks through a listener. On each measure the stored original text is cut to the
 * available width and max lines; on a relayout pass the toggle is shown only when cutting was
 * needed. Collapse changes swap the max lines and restore the original text so the next measure
 * cuts again. Touch handling clears the click flags on each press and feeds press positions to a
 * long-press popup controller, and while that popup has been shown, content, icon and link clicks
 * are ignored.
 */
package com.syvero.content.widget.body.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.R;
import com.syvero.content.router.FaceModuleRouter;

import java.util.List;

/**
 * The instrumentation annotation pairs with the trace engine enter and exit calls that bracket
 * each onClick body in this class.
 */
@NBSInstrumented
public class BodyTextPanel extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private Context mContext;
    /**
     * Color used for the URL, email and phone link modes and the selected state, and the starting
     * value of the mention color.
     */
    private int mMediaTextColor = Color.parseColor(RICH_CONTENT_DES_COLOR);
    private AutoLinkTextView mContentTv;
    private TextView mControlTv;
    /**
     * 标记点击的是内容区域触发的链接或者图标消息所对应的点击,标记为true的时候点击的是图标非文本
     */
    private boolean mIconOrLinkClicked = false;
    /**
     * Set true when the long-press popup shows and cleared only on the next ACTION_DOWN; while
     * true, icon, link and content clicks are ignored.
     */
    private boolean mTextLongClick = false;
    /**
     * Read in findViews: when true outside edit mode, the popup controller is created and becomes
     * the content view's long-click listener.
     */
    private boolean needClipboard = true;
    private OnRichIconClickListener mOnRichIconClickListener;
    private OnRichContentClickListener mOnRichContentClickListener;
    private OnCollapsedChangeListener mOnCollapsedChangeListener;
    private OnBodyTextPanelLongClickListener mOnBodyTextPanelLongClickListener;
    private AutoLinkOnClickListener mAutoLinkOnClickListener;
    /**
     * Max lines applied to the content view while collapsed.
     */
    private int lineThreshold = 5;
    private static final String ELLIPSIS = "...";
    private String ellipsis = ELLIPSIS;
    private boolean needEllipsis = true;
    /**
     * Shown on the toggle while collapsed, so tapping it expands; collapsedSuffix is shown while
     * expanded.
     */
    private String expandedSuffix = EXPANDED_SUFFIX;
    private String collapsedSuffix = COLLAPSED_SUFFIX;
    private static final String COLLAPSED_SUFFIX = "收起";
    private static final String EXPANDED_SUFFIX = "全文";
    /**
     * Starts true, so a new panel begins limited to lineThreshold lines.
     */
    private boolean mCollapsed = COLLAPSED;
    public PopupWindowController mController;
    /**
     * Set whenever the text or the ellipsis mode changes; onMeasure consumes it once to decide
     * toggle visibility, so later measures leave the visibility that collapse changes set.
     */
    private boolean mRelayout;
    private static final boolean LINE_BREAK = true;
    private String suffixColor = "#2B509B";
    @ColorInt
    private int mContentTvColor;
    private static final String SUFFIX_COLOR = "#2B509B";
    /**
     * Handed back unchanged to the content click listener.
     */
    private Bundle mSetTextBundle;
    private static final boolean COLLAPSED = true;
    private static final int LINES_THRESHOLD = 5;
    private static final int SPAN = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    private static final float DEFAULT_TEXT_SIZE = 15f;

    private static final String RICH_CONTENT_DES_COLOR = "#007CFF";
    private static final String CONTENT_TV_COLOR = "#000000";
    /**
     * Rebuilt on each list or plain setRichText call; appendMediaDes reads it to decide whether a
     * media segment needs a leading space.
     */
    private SpannableStringBuilder mSpannableRichContent;
    /**
     * Full text kept apart from the content view's text, which may hold a cut copy, so every
     * measure can cut again from the whole text.
     */
    private CharSequence mOriginRichText;

    private boolean mShowControlText = true;
    /**
     * When true, cut text ends at the last allowed line's end with no ellipsis appended.
     */
    private boolean mIsEllipsisEmpty;
    private int mMentionModeColor = mMediaTextColor;

    private boolean mShowMediaContent = true;
    private boolean mIfCanLongClick = true;
    private boolean mAutoLinkModeEnable = true;

    /**
     * No inflation follows this constructor, so it builds the child views itself; the attribute
     * constructor leaves that to onFinishInflate.
     */
    public BodyTextPanel(Context context) {
        this(context, null);
        findViews();
    }

    public BodyTextPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mContentTvColor = Color.parseColor(CONTENT_TV_COLOR);
        init();
    }

    /**
     * Stores the flag and applies it to the content view at once; false clears the link modes.
     */
    public void setAutoLinkModeEnable(boolean autoLinkModeEnable){
        mAutoLinkModeEnable = autoLinkModeEnable;
        autoLinkModeEnable(autoLinkModeEnable);
    }

    public boolean isShowControlText() {
        return mShowControlText;
    }

    /**
     * Only a real change marks a relayout and requests layout, so repeated calls with the same
     * value cost nothing.
     */
    public void setEllipsisEmpty(boolean empty) {
        if (mIsEllipsisEmpty != empty) {
            mIsEllipsisEmpty = empty;
            mRelayout = true;
            requestLayout();
        }
    }

    public void setShowControlText(boolean showControlText) {
        mShowControlText = showControlText;
    }

    public void setShowMediaContent(boolean showMediaContent) {
        mShowMediaContent = showMediaContent;
    }

    public boolean getShowMediaContent() {
        return mShowMediaContent;
    }

    /**
     * Sets the content view's max lines right away and keeps the value for later collapse changes.
     */
    public void setLineThreshold(int lineThreshold) {
        this.lineThreshold = lineThreshold;
        mContentTv.setMaxLines(lineThreshold);
    }

    public void setTextSize(float textSize) {
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public AutoLinkTextView getContentView() {
        return mContentTv;
    }

    /**
     * If the state differs, changeCollapse applies it; otherwise onCollapseChanged runs directly
     * so the new suffix still shows. Either branch notifies the collapsed-change listener.
     */
    public void setExpandedSuffix(boolean collapsed, String suffix) {
        this.expandedSuffix = suffix;
        if (mCollapsed != collapsed) {
            changeCollapse(collapsed);
        } else {
            onCollapseChanged(collapsed);
        }
    }

    public void setCollapsedSuffix(boolean collapsed, String suffix) {
        this.collapsedSuffix = suffix;
        if (mCollapsed != collapsed) {
            changeCollapse(collapsed);
        } else {
            onCollapseChanged(collapsed);
        }
    }

    /**
     * Picks the toggle text for the state; an empty suffix hides the toggle, e.g. expanded with an
     * empty collapsedSuffix leaves no toggle to tap.
     */
    private void applyControlTvCollapase(boolean collapsed) {
        if (mControlTv != null) {
            if (collapsed && !TextUtils.isEmpty(expandedSuffix)) {
                mControlTv.setVisibility(View.VISIBLE);
                mControlTv.setText(expandedSuffix);
            } else if (!collapsed && !TextUtils.isEmpty(collapsedSuffix)) {
                mControlTv.setVisibility(View.VISIBLE);
                mControlTv.setText(collapsedSuffix);
            }
            else {
                mControlTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setSuffixColor(String suffixColor) {
        this.suffixColor = suffixColor;
        if (mControlTv != null)
            mControlTv.setTextColor(Color.parseColor(suffixColor));
    }

    /**
     * Deprecated
     */
    @Deprecated
    public void setRichTextColor(String richTextColor) {
        mContentTvColor = Color.parseColor(richTextColor);
        if (mContentTv != null)
            mContentTv.setTextColor(mContentTvColor);
    }

    public void setRichTextColor(@ColorInt int richTextColor) {
        mContentTvColor = richTextColor;
        if (mContentTv != null)
            mContentTv.setTextColor(mContentTvColor);
    }

    /**
     * Only swaps the long-click listener when a controller exists.
     */
    public void setNeedClipboard(boolean needClipboard) {
        this.needClipboard = needClipboard;
        if (mContentTv != null && mController != null) {
            mContentTv.setOnLongClickListener(needClipboard ? mController : null);
        }
    }

    public void setControlTextSize(float textSize) {
        mControlTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Adds mention mode to the link modes and applies the color; without a content view only the
     * color is stored.
     */
    public void setMentionModeTextColor(@ColorInt int color){
        mMentionModeColor = color;
        if (mContentTv != null){
            mContentTv.addAutoLinkMode(AutoLinkMode.MODE_MENTION);
            mContentTv.setMentionModeColor(mMentionModeColor);
        }
    }

    public interface OnRichIconClickListener {
        void onRichIconClick(MediaBean mediaBean);
    }

    public interface OnRichContentClickListener {
        void onRichContentClick(Bundle mediaBean);
    }

    public interface OnCollapsedChangeListener {
        void onCollapsedChange(boolean collapsed);
    }

    public void setOnRichIconClickListener(OnRichIconClickListener richIconClickListener) {
        mOnRichIconClickListener = richIconClickListener;
    }

    public void setOnRichContentClickListener(OnRichContentClickListener richContentClickListener) {
        mOnRichContentClickListener = richContentClickListener;
    }

    public void setOnCollapsedChangeListener(OnCollapsedChangeListener collapsedChangeListener) {
        mOnCollapsedChangeListener = collapsedChangeListener;
    }

    public void setOnLongClickListener(OnBodyTextPanelLongClickListener bodyTextPanelLongClickListener) {
        mOnBodyTextPanelLongClickListener = bodyTextPanelLongClickListener;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        mAutoLinkOnClickListener = autoLinkOnClickListener;
    }

    public void setCollapsed(boolean collapsed) {
        changeCollapse(collapsed);
    }

    /**
     * changeCollapse does nothing when the state already matches, so the collapsed-change listener
     * is not fired in that case.
     */
    public void setRichText(List<MediaBean> richContents, Bundle bundle, boolean collapsed) {
        setRichText(richContents, bundle);
        changeCollapse(collapsed);
    }

    /**
     * On a null or empty list the bundle is still stored, but the previous text stays.
     */
    public void setRichText(List<MediaBean> richContents, Bundle bundle) {
        mSetTextBundle = bundle;
        if (richContents == null || richContents.size() == 0) {
            return;
        }
        mSpannableRichContent = new SpannableStringBuilder();
        for (int i = 0; i < richContents.size(); i++) {
            MediaBean contentItem = richContents.get(i);
            if (contentItem != null) {
                // Stays 0 when the item text is null, so appendMediaDes adds no description for
                // it.
                int textContentLength = 0;
                if (contentItem.getText() != null) {
                    textContentLength = contentItem.getText().length();
                }
                // Type 0 appends text; types 2, 3 and 4 each set their own icon drawable and
                // append a media segment, but only while media content is shown. Items of any
                // other type are dropped.
                switch (contentItem.getType()) {
                    case 0:
                        appendTextDes(contentItem);
                        break;
                    case 2:
                        if (mShowMediaContent) {
                            contentItem.setIconId(R.drawable.icon_trends_spannable_map);
                            appendMediaDes(contentItem, textContentLength);
                        }
                        break;
                    case 3:
                        if (mShowMediaContent) {
                            contentItem.setIconId(R.drawable.icon_trends_spannable_video);
                            appendMediaDes(contentItem, textContentLength);
                        }
                        break;
                    case 4:
                        if (mShowMediaContent) {
                            contentItem.setIconId(R.drawable.icon_trends_spannable_audio);
                            appendMediaDes(contentItem, textContentLength);
                        }
                        break;
                }
            }
        }
        // Reads the text back from the view so mOriginRichText holds the result after link
        // processing, which is what measuring cuts.
        mContentTv.setAutoLinkText(mSpannableRichContent);
        mOriginRichText = mContentTv.getText();
        mRelayout = true;
    }

    /**
     * This overload also updates mOriginRichText, so the measure step cuts the text set here.
     */
    public void setRichText(CharSequence spannableString) {
        mSpannableRichContent = new SpannableStringBuilder();
        appendTextDes(spannableString.toString());
        mContentTv.setAutoLinkText(mSpannableRichContent);
        mOriginRichText = mContentTv.getText();
        mRelayout = true;
    }

    /**
     * TextUtils.equals compares characters, so equal text skips the reset and the relayout; the
     * collapse state is applied either way.
     */
    public void setRichText(CharSequence originRichText, boolean collapsed) {
        if (!TextUtils.equals(originRichText, mOriginRichText)) {
            mOriginRichText = originRichText;
            mContentTv.setText(mOriginRichText);
            mRelayout = true;
        }
        changeCollapse(collapsed);
    }

    public CharSequence getRichText() {
        return mOriginRichText;
    }

    /**
     * Emoticon codes are bracketed runs of one to three non-bracket characters, e.g. "[ab]", sized
     * to the line height plus one; a null result appends nothing.
     */
    private void appendTextDes(String myString) {
        if (myString != null) {
            SpannableString textString = FaceModuleRouter.getExpressionStringByStringSync(myString, "\\[[^\\[\\]]{1,3}\\]", null, null, mContentTv.getLineHeight() + 1);
            if (textString != null) {
                mSpannableRichContent.append(textString);
            }
        }
    }

    private void appendTextDes(MediaBean textDes) {
        if (textDes != null) {
            appendTextDes(textDes.getText());
        }
    }

    /**
     * Builds one segment: a space if text already precedes it, a single placeholder character
     * carrying the icon, then the description padded with spaces, all covered by one click span.
     */
    private void appendMediaDes(final MediaBean mediaBean, int textContentLength) {
        if (mediaBean != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();

            if (!TextUtils.isEmpty(mSpannableRichContent.toString())) {
                sb.append(" ");
            }
            sb.append("i");
            // The image span covers only the placeholder character, so the character itself is
            // replaced by the icon.
            sb.setSpan(getImageSpan(mediaBean.getIconId()), sb.length() - 1, sb.length(), SPAN);
            if (textContentLength > 0) {
                sb.append(" " + mediaBean.getText() + " ");
                // The color span covers the last characters of the segment, as many as the
                // description has.
                sb.setSpan(getRichDesColor(), sb.length() - mediaBean.getText().length(), sb.length(), SPAN);
            }
            //图片单独添加点击事件
            sb.setSpan(new RichTextClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSEventTraceEngine.onClickEventEnter(widget, this);
                    // Clears the highlight so tapping the span leaves no selection tint.
                    if (widget instanceof TextView) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                    // Marks the tap as an icon tap so the content click in onClick is skipped for
                    // this gesture.
                    if (mOnRichIconClickListener != null && !mTextLongClick) {
                        mIconOrLinkClicked = true;
                        mOnRichIconClickListener.onRichIconClick(mediaBean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            }, 0, sb.length(), SPAN);
            mSpannableRichContent.append(sb);
        }
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * The controller is the content view's long-click listener. On show it flags the long press
     * and tints the background; on dismiss it restores the background but leaves the flag until
     * the next press.
     */
    private void initPopupWindow(final Context context) {
        mController = new PopupWindowController(context, R.layout.content_textpanel_popwindow);
        mController.setIfCanLongClick(mIfCanLongClick);
        mContentTv.setOnLongClickListener(mController);
        mController.setOnPopWindowListener(new OnBodyTextPanelLongClickListener() {
            @Override
            public void onBodyTextPanelPopupWindowShow() {
                mTextLongClick = true;
                mContentTv.setBackgroundColor(getResources().getColor(R.color.text_panel_on_long_click));
                if (mOnBodyTextPanelLongClickListener != null) {
                    mOnBodyTextPanelLongClickListener.onBodyTextPanelPopupWindowShow();
                }
            }

            @Override
            public void onBodyTextPanelPopupWindowDismiss() {

                mContentTv.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (mOnBodyTextPanelLongClickListener != null) {
                    mOnBodyTextPanelLongClickListener.onBodyTextPanelPopupWindowDismiss();
                }
            }
        });
    }

    private ForegroundColorSpan getRichDesColor() {
        return new ForegroundColorSpan(Color.parseColor(RICH_CONTENT_DES_COLOR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width for the text is the measured width minus the text view's compound paddings.
        int availableTextViewWidth = getExpectWidth(widthMeasureSpec) - mContentTv.getCompoundPaddingLeft() - mContentTv.getCompoundPaddingRight();
        boolean needEllipsis = false;
        // A zero or negative width skips cutting and counts as no ellipsis.
        if (availableTextViewWidth > 0 && ellipsizeContentText(availableTextViewWidth, mContentTv.getMaxLines())) {
            needEllipsis = true;
        }

        // With the control text off the toggle is hidden on every measure; otherwise visibility
        // changes only on a relayout pass.
        if (!mShowControlText) {
            mControlTv.setVisibility(View.GONE);
        } else if (mRelayout) {
            mRelayout = false;
            if (needEllipsis) {
                applyControlTvCollapase(mCollapsed);
            } else {
                mControlTv.setVisibility(View.GONE);
            }
        }
        // The parent measures after the text is cut, so the height fits the cut text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the spec size; in UNSPECIFIED mode the size is clamped to at least zero.
     */
    private static int getExpectWidth(int widthMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            size = Math.max(0, size);
        }
        return size;
    }

    /**
     * Returns true without touching the text when lines are unlimited, as in the expanded state,
     * or when the stored text is empty. In the expanded case the relayout pass therefore shows the
     * collapse suffix.
     */
    private boolean ellipsizeContentText(int expectWidth, int expectLines) {
        boolean needEllipsis = true;

        if (expectLines < Integer.MAX_VALUE && !TextUtils.isEmpty(mOriginRichText)) {
            CharSequence actual;
            if (mIsEllipsisEmpty) {
                // The end index of the last allowed line decides the cut, e.g. text of 300
                // characters with an end of 120 keeps characters 0 to 119 and reports a cut.
                int lines = TextUtilsEx.lastLineEnd(mContentTv.getPaint(), mOriginRichText, expectLines, expectWidth);
                needEllipsis = lines < mOriginRichText.length();
                actual = needEllipsis ? mOriginRichText.subSequence(0, lines) : mOriginRichText;
            } else {
                // A negative index means the text fits; any other index marks where the ellipsis
                // is added.
                int index = TextUtilsEx.ellipsize(mContentTv.getPaint(), mOriginRichText, expectLines, expectWidth);
                actual = TextUtilsEx.appendEllipsize(mOriginRichText, index);
                needEllipsis = index >= 0;
            }
            // Only the view's text changes, so the next measure starts again from the full text.
            mContentTv.setText(actual);
        }

        return needEllipsis;
    }

    /**
     * The 6 dp value is converted to pixels before it is handed to the span.
     */
    public CenterImageSpan getImageSpan(int resourseResId) {
        return new CenterImageSpan(getContext(), resourseResId, dip2px(6));
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    private int dip2px(float dpValue) {
        // Rounds half up, e.g. 6 dp at density 3 gives 18.5, truncated to 18.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * For inflated panels child views are built only after inflation, so setters that use
     * mContentTv or mControlTv directly fail if called earlier.
     */
    private void findViews() {
        mContentTv = new AutoLinkTextView(mContext);
        mContentTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContentTv.setClickable(true);
        mContentTv.setOnClickListener(this);
        mContentTv.setOnTouchListener(this);
        // Uses dip units, so the default size does not follow the user's font scale.
        setTextSize(DEFAULT_TEXT_SIZE);
        mContentTv.setGravity(Gravity.CENTER_VERTICAL);
        mContentTv.setId(R.id.content_widget_text_content);
        setRichTextColor(mContentTvColor);
        mContentTv.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
        // Link detection starts on, with the default link listener installed.
        autoLinkModeEnable(true);

        mControlTv = new TextView(mContext);
        mControlTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mControlTv.setPadding(0, 5, 8, 5);
        mControlTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_TEXT_SIZE);
        mControlTv.setOnClickListener(this);
        mControlTv.setClickable(true);
        mControlTv.setId(R.id.content_widget_text_control);
        mControlTv.setTextColor(Color.parseColor(suffixColor));

        addView(mContentTv);
        addView(mControlTv);

        // The popup is skipped in the layout editor.
        if (needClipboard && !isInEditMode()) {
            initPopupWindow(mContext);
        }
        // Applies the starting max lines and toggle text from mCollapsed.
        onCollapseChanged(mCollapsed);
    }

    private void autoLinkModeEnable(boolean autoLinkModeEnable) {
        if (mContentTv != null) {
            if (!autoLinkModeEnable) {
               // Passing null clears the link modes, so no links are detected.
               mContentTv.addAutoLinkMode(null);
            } else {
                mContentTv.addAutoLinkMode(AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_EMAIL);
                mContentTv.setUrlModeColor(mMediaTextColor);
                mContentTv.setEmailModeColor(mMediaTextColor);
                mContentTv.setPhoneModeColor(mMediaTextColor);
                //设置被选中部分颜色，包含背景色和前景色，一般为文本颜色和背景颜色
                mContentTv.setSelectedStateColor(mMediaTextColor);
                // Returning true marks the click as handled. During a long press the click is
                // ignored and reported as handled; otherwise the outside listener may handle it,
                // and if it does not, the text falls back to the dialer, mail or a view intent.
                mContentTv.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                    @Override
                    public boolean onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                        boolean deal = true;
                        if (!mTextLongClick) {
                            mIconOrLinkClicked = true;
                            deal = false;
                            if (mAutoLinkOnClickListener != null) {
                                deal = mAutoLinkOnClickListener.onAutoLinkTextClick(autoLinkMode, matchedText);
                            }
                            if (!deal) {
                                if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                                    callPhone(matchedText);
                                } else if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                                    sendEmail(matchedText);
                                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                    openuUrl(matchedText);
                                }
                            }
                        }
                        return deal;
                    }
                });
            }
        }
    }

    /**
     * 拨打电话（从拨号界面）
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * A missing mail handler is caught and logged.
     */
    private void sendEmail(String mailto) {
        Uri uri = Uri.parse("mailto:" + mailto);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            getContext().startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches any throwable from parsing or starting the activity, so a bad link only logs.
     */
    private void openuUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(it);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (mControlTv != null && v.getId() == mControlTv.getId()) {
            changeCollapse(!mCollapsed);
        } else if (v.getId() == mContentTv.getId()) {
            if (mOnRichContentClickListener != null && !mIconOrLinkClicked && !mTextLongClick) {
                mOnRichContentClickListener.onRichContentClick(mSetTextBundle);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Does nothing when the state already matches, so the listener fires only on a real change.
     */
    private void changeCollapse(boolean collapsed) {
        if (mCollapsed != collapsed) {
            mCollapsed = collapsed;
            onCollapseChanged(collapsed);
        }
    }

    /**
     * Resets the view to the full text so the next measure cuts it again under the new max lines.
     */
    private void onCollapseChanged(boolean collapsed) {
        applyControlTvCollapase(collapsed);
        mContentTv.setMaxLines(collapsed ? lineThreshold : Integer.MAX_VALUE);
        mContentTv.setText(mOriginRichText);
        if (mOnCollapsedChangeListener != null) {
            mOnCollapsedChangeListener.onCollapsedChange(collapsed);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    /**
     * A value of -1 means no press is recorded.
     */
    private int mDownPointX = -1;
    private int mDownPointY = -1;
    /**
     * Movement threshold in raw pixels beyond which a shown popup is dismissed.
     */
    private final int MOVE_DISTANCE = 5;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIconOrLinkClicked = false;
            mTextLongClick = false;
        }
        if (needClipboard && mController != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownPointX = (int) event.getRawX();
                mDownPointY = (int) event.getRawY();
                // Gives the controller the press point in screen coordinates.
                mController.setPosition(mDownPointX, mDownPointY);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release the controller's position and the stored press point are reset to -1.
                mController.setPosition(-1,-1);
                mDownPointX = -1;
                mDownPointY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE){
                disMissPop(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dismisses a shown popup once the finger moves more than 5 px on either axis, e.g. a press at
     * (100, 200) and a move to (108, 201) gives dx 8 and dismisses it.
     */
    private void disMissPop(MotionEvent event) {
        if (mDownPointX != -1 || mDownPointY != -1 || event != null || mController != null){
            if (mController.isShowing() && (Math.abs((int) event.getRawX()- mDownPointX)> MOVE_DISTANCE ||Math.abs((int) event.getRawY()- mDownPointY)> MOVE_DISTANCE )){
                mController.disMiss();
            }
        }
    }

    /**
     * Stores the flag and passes it to the existing controller.
     */
    public void setIfCanLongClick(boolean ifCanLongClick) {
        mIfCanLongClick = ifCanLongClick;
        mController.setIfCanLongClick(mIfCanLongClick);
    }
}
