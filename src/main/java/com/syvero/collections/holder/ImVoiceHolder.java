/*
 * Fills one list row for a collected voice message. The constructor looks up the child views once
 * through init. bindData fills the header in the same way as the text row: it shows the avatar,
 * name, subtitle and time, and caps the name's width by the screen width minus 75dp minus the
 * measured time width. It then passes the audio URL and duration to the voice player view. getView
 * returns the root view given to the constructor.
 */
package com.syvero.collections.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvero.collections.R;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.util.CalculationItenWidthUtils;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.collections.view.VoicePlayView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

public class ImVoiceHolder extends RecyclerView.ViewHolder {
    private View mainView;

    private View headBlock;
    private ShapeImageView headImg;
    private TextView headTitle;
    private TextView headSubtitle;
    private TextView tv_time;
    private VoicePlayView voicePlayView;

    public ImVoiceHolder(View itemView) {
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
        voicePlayView = (VoicePlayView) mainView.findViewById(R.id.collection_item_voice);
    }

    public void bindData(TNPUserNewCollection collectionBean, ToonDisplayImageConfig toonDisplayImageConfig) {
        // The header is shown on every bind, so a reused row never keeps an earlier visibility.
        headBlock.setVisibility(View.VISIBLE);
        headTitle.setText(GetRemarkNameUtil.getName(collectionBean.getTitle(), collectionBean.getVisitFeedid(), collectionBean.getFeedId()));
        headSubtitle.setText(collectionBean.getSubtitle());
        // Without a display config, the avatar is loaded through the plain showAvatar overload.
        if (toonDisplayImageConfig != null) {
            new FeedModuleRouter().showAvatar(collectionBean.getFeedId(), collectionBean.getAvatarId(), headImg, toonDisplayImageConfig);
        } else {
            new FeedModuleRouter().showAvatar(collectionBean.getFeedId(), collectionBean.getAvatarId(), headImg);
        }
        // A createTime that is not a decimal long makes parseLong throw here, outside the try
        // below.
        tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(collectionBean.getCreateTime()))));
        /**此处判断如果时间和名称不够 名称字数减少**/
        int widthTotal = 75;
        int widthOrdinary = ScreenUtil.dp2px(widthTotal);
        int timeTextWidth = CalculationItenWidthUtils.CalculationItenWidth(tv_time);
        // With a 1080-pixel screen, 225 pixels for 75dp and a 120-pixel time, the title may use at
        // most 735 pixels.
        headTitle.setMaxWidth(ScreenUtil.widthPixels - widthOrdinary - timeTextWidth);
        IMContentBean imContentBean = collectionBean.getImContentBean();
        try {
            // The duration string is parsed to an int. A null content bean or a non-numeric time
            // throws before setVoice runs, and the catch below only prints the stack trace. In
            // that case the player keeps whatever it showed for the item the row held before.
            voicePlayView.setVoice(imContentBean.getUrl(), Integer.parseInt(imContentBean.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return mainView;
    }
}
