/*
 * Generic RecyclerView adapter around a list the caller may supply: subclasses give a layout id
 * per view type, holders are plain BaseViewHolders around the inflated row, and click and
 * long-click listeners are attached to each row when it is bound. The list helpers change the data
 * and then trigger the matching notify call.
 */
package com.syvero.toon.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：子类给出布局 id 并绑定数据
 *
 * @param <T> 数据类型
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        if (list != null) {
            // The caller's list is kept as is, not copied, so the caller and the adapter change
            // the same list.
            mList = list;
        }
    }

    /**
     * 条目的布局 id
     */
    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false));
    }

    /**
     * 条目点击：listener 收到 (null, 条目 View, 位置, 位置)
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 条目长按：listener 收到 (null, 条目 View, 位置, 位置)
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, List<Object> payloads) {
        final View view = holder.getConvertView();
        // Listeners are attached at bind time, so a listener set later reaches only rows bound
        // after that; a null listener clears the row's handler.
        view.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no AdapterView here, so parent is null and the bound position doubles
                // as the id.
                mOnItemClickListener.onItemClick(null, view, position, position);
            }
        });
        view.setOnLongClickListener(mOnItemLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemLongClickListener.onItemLongClick(null, view, position, position);
            }
        });
        // The base method goes on to the two-argument onBindViewHolder, where subclasses bind
        // their data.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 替换全部数据并刷新
     */
    public void replaceList(List<T> list) {
        // A null list becomes a new empty one, so the other helpers never see null.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void removeAll() {
        // Clears the list object in place, which is also the caller's list when one was passed in.
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 替换一条数据并刷新它
     */
    public void replaceItem(T item, int position) {
        if (position >= 0 && position < mList.size()) {
            mList.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * 追加数据并刷新
     */
    public void addList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 在末尾追加一项并刷新
     */
    public void addListBeanAtEnd(T bean) {
        mList.add(bean);
        notifyDataSetChanged();
    }

    /**
     * 删除一项并刷新
     */
    public void remove(T bean) {
        // Removes the first element equal to bean, and refreshes only when something was removed.
        if (mList.remove(bean)) {
            notifyDataSetChanged();
        }
    }
}
