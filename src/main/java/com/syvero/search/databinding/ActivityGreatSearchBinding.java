/*
 * Holds typed references to the views of the great-search screen layout so callers reach them
 * without lookups. Every inflate overload and bind ends in the constructor, which resolves all
 * views once by slot index through mapBindings. The layout declares no binding variables, so the
 * dirty-flag methods only record whether a rebind is pending, and executeBindings clears that flag
 * without touching any view.
 */
package com.syvero.search.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
import com.syvero.search.view.views.ContentFilterView;
import com.syvero.toon.common.ui.view.MoveRoundView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;

public class ActivityGreatSearchBinding extends ViewDataBinding {
    /**
     * Null because the layout pulls in no included layouts with bindings of their own.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 belongs to the root,
     * so ids use slots 1 to 18.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.combiRl, 1);
        sViewsWithIds.put(R.id.hotSearchRl, 2);
        sViewsWithIds.put(R.id.hotSearchTvRl, 3);
        sViewsWithIds.put(R.id.hotSearchTv, 4);
        sViewsWithIds.put(R.id.lineWithHotBbs, 5);
        sViewsWithIds.put(R.id.hotRv, 6);
        sViewsWithIds.put(R.id.recommendSearchRL, 7);
        sViewsWithIds.put(R.id.recommendTipTv, 8);
        sViewsWithIds.put(R.id.recommendRv, 9);
        sViewsWithIds.put(R.id.resultRl, 10);
        sViewsWithIds.put(R.id.contentFilter, 11);
        sViewsWithIds.put(R.id.pullToRefresh, 12);
        sViewsWithIds.put(R.id.erroRl, 13);
        sViewsWithIds.put(R.id.erroImg, 14);
        sViewsWithIds.put(R.id.erroInfo, 15);
        sViewsWithIds.put(R.id.loadingView, 16);
        sViewsWithIds.put(R.id.loading_progress, 17);
        sViewsWithIds.put(R.id.loading_text, 18);
    }

    public final RelativeLayout combiRl;
    public final ContentFilterView contentFilter;
    public final ImageView erroImg;
    public final TextView erroInfo;
    public final RelativeLayout erroRl;
    public final RecyclerView hotRv;
    public final RelativeLayout hotSearchRl;
    public final TextView hotSearchTv;
    public final RelativeLayout hotSearchTvRl;
    public final TextView lineWithHotBbs;
    public final MoveRoundView loadingProgress;
    public final TextView loadingText;
    public final LinearLayout loadingView;
    public final PullToRefreshRecyclerView pullToRefresh;
    public final RecyclerView recommendRv;
    public final LinearLayout recommendSearchRL;
    public final TextView recommendTipTv;
    public final LinearLayout resultRl;
    public final LinearLayout rootView;
    /**
     * Starts with every bit set, so a new binding counts as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1;

    public ActivityGreatSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 19 must cover slots 0 to 18, one more than the highest slot in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each cast must match the view class at that id in the layout, or construction fails with
        // ClassCastException.
        this.combiRl = (RelativeLayout) bindings[1];
        this.contentFilter = (ContentFilterView) bindings[11];
        this.erroImg = (ImageView) bindings[14];
        this.erroInfo = (TextView) bindings[15];
        this.erroRl = (RelativeLayout) bindings[13];
        this.hotRv = (RecyclerView) bindings[6];
        this.hotSearchRl = (RelativeLayout) bindings[2];
        this.hotSearchTv = (TextView) bindings[4];
        this.hotSearchTvRl = (RelativeLayout) bindings[3];
        this.lineWithHotBbs = (TextView) bindings[5];
        this.loadingProgress = (MoveRoundView) bindings[17];
        this.loadingText = (TextView) bindings[18];
        this.loadingView = (LinearLayout) bindings[16];
        this.pullToRefresh = (PullToRefreshRecyclerView) bindings[12];
        this.recommendRv = (RecyclerView) bindings[9];
        this.recommendSearchRL = (LinearLayout) bindings[7];
        this.recommendTipTv = (TextView) bindings[8];
        this.resultRl = (LinearLayout) bindings[10];
        this.rootView = (LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checks, once mapping has read it.
        this.rootView.setTag(null);
        // Records this binding on the root view so the data binding library can find it from that
        // view later.
        setRootTag(root);
        // A fresh binding therefore always reports pending work and has a rebind scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this object's lock, so a flag set while
        // executeBindings swaps it is not lost.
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
        // With no variables in the layout, every id is rejected and false is returned.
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
            // Taking and zeroing the flags under the lock consumes the pending request; there is
            // nothing to push to the views afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ActivityGreatSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, like every overload here that takes
        // none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGreatSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityGreatSearchBinding>inflate(inflater, com.syvero.toon.R.layout.activity_great_search, root, attachToRoot, bindingComponent);
    }
    public static ActivityGreatSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGreatSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes through bind and its tag check.
        return bind(inflater.inflate(com.syvero.toon.R.layout.activity_great_search, null, false), bindingComponent);
    }
    public static ActivityGreatSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGreatSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, is rejected here with a RuntimeException
        // before any cast can fail.
        if (!"layout/activity_great_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGreatSearchBinding(bindingComponent, view);
    }
}
