/*
 * Renders a contact list of TNPFeed items grouped by the first letter of each title's pinyin, on
 * top of the sectioned ClassifyBaseAdapter base. The constructor and replaceList first rebuild
 * three structures: a count of each feed id, a map from the user's own card ids to their titles,
 * and the section indexer. Each bind then picks either a tagged layout with up to three label
 * views or a basic layout, and fills the shared fields through setupUI, which applies search
 * highlighting, remark names and the own-card name. Setters other than setShowGhTag only store
 * values, so they affect rows bound afterwards.
 */
package com.syvero.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.contact.router.CardModuleRouter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.common.utils.SearchResultUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFriendAdapter extends ClassifyBaseAdapter<TNPFeed> {
    /**
     * Null when the last list given was null or empty.
     */
    private ClassifyBaseAdapter.ContactsSectionIndexer mSectionIndex;
    protected boolean isShowGhTag;
    protected boolean mSearchHighLight;
    protected String mSearchContent;
    protected boolean mChangeBackground;
    protected boolean isShowAdd;
    private FeedModuleRouter feedRouter;

    private Onclick onclick;
    /**
     * The four label style values use -1 as not set, which leaves the layout's own style. Opaque
     * white is also -1 as an ARGB color int, so passing white to setTextColor is treated as unset
     * too.
     */
    private int textColor = -1;
    private int textBackground = -1;
    private int layoutGravity = -1;
    private int mTextSize = -1;
    /**
     * Maps each feed id to the number of times it appears in the current list; a count above 1
     * allows the own-card name to show.
     */
    private Map<String, Integer> mFeedMap;
    /**
     * Maps the id of each of the user's own cards, as returned by CardModuleRouter, to that card's
     * title.
     */
    private Map<String, String> mMyCardMap;
    private final int showTagMaxNum = 3;

    public ContactFriendAdapter(Context context, List<TNPFeed> data) {
        super(context, data);
        fillFriendMap(data);
        mSectionIndex = createContactsSectionIndexer(data);
        feedRouter = new FeedModuleRouter();
    }

    public void setShowGhTag(boolean showGhTag) {
        isShowGhTag = showGhTag;
        // Unlike the other setters, this one refreshes all rows at once.
        notifyDataSetChanged();
    }

    /**
     * 设置搜索条件
     *
     * @param highLight     true表示高亮搜索词 false不高亮
     * @param searchContent 搜索词
     */
    public void setSearchOption(boolean highLight, String searchContent) {
        // Both values are read only when rows are bound, so the caller refreshes the adapter to
        // apply them.
        mSearchHighLight = highLight;
        mSearchContent = searchContent;
    }

    /**
     * 显示搜索关键字
     */
    public void setSearchHighLight(boolean highLight) {
        mSearchHighLight = highLight;
    }

    /**
     * 是否更换条目背景
     */
    public void setChangeBackground(boolean changeBackground) {
        mChangeBackground = changeBackground;
    }

    /**
     * 设置是否显示添加
     */
    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    @Override
    public void replaceList(List<TNPFeed> list) {
        // The maps and indexer are rebuilt before the base adapter takes the list, so they
        // describe the same data the rows will be bound from.
        fillFriendMap(list);
        mSectionIndex = createContactsSectionIndexer(list);
        super.replaceList(list);
    }

    /**
     * Builds section letters in the order each first occurs, counting items per letter; a letter
     * seen again later only raises its existing count. For pinyins an, bo, Ai, 3x and an empty
     * one, sections are [A, B, #] with counts [2, 1, 2]. Returns null for a null or empty list.
     */
    private ClassifyBaseAdapter.ContactsSectionIndexer createContactsSectionIndexer(List<TNPFeed> list) {
        ClassifyBaseAdapter.ContactsSectionIndexer indexer = null;
        if (list != null && list.size() != 0) {
            List<String> sections = new ArrayList<String>();
            List<Integer> countsForSection = new ArrayList<Integer>();
            for (TNPFeed bean : list) {
                String fLetter = "#";
                if (!TextUtils.isEmpty(bean.getTitlePinYin())) {
                    String sortString = bean.getTitlePinYin().toUpperCase();
                    if (!TextUtils.isEmpty(sortString)) {
                        String letter = sortString.substring(0, 1);
                        // Only an ASCII letter A to Z after upper-casing counts; a digit, a symbol
                        // or any other first character leaves the item under #.
                        if (letter.matches("[A-Z]")) {
                            fLetter = letter;
                        }
                    }
                }
                int index = sections.indexOf(fLetter);
                if (index == -1) {
                    sections.add(fLetter);
                    countsForSection.add(1);
                } else {
                    Integer count = countsForSection.get(index);
                    countsForSection.set(index, count + 1);
                }
            }
            String[] sectionsArray = new String[sections.size()];
            int[] countsForSectionArray = new int[countsForSection.size()];
            sections.toArray(sectionsArray);
            for (int i = 0; i < countsForSectionArray.length; i++) {
                countsForSectionArray[i] = countsForSection.get(i);
            }
            indexer = new ClassifyBaseAdapter.ContactsSectionIndexer(sectionsArray, countsForSectionArray);
        }
        return indexer;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_view_feed_contact;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView avatarImage = (ShapeImageView) holder.get(R.id.iv_item_view_feed_contact_avatar);
        View dividerShort = holder.get(R.id.v_item_view_feed_contact_divider_short);
        /*************基本布局*************/
        LinearLayout noTagView = (LinearLayout) holder.get(R.id.rl_item_view_feed_contact_info_basic);
        TextView nameText = (TextView) holder.get(R.id.tv_item_view_feed_contact_basic_name);
        TextView remarkText = (TextView) holder.get(R.id.tv_item_view_feed_contact_basic_remark);
        // Both remark views are hidden on each bind; setupUI puts a remark name into the name view
        // instead.
        remarkText.setVisibility(View.GONE);
        TextView myNameText = (TextView) holder.get(R.id.tv_item_view_feed_contact_basic_my_name);
        TextView sexText = (TextView) holder.get(R.id.tv_item_view_feed_contact_basic_sex_and_age);
        TextView subtitleText = (TextView) holder.get(R.id.tv_item_view_feed_contact_basic_subtitle);
        /**************标签布局*************/
        LinearLayout TagView = (LinearLayout) holder.get(R.id.rl_item_view_feed_contact_info);
        TextView nameTexts = (TextView) holder.get(R.id.tv_item_view_feed_contact_name);
        TextView remarkTexts = (TextView) holder.get(R.id.tv_item_view_feed_contact_remark);
        remarkTexts.setVisibility(View.GONE);
        TextView myNameTexts = (TextView) holder.get(R.id.tv_item_view_feed_contact_my_name);
        TextView sexTexts = (TextView) holder.get(R.id.tv_item_view_feed_contact_sex_and_age);
        TextView subtitleTexts = (TextView) holder.get(R.id.tv_item_view_feed_contact_subtitle);
        LinearLayout classLabelLayout = (LinearLayout) holder.get(R.id.ll_item_view_feed_contact_classLabel);
        TextView classLabelText1 = (TextView) holder.get(R.id.tv_item_view_feed_contact_classLabel1);
        TextView classLabelText2 = (TextView) holder.get(R.id.tv_item_view_feed_contact_classLabel2);
        TextView classLabelText3 = (TextView) holder.get(R.id.tv_item_view_feed_contact_classLabel3);
        classLabelText1.setVisibility(View.GONE);
        classLabelText2.setVisibility(View.GONE);
        classLabelText3.setVisibility(View.GONE);
        // Style overrides are applied to all three label views on every bind, before their
        // visibility is decided.
        if (mTextSize != -1) {
            classLabelText1.setTextSize(mTextSize);
            classLabelText2.setTextSize(mTextSize);
            classLabelText3.setTextSize(mTextSize);
        }

        if (layoutGravity != -1) {
            classLabelText1.setGravity(layoutGravity);
            classLabelText2.setGravity(layoutGravity);
            classLabelText3.setGravity(layoutGravity);
        }

        if (textColor != -1) {
            classLabelText1.setTextColor(textColor);
            classLabelText2.setTextColor(textColor);
            classLabelText3.setTextColor(textColor);
        }

        if (textBackground != -1) {
            classLabelText1.setBackgroundResource(textBackground);
            classLabelText2.setBackgroundResource(textBackground);
            classLabelText3.setBackgroundResource(textBackground);
        }

        TNPFeed feed = getItem(position);
        // A null item leaves the row exactly as it was last bound, including the base call and the
        // divider.
        if (feed != null) {
            // Any non-empty tag selects the tagged layout; otherwise the basic layout, with its
            // own set of views, is filled.
            boolean hasTag = false;
            if (!TextUtils.isEmpty(feed.getTag())) {
                hasTag = true;
            }
            if (hasTag) {
                setupUI(holder, avatarImage, nameTexts, myNameTexts, sexTexts, subtitleTexts, feed);
                if (TextUtils.isEmpty(feed.getTag())) {
                    classLabelLayout.setVisibility(View.GONE);
                    classLabelText1.setVisibility(View.GONE);
                    classLabelText2.setVisibility(View.GONE);
                    classLabelText3.setVisibility(View.GONE);
                } else {
                    classLabelLayout.setVisibility(View.VISIBLE);
                    // The tag is split on commas and at most the first three parts are shown:
                    // a,b,c,d shows a, b and c; a,b shows a and b.
                    if (feed.getTag().contains(",")) {
                        String[] split = feed.getTag().split(",");
                        if (split.length > 2) {
                            classLabelText1.setVisibility(View.VISIBLE);
                            classLabelText1.setText(split[0]);
                            classLabelText2.setVisibility(View.VISIBLE);
                            classLabelText2.setText(split[1]);
                            classLabelText3.setVisibility(View.VISIBLE);
                            classLabelText3.setText(split[2]);
                        } else if (split.length > 1) {
                            classLabelText1.setVisibility(View.VISIBLE);
                            classLabelText1.setText(split[0]);
                            classLabelText2.setVisibility(View.VISIBLE);
                            classLabelText2.setText(split[1]);
                        } else {
                            classLabelText1.setVisibility(View.VISIBLE);
                            classLabelText1.setText(split[0]);
                        }
                    } else {
                        classLabelText1.setVisibility(View.VISIBLE);
                        classLabelText1.setText(feed.getTag());
                    }
                }
                // Exactly one of the two layouts is left visible per row.
                noTagView.setVisibility(View.GONE);
                TagView.setVisibility(View.VISIBLE);
            } else {
                setupUI(holder, avatarImage, nameText, myNameText, sexText, subtitleText, feed);
                noTagView.setVisibility(View.VISIBLE);
                TagView.setVisibility(View.GONE);
            }

            // Runs after this adapter's own binding. The three tagged lines are then looked up in
            // the row and hidden, so whatever the base call set on them does not show and only the
            // short divider is managed here.
            super.onBindViewHolder(holder, position);
            if(holder.getConvertView().findViewWithTag("topLongLine") != null){
                holder.getConvertView().findViewWithTag("topLongLine").setVisibility(View.GONE);
            }
            if(holder.getConvertView().findViewWithTag("normalLine") != null){
                holder.getConvertView().findViewWithTag("normalLine").setVisibility(View.GONE);
            }
            if(holder.getConvertView().findViewWithTag("belowLongLine") != null){
                holder.getConvertView().findViewWithTag("belowLongLine").setVisibility(View.GONE);
            }
            commonDividerLine(position, dividerShort);
        }
    }

    private void setupUI(BaseViewHolder holder, ShapeImageView avatarImage, TextView nameText,
                         TextView myNameText, TextView sexText, TextView subtitleText, TNPFeed feed) {
        // Avatar loading needs the card type, looked up from the feed id.
        String cardType = new FeedModuleRouter().getCardType(feed.getFeedId());
        feedRouter.showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), avatarImage);
        // With mChangeBackground false, the row background is not touched at all.
        if (mChangeBackground) {
            holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);
        }

        // Color and font for the name, age and subtitle come from ChangeUIUtils under these fixed
        // keys.
        ChangeUIUtils.getInstance().changeUI(nameText, "9_0_text_title_color_color", "9_0_text_title_font_font");
        ChangeUIUtils.getInstance().changeUI(sexText, "9_0_text_age_color_color", "9_0_text_age_font_font");
        ChangeUIUtils.getInstance().changeUI(subtitleText, "9_0_text_subTitle_color_color", "9_0_text_subTitle_font_font");

        //设置标题
        if (!TextUtils.isEmpty(feed.getTitle())) {
            nameText.setText(feed.getTitle());
        } else {
            nameText.setText("");
        }
        //设置副标题
        if (!TextUtils.isEmpty(feed.getSubtitle())) {
            subtitleText.setText(feed.getSubtitle());
        } else {
            subtitleText.setText("");
        }
        //设置性别相关
        if ("男".equals(feed.getSex())) {
            sexText.setVisibility(View.VISIBLE);
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_contact_sex_boy, 0, 0, 0);
        } else if ("女".equals(feed.getSex())) {
            sexText.setVisibility(View.VISIBLE);
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_contact_sex_girl, 0, 0, 0);
        } else {
            sexText.setVisibility(View.GONE);
            sexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        //设置年龄
        if (!TextUtils.isEmpty(feed.getBirthday())) {
            Calendar calendarBirthday = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendarBirthday.setTime(format.parse(feed.getBirthday()));
                int age = BirthdayUtils.getAge(calendarBirthday);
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

        //有备注名时优先显示备注名，按需高亮搜索词
        if (feed instanceof ContactFeed) {
            ContactFeed contactFeed = (ContactFeed) feed;
            String remark = contactFeed.getRemarkName();
            if (!TextUtils.isEmpty(remark)) {
                nameText.setText(remark);
                if (mSearchHighLight) {
                    changeTextColor(remark, nameText);
                }
            } else if (mSearchHighLight) {
                changeTextColor(feed.getTitle(), nameText);
            }
        } else {
            if (mSearchHighLight) {
                changeTextColor(feed.getTitle(), nameText);
            }
        }

        // The own-card name shows only when this feed id occurs more than once in the list and the
        // feed's myFeedId maps to a non-empty title. With counts {f1: 2} and own cards {m1: Work},
        // a feed f1 with myFeedId m1 shows Work. If either map lacks the key, visibility is left
        // as the recycled row had it.
        if (feed instanceof ContactFeed || feed instanceof TNPStaffCardItem) {
            String myFeedId;
            if (feed instanceof ContactFeed) {
                myFeedId = ((ContactFeed) feed).getMyFeedId();
            } else {
                myFeedId = ((TNPStaffCardItem) feed).getMyFeedId();
            }
            if (mFeedMap != null && mFeedMap.size() > 0 && mMyCardMap != null &&
                    mMyCardMap.size() > 0 && mFeedMap.containsKey(feed.getFeedId())
                    && mMyCardMap.containsKey(myFeedId)) {
                if (mFeedMap.get(feed.getFeedId()) > 1 && !TextUtils.isEmpty(mMyCardMap.get(myFeedId))) {
                    myNameText.setVisibility(View.VISIBLE);
                    myNameText.setText(mMyCardMap.get(myFeedId));
                } else {
                    myNameText.setVisibility(View.GONE);
                }
            }
        } else {
            myNameText.setVisibility(View.GONE);
        }
    }


    /**
     * 有头部或最后一项时隐藏分割线
     */
    private void commonDividerLine(int position, View dividerShort) {
        // isShowHeader comes from the base adapter; while it is true every row hides its short
        // divider, otherwise only the last row does.
        if (isShowHeader) {
            dividerShort.setVisibility(View.GONE);
        } else {
            if (position == getItemCount() - 1) {
                dividerShort.setVisibility(View.GONE);
            } else {
                dividerShort.setVisibility(View.VISIBLE);
            }
        }
    }

    private void changeTextColor(String title, TextView text) {
        // Highlights mSearchContent within the given text, cut to the single-line length that
        // SearchResultUtil defines.
        SearchResultUtil.hightLightKeyWordsWithPinyin(text, title, mSearchContent, "", SearchResultUtil.CUTLENGTH_SINGLELINE);
    }

    /**
     * 构建好友关联的map集合
     */
    private void fillFriendMap(List<TNPFeed> feedList) {
        // A null or empty list leaves both maps as they were from the previous list.
        if (feedList != null && feedList.size() != 0) {
            mFeedMap = new HashMap<>();
            for (TNPFeed feed : feedList) {
                String feedId = feed.getFeedId();
                if (mFeedMap.containsKey(feedId)) {
                    int count = mFeedMap.get(feedId) + 1;
                    mFeedMap.put(feedId, count);
                } else {
                    mFeedMap.put(feedId, 1);
                }
            }
            mMyCardMap = new HashMap<>();
            // Own cards are fetched again on every rebuild; if two share an id, the later title
            // wins.
            List<TNPFeed> myCardList = new CardModuleRouter().getAllMyCards(true);
            if (myCardList != null && myCardList.size() > 0) {
                for (TNPFeed feed : myCardList) {
                    mMyCardMap.put(feed.getFeedId(), feed.getTitle());
                }
            }
        }
    }

    @Override
    public ClassifyBaseAdapter.ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    public interface Onclick {
        void OnclickListener(View view, int position);
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Taken as a drawable resource id and applied with setBackgroundResource.
     */
    public void setTextBackground(int textBackground) {
        this.textBackground = textBackground;
    }

    public void setLayoutGravity(int layoutGravity) {
        // Applied with TextView.setGravity, so it takes Gravity flags.
        this.layoutGravity = layoutGravity;
    }

    /**
     * Passed to TextView.setTextSize(float), so the value is in scaled pixels.
     */
    public void setItemTextSize(int textSize) {
        this.mTextSize = textSize;
    }
}
