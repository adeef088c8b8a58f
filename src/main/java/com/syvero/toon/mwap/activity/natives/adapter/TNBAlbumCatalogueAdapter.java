/*
 * Builds the album rows in code, each a 100 dp vertical LinearLayout with a square cover ImageView
 * and a one-line name, filled from a copied list of TNBImageBucket. Covers come from BitmapCache,
 * which may answer at once from memory or later on the main thread. The cover's tag holds the
 * image path requested, and the callback draws a bitmap only while that path still matches, so a
 * late result for a recycled row is dropped.
 */
package com.syvero.toon.mwap.activity.natives.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.mwap.utils.TNBDpPxUtils;
import com.syvero.toon.mwap.utils.natives.album.BitmapCache;
import com.syvero.toon.mwap.utils.natives.album.TNBImageBucket;
import com.syvero.toon.mwap.utils.natives.album.TNBImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums: each with its first picture and its name and count.
 */
public class TNBAlbumCatalogueAdapter extends BaseAdapter {

    private final Activity mContext;

    private final List<TNBImageBucket> mBuckets = new ArrayList<>();

    private final BitmapCache mBitmapCache = new BitmapCache();

    /**
     * params[0] is the imagePath that BitmapCache passes back, compared here with the tag set in
     * getView.
     */
    private final BitmapCache.ImageCallback mCallback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public TNBAlbumCatalogueAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Copies the list, so later changes to the caller's list don't show; the caller still has to
     * call notifyDataSetChanged.
     */
    public void setData(List<TNBImageBucket> buckets) {
        mBuckets.clear();
        mBuckets.addAll(buckets);
    }

    @Override
    public int getCount() {
        return mBuckets.size();
    }

    @Override
    public Object getItem(int position) {
        return mBuckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a row this method built, with the cover at child 0 and
        // the name at child 1.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            int size = TNBDpPxUtils.dp2px(mContext, 100);
            item.setLayoutParams(new AbsListView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            item.addView(name);
        }
        TNBImageBucket bucket = mBuckets.get(position);
        ImageView cover = (ImageView) item.getChildAt(0);
        TextView name = (TextView) item.getChildAt(1);
        // For example, "Camera(12)".
        name.setText(bucket.bucketName + "(" + bucket.count + ")");
        // Clears the recycled row's old cover while the new one loads; an empty album is left with
        // no cover.
        cover.setImageDrawable(null);
        if (!bucket.imageList.isEmpty()) {
            TNBImageItem first = bucket.imageList.get(0);
            // Set before displayBmp, because on a cache hit it calls the callback synchronously.
            cover.setTag(first.imagePath);
            mBitmapCache.displayBmp(position, cover, first.thumbnailPath, first.imagePath, mCallback);
        }
        return item;
    }
}
