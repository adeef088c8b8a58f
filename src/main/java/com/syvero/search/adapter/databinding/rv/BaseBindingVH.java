/*
 * Keeps a row's binding so the adapter can set its variables on each bind; the row view is the
 * binding's root.
 */
package com.syvero.search.adapter.databinding.rv;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * 持有列表项 binding 的 ViewHolder
 */
public class BaseBindingVH<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final B binding;

    public BaseBindingVH(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
