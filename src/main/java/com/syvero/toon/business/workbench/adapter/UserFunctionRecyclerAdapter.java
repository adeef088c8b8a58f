/*
 * Each bean's own view type picks the layout in this recycler adapter: type 0 is the top page
 * view, and any other type is a function row with icon, name and separators. Binding a type 0 row
 * only remembers its view, which getCustomPageView hands out. Other rows are filled from the bean
 * at that position and have their divider and short line toggled by position.
 */
package com.syvero.toon.business.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.RecyclerViewHolder;
import com.syvero.workbench.R;

import java.util.List;

public class UserFunctionRecyclerAdapter extends BaseRecyclerAdapter<WorkBenchUserFunctionBean> {

    private View customPageView;

    public UserFunctionRecyclerAdapter(Context context, List<WorkBenchUserFunctionBean> data) {
        super(context, data);
    }
    public UserFunctionRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero view type gets the function row; this mapping must match
        // onCreateViewLayoutID.
        if (viewType == 0) {
            return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_workbench_top, parent, false));
        } else {
            return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_workbench_personal_view, parent, false));
        }
    }

    /**
     * Returns the same layout as onCreateViewHolder for each view type, so the two must change
     * together if a type is added.
     */
    @Override
    public int onCreateViewLayoutID(int viewType) {
        int layoutRes;
        if (viewType == 0) {
            layoutRes = R.layout.item_workbench_top;
        } else {
            layoutRes = R.layout.item_workbench_personal_view;
        }
        return layoutRes;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // Keeps the last bound type 0 view. It stays null until such a row is bound and is
            // replaced if another type 0 row binds.
            customPageView = holder.getConvertView();
        } else {
            ImageView icon = (ImageView) holder.get(R.id.iv_item_icon);
            TextView name = (TextView) holder.get(R.id.tv_item_name);
            View driver = holder.get(R.id.view_driver);
            holder.get(R.id.view_dev_line_button);
            holder.get(R.id.view_line);
            View viewLineShort = holder.get(R.id.view_line_short);

            WorkBenchUserFunctionBean data = mList.get(position);
            name.setText(data.getName());
            icon.setImageResource(data.getIcon());

            // Positions count across the whole list, top rows included. Example: position 5 shows
            // the divider and hides the short line, while position 6 hides both.
            if (position == 0 || position == 2 || position == 5) {
                driver.setVisibility(View.VISIBLE);
                viewLineShort.setVisibility(View.GONE);
            } else {
                driver.setVisibility(View.GONE);
                viewLineShort.setVisibility(View.VISIBLE);
            }

            if (position == 6) {
                viewLineShort.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With a list present, the bean decides the type, which drives both the layout choice and
        // binding; with no list, the base class's type is used.
        if (mList != null)
            return mList.get(position).getViewType();
        return super.getItemViewType(position);
    }

    public View getCustomPageView() {
        return customPageView;
    }
}
