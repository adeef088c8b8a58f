/*
 * ListView adapter of SceneInfo rows with an icon, a name, a summary and a check mark on the row
 * whose scene id equals the selected id. Scenes are copied into the adapter's own list, so later
 * changes to the caller's list show only after another setDataNotify. The constructor goes through
 * setDataNotify, so there is one place that fills the data and redraws.
 */
package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes a new card can be made of: icon, name and summary, the chosen one marked.
 */
public class CardMoreSceneAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null and owned by the adapter, so getCount and getItem always have a list to read.
     */
    private final List<SceneInfo> mScenes = new ArrayList<>();
    private String mSelectedId;

    public CardMoreSceneAdapter(Context context, List<SceneInfo> scenes, String selectedId) {
        mContext = context;
        setDataNotify(scenes, selectedId);
    }

    /**
     * @param scenes the scenes, or null to keep the ones shown
     */
    public void setDataNotify(List<SceneInfo> scenes, String selectedId) {
        // A null list keeps the current rows but still updates the selection. For example,
        // setDataNotify(null, "b") moves the check mark to scene "b" without reloading.
        if (scenes != null) {
            mScenes.clear();
            mScenes.addAll(scenes);
        }
        mSelectedId = selectedId;
        // When called from the constructor, no list is attached yet, so the notify has nothing to
        // redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mScenes.size();
    }

    @Override
    public Object getItem(int position) {
        return mScenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_card_more_scene, parent, false);
        SceneInfo scene = mScenes.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_scene_icon);
        // The default icon is set first, so a recycled row doesn't show the previous scene's image
        // while the loader fetches the new one.
        icon.setImageResource(R.drawable.card_scene_icon);
        ToonImageLoader.getInstance().displayImage(scene.getSceneIcon(), icon);
        ((TextView) view.findViewById(R.id.tv_scene_name)).setText(scene.getSceneName());
        ((TextView) view.findViewById(R.id.tv_scene_summary)).setText(scene.getSceneSummary());
        // TextUtils.equals treats two nulls as equal, so with no selection a scene with a null id
        // still shows as checked. INVISIBLE rather than GONE keeps the mark's space, so the texts
        // don't shift between rows.
        view.findViewById(R.id.iv_scene_checked).setVisibility(
                TextUtils.equals(scene.getSceneId(), mSelectedId) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
