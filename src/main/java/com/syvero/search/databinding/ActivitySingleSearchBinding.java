/*
 * Gives typed access to the single-search screen's views: a content filter, a pull-to-refresh list
 * and an error panel with image and text. The inflate overloads and bind all end in the
 * constructor, which resolves the views once by slot through mapBindings. With no binding
 * variables, the dirty-flag methods only record whether a rebind is pending, and executeBindings
 * just clears it.
 */
package com.syvero.search.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.search.R;
import com.syvero.search.view.views.ContentFilterView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;

public class ActivitySingleSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Uses slots 1 to 5 for the named views; slot 0 is the root, so the constructor maps 6
     * entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentFilter, 1);
        sViewsWithIds.put(R.id.pullToRefresh, 2);
        sViewsWithIds.put(R.id.erroRl, 3);
        sViewsWithIds.put(R.id.erroImg, 4);
        sViewsWithIds.put(R.id.erroInfo, 5);
    }

    public final ContentFilterView contentFilter;
    public final ImageView erroImg;
    public final TextView erroInfo;
    public final RelativeLayout erroRl;
    /**
     * The root RelativeLayout stays private, unlike the other views.
     */
    private final RelativeLayout mboundView0;
    public final PullToRefreshRecyclerView pullToRefresh;
    /**
     * All bits are set at the start, so the binding reports pending work until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivitySingleSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentFilter = (ContentFilterView) bindings[1];
        this.erroImg = (ImageView) bindings[4];
        this.erroInfo = (TextView) bindings[5];
        this.erroRl = (RelativeLayout) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout marker tag on the root after mapping has read it; setRootTag below
        // then records this binding on the view.
        this.mboundView0.setTag(null);
        this.pullToRefresh = (PullToRefreshRecyclerView) bindings[2];
        setRootTag(root);
        // Sets the single dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so false is returned for every id.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock consumes the request; no view changes
            // follow.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ActivitySingleSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySingleSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySingleSearchBinding>inflate(inflater, com.syvero.toon.R.layout.activity_single_search, root, attachToRoot, bindingComponent);
    }
    public static ActivitySingleSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySingleSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent and then checked by bind, whereas the overload above lets
        // DataBindingUtil inflate and bind directly.
        return bind(inflater.inflate(com.syvero.toon.R.layout.activity_single_search, null, false), bindingComponent);
    }
    public static ActivitySingleSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySingleSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag means the view is not this layout's root, and a
        // RuntimeException is thrown before any cast.
        if (!"layout/activity_single_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySingleSearchBinding(bindingComponent, view);
    }
}
