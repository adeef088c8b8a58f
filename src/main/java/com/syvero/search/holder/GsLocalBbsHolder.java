/*
 * Renders one bbs group search result with its avatar, a highlighted title and a member-count
 * line, and opens the group's main screen on tap. bindViewHolder lets the base holder bind first,
 * then setLocalBbsItem casts the item to BbsBean and fills the views. The bean's feed id drives
 * the avatar, the click log and the navigation.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class GsLocalBbsHolder extends GsBaseRvViewHolder {
    public GsLocalBbsHolder(View itemView, boolean isOneType, String searchKey, String columnName, String searchScene, GsCommonAdapter.OnSearchItemClickListener searchItemClickListener) {
        super(itemView, isOneType, searchKey, columnName, searchScene, searchItemClickListener);
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl bean, int itemPosition, List<GsResultCommonBeanImpl> beanList, String searchKey, boolean isGengQiang) {
        super.bindViewHolder(bean, itemPosition, beanList, searchKey, isGengQiang);
        setLocalBbsItem((ViewGroup) convertView, bean);
    }

    private void setLocalBbsItem(ViewGroup itemView, GsResultCommonBeanImpl item) {
        GreatSearchKeyWordResult.BbsBean bbsBean = (GreatSearchKeyWordResult.BbsBean) item;

        String headUrl = bbsBean.getAvatarId();
        String bbsName = bbsBean.getTitle();
        int memberCount = bbsBean.getMemberCount();

        ShapeImageView headUrlIv = itemView.findViewById(R.id.shapeIv);
        TextView bbsNameTv = itemView.findViewById(R.id.name);
        TextView bbsDescTv = itemView.findViewById(R.id.subTitle);
        TextView line = itemView.findViewById(R.id.lineBottom);

        // Styles the title and subtitle from config keys with fallback colors; the third text slot
        // gets nulls and zeros, so only two views are styled.
        SearchCustomUtil.setItemTextColorFont(bbsNameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size
                , bbsDescTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size
                , null, null, 0, null, 0);

        GreatSearchRouter.setHeadImg(bbsBean.getFeedId(), headUrl, headUrlIv);
        ActivityUtil.hightLightKeyWordsWithPinyin(bbsNameTv, bbsName, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);

        // Forced visible, single-line and ellipsized on every bind, since a reused row may have
        // left it in another state.
        bbsDescTv.setVisibility(View.VISIBLE);
        bbsDescTv.setMaxLines(1);
        bbsDescTv.setEllipsize(TextUtils.TruncateAt.END);
        // The count is followed by the netBbs_member string, so 12 members gives "12" plus that
        // suffix; context comes from the base holder.
        bbsDescTv.setText(memberCount + context.getString(R.string.netBbs_member));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The feed id is turned into a string by appending "", and the row position is
                // logged 1-based.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bbsBean.getFeedId() + "", "小组", getLayoutPosition() + 1);
                // The row context is cast to Activity, so the holder needs an Activity context;
                // the group is opened by its feed id.
                GreatSearchRouter.openBbsMainActivity((Activity) convertView.getContext(), "", bbsBean.getFeedId());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
