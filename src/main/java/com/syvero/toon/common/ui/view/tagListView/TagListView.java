/*
 * Flow layout that shows one TagViews child per TagListBean, with mTags holding the beans in the
 * order they were added. Adding a tag records the bean, creates a view showing its title, and
 * links the view and the bean both ways, through the view's tag and the bean's bv. The view is
 * then styled as checked or normal with colors from ToonConfigs keys, each paired with a resource
 * color. Clicks and long clicks on children go to the registered listeners with the view and its
 * bean, and setTags rebuilds everything from each bean's own checked flag.
 */
package com.syvero.toon.common.ui.view.tagListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customization.ToonConfigs;
import com.syvero.customization.bean.TCShape;
import com.syvero.customization.utils.AndroidUtils;
import com.syvero.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TagGroup.
 */

@NBSInstrumented
public class TagListView extends FlowLayout implements View.OnClickListener, View.OnLongClickListener {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagViews bv, TagListBean tag);
    }

    public interface OnTagClickListener {
        void onTagClick(TagViews bv, TagListBean tag);
    }

    public interface OnLongItemClickListener {
        void onLongItemClickListener(TagViews bv, TagListBean tag);
    }

    private TextView textview;
    private ImageView imageView;

    private boolean mIsDeleteMode;
    private int mTagViewBackgroundResId;
    private int mTagViewTextColorResId;
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
    private OnTagClickListener mOnTagClickListener;
    private OnLongItemClickListener mOnTagLongClickListener;
    /**
     * getTags hands this list out directly, so callers share it. removeTag and setTags change this
     * list and the child views together to keep them in step.
     */
    private final List<TagListBean> mTags = new ArrayList<>();

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TagListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
    }

    private void inflateTagView(TagListBean tag, boolean isCheck) {
        Context context = getContext();
        TagViews localTagView = new TagViews(context);
        localTagView.setTextStr(tag.getTitle());
        // The view and the bean point at each other: getViewByTag and both click handlers get back
        // to the bean through this view tag.
        localTagView.setTag(tag);
        tag.setBv(localTagView);
        // Styling is selected when either the isCheck argument or tag.isChecked() is true.
        setTagProperty(isCheck || tag.isChecked(), localTagView);

        localTagView.setOnClickListener(this);
        localTagView.setOnLongClickListener(this);
        addView(localTagView);

    }


    /**
     * Checked tags get a c3 fill and border with c20 text. Unchecked tags get a transparent fill,
     * a c6 border and feed_card_label_color text, and both kinds share the same corner radius and
     * stroke width.
     */
    private void setTagProperty(boolean isCheck, TagViews localTagView) {
        TCShape labelShape = new TCShape();
        if(isCheck){
            labelShape.setCornersRadius("", 3.0f)
                    .setSolid("24_0_label_selected_background_color", R.color.c3)
                    .setStrokeWidth("", 1.0f)
                    .setStrokeColor("24_0_label_border_selected_color", R.color.c3);

            localTagView.setBackground(labelShape.createDrawable());
            localTagView.setTextColors(ToonConfigs.getInstance().getColor("24_0_label_text_selected_color", R.color.c20));
        }else {
            AndroidUtils.dp2px(1f);
            labelShape.setCornersRadius("", 3.0f)
                    .setSolid("24_0_label_normal_background_color", R.color.transparent)
                    .setStrokeWidth("", 1.0f)
                    .setStrokeColor("24_0_label_border_normal_color", R.color.c6);
            localTagView.setBackground(labelShape.createDrawable());
            localTagView.setTextColors(ToonConfigs.getInstance().getColor("24_0_label_text_normal_color", R.color.feed_card_label_color));
        }
    }

    /**
     * All addTag overloads end in addTag(TagListBean, boolean), with isCheck defaulting to false.
     */
    public void addTag(int tagId, String tagTitle){
        addTag(tagId, tagTitle, false);
    }

    public void addTag(int tagId, String tagTitle,boolean isCheck) {
        addTag(new TagListBean(tagId, tagTitle), isCheck);
    }

    public void addTag(TagListBean tag) {
        addTag(tag, false);
    }

    /**
     * The bean is appended before its view is added, so mTags order matches child order.
     */
    public void addTag(TagListBean tag,boolean isCheck) {
        mTags.add(tag);
        inflateTagView(tag,isCheck);
    }

    public void addTags(List<TagListBean> list) {
        addTags(list, false);
    }

    /**
     * Every tag gets the same isCheck, but inflateTagView still styles a bean as checked when its
     * own isChecked is true.
     */
    public void addTags(List<TagListBean> list,boolean isCheck) {
        for (int i = 0; i < list.size(); i++) {
            TagListBean tag = list.get(i);
            addTag(tag,isCheck);
        }
    }

    public List<TagListBean> getTags() {
        return mTags;
    }


    /**
     * findViewWithTag compares with the bean's equals and returns the first match, or null when no
     * child carries it.
     */
    public View getViewByTag(TagListBean tag) {
        return findViewWithTag(tag);
    }

    /**
     * List.remove drops only the first bean equal to tag.
     */
    public void removeTag(TagListBean tag) {
        mTags.remove(tag);
        removeView(getViewByTag(tag));
    }

    public void setDeleteMode(boolean isDeleteMode) {
        mIsDeleteMode = isDeleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener onTagCheckedChangedListener) {
        mOnTagCheckedChangedListener = onTagCheckedChangedListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener onTagLongClickListener) {
        mOnTagLongClickListener = onTagLongClickListener;
    }
    public void setTagViewBackgroundRes(int tagViewBackgroundResId){
        mTagViewBackgroundResId = tagViewBackgroundResId;
    }
    public void setTagViewTextColorRes(int tagViewTextColorResId){
        mTagViewTextColorResId = tagViewTextColorResId;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only TagViews children report, and the bean comes from the view tag set in
        // inflateTagView; the click does not change the tag's checked state.
        if (v instanceof TagViews) {
            TagListBean tag = (TagListBean) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagViews) v, tag);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Clearing the views and the list first stops tags from piling up across calls; an empty list
     * simply leaves the view empty.
     */
    public void setTags(List<? extends TagListBean> tags){
        this.removeAllViews();
        this.mTags.clear();
        for (int i = 0; i < tags.size(); i++){
            this.addTag(tags.get(i), tags.get(i).isChecked());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TagViews) {
            TagListBean tag = (TagListBean) v.getTag();
            if (mOnTagLongClickListener != null) {
                mOnTagLongClickListener.onLongItemClickListener((TagViews) v, tag);
            }
        }
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
