/*
 * Data binding for layout_speech with no variables: one mapBindings pass finds the seven id'd
 * views of the speech panel and stores them in public final fields for the caller to drive
 * directly. Dirty flags only cover the first, empty rebind, since executeBindings assigns nothing.
 * Create it with inflate, or with bind on a view whose tag still names this layout.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvero.search.R;

/**
 * Binding for layout_speech with no variables; it exposes the views that have ids.
 */
public class LayoutSpeechBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots here decide the casts below; moving an id to another index without changing its cast
     * would fail with ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.speechIcon, 1);
        sViewsWithIds.put(R.id.stateTv, 2);
        sViewsWithIds.put(R.id.moveUpCancel, 3);
        sViewsWithIds.put(R.id.voiceImg, 4);
        sViewsWithIds.put(R.id.closeImg, 5);
        sViewsWithIds.put(R.id.startSpeechRl, 6);
        sViewsWithIds.put(R.id.startSpeech, 7);
    }

    public final ImageView speechIcon;
    public final TextView stateTv;
    public final TextView moveUpCancel;
    public final ImageView voiceImg;
    public final ImageView closeImg;
    public final RelativeLayout startSpeechRl;
    public final TextView startSpeech;
    private final LinearLayout mboundView0;
    /**
     * All bits set until invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    public LayoutSpeechBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root LinearLayout at 0 and the seven views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.speechIcon = (ImageView) bindings[1];
        this.stateTv = (TextView) bindings[2];
        this.moveUpCancel = (TextView) bindings[3];
        this.voiceImg = (ImageView) bindings[4];
        this.closeImg = (ImageView) bindings[5];
        this.startSpeechRl = (RelativeLayout) bindings[6];
        this.startSpeech = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Nulling the root's tag after mapping marks it as consumed; setRootTag then links this
        // binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit in use; any rebind pass clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only reports whether the pass requested by construction or invalidateAll has yet to
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of any id is accepted.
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

    public static LayoutSpeechBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutSpeechBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The four-argument form lets a custom DataBindingComponent be supplied; the
        // three-argument form passes the default one.
        return DataBindingUtil.<LayoutSpeechBinding>inflate(inflater, com.syvero.toon.R.layout.layout_speech, root, attachToRoot, bindingComponent);
    }

    public static LayoutSpeechBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutSpeechBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view bound once no longer carries this tag and is refused here.
        if (!"layout/layout_speech_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutSpeechBinding(bindingComponent, view);
    }
}
