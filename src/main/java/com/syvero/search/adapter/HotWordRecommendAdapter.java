/*
 * Shows each hot word as a row and passes the tapped word to OnHotWordClickCallBack.
 */
package com.syvero.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.search.adapter.databinding.rv.ViewHolder;
import com.syvero.search.adapter.rv.CommonAdapter;

import java.util.List;

/**
 * 热搜词（流式排列），点一个词即搜它
 */
public class HotWordRecommendAdapter extends CommonAdapter<String> {

    private final OnHotWordClickCallBack callBack;

    public interface OnHotWordClickCallBack {
        void onHotWordClick(String hotWord);
    }

    public HotWordRecommendAdapter(Context context, List<String> datas, int layoutId, OnHotWordClickCallBack callBack) {
        super(context, datas, layoutId);
        this.callBack = callBack;
    }

    @Override
    public void convert(ViewHolder holder, final String hotWord) {
        // The row's root view is cast to TextView, so the layout given as layoutId has to be a
        // lone TextView; any other root throws ClassCastException here.
        TextView wordTv = (TextView) holder.itemView;
        wordTv.setText(hotWord);
        // The listener is set again on every bind so a reused row reports its current word. With a
        // null callback the tap is ignored.
        wordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onHotWordClick(hotWord);
                }
            }
        });
    }
}
