/*
 * Lists registered apps, links or introduction tags and always ends with one extra row for adding
 * a new one. The tag passed to the constructor picks both how data rows are drawn and which add
 * label is shown. getCount reports one more row than the data, getItem returns null for that last
 * row, and onBind uses the position to draw either a data row through showItemView or the add row
 * through showAddItemView. Themed text and icon styles apply only after setCustomStyle(true).
 */
package com.syvero.toon.business.company.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.org.R;
import com.syvero.toon.adapter.internal.BaseAdapter;
import com.syvero.toon.adapter.internal.ItemHolder;
import com.syvero.toon.business.bean.toontnp.OrgIntroductionOutput;
import com.syvero.toon.business.company.router.ImageRouter;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.List;

public class AppOrLinkDisplayAdapter<T> extends BaseAdapter<T> {
    private final String mTag;
    private ToonDisplayImageConfig config;
    private boolean mCustomStyle = false;
    private ImageRouter mImageRouter = new ImageRouter();

    public AppOrLinkDisplayAdapter(Context context, String tag) {
        super(context, null, R.layout.item_app_or_link_view);
        this.mTag = tag;
        // The themed icon resource for the add row comes from ChangeUIUtils; a value of 0 falls
        // back to the bundled add icon.
        int defaultIconRes = (int) ChangeUIUtils.getInstance().getChangeUIValue("m4_backgroundRes");
        if (defaultIconRes == 0) defaultIconRes = R.drawable.app_link_tag_add_icon;
        // The same icon serves for loading, an empty URI and failure.
        config = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(defaultIconRes)
                .showImageForEmptyUri(defaultIconRes)
                .showImageOnFail(defaultIconRes)
                .imageScaleType(ToonImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Same setup as the other constructor, but starts with the given data list.
     */
    public AppOrLinkDisplayAdapter(Context context, List<T> data, String tag) {
        super(context, data, R.layout.item_app_or_link_view);
        this.mTag = tag;
        int defaultIconRes = (int) ChangeUIUtils.getInstance().getChangeUIValue("m4_backgroundRes");
        if (defaultIconRes == 0) defaultIconRes = R.drawable.app_link_tag_add_icon;
        config = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(defaultIconRes)
                .showImageForEmptyUri(defaultIconRes)
                .showImageOnFail(defaultIconRes)
                .imageScaleType(ToonImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // Example: three items give 4 rows, and null or empty data gives 1 row, the add row alone.
        return (null == mDatas || mDatas.size() <= 0) ? 1 : mDatas.size() + 1;
    }

    @Override
    public T getItem(int position) {
        // The extra last position has no data, so onBind receives null for it.
        return (null == mDatas || mDatas.size() <= 0 || position >= mDatas.size()) ? null : mDatas.get(position);
    }

    private void showItemView(T itemInfo, TextView tvTitle, ImageView ivIcon) {
        // A null item returns without touching the title or icon.
        if (null == itemInfo)
            return;

        switch (mTag) {
            case "app":
            case "link":
                // Visibility is set back to VISIBLE because a recycled row may have been hidden by
                // the tag branch; items that are not TNPGetListRegisterAppOutput keep the title
                // and icon already in the views.
                ivIcon.setVisibility(View.VISIBLE);
                if (itemInfo instanceof TNPGetListRegisterAppOutput) {
                    TNPGetListRegisterAppOutput itemBean = (TNPGetListRegisterAppOutput) itemInfo;
                    tvTitle.setText(null != itemBean.getConsoleTitle() ? itemBean.getConsoleTitle() : "");
                    mImageRouter.displayImageWithLoadCache(ivIcon, itemBean.getConsoleIcon(),
                            R.drawable.default_app_iamge, R.drawable.default_app_iamge, true);
                }
                break;
            case "tag":
                if (itemInfo instanceof OrgIntroductionOutput) {
                    OrgIntroductionOutput tagInfo = (OrgIntroductionOutput) itemInfo;
                    // Clears and hides the icon, since tag rows show text only.
                    ivIcon.setImageDrawable(null);
                    ivIcon.setVisibility(View.GONE);
                    tvTitle.setText(tagInfo.getIntroductionValue());
                }
                break;
        }
    }

    private void showAddItemView(TextView tvTitle, ImageView ivIcon) {
        ivIcon.setVisibility(View.VISIBLE);
        // Only the title is restyled here; the icon comes from the config's default resource.
        if (mCustomStyle) {
            applyAddItemStyle(tvTitle, ivIcon);
        }
        // An empty URI makes the loader show the config's empty-URI image, which is the default
        // add icon.
        ToonImageLoader.getInstance().displayImage("", ivIcon, config);
        switch (mTag) {
            case "app":
                tvTitle.setText(R.string.company_add_app);
                break;
            case "link":
                tvTitle.setText(R.string.company_add_link);
                break;
            case "tag":
                tvTitle.setText(R.string.company_add_tag);
                break;
        }
    }

    private void applyAddItemStyle(TextView tvTitle, ImageView ivIcon) {
        ChangeUIUtils.getInstance().changeUI(tvTitle, "4_0_text_color_color");
        ChangeUIUtils.getInstance().changeUI(tvTitle, "4_0_text_font_font");
    }

    private void applyItemCustomStyle(TextView tvTitle, ImageView ivArrow) {
        ChangeUIUtils.getInstance().changeUI(tvTitle, "4_0_text_color_color");    //文字颜色
        ChangeUIUtils.getInstance().changeUI(tvTitle, "4_0_text_font_font");    //文字字号
        // Unlike the add row, data rows also theme the arrow image.
        ChangeUIUtils.getInstance().changeUI(ivArrow, "m1_backgroundRes");
    }

    @Override
    public void onBind(ItemHolder holder, T output, int pos, int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_event_edit_item_name);
        ImageView ivIcon = (ImageView) holder.getView(R.id.tv_event_edit_item_icon);
        View tvDivider = holder.getView(R.id.tv_divider);
        ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);

        // Only the last position is the add row, matching the extra row in getCount; its divider
        // is hidden so no line follows the final row.
        if (position < (getCount() - 1)) { //显示具体应用或者链接
            if (mCustomStyle) {
                applyItemCustomStyle(tvTitle, ivArrow);
            }
            showItemView(output, tvTitle, ivIcon);
            tvDivider.setVisibility(View.VISIBLE);

        } else { //显示添加应用或链接的按钮

            showAddItemView(tvTitle, ivIcon);
            tvDivider.setVisibility(View.GONE);
        }
    }

    public void setCustomStyle(boolean style) {
        this.mCustomStyle = style;
    }
}
