/*
 * Feeds a grid of mixed app entries. initParams copies the given entries into the adapter's own
 * list, keeps the unread counts and the viewing aspect, and asks the grid to redraw. getView
 * chooses the icon and title by each entry's runtime type. Local entries use a drawable resource,
 * while toon apps and registered apps load a remote icon over a default image. The registered
 * entry whose id equals APP_ADD_ID shows the add button instead.
 */
package com.syvero.toon.business.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.workbench.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The grid of all app entries of a card page ("more apps"): the app's own entries, toon apps,
 * registered apps and the "add" entry, each an icon over a title.
 */
public class MyFrameAppPluginAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * The adapter's own copy of the entries, of mixed types. It is replaced as a whole on each
     * initParams call, so later changes to the caller's list show only after initParams runs
     * again.
     */
    protected List<Object> mPlugins = new ArrayList<>();
    protected Map<Long, ?> mBubbles;
    protected int mAspect;

    /**
     * @param bubbles  unread counts by app id, or null
     * @param aspect   how the card is seen ("3": its owner)
     * @param isChange the entries may be edited
     */
    public void initParams(Context context, List<?> plugins, Map<Long, ?> bubbles, int aspect, boolean isChange) {
        // initParams must run before the grid asks for views, since getView inflates with
        // mContext.
        mContext = context;
        mPlugins.clear();
        if (plugins != null) {
            mPlugins.addAll(plugins);
        }
        mBubbles = bubbles;
        mAspect = aspect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlugins.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlugins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when entries are
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; a reused row keeps its old icon and text
        // until the branch below sets them.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_workbench_app, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_app_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_app_title);
        Object plugin = mPlugins.get(position);
        if (plugin instanceof LocalPluginOrAppBean) {
            icon.setImageResource(((LocalPluginOrAppBean) plugin).getIcon());
            title.setText(((LocalPluginOrAppBean) plugin).getTitle());
        } else if (plugin instanceof TNPToonAppOutput) {
            // The default image is set first so a recycled row does not show the previous entry's
            // icon while the remote one loads.
            icon.setImageResource(R.drawable.default_app_iamge);
            ToonImageLoader.getInstance().displayImage(((TNPToonAppOutput) plugin).getAppIcon(), icon);
            title.setText(((TNPToonAppOutput) plugin).getAppName());
        } else if (plugin instanceof TNPGetListRegisterAppOutput) {
            TNPGetListRegisterAppOutput app = (TNPGetListRegisterAppOutput) plugin;
            // The add entry is recognised only by its id, -100 from WorkBenchConfig, compared as a
            // primitive long.
            if (app.getAppId() == WorkBenchConfig.APP_ADD_ID.longValue()) {
                icon.setImageResource(R.drawable.workbench_app_add_icon);
                title.setText(R.string.add);
            } else {
                icon.setImageResource(R.drawable.default_app_iamge);
                ToonImageLoader.getInstance().displayImage(app.getSfIcon(), icon);
                title.setText(app.getSfTitle());
            }
        }
        return view;
    }
}
