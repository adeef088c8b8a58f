/*
 * Builds a title bar entirely in code. Builder records the parts asked for, keeping each icon item
 * as an Object[] row, and build() creates the Header, fills a left layout (back button, then items
 * by order) and a right layout (items by order, then the text button, then the more icon), and
 * puts a title or a search box between them. The bar is added to the container at 48dp high when
 * one is given. Afterwards Header exposes those parts for updates; parts never configured come
 * back null and their setters do nothing.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏：左侧返回按钮和图标项，中间标题或搜索框，右侧图标项、文字按钮和更多图标。
 * 由 {@link Builder} 按需创建并放进调用方给的容器里。
 */
public class Header {
    /**
     * Height of the bar, also the side of the square back and more icons.
     */
    private static final int BAR_HEIGHT_DP = 48;
    /**
     * Side of the square icon inside each icon item.
     */
    private static final int ICON_SIZE_DP = 28;
    /**
     * getLeftItemHolder 取返回键所用的 order
     */
    public static final int BACK_ORDER = 100;

    private final Context mContext;
    private final RelativeLayout mView;
    private final LinearLayout mLeftLayout;
    private final LinearLayout mRightLayout;
    /**
     * Set only by build; each stays null when that part was not requested.
     */
    private ImageView mBackButton;
    private TextView mTitleView;
    private TextView mRightButton;
    private ImageView mNormalView;
    private SearchHolder mSearchHolder;
    /**
     * Icon items keyed by order; the left array may also hold the back holder under BACK_ORDER.
     */
    private final SparseArray<TextIconItemHolder> mLeftItems = new SparseArray<>();
    private final SparseArray<TextIconItemHolder> mRightItems = new SparseArray<>();

