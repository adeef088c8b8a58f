/*
 * Fills one search-result row for an activity item and makes the row open that activity's display
 * page when tapped. bindViewHolder lets the base holder do its shared work first, then casts the
 * bean and writes the image, highlighted title, time, location and host marker into the row. On
 * click, the handler picks a feed id from the bean's user_mark and isgroup values, logs the click
 * with the row's 1-based position and passes an OpenAppInfo to the router. Rows with an empty
 * user_mark do nothing on click.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.OptionUtils;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.util.List;

public class GsActivityHolder extends GsBaseRvViewHolder {

    /**
     * Passed to setHeadImg as the card type for every activity image; it is public and mutable, so
     * a change affects later binds of this holder.
     */
    public String cardType = "3";

    /**
     * item 视图
     *
     * @param convertView
     */
    public GsActivityHolder(View convertView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(convertView, isOneType, searchKey, scene, searchType, listener);
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl gsResultCommonBean, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        super.bindViewHolder(gsResultCommonBean, positon, list, searchKey, isOneType);
        setActivityItem((ViewGroup) convertView, gsResultCommonBean);
    }


    private void setActivityItem(ViewGroup itemView, GsResultCommonBeanImpl gsResultCommonBean) {
        // Any other GsResultCommonBeanImpl subtype passed here throws ClassCastException.
        final GreatSearchKeyWordResult.MyActivityBean bean = (GreatSearchKeyWordResult.MyActivityBean) gsResultCommonBean;
        ShapeImageView shapeIv = itemView.findViewById(R.id.shapeIv);
        TextView nameTv = itemView.findViewById(R.id.name);
        TextView timeTv = itemView.findViewById(R.id.time);
        TextView subTitleTv = itemView.findViewById(R.id.subTitle);
        TextView hosterTv = itemView.findViewById(R.id.hosterTv);

        // The name falls back to c12 at level1 size; time and location fall back to c9 at level3
        // size.
        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size,
                timeTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size,
                subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size
        );

        String img = (String) bean.getImg();

        String title = bean.getTitle();
        String during = bean.getDuring();
        String locate = bean.getLocate();

        // Runs after setItemTextColorFont, so where both set the same property on a view, this
        // call's value remains.
        ChangeUIUtils.getInstance().changeUI(nameTv, "72_0_text_color_color", "72_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(timeTv, "72_0_text_subTitle_color_color", "72_0_text_subTitle_font_font");
        ChangeUIUtils.getInstance().changeUI(subTitleTv, "72_0_text_subTitle_color_color", "72_0_text_subTitle_font_font");

        shapeIv.changeShapeType(4);
        GreatSearchRouter.setHeadImg("", cardType, img, shapeIv, OptionUtils.options);

        // Highlights searchKey matches in the title, including pinyin matches, and cuts the title
        // to single-line length.
        ActivityUtil.hightLightKeyWordsWithPinyin(nameTv, title, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
        timeTv.setText(during);
        subTitleTv.setText(locate);
        // GONE rather than INVISIBLE, so the marker takes no space on rows where the user is not
        // the host.
        hosterTv.setVisibility(bean.isAmIHoster() ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // getLayoutPosition is zero-based, so the first row reports 1.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bean.getId() + "", "活动", getLayoutPosition() + 1);
                //活动展示信息feedid
                String user_mark = bean.getUser_mark();
                String isgroup = bean.getIsgroup();
                String c_fid = bean.getC_fid();//群feedId
                String fid = bean.getFid();//单聊feedId
                String feed_id = bean.getFeed_id();//个人feedId

                String myFeedId = "";
                // A null or empty user_mark leaves no feed id to choose, so the click is ended and
                // ignored.
                if (!TextUtils.isEmpty(user_mark)) {
                    if (user_mark.equals("1")) {
                        // user_mark "1" with isgroup "0" uses the group feed id; any other isgroup
                        // uses the one-to-one chat feed id; any other user_mark uses the personal
                        // feed id. A null isgroup counts as any other isgroup.
                        if ("0".equals(isgroup)) {
                            myFeedId = c_fid;
                        } else {
                            myFeedId = fid;
                        }
                    } else {
                        myFeedId = feed_id;
                    }
                } else {
                    // Calling exit before the early return keeps each onClickEventEnter paired
                    // with an exit.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                //1.feedid 必传 id必传
                OpenAppInfo aAppInfo = new OpenAppInfo(myFeedId, bean.getId(), null, null,
                        bean.getUrl(), null, null, true,
                        0);
                aAppInfo.visitType = 1;
                //2.aspect 使用展示id
                aAppInfo.aspect = GreatSearchRouter.getAspec(myFeedId, bean.getId());
                aAppInfo.appId = bean.getAppId() + "";
                // The cast requires the row's context to be an Activity; any other context type
                // throws ClassCastException here.
                GreatSearchRouter.openAppDisplay((Activity) convertView.getContext(), aAppInfo);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
