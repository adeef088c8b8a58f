/*
 * Fills each row of the hot group list with the group's logo, name and description, and reports a
 * tap on a row through OnHotBbsItemClickCallBack with that row's bean. CommonAdapter inflates
 * layoutId for every row, so that layout has to contain shapeIv, name and subTitle.
 */
package com.syvero.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.search.R;
import com.syvero.search.adapter.databinding.rv.ViewHolder;
import com.syvero.search.adapter.rv.CommonAdapter;
import com.syvero.search.bean.HotBbsBean;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

/**
 * 热门小组列表，点一项进入小组
 */
public class HotBbsRecommenAdapter extends CommonAdapter<HotBbsBean.HotGroupdataBean> {

    private final OnHotBbsItemClickCallBack callBack;

    public interface OnHotBbsItemClickCallBack {
        void onHotBbsItemclick(HotBbsBean.HotGroupdataBean bean);
    }

    public HotBbsRecommenAdapter(Context context, List<HotBbsBean.HotGroupdataBean> datas, int layoutId,
                                 OnHotBbsItemClickCallBack callBack) {
        super(context, datas, layoutId);
        this.callBack = callBack;
    }

    @Override
    public void convert(ViewHolder holder, final HotBbsBean.HotGroupdataBean bean) {
        ShapeImageView logoIv = holder.getView(R.id.shapeIv);
        TextView nameTv = holder.getView(R.id.name);
        TextView subTitleTv = holder.getView(R.id.subTitle);
        // The logo is set through GreatSearchRouter using the group's feedId and logo value.
        GreatSearchRouter.setHeadImg(bean.getFeedId(), bean.getGroupLogo(), logoIv);
        nameTv.setText(bean.getGroupName());
        subTitleTv.setText(bean.getGroupDescription());
        // A new listener is set on every bind, so a recycled row reports the bean it shows now.
        // bean is final so the inner class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, taps do nothing.
                if (callBack != null) {
                    callBack.onHotBbsItemclick(bean);
                }
            }
        });
    }
}
