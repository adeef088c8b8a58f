/*
 * Fills the author block at the top of a post row from the list item when constructed. The avatar
 * comes from the card, and the name, level, time and role badge come from the item. Avatar and
 * name share one throttled click listener. It stops any playing voice, then asks the item listener
 * to open the author's card. The header and the top divider are kept so the adapter can show or
 * hide them later.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnStopAudioListener;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.utils.DateUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 帖子行首的作者块：头像、名片名、在小组内的等级、身份（1 组长、2 管理员）和发帖时间；点头像或名字看作者的名片
 */
public class TrendsFeedManager {

    private final View mHeadView;
    private final View mDivision;
    private int mPosition;

    public TrendsFeedManager(View itemView, Context context, final TrendsHomePageListItem bean, final String visitFeedId,
                             final OnTrendsItemClickListener listener, final OnStopAudioListener stopAudioListener,
                             int sourceChannel, String identity) {
        mHeadView = itemView.findViewById(R.id.forum_feed_head);
        // May be missing in some row layouts, which is why setFirstDivisionViewVisible checks it
        // for null.
        mDivision = itemView.findViewById(R.id.forum_showtype_head_line_0);
        ImageView avatar = (ImageView) itemView.findViewById(R.id.img_head);
        TextView name = (TextView) itemView.findViewById(R.id.tv_title);
        TextView level = (TextView) itemView.findViewById(R.id.forum_feed_grade);
        TextView time = (TextView) itemView.findViewById(R.id.tv_date);
        ImageView identityView = (ImageView) itemView.findViewById(R.id.img_identity);
        final TNPFeed feed = bean.getFeed();
        // Without a card the name is empty and the avatar is not loaded, so a recycled row may
        // still show the previous avatar.
        name.setText(feed == null ? "" : feed.getTitle());
        if (feed != null) {
            new FeedModuleRouter().showAvatar(feed.getFeedId(), feed.getAvatarId(), avatar);
        }
        level.setText(bean.getFeedLevel());
        // An empty level hides the label, so it takes no space.
        level.setVisibility(TextUtils.isEmpty(bean.getFeedLevel()) ? View.GONE : View.VISIBLE);
        // A post without trends data shows no time.
        time.setText(bean.getTrends() == null ? "" : DateUtil.getTime_Circle(bean.getTrends().getCreateTime()));
        // The role string "1" shows the host badge, "2" the manager badge, and anything else, null
        // included, hides it.
        if ("1".equals(identity)) {
            identityView.setImageResource(R.drawable.content_icon_forum_identity_host);
            identityView.setVisibility(View.VISIBLE);
        } else if ("2".equals(identity)) {
            identityView.setImageResource(R.drawable.content_icon_forum_identity_manager);
            identityView.setVisibility(View.VISIBLE);
        } else {
            identityView.setVisibility(View.GONE);
        }
        // The throttle wraps the click, so rapid taps are passed to onClickBack only as the
        // throttle allows.
        View.OnClickListener toFrame = new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // The voice is stopped before navigating, so audio does not keep playing behind
                // the author's card.
                if (stopAudioListener != null) {
                    stopAudioListener.stopAudio();
                }
                // No card means no navigation, though the voice is still stopped.
                if (listener != null && feed != null) {
                    listener.toPersonalFrame(feed.getFeedId());
                }
            }
        };
        avatar.setOnClickListener(toFrame);
        name.setOnClickListener(toFrame);
    }

    public View getHeadView() {
        return mHeadView;
    }

    /**
     * Only stored in this class.
     */
    public void setmPosition(int position) {
        mPosition = position;
    }

    /**
     * @param visible 行首分隔条的 View.VISIBLE / View.GONE
     */
    public void setFirstDivisionViewVisible(int visible) {
        if (mDivision != null) {
            mDivision.setVisibility(visible);
        }
    }
}
