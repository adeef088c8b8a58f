/*
 * Binds one collected social-trend row. The cached header and content views are filled by bindData
 * from the trends list item of a TNPUserNewCollection. The header follows the same steps as the
 * shared-trend row: feed avatar or default head, remark name, subtitle, and a time whose width
 * limits the name. The trend's RSS content is parsed from JSON into a social-content bean. Its
 * text entries form the body, and its single media entry supplies the fallback type label, the
 * video marker and the thumbnail. The trend's own content title decides between one rich body
 * block and a title plus a one-line summary.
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
import com.syvero.collections.bean.trendsBean.TrendsHomePageSocialContent;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.router.ImageModuleRouter;
import com.syvero.collections.util.BodyTextUtils;
import com.syvero.collections.util.CalculationItenWidthUtils;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.EmojiUtils;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.content.widget.body.text.BodyTextPanel;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;

public class CollectionsTrendsHolder extends RecyclerView.ViewHolder {

    /**
     * Social content parsed from the trend's RSS JSON during the latest bind; it is replaced on
     * every bindData call.
     */
    private TrendsHomePageSocialContent mContent;
    private String mVisitFeedId;
    /**
     * Used only to read the localised labels chosen from the media type.
     */
    private Context mContext;

    private View mainView;

    private View headBlock;
    private ShapeImageView headImg;
    private TextView headTitle;
    private TextView headSubtitle;
    private TextView tv_time;

    private ImageView contentImg;
    private ImageView contentVideoImg;
    private BodyTextPanel contentCommonTitle;
    private TextView contentTitle;
    private BodyTextPanel contentSubtitle;

    public CollectionsTrendsHolder(View itemView, Context context, String visitFeedId) {
        super(itemView);

        mainView = itemView;
        this.mVisitFeedId = visitFeedId;
        this.mContext = context;

        headBlock = mainView.findViewById(R.id.collection_feed_view_head);
        headImg = (ShapeImageView) mainView.findViewById(R.id.collection_feed_head);
        headTitle = (TextView) mainView.findViewById(R.id.collection_feed_title);
        headSubtitle = (TextView) mainView.findViewById(R.id.trends_feed_subtitle);
        tv_time = (TextView) mainView.findViewById(R.id.collection_item_time);

        contentImg = (ImageView) mainView.findViewById(R.id.collection_trends_icon);
        contentVideoImg = (ImageView) mainView.findViewById(R.id.collection_item_video_play);
        contentCommonTitle = (BodyTextPanel) mainView.findViewById(R.id.collection_trends_common_title);
        contentTitle = (TextView) mainView.findViewById(R.id.collection_trends_title);
        contentSubtitle = (BodyTextPanel) mainView.findViewById(R.id.collection_trends_subtitle);

    }

    /**
     * Does nothing for a null item. Otherwise getTrendsHomePageListItem() and getTrends() must be
     * non-null, since both are dereferenced unchecked. position and config are not read.
     */
    public void bindData(TNPUserNewCollection data, int position, ToonDisplayImageConfig config) {

        if (data != null) {

            final TrendsHomePageListItem trendsHomePageListItem = data.getTrendsHomePageListItem();

            // The avatar loader is keyed by the trend's getFrom() value plus the feed's avatar id;
            // an empty id shows the default head after clearing the previous image.
            if (null != trendsHomePageListItem.getFeed()) {
                headImg.setVisibility(View.VISIBLE);
                headImg.changeShapeType(1);
                String avatarId = trendsHomePageListItem.getFeed().getAvatarId();
                if (TextUtils.isEmpty(avatarId)) {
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
                // GetRemarkNameUtil receives the feed title, the collection's visitor feed id and
                // the author's feed id, and may return a name other than the raw title.
                String remarkName = GetRemarkNameUtil.getName(trendsHomePageListItem.getFeed().getTitle(), data.getVisitFeedid(), feed.getFeedId());
                headTitle.setText(remarkName);
            } else {
                headTitle.setText("");
            }

            if (null != trendsHomePageListItem.getFeed()) {
                headSubtitle.setVisibility(View.VISIBLE);
                headSubtitle.setText(trendsHomePageListItem.getFeed().getSubtitle());
            } else {
                headSubtitle.setVisibility(View.GONE);
            }

            // createTime must be a decimal long string, or Long.parseLong throws
            // NumberFormatException and the rest of the bind does not run.
            tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(data.getCreateTime()))));

            // Caps the name width: on a 1080px screen where dp2px(75) gives 225 and the time
            // measures 100px, the name gets at most 755px. The time text must already be set for
            // its width to be measured.
            int shareTopWithImgHeight = ScreenUtil.dp2px(75);
            int timeTextSize = CalculationItenWidthUtils.CalculationItenWidth(tv_time);
            headTitle.setMaxWidth(ScreenUtil.widthPixels - shareTopWithImgHeight - timeTextSize);

            // A null JSON string yields null and skips all content binding below; malformed JSON
            // throws JsonSyntaxException.
            Gson gson = new Gson();
            mContent = gson.fromJson(trendsHomePageListItem.getTrends().getRssContent(), new TypeToken<TrendsHomePageSocialContent>() {
            }.getType());
            if (mContent != null){
                String mContentCommonTitle = "";

                // The body is every type-0 entry's text joined in list order. The media-label
                // fallback is tried only inside this branch, so with a null or empty list the body
                // stays empty even when media content exists.
                if (mContent.getList() != null && mContent.getList().size() > 0) {
                    for (int i = 0; i < mContent.getList().size(); i++) {
                        if (mContent.getList().get(i).getType() == 0) {
                            mContentCommonTitle = mContentCommonTitle + mContent.getList().get(i).getText();
                        }
                    }

                    // With no text, the media type picks the label: 1 picture, 2 map, 3 video, 4
                    // voice. Any other type leaves the body empty. For example, a list with only a
                    // type-1 entry plus type-3 media gives the video label.
                    if (TextUtils.isEmpty(mContentCommonTitle) && mContent.getMediaContent() != null) {
                        switch (mContent.getMediaContent().getType()) {
                            case 1:
                                mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_pic_txt);
                                break;
                            case 2:
                                mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_map_txt);
                                break;
                            case 3:
                                mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_video_txt);
                                break;
                            case 4:
                                mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_voice_txt);
                                break;
                        }
                    }
                }

                // The title is read from the trend itself, not from the parsed JSON.
                String mContentTitle = trendsHomePageListItem.getTrends().getContentTitle();
                if (TextUtils.isEmpty(mContentTitle)) {
                    contentTitle.setVisibility(View.GONE);
                    contentSubtitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mContentCommonTitle)) {
                        // Visibility is set explicitly in every branch here, so a block hidden for
                        // an earlier row reappears when this row has content.
                        contentCommonTitle.setVisibility(View.VISIBLE);
                        BodyTextUtils.setRichText(this.contentCommonTitle,mContentCommonTitle,17,null,2,false,false);
                        contentCommonTitle.setRichTextColor(AppContextUtils.getAppContext().getResources()
                                .getColor(R.color.c12));
                    } else {
                        contentCommonTitle.setVisibility(View.GONE);
                    }
                } else {
                    contentCommonTitle.setVisibility(View.GONE);
                    contentTitle.setVisibility(View.VISIBLE);
                    // The summary is made visible first and hidden again below when there is no
                    // body text.
                    contentSubtitle.setVisibility(View.VISIBLE);

                    contentTitle.setText(EmojiUtils.getEmojiText(mContentTitle, contentTitle.getLineHeight() + 1), TextView.BufferType.SPANNABLE);

                    if (!TextUtils.isEmpty(mContentCommonTitle)) {
                        // Newlines are removed so the summary is one run of text, rendered at size
                        // 14 in #777E8C with 1 where the body block passes 2.
                        BodyTextUtils.setRichText(this.contentSubtitle,mContentCommonTitle.replaceAll("\n", ""),14,"#777E8C",1,false,false);
                    } else {
                        contentSubtitle.setVisibility(View.GONE);
                    }
                }

                // The video marker changes only when media content exists: type 3 shows it and any
                // other type hides it. With no media, it keeps its current state.
                if (mContent.getMediaContent() != null) {
                    if (mContent.getMediaContent().getType() == 3) {
                        contentVideoImg.setVisibility(View.VISIBLE);
                    } else {
                        contentVideoImg.setVisibility(View.GONE);
                    }
                }

                // The thumbnail is loaded from the media image URL with trends_icon as the empty
                // placeholder, or set straight to trends_icon when there is no media or no URL.
                if (mContent.getMediaContent() != null && !TextUtils.isEmpty(mContent.getMediaContent().getImageUrl())) {
                    new ImageModuleRouter().displayImageWithEmpty(contentImg, mContent.getMediaContent().getImageUrl(), R.drawable.trends_icon);
                } else {
                    contentImg.setImageResource(R.drawable.trends_icon);
                }

            }
        }
    }

    public View getView() {
        return mainView;
    }
}
