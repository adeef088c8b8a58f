/*
 * Shows a list with a single row layout. onCreateViewHolder inflates mLayoutId into a ViewHolder,
 * and onBindViewHolder passes the item at that position to the subclass's convert.
 */
package com.syvero.search.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvero.search.adapter.databinding.rv.ViewHolder;

import java.util.List;

/**
 * 单一布局的列表 Adapter：每项由 layoutId 布局显示，{@link #convert} 填数据
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * 把 bean 显示在 holder 上
     */
    public abstract void convert(ViewHolder holder, T bean);

    /**
     * 换成 datas 的内容（放进本 Adapter 的列表）并刷新
     */
    public void setDatas(List<T> datas) {
        // New content is copied into mDatas instead of replacing the reference. Passing mDatas
        // itself skips the copy, because clearing first would empty both lists and then add
        // nothing. Passing null leaves the list empty.
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // Returns the live list, not a copy; changes made to it show only after a notify call.
        return mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
