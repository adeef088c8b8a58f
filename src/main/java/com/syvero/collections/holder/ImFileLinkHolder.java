/*
 * Binds a saved chat message that is a file, link or location to a row made of an author header
 * and a content card. The header is filled in the same way for every kind. objectType then selects
 * how the card's icon, title and subtitle are filled from the message's IMContentBean.
 */
package com.syvero.collections.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.collections.R;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.trendsBean.FileInfo;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.router.ImageModuleRouter;
import com.syvero.collections.util.CalculationItenWidthUtils;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.FileTypesUtils;
import com.syvero.collections.util.FormatFileSizeUtils;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

public class ImFileLinkHolder  extends RecyclerView.ViewHolder {
	private View mainView;
	private View headBlock;
	private ShapeImageView headImg;
	private TextView headTitle;
	private TextView headSubtitle;
	private TextView tv_time;
	private ImageView contentImg;
	private TextView contentTitle;
	private TextView contentSubtitle;

	public ImFileLinkHolder(View fView) {
		super(fView);
		mainView = fView;
		headBlock = mainView.findViewById(R.id.collection_feed_view_head);
		headImg = (ShapeImageView) mainView.findViewById(R.id.collection_feed_head);
		headTitle = (TextView) mainView.findViewById(R.id.collection_feed_title);
		headSubtitle = (TextView) mainView.findViewById(R.id.trends_feed_subtitle);
		tv_time = (TextView) mainView.findViewById(R.id.collection_item_time);
		contentImg = (ImageView) mainView.findViewById(R.id.collection_share_content_icon);
		contentTitle = (TextView) mainView.findViewById(R.id.collection_share_content_title);
		contentSubtitle = (TextView) mainView.findViewById(R.id.collection_share_content_subtitle);
	}


	public void bindData(TNPUserNewCollection tNPUserNewCollection,ToonDisplayImageConfig config) {
		// The header is made visible on every bind, whatever state the inflated layout or an
		// earlier binding left it in.
		headBlock.setVisibility(View.VISIBLE);

		headTitle.setText(GetRemarkNameUtil.getName(tNPUserNewCollection.getTitle(),tNPUserNewCollection.getVisitFeedid(),tNPUserNewCollection.getFeedId()));
		headSubtitle.setText(tNPUserNewCollection.getSubtitle());

		// The config decides which showAvatar overload loads the avatar.
		if(config!=null){
			new FeedModuleRouter().showAvatar(tNPUserNewCollection.getFeedId(),
					tNPUserNewCollection.getAvatarId(),
					headImg,
					config);
		}else{
			new FeedModuleRouter().showAvatar(tNPUserNewCollection.getFeedId(),
					tNPUserNewCollection.getAvatarId(),
					headImg);
		}
		// createTime must be a numeric string, or parseLong throws and the content card is left
		// unbound.
		tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(tNPUserNewCollection.getCreateTime()))));
		//----------------------计算动态可展示的标题-------------
		int itenLeft = 75; //左侧所有控件的宽。头像，间距等。
		int itenLeftWidth = ScreenUtil.dp2px(itenLeft);
		int itenRgithWith = CalculationItenWidthUtils.CalculationItenWidth(tv_time);//右侧时间控件的宽
		// The title gets the screen width left after the 75dp left block and the measured time
		// label.
		headTitle.setMaxWidth(ScreenUtil.widthPixels - itenLeftWidth - itenRgithWith);

		// imContentBean must be non-null for types "9", "10" and "11", because each of those
		// branches reads it without a check.
		IMContentBean imContentBean = tNPUserNewCollection.getImContentBean();
		String objectType = tNPUserNewCollection.getObjectType();
		// A null objectType makes this switch throw NullPointerException. Any value other than
		// "9", "10" or "11" leaves the content card as an earlier binding set it.
		switch (objectType) {
			/*文件*/
			case "9":
				// For a file, the format field picks both the icon and the format label. The
				// subtitle joins the format label and the readable size with two spaces, so a PDF
				// label gives "PDF  " followed by the formatted size.
				FileTypesUtils fileTypesUtils = new FileTypesUtils();
				FileInfo fileInfo = fileTypesUtils.getIconResFromMime(imContentBean.getFormat());
				String size = imContentBean.getSize();

				String subTitle = "";
				String suffix = fileInfo.getFileFormat();
				if (!TextUtils.isEmpty(suffix)) {
					subTitle = subTitle + suffix + "  ";
				}

				// The raw size string goes to the formatter only when it is present, so a file
				// with neither a format label nor a size gets an empty subtitle.
				if (!TextUtils.isEmpty(size)) {
					subTitle = subTitle + FormatFileSizeUtils.formatFileSize(size);
				}
				contentSubtitle.setText(subTitle);
				contentImg.setImageResource(fileInfo.getFileImg());
				// The title is set from the description, or cleared when the description is
				// empty.
				if (!TextUtils.isEmpty(imContentBean.getDesc())) {
					contentTitle.setText(imContentBean.getDesc());
				} else {
					contentTitle.setText("");
				}
				break;
			case "10":
				// For a link, the title falls back to empty and the description becomes the
				// subtitle. The icon URL is loaded with the link drawable as its empty
				// placeholder.
				if (!TextUtils.isEmpty(imContentBean.getTitle())) {
					contentTitle.setText(imContentBean.getTitle());
				} else {
					contentTitle.setText("");
				}
				contentSubtitle.setText(imContentBean.getDesc());
				new ImageModuleRouter().displayImageWithEmpty(contentImg, imContentBean.getIconUrl(), R.drawable.im_link);

				break;

			case "11":

				// A location uses the same title and subtitle rules as a link, but always shows
				// the fixed position drawable as its icon.
				if (!TextUtils.isEmpty(imContentBean.getTitle())) {
					contentTitle.setText(imContentBean.getTitle());
				} else {
					contentTitle.setText("");
				}
				contentSubtitle.setText(imContentBean.getDesc());
				contentImg.setImageResource(R.drawable.im_position);

				break;
		}
	}

	/*
	 * 获取View
	 */
	public View getView(){
		return mainView;
	}

}
