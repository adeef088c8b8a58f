/*
 * Binds the great-search activity layout to typed view fields and has no binding variables. A
 * static table gives each view id a slot in the array that mapBindings fills, and the constructor
 * casts each slot to its field, tags the root and marks the binding dirty. Every static inflate
 * and bind overload ends in that constructor, and bind checks the root's tag first. Because
 * setVariable and onFieldChange reject every input, executeBindings only clears the dirty flag.
 */
package com.syvero.search.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.search.R;
import com.syvero.toon.common.ui.view.MoveRoundView;

public class ActivityBbsGreatSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 15 here must match the indices cast in the constructor; slot 0 is the root, which
     * needs no entry.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recommendSearchRL, 1);
        viewsWithIds.put(R.id.recommendRv, 2);
        viewsWithIds.put(R.id.resultRl, 3);
        viewsWithIds.put(R.id.singleSearchInfoTv, 4);
        viewsWithIds.put(R.id.tabLayoutRL, 5);
        // tabLayout's id is taken from com.syvero.toon.R, while the other ids come from this
        // module's R.
        viewsWithIds.put(com.syvero.toon.R.id.tabLayout, 6);
        viewsWithIds.put(R.id.translateImg, 7);
        viewsWithIds.put(R.id.tabLayoutLine, 8);
        viewsWithIds.put(R.id.viewPager, 9);
        viewsWithIds.put(R.id.erroRl, 10);
        viewsWithIds.put(R.id.erroImg, 11);
        viewsWithIds.put(R.id.erroInfo, 12);
        viewsWithIds.put(R.id.loadingView, 13);
        viewsWithIds.put(R.id.loading_progress, 14);
        viewsWithIds.put(R.id.loading_text, 15);
    }
    public final ImageView erroImg;
    public final TextView erroInfo;
    public final RelativeLayout erroRl;
    public final MoveRoundView loadingProgress;
    public final TextView loadingText;
    public final LinearLayout loadingView;
    public final RecyclerView recommendRv;
    public final LinearLayout recommendSearchRL;
    public final LinearLayout resultRl;
    public final LinearLayout rootView;
    public final TextView singleSearchInfoTv;
    public final TabLayout tabLayout;
    public final TextView tabLayoutLine;
    public final RelativeLayout tabLayoutRL;
    public final ImageView translateImg;
    public final ViewPager viewPager;
    /**
     * -1 sets every bit, so the binding reports pending work even before invalidateAll; after that
     * only bit 0 is used.
     */
    private long mDirtyFlags = -1L;

    public ActivityBbsGreatSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 is the slot count: the root plus the fifteen views mapped above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds);
        this.erroImg = (ImageView) bindings[11];
        this.erroInfo = (TextView) bindings[12];
        this.erroRl = (RelativeLayout) bindings[10];
        this.loadingProgress = (MoveRoundView) bindings[14];
        this.loadingText = (TextView) bindings[15];
        this.loadingView = (LinearLayout) bindings[13];
        this.recommendRv = (RecyclerView) bindings[2];
        this.recommendSearchRL = (LinearLayout) bindings[1];
        this.resultRl = (LinearLayout) bindings[3];
        this.rootView = (LinearLayout) bindings[0];
        // Clears the layout tag on the root, and setRootTag then stores this binding on the view
        // so it can be looked up from the root later.
        this.rootView.setTag(null);
        this.singleSearchInfoTv = (TextView) bindings[4];
        this.tabLayout = (TabLayout) bindings[6];
        this.tabLayoutLine = (TextView) bindings[8];
        this.tabLayoutRL = (RelativeLayout) bindings[5];
        this.translateImg = (ImageView) bindings[7];
        this.viewPager = (ViewPager) bindings[9];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind so executeBindings runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; there are no expressions, so nothing else
            // is applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityBbsGreatSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsGreatSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, which comes from com.syvero.toon.R, and returns the
        // binding made for it.
        return DataBindingUtil.<ActivityBbsGreatSearchBinding>inflate(inflater, com.syvero.toon.R.layout.activity_bbs_great_search, root, attachToRoot, bindingComponent);
    }

    public static ActivityBbsGreatSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsGreatSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so bind checks the root's tag before building the binding.
        return bind(inflater.inflate(com.syvero.toon.R.layout.activity_bbs_great_search, null, false), bindingComponent);
    }

    public static ActivityBbsGreatSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsGreatSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws a RuntimeException that
        // shows the tag it found.
        if (!"layout/activity_bbs_great_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBbsGreatSearchBinding(bindingComponent, view);
    }
}
