/*
 * Binds cards to one-line rows: an avatar, a name line and a short divider. The search, tag and
 * background options are plain fields read at bind time, so rows already shown change only when
 * they are bound again. The name is the remark of a ContactFeed, optionally followed by its title,
 * and otherwise the title alone.
 */
package com.syvero.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.util.SearchUtils;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Cards as rows (avatar, name or remark, subtitle); in search mode the key is highlighted.
 */
public class FeedStyleAdapter extends BaseRecyclerAdapter<TNPFeed> {

    private boolean mIsSearch;

    private String mSearchKey;

    /**
     * Read when the name text is built below.
     */
    private boolean mShowGhTag;

    private boolean mChangeBackground;

    public FeedStyleAdapter(Context context, List<TNPFeed> list) {
        super(context, list);
    }

    public void setSearchOption(boolean isSearch, String searchKey) {
        mIsSearch = isSearch;
        mSearchKey = searchKey;
    }

    /**
     * Whether a remark name shows the card's own name beside it.
     */
    public void setShowGhTag(boolean showGhTag) {
        mShowGhTag = showGhTag;
    }

    /**
     * Whether rows get the pressed-state background.
     */
    public void setChangeBackground(boolean changeBackground) {
        mChangeBackground = changeBackground;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_card;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TNPFeed feed = getItem(position);
        // A null item is skipped, so the holder keeps whatever it showed before.
        if (feed == null) {
            return;
        }
        // The background is applied only while the flag is on.
        if (mChangeBackground) {
            holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);
        }
        new FeedModuleRouter().showAvatar(feed.getFeedId(), null, feed.getAvatarId(),
                (ImageView) holder.get(R.id.iv_item_feed_card_avatar));
        // The info block is hidden and the single name line is shown instead.
        holder.get(R.id.rl_item_feed_card_info).setVisibility(View.GONE);
        TextView name = (TextView) holder.get(R.id.tv_item_feed_card_search);
        name.setVisibility(View.VISIBLE);
        // Only a ContactFeed carries a remark; other TNPFeed types fall back to the title.
        String remark = feed instanceof ContactFeed ? ((ContactFeed) feed).getRemarkName() : null;
        // With remark "Tom" and title "Sales", a tag gives "Tom(Sales)" and no tag gives "Tom"; an
        // empty remark gives "Sales".
        String text = TextUtils.isEmpty(remark) ? feed.getTitle()
                : mShowGhTag ? remark + "(" + feed.getTitle() + ")" : remark;
        if (mIsSearch && !TextUtils.isEmpty(mSearchKey)) {
            // SearchUtils receives the view, the text and the key, and sets the view's text
            // itself, cut for a single line.
            SearchUtils.hightLightKeyWordsWithPinyin(name, text, mSearchKey, "", SearchUtils.CUTLENGTH_SINGLELINE);
        } else {
            name.setText(text);
        }
        // With 5 items, row 4 gets no divider.
        holder.get(R.id.v_item_feed_card_divider_short).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
