/*
 * Binds the plain search activity layout, which exposes only its root LinearLayout and has no
 * variables. mapBindings fills a single slot with the root, and the constructor clears its tag,
 * stores the binding on it and marks the binding dirty. The inflate and bind overloads all end in
 * that constructor, and bind checks the root's tag first. executeBindings only clears the dirty
 * flag.
 */
package com.syvero.search.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvero.toon.R;

public class ActivityBbsSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id table, mapBindings fills only slot 0, the root.
     */
    private static final SparseIntArray viewsWithIds = null;
    /**
     * The root is private, so callers reach it through ViewDataBinding's getRoot().
     */
    private final LinearLayout rootView;
    /**
     * -1 sets every bit, so hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1L;

    public ActivityBbsSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Rejects every variable id with false, since the layout declares none.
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
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags under the lock; there is nothing else to apply.
            mDirtyFlags = 0;
        }
    }

    public static ActivityBbsSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBbsSearchBinding>inflate(inflater, R.layout.activity_bbs_search, root, attachToRoot, bindingComponent);
    }

    public static ActivityBbsSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then bind checks the tag.
        return bind(inflater.inflate(R.layout.activity_bbs_search, null, false), bindingComponent);
    }

    public static ActivityBbsSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view whose tag does not match this layout, such as a root inflated from
        // activity_bbs_great_search.
        if (!"layout/activity_bbs_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBbsSearchBinding(bindingComponent, view);
    }
}
