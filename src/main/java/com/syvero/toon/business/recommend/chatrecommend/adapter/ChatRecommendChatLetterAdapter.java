/*
 * Binds a list of feed items to contact card rows and builds a letter section index from each
 * item's pinyin title. The constructor and replaceList both rebuild the feed-id count map, the
 * own-card map and the section indexer from the list the base class receives. Binding fills the
 * avatar, title, subtitle, a sex icon with age, and the divider. A contact's remark name then
 * overrides the title, and search highlighting runs last on whichever name is shown. The setters
 * for search, background and add only store flags, which take effect on the next bind.
 */
package com.syvero.toon.business.recommend.chatrecommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCardModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通讯录
 */
public class ChatRecommendChatLetterAdapter
        extends ClassifyBaseAdapter<TNPFeed> {

    protected boolean isShowGhTag;

    /**
     * When true, the shown name is passed to changeTextColor, which marks the first match of
     * mSearchContent.
     */
    protected boolean mSearchHighLight;
    protected String mSearchContent;

    /**
     * Read only in onBindViewHolder; when true each bound row gets the tab-contacts background
     * drawable.
     */
    protected boolean mChangeBackground;
    protected boolean isShowAdd;

    /**
     * This is the only setter here that also calls notifyDataSetChanged; the other setters just
     * store their value, so callers must refresh the list themselves for it to show.
     */
    public void setShowGhTag(boolean showGhTag) {
        isShowGhTag = showGhTag;
        notifyDataSetChanged();
    }

    public void setSearchOption(boolean searchHighLight, String searchContent) {
        this.mSearchHighLight = searchHighLight;
        this.mSearchContent = searchContent;
    }

    public void setSearchHighLight(boolean searchHighLight) {
        this.mSearchHighLight = searchHighLight;
    }

    public void setChangeBackground(boolean changeBackground) {
        this.mChangeBackground = changeBackground;
    }

    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    /**
     * Filled by fillFriendMap. mMyCardMap maps each of the user's own card feed ids to its title,
     * and mFeedMap counts how often each feed id appears in the bound list.
     */
    private Map<String, String> mMyCardMap;
    private Map<String, Integer> mFeedMap;
    private ContactsSectionIndexer mSectionIndex;

    public ChatRecommendChatLetterAdapter(Context context, List<TNPFeed> data) {
        super(context, data);
        // The maps and the index are derived from the same list the base class received, so the
        // section counts add up to the item count.
        fillFriendMap(data);
        mSectionIndex = createContactsSectionIndexer(data);
    }

    @Override
    public void replaceList(List<TNPFeed> list) {
        // Derived state is rebuilt before the list reaches the base class. A null or empty list
        // leaves both maps from the previous list in place but sets the indexer to null.
        fillFriendMap(list);
        mSectionIndex = createContactsSectionIndexer(list);
        super.replaceList(list);
    }

    /**
     * Groups items by the first letter of their uppercased pinyin title, using # when the pinyin
     * is empty or does not start with A to Z. Sections keep the order in which each letter first
     * appears, and each count is the total for that letter. Example: pinyin zhang, li, zhao, 123
     * give sections Z, L, # with counts 2, 1, 1. Returns null for a null or empty list.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<TNPFeed> list) {
        ContactsSectionIndexer result = null;
        if (list == null || list.size() == 0) {
            return result;
        }
        List<String> sections = new ArrayList<>();
        List<Integer> countsForSection = new ArrayList<>();
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            String fLetter = "#";
            TNPFeed bean = list.get(i);
            if (!TextUtils.isEmpty(bean.getTitlePinYin())) {
                String sortString = bean.getTitlePinYin().toUpperCase();
                if (!TextUtils.isEmpty(sortString)) {
                    String letter = sortString.substring(0, 1);
                    if (letter.matches("[A-Z]")) {
                        fLetter = letter;
                    }
                }
            }
            // Linear search of the sections found so far. On a hit the count is incremented and
            // the loop breaks with j below count, so the append below is skipped.
            int count = countsForSection.size();
            int j = 0;
            while (j < count) {
                if (sections.get(j).equals(fLetter)) {
                    Integer integer = countsForSection.get(j);
                    countsForSection.set(j, ++integer);
                    break;
                }
                j++;
            }
            // j reaching count means no section matched, so the letter opens a new section with
            // count 1.
            if (j >= count) {
                sections.add(fLetter);
                countsForSection.add(1);
            }
        }

        // Copies the two lists into the arrays that ContactsSectionIndexer takes; index k refers
        // to the same section in both arrays.
        String[] sectionsArray = new String[sections.size()];
        int[] countsForSectionArray = new int[countsForSection.size()];
        sections.toArray(sectionsArray);
        for (int k = 0; k < countsForSectionArray.length; k++) {
            countsForSectionArray[k] = countsForSection.get(k);
        }
        result = new ContactsSectionIndexer(sectionsArray, countsForSectionArray);
        return result;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_card;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView avatarImage = (ShapeImageView) holder.get(R.id.iv_item_feed_card_avatar);
        TextView nameText = (TextView) holder.get(R.id.tv_item_feed_card_name);
        TextView remarkText = (TextView) holder.get(R.id.tv_item_feed_card_remark);
        TextView myNameText = (TextView) holder.get(R.id.tv_item_feed_card_my_name);
        TextView sexText = (TextView) holder.get(R.id.tv_item_feed_card_sex_and_age);
        TextView subtitleText = (TextView) holder.get(R.id.tv_item_feed_card_subtitle);
        View dividerShort = (View) holder.get(R.id.v_item_feed_card_divider_short);
        TNPFeed feed = getItem(position);

        // For a null item nothing is bound, and the base onBindViewHolder is not called either.
        if (feed != null) {
            // The card type looked up from the feed id is passed to showAvatar together with the
            // feed and avatar ids.
            String cardType = new ChatRecommendFeedModuleRouter().getCardType(feed.getFeedId());
            new ChatRecommendFeedModuleRouter().
                    showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), avatarImage);
            // Without the flag the row keeps whatever background its recycled view already had.
            if (mChangeBackground)
                holder.getConvertView().setBackgroundResource(R.drawable.chat_recommend_tab_contacts_layout);
            // Applies the configured color and font, looked up by key, to the title, age and
            // subtitle views.
            ChangeUIUtils.getInstance().changeUI(nameText, "9_0_text_title_color_color", "9_0_text_title_font_font");
            ChangeUIUtils.getInstance().changeUI(sexText, "9_0_text_age_color_color", "9_0_text_age_font_font");
            ChangeUIUtils.getInstance().changeUI(subtitleText, "9_0_text_subTitle_color_color", "9_0_text_subTitle_font_font");
            if (!TextUtils.isEmpty(feed.getTitle())) {
                nameText.setText(feed.getTitle());
            } else {
                nameText.setText("");
            }

            if (!TextUtils.isEmpty(feed.getSubtitle())) {
                subtitleText.setText(feed.getSubtitle());
            } else {
                subtitleText.setText("");
            }

            // The sex value is compared with the literals 男 and 女. The matching icon is sized to
            // 30 by 30 pixels and drawn left of the age text; any other value hides the view and
            // clears the icon.
            if ("男".equals(feed.getSex())) {
                sexText.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.chat_recommend_icon_contact_sex_boy);
                drawable.setBounds(0, 0, 30, 30);
                sexText.setCompoundDrawables(drawable, null, null, null);
            } else if ("女".equals(feed.getSex())) {
                sexText.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.chat_recommend_icon_contact_sex_girl);
                drawable.setBounds(0, 0, 30, 30);
                sexText.setCompoundDrawables(drawable, null, null, null);
            } else {
                sexText.setVisibility(View.GONE);
                sexText.setCompoundDrawables(null, null, null, null); // 除掉
            }

            // Age comes from a yyyy-MM-dd birthday. An age of 0 or a missing birthday hides the
            // view even when a sex icon was set above. On a parse failure the visibility from the
            // sex branch stays and the text is not updated.
            if (!TextUtils.isEmpty(feed.getBirthday())) {
                Calendar birthdayCalendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    birthdayCalendar.setTime(format.parse(feed.getBirthday()));
                    int age = BirthdayUtils.getAge(birthdayCalendar);
                    if (age == 0) {
                        sexText.setVisibility(View.GONE);
                    } else {
                        sexText.setVisibility(View.VISIBLE);
                        sexText.setText(age + "");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                sexText.setVisibility(View.GONE);
            }
            // For a contact with a remark name, the remark replaces the title set above, and
            // highlighting uses whichever text is shown.
            if (feed instanceof ContactFeed) {
                ContactFeed contactFeed = (ContactFeed) feed;
                String remark = contactFeed.getRemarkName();
                if (!TextUtils.isEmpty(remark)) {
                    nameText.setText(remark);
                    if (mSearchHighLight) {
                        changeTextColor(remark, nameText);
                    }
                } else {
                    if (mSearchHighLight) {
                        changeTextColor(feed.getTitle(), nameText);
                    }
                }
            } else {
                if (mSearchHighLight) {
                    changeTextColor(feed.getTitle(), nameText);
                }
            }

            // The remark and own-name views are hidden for every row in this adapter.
            remarkText.setVisibility(View.GONE);

            myNameText.setVisibility(View.GONE);

            // isShowHeader is inherited from the base class. With it on, or on the first row, the
            // short divider is hidden.
            if (isShowHeader) {
                dividerShort.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    dividerShort.setVisibility(View.GONE);
                } else {
                    dividerShort.setVisibility(View.VISIBLE);
                }
            }
            // The base class binding runs last, after all row views are filled.
            super.onBindViewHolder(holder, position);
        }

    }

    /**
     * Highlights the first occurrence of the search text in the c1 color. With empty search text
     * or a null str the view is left as it is.
     */
    private void changeTextColor(String str, TextView textView) {
        if (str == null) {
            return;
        }
        // Colors characters from index to index plus the search length, end exclusive. Example:
        // str Zhang San with search San gives index 6, so characters 6 to 8 are colored. No match
        // sets plain str, which clears any earlier span.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c1));
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        if (!TextUtils.isEmpty(mSearchContent)) {
            int index = str.indexOf(mSearchContent);
            if (index != -1) {
                spannable.setSpan(redSpan, index, index + mSearchContent.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
            } else {
                textView.setText(str);
            }
        }
    }

    /**
     * Counts how often each feed id appears, so ids a, b, a give a=2 and b=1. It also maps each
     * own card from getAllMyCards(true) to its title. Null or empty input returns at once and
     * keeps the maps from the previous call.
     */
    private void fillFriendMap(List<TNPFeed> mFeedList) {
        if (mFeedList == null || mFeedList.size() == 0) {
            return;
        }
        mFeedMap = new HashMap<>();

        for (TNPFeed feed : mFeedList) {
            String key = feed.getFeedId();
            if (mFeedMap.containsKey(key)) {
                int count = mFeedMap.get(key) + 1;
                mFeedMap.put(key, count);
            } else {
                mFeedMap.put(key, 1);
            }
        }
        mMyCardMap = new HashMap<>();
        List<TNPFeed> myFeedList = new ChatRecommendCardModuleRouter().getAllMyCards(true);
        if (myFeedList != null && myFeedList.size() > 0) {
            for (TNPFeed feed : myFeedList) {
                mMyCardMap.put(feed.getFeedId(), feed.getTitle());
            }
        }
    }

    /**
     * Null when the current list was null or empty.
     */
    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }
}
