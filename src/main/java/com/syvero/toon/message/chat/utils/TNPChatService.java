/*
 * Sends group-chat requests to one host, each method pairing a path constant with an input bean.
 * Callback methods go through ToonServiceProxy with a wrapper that forwards success and failure to
 * the caller's ToonCallback. Observable methods go through ToonServiceRxWrapper, which emits a
 * Pair of response meta and data. Each endpoint uses either the POST JSON or the GET string
 * helper. Where a typed result is needed, the data object's toString() is parsed with Gson through
 * NBSGsonInstrumentation.fromJson.
 */
package com.syvero.toon.message.chat.utils;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.network.common.CallBackJsonWrapper;
import com.syvero.network.common.CallBackStringWrapper;
import com.syvero.network.common.ToonServiceProxy;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatList;
import com.syvero.toon.message.chat.bean.TNPGroupChatFeedMemberList;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.message.chat.bean.TNPGroupChatMemberInput;
import com.syvero.toon.message.chat.bean.TNPGroupChatsInput;
import com.syvero.toon.message.chat.bean.TNPObtainGroupByFeedIdsInput;
import com.syvero.toon.message.chat.bean.TNPRemoveGroupChatsByFeedIdInput;
import com.syvero.toon.router.provider.group.TNPCreateGroupChatInput;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.io.StringReader;

import rx.Observable;
import rx.functions.Func1;

public class TNPChatService {
    /**
     * The host passed with every request below; each url_ constant is the path sent along with it.
     */
    private static final String domain = "api.new.groupchat.example";
    private static final String url_create_group_chat = "/user/createGroupChat";
    private static final String url_update_group_chat="/user/updateGroupChat";
    private static final String url_obtain_group_chat = "/user/obtainGroupChatInfoByGroupChatId";
    private static final String url_obtainMembersByGroupChatId = "/user/obtainGroupChatMembersByGroupChatId";
    private static final String url_obtain_group_chats_by_feedIds = "/user/obtainGroupChatsByFeedIds";
    private static final String url_obtain_group_chats_by_userId = "/user/obtainGroupChatsByUserId";
    private static final String url_quit_group_chat = "/user/quitGroupChat";
    private static final String url_add_group_members = "/user/addGroupChatMembers";
    private static final String url_remove_group_chat_members = "/user/removeGroupChatMembers";
    private static final String url_remove_group_chat_members_by_feedId = "/user/removeGroupChatMembersByCardFeedId";
    private static final String url_setup_group_chat_disturb = "/user/setupGroupChatDisturb";
    private static final String url_obtain_group_info_by_group_chat_id_list = "/user/obtainGroupChatInfoByGroupChatIdList";
    private static final String url_group_chat_transfer_owner="/user/groupChatTransferOwner";



