/*
 * Gets a per-card code through an eager singleton. A code cached in SpUtils for the feed id is
 * returned directly. On a cache miss, it builds a signed TNPGetCodeInput from a JSON description
 * of the card and the user, then calls TNPMainService.generateCypherCode. A non-empty result is
 * cached before the callback runs. When no feed id is given, the default card is taken from the
 * stored workbench choice or from the first of the user's cards.
 */
package com.syvero.toon.common.code.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.business.basicmodule.card.presenter.BasicProvider;
import com.syvero.toon.common.code.bean.TNPGetCodeInput;
import com.syvero.toon.common.code.callback.UserCodeCallback;
import com.syvero.toon.common.code.util.GenerateSign;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class GetToonCodeModel {
    /**
     * Created when the class loads.
     */
    private static GetToonCodeModel instance = new GetToonCodeModel();

    private GetToonCodeModel() {
    }

    public static GetToonCodeModel getInstance() {
        return instance;
    }

    /**
     * 根据FeedId获取Code
     *
     * @param feedId
     * @param callBack
     */
    public void getCodeFromOpenURI(String feedId, final UserCodeCallback callBack) {
        // getmDefaultCard can itself return null when nothing is stored and the card list is
        // empty, and that null is then used as the feed id.
        if (feedId == null) {
            feedId = getmDefaultCard();
        }
        final String cardFeedId = feedId;
        String code = SpUtils.getInstance().getToonCode(cardFeedId);
        // Only a cache miss reaches the network; a cached code is returned synchronously through
        // onSuccess.
        if (TextUtils.isEmpty(code)) {
            TNPMainService.generateCypherCode(generateTNPGetCodeInput(cardFeedId), new ToonModelListener<String>() {
                @Override
                public void onSuccess(MetaBean meta, String result) {
                    // An empty result is reported as error -1 and not cached, so the next call
                    // asks the server again.
                    if (TextUtils.isEmpty(result)) {
                        if (callBack != null) {
                            callBack.onFail(-1);
                        }
                    } else {
                        // The code is cached before the callback runs, so a callback that asks
                        // again gets the cached value.
                        SpUtils.getInstance().setToonCode(cardFeedId, result);
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                }

                @Override
                public void onFail(int err) {
                    if (callBack != null) {
                        callBack.onFail(err);
                    }

                }
            });
        } else {
            if (callBack != null) {
                callBack.onSuccess(code);
            }
        }

    }


    public String getmDefaultCard() {
        String workBenchCheckedFeedId = null;
        // A stored workbench feed id takes priority over the card list.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId())) {
            workBenchCheckedFeedId = SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId();
        } else {
            List<TNPFeed> feeds = BasicProvider.getInstance().getAllMyCards(true);
            if (feeds != null && feeds.size() > 0) {
                // The first card returned is taken as the default and saved, so later calls keep
                // choosing it.
                workBenchCheckedFeedId = feeds.get(0).getFeedId();
                //将默认选中的ID值保存起来
                SharedPreferencesUtil.getInstance().putWorkBenchCheckedFeedId(workBenchCheckedFeedId);
            }
        }
        return workBenchCheckedFeedId;
    }


    private TNPGetCodeInput generateTNPGetCodeInput(String feedId) {
        TNPGetCodeInput tnpGetCodeInput = new TNPGetCodeInput();
        tnpGetCodeInput.setPlainText(generateText(feedId));

        // TreeMap sorts the keys alphabetically (appId, authAppId, authAppType, authSignType,
        // plainText), giving the signing step a fixed field order. authSign itself is left out of
        // the map.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("appId", tnpGetCodeInput.getAppId());
        treeMap.put("authAppId", tnpGetCodeInput.getAppId());
        treeMap.put("authAppType", tnpGetCodeInput.getAuthAppType());
        treeMap.put("authSignType", tnpGetCodeInput.getAuthSignType());
        treeMap.put("plainText", tnpGetCodeInput.getPlainText());
        String authSign = GenerateSign.generateAuthSignFromParams(treeMap, "YOUR_APP_SECRET");
        tnpGetCodeInput.setAuthSign(authSign);


        return tnpGetCodeInput;
    }

    private String generateText(String feedId) {
        HashMap<String, Object> map = new HashMap<>();
        if (feedId == null) {
            feedId = getmDefaultCard();
        }
        // For feed "c1" and user "u9" this serializes frame "sf", owner {feed_id: c1}, toon_type,
        // and visitor {feed_id: c1, user_id: u9}. HashMap does not fix the key order, and the
        // signature covers whichever string Gson produces.
        map.put("frame", "sf");
        HashMap<String, String> owner = new HashMap<>();
        owner.put("feed_id", feedId);
        map.put("owner", owner);
        map.put("toon_type", ToonMetaData.TOON_APP_TYPE);
        HashMap<String, String> visitor = new HashMap<>();
        visitor.put("feed_id", feedId);
        visitor.put("user_id", SharedPreferencesUtil.getInstance().getUserId());
        map.put("visitor", visitor);
        Gson gson = new Gson();
        return gson.toJson(map);
    }


}