    private Header(Context context) {
        mContext = context;
        mView = new RelativeLayout(context);
        mView.setBackgroundColor(ThemeUtil.getTitleBgColor());

        mLeftLayout = new LinearLayout(context);
        // Generated ids let the center view be placed RIGHT_OF the left layout and LEFT_OF the
        // right layout.
        mLeftLayout.setId(View.generateViewId());
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mView.addView(mLeftLayout, leftParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setId(View.generateViewId());
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mView.addView(mRightLayout, rightParams);
    }

    /**
     * 标题栏的根 View
     */
    public RelativeLayout getView() {
        return mView;
    }

    /**
     * 换肤后按当前主题重设标题栏颜色
     */
    public void invalidate() {
        // Only the background, title, right button and back icon are re-read from the theme; icon
        // items keep their colors.
        mView.setBackgroundColor(ThemeUtil.getTitleBgColor());
        if (mTitleView != null) {
            mTitleView.setTextColor(ThemeUtil.getTitleTxtColor());
        }
        if (mRightButton != null) {
            mRightButton.setTextColor(ThemeUtil.getTitleBarRightTxtColor());
        }
        if (mBackButton != null) {
            mBackButton.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
        }
        mView.invalidate();
    }

    /**
     * 显示或隐藏左右两侧图标项的图标
     */
    public void setIconVisibility(boolean visible) {
        // Walks both sides; only the icon views change, not the items' text, red points or arrows.
        for (SparseArray<TextIconItemHolder> items : new SparseArray[]{mLeftItems, mRightItems}) {
            for (int i = 0; i < items.size(); i++) {
                items.valueAt(i).mIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 搜索框，没有设置或位置不是 order 时为 null
     */
    public SearchHolder getSearchHolder(int order) {
        // Returns the holder only when its configured order equals the argument, e.g. a box built
        // with order 2 gives null for getSearchHolder(1).
        return mSearchHolder != null && mSearchHolder.mOrder == order ? mSearchHolder : null;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitle(String title) {
        // Does nothing when the bar was built with a search box, because no title view exists
        // then.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * A title with spans (e.g. an avatar before the name).
     */
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 返回按钮（ImageView），没有设置时为 null
     */
    public View getBackButton() {
        return mBackButton;
    }

    /**
     * 右侧文字按钮，没有设置时为 null
     */
    public TextView getRightButton() {
        return mRightButton;
    }

    public void setRightBtnEnable(boolean enable) {
        if (mRightButton != null) {
            mRightButton.setEnabled(enable);
            // A disabled button is drawn at 40% opacity.
            mRightButton.setAlpha(enable ? 1f : 0.4f);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        if (mRightButton != null) {
            mRightButton.setVisibility(visibility);
        }
    }

    /**
     * 右侧更多图标（ImageView），没有设置时为 null
     */
    public View getNormalView() {
        return mNormalView;
    }

    /**
     * 按 order 取左侧图标项，没有时为 null
     */
    public TextIconItemHolder getLeftItemHolder(int order) {
        // Order 100 gives the back holder when a back button was built and no left item took that
        // order.
        return mLeftItems.get(order);
    }

    /**
     * 按 order 取右侧图标项，没有时为 null
     */
    public TextIconItemHolder getRightItemHolder(int order) {
        return mRightItems.get(order);
    }

    /**
     * 隐藏整个标题栏
     */
    public void hideHeader() {
        mView.setVisibility(View.GONE);
    }

    private int dp(int dp) {
        return ScreenUtil.dp2px(dp);
    }

    /**
     * Text button for the right side: 12dp side padding and a theme color read once at creation.
     */
    private TextView newTextButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(ThemeUtil.getTitleBarRightTxtColor());
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * 把 holder 按 order 从小到大放进 layout
     */
    private static void insertByOrder(LinearLayout layout, SparseArray<TextIconItemHolder> items,
                                      int order, TextIconItemHolder holder, int fixedBefore) {
        // Position is the count of fixed children at the front plus the items with a smaller
        // order. Example: back button present (fixedBefore 1), items with orders 1 and 5,
        // inserting order 3 gives index 2, between order 1 and order 5.
        int index = fixedBefore;
        for (int i = 0; i < items.size(); i++) {
            if (items.keyAt(i) < order) {
                index++;
            }
        }
        // An equal order replaces the earlier holder in the array while both views stay in the
        // layout, the new one placed before the old.
        items.put(order, holder);
        // Clamped so the index never exceeds the child count.
        layout.addView(holder.mItemView, Math.min(index, layout.getChildCount()));
    }

    /**
     * 搜索框的配置
     */
    public static class SearchConfig {
        /**
         * 在标题栏中的位置：1 靠左、2 居中
         */
        public int order;
        public String hint;
        /**
         * When false the input cannot take focus and clicks go to clickListener instead.
         */
        public boolean enableInput;
        /**
         * Adds a voice button after the input, wired to voiceListener.
         */
        public boolean hasVoice;
        /**
         * When set, the keyboard shows a search action.
         */
        public TextView.OnEditorActionListener actionListener;
        public TextWatcher watcher;
        public View.OnClickListener voiceListener;
        public View.OnClickListener clickListener;
        /**
         * Replaces all input filters of the box with this one.
         */
        public EditTextLengthFilter editTextLengthFilter;
    }

    /**
     * 标题栏上的搜索框
     */
    public static class SearchHolder {
        private final int mOrder;
        private final EditText mInput;
        /**
         * Set only when the box was built with a voice button.
         */
        private View mVoiceBtn;

        SearchHolder(int order, EditText input) {
            mOrder = order;
            mInput = input;
        }

        /**
         * 输入框
         */
        public EditText getView() {
            return mInput;
        }

        public String getContent() {
            return mInput.getText().toString();
        }

        /**
         * 填入文字，光标放到末尾
         */
        public void setContent(String content) {
            mInput.setText(content);
            // Moves the cursor to the end of the new text.
            mInput.setSelection(mInput.getText().length());
        }

        public void setHint(String hint) {
            mInput.setHint(hint);
        }

        public void setHint(int resId) {
            mInput.setHint(resId);
        }

        public void setInputEnable(boolean enable) {
            mInput.setEnabled(enable);
        }

        /**
         * 语音按钮的显示与隐藏（没有语音按钮时不做什么）
         */
        public void setVoiceBtnVisibility(int visibility) {
            if (mVoiceBtn != null) {
                mVoiceBtn.setVisibility(visibility);
            }
        }

        public void showSoftInput() {
            // Focus comes first because the keyboard serves the focused view; a box built with
            // enableInput false is not focusable, so the request fails there.
            mInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) mInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        public void hideSoftInput() {
            InputMethodManager imm = (InputMethodManager) mInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the input's window token, which is null while the input is not attached.
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * 对图标项做额外的装饰（如换成着色后的图标）
     */
    public interface ItemDecor<T> {
        void decorate(T holder);
    }

    /**
     * 标题栏上的一个图标项：图标、文字、红点数和展开箭头
     */
    public static class TextIconItemHolder {
        /**
         * Row of icon, text, red point and arrow in that order; parts without content are GONE.
         */
        private final LinearLayout mItemView;
        private final TitleBarIconView mIconView;
        private final TextView mTextView;
        private final TextView mRedPointView;
        private final ImageView mArrowView;
        /**
         * Resource id given at creation, 0 when none; reused as the placeholder for URL icons and
         * whenever the theme flag changes.
         */
        private final int mIconRes;
        private boolean mThemeEnable;
        /**
         * Fixed at creation; when false the arrow stays hidden whatever setExpand receives.
         */
        private boolean mExpandable;

        TextIconItemHolder(Context context, View.OnClickListener listener, String text, int iconRes,
                           String iconUrl, TitleBarIconView.Shape shape, boolean themeEnable,
                           boolean showRedPoint, boolean expandable, boolean expand) {
            mIconRes = iconRes;
            mItemView = new LinearLayout(context);
            mItemView.setGravity(Gravity.CENTER_VERTICAL);
            mItemView.setPadding(ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8), 0);
            mItemView.setOnClickListener(listener);

            mIconView = new TitleBarIconView(context);
            mIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = ScreenUtil.dp2px(ICON_SIZE_DP);
            mItemView.addView(mIconView, new LinearLayout.LayoutParams(size, size));

            mTextView = new TextView(context);
            mTextView.setTextColor(ThemeUtil.getTitleBarRightTxtColor());
            mTextView.setTextSize(15);
            mItemView.addView(mTextView);

            mRedPointView = new TextView(context);
            mRedPointView.setTextColor(Color.WHITE);
            mRedPointView.setTextSize(10);
            mRedPointView.setGravity(Gravity.CENTER);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            mRedPointView.setBackground(red);
            mItemView.addView(mRedPointView);

            mArrowView = new ImageView(context);
            mItemView.addView(mArrowView);

            // Shape and theme flag are set before any icon loads, so a resource icon is tinted on
            // first load; a null shape falls back to Rect.
            setIconShape(shape == null ? TitleBarIconView.Shape.Rect : shape);
            mThemeEnable = themeEnable;
            // A URL wins over a resource id; with neither the icon view is hidden.
            if (!TextUtils.isEmpty(iconUrl)) {
                setIcon(iconUrl);
            } else if (iconRes != 0) {
                setIcon(iconRes);
            } else {
                mIconView.setVisibility(View.GONE);
            }
            setText(text);
            // A red point shown here has no number until setIconRedPointNum is called.
            mRedPointView.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            // Must be assigned before setExpand, which reads it to decide whether the arrow
            // appears.
            mExpandable = expandable;
            setExpand(expand);
        }

        public View getView() {
            return mItemView;
        }

        public TitleBarIconView getIconView() {
            return mIconView;
        }

        public void setIcon(Drawable drawable) {
            mIconView.setVisibility(View.VISIBLE);
            // Shown as given, never tinted.
            mIconView.setImageDrawable(drawable);
        }

        public void setIcon(int resId) {
            mIconView.setVisibility(View.VISIBLE);
            Drawable drawable = mIconView.getResources().getDrawable(resId);
            // Tint applies only to resource icons and only while mThemeEnable is true.
            if (mThemeEnable) {
                drawable = ThemeUtil.getDrawableWithColor(drawable, ThemeUtil.getTitleBarRightIconColor());
            }
            mIconView.setImageDrawable(drawable);
        }

        /**
         * 网络图片（如名片头像）
         */
        public void setIcon(String url) {
            mIconView.setVisibility(View.VISIBLE);
            // The creation resource shows first as a placeholder; the URL image then loads over
            // it, but only once ImageLoader is initialised, otherwise the placeholder stays.
            if (mIconRes != 0) {
                mIconView.setImageResource(mIconRes);
            }
            if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(url, mIconView);
            }
        }

        public void setIconShape(TitleBarIconView.Shape shape) {
            mIconView.setShape(shape);
        }

        /**
         * 图标是否按主题色着色
         */
        public void setThemeEnable(boolean themeEnable) {
            mThemeEnable = themeEnable;
            // Reloads the creation resource so the new tint shows, replacing any URL image or
            // drawable set since; with no resource only the flag changes.
            if (mIconRes != 0) {
                setIcon(mIconRes);
            }
        }

        public void setText(CharSequence text) {
            mTextView.setText(text);
            // Null or empty text hides the text view.
            mTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        public void setText(int resId) {
            setText(mTextView.getContext().getText(resId));
        }

        /**
         * 红点上的数字，0 时隐藏
         */
        public void setIconRedPointNum(int num) {
            // Values above 99 read "99+", e.g. 120; zero or less hides the point.
            mRedPointView.setText(num > 99 ? "99+" : String.valueOf(num));
            mRedPointView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * 展开状态：箭头朝上为展开
         */
        public void setExpand(boolean expand) {
            if (!mExpandable) {
                mArrowView.setVisibility(View.GONE);
                return;
            }
            mArrowView.setVisibility(View.VISIBLE);
            mArrowView.setImageDrawable(ThemeUtil.getDrawableWithColor("common_arrow_down", "title_bar_left_icon_color"));
            // The down arrow is turned 180 degrees to point up when expanded.
            mArrowView.setRotation(expand ? 180 : 0);
        }

        public void setVisibility(int visibility) {
            mItemView.setVisibility(visibility);
        }
    }

    /**
     * 创建标题栏
     */
    public static class Builder {
        private final Context mContext;
        private final RelativeLayout mContainer;
        private String mTitle;
        private View.OnClickListener mTitleListener;
        private View.OnClickListener mBackListener;
        private String mRightText;
        private View.OnClickListener mRightListener;
        /**
         * Separate flag, so a right button with null text is still created.
         */
        private boolean mHasRightButton;
        /**
         * 0 means no more icon.
         */
        private int mNormalIconRes;
        private View.OnClickListener mNormalListener;
        private SearchConfig mSearch;
        /**
         * Each row holds order, listener, text, iconRes, iconUrl, shape, themeEnable,
         * showRedPoint, expandable, expand and decor at indexes 0 to 10; createItem reads them by
         * index, so every add method must keep this layout.
         */
        private final List<Object[]> mLeftItems = new ArrayList<>();
        private final List<Object[]> mRightItems = new ArrayList<>();

        public Builder(Context context, RelativeLayout container) {
            mContext = context;
            mContainer = container;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setTitle(String title, View.OnClickListener listener) {
            mTitle = title;
            mTitleListener = listener;
            return this;
        }

        public Builder setBackButton(View.OnClickListener listener) {
            mBackListener = listener;
            return this;
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
            mHasRightButton = true;
            mRightText = text;
            mRightListener = listener;
            return this;
        }

        public Builder setRightButton(int resId, View.OnClickListener listener) {
            return setRightButton(mContext.getString(resId), listener);
        }

        /**
         * 右侧的更多图标
         */
        public Builder setNormalIcon(int resId, View.OnClickListener listener) {
            mNormalIconRes = resId;
            mNormalListener = listener;
            return this;
        }

        public Builder setSearch(SearchConfig config) {
            mSearch = config;
            return this;
        }

        public Builder setSearch(int order, int hintRes, boolean enableInput, boolean hasVoice,
                                 TextWatcher watcher, TextView.OnEditorActionListener actionListener,
                                 View.OnClickListener clickListener, View.OnClickListener voiceListener) {
            SearchConfig config = new SearchConfig();
            config.order = order;
            config.hint = mContext.getString(hintRes);
            config.enableInput = enableInput;
            config.hasVoice = hasVoice;
            config.watcher = watcher;
            config.actionListener = actionListener;
            config.clickListener = clickListener;
            config.voiceListener = voiceListener;
            return setSearch(config);
        }

        public Builder addLeftItem(int order, View.OnClickListener listener, ItemDecor<TextIconItemHolder> decor,
                                   int iconRes, TitleBarIconView.Shape shape, boolean themeEnable, boolean expandable) {
            // Icon-only left item: no text, URL, red point or initial expansion.
            mLeftItems.add(new Object[]{order, listener, null, iconRes, null, shape, themeEnable, false, expandable, false, decor});
            return this;
        }

        /**
         * A text button on the left (e.g. "取消").
         */
        public Builder setLeftButton(int resId, View.OnClickListener listener) {
            // Order 0 puts it after the back button and before left items with positive orders.
            return addLeftItem(0, listener, mContext.getString(resId), 0, null, null, false, false, false, false);
        }

        public Builder addLeftItem(int order, View.OnClickListener listener, String text, int iconRes, String iconUrl,
                                   TitleBarIconView.Shape shape, boolean themeEnable, boolean showRedPoint,
                                   boolean expandable, boolean expand) {
            mLeftItems.add(new Object[]{order, listener, text, iconRes, iconUrl, shape, themeEnable, showRedPoint, expandable, expand, null});
            return this;
        }

        public Builder addRightItem(int order, View.OnClickListener listener, int iconRes, String iconUrl,
                                    TitleBarIconView.Shape shape, boolean themeEnable, boolean showRedPoint,
                                    boolean expandable, boolean expand) {
            // The cast picks the text overload over the decor overload, which takes the same
            // number of arguments.
            return addRightItem(order, listener, (String) null, iconRes, iconUrl, shape, themeEnable, showRedPoint, expandable, expand);
        }

        public Builder addRightItem(int order, View.OnClickListener listener, String text, int iconRes, String iconUrl,
                                    TitleBarIconView.Shape shape, boolean themeEnable, boolean showRedPoint,
                                    boolean expandable, boolean expand) {
            mRightItems.add(new Object[]{order, listener, text, iconRes, iconUrl, shape, themeEnable, showRedPoint, expandable, expand, null});
            return this;
        }

        public Builder addRightItem(int order, View.OnClickListener listener, ItemDecor<TextIconItemHolder> decor,
                                    int iconRes, String iconUrl, TitleBarIconView.Shape shape, boolean themeEnable,
                                    boolean showRedPoint, boolean expandable, boolean expand) {
            mRightItems.add(new Object[]{order, listener, null, iconRes, iconUrl, shape, themeEnable, showRedPoint, expandable, expand, decor});
            return this;
        }

        public Builder addRightItem(int order, View.OnClickListener listener, ItemDecor<TextIconItemHolder> decor,
                                    int iconRes, String iconUrl, boolean themeEnable, boolean expandable) {
            // No shape, so the item falls back to Rect.
            mRightItems.add(new Object[]{order, listener, null, iconRes, iconUrl, null, themeEnable, false, expandable, false, decor});
            return this;
        }

        @SuppressWarnings("unchecked")
        private TextIconItemHolder createItem(Object[] item) {
            // Casts follow the row layout; the boxed iconRes and flags unbox here.
            TextIconItemHolder holder = new TextIconItemHolder(mContext, (View.OnClickListener) item[1],
                    (String) item[2], (Integer) item[3], (String) item[4], (TitleBarIconView.Shape) item[5],
                    (Boolean) item[6], (Boolean) item[7], (Boolean) item[8], (Boolean) item[9]);
            ItemDecor<TextIconItemHolder> decor = (ItemDecor<TextIconItemHolder>) item[10];
            // The decorator runs after the holder is fully built, so its changes override the
            // defaults.
            if (decor != null) {
                decor.decorate(holder);
            }
            return holder;
        }

        public Header build() {
            Header header = new Header(mContext);
            int padding = ScreenUtil.dp2px(12);
            TextIconItemHolder backHolder = null;

            if (mBackListener != null) {
                // The back button is an ImageView padded 12dp inside a 48dp square, placed in an
                // icon item whose own icon stays hidden because its resource is 0.
                header.mBackButton = new ImageView(mContext);
                header.mBackButton.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
                header.mBackButton.setPadding(padding, padding, padding, padding);
                header.mBackButton.setOnClickListener(mBackListener);
                int size = ScreenUtil.dp2px(BAR_HEIGHT_DP);
                // 返回键放在一个图标项里，以 order BACK_ORDER 可取到（显示/隐藏）
                backHolder = new TextIconItemHolder(mContext, null, null, 0, null, null, false, false, false, false);
                // Item padding is removed so the button alone sets the size; the holder has no
                // click listener, so the ImageView takes the clicks.
                backHolder.mItemView.setPadding(0, 0, 0, 0);
                // Index 0 puts the button ahead of the holder's hidden icon view.
                backHolder.mItemView.addView(header.mBackButton, 0, new LinearLayout.LayoutParams(size, size));
                header.mLeftLayout.addView(backHolder.mItemView);
            }
            // Counts the back button as fixed, so ordered left items always follow it.
            int leftFixed = header.mLeftLayout.getChildCount();
            for (Object[] item : mLeftItems) {
                insertByOrder(header.mLeftLayout, header.mLeftItems, (Integer) item[0], createItem(item), leftFixed);
            }
            // Registered under BACK_ORDER only after the left items, and only if no left item
            // already took order 100.
            if (backHolder != null && header.mLeftItems.get(BACK_ORDER) == null) {
                header.mLeftItems.put(BACK_ORDER, backHolder);
            }
            for (Object[] item : mRightItems) {
                // Right items go in first; the text button and more icon are appended after them
                // and so sit at the right end.
                insertByOrder(header.mRightLayout, header.mRightItems, (Integer) item[0], createItem(item), 0);
            }
            if (mHasRightButton) {
                header.mRightButton = header.newTextButton(mRightText, mRightListener);
                header.mRightLayout.addView(header.mRightButton,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (mNormalIconRes != 0) {
                header.mNormalView = new ImageView(mContext);
                header.mNormalView.setImageResource(mNormalIconRes);
                header.mNormalView.setPadding(padding, padding, padding, padding);
                header.mNormalView.setOnClickListener(mNormalListener);
                int size = ScreenUtil.dp2px(BAR_HEIGHT_DP);
                header.mRightLayout.addView(header.mNormalView, new LinearLayout.LayoutParams(size, size));
            }

            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT between the two side layouts fills exactly the gap they leave.
            centerParams.addRule(RelativeLayout.RIGHT_OF, header.mLeftLayout.getId());
            centerParams.addRule(RelativeLayout.LEFT_OF, header.mRightLayout.getId());
            // A search box replaces the title; mTitle and mTitleListener are then unused and
            // mTitleView stays null.
            if (mSearch != null) {
                header.mView.addView(buildSearch(header, mSearch), centerParams);
            } else {
                header.mTitleView = new TextView(mContext);
                header.mTitleView.setText(mTitle);
                header.mTitleView.setTextSize(17);
                header.mTitleView.setTextColor(ThemeUtil.getTitleTxtColor());
                header.mTitleView.setGravity(Gravity.CENTER);
                header.mTitleView.setSingleLine(true);
                header.mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                if (mTitleListener != null) {
                    header.mTitleView.setOnClickListener(mTitleListener);
                }
                header.mView.addView(header.mTitleView, centerParams);
            }

            // With no container the caller has to add getView() itself.
            if (mContainer != null) {
                mContainer.addView(header.mView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(BAR_HEIGHT_DP)));
            }
            return header;
        }

        private View buildSearch(Header header, SearchConfig config) {
            LinearLayout box = new LinearLayout(mContext);
            box.setGravity(Gravity.CENTER_VERTICAL);
            int margin = ScreenUtil.dp2px(8);
            box.setPadding(margin, margin, margin, margin);

            EditText input = new EditText(mContext);
            input.setHint(config.hint);
            input.setSingleLine(true);
            input.setTextSize(14);
            input.setPadding(margin, 0, margin, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(ScreenUtil.dp2px(4));
            bg.setColor(0xFFF0F0F0);
            input.setBackground(bg);
            // Order 2 centres text and hint; any other order aligns them left.
            input.setGravity(config.order == 2 ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
            if (!config.enableInput) {
                // A non-editable box acts as a button: it cannot take focus and its clicks go to
                // clickListener.
                input.setFocusable(false);
                input.setOnClickListener(config.clickListener);
            }
            if (config.watcher != null) {
                input.addTextChangedListener(config.watcher);
            }
            if (config.actionListener != null) {
                // The keyboard's search key is set only when there is a listener for it.
                input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                input.setOnEditorActionListener(config.actionListener);
            }
            if (config.editTextLengthFilter != null) {
                // Replaces any filters the EditText already had.
                input.setFilters(new InputFilter[]{config.editTextLengthFilter});
            }
            // Zero width with weight 1 lets the input take all the room beside the voice button.
            box.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (config.hasVoice) {
                ImageView voice = new ImageView(mContext);
                voice.setImageDrawable(ThemeUtil.getDrawableWithColor("common_voice", "title_bar_right_icon_color"));
                voice.setOnClickListener(config.voiceListener);
                box.addView(voice);
                // The holder is created in both branches; only this one gets a voice button.
                header.mSearchHolder = new SearchHolder(config.order, input);
                header.mSearchHolder.mVoiceBtn = voice;
            } else {
                header.mSearchHolder = new SearchHolder(config.order, input);
            }
            return box;
        }
    }
}
