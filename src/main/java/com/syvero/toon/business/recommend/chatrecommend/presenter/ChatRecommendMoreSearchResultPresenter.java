/*
 * Presenter for the "more" page of chat recommendation search. It keeps the chat context given by
 * init and passes a result bean's list and keyword to the view for display. On a tap it reads the
 * item's inner body and fills id, type code, title, name, subtitle, avatar and a link from
 * whichever of five bean kinds the body is. It then builds a message body with ChatRecommendUtil
 * and opens the message module's send dialog. When that dialog reports 0, the hosting Activity
 * returns the message body as RESULT_OK and closes.
 */
package com.syvero.toon.business.recommend.chatrecommend.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.recommend.R;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendMoreSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendMoreSearchResultContract;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendMessageModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊一聊推荐-搜索-更多,P层
 */
public class ChatRecommendMoreSearchResultPresenter implements ChatRecommendMoreSearchResultContract.Presenter {

    /**
     * Source of the context and target of showAllData; every resource string on the tap path is
     * read through its context.
     */
    private ChatRecommendMoreSearchResultContract.View mView;
    /**
     * Captured once in the constructor and cast to Activity both when the dialog opens and when
     * the page finishes, so the view's context must be an Activity.
     */
    private Context mContext;
    /**
     * Created in the constructor and set to null by onDestroyPresenter, so setOnItemClick must not
     * run after the presenter is destroyed.
     */
    private ChatRecommendMessageModuleRouter messageModuleRouter;

    /**
     * Chat context set by init and passed unchanged to the send dialog; these stay 0 and null
     * until init has been called.
     */
    private int mChatType;
    private String mMyFeedId;
    private String mTalker;

    public ChatRecommendMoreSearchResultPresenter(ChatRecommendMoreSearchResultContract.View view) {
        mView = view;
        mContext = mView.getContext();
        messageModuleRouter = new ChatRecommendMessageModuleRouter();
    }

    /**
     * 初始化
     * @param chatType 群聊还是个聊
     * @param myFeedId 当前feedId
     * @param talker 群聊id/单聊id
     */
    @Override
    public void init(int chatType, String myFeedId, String talker) {
        mChatType = chatType;
        mMyFeedId = myFeedId;
        mTalker = talker;
    }

    /**
     * A null bean is ignored and the view keeps what it shows; otherwise the list and the keyword
     * go to showAllData in one call.
     */
    @Override
    public void loadData(final ChatRecommendMoreSearchBean beanList) {
        if (beanList != null) {
            String keySearch = beanList.getKeySearch();
            List<ChatRecommendSearchBean> searchBeen = beanList.getMoreBeans();
            mView.showAllData(searchBeen, keySearch);
        }
    }

