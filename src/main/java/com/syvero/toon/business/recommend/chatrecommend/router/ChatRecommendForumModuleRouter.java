package com.syvero.toon.business.recommend.chatrecommend.router;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.List;

/**
 * 社区模块 (forumProvider): 我的社区
 */
public class ChatRecommendForumModuleRouter extends ChatRecommendBaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "forumProvider";

    /**
     * 名片加入的社区（feedId 为空时为我全部名片的）; resolves with a list of ChatRecommendForumBean
     */
    public CPromise getForumInfo(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return convert(AndroidRouter.open(scheme, host, "/getMyForumList", params),
                new TypeToken<List<ChatRecommendForumBean>>() {
                }.getType());
    }
}
