/*
 * Fills one search-result row for a forum post and opens the post's detail screen when the row is
 * tapped. The constructor reads the user's comma-separated feed id string once and keeps one entry
 * as the default feed for author lookups. On each bind, the author's display name prefers a remark
 * name found through the feed lookup and falls back to the author title. The row then gets the
 * avatar, the creation time in Circle format and the post title, with emoticons converted and the
 * search key highlighted.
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
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.DateUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.List;

public class GsBBsPostHolder extends GsBaseRvViewHolder {

    /**
     * The raw comma-separated string from GreatSearchModel; when it is empty, the two fields below
     * keep their defaults of null and 0.
     */
    private String myFeedId;

    /**
     * The only entry when there is one, otherwise the second; for "a,b,c" the size is 3 and this
     * becomes "b".
     */
    private String myFirstFeedId;

    private int myFeedIdSize;

    public GsBBsPostHolder(View convertView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(convertView, isOneType, searchKey, scene, searchType, listener);
        myFeedId = new GreatSearchModel(convertView.getContext()).getMyFeedId();
        if (!TextUtils.isEmpty(myFeedId)) {
            // String.split drops trailing empty pieces, so "a," gives a single entry, "a".
            String[] strings = myFeedId.split(",");
            myFeedIdSize = strings.length;
            if (myFeedIdSize == 1) {
                myFirstFeedId = strings[0];
            } else if (myFeedIdSize > 1) {
                myFirstFeedId = strings[1];
            }
        }
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl gsResultCommonBean, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        // setBbsPostItem reads convertView and the holder's searchKey field after the base binding
        // has run.
        super.bindViewHolder(gsResultCommonBean, positon, list, searchKey, isOneType);
        setBbsPostItem((ViewGroup) convertView, gsResultCommonBean);
    }

    private void setBbsPostItem(ViewGroup itemView, GsResultCommonBeanImpl gsResultCommonBean) {

        // Any bean other than a BbsPostBean throws ClassCastException here.
        final GreatSearchKeyWordResult.BbsPostBean bbsPostBean = (GreatSearchKeyWordResult.BbsPostBean) gsResultCommonBean;
        ShapeImageView shapeIv = itemView.findViewById(R.id.shapeIv);
        TextView firstLineTv = itemView.findViewById(R.id.firstTitleTv);
        TextView subTitleTv = itemView.findViewById(R.id.subTitleTv);
        TextView thirdLineTv = itemView.findViewById(R.id.thirdTitleTv);
        TextView view = itemView.findViewById(R.id.lineBottom);

        SearchCustomUtil.setItemTextColorFont(firstLineTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size,
                subTitleTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size,
                thirdLineTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size
        );

        String authorFeedId = bbsPostBean.getAuthorFeedId();
        String title = "";
        String authorAvatarId = bbsPostBean.getAuthorAvatarId();
        long createTime = bbsPostBean.getCreateTime();
        String time = DateUtil.getTime_Circle(createTime);
        String content = bbsPostBean.getPostTitle();
        //根据帖子的创建人在本feed的内部详情查找
        //1.根据转发的feedId 转成 feedid 列表
        List<String> cardFeedIdListByFeedId = GreatSearchRouter.getCardFeedIdListByFeedId(bbsPostBean.getBbsFeedId());
        //2.从feeldId 列表中 找到同一个圈子详情
        String lookupFeedId = myFirstFeedId;
        if (cardFeedIdListByFeedId != null && !cardFeedIdListByFeedId.isEmpty()) {
            // A card feed id linked to the post's forum replaces the default for this bind only.
            lookupFeedId = cardFeedIdListByFeedId.get(0);
        }
        //3.找到feedid匹配，作者的feedid的详细
        ContactFeed contactFeedInfoById = GreatSearchRouter.getContactFeedInfoById(lookupFeedId, authorFeedId);
        //查备注
        String remarkName = "";
        if (contactFeedInfoById != null) {
            remarkName = contactFeedInfoById.getRemarkName();
        }
        // A null remark and an empty remark are handled alike and both fall back to the author
        // title.
        if (TextUtils.isEmpty(remarkName)) {
            //无备注时用作者标题
            title = bbsPostBean.getAuthorTitle();
        } else {
            title = remarkName;
        }
        GreatSearchRouter.setHeadImg(authorFeedId, authorAvatarId, shapeIv);
        firstLineTv.setText(title);
        subTitleTv.setText(time);

        //高亮显示
        String keyWordsNoPinyin = ActivityUtil.getKeyWordsNoPinyin(content, searchKey);
        //转表情
        SpannableString messageSS = GreatSearchRouter.getExpressionStringByStringSync(content, GreatSearchModel.zhengze, null, null, 50);
        if (TextUtils.isEmpty(keyWordsNoPinyin)) {
            keyWordsNoPinyin = searchKey;
        }
        //高亮
        ActivityUtil.hightLightKeyWordsNoPinyin(thirdLineTv, content, messageSS, keyWordsNoPinyin, null, ActivityUtil.CUTLENGTH_SINGLELINE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Reports a 1-based rank, so the first row logs 1.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bbsPostBean.getId() + "", "帖子", getLayoutPosition() + 1);
                //跳详情
                GreatSearchRouter.openBbsDetailActivity((Activity) convertView.getContext(), bbsPostBean.getId(), bbsPostBean.getBbsFeedId(), "", 0, 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
