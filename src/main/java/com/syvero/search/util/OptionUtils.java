/*
 * Holds shared image loader display settings for search results. There are four prebuilt
 * ToonDisplayImageConfig instances, each using one placeholder drawable for empty, loading and
 * failed images, except bbsPostOption, which shows the load-fail drawable while loading. A
 * singleton also builds DisplayImageOptions on request.
 */
package com.syvero.search.util;

import android.graphics.Bitmap;

import com.syvero.search.R;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

public class OptionUtils {
	/**
	 * Created eagerly when the class loads; getInstance returns this instance.
	 */
	public static OptionUtils utils = new OptionUtils();
	/**
	 * Only this config fixes the scale type and RGB_565, a 16-bit format without alpha that uses
	 * half the memory per pixel of ARGB_8888; the other three leave both at the builder's
	 * defaults.
	 */
	public static ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
			.showImageForEmptyUri(R.drawable.search_pic_load_fail)
			.showImageOnLoading(R.drawable.search_pic_load_fail)
			.showImageOnFail(R.drawable.search_pic_load_fail)
			.imageScaleType(ToonImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	public static ToonDisplayImageConfig trendsOption = new ToonDisplayImageConfig.Builder()
			.showImageForEmptyUri(R.drawable.search_trends)
			.showImageOnLoading(R.drawable.search_trends)
			.showImageOnFail(R.drawable.search_trends)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	public static ToonDisplayImageConfig bbsPostOption = new ToonDisplayImageConfig.Builder()
			.showImageForEmptyUri(R.drawable.search_bbs_post)
			.showImageOnLoading(R.drawable.search_pic_load_fail)
			.showImageOnFail(R.drawable.search_bbs_post)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();


	public static ToonDisplayImageConfig AudioOption = new ToonDisplayImageConfig.Builder()
			.showImageForEmptyUri(R.drawable.search_audio)
			.showImageOnLoading(R.drawable.search_audio)
			.showImageOnFail(R.drawable.search_audio)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	private OptionUtils() {
		
	}
	
	public static OptionUtils getInstance(){
		return utils;
	}
	
	/**
	 * Builds a new options object on each call with no empty-URI image; bitmaps are decoded as
	 * RGB_565 and cached in memory and on disk.
	 */
	public DisplayImageOptions getOptions(int LoadingImageResource,int failImageResource){

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(LoadingImageResource)
				.showImageOnFail(failImageResource)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		return options;
	}

}