    /**
     * Does nothing for a null adapter, for an item that is not a ChatRecommendSearchBean, or for a
     * search bean without an inner object. The locals start as null, with the link as an empty
     * string, and at most one branch below fills them; if the body is null or of none of the five
     * kinds, those starting values go into the message.
     */
    @Override
    public void setOnItemClick(ChatRecommendCardListBaseInfoAdapter adapter, int position) {
        if (adapter != null) {
            String resId = null;
            String type = null;
            String title = null;
            String name = null;
            String subtitle = null;
            String ava = null;
            String toonUrL = "";
            Object object = adapter.getItem(position);
            if (object != null && object instanceof ChatRecommendSearchBean) {
                ChatRecommendSearchBean searchBean = (ChatRecommendSearchBean)object;
                if (searchBean.getObject() != null) {//卡片，将对应的值取出
                    // The card payload sits two levels down: the search bean wraps an object whose
                    // own getObject holds the typed bean.
                    Object bodyData = searchBean.getObject().getObject();
                    if (bodyData != null) {
                        // Each branch sets the type code it sends and the link kind passed to
                        // getToonUrl, along with the keys that link needs; forum, friend and
                        // colleague cards all use link kind "1" keyed by feedId.
                        if (bodyData instanceof ChatRecommendForumBean) {//公众号
                            ChatRecommendForumBean forumBean = (ChatRecommendForumBean)bodyData;
                            resId = forumBean.getGroupFeedId();
                            title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_forum);
                            type = "2";
                            name = forumBean.getGroupName();
                            subtitle = forumBean.getSubtitle();
                            ava = forumBean.getGroupLogo();
                            Map<String, String> map = new HashMap<>();
                            map.put("feedId",forumBean.getGroupFeedId());
                            toonUrL = ChatRecommendUtil.getToonUrl("1",map);

                        } else if (bodyData instanceof AddressBookBean) {//通讯录
                            // An address book entry is identified by its contact id, and its
                            // mobile phone serves both as the subtitle and, with the name, as the
                            // link parameters.
                            AddressBookBean addressBookBean = (AddressBookBean)bodyData;
                            resId = addressBookBean.getContactId();
                            title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_addressPhone);
                            type = "4";
                            name = addressBookBean.getName();
                            subtitle = addressBookBean.getMobilePhone();
                            ava = addressBookBean.getAvatarId();
                            Map<String, String> map = new HashMap<>();
                            map.put("name",addressBookBean.getName());
                            map.put("phoneNumber",addressBookBean.getMobilePhone());
                            toonUrL = ChatRecommendUtil.getToonUrl("3",map);

                        } else if (bodyData instanceof ChatRecommendGroupChatSearchBean) {//群聊
                            ChatRecommendGroupChatSearchBean chatSearchBean = (ChatRecommendGroupChatSearchBean)bodyData;
                            resId = chatSearchBean.getGroupChatId();
                            title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_group_chat);
                            type = "3";
                            name = chatSearchBean.getGroupChatName();
                            // Group chats carry no subtitle, so an empty string is sent instead of
                            // null.
                            subtitle = "";
                            ava = chatSearchBean.getGroupChatHeadImage();
                            Map<String, String> map = new HashMap<>();
                            map.put(type,ChatRecommendUtil.rebuildChatId(chatSearchBean.getGroupChatId()));
                            toonUrL = ChatRecommendUtil.getToonUrl("2",map);

                        } else if (bodyData instanceof ContactFeed) {//好友
                            ContactFeed contactFeed = (ContactFeed)bodyData;
                            resId = contactFeed.getFeedId();
                            title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
                            type = "1";
                            // A non-empty remark name wins; a null or empty remark falls back to
                            // the feed title, e.g. remark "" with title "T" shows "T".
                            if (!TextUtils.isEmpty(contactFeed.getRemarkName())) {
                                name = contactFeed.getRemarkName();
                            } else {
                                name = contactFeed.getTitle();
                            }
                            subtitle = contactFeed.getSubtitle();
                            ava = contactFeed.getAvatarId();
                            Map<String, String> map = new HashMap<>();
                            map.put("feedId",contactFeed.getFeedId());
                            toonUrL = ChatRecommendUtil.getToonUrl("1",map);

                        } else if (bodyData instanceof TNPFeed) {//同事
                            TNPFeed feed = (TNPFeed)bodyData;
                            resId = feed.getFeedId();
                            title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
                            type = "1";
                            name = feed.getTitle();
                            subtitle = feed.getSubtitle();
                            ava = feed.getAvatarId();
                            Map<String, String> map = new HashMap<>();
                            map.put("feedId",feed.getFeedId());
                            toonUrL = ChatRecommendUtil.getToonUrl("1",map);

                        }
                    }
                    // Built after the branches even when none matched, from whatever the locals
                    // hold; it is final because the dialog callback below captures it.
                    final String msgBody = ChatRecommendUtil.sendMessageForChat(resId, type, title, subtitle, name, ava, toonUrL);
                    /**弹出框可以发送消息给同事和好友*/
                    String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
                    // Message type 21 is passed as given, and the chat context comes from init;
                    // the dialog's result is delivered to the Resolve below, and no Reject is
                    // attached.
                    messageModuleRouter.openSendDialog((Activity)mContext, sendTitle, mChatType, mMyFeedId, mTalker, 21, msgBody).call(new Resolve() {
                        @Override
                        public void call(Object result) {
                            // Only an Integer result equal to 0 hands the message body back to the
                            // caller as RESULT_OK and closes the page; any other result, including
                            // null, leaves the page open.
                            if (result instanceof Integer && (Integer) result == 0){
                                Intent intent = new Intent();
                                intent.putExtra("msgBody",msgBody);
                                ((Activity)mContext).setResult(Activity.RESULT_OK,intent);
                                ((Activity)mContext).finish();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void finishPage(String feedId) {

    }

    /**
     * Drops only the message router; the view and context references are kept.
     */
    @Override
    public void onDestroyPresenter() {
        if(messageModuleRouter != null) {
            messageModuleRouter = null;
        }
    }
}
