/*
 * Wraps each row of a grouped list in a vertical LinearLayout holding, top to bottom, a top line,
 * a group title, the subclass's row, an indented line, a full-width line and a bottom line. On
 * each bind it asks the subclass's indexer where the row falls in its group and shows only the
 * parts that fit: the title and top line on a group's first row, the bottom line on its last.
 * ContactsSectionIndexer turns group names and per-group counts into start positions.
 */
package com.syvero.toon.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ScreenUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 分组列表的适配器：每组第一条上方显示组名（tag 为 "header" 的 View），并按位置设置分割线
 * （tag 为 "topLongLine"、"normalLine"、"shortLine"、"belowLongLine"）。分组由子类的
 * {@link #getSectionIndexer()} 给出，子类在 onBindViewHolder 里先绑定自己的内容再调用 super。
 *
 * @param <T> 数据类型
 */
public abstract class ClassifyBaseAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * 是否显示组名
     */
    protected boolean isShowHeader = true;
    /**
     * 0 means the default header, a TextView built in code.
     */
    private int mHeadLayoutId;

    public ClassifyBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * 分组信息，没有数据时可为 null
     */
    public abstract ContactsSectionIndexer getSectionIndexer();

    /**
     * 自定义组名的布局（其中 tag 为 "header" 的 TextView 显示组名；没有时整个布局作为组名）
     */
    public void setHeaderVisible(boolean visible) {
        isShowHeader = visible;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only for holders created after the call, since it is read in
     * onCreateViewHolder.
     */
    public void setHeadLayout(int layoutId) {
        mHeadLayoutId = layoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(mContext);

        root.addView(newLine("topLongLine", 0));
        View header;
        if (mHeadLayoutId != 0) {
            header = inflater.inflate(mHeadLayoutId, root, false);
            if (header.findViewWithTag("header") == null) {
                header.setTag("header");
            }
        } else {
            TextView title = new TextView(mContext);
            title.setTag("header");
            title.setTextSize(13);
            title.setTextColor(mContext.getResources().getColor(R.color.c9));
            title.setBackgroundColor(mContext.getResources().getColor(R.color.c12));
            int padding = ScreenUtil.dp2px(15);
            title.setPadding(padding, ScreenUtil.dp2px(4), padding, ScreenUtil.dp2px(4));
            header = title;
        }
        root.addView(header);
        // The subclass row sits in the middle, so its ids are still found from the holder's root.
        root.addView(inflater.inflate(onCreateViewLayoutID(viewType), root, false));
        root.addView(newLine("shortLine", ScreenUtil.dp2px(15)));
        root.addView(newLine("normalLine", 0));
        root.addView(newLine("belowLongLine", 0));
        return new BaseViewHolder(root);
    }

    private View newLine(String tag, int leftMargin) {
        View line = new View(mContext);
        line.setTag(tag);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.c6));
        // Lines are 1 pixel high; leftMargin is already in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = leftMargin;
        line.setLayoutParams(params);
        return line;
    }

    /**
     * 按分组设置组名和分割线
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        View root = holder.getConvertView();
        ContactsSectionIndexer indexer = getSectionIndexer();
        // Without an indexer every row counts as a group start, and only the list's last row as a
        // group end.
        boolean first = true;
        boolean last = position == getItemCount() - 1;
        String sectionName = null;
        if (indexer != null) {
            int section = indexer.getSectionForPosition(position);
            // Example: counts {2, 3} give starts {0, 2}; row 1 is in group 0, is not its first
            // row, and is last because group 1 starts at row 2.
            first = indexer.getPositionForSection(section) == position;
            last = last || indexer.getPositionForSection(section + 1) == position + 1;
            Object[] sections = indexer.getSections();
            if (section >= 0 && section < sections.length) {
                sectionName = String.valueOf(sections[section]);
            }
        }
        View header = root.findViewWithTag("header");
        if (header != null) {
            View headerLayout = header;
            // Walks up to the root's direct child, so a custom layout with a tagged inner TextView
            // is hidden as a whole, not just its text.
            while (headerLayout.getParent() instanceof View && headerLayout.getParent() != root) {
                headerLayout = (View) headerLayout.getParent();
            }
            headerLayout.setVisibility(isShowHeader && first ? View.VISIBLE : View.GONE);
            // Only a TextView title gets the group name; a custom layout that is not a TextView
            // keeps its own content.
            if (header instanceof TextView && sectionName != null) {
                ((TextView) header).setText(sectionName);
            }
        }
        setVisible(root, "topLongLine", isShowHeader && first);
        // With headers off, non-last rows show both the indented line and the full-width line, and
        // the last row only the bottom line.
        setVisible(root, "shortLine", !last);
        setVisible(root, "normalLine", !isShowHeader && !last);
        setVisible(root, "belowLongLine", last);
    }

    private static void setVisible(View root, String tag, boolean visible) {
        View view = root.findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 由组名和每组条数构成的分组索引
     */
    public static class ContactsSectionIndexer implements SectionIndexer {
        private final String[] mSections;
        private final int[] mPositions;
        private final int mCount;

        /**
         * @param sections 组名
         * @param counts   每组的条数
         */
        public ContactsSectionIndexer(String[] sections, int[] counts) {
            mSections = sections == null ? new String[0] : sections;
            // Only as many groups as both arrays cover are used; extra names or counts are
            // ignored, and the running sum becomes the total row count.
            int length = Math.min(mSections.length, counts == null ? 0 : counts.length);
            mPositions = new int[length];
            int position = 0;
            for (int i = 0; i < length; i++) {
                mPositions[i] = position;
                position += counts[i];
            }
            mCount = position;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        /**
         * 组的第一条的位置；超出范围时为总条数
         */
        @Override
        public int getPositionForSection(int section) {
            // Negative sections map to row 0 and sections past the end to the total count, which
            // lets callers ask for section + 1 on the last group.
            if (section < 0) {
                return 0;
            }
            if (section >= mPositions.length) {
                return mCount;
            }
            return mPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Rows outside 0 to count - 1 belong to no group and give -1.
            if (position < 0 || position >= mCount) {
                return -1;
            }
            int index = Arrays.binarySearch(mPositions, position);
            // A miss returns -(insertion point) - 1, so -index - 2 is the group that starts before
            // the row: with starts {0, 2}, row 3 gives -3 and then group 1.
            return index >= 0 ? index : -index - 2;
        }
    }
}
