/*
 * Binds a mixed list of search results to the rows of a list view, choosing the row layout and the
 * binding for each position by the runtime class of its item. Items range from plain strings and
 * recent conversations to contact feeds, phone contacts and group chats, plus wrapped results that
 * become either section headers or result rows. Avatars load through the module routers created in
 * the constructor, and names are highlighted against the current search key through
 * ChatRecommendUtil. updateData swaps in a new list and key together and triggers a redraw, so
 * later getView calls read the new pair. A private helper decides whether a group chat match shows
 * the group name alone or adds a member line beneath it.
 */
package com.syvero.toon.business.recommend.chatrecommend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.recommend.R;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendFeedGroupChat;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendAddressBookModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendContactModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * T is not constrained; getView binds only the classes it tests with instanceof, and the first
 * matching test wins, so branch order decides the binding for a value that is an instance of more
 * than one tested class.
 */
public class ChatRecommendCardListBaseInfoAdapter<T> extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference as passed in; may be null, which getCount reports as an empty list.
     */
    private List<T> mList;
    /**
     * Key used for highlighting; may be null, and several branches then set plain text instead of
     * highlighted text.
     */
    private String mSearchKey;

    /**
     * Inflater from the constructor's context, used by most branches of getView.
     */
    private LayoutInflater mLayoutInlater;
    /**
     * The three routers are created once per adapter, and every avatar load and contact or feed
     * lookup in getView and showItem goes through them.
     */
    private ChatRecommendAddressBookModuleRouter addressBookModuleRouter;
    private ChatRecommendFeedModuleRouter feedModuleRouter;
    private ChatRecommendContactModuleRouter contactModuleRouter;
    /**
     * Person placeholder config, passed with every address-book avatar load, so loading, empty and
     * failed images all show the same drawable.
     */
    private ToonDisplayImageConfig mOptions;
    private ToonDisplayImageConfig mGroupOption;

    /**
     * Stores the list and key as given and creates the routers, the inflater and two image configs
     * before any row is bound.
     */
    public ChatRecommendCardListBaseInfoAdapter(Context context, List<T> stringList, String searchKey) {
        mContext = context;
        mList = stringList;
        mSearchKey = searchKey;
        addressBookModuleRouter = new ChatRecommendAddressBookModuleRouter();
        feedModuleRouter = new ChatRecommendFeedModuleRouter();
        contactModuleRouter = new ChatRecommendContactModuleRouter();
        mLayoutInlater = LayoutInflater.from(mContext);

        // The group config uses the group logo for loading, empty and failed states; the person
        // config below differs only in that drawable.
        mGroupOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.chat_recommend_default_logo_group) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.chat_recommend_default_logo_group) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.chat_recommend_default_logo_group) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ToonImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.chat_recommend_default_head_person132) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.chat_recommend_default_head_person132) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.chat_recommend_default_head_person132) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ToonImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    /**
     * Replaces both the list and the search key before notifying, so rows rebound afterwards
     * highlight against the new key; a null list makes the adapter empty.
     */
    public void updateData(List<T> stringList, String searchKey) {
        mList = stringList;
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no positions are requested from it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly; positions are expected to be below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list itself is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The branches below are tested in order and at most one runs; an item of any other class
        // gets no binding and the incoming convertView is returned unchanged.
        T data = mList.get(i);
        if (data instanceof String) {
            final String StringData = String.valueOf(data);
            // A recycled row is reused when one is passed in; only the text and separator
            // visibility are set on it.
            if (convertView == null) {
                convertView = mLayoutInlater.inflate(R.layout.chat_recommend_chat_recommend__item, null);
            }
            ImageView view = ViewHolder.get(convertView, R.id.iv_item_icon);
            TextView name = ViewHolder.get(convertView, R.id.tv_item_name);
            View driver = ViewHolder.get(convertView, R.id.view_driver);
            View viewLineBut = ViewHolder.get(convertView, R.id.view_dev_line_button);
            View viewLineTop = ViewHolder.get(convertView, R.id.view_line);
            View viewLineShort = ViewHolder.get(convertView, R.id.view_line_short);
            name.setText(StringData);
            // String rows show only their text: all four separator views are hidden so consecutive
            // rows sit without lines.
            driver.setVisibility(View.GONE);
            viewLineTop.setVisibility(View.GONE);
            viewLineBut.setVisibility(View.GONE);
            viewLineShort.setVisibility(View.GONE);

        } else if (data instanceof RecentConversation) {  //最近聊天（玩法、单聊、群聊）可能使用到的类
            RecentConversation recent = (RecentConversation) data;
            // This branch always inflates a new row and ignores convertView, so the visibility
            // changes below start from the layout defaults each time.
            convertView = mLayoutInlater.inflate(R.layout.item_feed_card, null);
            ShapeImageView icon = ViewHolder.get(convertView, R.id.iv_item_feed_card_avatar);
            TextView name = ViewHolder.get(convertView, R.id.tv_item_feed_card_name);
            TextView subTitle = ViewHolder.get(convertView, R.id.tv_item_feed_card_subtitle);
            LinearLayout llFeed = ViewHolder.get(convertView, R.id.rl_item_feed_card_info);
            TextView chatName = ViewHolder.get(convertView, R.id.tv_item_feed_card_search);
            // Only chat types 52 and 53 load an avatar; any other type keeps whatever image the
            // freshly inflated layout declares.
            if (recent.getChatType() == 52) {//玩法
                feedModuleRouter.showAvatar(recent.getChatId(), null, recent.getAvatarId(), icon);
            } else if (recent.getChatType() == 53) {//群聊
                feedModuleRouter.showAvatarForGroupChat(null, "15", recent.getAvatarId(), icon,
                        null, null, true);
            }
            // The info block is shown first and hidden again below when no feed is found, so the
            // null check alone decides which form the row takes.
            llFeed.setVisibility(View.VISIBLE);
            name.setText(recent.getConversationName());
            TNPFeed feed = feedModuleRouter.getFeedById(recent.getChatId());
            // With no feed, the conversation name appears in the single-line search text view in
            // place of the name and subtitle block; with a feed, the block shows the name and the
            // feed's subtitle.
            if (feed == null) {//是否还是玩法或是有效的玩法或是存在的群聊
                chatName.setVisibility(View.VISIBLE);
                chatName.setText(recent.getConversationName());
                llFeed.setVisibility(View.GONE);
            } else {
                chatName.setVisibility(View.GONE);
                subTitle.setText(feed.getSubtitle());
            }

        } else if (data instanceof AddressBookBean) {  //手机通讯录
            AddressBookBean bookBean = (AddressBookBean) data;
            if (convertView == null) {
                convertView = mLayoutInlater.inflate(R.layout.chat_recommend_item_search_card_send, null);
            }
            ShapeImageView icon = ViewHolder.get(convertView, R.id.shapeIv);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView subTitle = ViewHolder.get(convertView, R.id.subTitle);
            // Loads the avatar by contact id with mOptions, so the person placeholder covers
            // loading, empty and failed images.
            addressBookModuleRouter.openAddressBookAva(bookBean.getContactId(), icon, mOptions);
            // A null or empty name becomes an empty string before it is highlighted.
            ChatRecommendUtil.changeTextColor(mContext,
                    TextUtils.isEmpty(bookBean.getName()) ? "" : bookBean.getName(),
                    name, mSearchKey);
            // A null phone leaves the subtitle empty; otherwise the label string goes in front,
            // e.g. label L and phone 555 give L555.
            subTitle.setText(bookBean.getMobilePhone() == null ? "" :
                    mContext.getResources().getString(R.string.chat_recommend_chat_more_phone)
                            + bookBean.getMobilePhone());

        } else if (data instanceof ChatRecommendFeedGroupChat) {  //Toon群聊
            ChatRecommendFeedGroupChat recent = (ChatRecommendFeedGroupChat) data;
            if (convertView == null) {
                convertView = mLayoutInlater.inflate(R.layout.item_feed_card, null);
            }
            LinearLayout llFeed = ViewHolder.get(convertView, R.id.rl_item_feed_card_info);
            // Group chat rows use the feed-card layout in its single-line form: the info block is
            // hidden and only the search text view shows the group name.
            llFeed.setVisibility(View.GONE);
            TextView chatName = ViewHolder.get(convertView, R.id.tv_item_feed_card_search);
            chatName.setVisibility(View.VISIBLE);
            ShapeImageView icon = ViewHolder.get(convertView, R.id.iv_item_feed_card_avatar);
            // The group head image is passed where other branches pass an avatar id; the other
            // arguments match the remaining group-chat avatar calls.
            feedModuleRouter.showAvatarForGroupChat(null, "15", recent.getGroupHeadImage(), icon,
                    null, null, true);
            // Highlighting runs only with a key; without one the plain group name is set.
            if (mSearchKey != null) {
                ChatRecommendUtil.changeTextColor(mContext,
                        recent.getGroupName(), chatName, mSearchKey);
            } else {
                chatName.setText(recent.getGroupName());
            }

        } else if (data instanceof ContactFeed) {  //Toon人 非陌生人
            ContactFeed feed = (ContactFeed) data;
            if (convertView == null) {
                // Uses a fresh LayoutInflater.from(mContext) here rather than the stored inflater;
                // both come from the same context.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_recommend_item_search_card_send, null);
            }
            ShapeImageView icon = ViewHolder.get(convertView, R.id.shapeIv);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView subTitle = ViewHolder.get(convertView, R.id.subTitle);
            feedModuleRouter.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), icon);
            // With a key, a non-empty remark name takes the name slot, and the title is tried in
            // the subtitle, behind the name label, only when highlighting the remark returned
            // false.
            if (mSearchKey != null) {
                if (!TextUtils.isEmpty(feed.getRemarkName())) {  //备注
                    boolean isShowName = ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                            feed.getRemarkName(), mSearchKey, "", 19);
                    if (isShowName) {  //名称
                        subTitle.setVisibility(View.GONE);
                    } else {
                        boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle,
                                feed.getTitle(), mSearchKey, mContext.getResources().getString
                                        (R.string.chat_recommend_chat_more_name), 19);
                        // The subtitle stays visible only when highlighting the title returned
                        // true; otherwise no line shows beneath the remark.
                        if (isShow) {
                            subTitle.setVisibility(View.VISIBLE);
                        } else {
                            subTitle.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a remark, the title is highlighted in the name slot, its result is
                    // not used, and the subtitle is hidden.
                    ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                            feed.getTitle(), mSearchKey, "", 19);
                    subTitle.setVisibility(View.GONE);
                }
            } else {
                // Without a key, a non-empty remark name wins over the title, and no subtitle is
                // shown.
                if (!TextUtils.isEmpty(feed.getRemarkName())) {
                    name.setText(feed.getRemarkName());
                } else {
                    name.setText(feed.getTitle());
                }
                subTitle.setVisibility(View.GONE);
            }
        } else if (data instanceof TNPFeed) {  //Toon人 陌生人
            TNPFeed feed = (TNPFeed) data;
            if (convertView == null) {
                convertView = mLayoutInlater.inflate(R.layout.chat_recommend_item_search_card_send, null);
            }
            ShapeImageView icon = ViewHolder.get(convertView, R.id.shapeIv);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView subTitle = ViewHolder.get(convertView, R.id.subTitle);
            // These feeds show only a title, highlighted when a key exists and plain otherwise,
            // with the subtitle hidden in both cases.
            feedModuleRouter.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), icon);
            if (mSearchKey != null) {
                ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                        feed.getTitle(), mSearchKey, "", 19);
            } else {
                name.setText(feed.getTitle());
            }
            subTitle.setVisibility(View.GONE);

        } else if (data instanceof ChatRecommendGroupChatSearchBean) { //群聊
            // Group chat search results always inflate a new row, ignoring convertView.
            convertView = mLayoutInlater.inflate(R.layout.chat_recommend_item_search_card_send, null);
            ShapeImageView icon = ViewHolder.get(convertView, R.id.shapeIv);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView subTitle = ViewHolder.get(convertView, R.id.subTitle);
            ChatRecommendGroupChatSearchBean groupChat = (ChatRecommendGroupChatSearchBean) data;
            feedModuleRouter.showAvatarForGroupChat(null, "15", groupChat.getGroupChatHeadImage(), icon,
                    null, null, true);
            // The type string selects how the match is shown: "1" highlights body1 in the name
            // slot with no subtitle, "2" and "3" both go through showItem, and any other value
            // leaves the text views as inflated.
            if (TextUtils.equals(groupChat.getType(), "1")) {  //群聊名称
                ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                        groupChat.getBody1(), mSearchKey, "", 19);
                subTitle.setVisibility(View.GONE);
            } else if (TextUtils.equals(groupChat.getType(), "2")) {  //群聊根据成员名字搜索到的
                showItem(name, subTitle, groupChat);
            } else if (TextUtils.equals(groupChat.getType(), "3")) {  //群聊根据备注名称搜索到的
                showItem(name, subTitle, groupChat);
            }
        } else if (data instanceof ChatRecommendSearchBean) { //更多
            // Wrapped items carry a data type: "1" builds a section header, and any other value
            // builds a result row from the payload inside the wrapper.
            ChatRecommendSearchBean searchBean = (ChatRecommendSearchBean) data;
            if (TextUtils.equals("1", searchBean.getDataType())) {
                convertView = mLayoutInlater.inflate(R.layout.chat_recommend_item_more_send_view, null);
                LinearLayout linearLayoutRoot = ViewHolder.get(convertView, R.id.ll_root);
                TextView title = ViewHolder.get(convertView, R.id.tv_title_send);
                View lineTop = ViewHolder.get(convertView, R.id.top_line);
                View lineButton = ViewHolder.get(convertView, R.id.button_line);
                // Setting a listener makes the header root clickable, so a tap on it is handled
                // here, where only the trace enter and exit hooks run.
                linearLayoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                View viewLineMiddle = ViewHolder.get(convertView, R.id.view_line_middle);
                // The inner type picks the header title: "1" through "4" each map to one string
                // resource, and any other value keeps the layout's own title.
                if (TextUtils.equals(searchBean.getObject().getType(), "1")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_card));
                } else if (TextUtils.equals(searchBean.getObject().getType(), "2")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_addressPhone));
                } else if (TextUtils.equals(searchBean.getObject().getType(), "3")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_group_chat));
                } else if (TextUtils.equals(searchBean.getObject().getType(), "4")) {
                    title.setText(mContext.getResources().getString(R.string.chat_recommend_chat_forum));
                }
                // All three separator lines are hidden in the header row.
                lineTop.setVisibility(View.GONE);
                viewLineMiddle.setVisibility(View.GONE);
                lineButton.setVisibility(View.GONE);
            } else {
                // Result rows are always inflated fresh and then bound by the class of the
                // payload; a payload of any other class leaves the row as inflated.
                convertView = mLayoutInlater.inflate(R.layout.chat_recommend_item_search_card_send, null);
                ShapeImageView icon = ViewHolder.get(convertView, R.id.shapeIv);
                TextView name = ViewHolder.get(convertView, R.id.name);
                TextView subTitle = ViewHolder.get(convertView, R.id.subTitle);
                // The wrapper's object holds the type read for headers and, for result rows, the
                // payload read here.
                Object objectBean = searchBean.getObject().getObject();
                if (objectBean instanceof ChatRecommendForumBean) {  //圈子
                    ChatRecommendForumBean forumBean = (ChatRecommendForumBean) objectBean;
                    feedModuleRouter.showAvatar(forumBean.getFeedId(), null, forumBean.getAvatarId(), icon);
                    ChatRecommendUtil.changeTextColor(mContext,
                            TextUtils.isEmpty(forumBean.getGroupName()) ? "" : forumBean.getGroupName(),
                            name, mSearchKey);
                    // The subtitle is the member count followed by a suffix string, e.g. a count
                    // of 12 and suffix S give 12S.
                    subTitle.setText(forumBean.getGroupMemberCount() +
                            mContext.getResources().getString(R.string.chat_recommend_chat_more_staff));
                    subTitle.setVisibility(View.VISIBLE);
                } else if (objectBean instanceof AddressBookBean) {  //手机通讯录
                    AddressBookBean addressBookBean = (AddressBookBean) objectBean;
                    addressBookModuleRouter.openAddressBookAva(addressBookBean.getContactId(), icon, mOptions);
                    ChatRecommendUtil.changeTextColor(mContext,
                            TextUtils.isEmpty(addressBookBean.getName()) ? "" : addressBookBean.getName(),
                            name, mSearchKey);
                    // Unlike the top-level address-book branch, the phone is set without the label
                    // string in front.
                    subTitle.setText(addressBookBean.getMobilePhone());
                    subTitle.setVisibility(View.VISIBLE);
                } else if (objectBean instanceof ChatRecommendGroupChatSearchBean) { //群聊
                    ChatRecommendGroupChatSearchBean groupChat = (ChatRecommendGroupChatSearchBean) objectBean;
                    feedModuleRouter.showAvatarForGroupChat(null, "15", groupChat.getGroupChatHeadImage(), icon,
                            null, null, true);
                    // Same type dispatch as the top-level group chat branch, on the unwrapped
                    // payload.
                    if (TextUtils.equals(groupChat.getType(), "1")) {  //群聊名称
                        ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                                groupChat.getBody1(), mSearchKey, "", 19);
                        subTitle.setVisibility(View.GONE);
                    } else if (TextUtils.equals(groupChat.getType(), "2")) {  //群聊根据成员名字搜索到的
                        showItem(name, subTitle, groupChat);
                    } else if (TextUtils.equals(groupChat.getType(), "3")) {  //群聊根据备注名称搜索到的
                        showItem(name, subTitle, groupChat);
                    }

                } else if (objectBean instanceof ContactFeed) {  //Toon人 非陌生人
                    ContactFeed feed = (ContactFeed) objectBean;
                    feedModuleRouter.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), icon);
                    // Here the remark's highlight result is not used, so the title line shows
                    // whenever its own highlight returns true, even when the remark already
                    // matched; with a null key neither text view is set and the row keeps its
                    // inflated text.
                    if (mSearchKey != null) {
                        if (!TextUtils.isEmpty(feed.getRemarkName())) {
                            ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                                    feed.getRemarkName(), mSearchKey, "", 19);
                            boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle,
                                    feed.getTitle(), mSearchKey, mContext.getResources().getString
                                            (R.string.chat_recommend_chat_more_name), 19);
                            if (isShow) {
                                subTitle.setVisibility(View.VISIBLE);
                            } else {
                                subTitle.setVisibility(View.GONE);
                            }
                        } else {
                            ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                                    feed.getTitle(), mSearchKey, "", 19);
                            subTitle.setVisibility(View.GONE);
                        }
                    }
                } else if (objectBean instanceof TNPFeed) {  //Toon人 陌生人
                    TNPFeed feed = (TNPFeed) objectBean;
                    feedModuleRouter.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), icon);
                    // Same binding as the top-level TNPFeed branch: highlighted or plain title,
                    // subtitle hidden.
                    if (mSearchKey != null) {
                        ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                                feed.getTitle(), mSearchKey, "", 19);
                    } else {
                        name.setText(feed.getTitle());
                    }
                    subTitle.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * 设置搜索内容
     */
    private void showItem(TextView name, TextView subTitle, ChatRecommendGroupChatSearchBean groupChat) {
        // Shows a group chat found by member or remark: the group name is highlighted first, and a
        // true result hides the subtitle; otherwise a member line is built from body1 behind the
        // subtitle label, and the member's contact feed, looked up by my feed id and the member's
        // feed id, decides whether a remark name is added.
        boolean isShowName = ChatRecommendUtil.hightLightKeyWordsWithPinyin(name,
                groupChat.getGroupChatName(), mSearchKey, "", 19);
        if (isShowName) {
            subTitle.setVisibility(View.GONE);
        } else {
            ContactFeed contactFeed = contactModuleRouter.getContactFeed(groupChat.getMyFeedId(),
                    groupChat.getFeedId());
            // With no contact relation, the subtitle is the label plus body1, shown only if
            // highlighting returned true.
            if (contactFeed == null) {
                boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle,
                        groupChat.getBody1(), mSearchKey, mContext.getResources()
                                .getString(R.string.chat_recommend_chat_more_subtitle), 19);
                if (isShow) {
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }
            } else {
                // When the contact's title equals body1 and a remark exists, the remark goes into
                // the prefix and body1 into the text, wrapped so that prefix then text read as
                // remark(body1): with label L, remark Ann and body1 Anna the prefix is LAnn( and
                // the text Anna).
                if (TextUtils.equals(contactFeed.getTitle(), groupChat.getBody1())
                        && !TextUtils.isEmpty(contactFeed.getRemarkName())) {
                    boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle,
                            groupChat.getBody1() + ")", mSearchKey, mContext.getResources()
                                    .getString(R.string.chat_recommend_chat_more_subtitle) + contactFeed
                                    .getRemarkName() + "(", 19);
                    if (isShow) {
                        subTitle.setVisibility(View.VISIBLE);
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                } else {
                    // Any other contact, one whose title differs from body1 or that has no remark,
                    // falls back to label plus body1 as in the no-contact case.
                    boolean isShow = ChatRecommendUtil.hightLightKeyWordsWithPinyin(subTitle,
                            groupChat.getBody1(), mSearchKey, mContext.getResources()
                                    .getString(R.string.chat_recommend_chat_more_subtitle), 19);
                    if (isShow) {
                        subTitle.setVisibility(View.VISIBLE);
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
