/*
 * Binds one saved forum post to a list row. The row has a header with the author's name, avatar
 * and relative time, followed by the post's title, a one-line summary and a thumbnail. The post
 * body arrives as a JSON array of typed content blocks. bindData parses that array into the shared
 * contentBeanList, joins the text blocks into the summary and picks the first media block that has
 * a URL as the thumbnail. When there is no text, getContentCommonTitleAndSetVideoImgVisible
 * supplies a label for the media kind and sets the play icon; otherwise bindData sets the icon
 * itself.
 */
package com.syvero.collections.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.collections.R;
import com.syvero.collections.bean.ForumContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.trendsBean.ContentBean;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CollectionsdForumContentHolder extends RecyclerView.ViewHolder {
	public View mainView;
	public TextView forum_content_title;
	public TextView forum_content_subtitle;
	public ShapeImageView forum_content_shapeImageView;
	public ImageView contentVideoImg;

	public ImageView collection_forum_icon;// 动态的配图
	public TextView forum_content_time;// 日期
	public TextView item_forum_content;// 话题的标题
	public BodyTextPanel item_forum_subtitle;// 动态内容 展示在title下面
	/**
	 * This list is reused across bindings of this holder. It is cleared on every bind that has a
	 * post and then replaced by the parsed block list, so blocks from an earlier row do not carry
	 * over.
	 */
	private List<ContentBean> contentBeanList = new ArrayList<>();
	public ImageView forum_owner_ImageView;

	public CollectionsdForumContentHolder(View itemView) {
		super(itemView);
		mainView = itemView;
		this.forum_content_title = (TextView) itemView.findViewById(R.id.collection_feed_title);
		this.forum_content_subtitle = (TextView) itemView.findViewById(R.id.trends_feed_subtitle);
		this.forum_content_shapeImageView = (ShapeImageView) itemView.findViewById(R.id.collection_feed_head);
		contentVideoImg = (ImageView) itemView.findViewById(R.id.collection_item_video_play);

		collection_forum_icon = (ImageView) itemView.findViewById(R.id.collection_forum_icon);
		forum_content_time = (TextView) itemView.findViewById(R.id.collection_item_time);
		item_forum_content = (TextView) itemView.findViewById(R.id.collection_forum_title);
		item_forum_subtitle = (BodyTextPanel) itemView.findViewById(R.id.collection_forum_subtitle);
	}

	/*论坛话题*/
	public void bindData(TNPUserNewCollection tNPUserNewCollection, ToonDisplayImageConfig config) {
		// Accumulators for the scan below: the joined text of all type-0 blocks, the thumbnail
		// URL, the media type that was latched (-1 for none), and whether a video block was met
		// before a thumbnail URL was chosen.
		String mContentCommonTitle = "";
		String mImageUrl = "";
		int imageUrlType = -1;
		boolean imageUrlIsVideo = false;
		// The header is filled only when the item names a feed. Without one, the header views keep
		// whatever an earlier binding left in them.
		if (!TextUtils.isEmpty(tNPUserNewCollection.getFeedId())) {
			forum_content_title.setText(GetRemarkNameUtil.getName(tNPUserNewCollection.getTitle(),tNPUserNewCollection.getVisitFeedid(),tNPUserNewCollection.getFeedId()));
			forum_content_subtitle.setText(tNPUserNewCollection.getSubtitle());
			// The config decides which showAvatar overload loads the author's avatar.
			if(config!=null){
				new FeedModuleRouter().showAvatar(tNPUserNewCollection.getFeedId(),
						tNPUserNewCollection.getAvatarId(),
						forum_content_shapeImageView,
						config);
			}else{
				new FeedModuleRouter().showAvatar(tNPUserNewCollection.getFeedId(),
						tNPUserNewCollection.getAvatarId(),
						forum_content_shapeImageView);
			}
		}

		// createTime must be a numeric string. Anything else makes parseLong throw, which stops
		// the rest of the binding.
		forum_content_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(tNPUserNewCollection.getCreateTime()))));

		//----------------------计算动态可展示的标题-------------
		int itenLeft = 75; //左侧所有控件的宽。头像，间距等。
		int itenLeftWidth = ScreenUtil.dp2px(itenLeft);
		int itenRgithWith = CalculationItenWidthUtils.CalculationItenWidth(forum_content_time);//右侧时间控件的宽
		// The title may use whatever screen width remains after the fixed left block and the
		// measured time label. For example, if dp2px(75) gives 225 and the time measures 150, a
		// 1080-pixel screen caps the title at 705.
		forum_content_title.setMaxWidth(ScreenUtil.widthPixels - itenLeftWidth - itenRgithWith);
		//------------论坛内容  添加动态----------
		ForumContentBean forumContentBean = tNPUserNewCollection.getForumContentBean();

		// Without forum content, only the header and time are updated, and the post views keep
		// their earlier state.
		if (forumContentBean != null) {
			if (!TextUtils.isEmpty(forumContentBean.getTitle())) {
				item_forum_content.setVisibility(View.VISIBLE);
				item_forum_content.setText(forumContentBean.getTitle());
			} else {
				item_forum_content.setVisibility(View.GONE);
			}
			String detailContent = forumContentBean.getDetailContent();


			if (contentBeanList != null) {
				contentBeanList.clear();
			}
			if (!TextUtils.isEmpty(detailContent)) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<ContentBean>>() {
				}.getType();
				// Gson can return null here, for instance for the literal JSON null, which is why
				// later reads check contentBeanList for null.
				contentBeanList = gson.fromJson(detailContent, type);
			}
			//------------------------有多种形态，图片，视频，图文等混合。
			if (contentBeanList != null && contentBeanList.size() > 0) {
				for (int i = 0; i < contentBeanList.size(); i++) {
					ContentBean contentBean = contentBeanList.get(i);
					if (contentBean != null) {

						// Type 0 is text. Every text block is appended in order, so the blocks "Hi
						// " and "all" give the summary "Hi all".
						if (contentBean.getType() == 0) {
							mContentCommonTitle = mContentCommonTitle + contentBean.getText();


						}

						// Once a block sets a non-empty URL, later blocks no longer change the
						// thumbnail. Types 4 and unknown types clear the URL, so scanning
						// continues past them.
						if (TextUtils.isEmpty(mImageUrl)) {
							switch (contentBean.getType()) {
								case 1:
									// imageUrlType keeps the first media type seen, so a picture
									// after a voice block leaves it at 4. An unknown type resets
									// it to -1.
									imageUrlType = imageUrlType == -1 ? 1 : imageUrlType;
									mImageUrl = contentBean.getImageUrl();
									break;
								case 2:
									imageUrlType = imageUrlType == -1 ? 2 : imageUrlType;
									mImageUrl = contentBean.getImageUrl();
									break;
								case 3:
									imageUrlIsVideo = true;
									imageUrlType = imageUrlType == -1 ? 3 : imageUrlType;
									mImageUrl = contentBean.getImageUrl();
									break;
								case 4:
									imageUrlType = imageUrlType == -1 ? 4 : imageUrlType;
									mImageUrl = "";
									break;
								default:
									mImageUrl = "";
									imageUrlType = -1;
									break;

							}
						}
					}
				}
			}
			// With no text at all, the summary falls back to a label for the media kind, for
			// example the picture label when imageUrlType is 1. The play icon's visibility is
			// updated on both paths.
			if (TextUtils.isEmpty(mContentCommonTitle)) {
				mContentCommonTitle = getContentCommonTitleAndSetVideoImgVisible(
						imageUrlType, contentVideoImg, imageUrlIsVideo);
			} else {
				contentVideoImg.setVisibility(imageUrlIsVideo ? View.VISIBLE : View.GONE);
			}
			// An empty summary, meaning no text and no known media type, hides the subtitle panel.
			if (!TextUtils.isEmpty(mContentCommonTitle)) {
				BodyTextUtils.setRichText(item_forum_subtitle, mContentCommonTitle, 14, "#777E8C", 1, false, false);
			} else {
				item_forum_subtitle.setVisibility(View.GONE);
			}


			// When there is a URL, the forum drawable serves as the empty placeholder for the
			// download; otherwise that drawable is shown directly.
			if (contentBeanList != null && !TextUtils.isEmpty(mImageUrl)) {//有图
				new ImageModuleRouter().displayImageWithEmpty(collection_forum_icon, mImageUrl, R.drawable.icon_forum);
			} else {//没图
				collection_forum_icon.setImageResource(R.drawable.icon_forum);
			}

		}
	}

	/**
	 * Maps the latched media type to its label string. It returns an empty string for -1 or any
	 * other unlisted type.
	 */
	private static String getContentCommonTitleAndSetVideoImgVisible
			(int imageUrlType, ImageView contentVideoImg, boolean imageUrlIsVideo) {
		String mContentCommonTitle = "";
		switch (imageUrlType) {
			// With no recognised media type there is no label and no play icon, even if a video
			// block was seen.
			default:
				imageUrlIsVideo = false;
				break;
			case 1:
				mContentCommonTitle = AppContextUtils.getAppContext().getResources().
						getString(R.string.collection_content_pic_txt);

				break;
			case 2:
				mContentCommonTitle = AppContextUtils.getAppContext().getResources().
						getString(R.string.collection_content_map_txt);
				break;
			case 3:
				mContentCommonTitle = AppContextUtils.getAppContext().getResources().
						getString(R.string.collection_content_video_txt);
				break;
			case 4:
				mContentCommonTitle = AppContextUtils.getAppContext().getResources().
						getString(R.string.collection_content_voice_txt);
				break;
		}
		contentVideoImg.setVisibility(imageUrlIsVideo ? View.VISIBLE : View.GONE);
		return mContentCommonTitle;
	}

	public View getView() {
		return mainView;
	}
}
