/*
 * Binds a list of SceneInfo entries to grid cells, each a rounded coloured tile holding the
 * scene's icon. Callers push data through notifyData, which refills the list in place and records
 * the selected scene id and whether the last entry is a "more" cell. getView sizes each tile by
 * that flag and starts an async icon load whose callback is dropped if the row has since been
 * rebound. For the selected scene, it tints the icon and paints the tile from one shared TCShape.
 * Taps reach the ClickInterface given at construction, and clear releases the context and list.
 */
package com.syvero.toon.business.workbench.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.customization.bean.TCShape;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.workbench.R;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

public class MyFrameSceneAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's own list, so later notifyData calls clear
     * and refill that same list object; it is null after clear().
     */
    private List<SceneInfo> dataList = new ArrayList<>();
    private ToonDisplayImageConfig option;
    private String sceneId;
    /**
     * When true, tiles shrink to 55dp and the last entry is drawn as the "more" icon instead of
     * loading its scene icon.
     */
    private boolean isHasMore = false; //是否有更多
    /**
     * One shape with a 4.0 corner radius serves every tile; its solid colour is set again on each
     * bound row before createDrawable is called.
     */
    private final TCShape tcShape;

    /**
     * A null senceList keeps the current items but still updates the selection and the more flag
     * and refreshes; after clear() the list is null and nothing is copied in.
     */
    public void notifyData(List<SceneInfo> senceList, String sceneId, boolean isHasMore) {
        this.sceneId = sceneId;
        this.isHasMore = isHasMore;
        if (senceList != null && dataList != null) {
            dataList.clear();
            dataList.addAll(senceList);
        }
        notifyDataSetChanged();
    }

    public interface ClickInterface {
        void operationitemclick(int position, SceneInfo info);

    }

    private ClickInterface clickitem;


    /**
     * Stores dataList by reference rather than copying it. The image config uses the same default
     * scene icon for an empty URI, while loading and on failure, and caches both in memory and on
     * disk.
     */
    public MyFrameSceneAdapter(Context context, List<SceneInfo> dataList, String sceneId, boolean isHasMore, ClickInterface clickitem) {
        this.clickitem = clickitem;
        this.context = context;
        this.dataList = dataList;
        this.sceneId = sceneId;
        this.isHasMore = isHasMore;
        this.option = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_scene_normal)
                .showImageOnLoading(R.drawable.icon_default_scene_normal)
                .showImageOnFail(R.drawable.icon_default_scene_normal).
                        cacheInMemory(true).
                        cacheOnDisk(true).
                        considerExifParams(true)

                .build();

        tcShape = new TCShape();
        tcShape.setCornersRadius(null, 4.0f);
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row shows the default icon until the new load completes.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_scene_gridview, null);
        }
        final ImageView imageView = ViewHolder.get(convertView, R.id.iv_scene);
        final LinearLayout llBg = ViewHolder.get(convertView, R.id.ll_scene_color);
        LinearLayout.LayoutParams layoutParams;
        // Example: with isHasMore the tile is 55dp square, otherwise 70dp, each with a layout
        // weight of 1.
        if (isHasMore) {
            layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(55), ScreenUtil.dp2px(55), 1);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(70), ScreenUtil.dp2px(70), 1);
        }
        llBg.setLayoutParams(layoutParams);
        final SceneInfo sceneInfo = dataList.get(position);
        // The tag records which scene this row now shows, and each load callback compares against
        // it by identity. For example, a row reused for position 7 ignores a late bitmap requested
        // for position 2.
        imageView.setTag(R.id.iv_scene, sceneInfo);
        if (sceneInfo != null) {
            if (isHasMore) {
                // With more items pending, the final entry stands for the "more" cell, so no icon
                // is loaded for it and its own SceneInfo fields are not read for the image.
                if (position == dataList.size() - 1) {
                    imageView.setImageResource(R.drawable.icon_scene_more_gray);
                } else {
                    imageView.setImageResource(R.drawable.icon_default_scene_normal);
                    ToonImageLoader.getInstance().loadImage(sceneInfo.getSceneIcon(), option,
                            new ToonImageLoaderListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    if (imageView.getTag(R.id.iv_scene) != sceneInfo) {
                                        return;
                                    }
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    // Only the selected scene, matched by sceneId, gets its icon
                                    // recoloured with c20. Context is null after clear(), which
                                    // makes late callbacks skip the tint.
                                    if (context != null && TextUtils.equals(sceneInfo.getSceneId(), sceneId)) {
                                        drawable = ThemeUtil.getDrawableWithColor(drawable, context.getResources().getColor(R.color.c20));
                                    }
                                    // A load whose row has since been reused for another
                                    // scene was dropped above.
                                    imageView.setImageDrawable(drawable);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
            } else {
                imageView.setImageResource(R.drawable.icon_default_scene_normal);
                ToonImageLoader.getInstance().loadImage(sceneInfo.getSceneIcon(), option,
                        new ToonImageLoaderListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (imageView.getTag(R.id.iv_scene) != sceneInfo) {
                                    return;
                                }
                                Drawable drawable = new BitmapDrawable(bitmap);
                                if (context != null && TextUtils.equals(sceneInfo.getSceneId(), sceneId)) {
                                    drawable = ThemeUtil.getDrawableWithColor(drawable, context.getResources().getColor(R.color.c20));
                                }
                                imageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            }

            // The selected tile is filled with the scene's own colour string. A null or malformed
            // string makes Color.parseColor throw, and the tile falls back to c16. Unselected
            // tiles use color_F6F6F9.
            if (TextUtils.equals(sceneInfo.getSceneId(), sceneId)) {
                try {
                    tcShape.setSolid(Color.parseColor(sceneInfo.getSceneColor()), null);
                } catch (Exception e) {
                    ToonLog.log_e(MyFrameSceneAdapter.class.getSimpleName(), "场景颜色解析错误");
                    tcShape.setSolid(null, R.color.c16);
                }
            } else {
                tcShape.setSolid(null, R.color.color_F6F6F9);
            }
            llBg.setBackground(tcShape.createDrawable());
        }

        // The listener is attached even for a null SceneInfo but ignores taps then; such a row
        // also keeps the image and background from its previous binding.
        convertView.setOnClickListener(new BtnClickListener(sceneInfo, position));
        return convertView;
    }

    /**
     * Captures the item and position at bind time, so a tap reports the row as it was last bound.
     */
    private class BtnClickListener implements View.OnClickListener {

        private SceneInfo info;
        private int position;

        public BtnClickListener(SceneInfo info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickitem != null && info != null) {
                clickitem.operationitemclick(position, info);
            }
        }
    }

    /**
     * Releases the context, the image options and the list. Because the constructor stored the
     * caller's list, that list is emptied too. Afterwards getCount returns 0.
     */
    public void clear() {
        context = null;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        option = null;
    }
}
