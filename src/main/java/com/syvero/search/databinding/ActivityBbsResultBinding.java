/*
 * Data binding for activity_bbs_result that declares no variables: the constructor resolves every
 * view with an id once and keeps it in a public final field, and the dirty-flag methods only
 * record whether the first rebind has run. Get instances from inflate, which goes through
 * DataBindingUtil, or from bind, which first checks the root's layout tag. Since executeBindings
 * sets no view properties, the stored view references are all a caller gets.
 */
package com.syvero.search.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvero.search.R;

/**
 * Binding for activity_bbs_result with no variables; it exposes the views that have ids.
 */
public class ActivityBbsResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings; slot 0 is reserved for the
     * root, so the ids take 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentFbl, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.tabLine, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.erroRl, 5);
        sViewsWithIds.put(R.id.erroImg, 6);
        sViewsWithIds.put(R.id.erroInfo, 7);
    }

    public final FrameLayout contentFbl;
    public final TabLayout tabLayout;
    public final TextView tabLine;
    public final ViewPager viewPager;
    public final RelativeLayout erroRl;
    public final ImageView erroImg;
    public final TextView erroInfo;
    private final LinearLayout mboundView0;
    /**
     * Starts as -1, all bits set, so the binding reports pending work from the moment it exists.
     */
    private long mDirtyFlags = -1;

    public ActivityBbsResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots hold the root plus the seven id'd views; every index in sViewsWithIds must stay
        // below this size.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.contentFbl = (FrameLayout) bindings[1];
        this.tabLayout = (TabLayout) bindings[2];
        this.tabLine = (TextView) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
        this.erroRl = (RelativeLayout) bindings[5];
        this.erroImg = (ImageView) bindings[6];
        this.erroInfo = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's own tag is cleared, and setRootTag then records this binding on the root
        // instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices with no variables; requestRebind leads to executeBindings,
            // which zeroes it.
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
        // No variables are declared, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityBbsResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBbsResultBinding>inflate(inflater, com.syvero.toon.R.layout.activity_bbs_result, root, attachToRoot, bindingComponent);
    }

    public static ActivityBbsResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBbsResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // The plain tag is cleared in the constructor, so calling bind twice on the same view
        // fails this check and throws.
        if (!"layout/activity_bbs_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBbsResultBinding(bindingComponent, view);
    }
}
