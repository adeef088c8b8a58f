/*
 * Renders one topic-post search result. It shows an avatar, the highlighted post title and body, a
 * subtitle naming the source board, and a video icon when the first media type is "3".
 * bindViewHolder lets the base holder bind first, then setInfomationPostItem casts the item to
 * InformationPostListBean and fills the views. setNameContentTv chooses cut lengths and hides
 * empty text views, and setHighLight picks the keyword and applies highlighting. A row tap logs
 * the click and opens the post's detail screen.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.syvero.search.util.OptionUtils;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class GsInfomationPostHolder extends GsBaseRvViewHolder {
    public String cardType = "3";

    public GsInfomationPostHolder(View itemView, boolean isOneType, String searchKey, String columnName, String searchScene, GsCommonAdapter.OnSearchItemClickListener searchItemClickListener) {
        super(itemView, isOneType, searchKey, columnName, searchScene, searchItemClickListener);
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl bean, int itemPosition, List<GsResultCommonBeanImpl> beanList, String searchKey, boolean isGengQiang) {
        super.bindViewHolder(bean, itemPosition, beanList, searchKey, isGengQiang);
        setInfomationPostItem((ViewGroup) convertView, bean);
    }

    private void setInfomationPostItem(ViewGroup itemView, GsResultCommonBeanImpl item) {
        GreatSearchKeyWordResult.InformationPostListBean bean = (GreatSearchKeyWordResult.InformationPostListBean) item;

        ShapeImageView avartarIv = itemView.findViewById(R.id.shapeIv);
        TextView nameTv = itemView.findViewById(R.id.name);
        TextView contenttv = itemView.findViewById(R.id.content);
        TextView subTitleTv = itemView.findViewById(R.id.subTitle);
        ImageView videoIconIv = itemView.findViewById(R.id.videoIcon);

        // Title, body and subtitle each get their own config keys and fallback colors; the body
        // uses a fixed size of 14 rather than a Constant level.
        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level2Size
                , contenttv, "72_0_text_color", R.color.c12, "72_0_text_font", 14
                , subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level4Size);

        // Reset on every bind so a reused row that showed the icon hides it unless this post also
        // matches.
        videoIconIv.setVisibility(View.GONE);

        String avartarId = bean.getImg();
        String from = itemView.getContext().getString(R.string.content_from_infomationPost);
        bean.getContentType();
        String bbsName = bean.getBbsTitle();
        String title = bean.getPostTitle();
        String content = bean.getPostContent();
        String firstMediaType = bean.getFirstMediaType();

        // media type "3" shows the video icon
        if (!TextUtils.isEmpty(firstMediaType) && "3".equals(firstMediaType)) {
            videoIconIv.setVisibility(View.VISIBLE);
        }

        GreatSearchRouter.setHeadImg("", cardType, avartarId, avartarIv, OptionUtils.bbsPostOption);

        // Called with showContenttv true and one name line, so the title is cut to a single line
        // and the body to two lines.
        setNameContentTv(nameTv, title, contenttv, true, content, 1);

        // When bbsName is empty the text still gets the prefix, but the next line hides the view.
        subTitleTv.setText(from + bbsName);
        subTitleTv.setVisibility(TextUtils.isEmpty(bbsName) ? View.GONE : View.VISIBLE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bean.getId(), "话题帖子", getLayoutPosition() + 1);
                // The row context is cast to Activity, so the holder needs an Activity context;
                // the post is opened by its id.
                GreatSearchRouter.openTopicArticleDetailActivity((Activity) itemView.getContext(), bean.getId(), 0, "", null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Text is set first, then the last two lines decide visibility from emptiness, so an empty
     * body hides contenttv even when showContenttv is true.
     */
    private void setNameContentTv(TextView nameTv, String name, TextView contenttv, boolean showContenttv, String content, int nameMaxLines) {
        if (showContenttv) {
            setHighLight(content, contenttv, null, false);
            contenttv.setVisibility(View.VISIBLE);
        } else {
            contenttv.setVisibility(View.GONE);
        }

        nameTv.setMaxLines(nameMaxLines);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        // A nameMaxLines other than 1 or 2 sets no text on nameTv here, though the max lines and
        // ellipsis are still applied.
        if (2 == nameMaxLines) {
            setHighLight(name, nameTv, null, false);
        } else if (1 == nameMaxLines) {
            setHighLight(name, nameTv, null, true);
        }

        nameTv.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        contenttv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * Highlights content against the part that matches searchKey, or against searchKey itself when
     * no such part is found, cut to one line or two.
     */
    private void setHighLight(String content, TextView textTv, String highLightStr, boolean isSingleLine) {
        SpannableString expressionString = GreatSearchRouter.getExpressionStringByStringSync(
                content, GreatSearchModel.zhengze, null, null, 50);

        String keyWordsNoPinyin = ActivityUtil.getKeyWordsNoPinyin(content, searchKey);
        String keyContent = keyWordsNoPinyin;
        if (TextUtils.isEmpty(keyContent)) {
            keyContent = searchKey;
        }

        if (isSingleLine) {
            ActivityUtil.hightLightKeyWordsNoPinyin(textTv, content, expressionString, keyContent, highLightStr, ActivityUtil.CUTLENGTH_SINGLELINE);
        } else {
            ActivityUtil.hightLightKeyWordsNoPinyin(textTv, content, expressionString, keyContent, highLightStr, ActivityUtil.CUTLENGTH_2LINES);
        }
    }
}
