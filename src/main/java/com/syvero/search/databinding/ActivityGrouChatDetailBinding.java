/*
 * Data binding for activity_grou_chat_detail without variables, exposing tipsMsg and the
 * PullToRefreshRecyclerView once the constructor has looked them up. Dirty flags only mark the
 * single initial rebind, and executeBindings changes no view, so all behaviour lives in whoever
 * uses the two fields. Build it through inflate or bind; bind insists that the view carries this
 * layout's tag.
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
import android.widget.TextView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.search.R;

/**
 * Binding for activity_grou_chat_detail with no variables; it exposes the views that have ids.
 */
public class ActivityGrouChatDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tipsMsg, 1);
        // Slot numbers must match the casts in the constructor: 1 is tipsMsg, 2 is pullToRefresh.
        sViewsWithIds.put(R.id.pullToRefresh, 2);
    }

    public final TextView tipsMsg;
    public final PullToRefreshRecyclerView pullToRefresh;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    public ActivityGrouChatDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the array length: the root at 0 plus the two id'd views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tipsMsg = (TextView) bindings[1];
        this.pullToRefresh = (PullToRefreshRecyclerView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the plain tag means this root can no longer pass the tag check in bind.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Non-zero from construction until the first executeBindings pass; invalidateAll makes
            // it true again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to evaluate; resetting the flags just ends the pending state.
            mDirtyFlags = 0;
        }
    }

    public static ActivityGrouChatDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGrouChatDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityGrouChatDetailBinding>inflate(inflater, com.syvero.toon.R.layout.activity_grou_chat_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityGrouChatDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGrouChatDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from some other layout, which would break the
        // casts in the constructor.
        if (!"layout/activity_grou_chat_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGrouChatDetailBinding(bindingComponent, view);
    }
}
