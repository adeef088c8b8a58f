/*
 * Fills one search-result row for the bbs-bean result type and wires its click. bindViewHolder
 * runs the base binding, then setNetBbsItem on convertView. setNetBbsItem casts the generic item
 * to GreatSearchKeyWordResult.BbsBean, then styles and fills the title, level, member count and
 * group type. It loads the avatar and installs a click that logs a tracking event and opens the
 * group main screen by feed id. The inherited searchKey is shared by setHighLight, which marks the
 * matched key in the title and class label, and by the click tracking.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.CheckHasKeyBean;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class GsNetBbsHolder extends GsBaseRvViewHolder {

    GreatSearchModel model;

    public GsNetBbsHolder(View convertView, boolean isOneType, String searchKey, String scene,
                          String searchType, GsCommonAdapter.OnSearchItemClickListener
                                  onItemClickListener) {
        super(convertView, isOneType, searchKey, scene, searchType, onItemClickListener);
        model = new GreatSearchModel(convertView.getContext());
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list,
                               String curSearchKey, boolean showMore) {
        super.bindViewHolder(item, positon, list, curSearchKey, showMore);
        setNetBbsItem(convertView, item);
    }

    private void setNetBbsItem(final ViewGroup itemView, final GsResultCommonBeanImpl item) {
        // The cast depends on the adapter routing only BbsBean items to this holder; any other
        // subtype throws ClassCastException during binding.
        final GreatSearchKeyWordResult.BbsBean bean = (GreatSearchKeyWordResult.BbsBean) item;
        final ShapeImageView shapeIv = (ShapeImageView) itemView.findViewById(R.id.shapeIv);
        final TextView nameTv = (TextView) itemView.findViewById(R.id.name);
        TextView levelTv = (TextView) itemView.findViewById(R.id.levelTv);
        TextView subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        TextView classTv = (TextView) itemView.findViewById(R.id.classTv);
        // The title pairs "72_0_text_color"/"72_0_text_font" with color c12 and
        // Constant.level1Size (16); the subtitle and class label both use the subtitle keys with
        // c9 and Constant.level3Size (13).
        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12,
                "72_0_text_font", Constant.level1Size, subTitle,
                "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant
                        .level3Size, classTv, "72_0_text_subtitle_color", R.color.c9,
                "72_0_text_subtitle_font", Constant.level3Size);
        final String feedId = bean.getFeedId();
        String groupLogo = bean.getAvatarId();
        String name = bean.getTitle();
        String level = bean.getLevel();
        long groupMemberCount = bean.getGroupMemberCount();
        final String bbsType = bean.getGroupType();
        levelTv.setText(level);
        // setText always runs before the visibility check, and a null or empty level hides the
        // view.
        levelTv.setVisibility(TextUtils.isEmpty(level) ? View.GONE : View.VISIBLE);
        // The long count is concatenated with the netBbs_member string, so 25 members shows "25"
        // followed by that suffix, and a count of 0 still shows "0" plus the suffix.
        subTitle.setText(groupMemberCount + itemView.getContext().getString(R.string
                .netBbs_member));
        // An empty group type only hides the label; setHighLight below still writes into it with
        // the netBbs_classType prefix.
        classTv.setVisibility(TextUtils.isEmpty(bbsType) ? View.GONE : View.VISIBLE);
        setHighLight(bbsType, classTv, itemView.getContext().getString(R.string
                .netBbs_classType), true);

        //头像、昵称
        GreatSearchRouter.setHeadImg(feedId, groupLogo, shapeIv);
        setHighLight(name, nameTv, null, true);

        // Each bind installs a new listener, so a recycled row opens the feedId captured for its
        // current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // getLayoutPosition() + 1 reports a one-based position, so the first row is logged
                // as 1.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick",
                        searchKey, feedId + "", "小组", getLayoutPosition() + 1);

                // The cast requires the item view's context to be an Activity; any other context
                // type throws ClassCastException on click.
                GreatSearchRouter.openBbsMainActivity((Activity) itemView.getContext(), "",
                        feedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Parses content into a span capped with 50 and asks checkHasKey which part of searchKey
     * matched. It then highlights that key in textView with cut length 19 for single-line or 34
     * otherwise. Every call in this class passes true.
     */
    private void setHighLight(String content, TextView textView, String pre, boolean
            isSingleLine) {
        SpannableString contentSpan = GreatSearchRouter.getExpressionStringByStringSync
                (content, GreatSearchModel.zhengze, null, null, 50);
        CheckHasKeyBean checkHasKeyBean = ActivityUtil.checkHasKey(content, searchKey);
        String keyWordsNoPinyin = checkHasKeyBean.getKey();
        // When checkHasKey finds no usable key, the raw searchKey is highlighted instead, so some
        // highlight attempt is always made.
        if (TextUtils.isEmpty(keyWordsNoPinyin)) {
            keyWordsNoPinyin = searchKey;
        }
        if (isSingleLine) {
            ActivityUtil.hightLightKeyWordsNoPinyin(textView, content, contentSpan, keyWordsNoPinyin, pre,
                    19);
        } else {
            ActivityUtil.hightLightKeyWordsNoPinyin(textView, content, contentSpan, keyWordsNoPinyin, pre,
                    34);
        }
    }
}
