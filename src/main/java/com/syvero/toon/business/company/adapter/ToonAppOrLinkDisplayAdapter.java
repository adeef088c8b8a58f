/*
 * Binds each TNPToonAppOutput to an inflated row with a title, icon, arrow and divider; the
 * project's BaseAdapter calls onBind once per row. setCustomStyle turns on themed text and arrow
 * styles, which are applied during each bind. The icon is loaded through ImageRouter, with a
 * default picture.
 */
package com.syvero.toon.business.company.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.org.R;
import com.syvero.toon.adapter.internal.BaseAdapter;
import com.syvero.toon.adapter.internal.ItemHolder;
import com.syvero.toon.business.company.router.ImageRouter;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;

import java.util.List;

/**
 * Lists the toon apps recommended to a card: icon and name a row (no "add" row).
 */
public class ToonAppOrLinkDisplayAdapter extends BaseAdapter<TNPToonAppOutput> {

    private boolean mCustomStyle = false;
    private final ImageRouter mImageRouter = new ImageRouter();

    public ToonAppOrLinkDisplayAdapter(Context context, List<TNPToonAppOutput> data) {
        super(context, data, R.layout.item_app_or_link_view);
    }

    @Override
    public void onBind(ItemHolder holder, TNPToonAppOutput app, int pos, int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_event_edit_item_name);
        ImageView ivIcon = (ImageView) holder.getView(R.id.tv_event_edit_item_icon);
        ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);
        // The style is applied before the null check, so even a null entry gets the themed title
        // and arrow. setCustomStyle only stores the flag and does not rebind, so call it before
        // the rows are bound.
        if (mCustomStyle) {
            ChangeUIUtils.getInstance().changeUI(tvTitle, "4_0_text_color_color");
            ChangeUIUtils.getInstance().changeUI(tvTitle, "4_0_text_font_font");
            ChangeUIUtils.getInstance().changeUI(ivArrow, "m1_backgroundRes");
        }
        // A null app leaves the title, icon and divider as they were.
        if (app == null) {
            return;
        }
        tvTitle.setText(app.getAppName() == null ? "" : app.getAppName());
        mImageRouter.displayImageWithLoadCache(ivIcon, app.getAppIcon(), R.drawable.default_app_iamge,
                R.drawable.default_app_iamge, true);
        // Hides the divider under the last row only: with 3 apps, positions 0 and 1 show it and
        // position 2 hides it.
        holder.getView(R.id.tv_divider).setVisibility(position < getCount() - 1
                ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setCustomStyle(boolean style) {
        this.mCustomStyle = style;
    }
}
