/*
 * Binds one recommended-search row from two variables. setItem and setPresenter store their value,
 * raise bit 0x1 or 0x2 in mDirtyFlags and request a rebind; invalidateAll raises 0x4.
 * executeBindings then clears every flag and re-applies both variables, whichever bit caused the
 * pass. The setters may be called in any order: whatever is stored when the rebind runs is what
 * the row shows and what a click passes on.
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

import com.syvero.search.BR;
import com.syvero.search.R;
import com.syvero.search.bean.GreatSearchTypeBean;
import com.syvero.search.presenter.BbsGreatSearchPresenter;

/**
 * Binding for layout_bbs_recommend_search: variables item (GreatSearchTypeBean) and presenter; the type's name is shown
 * in searchType and a click on the row calls presenter.onRecommendSearchItemClick(item).
 */
public class LayoutBbsRecommendSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // searchType takes slot 1; the clickable root LinearLayout sits in slot 0.
        sViewsWithIds.put(R.id.searchType, 1);
    }

    private final LinearLayout mboundView0;
    public final TextView searchType;
    private GreatSearchTypeBean mItem;
    private BbsGreatSearchPresenter.RecommendSearchItemClickPresenter mPresenter;
    /**
     * -1 sets every bit, so the binding is pending before invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public LayoutBbsRecommendSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchType = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Routes BR ids to the typed setters; a value of the wrong type throws ClassCastException,
        // and unknown ids return false.
        if (BR.item == variableId) {
            setItem((GreatSearchTypeBean) variable);
            return true;
        } else if (BR.presenter == variableId) {
            setPresenter((BbsGreatSearchPresenter.RecommendSearchItemClickPresenter) variable);
            return true;
        }
        return false;
    }

    public void setItem(GreatSearchTypeBean item) {
        this.mItem = item;
        synchronized (this) {
            // The field is assigned before the flag is raised, so the scheduled pass reads the new
            // item.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public GreatSearchTypeBean getItem() {
        return mItem;
    }

    public void setPresenter(BbsGreatSearchPresenter.RecommendSearchItemClickPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public BbsGreatSearchPresenter.RecommendSearchItemClickPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are zeroed first, so a setter called while this pass runs raises a bit again and
        // schedules another rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Copied to finals so the listener below keeps this pass's item and presenter even if the
        // setters replace the fields later.
        final GreatSearchTypeBean item = mItem;
        final BbsGreatSearchPresenter.RecommendSearchItemClickPresenter presenter = mPresenter;
        // A null item, or an item whose name is null, leaves the text empty.
        searchType.setText(item == null ? null : item.getName());
        // Without a presenter, any earlier listener is removed rather than left pointing at an old
        // one.
        mboundView0.setOnClickListener(presenter == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is passed as captured and may be null if a presenter was bound before any
                // item.
                presenter.onRecommendSearchItemClick(item);
            }
        });
    }

    public static LayoutBbsRecommendSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBbsRecommendSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutBbsRecommendSearchBinding>inflate(inflater, com.syvero.toon.R.layout.layout_bbs_recommend_search, root, attachToRoot, bindingComponent);
    }

    public static LayoutBbsRecommendSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBbsRecommendSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root still carrying this layout's variant-0 tag is accepted; a root already bound
        // has that tag cleared and throws.
        if (!"layout/layout_bbs_recommend_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBbsRecommendSearchBinding(bindingComponent, view);
    }
}
