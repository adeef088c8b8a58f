/*
 * Binds ContactFeed rows for an in-page contact search, loading each avatar and highlighting the
 * search key in the remark name or title with SearchUtils. setSearchContent only stores the key
 * used on later binds, so the caller has to refresh the adapter for it to show. Each row uses one
 * of two layouts: the single-line simperText, or infoLayout holding the remark with the title as a
 * subtitle below it.
 */
package com.syvero.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.util.SearchUtils;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.List;

public class ContactCurrentPageSearchAdapter extends BaseRecyclerAdapter<ContactFeed> {

    private Context mContext;
    /**
     * Stays null until setSearchContent is called; while null, rows show only an avatar and no
     * text is set.
     */
    private String mSearchKey;
    private SearchUtils mSearchUtils;
    private FeedModuleRouter feedRouter;

    public ContactCurrentPageSearchAdapter(Context context, List<ContactFeed> data) {
        super(context, data);
        this.mContext = context;
        this.feedRouter = new FeedModuleRouter();
        mSearchUtils = new SearchUtils();
    }

    public void setSearchContent(String searchContent) {
        this.mSearchKey = searchContent;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_card;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView avatarImage = (ShapeImageView) holder.get(R.id.iv_item_feed_card_avatar);
        LinearLayout infoLayout = (LinearLayout) holder.get(R.id.rl_item_feed_card_info);
        TextView simperText = (TextView) holder.get(R.id.tv_item_feed_card_search);
        TextView nameText = (TextView) holder.get(R.id.tv_item_feed_card_name);
        // Name, my-name and sex/age views are hidden on every bind; this list never shows them.
        nameText.setVisibility(View.GONE);
        TextView remarkText = (TextView) holder.get(R.id.tv_item_feed_card_remark);
        TextView myNameText = (TextView) holder.get(R.id.tv_item_feed_card_my_name);
        myNameText.setVisibility(View.GONE);
        TextView sexText = (TextView) holder.get(R.id.tv_item_feed_card_sex_and_age);
        sexText.setVisibility(View.GONE);
        TextView nickname = (TextView) holder.get(R.id.tv_item_feed_card_subtitle);
        View dividerShort = holder.get(R.id.v_item_feed_card_divider_short);
        holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);

        ContactFeed feed = getItem(position);
        if (feed != null) {
            String cardType = new FeedModuleRouter().getCardType(feed.getFeedId());
            feedRouter.showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), avatarImage);
            // If the key is null, or both remark and title are empty, the text views keep the
            // visibility and text from the row's previous use.
            if (mSearchKey != null) {
                //设置备注名和名称
                if (!TextUtils.isEmpty(feed.getRemarkName())) {
                    infoLayout.setVisibility(View.VISIBLE);
                    // The boolean result of this highlight call picks the layout. When it is true,
                    // the remark is rendered again into simperText and only that single line
                    // shows. When it is false, the title goes into the nickname subtitle under the
                    // remark, passed along with the contact_send_chat_more_name string.
                    boolean isShowName = mSearchUtils.hightLightKeyWordsWithPinyin(remarkText, feed.getRemarkName(), mSearchKey, "", 19);
                    if (isShowName) {
                        mSearchUtils.hightLightKeyWordsWithPinyin(simperText, feed.getRemarkName(), mSearchKey, "", 19);
                        infoLayout.setVisibility(View.GONE);
                        simperText.setVisibility(View.VISIBLE);
                    } else {
                        //设置名称高亮
                        boolean isShow = mSearchUtils.hightLightKeyWordsWithPinyin(nickname, feed.getTitle(), mSearchKey,
                                mContext.getResources().getString(R.string.contact_send_chat_more_name), 19);
                        infoLayout.setVisibility(View.VISIBLE);
                        simperText.setVisibility(View.GONE);

                        // The subtitle line is shown only when this second highlight call returns
                        // true.
                        if (isShow) {
                            nickname.setVisibility(View.VISIBLE);
                        } else {
                            nickname.setVisibility(View.GONE);
                        }
                    }
                } else if (!TextUtils.isEmpty(feed.getTitle())) {
                    // Without a remark, the title alone is highlighted into the single-line view.
                    mSearchUtils.hightLightKeyWordsWithPinyin(simperText, feed.getTitle(), mSearchKey, "", 19);
                    infoLayout.setVisibility(View.GONE);
                    simperText.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs even for a null item, so the divider state is reset on every recycled row.
        commonDividerLine(position, dividerShort);
    }

    /**
     * 最后一项隐藏分割线
     */
    private void commonDividerLine(int position, View dividerShort) {
        // With 5 items only position 4 hides its divider; with 1 item position 0 does.
        if (position == getItemCount() - 1) {
            dividerShort.setVisibility(View.GONE);
        } else {
            dividerShort.setVisibility(View.VISIBLE);
        }
    }
}
