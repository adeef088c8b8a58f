/*
 * Binds one collected topic-post row. The constructor caches the header and content views, and
 * bindData fills them from a TNPUserNewCollection and its TopicContentBean. The header uses the
 * collection's own feed id, title, subtitle and avatar, and the time comes from its creation time.
 * The preview is derived from the post's media list: joined text items become the body, and when
 * there is no text, the first media item with an image URL supplies both the thumbnail and a type
 * label. A non-empty post title switches the layout from one rich body block to a title plus a
 * one-line summary.
 */
package com.syvero.collections.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.collections.R;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TopicContentBean;
import com.syvero.collections.bean.trendsBean.MediaBean;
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

import java.util.ArrayList;
import java.util.List;

public class CollectionsTopicContentHolder extends RecyclerView.ViewHolder {

    private String detailContent;//帖子正文
    /**
     * Reassigned to the post's media list on each bind, so after a bind it may be null.
     */
    private List<MediaBean> contentBeanList = new ArrayList<>();//帖子内容列表
    private String mVisitFeedId;
    /**
     * Used here only to read the localised labels that stand in for a post without text.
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

    public CollectionsTopicContentHolder(View itemView, Context context, String visitFeedId) {
        super(itemView);

        mainView = itemView;
        this.mVisitFeedId = visitFeedId;
        this.mContext = context;

        headBlock = mainView.findViewById(R.id.collection_feed_view_head);
        headImg = (ShapeImageView) mainView.findViewById(R.id.collection_feed_head);
        headTitle = (TextView) mainView.findViewById(R.id.collection_feed_title);
        headSubtitle = (TextView) mainView.findViewById(R.id.trends_feed_subtitle);
        tv_time = (TextView) mainView.findViewById(R.id.collection_item_time);

        contentImg = (ImageView) mainView.findViewById(R.id.collection_trends_topic_icon);
        contentVideoImg = (ImageView) mainView.findViewById(R.id.collection_trends_topic_video_play);
        contentCommonTitle = (BodyTextPanel) mainView.findViewById(R.id.collection_trends_topic_common_title);
        contentTitle = (TextView) mainView.findViewById(R.id.collection_trends_topic_title);
        contentSubtitle = (BodyTextPanel) mainView.findViewById(R.id.collection_trends_topic_subtitle);

    }

    /**
     * Does nothing for a null item. position is not read; config, when non-null, is forwarded to
     * the avatar loader.
     */
    public void bindData(TNPUserNewCollection data, int position, ToonDisplayImageConfig config) {
        if (data != null) {
            // The header views are updated only when the collection has a feed id; with an empty
            // id they keep whatever they showed before.
            if (!TextUtils.isEmpty(data.getFeedId())) {
                String remarkName = GetRemarkNameUtil.getName(data.getTitle(), data.getVisitFeedid(), data.getFeedId());
                headTitle.setText(remarkName);
                headSubtitle.setText(data.getSubtitle());
                if (config != null) {
                    new FeedModuleRouter().showAvatar(data.getFeedId(), data.getAvatarId(), headImg, config);
                } else {
                    new FeedModuleRouter().showAvatar(data.getFeedId(), data.getAvatarId(), headImg);
                }
            }
            // createTime must parse as a long, otherwise this line throws. The width cap that
            // follows is the screen width minus dp2px(75) minus the measured time width.
            tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(data.getCreateTime()))));
            int shareTopWithImgHeight = ScreenUtil.dp2px(75);
            int timeTextSize = CalculationItenWidthUtils.CalculationItenWidth(tv_time);
            headTitle.setMaxWidth(ScreenUtil.widthPixels - shareTopWithImgHeight - timeTextSize);

            TopicContentBean topicContentBean = data.getTopicContent();
            if (topicContentBean != null){
                String mContentCommonTitle = "";
                String mImageUrl = "";
                // The video marker starts hidden on every bind and is turned on only by a type-3
                // item with a non-empty image URL.
                contentVideoImg.setVisibility(View.GONE);

                contentBeanList = topicContentBean.getMediaList();

                // First pass: the text of every type-0 item is concatenated in list order, so
                // items "Good " and "morning" give "Good morning". Items are dereferenced here
                // without a null check.
                if (contentBeanList != null && contentBeanList.size() > 0) {
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        if (contentBeanList.get(i).getType() == 0) {
                            mContentCommonTitle = mContentCommonTitle + contentBeanList.get(i).getText();
                        }
                    }

                    // Second pass, run only when no text was found. The first type 1, 2 or 3 item
                    // with a non-empty image URL fixes mImageUrl and picks the picture, map or
                    // video label, and every check then skips later items. A type-4 item sets the
                    // voice label only while no URL has been found. So [voice, picture with URL]
                    // ends with the picture label and that picture as the thumbnail, while
                    // [picture with URL, voice] keeps the picture label.
                    if (TextUtils.isEmpty(mContentCommonTitle)) {
                        for (int i = 0; i < contentBeanList.size(); i++) {
                            if (TextUtils.isEmpty(mImageUrl) && contentBeanList.get(i) != null && contentBeanList.get(i).getType() == 1) {
                                mImageUrl = contentBeanList.get(i).getImageUrl();
                                if (!TextUtils.isEmpty(mImageUrl))
                                    mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_pic_txt);
                            }

                            if (TextUtils.isEmpty(mImageUrl) && contentBeanList.get(i) != null && contentBeanList.get(i).getType() == 2) {
                                mImageUrl = contentBeanList.get(i).getImageUrl();
                                if (!TextUtils.isEmpty(mImageUrl))
                                    mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_map_txt);
                            }

                            // While no URL has been found, each non-video item hides the video
                            // marker again. A video item shows it only if its URL is non-empty.
                            if (TextUtils.isEmpty(mImageUrl)) {
                                if (contentBeanList.get(i) != null && contentBeanList.get(i).getType() == 3) {
                                    mImageUrl = contentBeanList.get(i).getImageUrl();
                                    if (!TextUtils.isEmpty(mImageUrl)) {
                                        contentVideoImg.setVisibility(View.VISIBLE);
                                        mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_video_txt);
                                    } else {
                                        contentVideoImg.setVisibility(View.GONE);
                                    }
                                } else {
                                    contentVideoImg.setVisibility(View.GONE);
                                }
                            }

                            if (TextUtils.isEmpty(mImageUrl) && contentBeanList.get(i) != null && contentBeanList.get(i).getType() == 4) {
                                mContentCommonTitle = mContext.getResources().getString(R.string.collection_content_voice_txt);
                            }
                        }
                    }
                }

                // A found URL is loaded with icon_topic_content as the empty placeholder;
                // otherwise the placeholder is set directly, so posts with text or only voice show
                // the generic icon.
                if (!TextUtils.isEmpty(mImageUrl)) {
                    new ImageModuleRouter().displayImageWithEmpty(contentImg, mImageUrl,  R.drawable.icon_topic_content);
                } else {
                    contentImg.setImageResource(R.drawable.icon_topic_content);
                }

                String mContentTitle = topicContentBean.getTitle();//帖子标题

                if (TextUtils.isEmpty(mContentTitle)) {//帖子标题为空，显示帖子内容
                    contentTitle.setVisibility(View.GONE);
                    contentSubtitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mContentCommonTitle)) {//帖子内容不为空
                        // The body is rendered at size 17 with the other arguments passed as-is,
                        // then recoloured to c12.
                        BodyTextUtils.setRichText(this.contentCommonTitle,mContentCommonTitle,17,null,2,false,false);
                        contentCommonTitle.setRichTextColor(AppContextUtils.getAppContext().getResources().
                                getColor(R.color.c12));

                    } else {//帖子内容为空，不显示。。
                        contentCommonTitle.setVisibility(View.GONE);
                    }
                } else {//帖子标题不为空，显示标题和内容
                    contentCommonTitle.setVisibility(View.GONE);
                    contentTitle.setVisibility(View.VISIBLE);
                    // EmojiUtils receives the line height plus one as its size argument, and the
                    // result is set as SPANNABLE so the returned spans are kept.
                    contentTitle.setText(EmojiUtils.getEmojiText(mContentTitle, contentTitle.getLineHeight() + 1), TextView.BufferType.SPANNABLE);

                    //设置帖子内容
                    if (!TextUtils.isEmpty(mContentCommonTitle)) {
                        // Every newline is removed so the summary is a single run of text. It is
                        // rendered at size 14 in #777E8C, with 1 passed where the body block
                        // passes 2.
                        BodyTextUtils.setRichText(this.contentSubtitle,mContentCommonTitle.replaceAll("\n", ""),14,"#777E8C",1,false,false);
                    } else {
                        contentSubtitle.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public View getView() {
        return mainView;
    }
}
