/*
 * Supplies grid cells for a list of TNBImageItem entries. Each cell is a 100dp thumbnail with a
 * 30dp check mark in its top-right corner. The check mark shows when the position is a key in the
 * caller's selectedImageView map. getView reuses cells through AlbumInfoHolder, tags each
 * thumbnail with its image path and asks BitmapCache to load it; the callback sets the bitmap only
 * if that tag still matches. The selection map belongs to the caller, so changes to it appear the
 * next time getView runs for that position.
 */
package com.syvero.toon.mwap.activity.natives.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.mwap.R;
import com.syvero.toon.mwap.utils.TNBDpPxUtils;
import com.syvero.toon.mwap.utils.natives.album.BitmapCache;
import com.syvero.toon.mwap.utils.natives.album.TNBImageItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TNBAlbumInfoAdapter extends BaseAdapter {
	private Activity context;
	private List<TNBImageItem>itemList;
	/**
	 * Keys are item positions; only containsKey is used here, to choose whether the check mark is
	 * visible.
	 */
	private LinkedHashMap<Integer,ImageView>selectedImageView;
	/**
	 * Maps a position, as a string, to the first thumbnail view used for it; later calls for the
	 * same position don't overwrite it.
	 */
	private Map<String,ImageView>allImageView;
	/**
	 * Keys are positions as strings, each set to false in the constructor.
	 */
	private Map<String,Boolean>booleanMap;
	private BitmapCache bitmapCache;
	/**
	 * Set by createItemView to the views it just built and read straight away by getView, so they
	 * hold only the most recently created cell's views.
	 */
	private ImageView thumbnailImageView;
	private ImageView selectImage;
	
	private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback(){

		@Override
		public void imageLoad(ImageView holderImageView, Bitmap bitmap,
				Object... imageViewTag) {
			// Skip results for views that were recycled to show another image
			if(holderImageView != null && bitmap != null){
				// The first tag argument is taken as the image path; comparing it with the view's
				// current tag drops bitmaps that arrive after the view has been rebound to another
				// item.
				String imagePath = (String) imageViewTag[0];
				if(imagePath != null && imagePath.equals(holderImageView.getTag())){
					holderImageView.setImageBitmap(bitmap);
				}
			}
		}
		
	};
	
	public TNBAlbumInfoAdapter(Activity context,List<TNBImageItem>itemList,LinkedHashMap<Integer,ImageView>selectedImageView) {
		this.context=context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(itemList==null){
			this.itemList=new ArrayList<TNBImageItem>();
		}else{
			this.itemList=itemList;
		}
		this.selectedImageView=selectedImageView;
		this.allImageView = new HashMap<String, ImageView>();
		booleanMap=new HashMap<String, Boolean>();
		if(itemList!=null) {
			for(int i=0;i<itemList.size();i++) {
				booleanMap.put(String.valueOf(i), false);
			}
		}
		bitmapCache = new BitmapCache();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumInfoHolder holder;
		if(convertView==null) {
			holder=new AlbumInfoHolder();
			// createItemView must run before the holder is filled, because it assigns
			// thumbnailImageView and selectImage.
			convertView = createItemView(context);
			holder.thumbnailHolderImageView = thumbnailImageView;
			holder.selectedHolderImageView = selectImage;
			convertView.setTag(holder);
		}else{
			holder =(AlbumInfoHolder)convertView.getTag();
		}
		if(allImageView.get(String.valueOf(position)) == null){
			allImageView.put(String.valueOf(position), holder.thumbnailHolderImageView);
		}
		TNBImageItem item = itemList.get(position);
		// The tag is set before displayBmp so the callback's comparison sees the current path.
		holder.thumbnailHolderImageView.setTag(item.imagePath);
		bitmapCache.displayBmp(position, holder.thumbnailHolderImageView, item.thumbnailPath, item.imagePath, callback);
		// Recycled cells are always reset here, because an old check mark could otherwise stay
		// visible on a new position.
		if(selectedImageView.containsKey(position)){
			holder.selectedHolderImageView.setVisibility(View.VISIBLE);
		}else{
			holder.selectedHolderImageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@SuppressLint("NewApi")
	private View createItemView(Activity context) {
		RelativeLayout itemView = new RelativeLayout(context);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = TNBDpPxUtils.dp2px(context, 100);
		layoutParams.height = TNBDpPxUtils.dp2px(context, 100);
		itemView.setLayoutParams(layoutParams);
		
		thumbnailImageView = new ImageView(context);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
		imageParams.width = TNBDpPxUtils.dp2px(context, 100);
		imageParams.height = TNBDpPxUtils.dp2px(context, 100);
		thumbnailImageView.setLayoutParams(imageParams);
		
		itemView.addView(thumbnailImageView);
		
		selectImage = new ImageView(context);
		RelativeLayout.LayoutParams selectedImageViewParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		selectedImageViewParams.width = TNBDpPxUtils.dp2px(context, 30);
		selectedImageViewParams.height = TNBDpPxUtils.dp2px(context, 30);
		selectedImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		selectImage.setLayoutParams(selectedImageViewParams);
		InputStream is = null;
		// The check mark view is added to the cell only when its drawable setup doesn't throw; the
		// stream is closed in finally either way.
		try {
			is = this.getClass().getResourceAsStream("/com/syvero/toon/hybrid/mwap/activity/natives/adapter/selected.png");
			selectImage.setBackgroundDrawable(new BitmapDrawable(is));
			selectImage.setId(R.id.select_image);
			selectImage.setVisibility(View.GONE);
			itemView.addView(selectImage);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return itemView;
	}

	/**
	 * Keeps a cell's two image views in the cell's tag, so recycled cells skip createItemView.
	 */
	static class AlbumInfoHolder {
		ImageView selectedHolderImageView;
		ImageView thumbnailHolderImageView;
	}
}
