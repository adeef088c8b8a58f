/*
 * Binds an ordered list of ContentBean blocks (title, text, image, map, video and voice) to
 * RecyclerView rows, choosing each row layout from the bean's type, and keeps that list in step
 * with what the user edits. Text typed into a row flows back into the list through a TextWatcher
 * that is attached when the edit gains focus and removed when it loses focus. The focused body
 * edit is remembered in lastFocusEdit, and insertElements uses it to split that text at the cursor
 * and splice new media blocks in; without it, blocks are appended at the end. Deleting a media
 * block merges the text blocks on either side of it. Index 0 is treated as the title slot: focus
 * there hides the bottom tool, and hasContent skips it when deciding whether the presenter may
 * enable publishing.
 */
package com.syvero.trends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.widget.body.ContentEmojiEditText;
import com.syvero.toon.bean.PluginMapLocationBean;
import com.syvero.toon.business.contact.mutual.ContactRecylerViewHolder;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageSize;
import com.syvero.toon.core.utils.imageloader.core.assist.SimpleImageLoadingListener;
import com.syvero.trends.R;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.contract.RichEditContract;
import com.syvero.trends.util.KeyboardUtils;
import com.syvero.trends.util.RichEditUtil;
import com.syvero.trends.util.RichTextUtils;
import com.syvero.trends.view.VoicePlayView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Each bean's type is used directly as the row view type, so the list and the views share one
 * index space: adapter position equals list index, and edits store that index in the
 * rich_edit_edt_position tag.
 */
public class RichEditRecyclerAdapter extends RecyclerView.Adapter<ContactRecylerViewHolder> {
    /**
     * Bean types must be one of these six values; delData, delImgsById and getPicPositions compare
     * against the literals 0 and 1, which are the same as TEXT and IMAGE here.
     */
    public static final int VIEW_TYPE_TEXT = 0;
    public static final int VIEW_TYPE_IMAGE = 1;
    public static final int VIEW_TYPE_MAP = 2;
    public static final int VIEW_TYPE_VIDEO = 3;
    public static final int VIEW_TYPE_VOICE = 4;
    public static final int VIEW_TYPE_TITLE = 5;

    /**
     * Several paths call the presenter without a null check (insertElements, the non-empty branch
     * of afterTextChanged, autoClickLastItem when an edit is focused), so setPresenter must be
     * called before the user can edit or insert.
     */
    protected RichEditContract.Presenter presenter;
    protected AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Selects the title hint and length filter in attachTitleView: 0, 2 and 3 pass 40 to
     * EditTextLengthFilter, 1 passes 60, and any other value leaves the title view's existing
     * filters and hint untouched.
     */
    protected int sourceCannel = 0;//来源频道

    /**
     * The target width for image and map rows; it stays 0 until setContentRegionWidth is called,
     * so it must be set before those rows bind. The height is estimated in the constructor and can
     * be overridden.
     */
    protected int content_region_width;
    protected int content_region_height;
    /**
     * The model itself. setData stores the caller's list reference and getData hands that same
     * list back, so outside changes to it are seen here only after a notify call.
     */
    protected ArrayList<ContentBean> data = new ArrayList<>();

    protected Context context;
    /**
     * Bound to the main looper so the delayed keyboard check in the focus listener runs on the UI
     * thread.
     */
    private Handler mHandler;
    private View.OnFocusChangeListener focusListener;
    /**
     * The view that most recently gained focus. Focus loss sets it to null and checks it again
     * mTime100 ms later; if another edit has gained focus in the meantime it is non-null again and
     * the keyboard stays open.
     */
    private View focusView = null;
    private int mTime100 = 100;
    /**
     * Matches one bracketed token of one to three characters with no brackets inside, such as
     * "[ab]"; FaceModuleRouter turns each match into an emoji span.
     */
    private String emojiRegular = "\\[[^\\[\\]]{1,3}\\]";

