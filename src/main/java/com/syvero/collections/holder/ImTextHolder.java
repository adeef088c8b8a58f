/*
 * Fills one list row for a collected text message. The constructor runs init once to look up the
 * child views, and bindData is called again whenever the row is reused for another item. bindData
 * fills the header with the avatar, display name, subtitle and time, caps the name's width so it
 * leaves room for the time, and then either shows the message text or hides the body. getView
 * returns the same root view that was passed to the constructor.
 */
package com.syvero.collections.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.collections.R;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.util.BodyTextUtils;
import com.syvero.collections.util.CalculationItenWidthUtils;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.content.widget.body.text.BodyTextPanel;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

public class ImTextHolder extends RecyclerView.ViewHolder {
    private View mainView;

    private View headBlock;
    private ShapeImageView headImg;
    private TextView headTitle;
    private TextView headSubtitle;
    private TextView tv_time;
    private BodyTextPanel tv;

    public ImTextHolder(View itemView) {
        super(itemView);
        mainView = itemView;
        init();
    }

    private void init() {
        headBlock = mainView.findViewById(R.id.collection_feed_view_head);
        headImg = (ShapeImageView) mainView.findViewById(R.id.collection_feed_head);
        headTitle = (TextView) mainView.findViewById(R.id.collection_feed_title);
        headSubtitle = (TextView) mainView.findViewById(R.id.trends_feed_subtitle);
        tv_time = (TextView) mainView.findViewById(R.id.collection_item_time);
        tv = (BodyTextPanel) mainView.findViewById(R.id.collection_item_tv_text);
    }

    public void bindData(TNPUserNewCollection collectionBean, ToonDisplayImageConfig toonDisplayImageConfig) {
        // The header is made visible on every bind, whatever state a reused row's header was left
        // in.
        headBlock.setVisibility(View.VISIBLE);
        // Items that come from TNPUserService.getListCollectionByType arrive with feedId set to
        // the empty string, and the server's feed id moved into visitFeedid; both are passed on
        // here.
        headTitle.setText(GetRemarkNameUtil.getName(collectionBean.getTitle(), collectionBean.getVisitFeedid(), collectionBean.getFeedId()));
        headSubtitle.setText(collectionBean.getSubtitle());
        // A null config picks the showAvatar overload that takes no display config.
        if (toonDisplayImageConfig != null) {
            new FeedModuleRouter().showAvatar(collectionBean.getFeedId(), collectionBean.getAvatarId(), headImg, toonDisplayImageConfig);
        } else {
            new FeedModuleRouter().showAvatar(collectionBean.getFeedId(), collectionBean.getAvatarId(), headImg);
        }
        // createTime must be a decimal long string. Otherwise parseLong throws
        // NumberFormatException, which nothing in bindData catches.
        tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(collectionBean.getCreateTime()))));
        /**此处判断如果时间和名称不够 名称字数减少**/
        int widthTotal = 75;
        int widthOrdinary = ScreenUtil.dp2px(widthTotal);
        int timeTextWidth = CalculationItenWidthUtils.CalculationItenWidth(tv_time);
        // The time text is set before it is measured, so its current width is used. For example,
        // on a 1080-pixel screen where dp2px(75) gives 225 and the time measures 120, the title is
        // capped at 735 pixels.
        headTitle.setMaxWidth(ScreenUtil.widthPixels - widthOrdinary - timeTextWidth);
        IMContentBean imContentBean = collectionBean.getImContentBean();
        // The body is filled only when there is content and its text is non-empty; a null bean or
        // empty text both take the hiding branch.
        if (imContentBean != null && !TextUtils.isEmpty(imContentBean.getText())) {

            BodyTextUtils.setRichText(tv, imContentBean.getText(), 17, null, 3, false, false);

            // The colour is read from the application context's resources on every bind.
            tv.setRichTextColor(AppContextUtils.getAppContext().getResources().getColor(R.color.c12));
        } else {
            // The view is hidden here; on the other branch BodyTextUtils.setRichText shows it
            // again when a recycled row is bound to an item with text.
            tv.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mainView;
    }
}
