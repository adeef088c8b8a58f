/*
 * Lays out a post's images as a GridLayout of square cells and adds it to the given parent.
 * getView picks the column count from the image count, while getNinesView always uses three. Both
 * go through addGrid, which sizes the cells from the screen width and loads thumbnails. addGrid
 * also gives every cell the same click, which opens the post's rich detail. The item and listener
 * are stored once in the constructor and read at click time.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.forum.bean.FrumListInfos;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.bean.TrendsHomePageSocialContent;
import com.syvero.forum.bean.TrendsThumbnailBean;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.forum.utils.UrlUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.List;

/**
 * 帖子的多张图：加到行的图片区里（作为它的第三个子视图），点任一张打开帖子详情
 */
public class TrendsMultiPhotoView {

    private static final int GAP_DP = 4;

    private final Context mContext;
    private final TrendsHomePageListItem mBean;
    private final OnTrendsItemClickListener mListener;

    public TrendsMultiPhotoView(Context context, TrendsHomePageListItem bean, TrendsHomePageSocialContent content,
                                int position, OnTrendsItemClickListener listener) {
        mContext = context;
        mBean = bean;
        mListener = listener;
    }

    /**
     * 按图片数排：两张、四张两列，其余三列
     */
    public void getView(TrendsThumbnailBean bean, RelativeLayout parent) {
        // A null bean or list counts as zero images; addGrid then adds nothing.
        int count = bean == null || bean.getList() == null ? 0 : bean.getList().size();
        // Two or four images get two columns so they form a 1×2 or 2×2 block; three, five or more
        // get three.
        addGrid(bean, parent, count == 2 || count == 4 ? 2 : 3);
    }

    /**
     * 九宫格：三列
     */
    public void getNinesView(TrendsThumbnailBean bean, RelativeLayout parent) {
        addGrid(bean, parent, 3);
    }

    private void addGrid(TrendsThumbnailBean bean, RelativeLayout parent, int columns) {
        // With no images nothing is added to the parent, not even an empty grid.
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        List<TrendsThumbnailBeanItem> images = bean.getList();
        GridLayout grid = new GridLayout(mContext);
        grid.setColumnCount(columns);
        int gap = ScreenUtil.dp2px(GAP_DP);
        // Cell side from the screen width minus 30dp and the gaps between columns. Example: a
        // 1080px width, with 90px for 30dp and 12px gaps, three columns give (1080 - 90 - 24) / 3
        // = 322px.
        int size = (ScreenUtil.widthPixels - ScreenUtil.dp2px(30) - gap * (columns - 1)) / columns;
        // At most nine cells are shown; further images are ignored.
        for (int i = 0; i < images.size() && i < 9; i++) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // The last cell of each row gets no right margin, so the row fills exactly the width
            // used above. For three columns, i = 2 gives (2 + 1) % 3 = 0. Every cell keeps a
            // bottom gap.
            params.setMargins(0, 0, (i + 1) % columns == 0 ? 0 : gap, gap);
            image.setLayoutParams(params);
            TrendsThumbnailBeanItem item = images.get(i);
            // Prefers the thumbnail and falls back to the full image; either address is normalized
            // to http first.
            String url = item.getThumbnail4() != null ? item.getThumbnail4() : item.getImg();
            ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(url), image);
            image.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // A post without trends data ignores the click; a missing forum info sends a
                    // null forum id.
                    if (mListener != null && mBean.getTrends() != null) {
                        FrumListInfos infos = mBean.getTrends().getInfosObject();
                        mListener.toRichDetail(infos == null ? null : infos.getForumId(), null,
                                mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
                    }
                }
            });
            grid.addView(image);
        }
        parent.addView(grid);
    }
}
