/*
 * Binds one collected shared-trend row of a RecyclerView. The constructor looks up the header and
 * content views once, and bindData fills them from a TNPUserNewCollection each time the holder is
 * reused. The header avatar, remark name and subtitle come from the list item's feed, and the time
 * comes from the collection's creation time. The shared card is built from the trend's comment
 * text and its RSS content, which is parsed from JSON into a share-content bean. Because holders
 * are recycled, most branches set both the shown and the hidden state, so a previous row's values
 * do not carry over.
 */
package com.syvero.collections.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.collections.R;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.trendsBean.TrendsHomePageListItem;
import com.syvero.collections.bean.trendsBean.TrendsHomePageShareContent;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.router.ImageModuleRouter;
import com.syvero.collections.util.BodyTextUtils;
import com.syvero.collections.util.CalculationItenWidthUtils;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.content.widget.body.text.BodyTextPanel;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;

public class CollectionsShareTrendsHolder extends RecyclerView.ViewHolder {
    /**
     * Share content parsed from the trend's RSS JSON during the latest bind; it is replaced on
     * every bindData call.
     */
    private TrendsHomePageShareContent mContent;
    private String mVisitFeedId;

    private View mainView;

    private View headBlock;
    private ShapeImageView headImg;
    private TextView headTitle;
    private TextView headSubtitle;
    private TextView tv_time;

    private ImageView contentImg;
    private TextView contentShareTitle;
    private BodyTextPanel contentCommonTitle;
    private TextView contentTitle;
    private TextView contentSubtitle;

    /**
     * Looks up every child view once, so each later bindData only sets values. findViewById
     * returns null for an id that is absent from the inflated layout.
     */
    public CollectionsShareTrendsHolder(View itemView, Context context, String visitFeedId) {
        super(itemView);

        mainView = itemView;
        this.mVisitFeedId = visitFeedId;

        headBlock = mainView.findViewById(R.id.collection_feed_view_head);
        headImg = (ShapeImageView) mainView.findViewById(R.id.collection_feed_head);
        headTitle = (TextView) mainView.findViewById(R.id.collection_feed_title);
        headSubtitle = (TextView) mainView.findViewById(R.id.trends_feed_subtitle);
        tv_time = (TextView) mainView.findViewById(R.id.collection_item_time);

        contentImg = (ImageView) mainView.findViewById(R.id.collection_share_trends_icon);
        contentShareTitle = (TextView) mainView.findViewById(R.id.collection_trends_share_title);
        contentCommonTitle = (BodyTextPanel) mainView.findViewById(R.id.collection_trends_common_title);
        contentTitle = (TextView) mainView.findViewById(R.id.collection_trends_title);
        contentSubtitle = (TextView) mainView.findViewById(R.id.collection_trends_subtitle);

    }

