/*
 * Builds outgoing chat messages of many kinds (text with mentions, image, GIF, voice, video,
 * location, card, collection, share, rich text, file and operation messages) and routes them all
 * through one pipeline. A caller first calls setSendInfo, which stores the conversation and
 * resolves the receiver user id, then calls a send method, or sendMessage to resend an existing
 * bean. Each build step runs msgCanSendCheck, which rewrites the shared flags mIsCanSend,
 * mIsMyCard and mIsPush and the notice text. handleMessage stamps the message through
 * setGEContentAndSendMsg, then either hands it to MsgSendModel or, when sending is blocked, stores
 * it locally with a system notice and updates the conversation digest. Image, video, file and GIF
 * messages skip that hand-off and are dispatched by their own send methods.
 */
package com.syvero.toon.message.chat.utils;

import android.text.TextUtils;

import com.syvero.db.dao.entity.FeedDao;
import com.syvero.toon.bean.ChatRichTextBean;
import com.syvero.toon.bean.PluginMapLocationBean;
import com.syvero.toon.bean.TNPUserCollection;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.syvero.toon.message.moudle.bean.ShareContentBean;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.syvero.toon.message.utils.MsgSendModel;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.MessageContentBean;
import com.solvotec.im.process.MessageDigestBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessageVideoBean;
import com.solvotec.im.process.chat.MessageVoiceBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;
import com.solvotec.im.process.utils.MessageDescUtils;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.toon.Feed;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息发送类
 * <p/>
 * Support Text,Img,Location,Voice,Video,richtext,card,gif,file,collect
 */

public class MessageSender {
    /**
     * Conversation type set by setSendInfo. The values 52, 53 and 51 choose the branches that use
     * ChatSingleModel, ChatGroupModel and ChatRebotModel in saveMessage, and the matching branches
     * in setChatUserId and msgCanSendCheck.
     */
    private int mChatType;
    /**
     * Receiver user id written onto every dispatched message. setChatUserId fills it, sometimes
     * later from an asynchronous callback; setToUserId sets it directly.
     */
    private String mToUserId;
    /**
     * Sender's own feed id, copied onto each message as feed id and my-feed id and used for the
     * permission and membership checks.
     */
    private String mMyFeedId;
    /**
     * Feed id of the peer or group, stored as the talker. Group checks derive the group id from it
     * with MsgUtils.rebuildChatId.
     */
    private String mTalkerId;

    /**
     * Result of the latest msgCanSendCheck. It starts true, so a fresh instance counts as
     * sendable. It decides the send status, whether a message is dispatched or saved locally, and
     * whether a system notice is appended.
     */
    private boolean mIsCanSend = true;
    /**
     * Whether mMyFeedId is one of the user's own cards. When it is false, a blocked message is
     * returned for display but is neither saved nor added to the conversation.
     */
    private boolean mIsMyCard = true;
    /**
     * When set and sending is allowed, setGEContentAndSendMsg marks the message for push and
     * attaches a summary of at most 60 characters.
     */
    private boolean mIsPush;

    /**
     * Text of the system notice appended after a blocked message. setSysMsgNotify sets a default
     * and msgCanSendCheck overwrites it with the reason found.
     */
    private String mSysMsgNotify;

    /**
     * Sequence id copied onto every outgoing message and system notice. It stays 1 until
     * setLastSeqId is called.
     */
    private long mLastSeqId = 1;
    /**
     * Voice bean shared by sendEmptyVoice and buildChatVoice. The real voice send fills in the
     * placeholder already shown, keeping its message id, unless clearEmptyVoice dropped it first.
     */
    private ChatMessageBean mVoiceInfo;

    /**
     * Singleton transport that every dispatch in this class goes through.
     */
    private MsgSendModel mSendModel;

    public MessageSender() {
        mSendModel = MsgSendModel.getInstance();
    }

    /**
     * 设置消息发送方式基本信息，第一步
     *
     * @param chatType   会话类型
     * @param myFeedId   自己名片ID
     * @param friendFeed 发送目标
     */
    public void setSendInfo(int chatType, String myFeedId, String friendFeed) {
        this.mChatType = chatType;
        this.mMyFeedId = myFeedId;
        this.mTalkerId = friendFeed;
        // setSysMsgNotify reads mChatType and setChatUserId reads both mChatType and mTalkerId, so
        // both must run after the fields above are stored. Skipping setSendInfo leaves mToUserId
        // empty until handleMessage retries.
        setSysMsgNotify();
        setChatUserId();
    }

    /**
     * Overrides the derived receiver id. handleMessage recomputes it only while it is empty, so a
     * value set here is kept.
     */
    public void setToUserId(String topicId) {
        this.mToUserId = topicId;
    }

    private void setSysMsgNotify() {
        // Only type 53 gets a default notice. Other types keep the previous text, which is null on
        // a fresh instance.
        switch (mChatType) {

            case 53:
                mSysMsgNotify = "你已不在该群,请先加入该群";
                break;
        }
    }

    /**
     * 设置消息序列号
     */
    public void setLastSeqId(long seqId) {
        mLastSeqId = seqId;
    }

    /**
     * 发送文本消息
     * 第二步
     *
     * @param sendText
     */
    public List<ChatMessageBean> sendText(String sendText) {
        // An empty text makes buildChatText return null, so handleMessage returns null and nothing
        // is sent.
        return handleMessage(buildChatText(sendText, null, null));

    }

    public List<ChatMessageBean> sendText(String sendText, Map<String, TNPFeed> atFeed) {
        return handleMessage(buildChatText(sendText, atFeed, null));
    }

