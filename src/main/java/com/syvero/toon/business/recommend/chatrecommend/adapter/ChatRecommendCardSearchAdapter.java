/*
 * Turns a flat list of search hits into ListView rows for a sectioned search screen, with one
 * title row per run of equal-type hits, up to three content rows per section and a trailing "more"
 * row. filterData builds two lists at once: mList holds the visible rows, and mAllList keeps every
 * hit of every section. getView draws each row by its data type and the class of the wrapped item,
 * highlighting the search key. Tapping a "more" row pulls that section's full contents out of
 * mAllList and opens the more-results fragment with it, along with the values stored by
 * setImpressInfo.
 */
package com.syvero.toon.business.recommend.chatrecommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.recommend.R;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendMoreSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSendCardBean;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendAddressBookModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCommonModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendContactModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.business.recommend.chatrecommend.view.ChatRecommendMoreSearchResultFragment;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片搜索关键词搜索适配器
 */
public class ChatRecommendCardSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Visible rows in display order, as built by filterData; getCount, getItem and getView read
     * only this list.
     */
    public List<ChatRecommendSearchBean> mList;
    /**
     * Every title and every hit from the last build, with no per-section limit; filterData appends
     * to it, so updateSearchData clears it before rebuilding.
     */
    public List<ChatRecommendSearchBean> mAllList = new ArrayList<>();
    public String mKeySearch;
    /**
     * Row kinds stored as a bean's data type: a section header, a content row, or the "more" row
     * that ends a truncated section.
     */
    public static final String STATUS_TITLE = "1";
    public static final String STATUS_CONTEXT = "2";
    public static final String STATUS_MORE_CONTEXT = "3";
    private ToonDisplayImageConfig mOptions;
    private ToonDisplayImageConfig mGroupOption;
    //每个分组显示的数量
    public int limitCnt = 3;
    /**
     * The contact router is used only by showItem, to look up a contact feed for a group-chat hit.
     */
    private ChatRecommendContactModuleRouter contactFriendDBModel;
    private ChatRecommendAddressBookModuleRouter addressBookModuleRouter;
    private ChatRecommendFeedModuleRouter feedModuleRouter;
    /**
     * mMyFeedId, mTalker and mChatType stay null/0 until setImpressInfo runs; openItemPage puts
     * them into the fragment arguments unchanged.
     */
    private String mMyFeedId;
    private String mTalker;
    private int mChatType;

    /**
     * Builds the visible rows straight away and sets up two image configs that show a default logo
     * while loading, for an empty URI and on failure, and cache in memory and on disk. RGB_565
     * stores 2 bytes per pixel instead of 4; mOptions is passed to address-book avatar loading.
     */
    public ChatRecommendCardSearchAdapter(Context context, List<ChatRecommendSendCardBean> stringList, String keySearch
            , String lastType) {
        this.mContext = context;
        this.mKeySearch = keySearch;
        mList = filterData(stringList, lastType);
        addressBookModuleRouter = new ChatRecommendAddressBookModuleRouter();
        contactFriendDBModel = new ChatRecommendContactModuleRouter();
        feedModuleRouter = new ChatRecommendFeedModuleRouter();
        mLayoutInflater = LayoutInflater.from(mContext);
        //群聊
        mGroupOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.chat_recommend_default_logo_group)
                .showImageForEmptyUri(R.drawable.chat_recommend_default_logo_group)
                .showImageOnFail(R.drawable.chat_recommend_default_logo_group)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        //通讯录
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.chat_recommend_default_head_person132)
                .showImageForEmptyUri(R.drawable.chat_recommend_default_head_person132)
                .showImageOnFail(R.drawable.chat_recommend_default_head_person132)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Call this before the user can tap a "more" row, since openItemPage reads these three fields
     * when the click happens.
     */
    public void setImpressInfo(int chatType, String myFeedId, String talker) {
        mChatType = chatType;
        mMyFeedId = myFeedId;
        mTalker = talker;
    }

    /**
     * mAllList must be cleared before filterData runs, because filterData only appends; without
     * the clear, a "more" page would also list hits from earlier searches.
     */
    public void updateSearchData(List<ChatRecommendSendCardBean> stringList, String keySearch, String lastType) {
        mAllList.clear();
        this.mKeySearch = keySearch;
        mList = filterData(stringList, lastType);
        this.notifyDataSetChanged();
    }

    /**
     * Sections are found by comparing each hit's type with the one before it, so hits of one type
     * should be contiguous; a type that comes back later starts a second section. Example with
     * types [1,1,1,1,1,2] and lastType "2": title1, three content rows, a more row holding the 4th
     * hit, the 5th hidden; then title2 and its hit. That gives 7 visible rows, while mAllList
     * holds 8 (two titles and six hits).
     */
    private List<ChatRecommendSearchBean> filterData(List<ChatRecommendSendCardBean> stringList, String lastType) {
        List<ChatRecommendSearchBean> list = new ArrayList<>();
        // Null or empty input gives an empty row list and adds nothing to mAllList.
        if ((stringList == null || stringList.size() == 0)) {
            return list;
        }
        int size = stringList.size();
        // typeData is the type of the current section; it starts with the first hit, so index 0
        // takes the same-type branch below with cnt at 0.
        String typeData = stringList.get(0).getType();
        //分组标题
        ChatRecommendSearchBean bean = new ChatRecommendSearchBean(STATUS_TITLE, stringList.get(0));
        list.add(bean);
        mAllList.add(bean);
        // cnt counts the hits seen in the current section and decides between a content row, the
        // more row, or hiding the hit.
        int cnt = 0;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(typeData, stringList.get(i).getType())) {
                //仅显示3行
                ChatRecommendSearchBean beanContext = new ChatRecommendSearchBean();
                //处理更多情况
                if (TextUtils.equals(lastType, stringList.get(i).getType())) {
                    // The section whose type equals lastType is shown in full, with no more row,
                    // however many hits it has.
                    beanContext.setDataType(STATUS_CONTEXT);
                    beanContext.setObject(stringList.get(i));
                    list.add(beanContext);
                } else if (cnt < limitCnt) {
                    // The first limitCnt hits of any other section become normal content rows.
                    beanContext.setDataType(STATUS_CONTEXT);
                    beanContext.setObject(stringList.get(i));
                    list.add(beanContext);
                } else if (cnt == limitCnt) {
                    //charu 更多页面
                    beanContext.setDataType(STATUS_MORE_CONTEXT);
                    // Exactly one more row is added, in place of the hit at index limitCnt; the
                    // click handler later reads that hit's type. Hits after it get no visible row.
                    beanContext.setObject(stringList.get(i));
                    list.add(beanContext);
                }
                // Every hit is recorded in mAllList as a plain content row, including hidden ones
                // and the one shown as "more", so the more page can list the whole section.
                mAllList.add(new ChatRecommendSearchBean(STATUS_CONTEXT, stringList.get(i)));
                cnt++;

            } else {
                // A type change starts a new section: cnt is reset, then a title and the first hit
                // are added, and cnt becomes 1.
                cnt = 0;
                typeData = stringList.get(i).getType();
                //分组标题
                ChatRecommendSearchBean beanTitle = new ChatRecommendSearchBean(STATUS_TITLE, stringList.get(i));
                mAllList.add(beanTitle);
                list.add(beanTitle);
                //分组内容
                ChatRecommendSearchBean beanContext = new ChatRecommendSearchBean(STATUS_CONTEXT, stringList.get(i));
                // The first hit of a new section is always shown here, without the lastType check;
                // the section's later hits go through the branch above with cnt starting at 1.
                mAllList.add(beanContext);
                list.add(beanContext);
                cnt++;
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        // A null mList counts as no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ChatRecommendSearchBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across updateSearchData calls.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Each call inflates a new layout for the row's kind and returns it, replacing
        // convertView. A null node, or an unknown data type, returns convertView unchanged.
        final ChatRecommendSearchBean node = getItem(position);
        if (node != null) {
            if (TextUtils.equals(STATUS_TITLE, node.getDataType())) {
                //标题类型
                convertView = mLayoutInflater.inflate(R.layout.chat_recommend_item_search_card_title, null);
                LinearLayout linearLayoutRoot = ViewHolder.get(convertView, R.id.ll_root);
                TextView title = ViewHolder.get(convertView, R.id.tv_title_send);
                View lineTop = ViewHolder.get(convertView, R.id.top_line);
                // The listener only reports the tap to the tracing engine. Registering it makes
                // the header clickable, so the header takes the tap itself.
                linearLayoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                View viewLineMiddle = ViewHolder.get(convertView, R.id.view_line_middle);
                // Section types "1" to "4" choose the header text; any other type leaves the
                // layout's default text.
                if (TextUtils.equals(node.getObject().getType(), "1")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_card));
                } else if (TextUtils.equals(node.getObject().getType(), "2")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_addressPhone));
                } else if (TextUtils.equals(node.getObject().getType(), "3")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_group_chat));
                } else if (TextUtils.equals(node.getObject().getType(), "4")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_forum));
                }
                // The first header has no line above it and no middle line; every later header
                // shows both to set it apart from the section before.
                if (position == 0) {
                    lineTop.setVisibility(View.GONE);
                    viewLineMiddle.setVisibility(View.GONE);
                } else {
                    viewLineMiddle.setVisibility(View.VISIBLE);
                    lineTop.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(STATUS_CONTEXT, node.getDataType())) {
                //内容类型
                convertView = mLayoutInflater.inflate(R.layout.chat_recommend_item_search_card_context, null);
                ShapeImageView avatar = ViewHolder.get(convertView, R.id.iv_avatar_send_card_context);
                TextView name = ViewHolder.get(convertView, R.id.tv_name_send_card_context);
                TextView subTitle = ViewHolder.get(convertView, R.id.tv_subtitle_send_card_context);
                View lineButton = ViewHolder.get(convertView, R.id.view_line_button);
                // The bottom line is hidden on the last row and on a row followed by a header.
                // Before a more row it stays visible.
                if (position == mList.size() - 1) {
                    lineButton.setVisibility(View.GONE);
                } else {
                    lineButton.setVisibility(View.VISIBLE);
                    ChatRecommendSearchBean afterNode = getItem(position + 1);
                    if (afterNode != null) {
                        if (TextUtils.equals(afterNode.getDataType(), STATUS_TITLE)) {
                            lineButton.setVisibility(View.GONE);
                        }
                    }
                }
                // The row is drawn from the concrete class of the wrapped item. Only the first
                // matching branch runs, and a class not listed here leaves the row as the layout
                // has it.
                if (node.getObject().getObject() instanceof ChatRecommendForumBean) {
                    ChatRecommendForumBean forumBean = (ChatRecommendForumBean) node.getObject().getObject();
                    feedModuleRouter.showAvatar(forumBean.getFeedId(), null, forumBean.getAvatarId(), avatar);
                    ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, forumBean.getGroupName(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
                    subTitle.setText(forumBean.getGroupMemberCount() + mContext.getResources().getString(R.string.chat_recommend_chat_more_staff));
                } else if (node.getObject().getObject() instanceof AddressBookBean) {
                    AddressBookBean addressBookBean = (AddressBookBean) node.getObject().getObject();
                    // Address-book avatars use mOptions, so the default person image shows while
                    // loading, for an empty URI or on failure.
                    addressBookModuleRouter.openAddressBookAva(addressBookBean.getContactId(), avatar, mOptions);
                    ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, addressBookBean.getName(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
                    subTitle.setText(addressBookBean.getMobilePhone());
                } else if (node.getObject().getObject() instanceof ChatRecommendGroupChatSearchBean) {
                    ChatRecommendGroupChatSearchBean groupChat = (ChatRecommendGroupChatSearchBean) node.getObject().getObject();
                    // Group-chat avatars are loaded from the chat's head image, with fixed values
                    // for the other arguments.
                    feedModuleRouter.showAvatarForGroupChat(null, "15", groupChat.getGroupChatHeadImage(), avatar, null, null, true);
                    //根据type判断显示那个字段的数据
                    if (TextUtils.equals(groupChat.getType(), "1")) {
                        //群聊显示名
                        ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, groupChat.getBody1(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
                        // For group-chat type "1" only the highlighted body1 is shown as the name.
                        // Types "2" and "3" go to showItem, and other types leave name and
                        // subtitle as inflated.
                        subTitle.setVisibility(View.GONE);
                    } else if (TextUtils.equals(groupChat.getType(), "2") || (TextUtils.equals(groupChat.getType(), "3"))) {
                        //查询对应的feedName
                        showItem(name, subTitle, groupChat);
                    }
                } else if (node.getObject().getObject() instanceof ContactFeed) {
                    ContactFeed feed = (ContactFeed) node.getObject().getObject();
                    feedModuleRouter.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), avatar);
                    showCardItem(name, subTitle, feed);
                } else if (node.getObject().getObject() instanceof TNPFeed) {
                    TNPFeed feed = (TNPFeed) node.getObject().getObject();
                    feedModuleRouter.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), avatar);
                    ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, feed.getTitle(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
                    subTitle.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(STATUS_MORE_CONTEXT, node.getDataType())) {
                //如果超过3条, 显示更多，点击右侧触发事件
                convertView = mLayoutInflater.inflate(R.layout.chat_recommend_item_search_card_more, null);
                // The whole more row is clickable. Its listener is built for this node, so the
                // click knows which section to expand.
                RelativeLayout moreView = ViewHolder.get(convertView, R.id.ll_contact_search_more);
                moreView.setOnClickListener(moreClickListener(node));
                TextView moreText = ViewHolder.get(convertView, R.id.tv_more_text);
                ImageView rightImg = ViewHolder.get(convertView, R.id.iv_arrow_right);
                rightImg.setVisibility(View.VISIBLE);
                moreText.setText(mContext.getResources().getString(R.string.chat_recommend_chat_more));
            }
        }
        // Returns the inflated row, or convertView unchanged when nothing matched.
        return convertView;
    }

    /**
     * Draws a contact-card hit. With a remark name, the remark is highlighted in the name line and
     * the card title may go in the subtitle; without one, the title is the name and the subtitle
     * is hidden. A null mKeySearch skips all of this and leaves both views as inflated.
     */
    private void showCardItem(TextView name, TextView subTitle, ContactFeed feed) {
        if (mKeySearch != null) {
            if (!TextUtils.isEmpty(feed.getRemarkName())) {
                // The helper's boolean result drives the subtitle: true hides the subtitle, false
                // tries the title there instead.
                boolean isShowName = ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, feed.getRemarkName(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
                if (isShowName) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle, feed.getTitle(), mKeySearch
                            , mContext.getResources().getString(R.string.chat_recommend_chat_more_subtitle), 19);
                    // The subtitle is highlighted with a prefix string and a length of 19, and is
                    // shown only when that call returns true.
                    if (isShow) {
                        subTitle.setVisibility(View.VISIBLE);
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                }
            } else {
                ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, feed.getTitle(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
                subTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a group-chat hit of type "2" or "3". The group-chat name is tried first; if the helper
     * returns false, body1 goes in the subtitle, shaped by whether a matching contact feed exists.
     */
    private void showItem(TextView name, TextView subTitle, ChatRecommendGroupChatSearchBean groupChat) {
        boolean isShowName = ChatRecommendUtil.hightLightKeyWordsWithPinyin(name, groupChat.getGroupChatName(), mKeySearch, "", ChatRecommendUtil.CUTLENGTH_SINGLELINE);
        if (isShowName) {
            subTitle.setVisibility(View.GONE);
        } else {
            // Looks up the contact feed for this hit's own feed id and feed id; null means no such
            // contact, and body1 is shown with only the prefix.
            ContactFeed contactFeed = this.contactFriendDBModel.getContactFeed(groupChat.getMyFeedId(), groupChat.getFeedId());
            if (contactFeed == null) {
                boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle, groupChat.getBody1(), mKeySearch
                        , mContext.getResources().getString(R.string.chat_recommend_chat_more_subtitle), 19);
                if (isShow) {
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }
            } else {
                //存在feed
                if (!TextUtils.equals(contactFeed.getTitle(), groupChat.getBody1()) || (TextUtils.isEmpty(contactFeed.getRemarkName()))) {
                    // The plain form is used when the contact's title differs from body1 or the
                    // contact has no remark name, since there is no alias to show next to it.
                    boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle, groupChat.getBody1(), mKeySearch
                            , mContext.getResources().getString(R.string.chat_recommend_chat_more_subtitle), 19);
                    if (isShow) {
                        subTitle.setVisibility(View.VISIBLE);
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                } else {
                    // When the title equals body1 and a remark exists, the remark goes before the
                    // text in brackets. Example: with remark "R" and body1 "T", the prefix passed
                    // is the more-subtitle string followed by "R(", and the text is "T)".
                    boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle, groupChat.getBody1() + ")", mKeySearch
                            , mContext.getResources().getString(R.string.chat_recommend_chat_more_subtitle)
                                    + contactFeed.getRemarkName() + "(", 19);
                    if (isShow) {
                        subTitle.setVisibility(View.VISIBLE);
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns a listener that works out its section's full list only when clicked, so it uses the
     * mAllList of the latest build.
     */
    public View.OnClickListener moreClickListener(final ChatRecommendSearchBean searchBean) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The more row wraps a hit of its section, so that hit's type names the section to
                // expand.
                String curType = searchBean.getObject().getType();
                ChatRecommendMoreSearchBean bean = new ChatRecommendMoreSearchBean();
                bean.setKeySearch(mKeySearch);
                // The list given to the more page contains the section's title and every hit of
                // that type, not only the rows shown here.
                List<ChatRecommendSearchBean> moreBeans = filterMoreData(curType);
                bean.setMoreBeans(moreBeans);
                openItemPage(bean);
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        return listener;
    }

    /**
     * Passes the more-results bean, the chat type, the own feed id and the talker to the fragment
     * as arguments, under fixed keys.
     */
    private void openItemPage(ChatRecommendMoreSearchBean moreBeans) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("moreBeans", moreBeans);
        bundle.putInt("chatType", mChatType);
        bundle.putString("myFeedId", mMyFeedId);
        bundle.putString("talker", mTalker);
        // mContext is cast to Activity, so this adapter must be built with an Activity context, or
        // a tap on "more" throws ClassCastException.
        new ChatRecommendCommonModuleRouter().openSingleFragment((Activity) mContext, null, 0, bundle, ChatRecommendMoreSearchResultFragment.class);
    }

    /**
     * Walks mAllList in order and rebuilds every entry whose item type equals type. Titles are
     * included, so the result usually starts with the section header and is empty for an unknown
     * type.
     */
    public List<ChatRecommendSearchBean> filterMoreData(String type) {
        List<ChatRecommendSearchBean> searchBeans = new ArrayList<>();
        int size = mAllList.size();
        for (int i = 0; i < size; i++) {
            // The comparison uses TextUtils.equals, so a null type only matches items whose type
            // is also null.
            if (TextUtils.equals(mAllList.get(i).getObject().getType(), type)) {
                searchBeans.add(new ChatRecommendSearchBean(mAllList.get(i).getDataType(), mAllList.get(i).getObject()));
            }
        }
        return searchBeans;
    }


}