    /**
     * Does nothing for a null item. Otherwise getTrendsHomePageListItem() and its getTrends() must
     * be non-null, because both are dereferenced without checks. position and config are not read
     * by this binding.
     */
    public void bindData(TNPUserNewCollection data, int position, ToonDisplayImageConfig config) {

        if (data != null) {

            final TrendsHomePageListItem trendsHomePageListItem = data.getTrendsHomePageListItem();

            // With a feed present, the avatar is either the default head or an image loaded
            // through FeedModuleRouter, keyed by the trend's getFrom() value together with the
            // avatar id.
            if (null != trendsHomePageListItem.getFeed()) {
                headImg.setVisibility(View.VISIBLE);
                headImg.changeShapeType(1);
                String avatarId = trendsHomePageListItem.getFeed().getAvatarId();
                if (TextUtils.isEmpty(avatarId)) {
                    // Clears whatever image an earlier binding left before the placeholder
                    // resource is applied.
                    headImg.setImageDrawable(null);
                    headImg.setImageResource(R.drawable.default_head_person132);
                } else{
                    new FeedModuleRouter().showAvatar(trendsHomePageListItem.getTrends().getFrom(), avatarId, headImg);
                }
            } else {
                headImg.changeShapeType(1);
                headImg.setImageDrawable(null);
                headImg.setImageResource(R.drawable.default_head_person132);
                headImg.setVisibility(View.VISIBLE);
            }

            if (null != trendsHomePageListItem.getFeed()) {
                TNPFeed feed = trendsHomePageListItem.getFeed();
                // The header name comes from GetRemarkNameUtil, given the feed title, the visitor
                // feed id stored on the collection and the author's feed id, so the text shown may
                // differ from the raw title.
                String remarkName = GetRemarkNameUtil.getName(trendsHomePageListItem.getFeed().getTitle(), data.getVisitFeedid(), feed.getFeedId());
                headTitle.setText(remarkName);
            } else {
                headTitle.setText("");
            }

            if (null != trendsHomePageListItem.getFeed()) {
                headSubtitle.setText(trendsHomePageListItem.getFeed().getSubtitle());
                headSubtitle.setVisibility(View.VISIBLE);
            } else {
                headSubtitle.setVisibility(View.GONE);
            }

            // createTime must be a decimal long string; a null or non-numeric value makes
            // Long.parseLong throw NumberFormatException, and the rest of the bind does not run.
            tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(data.getCreateTime()))));

            // Caps the header name so it fits beside the avatar area and the time text. For
            // example, on a 1080px-wide screen where dp2px(75) returns 225 and the time measures
            // 100px, the name gets at most 755px. The time must be set before this point because
            // its width is measured from its text.
            int shareTopWithImgHeight = ScreenUtil.dp2px(75);
            int timeTextSize = CalculationItenWidthUtils.CalculationItenWidth(tv_time);
            headTitle.setMaxWidth(ScreenUtil.widthPixels - shareTopWithImgHeight - timeTextSize);

            // The sharer's own comment line is shown only when it is non-empty.
            if (TextUtils.isEmpty(trendsHomePageListItem.getTrends().getCommentContent())) {
                contentShareTitle.setVisibility(View.GONE);
            } else {
                contentShareTitle.setText(trendsHomePageListItem.getTrends().getCommentContent());
                contentShareTitle.setVisibility(View.VISIBLE);
            }

            // Gson returns null for a null JSON string, which leads to the fallback branch below;
            // malformed JSON throws JsonSyntaxException instead.
            Gson gson = new Gson();
            mContent = gson.fromJson(trendsHomePageListItem.getTrends().getRssContent(), new TypeToken<TrendsHomePageShareContent>() {
            }.getType());
            if (mContent != null){
                String mContentCommonTitle = "";
                if (!TextUtils.isEmpty(mContent.getTitle())) {
                    mContentCommonTitle = mContent.getTitle();
                }

                if (!TextUtils.isEmpty(mContentCommonTitle)) {
                    // Renders the title as rich text at size 17, with the remaining arguments
                    // passed as-is to BodyTextUtils, then recolours it with the c12 colour read
                    // through the application context.
                    BodyTextUtils.setRichText(this.contentCommonTitle,mContentCommonTitle,17,null,2,false,false);
                    contentCommonTitle.setRichTextColor(AppContextUtils.getAppContext().getResources()
                            .getColor(R.color.c12));
                } else {
                    contentCommonTitle.setVisibility(View.GONE);
                }

                // The icon is loaded from its URL with trends_icon as the empty placeholder, or
                // set straight to trends_icon when there is no URL.
                if (!TextUtils.isEmpty(mContent.getIcon())) {
                    new ImageModuleRouter().displayImageWithEmpty(contentImg, mContent.getIcon(), R.drawable.trends_icon);
                } else {
                    contentImg.setImageResource(R.drawable.trends_icon);
                }

            } else {
                // Without parsed content, the title is hidden and the generic trends icon is
                // shown.
                contentCommonTitle.setVisibility(View.GONE);
                contentImg.setImageResource(R.drawable.trends_icon);
            }
        }
    }

    public View getView() {
        return mainView;
    }
}