    /**
     * Shared load options for image, map and video rows: memory and disk caching, RGB_565 bitmaps,
     * EXACTLY scaling, EXIF orientation honoured, and the default trend image shown while loading,
     * on failure and for an empty URI.
     */
    DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.icon_trend_default_image)
            .showImageOnFail(R.drawable.icon_trend_default_image)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(R.drawable.icon_trend_default_image)
            .considerExifParams(true)
            .build();

    /**
     * Paste and cut in a ContentEmojiEditText report through this callback, and both copy the
     * edit's text back into its bean via notifyEdtDataChange.
     */
    private ContentEmojiEditText.ContentTextContextMenuClickInterface mContentTextContextMenuClickInterface;

    /**
     * The voice view that is currently playing and its row index; -1 means nothing is playing.
     * attachVoiceView reuses this exact view when that row is rebound, so a full
     * notifyDataSetChanged does not interrupt playback.
     */
    private VoicePlayView current_play_view;
    private int current_play_position = -1;

    /**
     * The edit that addEmoji writes into. It is chosen by listenerEmojiEdit and dropped by
     * clearEmojiEditListener.
     */
    public EditText emojiEdit = null;

    /**
     * firstEdit is the text edit last bound at position 1 and carries the empty-content hint;
     * titleEdit is the title edit bound at position 0; lastFocusEdit is the focused body edit, and
     * null there makes insertions append at the end.
     */
    private EditText firstEdit;
    private EditText titleEdit;
    private EditText lastFocusEdit;

    private int headerCount = 0;
    /**
     * Root of the text row bound at the last index. It is only updated when that last row is a
     * text row, so it can point at an older row if the list ends with media.
     */
    public View lastView;

    /**
     * Builds the focus and context-menu listeners shared by all text rows, clears the image
     * loader's memory cache, and estimates the content height as the screen height minus the
     * status bar and 104 dp.
     */
    public RichEditRecyclerAdapter(Context context) {
        this.context = context;
        mHandler = new Handler(context.getMainLooper());
        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && presenter != null) {
                    // The tag is written by attachTextView, attachTitleView and listenerEmojiEdit;
                    // unboxing a missing tag throws a NullPointerException.
                    int position = (int) v.getTag(R.id.rich_edit_edt_position);//父View的坐标

                    // Focus on the title slot clears the insertion target, so media added while
                    // the title is focused is appended at the end instead of being split into the
                    // title.
                    if (position == 0) {
                        lastFocusEdit = null;
                        presenter.hideBottonTool();
                    } else {
                        // A body edit becomes the insertion target that insertElements splits at
                        // its cursor.
                        lastFocusEdit = (EditText) v;
                        presenter.clickEdtBlock(lastFocusEdit, false);
                    }

                    focusView = v;

                    // Removing the watcher stored in the tag first keeps at most one of this
                    // listener's watchers on a view, even when it regains focus after rebinding.
                    if (v.getTag(R.id.rich_edit_edt_watcher) != null && v.getTag(R.id.rich_edit_edt_watcher) instanceof TextWatcher) {
                        ((EditText) v).removeTextChangedListener((TextWatcher) v.getTag(R.id.rich_edit_edt_watcher));
                    }

                    // The watcher reads the index from the view's tag on every change, so it writes
                    // to the slot the edit is currently bound to.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Whitespace-only input is stored as an empty string, so "  " becomes
                            // "", and publishing is then re-evaluated over the whole list.
                            int position = (int) v.getTag(R.id.rich_edit_edt_position);
                            if (TextUtils.isEmpty(editable.toString().trim())) {
                                data.get(position).setText("");

                                if (presenter != null) {
                                    presenter.setPublishEnable(hasContent());
                                }
                            } else {
                                data.get(position).setText(editable.toString());

                                // While the keyboard is up, the presenter scrolls the row so that
                                // the cursor's remaining height, measured by RichTextUtils, stays
                                // visible.
                                if (presenter.getKeyboardPop()) {
                                    presenter.followScrollCurrent(
                                            position
                                            , RichTextUtils.getCurrentCursorSurplusHeight((EditText) v));
                                }


                                // Any non-blank text in a body row enables publishing straight
                                // away; text in slot 0 does not count, because hasContent starts
                                // at index 1.
                                if (position != 0) {
                                    presenter.setPublishEnable(true);
                                } else {
                                    presenter.setPublishEnable(hasContent());
                                }
                            }
                        }
                    };
                    ((EditText) v).addTextChangedListener(textWatcher);
                    // The watcher is kept in the tag so the next focus change, listenerEmojiEdit
                    // or clearEmojiEditListener can find it and remove it.
                    v.setTag(R.id.rich_edit_edt_watcher, textWatcher);

                    Log.i("rex", "获得焦点" + (int) v.getTag(R.id.rich_edit_edt_position));
                } else {
                    //失去焦点
                    Log.i("rex", "失去焦点" + (int) v.getTag(R.id.rich_edit_edt_position));
                    // Detaching on focus loss means setText calls made while rebinding an
                    // unfocused row do not write back into the list.
                    if (v instanceof EditText) {
                        if (v.getTag(R.id.rich_edit_edt_watcher) != null && v.getTag(R.id.rich_edit_edt_watcher) instanceof TextWatcher) {
                            ((EditText) v).removeTextChangedListener((TextWatcher) v.getTag(R.id.rich_edit_edt_watcher));
                        }

                        focusView = null;
                        // Defers closing the keyboard by mTime100 so a focus move from one edit to
                        // another, which sets focusView again, keeps it open.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (focusView == null) {
                                    KeyboardUtils.closeSoftKeyboard(context);
                                }
                            }
                        }, mTime100);
                    }
                }
            }
        };

        // Cut and paste change the text outside normal typing, so the bean is resynced from the
        // edit and the list is refreshed.
        mContentTextContextMenuClickInterface = new ContentEmojiEditText.ContentTextContextMenuClickInterface() {
            @Override
            public void paste(EditText editText) {
                Log.i("rex", "paste");
                notifyEdtDataChange(editText);
            }

            @Override
            public void cut(EditText editText) {
                Log.i("rex", "cut");
                notifyEdtDataChange(editText);
            }
        };

        ImageLoader.getInstance().clearMemoryCache();
        // Example: with a screen height of 1920 px, a status bar of 60 px and 104 dp equal to 312
        // px, the height is 1548 px.
        content_region_height = ScreenUtil.heightPixels - ScreenUtil.getStatusBarHeight() - ScreenUtil.dp2px(104);
    }

    /**
     * After replacing the list, the publish state is recomputed and the view scrolls to the
     * bottom; all of this is skipped if no presenter has been set.
     */
    public void setData(ArrayList<ContentBean> data) {
        this.data = data;


        notifyDataSetChanged();

        if (presenter != null) {
            presenter.setPublishEnable(hasContent());

            presenter.followScrollBotton();
        }
    }

    @Override
    public ContactRecylerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ContactRecylerViewHolder holder = null;
        final View view;
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                view = LayoutInflater.from(context).inflate(R.layout.item_rich_edit_text, viewGroup, false);
                holder = new ContactRecylerViewHolder(view);
                break;
            case VIEW_TYPE_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_rich_edit_image, viewGroup, false);
                holder = new ContactRecylerViewHolder(view);
                break;
            case VIEW_TYPE_MAP:
                view = LayoutInflater.from(context).inflate(R.layout.item_rich_edit_map, viewGroup, false);
                holder = new ContactRecylerViewHolder(view);
                break;
            case VIEW_TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_rich_edit_video, viewGroup, false);
                holder = new ContactRecylerViewHolder(view);
                break;
            case VIEW_TYPE_VOICE:
                view = LayoutInflater.from(context).inflate(R.layout.item_rich_edit_voice_new, viewGroup, false);
                holder = new ContactRecylerViewHolder(view);
                break;
            case VIEW_TYPE_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_rich_edit_title, viewGroup, false);
                holder = new ContactRecylerViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactRecylerViewHolder holder, int position) {
        // Delegates to the attach method for the row's type; unknown types are not bound at all.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_TEXT:
                attachTextView(holder, position);
                break;
            case VIEW_TYPE_IMAGE:
                attachImageView(holder, position);
                break;
            case VIEW_TYPE_MAP:
                attachMapView(holder, position);
                break;
            case VIEW_TYPE_VIDEO:
                attachVideoView(holder, position);
                break;
            case VIEW_TYPE_VOICE:
                attachVoiceView(holder, position);
                break;
            case VIEW_TYPE_TITLE:
                attachTitleView(holder, position);
                break;
        }
    }

    /**
     * Focuses the bottom text edit with the cursor at its end. It does nothing without a click
     * listener or a last text row, and leaves focus alone if the user is already typing in the
     * last row with the keyboard shown.
     */
    public void autoClickLastItem() {
        if (onItemClickListener != null && lastView != null) {
            //当前有遍及则不自动获取焦点
            if (lastFocusEdit != null && presenter.getKeyboardPop()) {
                int position = (int) lastFocusEdit.getTag(R.id.rich_edit_edt_position);
                if (position == data.size() - 1) {
                    return;
                }
            }

            // Moving the selection to the end before focusing puts the caret after the existing
            // text, e.g. at index 5 for "hello".
            EditText editText = getBottomEdt();
            if (editText != null) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    editText.setSelection(editText.getText().toString().length());
                }

                KeyboardUtils.setEdtFocus(editText);
            }
        }
    }

    /**
     * Looks up ed_content in lastView; it returns null when lastView is null, and the try block
     * catches a failed cast to EditText.
     */
    public EditText getBottomEdt() {
        EditText editText = null;

        if (lastView != null) {
            try {
                editText = (EditText) lastView.findViewById(R.id.ed_content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return editText;
    }

    /**
     * Hands a click on the title to onItemClickListener with position 0, but only while the
     * keyboard is hidden.
     */
    public void focusTitleItem() {
        if (onItemClickListener != null && titleEdit != null) {
            if (!presenter.getKeyboardPop()) {
                onItemClickListener.onItemClick(null, titleEdit, 0, 0);
            }

        }
    }

    /**
     * Binds a body text row: records the last row, themes the edit, tags it with its index, shows
     * the stored text with emoji spans, and installs the shared focus and selection-menu handlers.
     */
    private void attachTextView(ContactRecylerViewHolder holder, final int position) {
        if (position == data.size() - 1) {
            lastView = holder.getView(R.id.item_rich_edit_view);
        }
        EditText et = holder.getView(R.id.ed_content);
        // Focusing the edit does not raise the soft keyboard by itself; KeyboardUtils and the
        // presenter decide when it opens.
        setEditNoKeyboard(et);

        // Only position 1 keeps its layout hint; every other row clears it, because recycled views
        // may still carry a hint from position 1.
        if (position == 1) {
            firstEdit = et;
        } else {
            et.setHint("");
        }

        // The string keys select theme overrides, and the remaining arguments are the fallback
        // size, colour and background.
        CustomizationUtils.customizationFontSizeAndColor(et, "16_0_text_color", 15, "16_0_text_font", R.color.c11);
        CustomizationUtils.customizationBackgroundColor(et, "16_0_editbox_color", R.color.transparent);
        CustomizationUtils.setCursorDrawableColor(et, "94_0_cursor_color");
        // The tag is set before setText so that any watcher still attached to this recycled view
        // writes into the slot it now shows.
        et.setTag(R.id.rich_edit_edt_position, position);
        ContentBean item = data.get(position);
        if (item != null) {
            if (!TextUtils.isEmpty(item.getText())) {
                try {
                    // Emoji spans are sized to the line height minus 1 px. A null result or any
                    // exception falls back to the plain stored text.
                    SpannableString spannableString = FaceModuleRouter.getExpressionStringByStringSync(item.getText(),
                            emojiRegular, null, null, (et.getLineHeight() - 1));
                    if (spannableString != null) {
                        et.setText(spannableString);
                    } else {
                        et.setText(item.getText());
                    }
                } catch (Exception e) {
                    et.setText(item.getText());
                    e.printStackTrace();
                }
            } else {
                // Empty text is still set so a recycled view does not keep the previous row's
                // content.
                et.setText(item.getText());
            }
        }

        if (focusListener != null) {
            et.setOnFocusChangeListener(focusListener);
        }

        setEdtMenuCallback(et);
    }

    /**
     * Binds the title row: applies the length rule for the channel, loads the stored title, pins
     * its index tag to 0, and routes clicks through onItemClickListener.
     */
    private void attachTitleView(ContactRecylerViewHolder holder, final int position) {
        EditText titleEdt = holder.getView(R.id.tv_title);

        if (position == 0) {
            titleEdit = titleEdt;
        }

        if (sourceCannel == 0 || sourceCannel == 2
                || sourceCannel == 3) {
            titleEdt.setHint("标题（0-20字）");
            InputFilter[] filters = {new EditTextLengthFilter(context, 40, "")};
            titleEdt.setFilters(filters);
        } else if (sourceCannel == 1) {
            titleEdt.setHint("标题（1-30字）");
            InputFilter[] filters = {new EditTextLengthFilter(context, 60, "")};
            titleEdt.setFilters(filters);
        }
        // The title cannot take focus from a touch on its own; a tap is delivered to
        // onItemClickListener instead.
        titleEdt.setFocusable(false);
        CustomizationUtils.setCursorDrawableColor(titleEdt, "94_0_cursor_color");

        // Returning true consumes Enter key events, so Enter does not act in the title field.
        titleEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Removes any watcher left on this view before setText, so loading the stored title does
        // not fire a stale watcher.
        if (titleEdt.getTag(R.id.rich_edit_edt_watcher) != null && titleEdt.getTag(R.id.rich_edit_edt_watcher) instanceof TextWatcher) {
            titleEdt.removeTextChangedListener((TextWatcher) titleEdt.getTag(R.id.rich_edit_edt_watcher));
        }

        ContentBean item = data.get(position);
        if (item != null) {
            titleEdt.setText(item.getText());
        }

        // The tag is fixed to 0 whatever the adapter position is, so the focus listener always
        // treats this edit as the title slot.
        titleEdt.setTag(R.id.rich_edit_edt_position, 0);
        if (focusListener != null) {
            titleEdt.setOnFocusChangeListener(focusListener);
        }

        //跳转至后面的获取焦点
        if (onItemClickListener != null) {
            titleEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onItemClickListener.onItemClick(null, view, 0, holder.getItemId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Loads the image at up to the full content width and three quarters of the content height,
     * then sizes the ImageView from the bitmap and the file's aspect ratio. It also wires clicks
     * and deletion.
     */
    private void attachImageView(ContactRecylerViewHolder holder, final int position) {
        final ImageView imageView = holder.getView(R.id.img_icon);
        final int finalImageHeight;
        final int finalImageWidth;
        final ContentBean item = data.get(position);

        int imageWidth = content_region_width;
        // Example: a content height of 1548 gives a maximum image height of 1161.
        int imageHeight = content_region_height * 3 / 4;

        ImageSize size = new ImageSize(imageWidth, imageHeight);
        finalImageHeight = imageHeight;
        finalImageWidth = imageWidth;

        String url = item.getImageUrl();
        float ratio = 0;
        // A URL without the http prefix is a local path: it gets the file prefix, and its
        // height/width ratio is read from the file, e.g. 1000x2000 gives 2.0. Remote images keep
        // ratio 0, so the bitmap's own ratio is used.
        if (!url.startsWith(context.getString(R.string.rich_edit_prefix_http))) {
            url = context.getString(R.string.rich_edit_prefix_file) + item.getImageUrl();

            int[] wh = RichEditUtil.getImageWH(item.getImageUrl());
            ratio = (float) wh[1] / (float) wh[0];
        }
        final float finalRatio = ratio;

        //加载大图
        ImageLoader.getInstance().loadImage(url, size, option, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //调整大小
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();

                // A bitmap taller than the limit has its height clamped and its width set to
                // height / ratio, e.g. 1161 / 2.0 = 581. A wide bitmap with a known ratio fills
                // the width, e.g. 1080 * 0.75 = 810. Otherwise the height wraps the content.
                if (loadedImage.getHeight() > finalImageHeight) {
                    params.height = finalImageHeight;
                    params.width = Math.round(params.height / (finalRatio != 0 ? finalRatio : (float) loadedImage.getHeight() / loadedImage.getWidth()));
                } else if (loadedImage.getWidth() >= finalImageWidth && finalRatio != 0){
                    params.width = finalImageWidth;
                    params.height = Math.round(params.width * finalRatio);
                } else {
                    params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                imageView.setLayoutParams(params);

                imageView.setImageBitmap(loadedImage);
            }
        });


        if (onItemClickListener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The position is read when the click happens, not when the row was bound,
                    // because inserts and deletes shift rows without rebinding every holder.
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(null, view, position, holder.getItemId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        ImageView deleteBtn = holder.getView(R.id.item_rich_delete);
        CustomizationUtils.customizationBackground(deleteBtn, "m128", R.drawable.item_rich_edit_close);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                int position = holder.getAdapterPosition();
                // delData may also merge the text blocks around this image, so after the refresh
                // the row count can drop by two.
                delData(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Binds a voice row. The container is cleared and refilled with either the currently playing
     * view (same index) or a new view for the bean's local path and duration; a null bean returns
     * early and leaves the row empty and without listeners.
     */
    protected void attachVoiceView(ContactRecylerViewHolder holder, final int position) {
        LinearLayout voice_block = holder.getView(R.id.voice_play_block);
        voice_block.removeAllViews();
        VoicePlayView voicePlayView = null;
        if (current_play_view != null && position == current_play_position) {
            voicePlayView = current_play_view;
        } else {
            voicePlayView = new VoicePlayView(context);
            ContentBean bean = data.get(position);
            if (bean == null) return;
            voicePlayView.setVoice(bean.getLocalPath(), bean.getDuration());
        }

        voicePlayView.setPosition(position);
        voicePlayView.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // Starting a different row stops the one that was playing; the clicked view, cast
                // to VoicePlayView, then becomes the current player.
                if (current_play_position == -1 || position == current_play_position) {// 无需停止其他播放
                } else {
                    current_play_view.stop();
                }

                current_play_position = position;
                current_play_view = (VoicePlayView) v;
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        voice_block.addView(voicePlayView);

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(null, view, position, holder.getItemId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        ImageView deleteBtn = holder.getView(R.id.item_rich_delete);

        CustomizationUtils.customizationBackground(deleteBtn, "m128", R.drawable.item_rich_edit_close);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Stops whichever voice is playing, not just this row's, before the row is
                // removed.
                stopVoice();
                int position = holder.getAdapterPosition();
                delData(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Shows the video's thumbnail, adding the file prefix to local paths as image rows do; clicks
     * go to the listener and the delete button removes the block.
     */
    protected void attachVideoView(ContactRecylerViewHolder holder, final int position) {
        ImageView video_img = holder.getView(R.id.img_video);
        ContentBean item = data.get(position);

        String url = item.getImageUrl();
        if (!url.startsWith(context.getString(R.string.rich_edit_prefix_http))) {
            url = context.getString(R.string.rich_edit_prefix_file) + item.getImageUrl();
        }
        ImageLoader.getInstance().displayImage(url, video_img, option);

        if (onItemClickListener != null) {
            video_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(null, view, position, holder.getItemId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        ImageView deleteBtn = holder.getView(R.id.item_rich_delete);
        CustomizationUtils.customizationBackground(deleteBtn, "m128", R.drawable.item_rich_edit_close);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                int position = holder.getAdapterPosition();
                delData(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Loads the map snapshot without adding any prefix. When it arrives, its size is stored in the
     * bean and the row height is scaled to the content width.
     */
    protected void attachMapView(ContactRecylerViewHolder holder, final int position) {
        final ImageView imageView = holder.getView(R.id.img_map);
        final TextView textView = holder.getView(R.id.tv_location);
        final ContentBean item = data.get(position);
        int imageWidth = content_region_width;
        int imageHeight = content_region_height * 3 / 4;

        ImageSize size = new ImageSize(imageWidth, imageHeight);

        ImageLoader.getInstance().loadImage(item.getImageUrl(), size, option, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                item.setImageHeight(loadedImage.getHeight());
                item.setImageWidth(loadedImage.getWidth());
                //调整大小
                ViewGroup.LayoutParams params =  holder.itemView.getLayoutParams();
                // Example: a width of 1000 and a 600x300 bitmap give 1000 * 300 / 600 = 500 px.
                params.height = imageWidth * loadedImage.getHeight() / loadedImage.getWidth();
                holder.itemView.setLayoutParams(params);

                imageView.setImageBitmap(loadedImage);
            }
        });


        // The location text view is optional in the map layout, so it is set only when present.
        if (textView != null) {
            textView.setText(item.getLocation());
        }

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(null, view, position, holder.getItemId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }

        ImageView deleteBtn = holder.getView(R.id.item_rich_delete);
        CustomizationUtils.customizationBackground(deleteBtn, "m128", R.drawable.item_rich_edit_close);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                int position = holder.getAdapterPosition();
                delData(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * 插入元素
     */
    public void insertElements(List<ContentBean> items) {
        // Inserts media at the cursor of lastFocusEdit or appends it. For example, if the focus is
        // at index 3 with "abcdef", the cursor is at 2 and items A and B are inserted, the list
        // becomes 3:"ab", 4:A, 5:"", 6:B, and "cdef" is merged into a text block at 7 or added as
        // a new one. With no focused edit, every item is appended followed by an empty text block.
        String lastEditStr;
        int cursorIndex;
        int position;

        //1.编辑框
        //2.从空白处添加元素
        if (lastFocusEdit != null) {

            lastEditStr = lastFocusEdit.getText().toString();
            // Text before the cursor stays in the focused block and text after it moves below the
            // inserted items.
            cursorIndex = lastFocusEdit.getSelectionStart();
            Log.i("rex", "cursorIndex " + cursorIndex);

            if (!TextUtils.isEmpty(lastEditStr)) {
                //编辑框内容不为空
                String textBeforeCursor = lastEditStr.substring(0, cursorIndex);
                String textAfterCursor = lastEditStr.substring(cursorIndex);
                position = (int) lastFocusEdit.getTag(R.id.rich_edit_edt_position);

                data.get(position).setText(textBeforeCursor);//前部分内容
                // An empty text block is placed between consecutive items, but not after the last
                // one; the block that follows is handled below.
                for(int i = 0; i < items.size(); i++) {
                    data.add(++position, items.get(i));

                    if (i != items.size() -1) {
                        ContentBean EmptyItem = new ContentBean();
                        EmptyItem.setText("");
                        EmptyItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                        data.add(++position, EmptyItem);
                    }
                }

                // The tag still holds the focused edit's original index, so adding 2 *
                // items.size() gives the slot just after the last inserted item (3 + 2 * 2 = 7 in
                // the example).
                int notifyPosition = (int) lastFocusEdit.getTag(R.id.rich_edit_edt_position) + 2*items.size();

                // True when a block already exists at notifyPosition; otherwise the list ends at
                // the last inserted item.
                if (data.size() >= notifyPosition + 1) {
                    ContentBean nextItem = data.get(notifyPosition);

                    //如果后面有文字框，增加后部分内容
                    if (nextItem.getType() == RichEditRecyclerAdapter.VIEW_TYPE_TEXT) {
                        String value;
                        if (TextUtils.isEmpty(nextItem.getText())) {
                            value = textAfterCursor;
                        } else {
                            // Existing text is kept below the moved text on a new line, e.g.
                            // "cdef" and "xyz" become "cdef\nxyz".
                            value = textAfterCursor + "\n" + nextItem.getText();
                        }
                        nextItem.setText(value);

                    } else {

                        ContentBean newItem = new ContentBean();
                        newItem.setText(textAfterCursor);
                        newItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                        data.add(notifyPosition, newItem);
                    }
                } else {

                    ContentBean newItem = new ContentBean();
                    newItem.setText(textAfterCursor);
                    newItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                    data.add(newItem);
                }

                //刷新 位置notifyPosition
                notifyDataSetChanged();
                // Scrolls to notifyPosition - 1, the last inserted item.
                presenter.followScroll(notifyPosition - 1, 400);

            } else {
                //编辑框没内容
                position = (int) lastFocusEdit.getTag(R.id.rich_edit_edt_position);

                for(int i = 0; i < items.size(); i++) {
                    data.add(++position, items.get(i));

                    if (i != items.size() -1) {
                        ContentBean EmptyItem = new ContentBean();
                        EmptyItem.setText("");
                        EmptyItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                        data.add(++position, EmptyItem);
                    }
                }

                int notifyPosition = (int) lastFocusEdit.getTag(R.id.rich_edit_edt_position) + 2*items.size();
                if (data.size() >= notifyPosition + 1) {
                    ContentBean nextItem = data.get(notifyPosition);

                    // An empty focused edit has nothing to carry over; this only makes sure a text
                    // block follows the inserted items so there is somewhere to type.
                    if (nextItem.getType() != RichEditRecyclerAdapter.VIEW_TYPE_TEXT) {
                        ContentBean newItem = new ContentBean();
                        newItem.setText("");
                        newItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                        data.add(notifyPosition, newItem);
                    }
                } else {
                    ContentBean newItem = new ContentBean();
                    newItem.setText("");
                    newItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                    data.add(newItem);
                }

                notifyDataSetChanged();

                presenter.followScroll(notifyPosition - 1, 400);
            }

        } else {
            //全局追加
            for(int i = 0; i < items.size(); i++) {
                data.add(items.get(i));

                ContentBean EmptyItem = new ContentBean();
                EmptyItem.setText("");
                EmptyItem.setType(RichEditRecyclerAdapter.VIEW_TYPE_TEXT);
                data.add(EmptyItem);
            }

            notifyDataSetChanged();
            presenter.followScroll(getItemCount() - 1, 400);
        }
    }

    /**
     * Inserts an emoji token into emojiEdit and its bean, then redraws the emoji spans.
     * listenerEmojiEdit must have run first, because it sets the rich_edit_emoji_cursor tag that
     * is unboxed here.
     */
    public void addEmoji(String emojiDesc) {

        if (emojiEdit != null) {
            int position = (int) emojiEdit.getTag(R.id.rich_edit_edt_position);

            boolean isUseCursor = (boolean) emojiEdit.getTag(R.id.rich_edit_emoji_cursor);
            ContentBean itemBean = data.get(position);

            String lastEditStr = emojiEdit.getText().toString();
            int cursorIndex = emojiEdit.getSelectionStart();
            int currentCursorIndex;

            // In cursor mode with text present the token goes in at the cursor: "hello", cursor 2
            // and "[ab]" give "he[ab]llo" with the cursor at 6. Otherwise it is appended to the
            // bean's text, e.g. "hi" gives "hi[ab]" with the cursor at 6.
            if (!TextUtils.isEmpty(lastEditStr) && isUseCursor) {
                String textBeforeCursor = lastEditStr.substring(0, cursorIndex);
                String textAfterCursor = lastEditStr.substring(cursorIndex);
                String text = textBeforeCursor + emojiDesc + textAfterCursor;
                itemBean.setText(text);
                currentCursorIndex = cursorIndex + emojiDesc.length();

            } else {
                itemBean.setText(itemBean.getText() + emojiDesc);
                currentCursorIndex = itemBean.getText().length();
            }

            try {
                SpannableString spannableString = FaceModuleRouter.getExpressionStringByStringSync(itemBean.getText(), emojiRegular, null, null, (emojiEdit.getLineHeight() - 1));
                if (spannableString != null) {
                    emojiEdit.setText(spannableString);
                } else {
                    emojiEdit.setText(itemBean.getText());
                }

                // setText resets the selection, so the computed cursor index is restored
                // afterwards.
                emojiEdit.setSelection(currentCursorIndex);
                if (presenter != null && presenter.isEmojiOpen()) {
                    presenter.followScrollCurrent(position,
                            RichTextUtils.getCurrentCursorSurplusEmojiHeight(emojiEdit, currentCursorIndex));
                }

            } catch (Exception e) {
                emojiEdit.setText(itemBean.getText());
                e.printStackTrace();
            }
        }
    }

    public EditText getEmojiEdit() {
        return emojiEdit;
    }

    /**
     * Points emojiEdit at the focused edit (cursor mode) or at the bottom row's edit, and replaces
     * its watcher with one that also follows the cursor while the emoji panel is open. If
     * isUseCursors is false and lastView is null, emojiEdit keeps its previous value.
     */
    public void listenerEmojiEdit(boolean isUseCursors) {
        if (isUseCursors) {
            emojiEdit = lastFocusEdit;
        } else if (lastView != null) {
            emojiEdit = lastView.findViewById(R.id.ed_content);
        }

        if (emojiEdit != null) {
            emojiEdit.setTag(R.id.rich_edit_emoji_cursor, isUseCursors);

            final int position;
            if (isUseCursors) {
                position = (int) emojiEdit.getTag(R.id.rich_edit_edt_position);
            } else {
                // Without the cursor, the target is treated as the last list index, and the
                // position tag below is rewritten to match.
                position = data.size() - 1;
            }

            if (emojiEdit.getTag(R.id.rich_edit_edt_watcher) != null && emojiEdit.getTag(R.id.rich_edit_edt_watcher) instanceof TextWatcher) {
                emojiEdit.removeTextChangedListener((TextWatcher) emojiEdit.getTag(R.id.rich_edit_edt_watcher));
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // start 0 is skipped, so edits at the very beginning of the text do not
                    // trigger the follow scroll.
                    if (presenter != null && presenter.isEmojiOpen() && start != 0) {
                        presenter.followScrollCurrent(position,
                                RichTextUtils.getCurrentCursorSurplusEmojiHeight(emojiEdit, start));
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        data.get(position).setText("");

                        if (presenter != null) {
                            presenter.setPublishEnable(hasContent());
                        }
                    } else {
                        data.get(position).setText(editable.toString());

                        if (position != 0) {
                            presenter.setPublishEnable(true);
                        } else {
                            presenter.setPublishEnable(hasContent());
                        }
                    }
                }
            };
            emojiEdit.addTextChangedListener(textWatcher);
            emojiEdit.setTag(R.id.rich_edit_edt_watcher, textWatcher);
            emojiEdit.setTag(R.id.rich_edit_edt_position, position);
        }
    }

    /**
     * Detaches the emoji watcher and forgets the target; the watcher remains in the tag, so a
     * later removal of it does nothing.
     */
    public void clearEmojiEditListener() {
        if (emojiEdit != null) {
            if (emojiEdit.getTag(R.id.rich_edit_edt_watcher) != null && emojiEdit.getTag(R.id.rich_edit_edt_watcher) instanceof TextWatcher) {
                emojiEdit.removeTextChangedListener((TextWatcher) emojiEdit.getTag(R.id.rich_edit_edt_watcher));
            }

            emojiEdit = null;
        }
    }

    /**
     * Appends a text block and refreshes every row.
     */
    public void addText(String text) {
        ContentBean item = new ContentBean();
        item.setText(text);
        item.setType(VIEW_TYPE_TEXT);
        data.add(item);

        notifyDataSetChanged();
    }

    /**
     * Appends a title block and notifies only the new last row.
     */
    public void addTitle(String text) {
        ContentBean item = new ContentBean();
        item.setText(text);
        item.setType(VIEW_TYPE_TITLE);
        data.add(item);

        notifyItemInserted(data.size() - 1);
    }

    /**
     * The id comes from the current time in milliseconds, and the width and height come from
     * RichEditUtil.getImageWH as [width, height]. Passing isUseCursors as false clears the
     * insertion target, so insertElements appends.
     */
    public void addImage(String url, boolean isUseCursors) {
        ContentBean item = new ContentBean();
        item.setType(VIEW_TYPE_IMAGE);
        item.setId(System.currentTimeMillis() + "");
        item.setImageUrl(url);
        item.setLocalPath(url);

        int [] size = RichEditUtil.getImageWH(item.getLocalPath());
        item.setImageWidth(size[0]);
        item.setImageHeight(size[1]);

        if (!isUseCursors) {
            lastFocusEdit = null;
        }

        List<ContentBean> items = new ArrayList<>();
        items.add(item);

        insertElements(items);
    }

    public void addImageList(List<String> urls, boolean isUseCursors) {
        List<ContentBean> items = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ContentBean item = new ContentBean();
            item.setType(VIEW_TYPE_IMAGE);
            // Appending the loop index keeps the ids in one batch distinct even within the same
            // millisecond, e.g. "T0" and "T1" for time T.
            item.setId(System.currentTimeMillis() + "" + i);
            item.setImageUrl(urls.get(i));
            item.setLocalPath(urls.get(i));

            int [] size = RichEditUtil.getImageWH(item.getLocalPath());
            item.setImageWidth(size[0]);
            item.setImageHeight(size[1]);

            items.add(item);
        }

        if (!isUseCursors) {
            lastFocusEdit = null;
        }

        insertElements(items);
    }

    /**
     * A null or empty id list is ignored.
     */
    public void delPics(List<String> ids) {
        if (ids != null && ids.size() > 0) {
            delImgsById(ids);
        }
    }

    /**
     * Returns the index of the first image block whose id matches, or -1 if there is none.
     */
    private int getPicPositions(String id) {
        int i;
        for (i = 0; i < data.size(); i++) {
            ContentBean contentBean = data.get(i);
            if (contentBean.getType() == 1 && id.equals(contentBean.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a map block from the location bean, storing latitude and longitude as strings and a
     * fixed label as its text, so hasContent counts it; a null bean is ignored.
     */
    public void addMap(PluginMapLocationBean bean, boolean isUseCursors) {
        if (bean != null) {
            ContentBean item = new ContentBean();
            item.setType(VIEW_TYPE_MAP);
            item.setImageUrl(bean.getUrl());
            item.setText("地图");
            item.setLocation(bean.getLocation());
            item.setLatitude(bean.getLatitude() + "");
            item.setLongitude(bean.getLongitude() + "");

            if (!isUseCursors) {
                lastFocusEdit = null;
            }

            List<ContentBean> items = new ArrayList<>();
            items.add(item);
            insertElements(items);
        }
    }

    /**
     * Adds a voice block only when there is a path and a positive duration; the fixed label text
     * makes hasContent count it.
     */
    public void addVoice(String url, int time, boolean isUseCursors) {
        if (!TextUtils.isEmpty(url) && time > 0) {
            ContentBean bean = new ContentBean();
            bean.setType(VIEW_TYPE_VOICE);
            bean.setResUrl(url);
            bean.setLocalPath(url);
            bean.setText("语音");
            bean.setDuration(time);

            if (!isUseCursors) {
                lastFocusEdit = null;
            }

            List<ContentBean> items = new ArrayList<>();
            items.add(bean);
            insertElements(items);
        }
    }

    /**
     * Requires both the thumbnail and the video path; the block's size comes from the thumbnail
     * file.
     */
    public void addVideo(String imagePath, String videoPath, boolean isUseCursors) {
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(videoPath)) {
            ContentBean bean = new ContentBean();
            bean.setType(VIEW_TYPE_VIDEO);
            bean.setText("视频");
            bean.setResUrl(videoPath);
            bean.setImageUrl(imagePath);
            bean.setLocalPath(videoPath);

            int [] size = RichEditUtil.getImageWH(bean.getImageUrl());
            bean.setImageWidth(size[0]);
            bean.setImageHeight(size[1]);

            if (!isUseCursors) {
                lastFocusEdit = null;
            }

            List<ContentBean> items = new ArrayList<>();
            items.add(bean);
            insertElements(items);
        }

    }

    /**
     * Updates the map block in place and redraws only that row; a non-map block at the position is
     * left unchanged.
     */
    public void updateMap(PluginMapLocationBean bean, int position) {
        if (bean != null) {
            ContentBean item = data.get(position);

            if (item.getType() == VIEW_TYPE_MAP) {
                item.setType(VIEW_TYPE_MAP);
                item.setImageUrl(bean.getUrl());
                item.setLocation(bean.getLocation());
                item.setLatitude(bean.getLatitude() + "");
                item.setLongitude(bean.getLongitude() + "");
                notifyItemChanged(position);
            }
        }
    }

    /**
     * remove and insert change the list without notifying, so the caller must notify the adapter
     * afterwards.
     */
    public void remove(int position) {
        data.remove(position);
    }

    public void insert(ContentBean item, int position) {
        data.add(position, item);
    }

    public void delete(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes a non-text block. If it sits between two text blocks, the next block's text is
     * appended to the previous one on a new line (no newline if the next is empty) and both rows
     * are removed: [title, "a", img, "b"] with 2 deleted becomes [title, "a\nb"]. An index out of
     * range, such as -1, removes nothing but still refreshes.
     */
    public void delData(int position) {
        //删除掉非编辑框
        int nextPosition = position + 1;
        if(data.size() > nextPosition && position > 0) {
            ContentBean preContentBean = data.get(position - 1);

            ContentBean nextContentBean =data.get(nextPosition);
            if (preContentBean.getType() == 0 && nextContentBean.getType() == 0) {
                //合并后面的文本框
                preContentBean.setText(preContentBean.getText() + (TextUtils.isEmpty(nextContentBean.getText()) ? "" : ("\n" + nextContentBean.getText())));
                // After the first removal the following text block has shifted into the same
                // index, so removing that index again deletes it.
                data.remove(position);
                data.remove(position);
            } else {
                data.remove(position);
            }
        } else if (position >= 0 && data.size() > position){
            data.remove(position);

        }

        notifyDataSetChanged();

        if (presenter != null) {
            presenter.setPublishEnable(hasContent());
        }
    }

    /**
     * Deletes images by id with the same merge rule as delData. Each id is searched afresh, so
     * removals made for earlier ids do not leave stale indices, and the rows refresh once at the
     * end.
     */
    private void delImgsById(List<String> ids) {

        for (int i = 0; i < ids.size(); i++) {
            int position = getPicPositions(ids.get(i));
            if (position != -1) {
                //删除掉非编辑框
                int nextPosition = position + 1;
                if(data.size() > nextPosition && position > 0) {
                    ContentBean preContentBean = data.get(position - 1);
                    ContentBean nextContentBean =data.get(nextPosition);

                    if (preContentBean.getType() == 0 && nextContentBean.getType() == 0) {
                        //合并后面的文本框
                        preContentBean.setText(preContentBean.getText() + (TextUtils.isEmpty(nextContentBean.getText()) ? "" : ("\n" + nextContentBean.getText())));
                        data.remove(position);
                        data.remove(position);
                    } else {
                        data.remove(position);
                    }
                } else {
                    data.remove(position);

                }
            }
        }

        notifyDataSetChanged();

        if (presenter != null) {
            presenter.setPublishEnable(hasContent());
        }
    }

    /**
     * Reports whether the body has anything worth publishing: it scans from index 1, skipping the
     * title slot, and stops at the first null bean. An image counts if it has a URL; every other
     * type counts if its text is not blank. For example, [title "x", text "  "] gives false.
     */
    public boolean hasContent() {
        boolean result = false;
        ContentBean contentBean;

        for (int i = 1; i < data.size(); i++) {
            contentBean = data.get(i);

            if (contentBean == null) {
                break;
            }

            switch (contentBean.getType()) {
                case RichEditRecyclerAdapter.VIEW_TYPE_IMAGE:
                    if (!TextUtils.isEmpty(contentBean.getImageUrl())) {
                        result = true;
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(contentBean.getText()) && !TextUtils.isEmpty(contentBean.getText().trim())) {
                        result = true;
                    }
                    break;
            }

            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Shows or clears the prompt hint on the position-1 edit; it does nothing until that row has
     * been bound.
     */
    public void setEmptyHint(boolean empty) {
        if (firstEdit != null) {
            if (empty) {
                firstEdit.setHint(AppContextUtils.getAppContext().getString(R.string.trends_publish_prompt_msg));
            } else {
                firstEdit.setHint("");
            }
        }
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type is returned unchanged, so it must be one of the six view-type constants.
        return data.get(position).getType();
    }

    public ArrayList<ContentBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return data == null ? 0 : data.size();
    }

    public ContentBean getItem(int position) {

        return  data.get(position);
    }

    public void setPresenter(RichEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setContentRegionWidth(int width) {
        this.content_region_width = width;

    }

    public void setContentRegionHeight(int height) {
        this.content_region_height = height;
    }

    public int getContent_region_width() {
        return content_region_width;
    }

    public int getContent_region_height() {
        return content_region_height;
    }


    public void setSourceCannel(int sourceCannel) {
        this.sourceCannel = sourceCannel;
    }

    public View getLastView() {
        return lastView;
    }

    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    public void setLastFocusEdit(EditText lastFocusEdit) {
        this.lastFocusEdit = lastFocusEdit;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Stops the current player and resets the tracking to "nothing playing"; it is a no-op when
     * nothing is playing.
     */
    public void stopVoice() {
        if (current_play_view != null) {
            current_play_view.stop();
            clearCurrentVoiceState();
        }
    }

    public void clearCurrentVoiceState() {
        current_play_view = null;
        current_play_position = -1;
    }

    /**
     * Connects cut and paste to the resync callback and freezes the outer list's vertical
     * scrolling while a text selection menu is open, restoring it when the menu closes.
     */
    private void setEdtMenuCallback(EditText editText) {
        if (editText instanceof ContentEmojiEditText) {
            ((ContentEmojiEditText) editText).setContentTextContextMenuClickInterface(mContentTextContextMenuClickInterface);
        }

        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                Log.i("rex", "onCreateActionMode");

                //禁止外层RecyclerView滑动
                if (presenter != null) {
                    presenter.setScrollVertically(false);
                }
                // Returning true lets the selection menu appear; the false returns below leave the
                // menu unchanged and let the default handling process item clicks.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                Log.i("rex", "onPrepareActionMode");
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Log.i("rex", "onActionItemClicked");
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                Log.i("rex", "onDestroyActionMode");

                //恢复外层RecyclerView滑动
                if (presenter != null) {
                    presenter.setScrollVertically(true);
                }
            }
        });

    }

    /**
     * Stops the soft keyboard from opening when the edit gains focus: on API 10 and below by
     * setting the input type to TYPE_NULL, and above that by calling
     * setShowSoftInputOnFocus(false) through reflection, where any failure is only printed.
     */
    private void setEditNoKeyboard(EditText edt) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edt.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(edt, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the edit's current text into the bean at its tagged index and refreshes every row; a
     * missing tag throws on unboxing, which is caught and logged.
     */
    private void notifyEdtDataChange(EditText edt) {
        if (edt != null) {
            try {
                int position = (int) edt.getTag(R.id.rich_edit_edt_position);

                if (data != null && data.size() >= position) {
                    data.get(position).setText(edt.getText().toString());
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.i("rex", "edt tag is null");
                e.printStackTrace();
            }

        }
    }
}
