/*
 * Reads the media store into buckets of TNBImageItem and keeps the result in the singleton until a
 * refresh is requested; init must run first to get the content resolver. build first maps image
 * ids to thumbnail paths, then walks all images newest first, creating a bucket the first time its
 * id appears. The LinkedHashMap keeps that order, so the album with the newest picture comes
 * first, and each album's first item, which the adapter uses as its cover, is its newest picture.
 */
package com.syvero.toon.mwap.utils.natives.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syvero.toon.common.utils.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's albums from the media store: pictures grouped by bucket, with their thumbnails.
 */
public class TNBAlbumUtils {

    private static final TNBAlbumUtils sHelper = new TNBAlbumUtils();

    private ContentResolver mResolver;

    /**
     * Bucket id to bucket, in order of first appearance.
     */
    private final Map<String, TNBImageBucket> mBuckets = new LinkedHashMap<>();

    /**
     * Set even when the query returns no cursor, so an empty result is kept until a refresh.
     */
    private boolean mBuilt;

    public static TNBAlbumUtils getHelper() {
        return sHelper;
    }

    public void init() {
        mResolver = AppContextUtils.getAppContext().getContentResolver();
    }

    /**
     * @param refresh read the media store again instead of the last result
     */
    public synchronized List<TNBImageBucket> getImagesBucketList(boolean refresh) {
        // Synchronized, so two callers never build at once; each caller gets its own list, but the
        // bucket objects are shared.
        if (refresh || !mBuilt) {
            build();
        }
        return new ArrayList<>(mBuckets.values());
    }

    private void build() {
        mBuckets.clear();
        Map<String, String> thumbnails = thumbnails();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indexes follow the columns array: 0 id, 1 path, 2 bucket id, 3 bucket name.
                    String bucketId = cursor.getString(2);
                    TNBImageBucket bucket = mBuckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new TNBImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        mBuckets.put(bucketId, bucket);
                    }
                    TNBImageItem item = new TNBImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(1);
                    // Null when the image has no thumbnail row; BitmapCache then decodes imagePath
                    // instead.
                    item.thumbnailPath = thumbnails.get(item.imageId);
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        mBuilt = true;
    }

    private Map<String, String> thumbnails() {
        Map<String, String> result = new HashMap<>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = mResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // An image with several thumbnail rows keeps the last one read.
                    result.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }
}
