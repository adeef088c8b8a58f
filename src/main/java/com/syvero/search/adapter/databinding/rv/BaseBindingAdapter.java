/*
 * Shows rows of a single data-binding layout. Each row's binding is inflated once, and every bind
 * gives it the item at its position and one presenter shared by all rows. Call setItemPresenter
 * before rows are bound, or the layout's presenter variable stays null.
 */
package com.syvero.search.adapter.databinding.rv;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvero.search.BR;

import java.util.List;

/**
 * 列表项由 data binding 布局显示的 Adapter：每项的数据设为布局的 item 变量，点击处理者设为 presenter 变量
 *
 * @param <T> 数据
 * @param <B> 列表项布局的 binding
 */
public class BaseBindingAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindingVH> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    /**
     * A single object for all rows, null until setItemPresenter runs.
     */
    protected Object mItemPresenter;

    public BaseBindingAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * 列表项点击的处理者（布局的 presenter 变量）
     */
    public void setItemPresenter(Object itemPresenter) {
        mItemPresenter = itemPresenter;
    }

    @Override
    public BaseBindingVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated through DataBindingUtil so the holder keeps the layout's binding object;
        // mLayoutId has to be a data-binding layout.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), mLayoutId, parent, false);
        return new BaseBindingVH<>(binding);
    }

    @Override
    public void onBindViewHolder(BaseBindingVH holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(BR.item, mDatas.get(position));
        binding.setVariable(BR.presenter, mItemPresenter);
        // Runs the pending bindings now instead of on the next frame, so the row shows the new
        // item before RecyclerView measures it.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
