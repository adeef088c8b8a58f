/*
 * A grid adapter for app and link cells. Each cell is a vertical LinearLayout built in code with a
 * square icon and a one-line name, and it is reused through convertView. setList swaps the item
 * list and clearAdapter empties it; both redraw the whole grid.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumMainAppsItem;
import com.syvero.forum.utils.UrlUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组首页的应用与链接宫格：每格一个图标和名称；"添加"格用加号图
 */
public class ForumMainAppAdapter extends BaseAdapter {

    /**
     * Icon width and height in dp, converted to pixels when a cell is built.
     */
    private static final int ICON_DP = 40;

    private final Context mContext;
    private List<ForumMainAppsItem> mList;

    public ForumMainAppAdapter(List<ForumMainAppsItem> list, Context context) {
        mContext = context;
        // A null list becomes empty so that getCount can return its size without a null check.
        mList = list == null ? new ArrayList<ForumMainAppsItem>() : list;
    }

    public void setList(List<ForumMainAppsItem> list) {
        mList = list == null ? new ArrayList<ForumMainAppsItem>() : list;
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        mList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ForumMainAppsItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot and not the item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView icon;
        TextView name;
        // The child ids set in this branch are what let a recycled cell find its icon and name
        // again in the else branch.
        if (convertView == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
            icon = new ImageView(mContext);
            icon.setId(R.id.forum_main_app_icon);
            int size = ScreenUtil.dp2px(ICON_DP);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(mContext);
            name.setId(R.id.forum_main_app_name);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            cell.addView(name);
        } else {
            cell = (LinearLayout) convertView;
            icon = (ImageView) cell.findViewById(R.id.forum_main_app_icon);
            name = (TextView) cell.findViewById(R.id.forum_main_app_name);
        }
        ForumMainAppsItem item = getItem(position);
        name.setText(item.getName());
        // An add cell shows only the plus image and loads nothing from the network.
        if (item.isAdd()) {
            icon.setImageResource(R.drawable.forum_main_app_add);
        } else {
            // The default image goes in first so a recycled cell never keeps the previous item's
            // icon. It stays when the item has no icon, or until the loader replaces it.
            icon.setImageResource(R.drawable.forum_main_app_default);
            if (item.getIcon() != null) {
                ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(item.getIcon()), icon);
            }
        }
        return cell;
    }
}