    /**
     * Fills a new bean, or the resend bean, with the text as message type 1. If the map holds the
     * special key "-1", only that feed is considered and the at type is 1. Any other map gives at
     * type 2 and one Feed (feed id and user id) per entry whose title occurs in the text. Example:
     * with text "hi Ann" and entries for Ann and Bob, only Ann is kept. The matched TNPFeed list
     * is stored as JSON in extraInfo, and sendMessage rebuilds the map from it on resend.
     */
    private ChatMessageBean buildChatText(String sendText, Map<String, TNPFeed> atFeedMap, ChatMessageBean reSendmsg) {
        ChatMessageBean msg = null;
        // Needs either non-empty text or a resend bean; otherwise null is returned without running
        // the check.
        if (!TextUtils.isEmpty(sendText) || reSendmsg != null) {
            msgCanSendCheck();
            msg = reSendmsg != null ? reSendmsg : getChatMsgBean();
            msg.getBodyContentBean().setText(sendText);
            msg.setMsgType(1);

            if (atFeedMap != null && atFeedMap.size() > 0) {
                List<TNPFeed> atFeedsInfo = new ArrayList<>();
                if (atFeedMap.containsKey("-1")) {
                    TNPFeed atFeed = atFeedMap.get("-1");
                    // A mention counts only while its title is still a substring of the text being
                    // sent.
                    if (atFeed != null && !TextUtils.isEmpty(atFeed.getTitle()) && sendText.contains(atFeed.getTitle())) {
                        msg.setAtType(1);
                        atFeedsInfo.add(atFeed);
                    }
                } else {
                    List<Feed> atFeeds = new ArrayList<>();
                    // The at type is set to 2 before matching, so it stays 2 with an empty feed
                    // list when no title matches.
                    msg.setAtType(2);
                    Set<Map.Entry<String, TNPFeed>> entrySet = atFeedMap.entrySet();
                    for (Map.Entry<String, TNPFeed> entry : entrySet) {
                        if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().getTitle())
                                && sendText.contains(entry.getValue().getTitle())) {
                            Feed fd  = new Feed();
                            fd.setFeedId(entry.getValue().getFeedId());
                            fd.setUserId(entry.getValue().getUserId());
                            atFeeds.add(fd);
                            atFeedsInfo.add(entry.getValue());
                        }
                    }
                    msg.setAtFeeds(atFeeds);
                }
                // Only the matched feeds are serialized, so a resend restores exactly the mentions
                // that were sent.
                msg.setExtraInfo(MsgUtils.objectToJson(atFeedsInfo));
            }
        }
        return msg ;
    }

    /**
     * 发送图片消息
     * 第二步
     *
     * @param localPath   照片路径
     * @param bigImgPath  大图路径
     * @param smallImgUrl 大图url
     */
    public List<ChatMessageBean> sendImg(String localPath, String bigImgPath, String smallImgUrl, int width, int height, String isOriginal) {
        // The check runs first so mIsCanSend is current. handleMessage does not dispatch type 3,
        // so the bean is sent here, and only when allowed.
        msgCanSendCheck();
        ChatMessageBean msg = buildChatImg(localPath , bigImgPath , smallImgUrl , width , height , isOriginal ,null);
        List<ChatMessageBean> beans = handleMessage(msg);
        if (mIsCanSend) {
            mSendModel.sendMessage(msg);
        }
        return beans;
    }

    /**
     * Returns null for a null or empty list. beans collects everything to show, including any
     * system notices. list keeps only the real messages, so sendMessages dispatches them together
     * after the loop.
     */
    public List<ChatMessageBean> sendImgs(List<String> imgPath, String isOriginal) {
        List<ChatMessageBean> beans = null;
        List<ChatMessageBean> list = null;

        if (imgPath == null || imgPath.size() == 0) {
            return null;
        }
        beans = new ArrayList<>();
        list = new ArrayList<>();
        // One check covers the whole batch, and every message in it gets the same permission
        // result.
        msgCanSendCheck();
        for (String path : imgPath) {
            // Passing 0 for width and height makes buildChatImg read the dimensions from the file.
            ChatMessageBean msg = buildChatImg(path , null , null , 0 , 0 , isOriginal ,null);
            beans.addAll(handleMessage(msg));
            list.add(msg);
        }
        if(mIsCanSend) {
            sendMessages(list);
        }
        return beans;
    }

    /**
     * A resend bean is returned unchanged. A path that ChatUtils reports as GIF becomes a GIF
     * message through buildChatGif. Any other path becomes a type 3 image holding only the
     * non-empty paths and url. The original flag is stored only when it equals "1".
     */
    private ChatMessageBean buildChatImg(String localPath, String bigImgPath, String smallImgUrl, int width, int height, String isOriginal, ChatMessageBean reMsg) {
        if (reMsg == null) {
            if (ChatUtils.getInstance().isGif(localPath)) {
                reMsg = buildChatGif(null , localPath);
            } else {
                ChatMessageBean msg = getChatMsgBean();
                MessageImageBean imageInfo = new MessageImageBean();
                if (!TextUtils.isEmpty(localPath)) {
                    imageInfo.setImagePath(localPath);
                }
                if (!TextUtils.isEmpty(bigImgPath)) {
                    imageInfo.setBigImagePath(bigImgPath);
                }
                if (!TextUtils.isEmpty(smallImgUrl)) {
                    imageInfo.setBigImageUrl(smallImgUrl);
                }

                if ("1".equals(isOriginal)) {
                    imageInfo.setIsOriginal(isOriginal);
                }
                // The size is read only when the local file exists, and the file length is
                // narrowed to int.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    imageInfo.setImageSize((int) new File(localPath).length());
                }
                // Both dimensions must be positive to be used. Example: width 0 and height 500
                // discards both, then reads the size from bigImgPath if present, else from
                // localPath, else stores 0 x 0.
                if (width <= 0 || height <= 0) {
                    if (TextUtils.isEmpty(bigImgPath) && TextUtils.isEmpty(localPath)) {
                        imageInfo.setImageWidth(0);
                        imageInfo.setImageHeigh(0);
                    } else {
                        int[] size = ChatUtils.getInstance().getImageSize(TextUtils.isEmpty(bigImgPath) ? localPath : bigImgPath);
                        imageInfo.setImageWidth(size[0]);
                        imageInfo.setImageHeigh(size[1]);
                    }
                } else {
                    imageInfo.setImageWidth(width);
                    imageInfo.setImageHeigh(height);
                }
                // Still images get picture format 1; the GIF-from-file builder uses 4.
                imageInfo.setPicFormat(1);
                msg.setImageBean(imageInfo);
                msg.setMsgType(3);

                reMsg = msg;
            }
        }
        return reMsg;
    }
    /**
     * 发送语音消息
     * 第二步
     *
     * @param localPath 语音路径
     * @param data      语音url
     * @param time      语音长度
     */
    public List<ChatMessageBean> sendVoice(String localPath, String data, int time) {
        // handleMessage dispatches this itself, because voice type 2 is not in its skip list.
        return handleMessage(buildChatVoice(localPath, data, time , null));
    }


    /**
     * Reuses the placeholder bean from sendEmptyVoice when one is held, so its existing message id
     * survives stamping; otherwise it creates a new bean. A resend bean is returned unchanged. The
     * check runs on both paths.
     */
    private ChatMessageBean buildChatVoice(String localPath, String data, int time, ChatMessageBean reMsg) {
        msgCanSendCheck();
        if(reMsg == null) {
            if (mVoiceInfo == null) {
                mVoiceInfo = getChatMsgBean();
            }
            MessageVoiceBean voiceInfo = new MessageVoiceBean();
            if (!TextUtils.isEmpty(localPath)) {
                voiceInfo.setVoiceLocalPath(localPath);
            }
            if (!TextUtils.isEmpty(data)) {
                voiceInfo.setVoiceUrl(data);
            }
            voiceInfo.setVoiceLen(time);
            // The finished voice gets status 3, while the placeholder is created with status 2.
            voiceInfo.setStatus(3);
            mVoiceInfo.setMsgType(2);
            mVoiceInfo.setVoiceBean(voiceInfo);
            reMsg = mVoiceInfo;
        }
        return  reMsg;
    }

    /**
     * 创建占位语音消息
     * 第二步
     */
    public ChatMessageBean sendEmptyVoice() {
        // Forces mIsCanSend true without a check, so the placeholder is stamped as sendable. It is
        // only stamped: it is neither dispatched nor saved here.
        mIsCanSend = true;
        mVoiceInfo = getChatMsgBean();
        mVoiceInfo.setVoiceBean(new MessageVoiceBean());
        mVoiceInfo.getVoiceBean().setStatus(2);
        mVoiceInfo.setMsgType(2);

        // Stamping gives the placeholder its id, timestamp, talker and seq id, which the later
        // voice send keeps.
        setGEContentAndSendMsg(mVoiceInfo);
        return mVoiceInfo;
    }

    /**
     * Drops the placeholder so the next voice build starts a fresh bean. Both resend paths call
     * this before rebuilding a voice message.
     */
    public void clearEmptyVoice() {
        if (mVoiceInfo != null) {
            mVoiceInfo = null;
        }
    }


    /**
     * 发送富文本消息，跳转链接 web
     * 第二步
     *
     * @param richTextBean
     */
    public List<ChatMessageBean> sendRichText(ChatRichTextBean richTextBean) {
        if (richTextBean == null) return null;
        return handleMessage(buildChatRichText(richTextBean , null));
    }


    /**
     * Copies only the non-empty fields. The message type comes from the bean's content type, and
     * sendMessage routes types 16 and 17 back here. With a resend bean, the bean only passes the
     * check and is returned as is.
     */
    private ChatMessageBean buildChatRichText(ChatRichTextBean richTextBean ,ChatMessageBean reMsg) {
        ChatMessageBean msg = null;
        if (richTextBean != null || reMsg != null) {

            msgCanSendCheck();

            if(reMsg == null) {
                msg = getChatMsgBean();
                if (!TextUtils.isEmpty(richTextBean.getTitle()))
                    msg.getBodyContentBean().setTitle(richTextBean.getTitle());
                if (!TextUtils.isEmpty(richTextBean.getIconUrl()))
                    msg.getBodyContentBean().setIconUrl(richTextBean.getIconUrl());
                if (!TextUtils.isEmpty(richTextBean.getBgColor()))
                    msg.getBodyContentBean().setBgColor(richTextBean.getBgColor());
                if (!TextUtils.isEmpty(richTextBean.getName()))
                    msg.getBodyContentBean().setName(richTextBean.getName());
                if (!TextUtils.isEmpty(richTextBean.getSubTitle()))
                    msg.getBodyContentBean().setSubTitle(richTextBean.getSubTitle());
                if (!TextUtils.isEmpty(richTextBean.getUrl()))
                    msg.getBodyContentBean().setUrl(richTextBean.getUrl());

                msg.setMsgType(richTextBean.getContentType());
                reMsg = msg;
            }
        }
        return reMsg;
    }

    /**
     * 发送名片
     * 第二步
     *
     * @param card
     */
    public List<ChatMessageBean> sendCard(TNPFeed card) {
        if (card == null) return null;
        return handleMessage(buildChatCard(card , null));
    }

    /**
     * Maps the card's feed id, its avatar id (stored as url), its title (as nick) and its subtitle
     * (as desc) onto a type 4 message. Public so other code can build a card bean or re-check a
     * resend bean.
     */
    public ChatMessageBean buildChatCard(TNPFeed card, ChatMessageBean reMsg) {
        ChatMessageBean msg = null;
        if (card != null || reMsg != null) {
            msgCanSendCheck();
            if (reMsg == null) {
                msg = getChatMsgBean();
                if (!TextUtils.isEmpty(card.getFeedId()))
                    msg.getBodyContentBean().setFeedId(card.getFeedId());
                if (!TextUtils.isEmpty(card.getAvatarId()))
                    msg.getBodyContentBean().setUrl(card.getAvatarId());
                if (!TextUtils.isEmpty(card.getTitle()))
                    msg.getBodyContentBean().setNick(card.getTitle());
                if (!TextUtils.isEmpty(card.getSubtitle()))
                    msg.getBodyContentBean().setDesc(card.getSubtitle());

                msg.setMsgType(4);
                reMsg = msg;
            }
        }
        return reMsg;
    }

    /**
     * Resend of type 21 only refreshes the send permission; the bean itself is unchanged.
     */
    public ChatMessageBean buildChatRecommend(ChatMessageBean reMsg) {
        if (reMsg != null) {
            msgCanSendCheck();
        }
        return reMsg;
    }

    public List<ChatMessageBean> sendLocation(PluginMapLocationBean mapLocation) {
        return mapLocation != null ? handleMessage(buildChatLocation(mapLocation , null)): null;
    }

    /**
     * The map snapshot url becomes the big image url, with size 0 x 0 and a thumbnail url from
     * ChatUtils. The place name becomes the title and the description the desc. Type 5.
     */
    private ChatMessageBean buildChatLocation(PluginMapLocationBean mapLocation, ChatMessageBean reMsg) {
        ChatMessageBean msg = null;
        if (mapLocation != null || reMsg != null) {
            msgCanSendCheck();
            if (reMsg == null) {
                msg = getChatMsgBean();
                MessageImageBean imageInfo = new MessageImageBean();
                if (!TextUtils.isEmpty(mapLocation.getUrl())) {
                    imageInfo.setBigImageUrl(mapLocation.getUrl());
                    imageInfo.setImageWidth(0);
                    imageInfo.setImageHeigh(0);
                    imageInfo.setThumbImageUrl(ChatUtils.getInstance().getImgThumbUrl(mapLocation.getUrl()));
                }
                if (!TextUtils.isEmpty(mapLocation.getContent())) {
                    msg.getBodyContentBean().setDesc(mapLocation.getContent());
                }
                msg.setImageBean(imageInfo);
                // Coordinates are stored as strings, for example 39.9 becomes "39.9".
                // sendMessageByContent parses them back with Double.valueOf.
                msg.getBodyContentBean().setLat(String.valueOf(mapLocation.getLatitude()));
                msg.getBodyContentBean().setLon(String.valueOf(mapLocation.getLongitude()));
                msg.getBodyContentBean().setTitle(mapLocation.getLocation());
                msg.setMsgType(5);
                reMsg = msg;
            }

        }
        return reMsg;
    }

    /**
     * 发送收藏的消息
     */
    public List<ChatMessageBean> sendCollect(TNPUserCollection collection) {
        return collection != null ? handleMessage(buildChatCollect(collection, null)) : null;
    }

    /**
     * The collection's title, subtitle, avatar id and feed id map to title, content, url and fav
     * id of a type 8 message.
     */
    private ChatMessageBean buildChatCollect(TNPUserCollection collection, ChatMessageBean reMsg) {
        ChatMessageBean msg = null;
        if (collection != null || reMsg != null) {
            msgCanSendCheck();
            if (reMsg == null) {
                msg = getChatMsgBean();
                if (!TextUtils.isEmpty(collection.getTitle()))
                    msg.getBodyContentBean().setTitle(collection.getTitle());
                if (!TextUtils.isEmpty(collection.getSubtitle()))
                    msg.getBodyContentBean().setContent(collection.getSubtitle());
                if (!TextUtils.isEmpty(collection.getAvatarId()))
                    msg.getBodyContentBean().setUrl(collection.getAvatarId());
                if (!TextUtils.isEmpty(collection.getFeedId()))
                    msg.getBodyContentBean().setFavId(collection.getFeedId());

                msg.setMsgType(8);
                reMsg = msg;
            }
        }
        return reMsg;
    }

    /**
     * 发表情动画
     *
     * @param emojiModel
     */
    public List<ChatMessageBean> sendGif(EmojiItem emojiModel) {
        List<ChatMessageBean> beens = null;
        if (emojiModel != null) {
            ChatMessageBean bean = buildChatGif(emojiModel , null);
            beens = handleMessage(bean);
            // GIF type 12 is skipped by handleMessage's dispatch, so it is sent here, and only
            // when allowed.
            if(mIsCanSend){
                mSendModel.sendMessage(bean);
            }
        }
        return beens;
    }

    /**
     * Prefers the animated name and url, falling back to the static icon name and url when the
     * animated name is empty. Pack id and description are copied only when present.
     */
    private ChatMessageBean buildChatGif(EmojiItem emojiModel, ChatMessageBean reMsg) {
        ChatMessageBean bean = null;
        if (emojiModel != null || reMsg != null) {

            msgCanSendCheck();
            if (reMsg == null) {
                bean = getChatMsgBean();
                if (!TextUtils.isEmpty(emojiModel.getEmojiGif())) {
                    bean.getBodyContentBean().setText(emojiModel.getEmojiGif());

                    if (!TextUtils.isEmpty(emojiModel.getEmojiGifUrl())) {
                        bean.getBodyContentBean().setUrl(emojiModel.getEmojiGifUrl());
                    }
                } else {
                    bean.getBodyContentBean().setText(emojiModel.getEmojiIcon());
                    if (!TextUtils.isEmpty(emojiModel.getEmojiIconUrl())) {
                        bean.getBodyContentBean().setUrl(emojiModel.getEmojiIconUrl());
                    }
                }

                if (!TextUtils.isEmpty(emojiModel.getEmojiPackId())) {
                    bean.getBodyContentBean().setFbId(emojiModel.getEmojiPackId());
                }

                if (!TextUtils.isEmpty(emojiModel.getEmojiDesc())) {
                    bean.getBodyContentBean().setDesc(emojiModel.getEmojiDesc());
                }
                bean.setMsgType(12);
                reMsg = bean;
            }
        }
        return reMsg;
    }

    /**
     * Overload for a local GIF file; the argument order tells it apart from the emoji builder. It
     * stores the path with picture format 4, type 12 and a fixed description.
     */
    private ChatMessageBean buildChatGif(ChatMessageBean reMsg, String gifPath) {
        ChatMessageBean msg = null;
        if (!TextUtils.isEmpty(gifPath) || reMsg != null) {
            msgCanSendCheck();
            if (reMsg == null) {
                msg = getChatMsgBean();
                MessageImageBean imageInfo = new MessageImageBean();
                imageInfo.setImagePath(gifPath);
                imageInfo.setPicFormat(4);
                msg.setImageBean(imageInfo);
                msg.setMsgType(12);
                msg.getBodyContentBean().setDesc("动画表情");

                reMsg = msg;
            }
        }
        return reMsg;
    }

    /**
     * 发送视频
     * 第二步
     */
    public List<ChatMessageBean> sendVideo(String localPath, String localFirstPicPath, String data, int time, int width, int height) {
        // The size argument is 0 for a new video; only the resend path passes a stored size.
        ChatMessageBean bean = buildChatVideo(localPath, localFirstPicPath, time, data, 0, width, height , null);
        List<ChatMessageBean> beanList = handleMessage(bean);
        if (mIsCanSend) {
            mSendModel.sendMessage(bean);
        }
        return beanList;
    }


    /**
     * Status is 2 when the local video file exists and 0 otherwise. Width and height are widened
     * to long for the video bean. A resend bean is returned unchanged after the check.
     */
    private ChatMessageBean buildChatVideo(String localPath, String localFirstPicPath, int time, String data, long size, int width, int height, ChatMessageBean reMsg) {
        msgCanSendCheck();
        if(reMsg == null) {
            ChatMessageBean bean = getChatMsgBean();
            MessageVideoBean videoInfo = new MessageVideoBean();
            if (!TextUtils.isEmpty(localPath)) {
                videoInfo.setVideoLocalPath(localPath);
            }
            if (!TextUtils.isEmpty(localFirstPicPath)) {
                videoInfo.setVideoPicLocalPath(localFirstPicPath);
            }
            if (!TextUtils.isEmpty(data)) {
                videoInfo.setVideoUrl(data);
            }
            videoInfo.setVideoPicWidth((long) width);
            videoInfo.setVideoPicHeight((long) height);

            videoInfo.setVideoLen(time);
            videoInfo.setVideoNowSize(size);
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                videoInfo.setStatus(2);
            } else {
                videoInfo.setStatus(0);
            }
            bean.setVideoBean(videoInfo);
            bean.setMsgType(10);
            reMsg = bean;
        }
        return reMsg;
    }

    /**
     * 发送分享的消息
     */
    public List<ChatMessageBean> sendShare(ShareContentBean shareContentBean) {
        return shareContentBean != null ? handleMessage(buildChatShare(shareContentBean,null)) : null;
    }

    /**
     * Copies the non-empty share title, content, image url, share url and protocol url into a type
     * 15 message.
     */
    private ChatMessageBean buildChatShare(ShareContentBean shareContentBean, ChatMessageBean reMsg) {
        ChatMessageBean msg = null;
        if (shareContentBean != null || reMsg != null) {
            msgCanSendCheck();
            if (reMsg == null) {
                msg = getChatMsgBean();
                if (!TextUtils.isEmpty(shareContentBean.getShareTitle()))
                    msg.getBodyContentBean().setTitle(shareContentBean.getShareTitle());
                if (!TextUtils.isEmpty(shareContentBean.getShareContent()))
                    msg.getBodyContentBean().setDesc(shareContentBean.getShareContent());
                if (!TextUtils.isEmpty(shareContentBean.getShareImageUrl()))
                    msg.getBodyContentBean().setIconUrl(shareContentBean.getShareImageUrl());
                if (!TextUtils.isEmpty(shareContentBean.getShareUrl()))
                    msg.getBodyContentBean().setShareUrl(shareContentBean.getShareUrl());
                if (!TextUtils.isEmpty(shareContentBean.getToonProtocolUrl()))
                    msg.getBodyContentBean().setToonProtocolUrl(shareContentBean.getToonProtocolUrl());
                msg.setMsgType(15);
                reMsg = msg;
            }
        }
        return reMsg;
    }

    /**
     * 操作消息
     */
    public List<ChatMessageBean> sendOperateMessage(ChatMessageBean msg) {
        // Builds a new bean whose MessageOperateContentBean points at msg's id, operator feed id
        // and operator name. The operation type is 62 when the chat type is 52 and 63 otherwise,
        // with catalog 1. setGEContentAndSendMsg later copies that operation type into the chat
        // type.
        ChatMessageBean messageBean;
        if (msg == null) return null;
        msgCanSendCheck();
        messageBean = getChatMsgBean();
        MessageOperateContentBean opBean = new MessageOperateContentBean();
        if (!TextUtils.isEmpty(msg.getMsgId()))
            opBean.setMsgId(msg.getMsgId());
        if (!TextUtils.isEmpty(msg.getMyFeedId())) {
            opBean.setOperatorFeedId(msg.getMyFeedId());
            // The operator name is read from the local feed table's title column and left unset
            // when empty.
            String title = MessageModel.getInstance().getFeedByColumnName(msg.getMyFeedId(), FeedDao.Properties.Title.columnName);
            if (!TextUtils.isEmpty(title)) {
                opBean.setOperatorName(title);
            }
        }
        opBean.setType(this.mChatType == 52 ? 62 : 63);
        opBean.setCatalogId(1);
        messageBean.setOperateContentBean(opBean);

        return handleMessage(messageBean);
    }

    /**
     * Same batching as sendImgs: null for empty input, one check for the batch, and a single
     * sendMessages call for the real messages.
     */
    public List<ChatMessageBean> sendFiles(List<MessageFileBean> fileBeans) {
        List<ChatMessageBean> beans = null;
        List<ChatMessageBean> list = null;

        if (fileBeans == null || fileBeans.size() == 0) {
            return null;
        }
        beans = new ArrayList<>();
        list = new ArrayList<>();
        msgCanSendCheck();
        for (MessageFileBean fileBean : fileBeans) {
            ChatMessageBean msg = buildChatFile(fileBean , null);
            beans.addAll(handleMessage(msg));
            list.add(msg);
        }
        if(mIsCanSend) {
            sendMessages(list);
        }
        return beans;
    }

    /**
     * Mutates the caller's MessageFileBean. It defaults the status to 2 when unset and resets the
     * create time to now, in seconds.
     */
    private ChatMessageBean buildChatFile(MessageFileBean fileBean,ChatMessageBean reMsg) {
        ChatMessageBean msg = null;
        if (fileBean != null || reMsg != null) {
            //先判断可不可发送
            msgCanSendCheck();

            if (reMsg == null) {
                msg = getChatMsgBean();
                if (fileBean.getStatus() == null) {
                    fileBean.setStatus(2);
                }
                fileBean.setCreateTime(System.currentTimeMillis() / 1000);
                msg.setFileBean(fileBean);
                msg.setMsgType(14);

                reMsg = msg;
            }
        }
        return reMsg;
    }

    /**
     * 按消息内容重新构建并发送消息
     *
     * @param msgType 消息类型
     * @param content 消息内容
     * @return
     */
    private List<ChatMessageBean> sendMessageByContent(int msgType, MessageBodyContentBean content) {
        // Rebuilds a message from body content when the typed bean is missing, delegating to the
        // typed send method so sizes, status and dispatch follow the normal path. A missing
        // required field returns null for image, video, voice and location. For a file it falls
        // through to the generic path at the end.
        if (content == null) return null;
        ChatMessageBean msg = null;
        String localPath = "";
        switch (msgType) {
            case 3:
                if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getW()) || TextUtils.isEmpty(content.getH())) {
                    return null;
                }
                // W and H must be decimal integer strings; otherwise Integer.valueOf throws
                // NumberFormatException.
                int imW = Integer.valueOf(content.getW());
                int imH = Integer.valueOf(content.getH());

                return sendImg(null, null, content.getUrl(), imW, imH, content.getIsOriginal());

            case 10:
                if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getW()) || TextUtils.isEmpty(content.getH())) {
                    return null;
                }
                int videoW = Integer.valueOf(content.getW());
                int videoH = Integer.valueOf(content.getH());
                // Looks up a local copy by url, so an already downloaded video is built with
                // status 2.
                localPath = new ChatBaseModel().getLocalPathByUrl(msgType, content.getUrl());

                // A null time is treated as "0".
                return sendVideo(localPath, null, content.getUrl(), Integer.valueOf(content.getTime() == null ? "0" : content.getTime()), videoW, videoH);

            case 2:
                // Drops any held placeholder so the rebuilt voice gets a fresh bean.
                clearEmptyVoice();
                if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getTime())) {
                    return null;
                }
                int voiceTime = Integer.valueOf(content.getTime());
                return sendVoice(null, content.getUrl(), voiceTime);

            case 14:
                if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getDesc()) || TextUtils.isEmpty(content.getFormat())) {
                    // Leaves the switch, so the content is still sent through the generic path
                    // below.
                    break;
                }
                MessageFileBean fileBean = new MessageFileBean();
                fileBean.setUrl(content.getUrl());
                fileBean.setTitle(content.getDesc());
                fileBean.setSize(content.getSize());
                fileBean.setMimeType(content.getFormat());
                localPath = new ChatBaseModel().getLocalPathByUrl(14, fileBean.getUrl());
                if (TextUtils.isEmpty(localPath)) {
                    // Without a known local copy, the path defaults to the app cache directory
                    // plus the title. For example, title "a.pdf" gives DIR_APP_CACHE_FILE +
                    // "/a.pdf".
                    localPath = CommonFilePathConfig.DIR_APP_CACHE_FILE + "/" + fileBean.getTitle();
                }
                int status = 0;
                // Status 2 only when that file already exists, else 0.
                if (new File(localPath).exists()) {
                    status = 2;
                }
                fileBean.setStatus(status);
                fileBean.setLocalPath(localPath);
                List<MessageFileBean> list = new ArrayList<>();
                list.add(fileBean);
                return sendFiles(list);
            case 12:

                // The GIF content is reused as the body without rebuilding, and it is dispatched
                // here because handleMessage skips type 12.
                msg = getChatMsgBean();
                msg.setBodyContentBean(content);
                msg.setMsgType(12);

                List<ChatMessageBean> gifList = handleMessage(msg);
                msgCanSendCheck();
                if(mIsCanSend) {
                    mSendModel.sendMessage(msg);
                }
                return gifList;

            case 5:
                if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getTitle()) || TextUtils.isEmpty(content.getDesc()) || TextUtils.isEmpty(content.getLat()) || TextUtils.isEmpty(content.getLon())) {
                    return null;
                }
                // Both strings must parse as doubles; otherwise Double.valueOf throws
                // NumberFormatException.
                double lon = Double.valueOf(content.getLon());
                double lat = Double.valueOf(content.getLat());

                PluginMapLocationBean locationBean = new PluginMapLocationBean();
                locationBean.setUrl(content.getUrl());
                locationBean.setContent(content.getDesc());
                locationBean.setLocation(content.getTitle());
                locationBean.setLongitude(lon);
                locationBean.setLatitude(lat);

                return sendLocation(locationBean);

        }

        // Any other type, or file content missing a field, is sent with the content as its body.
        // The check runs before handleMessage.
        msg = getChatMsgBean();
        msg.setMsgType(msgType);
        msg.setBodyContentBean(content);
        msgCanSendCheck();
        return handleMessage(msg);
    }


    /**
     * Stamps sender, talker, chat type, time in seconds, id and seq id onto the message, and
     * returns it in a list. When sending is blocked, a type 7 system notice follows it in the
     * list. Dispatch is left to the callers.
     */
    private List<ChatMessageBean> setGEContentAndSendMsg(ChatMessageBean msg) {

        List<ChatMessageBean> msgList = new ArrayList<>();

        if (mIsCanSend) {
            msg.setSendStatus(3);
        } else {
            msg.setSendStatus(2);
        }

        // When offline, media types 3, 14, 10 and 2 get status 2 even if sending is allowed, the
        // same status a blocked message gets.
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext()) && (msg.getMsgType() == 3 || msg.getMsgType() == 14 || msg.getMsgType() == 10 || msg.getMsgType() == 2)) {
            msg.setSendStatus(2);
        }

        if (!TextUtils.isEmpty(mMyFeedId)) {
            msg.setFeedId(mMyFeedId);
            msg.setMyFeedId(mMyFeedId);
        }
        if (!TextUtils.isEmpty(mTalkerId)) {
            msg.setTalker(mTalkerId);
        }

        // Type 51 messages are flagged as sent to an app.
        if (mChatType == 51) {
            msg.setIsSendToApp(1);
        }

        msg.setIsMySend(1);

        msg.setTimestamp(System.currentTimeMillis() / 1000);

        msg.setChatType(mChatType);

        // An existing id is kept, so a resent or placeholder bean keeps its identity.
        if (TextUtils.isEmpty(msg.getMsgId())) msg.setMsgId(MsgUtils.generateId());

        msg.setSeqId(mLastSeqId);


        // Operation messages take the operation type as their chat type and never get a sender
        // name, push data or a notice.
        if (msg.getOperateContentBean() != null) {
            msg.setChatType(msg.getOperateContentBean().getType());
            msgList.add(msg);
        } else {
            if (mIsCanSend) {
                String myName = MessageModel.getInstance().getFeedByColumnName(mMyFeedId, FeedDao.Properties.Title.columnName);
                if (!TextUtils.isEmpty(myName)) {
                    msg.setSenderName(myName);
                }

                if (mIsPush) {
                    msg.setPush(true);
                    String pushMsg = MessageDescUtils.getMessageDes(msg);
                    // Example: a 75-character summary is cut to its first 60 characters; shorter
                    // or empty summaries are kept as is.
                    if (!TextUtils.isEmpty(pushMsg) && pushMsg.length() > 60) {
                        pushMsg = pushMsg.substring(0, 60);
                    }
                    msg.setPushInfo(pushMsg);
                }
            }
            msgList.add(msg);
            // The notice carries mSysMsgNotify both as sysMsgDes and as JSON body text.
            // handleMessage relies on sysMsgDes to pick which saved entry updates the
            // conversation.
            if (!mIsCanSend) {
                ChatMessageBean sysMsg = getChatMsgBean();
                if (!TextUtils.isEmpty(mMyFeedId)) {
                    sysMsg.setFeedId(mMyFeedId);
                    sysMsg.setMyFeedId(mMyFeedId);
                }
                if (!TextUtils.isEmpty(mTalkerId)) {
                    sysMsg.setTalker(mTalkerId);
                }
                sysMsg.setChatType(mChatType);
                sysMsg.setTimestamp(System.currentTimeMillis() / 1000);
                sysMsg.setMsgId(MsgUtils.generateId());
                sysMsg.setMsgType(7);
                sysMsg.setSeqId(mLastSeqId);

                if (!TextUtils.isEmpty(mSysMsgNotify)) {
                    sysMsg.setSysMsgDes(mSysMsgNotify);
                    MessageBodyContentBean bodyBean = new MessageBodyContentBean();
                    bodyBean.setText(mSysMsgNotify);
                    sysMsg.setContent(MsgUtils.objectToJson(bodyBean));
                }
                msgList.add(sysMsg);
            }
        }

        return msgList;
    }

    /**
     * 批量发送消息，并以最后一条消息更新会话
     *
     * @param msgList
     */
    private void sendMessages(List<ChatMessageBean> msgList) {
        // Updates the conversation once with the last message, then hands each message to
        // MsgSendModel in list order. The Rx stream subscribes on the io scheduler and observes on
        // the main thread, so those calls run on the main thread. onError and onCompleted do
        // nothing.
        if (msgList == null || msgList.size() == 0) return;
        ChatMessageBean message = msgList.get(msgList.size() - 1);
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        businessNoticeModel.addOrUpdateConversation(message);


        Observable.from(msgList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChatMessageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ChatMessageBean chatMessageBean) {
                        mSendModel.sendMessage(chatMessageBean);

                    }
                });
    }


    /**
     * Resends an existing bean according to its type. For image, voice, video, GIF, location and
     * file messages it first clears the stored media id, then rebuilds through the matching
     * builder with the bean passed as reMsg, which keeps its content. Beans lacking their typed
     * part, and unknown types, are rebuilt from body content by sendMessageByContent.
     */
    public List<ChatMessageBean> sendMessage(ChatMessageBean msg) {

        if (msg == null) return null;
        List<ChatMessageBean> msgList = null;

        switch (msg.getMsgType()) {
            case 1:
                if (msg.getBodyContentBean() != null) {
                    // Text without extraInfo is resent without mentions. Otherwise the JSON feed
                    // list becomes a map keyed by each feed's id and goes through the mention
                    // matching again.
                    if (TextUtils.isEmpty(msg.getExtraInfo())) {
                        msgList = handleMessage(buildChatText(msg.getBodyContentBean().getText(), null, msg));
                    } else {
                        List<TNPFeed> atFeeds = MsgUtils.jsonToList(msg.getExtraInfo(), TNPFeed.class);
                        // JSON that yields no list falls back to a plain text resend.
                        if (atFeeds == null) {
                            msgList = handleMessage(buildChatText(msg.getBodyContentBean().getText(), null, msg));
                        } else {
                            Map<String, TNPFeed> atFeedMap = new HashMap<>();
                            for (TNPFeed tnpFeed : atFeeds) {
                                atFeedMap.put(tnpFeed.getFeedId(), tnpFeed);
                            }
                            msgList = handleMessage(buildChatText(msg.getBodyContentBean().getText(), atFeedMap, msg));
                        }
                    }
                }
                break;

            case 3:

                if (msg.getImageBean() == null) {
                    return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
                } else {
                    MessageImageBean imageInfo = msg.getImageBean();
                    msg.getImageBean().setImgId(null);
                    msgCanSendCheck();
                    // buildChatImg returns the resend bean unchanged. Because handleMessage skips
                    // type 3, the image is dispatched on the next lines.
                    List<ChatMessageBean> msgs = handleMessage(buildChatImg(imageInfo.getImagePath() , imageInfo.getBigImagePath() , imageInfo.getBigImageUrl() ,imageInfo.getImageWidth() , imageInfo.getImageHeigh() , imageInfo.getIsOriginal() , msg));
                    if (mIsCanSend) {
                        mSendModel.sendMessage(msg);
                    }
                    return msgs;
                }

            case 2:
                // Any held placeholder is dropped; with a resend bean, buildChatVoice does not use
                // it anyway.
                clearEmptyVoice();
                if (msg.getVoiceBean() == null) {
                    return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
                } else {
                    msg.getVoiceBean().setVoiceId(null);
                    msgList = handleMessage(buildChatVoice(msg.getVoiceBean().getVoiceLocalPath() , msg.getVoiceBean().getVoiceUrl() , msg.getVoiceBean().getVoiceLen() ,msg));
                }
                break;

            case 10:
                if (msg.getVideoBean() == null) {
                    return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
                } else {
                    msg.getVideoBean().setVideoId(null);
                    int width = 0;
                    int height = 0;

                    if (msg.getVideoBean().getVideoPicWidth() != null) {
                        // The Long is converted through its string form, for example 720L becomes
                        // "720" and then 720.
                        width = Integer.valueOf(msg.getVideoBean().getVideoPicWidth() + "");
                    }

                    if (msg.getVideoBean().getVideoPicHeight() != null) {
                        height = Integer.valueOf(msg.getVideoBean().getVideoPicHeight() + "");
                    }

                    // A missing size or length is treated as 0.
                    long size = msg.getVideoBean().getVideoNowSize() == null ? 0 : msg.getVideoBean().getVideoNowSize();

                    msgList = handleMessage(buildChatVideo(msg.getVideoBean().getVideoLocalPath(), msg.getVideoBean().getVideoPicLocalPath(), msg.getVideoBean().getVideoLen() == null ? 0 : msg.getVideoBean().getVideoLen(), msg.getVideoBean().getVideoUrl(), size, width, height, msg));
                    if (mIsCanSend) {
                        mSendModel.sendMessage(msg);
                    }
                }
                break;
            case 4:
                // A card resend passes no card, so the bean is only re-checked and stamped.
                msgList = handleMessage(buildChatCard(null, msg));
                break;

            case 14:
                if (msg.getFileBean() == null) {
                    return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
                } else {
                    msgCanSendCheck();
                    msg.getFileBean().setId(null);
                    // Passing a null file bean leaves the stored file data, status and create time
                    // untouched.
                    msgList = handleMessage(buildChatFile(null, msg));
                    if (mIsCanSend) {
                        mSendModel.sendMessage(msg);
                    }
                }
                break;

            case 5:
                if (msg.getImageBean() == null) {
                    return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
                } else {
                    msg.getImageBean().setImgId(null);
                    msgList = handleMessage(buildChatLocation(null, msg));
                }
                break;
            case 8:
                msgList = handleMessage(buildChatCollect(null, msg));
                break;
            case 12:
                if (msg.getImageBean() == null) {
                    return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
                } else {
                    MessageImageBean gifImageBean = msg.getImageBean();
                    msg.getImageBean().setImgId(null);
                    msgCanSendCheck();
                    msgList = handleMessage(buildChatGif(msg, gifImageBean.getImagePath()));
                    if (mIsCanSend) {
                        mSendModel.sendMessage(msg);
                    }
                }
                break;

            case 21:
                // Type 21 is only re-checked and stamped, then dispatched by handleMessage.
                msgList = handleMessage(buildChatRecommend(msg));
                break;
            case 15:
                msgList = handleMessage(buildChatShare(null,msg));
                break;
            case 16:
            case 17:
                msgList = handleMessage(buildChatRichText(null, msg));
                break;

            default:
                return sendMessageByContent(msg.getMsgType(), msg.getBodyContentBean());
        }

        return msgList;
    }

    /**
     * Every builder starts from this bean, which already has empty content and body beans, so
     * getBodyContentBean never returns null during building.
     */
    private ChatMessageBean getChatMsgBean() {
        ChatMessageBean bean = new ChatMessageBean();
        MessageContentBean contentBean = new MessageContentBean();
        MessageBodyContentBean bodyContentBean = new MessageBodyContentBean();

        bean.setBodyContentBean(bodyContentBean);
        bean.setContentBean(contentBean);
        return bean;
    }

    /**
     * Stores a blocked message locally according to the chat type, after
     * MsgUtils.buildSendMessageBean prepares it. The group branch saves only while the user is
     * still a member and returns false otherwise. Unknown types return true without storing
     * anything.
     */
    private boolean saveMessage(ChatMessageBean bean) {
        if (bean == null) return false;
        MsgUtils.buildSendMessageBean(bean);
        switch (this.mChatType) {
            case 52: {
                ChatSingleModel singleModel = new ChatSingleModel();
                singleModel.addChatMsg(bean);
                return true;
            }
            case 53: {
                String groupId = MsgUtils.rebuildChatId(mTalkerId);
                ChatGroupMemberModel groupMemberModel = new ChatGroupMemberModel();
                if (groupMemberModel.isChatGroupMember(mMyFeedId, groupId)) {
                    ChatGroupModel groupModel = new ChatGroupModel();
                    groupModel.addChatMsg(bean);
                    return true;
                }
                break;
            }

            case 51: {
                ChatRebotModel chatRebotModel = new ChatRebotModel();
                chatRebotModel.addRebotMsg(bean);
                return true;
            }

            default:
                return true;
        }

        return false;
    }

    /**
     * Central step after building. It stamps the message and collects the list to show. If sending
     * is allowed, it sets the receiver and sender user ids and dispatches every type except 10, 3,
     * 14 and 12. If not, it stores the entries locally. Returns null only for a null message.
     */
    private List<ChatMessageBean> handleMessage(ChatMessageBean msg) {
        List<ChatMessageBean> beens = null;
        if (msg == null) {
            return null;
        }
        beens = setGEContentAndSendMsg(msg);
        if (mIsCanSend) {

            if (TextUtils.isEmpty(mToUserId)) {
                // For types 51 and 53 this fills the id at once. For 52 it may come from an
                // asynchronous lookup, so this message can still carry an empty id.
                setChatUserId();
            }
            msg.setToUserId(mToUserId);
            // The sender user id comes from the stored login user.
            msg.setFromUserId(SharedPreferencesUtil.getInstance().getUserId());

            // 视频、图片、文件、动画表情由调用方单独发送
            if (msg.getMsgType() == 10 ||
                    msg.getMsgType() == 3 ||
                    msg.getMsgType() == 14 ||
                    msg.getMsgType() == 12) {
                return beens;
            }
            mSendModel.sendMessage(msg);
        } else {
            // Blocked path: only when the card is the user's own, each non-operation entry is
            // saved. Only the saved entry that carries sysMsgDes, the notice, updates the
            // conversation digest with the notice text.
            if (mIsMyCard) {
                if (beens != null) {
                    for (ChatMessageBean messageBean : beens) {
                        if (messageBean.getOperateContentBean() != null)
                            continue;
                        if (saveMessage(messageBean) && !TextUtils.isEmpty(messageBean.getSysMsgDes())) {
                            BusinessNoticeModel conversationModel = new BusinessNoticeModel();
                            // The digest is looked up by the original message's talker, feed and
                            // chat type, so the notice updates that conversation.
                            MessageDigestBean digestBean = conversationModel.getDigestBean(msg.getTalker(), msg.getFeedId(), msg.getChatType());
                            if (digestBean == null) {
                                digestBean = new MessageDigestBean();
                                digestBean.setDigestType(3);
                            }
                            // A missing digest, or one of type 4, is stored as type 3.
                            if (digestBean.getDigestType() == 4) {
                                digestBean.setDigestType(3);
                            }
                            digestBean.setMsgDigest(messageBean.getSysMsgDes());
                            messageBean.setDigestBean(digestBean);
                            conversationModel.addOrUpdateConversation(messageBean);
                        }
                    }
                }
            }
        }
        return beens;

    }

    /**
     * For type 52, the peer's user id is first read from local data. If found and the talker id
     * lacks the "s_" prefix, a card query runs on the io scheduler and the method returns.
     * Otherwise obtainFeed fetches the feed and sets mToUserId asynchronously. Types 51 and 53
     * derive the id from the talker id directly.
     */
    private void setChatUserId() {
        switch (mChatType) {
            case 52: {
                if (TextUtils.isEmpty(mTalkerId)) return;
                mToUserId = MsgUtils.rebuildId(mChatType, MessageModel.getInstance().getUserIdByFeedId(mTalkerId));
                if (!mTalkerId.startsWith("s_") && !TextUtils.isEmpty(mToUserId)) {

                    MessageModel.getInstance().getListCard(mTalkerId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .subscribe(new Subscriber<TNPGetListCardResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(TNPGetListCardResult tnpGetListCardResult) {
                                    // A status of 0 deletes the local contact and feed for this
                                    // talker.
                                    if (tnpGetListCardResult != null && tnpGetListCardResult.getStatus() == 0) {
                                        MessageModel.getInstance().deleteContact(mMyFeedId, mTalkerId, null);
                                        MessageModel.getInstance().deleteFeedByFeedId(mTalkerId);
                                    }
                                }
                            });

                    return;
                }

                MessageModel.getInstance().obtainFeed(mTalkerId, new ModelListener<TNPFeed>() {

                    @Override
                    public void onSuccess(TNPFeed result) {
                        // A user id of "0" is treated like a missing one and leaves mToUserId
                        // unchanged.
                        if (result != null && !TextUtils.isEmpty(result.getUserId()) && !TextUtils.equals(result.getUserId(), "0")) {
                            mToUserId = MsgUtils.rebuildId(mChatType, result.getUserId());
                            // The resolved id is also written to the conversation records for this
                            // talker and card.
                            new BusinessNoticeModel().updateUserIdForChat(mTalkerId, mMyFeedId, mToUserId);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        IMLog.log_i("MessageSender", "get user is failed");
                    }
                });
                break;
            }

            case 51:
                mToUserId = MsgUtils.rebuildId(mChatType, mTalkerId);
                break;

            case 53:
                mToUserId = MsgUtils.rebuildId(mChatType, mTalkerId);
                break;
        }
    }

    /**
     * Recomputes mIsCanSend, mIsMyCard, mIsPush and mSysMsgNotify from local data. It returns
     * early when the own card does not accept messages, leaving mIsMyCard and mIsPush as the
     * previous check set them. Within each branch, later rules overwrite mIsCanSend from earlier
     * ones.
     */
    private void msgCanSendCheck() {
        if (!MessageModel.getInstance().isAcceptMsg(mMyFeedId)) {
            mIsCanSend = false;
            mSysMsgNotify = "消息功能禁用，请检查名片设置！";
            return;
        }

        // An empty own feed id always counts as not the user's card.
        mIsMyCard = !TextUtils.isEmpty(mMyFeedId) && MessageModel.getInstance().isMyCard(mMyFeedId);

        switch (mChatType) {
            case 52: {
                if (!mIsMyCard) {
                    mIsCanSend = false;
                    mSysMsgNotify = "名片不存在";
                    return;
                }
                // An empty talker returns with mIsCanSend unchanged from before this call.
                if (TextUtils.isEmpty(mTalkerId)) return;
                mIsCanSend = MessageModel.getInstance().getFeedByFeedId(mTalkerId) != null;

                boolean isTakeBackStaff = false;
                // For a talker id with the "s_" prefix, the user id replaces the feed lookup
                // result: sending is allowed only with a user id that is non-empty and not "0". A
                // missing id selects the card-not-used notice.
                if (mTalkerId.startsWith("s_")) {
                    String userId = MessageModel.getInstance().getUserIdByFeedId(mTalkerId);
                    isTakeBackStaff = TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0");
                    mIsCanSend = !TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "0");

                }

                if (mIsCanSend) {
                    int stranger = MessageModel.getInstance().getRelationByFeedIdAndType(mTalkerId, mMyFeedId, 1);
                    int friend = MessageModel.getInstance().getRelationByFeedIdAndType(mTalkerId, mMyFeedId, 2);
                    // Relation values are bit masks, and -1 means no relation row. Example:
                    // stranger 3 gives 3 & 1 = 1, so sending is blocked; friend 2 gives 2 & 2 = 2,
                    // so push is off.
                    mIsCanSend = stranger == -1 || (stranger & 1) != 1;
                    mIsPush = friend == -1 || (friend & 2) != 2;
                    // This notice is preset for when the relation check has just blocked the
                    // message.
                    mSysMsgNotify = "消息已发出,但被对方拒收了。";
                } else {
                    if (isTakeBackStaff) {
                        mSysMsgNotify = "该名片未被使用，暂时无法沟通";
                    } else {
                        mSysMsgNotify = "名片不存在";
                    }
                }
                break;
            }

            case 51: {
                if (!mIsMyCard) {
                    mIsCanSend = false;
                    return;
                }

                NoticeCatalogModel noticeCatalogModel = new NoticeCatalogModel();
                // A type 51 session is sendable only when its catalog marks it for auto reply.
                mIsCanSend = noticeCatalogModel.isAutoReplyBySessionId(mTalkerId);
                break;
            }

            case 53: {
                if (!mIsMyCard) {
                    mIsCanSend = false;
                    return;
                }
                // Group messages always request push; membership alone decides whether they can be
                // sent.
                mIsPush = true;
                String groupId = MsgUtils.rebuildChatId(mTalkerId);
                ChatGroupMemberModel groupMemberModel = new ChatGroupMemberModel();
                mIsCanSend = groupMemberModel.isChatGroupMember(mMyFeedId, groupId);
                break;
            }

        }
    }

}
