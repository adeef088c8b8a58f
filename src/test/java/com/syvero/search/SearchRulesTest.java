/*
 * Checks the plain rules search rests on, outside any screen: card filtering by key and the key
 * highlighting through searchProvider's routes, and the pinyin trie directly. Cards are built by
 * card with name, pinyin, remark and remark pinyin as filter data; route sends a parameter map and
 * returns the route's value.
 */
package com.syvero.search;

import com.solbeto.router.AndroidRouter;
import com.syvero.search.bean.CheckHasKeyBean;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.util.SearchTrieTreeMaker;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the search rests on, through searchProvider's routes for the other modules: a card list
 * filtered by a key (remark hits before name hits), the highlighted key word, and the pinyin trie.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    private static GsTNPFeed card(String feedId, String name, String pinyin, String remark, String remarkPinyin) {
        ContactFeed feed = new ContactFeed();
        feed.setFeedId(feedId);
        feed.setTitle(name);
        // "card_contact" is the type the card is wrapped with; setFilterDatas takes the six filter
        // strings in order, with the third and sixth left empty here.
        GsTNPFeed card = new GsTNPFeed(feed, "card_contact");
        card.setFilterDatas(name, pinyin, "", remark, remarkPinyin, "");
        return card;
    }

    private static Object route(String path, Map<String, Object> params) {
        return AndroidRouter.open("toon", "searchProvider", path, params).getValue();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cardListFilteredByKeyPutsRemarkHitsFirst() {
        // Unlike the other tests this one needs the app context for the route's context parameter;
        // the other two tests here need no context.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        GsTNPFeed byName = card("c_1", "王明", "wangming", "", "");
        GsTNPFeed byRemark = card("c_2", "李四", "lisi", "王老板", "wanglaoban");
        GsTNPFeed other = card("c_3", "赵六", "zhaoliu", "", "");
        Map<String, Object> params = new HashMap<>();
        params.put("context", RuntimeEnvironment.getApplication());
        params.put("cardList", new ArrayList<>(Arrays.asList(byName, byRemark, other)));
        params.put("searchKey", "王");
        List<GsTNPFeed> found = (List<GsTNPFeed>) route("/getFiltedCardListBySearchKey", params);
        // "王" hits byName's name and byRemark's remark; the remark hit comes first, even though
        // byName was listed before it, and "赵六" is dropped.
        assertEquals(Arrays.asList(byRemark, byName), found);

        params.put("searchKey", "zhaoliu");
        // A full pinyin key matches only the card whose pinyin it is.
        assertEquals(Arrays.asList(other), route("/getFiltedCardListBySearchKey", params));
    }

    @Test
    public void highLightKeyWordTellsWhetherAndWhatToMark() {
        Map<String, Object> params = new HashMap<>();
        params.put("path", "Hiking club");
        params.put("key", "club");
        CheckHasKeyBean hit = (CheckHasKeyBean) route("/getHighLightKeyWord", params);
        // "club" appears in "Hiking club", so a hit is reported along with the key to mark.
        assertTrue(hit.isHadKey());
        assertEquals("club", hit.getKey());

        params.put("key", "chess");
        assertFalse(((CheckHasKeyBean) route("/getHighLightKeyWord", params)).isHadKey());
    }

    @Test
    public void pinyinTrieFindsCardsByPinyinPrefix() {
        SearchTrieTreeMaker trie = new SearchTrieTreeMaker();
        GsTNPFeed zhang = card("c_1", "张三", "zhangsan", "", "");
        GsTNPFeed li = card("c_2", "李四", "lisi", "", "");
        // "ZhangSan" is inserted with capitals, yet the lowercase "zha" finds it below.
        trie.createTrieTree("ZhangSan", zhang);
        trie.createTrieTree("lisi", li);
        assertEquals(Arrays.asList(zhang), trie.getSearchResultList("zha", "zha"));
        assertEquals(Arrays.asList(li), trie.getSearchResultList("li", "li"));
        // An empty first key gives null, not an empty list.
        assertNull(trie.getSearchResultList("", "x"));
    }
}
