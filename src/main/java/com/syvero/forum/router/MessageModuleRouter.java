/*
 * Fetches group chat descriptions from the message provider as a deferred CPromise: nothing is
 * sent until the caller invokes call. The override then converts the raw result into
 * TNPFeedGroupChat objects before the caller's Resolve sees it.
 */
package com.syvero.forum.router;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.syvero.forum.bean.TNPFeedGroupChat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes to the message provider.
 */
public class MessageModuleRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "messageProvider";

    /**
     * 群聊的名称、头像、人数（从服务端取）；结果转成小组的 TNPFeedGroupChat 列表交给 Resolve
     */
    public CPromise getChatGroupDesByChatIdsFromServer(String[] groupIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupIds", groupIds);
        return new CPromise(scheme, host, "/getChatGroupDesByChatIdsFromServer", params, null) {
            @Override
            public void call(final Resolve resolve, Reject reject) {
                // The caller's reject is passed on untouched; only the success path is wrapped.
                super.call(new Resolve<Object>() {
                    @Override
                    public void call(Object result) {
                        // Gson writes the result out and reads it back as a List of
                        // TNPFeedGroupChat, so any object whose JSON fields match is converted. A
                        // null result gives a null list rather than an empty one.
                        List<TNPFeedGroupChat> chats = result == null ? null : new Gson().<List<TNPFeedGroupChat>>fromJson(
                                new Gson().toJson(result), new TypeToken<List<TNPFeedGroupChat>>() {
                                }.getType());
                        // A null resolve is allowed, and the list is then dropped.
                        if (resolve != null) {
                            resolve.call(chats);
                        }
                    }
                }, reject);
            }
        };
    }
}
