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
		original = TrendsProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_trendsprovider() throws Exception {
		mapping.put("/opennativericheditactivity_METHOD",original.getClass().getMethod("openNativeRichEditActivity",android.app.Activity.class,java.lang.String.class,int.class,java.util.Map.class,int.class));
		String openNativeRichEditActivity_AGRS="activity,feedId,requestCode,extra,sourceCannel";
		mapping.put("/opennativericheditactivity_AGRS",openNativeRichEditActivity_AGRS);
		String openNativeRichEditActivity_TYPES="android.app.Activity,java.lang.String,int,java.util.Map<java.lang.String,java.lang.String>,int";
		mapping.put("/opennativericheditactivity_TYPES",openNativeRichEditActivity_TYPES);

		mapping.put("/openvideo_METHOD",original.getClass().getMethod("openVideo",android.app.Activity.class,java.lang.String.class,java.lang.String.class,android.view.View.class));
		String openVideo_AGRS="activity,videoPath,thumbnail_pic,targetView";
		mapping.put("/openvideo_AGRS",openVideo_AGRS);
		String openVideo_TYPES="android.app.Activity,java.lang.String,java.lang.String,android.view.View";
		mapping.put("/openvideo_TYPES",openVideo_TYPES);

		mapping.put("/opencirclephotopreviewactivity_METHOD",original.getClass().getMethod("openCirclePhotoPreviewActivity",android.app.Activity.class,com.syvero.toon.bean.ImageUrlListBean.class,int.class,boolean.class));
		String openCirclePhotoPreviewActivity_AGRS="activity,imageListBean,index,showNum";
		mapping.put("/opencirclephotopreviewactivity_AGRS",openCirclePhotoPreviewActivity_AGRS);
		String openCirclePhotoPreviewActivity_TYPES="android.app.Activity,com.syvero.toon.bean.ImageUrlListBean,int,boolean";
		mapping.put("/opencirclephotopreviewactivity_TYPES",openCirclePhotoPreviewActivity_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