    /**
     * Emits the meta and data pair as received, without parsing.
     */
    public static Observable<Pair<MetaBean, Object>> addGroupChatMembers(TNPGroupChatMemberInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_add_group_members, input);
    }

    /**
     * Parses the returned data into a TNPFeedGroupChat before passing it on; when getCallback() is
     * null the response is not parsed at all.
     */
    public static void createGroupChat(TNPCreateGroupChatInput tnpCreateGroupChatInput, final ToonCallback<TNPFeedGroupChat> callback) {
        ToonServiceProxy.getInstance().addPostJsonRequest(domain,url_create_group_chat, new CallBackJsonWrapper<TNPFeedGroupChat>(callback) {
            @Override
            public void callBackSuccess(MetaBean meta, Object data) {
                if (null != getCallback()) {
                    Gson gson = new Gson();
                    // data is read through toString(), so it must be non-null and its text must be
                    // JSON for TNPFeedGroupChat.
                    StringReader reader = new StringReader(data.toString());
                    TNPFeedGroupChat tnpFeedGroupChat = (TNPFeedGroupChat) NBSGsonInstrumentation.fromJson(gson,reader,TNPFeedGroupChat.class);
                    getCallback().onSuccess(meta, tnpFeedGroupChat);
                }
            }

            // Forwards the error code when a callback is set and returns true either way.
            @Override
            public boolean onFail(int error) {
                if (null != getCallback())
                    getCallback().onFail(error);
                return true;
            }
        }, tnpCreateGroupChatInput);
    }



    /**
     * GET request for a single chat, parsed into the same TNPFeedGroupChat type that
     * createGroupChat produces.
     */
    public static void obtainGroupChatInfoByIdForFeed(TNPGroupChatInput tnpGroupChatInput, final ToonCallback<TNPFeedGroupChat> callback) {

        ToonServiceProxy.getInstance().addGetStringRequest(domain, url_obtain_group_chat, new CallBackStringWrapper<TNPFeedGroupChat>(callback) {
            @Override
            public void callBackSuccess(MetaBean meta, Object data) {
                if (null != getCallback()) {
                    Gson gson = new Gson();
                    StringReader reader = new StringReader(data.toString());
                    TNPFeedGroupChat result = (TNPFeedGroupChat) NBSGsonInstrumentation.fromJson(gson,reader, TNPFeedGroupChat.class);
                    getCallback().onSuccess(meta, result);
                }
            }

            @Override
            public boolean onFail(int error) {
                if (getCallback() != null) {
                    getCallback().onFail(error);
                }
                return true;
            }
        }, tnpGroupChatInput);
    }


    /**
     * Replaces the raw data with the parsed member list and keeps the meta. A null payload or a
     * parse error thrown inside map reaches subscribers as onError, as RxJava does for exceptions
     * in operators.
     */
    public static Observable<Pair<MetaBean, TNPGroupChatFeedMemberList>> obtainMembersByGroupChatId(TNPGroupChatInput input) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_obtainMembersByGroupChatId, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPGroupChatFeedMemberList>>() {
                    @Override
                    public Pair<MetaBean, TNPGroupChatFeedMemberList> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        StringReader reader = new StringReader(metaBeanObjectPair.second.toString());
                        TNPGroupChatFeedMemberList result = (TNPGroupChatFeedMemberList) NBSGsonInstrumentation.fromJson(gson,reader, TNPGroupChatFeedMemberList.class);
                        return new Pair<MetaBean, TNPGroupChatFeedMemberList>(metaBeanObjectPair.first, result);
                    }
                });
    }

    /**
     * Hands data to the callback unparsed, typed as Object, so the caller must read its structure.
     */
    public static void obtainGroupChatsByFeedIds(TNPObtainGroupByFeedIdsInput input, final ToonCallback<Object> callback) {
        ToonServiceProxy.getInstance().addPostJsonRequest(domain, url_obtain_group_chats_by_feedIds, new CallBackJsonWrapper<Object>(callback) {
            @Override
            public void callBackSuccess(MetaBean meta, Object data) {
                if (getCallback() != null) {
                    getCallback().onSuccess(meta, data);
                }
            }

            @Override
            public boolean onFail(int error) {
                if (getCallback() != null)
                    getCallback().onFail(error);
                return true;
            }
        }, input);
    }

    /**
     * Unlike the other callback methods, a null data is reported as onSuccess with a null list
     * instead of being parsed.
     */
    public static void obtainFeedGroupChatsByUserId(TNPGroupChatInput input, final ToonCallback<TNPFeedGroupChatList> callback) {
        ToonServiceProxy.getInstance().addGetStringRequest(domain, url_obtain_group_chats_by_userId, new CallBackStringWrapper<TNPFeedGroupChatList>(callback) {
            @Override
            public void callBackSuccess(MetaBean meta, Object data) {
                if (null != getCallback()) {
                    if (null != data) {
                        Gson gson = new Gson();
                        StringReader reader = new StringReader(data.toString());
                        TNPFeedGroupChatList result = (TNPFeedGroupChatList) NBSGsonInstrumentation.fromJson(gson,reader,TNPFeedGroupChatList.class) ;
                        getCallback().onSuccess(meta, result);
                    } else {
                        getCallback().onSuccess(meta, null);
                    }
                }
            }

            @Override
            public boolean onFail(int error) {
                if (getCallback() != null) {
                    getCallback().onFail(error);
                }
                return true;
            }
        }, input);
    }

    /**
     * Overload of the callback version that emits only the parsed list and drops the meta.
     */
    public static Observable<TNPFeedGroupChatList> obtainFeedGroupChatsByUserId(TNPGroupChatInput input) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_obtain_group_chats_by_userId, input)
                .map(new Func1<Pair<MetaBean, Object>, TNPFeedGroupChatList>() {
                    @Override
                    public TNPFeedGroupChatList call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        StringReader reader = new StringReader(metaBeanObjectPair.second.toString());
                        return (TNPFeedGroupChatList) NBSGsonInstrumentation.fromJson(gson,reader,TNPFeedGroupChatList.class);
                    }
                });
    }

    /**
     * Like addGroupChatMembers, emits the meta and raw data unchanged; subscribers must interpret
     * data themselves.
     */
    public static Observable<Pair<MetaBean, Object>> quitGroupChat(TNPGroupChatInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_quit_group_chat, input);
    }

    public static Observable<Pair<MetaBean, Object>> removeGroupChatMembers(TNPGroupChatMemberInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_remove_group_chat_members, input);
    }

    /**
     * Uses a GET request and parses data again with Gson into a plain Object, which yields Gson's
     * generic maps, lists, strings, numbers or booleans; the meta is kept in the new Pair.
     */
    public static Observable<Pair<MetaBean, Object>> removeGroupChatMembersByFeedId(TNPRemoveGroupChatsByFeedIdInput input) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_remove_group_chat_members_by_feedId, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        StringReader reader = new StringReader(metaBeanObjectPair.second.toString());
                        Object result = NBSGsonInstrumentation.fromJson(gson,reader,Object.class) ;
                        return new Pair<MetaBean, Object>(metaBeanObjectPair.first, result);
                    }
                });
    }

    /**
     * Posts to the url_setup_group_chat_disturb path and emits the unparsed pair.
     */
    public static Observable<Pair<MetaBean, Object>> changeInterrupt(TNPGroupChatInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_setup_group_chat_disturb, input);
    }

    public static Observable<Pair<MetaBean, Object>> updateGroupChat(TNPGroupChatInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_update_group_chat, input);
    }


    /**
     * Posts the id list and, like the Observable obtainFeedGroupChatsByUserId, emits only the
     * parsed TNPFeedGroupChatList without the meta.
     */
    public static Observable<TNPFeedGroupChatList> obtainGroupChatInfoByGroupChatIdList(TNPGroupChatsInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_obtain_group_info_by_group_chat_id_list, input)
                .map(new Func1<Pair<MetaBean, Object>, TNPFeedGroupChatList>() {
                    @Override
                    public TNPFeedGroupChatList call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        StringReader reader = new StringReader(metaBeanObjectPair.second.toString());
                        return (TNPFeedGroupChatList) NBSGsonInstrumentation.fromJson(gson,reader,TNPFeedGroupChatList.class);
                    }
                });
    }

    /**
     * Posts member input to url_group_chat_transfer_owner and emits the unparsed pair.
     */
    public static Observable<Pair<MetaBean, Object>> groupChatTransferOwner(TNPGroupChatMemberInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_group_chat_transfer_owner, input);
    }

}
