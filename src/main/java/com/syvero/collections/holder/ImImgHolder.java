/*
 * Binds a saved chat picture or video to a row with an author header and one preview image.
 * bindData fills the header, chooses the image URL into the imgUrl field, and passes the reported
 * pixel size to JudgePictureType. JudgePictureType sorts the picture into one of three shapes and
 * calls a sizing method, which sets the image view's layout size and starts the image load from
 * imgUrl.
 */
package com.syvero.collections.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.collections.R;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.router.ImageModuleRouter;
import com.syvero.collections.util.CalculationItenWidthUtils;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

public class ImImgHolder extends RecyclerView.ViewHolder {
	private View mainView;
	private View headBlock;
	private ShapeImageView headImg;
	private TextView headTitle;
	private TextView headSubtitle;
	private TextView tv_time;
	private ImageView iv_img;
	private ImageView iv_img_btn;
	/**
	 * bindData sets this URL and the sizing methods read it, so it must be assigned before
	 * JudgePictureType runs.
	 */
	private String imgUrl = "";
	/**
	 * Aspect-ratio threshold: a picture more than twice as wide as it is high counts as
	 * extra-wide.
	 */
	private static final int ratio = 2;
	public ImImgHolder(View fView) {
		super(fView);
		mainView = fView;
		headBlock = mainView.findViewById(R.id.collection_feed_view_head);
		headImg = (ShapeImageView) mainView.findViewById(R.id.collection_feed_head);
		headTitle = (TextView) mainView.findViewById(R.id.collection_feed_title);
		headSubtitle = (TextView) mainView.findViewById(R.id.trends_feed_subtitle);
		tv_time = (TextView) mainView.findViewById(R.id.collection_item_time);
		iv_img = (ImageView) mainView.findViewById(R.id.collection_item_iv_video);
		iv_img_btn = (ImageView) mainView.findViewById(R.id.collection_item_iv_videobtn);
	}


	public void bindData(TNPUserNewCollection tNPUserNewCollection,ToonDisplayImageConfig config) {
		headBlock.setVisibility(View.VISIBLE);

		headTitle.setText(GetRemarkNameUtil.getName(tNPUserNewCollection.getTitle(),tNPUserNewCollection.getVisitFeedid(),tNPUserNewCollection.getFeedId()));
		headSubtitle.setText(tNPUserNewCollection.getSubtitle());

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
		tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(tNPUserNewCollection.getCreateTime()))));

		//----------------------计算动态可展示的标题-------------
		int itenLeft = 75; //左侧所有控件的宽。头像，间距等。
		int itenLeftWidth = ScreenUtil.dp2px(itenLeft);
		int itenRgithWith = CalculationItenWidthUtils.CalculationItenWidth(tv_time);//右侧时间控件的宽
		headTitle.setMaxWidth(ScreenUtil.widthPixels - itenLeftWidth - itenRgithWith);



		IMContentBean imContentBean = tNPUserNewCollection.getImContentBean();
		String objectType = tNPUserNewCollection.getObjectType();
		// A null objectType makes this switch throw NullPointerException.
		switch (objectType) {
			/*图片*/
			case "6":
				iv_img_btn.setVisibility(View.GONE);
				imgUrl = imContentBean.getUrl();
				break;
			/*视频*/
			case "8":
				iv_img_btn.setVisibility(View.VISIBLE);
				imgUrl = imContentBean.getPicUrl();
				if (TextUtils.isEmpty(imgUrl)) {
					imgUrl = imContentBean.getPreImgUrl();
				}
				break;
		}
		// A non-numeric size, a non-positive size, or a parent that is not a RelativeLayout all
		// end up in this catch. The view then keeps its earlier size and no image load is started.
		try {
			int w = Integer.parseInt(imContentBean.getW());
			int h = Integer.parseInt(imContentBean.getH());
			int parentW = ScreenUtil.widthPixels;
			int parentH = ScreenUtil.heightPixels;
			JudgePictureType(iv_img,w,h,parentW,parentH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * 获取View
 *
 * @return
 */
public View getView() {
	return mainView;
}

	/**
	 * 判断图片的比例
	 * @param image
	 * @param w
	 * @param h
	 * @param parentW
	 * @param parentH
	 */
	public void JudgePictureType(ImageView image, int w, int h, int parentW, int parentH) {
		// When the width is greater than the height, the picture is either scaled to keep its
		// ratio or put in a fixed wide box, depending on how wide it is. A square or tall picture
		// gets a fixed portrait box.
		if (w > 0 && h > 0) {
			if (w > h) {
				//宽大于高的两倍时按横长图的固定尺寸显示
				if (w * 1.0f / h <= ratio) {
					setImageViewW_H(w, h, parentW, image, 0.67f, ImageView.ScaleType.CENTER_CROP);
				} else {
					setImageViewW(w, h, parentW, image, 0.67f, ImageView.ScaleType.CENTER_CROP);
				}
			} else {
				if (h * 1.0f / w <= ratio) {
					setImageViewH(w, h, parentW, parentH, image, 0.5f, ImageView.ScaleType.CENTER_CROP);
				} else {
					setImageViewH(w, h, parentW, parentH, image, 0.5f, ImageView.ScaleType.CENTER_CROP);
				}
			}
		} else {
			// A non-positive width or height throws here, and bindData catches it.
			throw new RuntimeException(String.format("入参错误", w, h));
		}
	}


	/**
	 * 横图，宽不超过高的两倍，按原比例缩放
	 * @param w
	 * @param h
	 * @param parentW
	 * @param image
	 */
	public void setImageViewW_H(int w,int h,int parentW, ImageView image,float f,ImageView.ScaleType scaleType) {
		//计算显示尺寸
		int mW = Math.min(w, (int) (parentW*f));
		// The width is capped at 67% of the parent width and the height follows the picture's
		// ratio. For example, an 800×600 picture on a 1080-pixel screen gets 723 wide and
		// 723*600/800 = 542 high.
		int mH = mW * h / w;
		//设置图片显示规则
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams.width = mW;
		layoutParams.height = mH;
		image.setLayoutParams(layoutParams);
		image.setScaleType(scaleType);
		new ImageModuleRouter().displayImage(image,imgUrl);
	}

	/**
	 * 竖图
	 *
	 * @param w
	 * @param h
	 * @param parentW
	 * @param parentH
	 * @param image
	 */
	public void setImageViewH(int w,int h,int parentW,int parentH, ImageView image,float f,ImageView.ScaleType scaleType) {
		// The box is fixed at half the screen width by a third of the screen height, for example
		// 540×633 on a 1080×1920 screen, and CENTER_CROP fills it by cropping.
		int mW = (int)(parentW*f);
		int mH = (int) (parentH*0.33f);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams.width = mW;
		layoutParams.height = mH;
		image.setLayoutParams(layoutParams);
		image.setScaleType(scaleType);
		new ImageModuleRouter().displayImage(image,imgUrl);

	}

	/**
	 * 超宽
	 *
	 * @param w
	 * @param h
	 * @param parentW
	 * @param image
	 */
	public void setImageViewW(int w,int h, int parentW, ImageView image,float f,ImageView.ScaleType scaleType) {
		//计算放大/缩小比例

		int mW = (int)(parentW*f);
		// The box is fixed at 67% by 44% of the screen width whatever the picture's size, for
		// example 723×475 on a 1080-pixel screen.
		int mH = (int)(parentW*0.44f);

		//设置图片显示规则
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams.width = mW;
		layoutParams.height = mH;
		image.setLayoutParams(layoutParams);
		image.setScaleType(scaleType);
		new ImageModuleRouter().displayImage(image,imgUrl);

	}
}
