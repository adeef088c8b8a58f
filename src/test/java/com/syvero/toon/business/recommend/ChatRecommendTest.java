package com.syvero.toon.business.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.view.ChatRecommendCardActivity;
import com.syvero.toon.business.recommend.chatrecommend.view.ChatRecommendCardListActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recommending into a chat: the chat's "推荐" item opens the recommend screen
 * (contactProvider /openSendCardActivity); a card chosen there is sent into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecommendTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
        TNPCardFeed mine = new TNPCardFeed();
        mine.setFeedId("c_1");
        mine.setUserId("u1");
        mine.setTitle("Li Lei");
        mine.setUseStatus("1");
        mine.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", mine);
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).call();
        params.clear();
        TNPFeed talker = new TNPFeed();
        talker.setFeedId("c_2");
        talker.setTitle("bob");
        params.put("feed", talker);
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();
        params.clear();
        params.put("contactList", Arrays.asList(contact("c_3", "ann")));
        AndroidRouter.open("toon", "contactProvider", "/addOrUpdateFriend", params).call();
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    @Test
    public void friendsCardChosenFromTheChatIsSentIntoIt() throws Exception {
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        chat.findViewById(com.solvotec.im.R.id.iv_chat_input_more).performClick();
        ShadowLooper.idleMainLooper();
        findGrid(chat.findViewById(com.solvotec.im.R.id.ll_chat_input_action)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toList = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatRecommendCardListActivity.class.getName(), toList.intent.getComponent().getClassName());

        ChatRecommendCardListActivity list = Robolectric.buildActivity(ChatRecommendCardListActivity.class,
                toList.intent).setup().get();
        final ListView entries = (ListView) list.findViewById(R.id.base_info_list);
        StubBackend.await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() >= 2);
        assertEquals("名片", entries.getAdapter().getItem(0));
        entries.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toCards = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ChatRecommendCardActivity.class.getName(), toCards.intent.getComponent().getClassName());

        ChatRecommendCardActivity cards = Robolectric.buildActivity(ChatRecommendCardActivity.class,
                toCards.intent).setup().get();
        final RecyclerView rows = ((ClassifyRecyclerView) cards.findViewById(R.id.lv_contact_send_card)).getListView();
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        View ann = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_item_feed_card_name);
            if ("ann".contentEquals(name.getText())) {
                ann = rows.getChildAt(i);
            }
        }
        ann.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cards.isFinishing());

        Shadows.shadowOf(list).receiveResult(toCards.intent, Activity.RESULT_OK, Shadows.shadowOf(cards).getResultIntent());
        assertTrue(list.isFinishing());
        Shadows.shadowOf(chat).receiveResult(toList.intent, Shadows.shadowOf(list).getResultCode(),
                Shadows.shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();

        ChatMessageBean sent = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertEquals(4, sent.getMsgType());
        assertEquals("c_3", sent.getBodyContentBean().getFeedId());
    }

    static ContactFeed contact(String feedId, String title) {
        ContactFeed feed = new ContactFeed();
        feed.setMyFeedId("c_1");
        feed.setFeedId(feedId);
        feed.setTitle(title);
        feed.setTitlePinYin(title);
        return feed;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
