/*
 * Builds the footer row listing other search types the current key can be searched under. Each
 * bind clears the container and grows a cached list of inflated item views to at least the number
 * of recommended types. It then fills the first N views with a label, stores each type code as the
 * view's tag, and adds them back in order. One shared listener reads that tag on tap and starts
 * the single-type search screen with the search key and scene held by the base holder.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GsFooterBean;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.RecommandSearchType30;
import com.syvero.search.model.Constant;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.DensityUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.search.view.activities.GsSingleSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class GsFooterHolder extends GsBaseRvViewHolder {

    /**
     * Inflated views are kept across binds, and the list only grows, so extra views beyond the
     * current count stay cached but unused.
     */
    private List<View> footerItemViewList = new ArrayList<>();
    /**
     * A single instance serves every footer item; the items are told apart only by the code in
     * each view's tag.
     */
    private SearchTypeItemClickListner searchTypeItemClickListner = new SearchTypeItemClickListner();

    public GsFooterHolder(View convertView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(convertView, isOneType, searchKey, scene, searchType, listener);
    }

    @Override
    public void bindViewHolder(final GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        super.bindViewHolder(item, positon, list, searchKey, isOneType);
        setFooterItem(convertView, item);
    }

    private void setFooterItem(ViewGroup itemView, GsResultCommonBeanImpl item) {
        GsFooterBean bean = (GsFooterBean) item;
        LinearLayout contentLL = (LinearLayout) itemView.findViewById(R.id.contentLL);
        RelativeLayout layout1 = (RelativeLayout) itemView.findViewById(R.id.dividerRl);
        // Needed before re-adding cached views, because a view that still has a parent cannot be
        // added again and addView would throw.
        contentLL.removeAllViews();
        List<RecommandSearchType30.RecommendSearchTypeBean> recommendSearchType = bean.getRecommendSearchType();
        // For example, with 2 cached views and 5 types, 3 more are inflated; with 1 type none are
        // inflated and only the first cached view is used.
        int size = recommendSearchType.size();
        int footerItemViewSize = footerItemViewList.size();
        if (footerItemViewSize < size) {
            for (int i = 0; i < size - footerItemViewSize; i++) {
                // Inflated without a parent, so the layout params are set explicitly before each
                // add.
                View footerItemView = View.inflate(convertView.getContext(), R.layout.item_footer, null);
                footerItemViewList.add(footerItemView);
            }
        }
        for (int i = 0; i < size; i++) {
            RecommandSearchType30.RecommendSearchTypeBean searchTypeBean = recommendSearchType.get(i);
            View view = footerItemViewList.get(i);
            TextView searchTypeTv = (TextView) view.findViewById(R.id.searchTypeTv);
            SearchCustomUtil.setItemTextColorFont(searchTypeTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level2Size
                    , null, null, 0, null, 0
                    , null, null, 0, null, 0);
            searchTypeTv.setText(context.getString(R.string.footer_text_search) + searchTypeBean.getName());
            // The type code stored here is what the shared listener reads back on tap.
            view.setTag(searchTypeBean.getCode());
            view.setOnClickListener(searchTypeItemClickListner);
            // Each item gets a full-width row of 44dp converted to pixels.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
            contentLL.addView(view);
        }

    }

    @NBSInstrumented
    public class SearchTypeItemClickListner implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            String searchTypeEnName = (String) view.getTag();
            // Requires the base context to be an Activity; the negated checkSearchTypeIsNet result
            // for the tapped code is passed as the second argument.
            GsSingleSearchActivity.startToGsSingleActivity((Activity) context, !ActivityUtil.checkSearchTypeIsNet(searchTypeEnName), searchTypeEnName, searchKey, scene);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
