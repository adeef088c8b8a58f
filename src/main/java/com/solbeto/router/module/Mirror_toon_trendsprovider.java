/*
 * Builds the path table for eleven TrendsProvider methods, from editor and preview screens to
 * status updates, and passes each invoke to ModuleDelegater.invoke with one provider instance made
 * at construction. Every lookup runs in the constructor, so any signature that no longer matches
 * makes the whole mirror fail to construct rather than failing one path later.
 */
package com.solbeto.router.module;

import com.syvero.trends.provider.TrendsProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for TrendsProvider (toon://trendsProvider): three entries per path, the method, the
 * parameter names the callers' maps use, and their types.
 */
public final class Mirror_toon_trendsprovider implements IMirror {

	private final Object original;
	{
		// The instance initializer runs before the constructor body, so original is ready for the
		// getMethod calls, and its checked exceptions are covered by the constructor's throws
		// Exception.
		original = TrendsProvider.class.newInstance();
	}
	/**
	 * This raw HashMap holds both Method objects and String values. In this class it is filled
	 * only by the constructor and is passed whole to ModuleDelegater.invoke on each call.
	 */
	private final HashMap mapping = new HashMap();

	public Mirror_toon_trendsprovider() throws Exception {
		// Primitive int.class is used for requestCode and sourceCannel, so getMethod would not
		// match a method declared with Integer. The Map parameter is looked up raw because generic
		// arguments are erased.
		mapping.put("/opennativericheditactivity_METHOD",original.getClass().getMethod("openNativeRichEditActivity",android.app.Activity.class,java.lang.String.class,int.class,java.util.Map.class,int.class));
		String openNativeRichEditActivity_AGRS="activity,feedId,requestCode,extra,sourceCannel";
		mapping.put("/opennativericheditactivity_AGRS",openNativeRichEditActivity_AGRS);
		// There are five parameters, and this string has five commas, one of them inside
		// Map<java.lang.String,java.lang.String>. Splitting on every comma would therefore give
		// six pieces, while the names string gives five.
		String openNativeRichEditActivity_TYPES="android.app.Activity,java.lang.String,int,java.util.Map<java.lang.String,java.lang.String>,int";
		mapping.put("/opennativericheditactivity_TYPES",openNativeRichEditActivity_TYPES);

		mapping.put("/openvideo_METHOD",original.getClass().getMethod("openVideo",android.app.Activity.class,java.lang.String.class,java.lang.String.class,android.view.View.class));
		String openVideo_AGRS="activity,videoPath,thumbnail_pic,targetView";
		mapping.put("/openvideo_AGRS",openVideo_AGRS);
		String openVideo_TYPES="android.app.Activity,java.lang.String,java.lang.String,android.view.View";
		mapping.put("/openvideo_TYPES",openVideo_TYPES);

		// index and showNum are looked up as primitive int and boolean, which matches the int and
		// boolean entries in the type string.
		mapping.put("/opencirclephotopreviewactivity_METHOD",original.getClass().getMethod("openCirclePhotoPreviewActivity",android.app.Activity.class,com.syvero.toon.bean.ImageUrlListBean.class,int.class,boolean.class));
		String openCirclePhotoPreviewActivity_AGRS="activity,imageListBean,index,showNum";
		mapping.put("/opencirclephotopreviewactivity_AGRS",openCirclePhotoPreviewActivity_AGRS);
		String openCirclePhotoPreviewActivity_TYPES="android.app.Activity,com.syvero.toon.bean.ImageUrlListBean,int,boolean";
		mapping.put("/opencirclephotopreviewactivity_TYPES",openCirclePhotoPreviewActivity_TYPES);

		mapping.put("/gettrendsstatus_METHOD",original.getClass().getMethod("getTrendsStatus",java.lang.String.class));
		String getTrendsStatus_AGRS="feedId";
		mapping.put("/gettrendsstatus_AGRS",getTrendsStatus_AGRS);
		String getTrendsStatus_TYPES="java.lang.String";
		mapping.put("/gettrendsstatus_TYPES",getTrendsStatus_TYPES);

		mapping.put("/opentrendsstatussetactivity_METHOD",original.getClass().getMethod("openTrendsStatusSetActivity",android.app.Activity.class,java.lang.String.class,int.class,int.class));
		String openTrendsStatusSetActivity_AGRS="activity,feedId,type,requestCode";
		mapping.put("/opentrendsstatussetactivity_AGRS",openTrendsStatusSetActivity_AGRS);
		String openTrendsStatusSetActivity_TYPES="android.app.Activity,java.lang.String,int,int";
		mapping.put("/opentrendsstatussetactivity_TYPES",openTrendsStatusSetActivity_TYPES);

		// These three update paths share the signature (String, String) and the names
		// feedId,status; only the method name passed to getMethod tells them apart.
		mapping.put("/updatefeednotallowstatus_METHOD",original.getClass().getMethod("updateFeedNotAllowStatus",java.lang.String.class,java.lang.String.class));
		String updateFeedNotAllowStatus_AGRS="feedId,status";
		mapping.put("/updatefeednotallowstatus_AGRS",updateFeedNotAllowStatus_AGRS);
		String updateFeedNotAllowStatus_TYPES="java.lang.String,java.lang.String";
		mapping.put("/updatefeednotallowstatus_TYPES",updateFeedNotAllowStatus_TYPES);

		mapping.put("/updatecardnotrecommendstatus_METHOD",original.getClass().getMethod("updateCardNotRecommendStatus",java.lang.String.class,java.lang.String.class));
		String updateCardNotRecommendStatus_AGRS="feedId,status";
		mapping.put("/updatecardnotrecommendstatus_AGRS",updateCardNotRecommendStatus_AGRS);
		String updateCardNotRecommendStatus_TYPES="java.lang.String,java.lang.String";
		mapping.put("/updatecardnotrecommendstatus_TYPES",updateCardNotRecommendStatus_TYPES);

		mapping.put("/updategroupnotrecommendstatus_METHOD",original.getClass().getMethod("updateGroupNotRecommendStatus",java.lang.String.class,java.lang.String.class));
		String updateGroupNotRecommendStatus_AGRS="feedId,status";
		mapping.put("/updategroupnotrecommendstatus_AGRS",updateGroupNotRecommendStatus_AGRS);
		String updateGroupNotRecommendStatus_TYPES="java.lang.String,java.lang.String";
		mapping.put("/updategroupnotrecommendstatus_TYPES",updateGroupNotRecommendStatus_TYPES);

		// Both the names and types lists have eight entries, and the n-th name pairs with the n-th
		// type. So rssId through showType are the five Strings, and visitType and requestCode are
		// the two ints.
		mapping.put("/openrichdetailactivity_METHOD",original.getClass().getMethod("openRichDetailActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,int.class,int.class));
		String openRichDetailActivity_AGRS="activity,rssId,feedId,authorFeedId,contentId,showType,visitType,requestCode";
		mapping.put("/openrichdetailactivity_AGRS",openRichDetailActivity_AGRS);
		String openRichDetailActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,int";
		mapping.put("/openrichdetailactivity_TYPES",openRichDetailActivity_TYPES);

		// trendsId is a primitive long for this path, while openWorkMateDetailActivity takes
		// trendsId as a String, so the value type a caller must supply depends on the path.
		mapping.put("/openlinkbodyactivity_METHOD",original.getClass().getMethod("openLinkBodyActivity",android.app.Activity.class,java.lang.String.class,long.class,com.syvero.toon.router.provider.feed.TNPFeed.class,int.class,int.class));
		// The strings are put inline here instead of through locals, and the stored values are the
		// same kind as for the other paths.
		mapping.put("/openlinkbodyactivity_AGRS","activity,feedId,trendsId,feed,type,requestCode");
		mapping.put("/openlinkbodyactivity_TYPES","android.app.Activity,java.lang.String,long,com.syvero.toon.router.provider.feed.TNPFeed,int,int");

		mapping.put("/openworkmatedetailactivity_METHOD",original.getClass().getMethod("openWorkMateDetailActivity",android.app.Activity.class,java.lang.String.class,int.class,java.lang.String.class));
		String openWorkMateDetailActivity_AGRS="activity,trendsId,visitType,feedId";
		mapping.put("/openworkmatedetailactivity_AGRS",openWorkMateDetailActivity_AGRS);
		String openWorkMateDetailActivity_TYPES="android.app.Activity,java.lang.String,int,java.lang.String";
		mapping.put("/openworkmatedetailactivity_TYPES",openWorkMateDetailActivity_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
