/*
 * Binds one content search result to a reused row and opens a detail screen on tap. The four
 * handled content types are "personalTrends", "colleagueTrends", "informationPost" and "bbsPost".
 * setContentItem joins the bean's content and title string lists. It then switches on contentType
 * to choose the title and body text, the thumbnail image option, a source label for the subtitle,
 * and the video badge. Text goes through setNameContentTv and setHighLight, which replace
 * expression markup and highlight the search key. Thumbnails come from setFirstMediaContent, which
 * picks the image by the first media item's type. The click listener switches on the same
 * contentType, records a result-click event and routes each type to its own detail screen.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.List;

public class GsContentHolder extends GsBaseRvViewHolder {

    /**
     * Passed as the card-type argument of every setHeadImg call in this holder; it is public and
     * non-final, so other code can change it between binds.
     */
    public String cardType = "3";

    public GsContentHolder(View convertView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(convertView, isOneType, searchKey, scene, searchType, listener);
    }

    @Override
    public void bindViewHolder(final GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        super.bindViewHolder(item, positon, list, searchKey, isOneType);
        setContentItem(convertView, item);
    }

    private void setContentItem(ViewGroup itemView, GsResultCommonBeanImpl item) {
        // The adapter must bind only ContentSearchResultBean items here; any other item type
        // throws ClassCastException on this cast.
        final GreatSearchKeyWordResult.ContentSearchResultBean bean = (GreatSearchKeyWordResult.ContentSearchResultBean) item;
        ShapeImageView shapeIv = (ShapeImageView) itemView.findViewById(R.id.shapeIv);
        TextView nameTv = (TextView) itemView.findViewById(R.id.name);
        final TextView contenttv = (TextView) itemView.findViewById(R.id.content);
        final TextView subTitleTv = (TextView) itemView.findViewById(R.id.subTitle);

        final ImageView videoIconIv = (ImageView) itemView.findViewById(R.id.videoIcon);
        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", 15.0F
                , contenttv, "72_0_text_color", R.color.c12, "72_0_text_font", 14.0F
                , subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level4Size);

        // Reset on each bind so a badge left by a previously bound row does not remain; later
        // steps show it again only for video media.
        videoIconIv.setVisibility(View.GONE);
        shapeIv.changeShapeType(4);
        //默认取根头像
        final String picUrl = bean.getImg();

        String contentStr = "";
        String from = "";
        // The pieces are joined with no separator, so ["ab", "cd"] yields "abcd"; a null list
        // leaves contentStr as "".
        StringBuilder sb = new StringBuilder();
        List<String> contentList = bean.getContent();
        if (contentList != null) {
            int size = contentList.size();
            for (int i = 0; i < size; i++) {
                sb.append(contentList.get(i));
            }
            contentStr = sb.toString();
        }
        final String contentType = bean.getContentType();
        String bbsTitle = bean.getBbsTitle();
        String postTitle = bean.getPostTitle();
        String postContent = bean.getPostContent();
        String firstMediaType = bean.getFirstMediaType();
        // Joined the same way as the content; a null title list gives an empty title, which
        // setNameContentTv then hides.
        List<String> titleList = bean.getTitle();
        StringBuilder titleSb = new StringBuilder();
        if (titleList != null) {
            int size = titleList.size();
            for (int i = 0; i < size; i++) {
                titleSb.append(titleList.get(i));
            }
        }
        Context context = itemView.getContext();
        // The two trends cases use the joined title and content, while the two post cases use
        // postTitle and postContent instead. A contentType matching no case sets no text or image
        // here and leaves from empty.
        switch (contentType) {
            case "personalTrends":
                String title = titleSb.toString();
                from = context.getString(R.string.content_from_personalTrends);
                setNameContentTv(nameTv, title, contenttv, true, contentStr, 1);

                setFirstMediaContent(bean, picUrl, shapeIv, videoIconIv, OptionUtils.trendsOption);
                // For trends, the subtitle is always shown and carries only the fixed source
                // label.
                subTitleTv.setVisibility(View.VISIBLE);
                break;
            case "colleagueTrends":
                String title2 = titleSb.toString();
                from = context.getString(R.string.content_from_colleagueTrends);
                setNameContentTv(nameTv, title2, contenttv, true, contentStr, 1);

                setFirstMediaContent(bean, picUrl, shapeIv, videoIconIv, OptionUtils.trendsOption);

                subTitleTv.setVisibility(View.VISIBLE);
                break;
            case "informationPost":
                String title3 = postTitle;
                contentStr = postContent;
                setNameContentTv(nameTv, title3, contenttv, true, contentStr, 1);

                setFirstMediaContent(bean, picUrl, shapeIv, videoIconIv, OptionUtils.bbsPostOption);

                // The label gets bbsTitle appended directly when it is present, so a prefix P with
                // bbsTitle "Tech" gives "PTech"; otherwise it is P alone.
                from = context.getString(R.string.content_from_infomationPost) + (TextUtils.isEmpty(bbsTitle) ? "" : bbsTitle);
                // This runs after setFirstMediaContent, so the final badge state follows
                // firstMediaType and overrides any badge set there for a type-3 media item.
                if (!TextUtils.isEmpty(firstMediaType) && Constant.first_media_type_video.equals(firstMediaType)) {
                    videoIconIv.setVisibility(View.VISIBLE);
                } else {
                    videoIconIv.setVisibility(View.GONE);
                }
                // This call loads picUrl into shapeIv after setFirstMediaContent's request for the
                // same view.
                GreatSearchRouter.setHeadImg("",cardType, picUrl, shapeIv, OptionUtils.bbsPostOption);

                // Without a bbsTitle the label would be only the fixed prefix, so the subtitle is
                // hidden instead.
                subTitleTv.setVisibility(TextUtils.isEmpty(bbsTitle) ? View.GONE : View.VISIBLE);
                break;
            case "bbsPost":
                String title4 = postTitle;
                contentStr = postContent;
                setNameContentTv(nameTv, title4, contenttv, true, contentStr, 1);

                setFirstMediaContent(bean, picUrl, shapeIv, videoIconIv, OptionUtils.bbsPostOption);

                from = context.getString(R.string.content_from_bbsPost) + (TextUtils.isEmpty(bbsTitle) ? "" : bbsTitle);
                if (!TextUtils.isEmpty(firstMediaType) && Constant.first_media_type_video.equals(firstMediaType)) {
                    videoIconIv.setVisibility(View.VISIBLE);
                } else {
                    videoIconIv.setVisibility(View.GONE);
                }
                GreatSearchRouter.setHeadImg("",cardType, picUrl, shapeIv, OptionUtils.bbsPostOption);

                subTitleTv.setVisibility(TextUtils.isEmpty(bbsTitle) ? View.GONE : View.VISIBLE);
                break;
        }
        // from is applied once after the switch; any unmatched type gets the empty string.
        subTitleTv.setText(from);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Reports the bean id as the item id, using the position read at tap time.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bean.getId(), "\u5185\u5bb9", getLayoutPosition()+1);
                // contentType was captured as a final local at bind time, so the tap routes by the
                // type of the bean this listener was created for.
                switch (contentType) {
                    case "personalTrends":

                        GreatSearchRouter.openRichDetailActivity((Activity) context,
                                bean.getId(),
                                bean.getAccessfeedId(),
                                bean.getAuthorFeedId(),
                                bean.getId(),
                                bean.getShowType(),
                                0, 0);
                        break;
                    case "colleagueTrends":
                        GreatSearchRouter.openWorkMateDetailActivity((Activity) context,
                                bean.getId(),
                                0,
                                bean.getAccessfeedId());
                        break;
                    case "informationPost":
                        GreatSearchRouter.openTopicArticleDetailActivity((Activity) context,
                                bean.getId(),
                                0,
                                bean.getAccessfeedId(),
                                null);

                        break;
                    case "bbsPost":
                        // Only the bbsPost route passes the bean's bbsFeedId along with its id and
                        // access feed id.
                        GreatSearchRouter.openBbsDetailActivity((Activity) context,
                                bean.getId(),
                                bean.getBbsFeedId(),
                                bean.getAccessfeedId(),
                                0,
                                1);
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Loads the thumbnail from the bean's first media item. Types 1 to 3 load that item's image
     * URL with the given option, and type 3 also shows the video badge. Type 4 loads an empty URL
     * with the audio option, and any other type falls back to picUrl. When the bean has no first
     * media item nothing is loaded, so shapeIv keeps its previous image.
     */
    public void setFirstMediaContent(GreatSearchKeyWordResult.ContentSearchResultBean bean, String picUrl, ImageView shapeIv, ImageView videoIconIv, ToonDisplayImageConfig trendsOption) {
        GreatSearchKeyWordResult.ContentSearchResultBean.FirstMediaContentBean firstMediaContent = bean.getFirstMediaContent();
        if (firstMediaContent != null) {
            int type = firstMediaContent.getType();//1 text，图文模式或群发消息取第一个元素；2 image；3 video；4 audio
            switch (type) {
                case 1:
                    String imageurl = firstMediaContent.getImageurl();
                    GreatSearchRouter.setHeadImg("",cardType, imageurl, shapeIv, trendsOption);
                    break;
                case 2:
                    String imageurl1 = firstMediaContent.getImageurl();
                    GreatSearchRouter.setHeadImg("",cardType, imageurl1, shapeIv, trendsOption);
                    break;
                case 3:
                    String imageurl2 = firstMediaContent.getImageurl();
                    videoIconIv.setVisibility(View.VISIBLE);
                    GreatSearchRouter.setHeadImg("",cardType, imageurl2, shapeIv, trendsOption);
                    break;
                case 4:
                    GreatSearchRouter.setHeadImg("",cardType, "", shapeIv, OptionUtils.AudioOption);
                    break;
                default:
                    GreatSearchRouter.setHeadImg("",cardType, picUrl, shapeIv, trendsOption);
                    break;

            }
        }
    }


    /**
     * A maxLine of 1 highlights the name in single-line mode, and 2 uses the two-line cut length;
     * any other value leaves the name text unset. Final visibility for both views is decided by
     * emptiness at the end, so an empty contentStr hides contenttv even when contentTvVisible is
     * true.
     */
    private void setNameContentTv(TextView nameTv, String nameStr, TextView contenttv, boolean contentTvVisible, String contentStr, int maxLine) {

        if (contentTvVisible) {
            // The body is always highlighted in the two-line cut mode, whatever maxLine the name
            // uses.
            setHighLight(contentStr, contenttv, null, false);
            contenttv.setVisibility(View.VISIBLE);
        } else {
            contenttv.setVisibility(View.GONE);
        }
        nameTv.setMaxLines(maxLine);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);

        if (2 == maxLine) {
            setHighLight(nameStr, nameTv, null, false);
        } else if (1 == maxLine) {
            setHighLight(nameStr, nameTv, null, true);
        }

        nameTv.setVisibility(TextUtils.isEmpty(nameStr) ? View.GONE : View.VISIBLE);
        contenttv.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a span with expressions replaced, then has ActivityUtil highlight the keyword inside
     * it. isSingleLine only chooses between left, vertically centred gravity and the two-line cut
     * length for the same helper. pre is passed through unchanged, and every caller here passes
     * null.
     */
    private void setHighLight(String content, TextView textView, String pre, boolean isSingleLine) {

        //高亮关键字（表情处理）
        SpannableString contentSpan = GreatSearchRouter.getExpressionStringByStringSync(content, GreatSearchModel.zhengze, null, null, 50);

        //不带拼音:nickName,searchKey;带拼音：nickName,keyWordsNoPinyin
        String keyWordsNoPinyin = ActivityUtil.getKeyWordsNoPinyin(content, searchKey);
        // When no keyword can be derived from the content, the raw searchKey is highlighted
        // instead.
        if (TextUtils.isEmpty(keyWordsNoPinyin)) {
            keyWordsNoPinyin = searchKey;
        }

        if (isSingleLine) {
            ActivityUtil.hightLightKeyWordsNoPinyin(textView, content, contentSpan, keyWordsNoPinyin, pre, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            ActivityUtil.hightLightKeyWordsNoPinyin(textView, content, contentSpan, keyWordsNoPinyin, pre, ActivityUtil.CUTLENGTH_2LINES);
        }

    }

}
