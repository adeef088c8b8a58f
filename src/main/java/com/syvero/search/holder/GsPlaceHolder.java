/*
 * Fills one place search-result row and wires its click. bindViewHolder runs the base binding,
 * then setPlaceItem on convertView. setPlaceItem casts the item to PlaceBean, normalizes the
 * picture URL and loads it with shape type 2 and cardType. It highlights searchKey in the name and
 * address through the pinyin-aware helper and shows the address icon only when an address exists.
 * A click logs a tracking event labeled 地点 with the place id and opens the place detail screen.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.OptionUtils;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class GsPlaceHolder extends GsBaseRvViewHolder {

    /**
     * Passed to setHeadImg as the card type; it holds the same value as Constant.cardType but is a
     * separate, mutable instance field.
     */
    public String cardType = "3";

    public GsPlaceHolder(View convertView, boolean isOneType, String searchKey, String scene,
                         String searchType, GsCommonAdapter.OnSearchItemClickListener
                                 onItemClickListener) {
        super(convertView, isOneType, searchKey, scene, searchType, onItemClickListener);
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list,
                               String curSearchKey, boolean showMore) {
        super.bindViewHolder(item, positon, list, curSearchKey, showMore);
        setPlaceItem(convertView, item);
    }

    private void setPlaceItem(ViewGroup itemView, GsResultCommonBeanImpl item) {
        final GreatSearchKeyWordResult.PlaceBean placeBean = (GreatSearchKeyWordResult.PlaceBean) item;
        ShapeImageView shapeIv = (ShapeImageView) itemView.findViewById(R.id.shapeIv);
        TextView nameTv = (TextView) itemView.findViewById(R.id.name);
        ImageView addressIcon = (ImageView) itemView.findViewById(R.id.addressIcon);
        TextView subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        TextView view = (TextView) itemView.findViewById(R.id.lineBottom);
        String name = placeBean.getName();
        String address = placeBean.getAddress();
        String pictureUrl = placeBean.getPictureUrl();
        // A null or empty URL becomes "", so replace never runs on null; otherwise each
        // "_106_106_91_0" segment is removed, e.g. "a_106_106_91_0.jpg" becomes "a.jpg".
        if (TextUtils.isEmpty(pictureUrl)) {
            pictureUrl = "";
        } else {
            pictureUrl = pictureUrl.replace("_106_106_91_0", "");
        }
        // The third view arguments are null and 0 because place rows have no class label to style.
        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12,
                "72_0_text_font", Constant.level1Size, subTitle,
                "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant
                        .level3Size, null, null, 0, null, 0);

        // Shape type is set before the image load so the picture is drawn with that shape.
        shapeIv.changeShapeType(2);
        GreatSearchRouter.setHeadImg("", cardType, pictureUrl, shapeIv, OptionUtils.options);
        ActivityUtil.hightLightKeyWordsWithPinyin(nameTv, name, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
        ActivityUtil.hightLightKeyWordsWithPinyin(subTitle, address, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
        // The address text is still highlighted when empty; only the icon is hidden.
        addressIcon.setVisibility(TextUtils.isEmpty(address) ? (View.GONE) : (View.VISIBLE));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                // The position is one-based, so the top row is logged as 1.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick",
                        searchKey, placeBean.getId(), "地点", getLayoutPosition() + 1);

                // Requires convertView's context to be an Activity, or the cast throws on click.
                GreatSearchRouter.openPlaceToAppDetail((Activity) convertView.getContext(),
                        placeBean);// 跳转查看
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
