/*
 * Shows a mixed search result list for choosing where to send a message: contact rows and group
 * rows, each section preceded by a header row and optionally followed by a "see more" row. The
 * caller passes results to either setSearchResult overload, and both rebuild the flat list
 * mObjectList. In that list, Integer entries are section markers whose value is also the view
 * type, and every other entry is a data row. onCreateViewHolder builds header and "more" rows in
 * code, while data rows inflate a shared layout and are filled by showContact or showChatGroup.
 * Taps and long presses go to the two listener interfaces, and highlighting of the search text
 * starts once setSearchContent has been called.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.utils.SearchUtils;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.ArrayList;
import java.util.List;

public class ChatChooseSendSearchAdapter extends RecyclerView.Adapter<ChatChooseSendSearchAdapter.ChatSendSearchHolder> {
    /**
     * Markers and data rows share one list, so marker values 1 to 4 must stay distinct from each
     * other and from TYPE_NORMAL. getItemViewType returns TYPE_NORMAL for every non-Integer entry.
     */
    public static final int TYPE_CARD = 1;
    private final int TYPE_MORE_CARD = 2;
    public static final int TYPE_GROUP = 3;
    private final int TYPE_MORE_GROUP = 4;
    private final int TYPE_NORMAL = 5;
    private Context mContext;
    private OnChatSendSearchListener mListener;
    private OnChatSendSearchLongListener mLongListener;
    /**
     * Flat row list in display order. Both setSearchResult overloads rebuild it, and
     * getItemViewType, getItemCount and onBindViewHolder read it.
     */
    private List<Object> mObjectList;
    /**
     * Full, untruncated contact list, kept so the "more contacts" row can hand every result to the
     * listener, not only the three shown.
     */
    private List<ContactFeed> mContactFeeds;
    /**
     * Full group list for the "more groups" row; only the four-argument setSearchResult assigns
     * it.
     */
    private List<SearchGroupInfoBean> mGroupChats;
    private String mSearchContent;
    /**
     * Stays false until setSearchContent is called. Nothing in this adapter sets it back, so once
     * on, every later bind goes through the highlighter.
     */
    private boolean mIsHighLight = false;
    /**
     * One placeholder image covers loading, empty URI and failure, and group avatars are cached in
     * memory and on disk.
     */
    private ToonDisplayImageConfig mChatGroupOption = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.default_head_chatgroup)
            .showImageForEmptyUri(R.drawable.default_head_chatgroup)
            .showImageOnFail(R.drawable.default_head_chatgroup)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public ChatChooseSendSearchAdapter(Context context) {
        mContext = context;
        mObjectList = new ArrayList<>();
    }

    public void setChatSendSearchListener(OnChatSendSearchListener listener) {
        mListener = listener;
    }

    public void setChatSendSearchLongListener(OnChatSendSearchLongListener listener) {
        mLongListener = listener;
    }

    /**
     * Takes effect on the next bind only. It does not notify the adapter, so rows already on
     * screen keep their old text until they are rebound.
     */
    public void setSearchContent(String searchContent) {
        mIsHighLight = true;
        mSearchContent = searchContent;
    }

    /**
     * Each non-empty section becomes a header marker followed by its rows. When the "more" flag is
     * set and the section has over three rows, only the first three are added, followed by a
     * "more" marker. Example: 5 contacts with showMoreFeed true and 2 groups give [TYPE_CARD, c0,
     * c1, c2, TYPE_MORE_CARD, TYPE_GROUP, g0, g1], eight rows.
     */
    public void setSearchResult(List<ContactFeed> contacts, boolean showMoreFeed, List<SearchGroupInfoBean> groupChatList, boolean showMoreGroup) {
        mContactFeeds = contacts;
        mGroupChats = groupChatList;

        if (mObjectList == null) {
            mObjectList = new ArrayList<>();
        }
        // Clearing first means null or empty inputs leave an empty list rather than the previous
        // results.
        mObjectList.clear();

        //名片
        if (contacts != null && contacts.size() > 0) {
            mObjectList.add(TYPE_CARD);
            // The test is strictly more than three, so a list of exactly three shows in full with
            // no "more" row, even when the flag is set.
            if (showMoreFeed && contacts.size() > 3) {
                mObjectList.addAll(contacts.subList(0, 3));
                mObjectList.add(TYPE_MORE_CARD);
            } else {
                mObjectList.addAll(contacts);
            }
        }

        //群聊
        if (groupChatList != null && groupChatList.size() > 0) {
            mObjectList.add(TYPE_GROUP);
            if (showMoreGroup && groupChatList.size() > 3) {
                mObjectList.addAll(groupChatList.subList(0, 3));
                mObjectList.add(TYPE_MORE_GROUP);
            } else {
                mObjectList.addAll(groupChatList);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Adds rows in ascending key order of the SparseArray, with no header or "more" markers. Every
     * row therefore binds as TYPE_NORMAL, and no row has a header before it to hide its short
     * divider.
     */
    public void setSearchResult(SparseArray<List> objects) {
        // A null or empty array returns before clearing, so the previous results stay on screen.
        if (objects == null || objects.size() == 0) {
            return;
        }

        if (mObjectList == null) {
            mObjectList = new ArrayList<>();
        }
        mObjectList.clear();

        for (int i = 0; i < objects.size(); i++) {
            int type = objects.keyAt(i);
            List items = objects.get(type);
            // Only a TYPE_CARD key updates mContactFeeds. A TYPE_GROUP key changes nothing, and
            // mGroupChats keeps whatever the other overload last set. Items under any key, known
            // or not, are still added.
            switch (type) {
                case TYPE_CARD:
                    mContactFeeds = (List<ContactFeed>) items;
                    break;
                case TYPE_GROUP:
                    break;
            }
            if (items != null && items.size() > 0) {
                mObjectList.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An Integer entry is a marker, and its value is returned directly as the view type; for
        // example, the entry TYPE_MORE_CARD yields view type 2.
        Object object = mObjectList.get(position);
        if (object instanceof Integer) {
            return (int) object;
        } else {
            return TYPE_NORMAL;
        }

    }

    @Override
    public ChatSendSearchHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Header and "more" views get their text and click handling when they are created. This
        // works because each of these view types maps to one fixed text, so a recycled holder of
        // the same type is already correct.
        ChatSendSearchHolder holder = null;
        switch (viewType) {
            case TYPE_CARD:
            case TYPE_GROUP:
                holder = new ChatSendSearchHolder(createTitleView(viewType));
                break;
            case TYPE_MORE_CARD:
            case TYPE_MORE_GROUP:
                holder = new ChatSendSearchHolder(createMoreItemView(viewType));
                break;
            default:
                // Only data rows get their holder fields looked up; header and "more" holders
                // leave them null.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_im_common_feed, parent, false);
                holder = new ChatSendSearchHolder(view);
                holder.mContainerView = (RelativeLayout) view.findViewById(R.id.im_feed_container);
                holder.mAvatar = (ShapeImageView) view.findViewById(R.id.im_feed_avatar);
                holder.mTitle = (TextView) view.findViewById(R.id.im_feed_title);
                holder.mSubtitle = (TextView) view.findViewById(R.id.im_feed_subtitle);
                holder.mLineShort = view.findViewById(R.id.line_short);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatSendSearchHolder holder, int position) {
        // Marker rows return here: they have nothing to bind, and their holder fields are null.
        if (getItemViewType(position) != TYPE_NORMAL || mObjectList == null || mObjectList.size() == 0) {
            return;
        }

        Object object = mObjectList.get(position);
        if (object instanceof ContactFeed) {
            //展示名片
            ContactFeed contactFeed = (ContactFeed) object;
            showContact(contactFeed, holder);

        } else if (object instanceof SearchGroupInfoBean) {
            // 展示群聊
            SearchGroupInfoBean groupChat = (SearchGroupInfoBean) object;
            showChatGroup(groupChat, holder);
        }
        // Hides the short divider on the first data row under a header, which draws its own bottom
        // line. In the example list, position 1 follows TYPE_CARD and hides it, while position 2
        // shows it. Both branches set visibility because holders are recycled.
        if ((position > 0) && ((getItemViewType(position - 1) == TYPE_CARD || (getItemViewType(position - 1) == TYPE_GROUP)))) {
            holder.mLineShort.setVisibility(View.INVISIBLE);
        } else {
            holder.mLineShort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (mObjectList == null) ? 0 : mObjectList.size();
    }

    /**
     * Builds a section header: a label with 15dp start padding and text chosen from itemType,
     * followed by a 0.3dp divider below it.
     */
    private View createTitleView(int itemType) {
        // 创建一个LinearLayout
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.color.c20);
        ll.setPadding(ScreenUtil.dp2px(15), 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);

        // 创建一个控件并且添加到线性布局中
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setTextColor(mContext.getResources().getColor(R.color.c12));
        tv.setPadding(0, ScreenUtil.dp2px(12), ScreenUtil.dp2px(15), ScreenUtil.dp2px(12));
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(textParams);

        if (itemType == TYPE_CARD) {
            tv.setText(R.string.card);
        } else if (itemType == TYPE_GROUP) {
            tv.setText(R.string.toobar_chat_group);
        }
        ll.addView(tv);

        //底部分割线
        View bottomDiver = new View(mContext);
        bottomDiver.setBackgroundResource(R.color.c6);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
        bottomDiver.setLayoutParams(bottomParams);
        ll.addView(bottomDiver);

        return ll;
    }

    /**
     * Builds the "more" row: a top divider, then a clickable label with a search icon at the start
     * and an arrow at the end, then a 10dp blank spacer that separates it from the next section.
     */
    private View createMoreItemView(final int itemType) {
        // 创建一个LinearLayout
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);

        // 顶部分割线
        View topDiver = new View(mContext);
        topDiver.setBackgroundResource(R.color.c6);
        topDiver.setPadding(ScreenUtil.dp2px(15), 0, 0, 0);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
        topDiver.setLayoutParams(topParams);
        ll.addView(topDiver);

        // 创建一个控件并且添加到线性布局中
        TextView tv = new TextView(mContext);
        tv.setBackgroundResource(R.drawable.tab_contacts_layout);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setTextColor(mContext.getResources().getColor(R.color.c12));
        tv.setPadding(ScreenUtil.dp2px(15), ScreenUtil.dp2px(12), ScreenUtil.dp2px(15), ScreenUtil.dp2px(12));
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(textParams);
        if (itemType == TYPE_MORE_CARD) {
            tv.setText("查看更多名片");
        } else if (itemType == TYPE_MORE_GROUP) {
            tv.setText("查看更多群聊");
        }
        // The handler reads mContactFeeds or mGroupChats when clicked, not when the view was
        // created, so it passes the latest full list from the last setSearchResult.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for click tracing, and both run
                // even when no listener is set.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    if (itemType == TYPE_MORE_CARD) {
                        mListener.onGoChooseContact(mContactFeeds);
                    } else if (itemType == TYPE_MORE_GROUP) {
                        mListener.onGoChooseChatGroup(mGroupChats);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.common_search), null, mContext.getResources().getDrawable(R.drawable.common_arrow_right), null);
        tv.setCompoundDrawablePadding(ScreenUtil.dp2px(8));
        ll.addView(tv);

        View emptyView = new View(mContext);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(10));
        emptyView.setLayoutParams(emptyParams);
        ll.addView(emptyView);

        return ll;
    }

    /**
     * With a remark name, the title shows the remark and the subtitle shows the contact's title
     * after a label prefix. Without one, the title shows the contact's title and the subtitle is
     * hidden.
     */
    private void showContact(final ContactFeed contactFeed, ChatSendSearchHolder holder) {
        if (contactFeed == null || holder == null) {
            return;
        }

        if (!TextUtils.isEmpty(contactFeed.getRemarkName())) {
            // Visibility is set in both branches because a recycled holder may have been left
            // hidden or shown by a previous row.
            holder.mSubtitle.setVisibility(View.VISIBLE);
            String title = contactFeed.getRemarkName();
            // The empty-string fallback keeps a null title from reaching the highlighter or
            // setText.
            String subTittle = "";
            if (!TextUtils.isEmpty(contactFeed.getTitle())) {
                subTittle = contactFeed.getTitle();
            }
            if (mIsHighLight) {
                SearchUtils.hightLightKeyWordsWithPinyin(holder.mTitle, title, mSearchContent, null, SearchUtils.CUTLENGTH_SINGLELINE);
                SearchUtils.hightLightKeyWordsWithPinyin(holder.mSubtitle, subTittle, mSearchContent, "昵称:", SearchUtils.CUTLENGTH_SINGLELINE);
            } else {
                holder.mTitle.setText(title);
                holder.mSubtitle.setText(subTittle);
            }
        } else {
            if (mIsHighLight) {
                SearchUtils.hightLightKeyWordsWithPinyin(holder.mTitle, contactFeed.getTitle(), mSearchContent, null, SearchUtils.CUTLENGTH_SINGLELINE);
            } else {
                holder.mTitle.setText(contactFeed.getTitle());
            }
            holder.mSubtitle.setVisibility(View.GONE);
        }

        // The card type is looked up by feed id, with null as the fallback, and passed to
        // showAvatar together with the feed and avatar ids.
        String cardType = MessageModel.getInstance().getCardType(contactFeed.getFeedId(), null);
        MessageModel.getInstance().showAvatar(contactFeed.getFeedId(), cardType,
                contactFeed.getAvatarId(), holder.mAvatar);
        // Listeners are replaced on every bind, so a recycled row reports the contact it now shows
        // rather than an earlier one.
        holder.mContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onChatSendMessage(contactFeed, null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //名片长按
        holder.mContainerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongListener != null) {
                    mLongListener.onLongClickListener(contactFeed);
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });

    }

    /**
     * With highlighting on, the group's type string decides the layout: "1" highlights the name,
     * "2" highlights the remark, "3" highlights a remark and title combination, and any other
     * value shows the plain name. With highlighting off, only the plain name shows.
     */
    private void showChatGroup(final SearchGroupInfoBean groupChat, ChatSendSearchHolder holder) {
        if (groupChat == null || holder == null) {
            return;
        }

        if (mIsHighLight) {
            String type = groupChat.getType();
            switch (type) {
                case "1":
                    holder.mSubtitle.setVisibility(View.GONE);
                    SearchUtils.hightLightKeyWordsWithPinyin(holder.mTitle, groupChat.getGroupName(), mSearchContent, null, SearchUtils.CUTLENGTH_SINGLELINE);
                    break;
                case "2":
                    holder.mSubtitle.setVisibility(View.VISIBLE);
                    holder.mTitle.setText(groupChat.getGroupName());
                    SearchUtils.hightLightKeyWordsWithPinyin(holder.mSubtitle, groupChat.getRemark(), mSearchContent, "包含:", SearchUtils.CUTLENGTH_SINGLELINE);
                    break;
                case "3":
                    holder.mSubtitle.setVisibility(View.VISIBLE);
                    holder.mTitle.setText(groupChat.getGroupName());
                    // Builds "remark(title)" when both are present, and only the one that is
                    // present otherwise. For example, remark "A" with title "B" gives "A(B)", and
                    // an empty remark with title "B" gives "B".
                    StringBuilder title = new StringBuilder();
                    title.append(TextUtils.isEmpty(groupChat.getRemark()) ? "" : groupChat.getRemark());
                    if (!TextUtils.isEmpty(groupChat.getTitle())) {
                        title.append(TextUtils.isEmpty(groupChat.getRemark()) ? "" : "(").append(groupChat.getTitle()).append(TextUtils.isEmpty(groupChat.getRemark()) ? "" : ")");
                    }
                    SearchUtils.hightLightKeyWordsWithPinyin(holder.mSubtitle, title.toString(), mSearchContent, "包含:", SearchUtils.CUTLENGTH_SINGLELINE);
                    break;
                default:
                    holder.mSubtitle.setVisibility(View.GONE);
                    holder.mTitle.setText(groupChat.getGroupName());
                    break;
            }
        } else {
            holder.mSubtitle.setVisibility(View.GONE);
            holder.mTitle.setText(groupChat.getGroupName());
        }

        // Set on each group bind because contact and group rows share the TYPE_NORMAL holders, so
        // this view may last have shown a contact.
        holder.mAvatar.changeShapeType(6);
        ToonImageLoader.getInstance().displayImage(groupChat.getGroupAvatar(), holder.mAvatar, mChatGroupOption);

        holder.mContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    // The group record is read from the local database by group id at click time,
                    // and only when a listener is set. The contact argument is null for group
                    // rows.
                    TNPFeedGroupChat tnpFeedGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(groupChat.getGroupId());
                    mListener.onChatSendMessage(null, tnpFeedGroupChat);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //群聊长按
        holder.mContainerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongListener != null) {
                    TNPFeedGroupChat tnpFeedGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(groupChat.getGroupId());
                    mLongListener.onLongClickListener(tnpFeedGroupChat);
                }
                return true;
            }
        });
    }

    /**
     * These fields are filled in onCreateViewHolder for TYPE_NORMAL holders only.
     */
    class ChatSendSearchHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainerView;
        ShapeImageView mAvatar;
        TextView mTitle;
        TextView mSubtitle;
        View mLineShort;

        ChatSendSearchHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onChatSendMessage receives a contact with a null group, or a null contact with a group
     * record read from the database. The two "go choose" callbacks receive the full lists stored
     * by setSearchResult.
     */
    public interface OnChatSendSearchListener {
        void onChatSendMessage(ContactFeed contactFeed, TNPFeedGroupChat tnpFeedGroupChat);

        void onGoChooseContact(List<ContactFeed> list);

        void onGoChooseChatGroup(List<SearchGroupInfoBean> list);
    }

    /**
     * The object is a ContactFeed for contact rows and a TNPFeedGroupChat read from the database
     * for group rows.
     */
    public interface OnChatSendSearchLongListener {
        void onLongClickListener(Object object);
    }
}
