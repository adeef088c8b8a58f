/*
 * Holder for group (bbs) search rows, used in place of the base binding: bindViewHolder skips
 * super, so these rows get no type header, "more" block or base divider handling.
 * setBbsPreSearchItem styles and highlights the title, widens the last row's divider, and installs
 * a click handler that records a click event and opens the group's main screen by feed id.
 * setHighLight builds an expression-converted span of the title and hands it to the keyword
 * highlighter with a single-line or two-line cut length.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

import java.util.List;

/**
 * 内部搜索部分 小组
 */

public class GsBbsIntimeSearchHolder extends GsBaseRvViewHolder {


    public GsBbsIntimeSearchHolder(View itemView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(itemView, isOneType, searchKey, scene, searchType, listener);
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        // Only this method binds the row; the isOneType and searchKey arguments are not applied
        // here, so highlighting uses the searchKey stored in the base class.
        setBbsPreSearchItem(convertView, item, list);
    }

    /**
     * 关于小组部分的 通过keyword展示
     *
     * @param item
     * @param list
     */
    private void setBbsPreSearchItem(ViewGroup itemView, GsResultCommonBeanImpl item, List<GsResultCommonBeanImpl> list) {
        int listSize=list.size();
        // The cast requires the adapter to route only BbsBean items to this holder, otherwise a
        // ClassCastException is thrown.
        GreatSearchKeyWordResult.BbsBean gsBbsBeanResult = (GreatSearchKeyWordResult.BbsBean) item;
        //item的标题
        TextView bbsNameTv = itemView.findViewById(R.id.bbsNameTv);
        //分割线
        TextView lineBottom = itemView.findViewById(R.id.lineBottom);

        // Only the title view is styled, with color c12 and level-1 size as fallbacks; the null
        // and 0 arguments pass no subtitle or third text view.
        SearchCustomUtil.setItemTextColorFont(bbsNameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size, null, null, 0, null, 0, null, null, 0, null, 0);
        final String feedId = gsBbsBeanResult.getFeedId();
        setHighLight(gsBbsBeanResult.getTitle(), bbsNameTv, null, true);
        // 最后一条的分割线全屏展示
        if (getLayoutPosition() == listSize - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineBottom.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            lineBottom.setLayoutParams(layoutParams);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The reported position is 1-based, one more than the layout position.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, feedId + "", "小组", getLayoutPosition() + 1);
                GreatSearchRouter.openBbsMainActivity((Activity) itemView.getContext(), "", feedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * @param content              内容
     * @param textView             设置内容
     * @param pre                  添加的前缀
     * @param isKeyWordAddSpiltKey true时以19、false时以34作为高亮的最后一个参数
     */
    private void setHighLight(String content, TextView textView, String pre, boolean isKeyWordAddSpiltKey) {
        // The content becomes a span through the expression converter using
        // GreatSearchModel.zhengze and a filter count of 50.
        int maxFilterNum = 50;
        SpannableString contentSpan = GreatSearchRouter.getExpressionStringByStringSync(content, GreatSearchModel.zhengze, null, null, maxFilterNum);
        String keyWordsNoPinyin;
        CheckHasKeyBean checkHasKeyBean = ActivityUtil.checkHasKey(content, searchKey);
        keyWordsNoPinyin = checkHasKeyBean.getKey();
        // When checkHasKey finds no matching key in the content, the whole search key is
        // highlighted instead.
        if (TextUtils.isEmpty(keyWordsNoPinyin)) {
            keyWordsNoPinyin = searchKey;
        }
        if (isKeyWordAddSpiltKey) {
            ActivityUtil.hightLightKeyWordsNoPinyin(textView, content, contentSpan, keyWordsNoPinyin, pre, ActivityUtil.CUTLENGTH_SINGLELINE);
        } else {
            ActivityUtil.hightLightKeyWordsNoPinyin(textView, content, contentSpan, keyWordsNoPinyin, pre, ActivityUtil.CUTLENGTH_2LINES);
        }
    }
}
