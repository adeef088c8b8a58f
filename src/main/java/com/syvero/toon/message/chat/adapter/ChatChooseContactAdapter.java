/*
 * Adapts a list of ContactFeed entries for a contact picker that groups rows under section
 * headers. On construction and on every replaceList, the list is scanned to build a
 * ContactsSectionIndexer from each entry's reserved value and the count of entries sharing it. The
 * base ClassifyBaseAdapter uses that indexer through getSectionIndexer. onBindViewHolder fills the
 * name, subtitle and avatar, runs the base bind, then overrides the visibility of the separator
 * views found by tag. Entries with an empty feed id or "-1" get a reduced row: no header, no
 * subtitle and a fixed image.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.solvotec.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 此类需要与{@link ClassifyBaseAdapter}一起使用
 */
public class ChatChooseContactAdapter extends ClassifyBaseAdapter<ContactFeed> {

    /**
     * Null when the current list is null or empty; otherwise it always reflects the list last
     * passed in.
     */
    private ContactsSectionIndexer mSectionIndex;

    private ToonDisplayImageConfig mOption;

    public ChatChooseContactAdapter(Context context) {
        this(context, null);
    }

    public ChatChooseContactAdapter(Context context, List<ContactFeed> list) {
        super(context, list);
        // Set on the inherited flag before the indexer is built and before any row is bound.
        isShowHeader = true;
        mSectionIndex = createContactsSectionIndexer(list);

        // Loading, failure and empty-URI states all use the same drawable, so the fixed-image rows
        // show it on whichever path the loader takes.
        mOption = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.chat_at_all)
                .showImageOnLoading(R.drawable.chat_at_all)
                .showImageOnFail(R.drawable.chat_at_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void replaceList(List<ContactFeed> list) {
        // Rebuilt before the base swaps the list so the indexer never describes the old list once
        // the new one is in place.
        mSectionIndex = createContactsSectionIndexer(list);
        super.replaceList(list);
    }

    /**
     * Sections follow first appearance and counts are totals, e.g. reserved values A, A, B, A give
     * sections [A, B] and counts [3, 1]. Since indexOf matches any earlier section, the counts
     * line up with row positions only when the list is already grouped by reserved value. A null
     * reserved value forms its own section.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<ContactFeed> list) {
        ContactsSectionIndexer indexer = null;
        if (list != null && list.size() != 0) {
            List<String> sections = new ArrayList<>();
            List<Integer> countsForSection = new ArrayList<>();
            for (ContactFeed bean : list) {
                String fLetter = bean.getReserved();
                int i = sections.indexOf(fLetter);
                if (i == -1) {
                    sections.add(fLetter);
                    countsForSection.add(1);         //新增一个count
                } else {
                    countsForSection.set(i, countsForSection.get(i) + 1);
                }
            }

            // Copied element by element into the arrays the indexer constructor takes; the int
            // array needs each Integer unboxed, which toArray cannot do.
            String[] sectionsArray = new String[sections.size()];
            int[] countsForSectionArray = new int[countsForSection.size()];
            sections.toArray(sectionsArray);
            for (int i = 0; i < countsForSectionArray.length; i++) {
                countsForSectionArray[i] = countsForSection.get(i);
            }

            indexer = new ContactsSectionIndexer(sectionsArray, countsForSectionArray);
        }
        return indexer;
    }

    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    @Override
    public int onCreateViewLayoutID(int type) {
        return R.layout.item_im_common_feed;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        ShapeImageView msgIcon = (ShapeImageView) holder.get(R.id.im_feed_avatar);
        TextView msgName = (TextView) holder.get(R.id.im_feed_title);
        TextView msgSubtitle = (TextView) holder.get(R.id.im_feed_subtitle);
        View lineShort = holder.get(R.id.line_short);

        // A null item leaves the recycled row's previous contents untouched.
        ContactFeed contactFeed = getItem(position);
        if (contactFeed != null) {
            msgSubtitle.setVisibility(View.VISIBLE);

            // Remark name wins over title; when both are empty the text is cleared so a recycled
            // row does not keep an old name.
            if (!TextUtils.isEmpty(contactFeed.getRemarkName())) {
                msgName.setText(contactFeed.getRemarkName());
            } else if (!TextUtils.isEmpty(contactFeed.getTitle())) {
                msgName.setText(contactFeed.getTitle());
            } else {
                msgName.setText("");
            }

            msgSubtitle.setText(!TextUtils.isEmpty(contactFeed.getSubtitle()) ? contactFeed.getSubtitle() : "");
            // The tagged separator views are looked up only after the base bind, and their
            // visibility is overridden here.
            super.onBindViewHolder(holder, position);
            View topLongLine = holder.getConvertView().findViewWithTag("topLongLine");
            TextView header = (TextView) holder.getConvertView().findViewWithTag("header");
            View normalLine = holder.getConvertView().findViewWithTag("normalLine");
            View shortLine = holder.getConvertView().findViewWithTag("shortLine");
            View belowLongLine = holder.getConvertView().findViewWithTag("belowLongLine");

            // Normal and lower long lines are always hidden; the top long line shows only above
            // the first row.
            if (normalLine != null) {
                normalLine.setVisibility(View.GONE);
            }
            if (belowLongLine != null) {
                belowLongLine.setVisibility(View.GONE);
            }
            if (topLongLine != null) {
                topLongLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
            // The visibility the base bind chose for the tagged short line is moved onto this
            // layout's own line_short, and the tagged one is hidden, so only one short divider
            // shows.
            if (shortLine != null) {
                lineShort.setVisibility(shortLine.getVisibility());
                shortLine.setVisibility(View.GONE);
            }
            // A real feed id gets an avatar resolved from its card type; an empty id or "-1" takes
            // the reduced path below.
            if (!TextUtils.isEmpty(contactFeed.getFeedId()) && !TextUtils.equals(contactFeed.getFeedId(), "-1")) {
                // Card type depends on both the feed id and the entry's tag; it is passed to
                // showAvatar with an empty first argument.
                String cardType = MessageModel.getInstance().getCardType(contactFeed.getFeedId(), contactFeed.getTag());
                MessageModel.getInstance().showAvatar("", cardType, contactFeed.getAvatarId(), msgIcon);
            } else {
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
                // Hidden here after being made visible above, so the reduced rows never show a
                // subtitle even when the entry has one.
                msgSubtitle.setVisibility(View.GONE);

                // An empty URI is passed, so the avatar comes from mOption rather than from the
                // entry.
                ToonImageLoader.getInstance().displayImage(
                        "",
                        msgIcon,
                        mOption);
            }
        }
    }
}
