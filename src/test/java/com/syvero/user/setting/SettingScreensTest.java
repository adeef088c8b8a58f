/*
 * Drives settings and personal-centre screens for an account that is already signed in. setUp
 * inserts a user with no password, calls TestAccounts.signIn so the app holds its userId and token
 * with databases open, and keeps the server and userId for assertions. Each test builds the next
 * screen from the intent the previous one started, sometimes resolving the class through
 * SpecialStartActivitiesUtil. RecyclerViews are laid out by hand so their rows can be clicked, and
 * results are checked both in the UI and in the server store. find searches the view tree for the
 * first view of a type where no id is used.
 */
package com.syvero.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.user.TestAccounts;
import com.syvero.user.setting.adapter.ComListItemAdapter;
import com.syvero.user.setting.view.AboutToonActivity;
import com.syvero.user.setting.view.AddOrEditCommonInformationActivity;
import com.syvero.user.setting.view.CommonInformationActivity;
import com.syvero.user.setting.view.CommonPositionsActivity;
import com.syvero.user.setting.view.NewFunctionIntroductionActivity;
import com.syvero.user.setting.view.NewMessageSetActivity;
import com.syvero.user.setting.view.PersonalCenterFragment;
import com.syvero.user.setting.view.UserFragmentActivity;
import com.solbeto.router.AndroidRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import syvero.com.user.R;

/**
 * Settings screens of a signed-in user against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private ToonServer mServer;
    /**
     * The signed-in account's userId, used as the key for the commonInfos, commonPositions and
     * userSettings rows.
     */
    private String mUserId;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        // An empty passwordMd5 means the account has no password set.
        JsonObject user = TestAccounts.insert(mServer, "13900002222", "");
        TestAccounts.signIn(user);
        mUserId = user.get("userId").getAsString();
    }

    @Test
    public void commonInformationAndAddressArePickedInAChat() throws Exception {
        AddOrEditCommonInformationActivity add = Robolectric.buildActivity(AddOrEditCommonInformationActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("地址");
        ((EditText) add.findViewById(R.id.et_content)).setText("北京市海淀区");
        // The header's right button saves the entry; the activity finishing marks the save as
        // done, after which exactly one commonInfos row exists for the user.
        add.getHeader().getRightButton().performClick();
        StubBackend.await(add::isFinishing);
        assertEquals(1, mServer.store().find("commonInfos", "userId", mUserId).size());

        // the chat's function panel: 常用信息 opens the list to pick one (userProvider)
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // The more button opens the input panel, and idling lets it fill in before the GridView is
        // searched.
        chat.findViewById(com.solvotec.im.R.id.iv_chat_input_more).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GridView grid = find(chat.findViewById(com.solvotec.im.R.id.ll_chat_input_action), GridView.class);
        // Position 3 in the action grid is the 常用信息 entry; position 4, used further down, is 常用地址.
        grid.performItemClick(null, 3, 3);
        // The shadow records the startActivityForResult call; its intent builds
        // CommonInformationActivity and later routes the result back to the chat.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        CommonInformationActivity list = Robolectric.buildActivity(CommonInformationActivity.class, opened.intent).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.common_information_list);
        // The wait needs more than one item even though only one entry was stored, so the adapter
        // must hold at least one row besides the entry before it is used.
        StubBackend.await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 1);
        // RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these calls.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Picking a row finishes the list with a result, which the test hands to the chat itself
        // because the two activities were built separately.
        assertTrue(list.isFinishing());
        Shadows.shadowOf(chat).receiveResult(opened.intent, Shadows.shadowOf(list).getResultCode(),
                Shadows.shadowOf(list).getResultIntent());
        // The picked content, not its title, ends up in the chat's input bar.
        assertEquals("北京市海淀区", chat.getControlBarText());

        // 常用地址: a stored address picked goes into the input as well
        JsonObject position = new JsonObject();
        // An address row for the user is inserted directly, and its locationDetail is the text
        // expected in the bar.
        position.addProperty("commonLocationId", "p1");
        position.addProperty("userId", mUserId);
        position.addProperty("name", "公司");
        position.addProperty("locationDetail", "上海市徐汇区");
        mServer.store().insert("commonPositions", position);
        // The same grid is reused, and position 4 opens the address list for a result.
        grid.performItemClick(null, 4, 4);
        opened = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        Activity positions = Robolectric.buildActivity(SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionClass(CommonPositionsActivity.class), opened.intent).setup().get();
        RecyclerView rows = (RecyclerView) positions.findViewById(R.id.common_location_list);
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(chat).receiveResult(opened.intent, Shadows.shadowOf(positions).getResultCode(),
                Shadows.shadowOf(positions).getResultIntent());
        // endsWith is used because only the stored locationDetail's place at the end of the bar
        // text is checked.
        assertTrue(chat.getControlBarText().endsWith("上海市徐汇区"));
    }

    @Test
    public void settingsOpenedByRouteListTheirRows() throws Exception {
        // A plain Activity acts as the caller that the route receives in params under the key
        // "activity".
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", workbench);
        // The route toon / userProvider / /openSetting, once called, starts the settings host from
        // that activity.
        AndroidRouter.open("toon", "userProvider", "/openSetting", params).call();
        Intent next = Shadows.shadowOf(workbench).getNextStartedActivity();

        UserFragmentActivity host = Robolectric.buildActivity(UserFragmentActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.setting_list);
        // account, messages, common, help and feedback, about, service phone; then the logout footer
        assertEquals(7, list.getAdapter().getItemCount());

        // 关于 → 功能介绍 lists the new functions the backend holds
        list.measure(0, 0);
        // A 1600-pixel height makes sure row 4 is laid out and given a holder.
        list.layout(0, 0, 480, 1600);
        // Position 4 is the about row in the order listed above (0 account, 1 messages, 2 common,
        // 3 help and feedback, 4 about).
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity about = Robolectric.buildActivity(SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionClass(AboutToonActivity.class), Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) about.findViewById(R.id.common_setting_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // Row 0 of the about list opens NewFunctionIntroductionActivity.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewFunctionIntroductionActivity functions = Robolectric.buildActivity(NewFunctionIntroductionActivity.class,
                Shadows.shadowOf(about).getNextStartedActivity()).setup().get();
        ListView entries = (ListView) functions.findViewById(R.id.lv_list);
        // Exactly one entry is expected, matching the new-function records the bootstrapped
        // backend holds.
        StubBackend.await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
    }

    @Test
    public void meListOpensCommonInformation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFragmentActivity.class);
        // EXTRA_FRAGMENT names the fragment the host shows, here PersonalCenterFragment.
        intent.putExtra(UserFragmentActivity.EXTRA_FRAGMENT, PersonalCenterFragment.class.getName());
        UserFragmentActivity host = Robolectric.buildActivity(UserFragmentActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The list is found by type, taking the first ListView under the decor view.
        ListView list = find(host.getWindow().getDecorView(), ListView.class);
        int position = -1;
        // Rows are matched by the icon_my_common icon rather than by position; the last match
        // wins, and if none matches, position stays -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ComListItemAdapter.ListItem
                    && ((ComListItemAdapter.ListItem) item).getIconRes() == R.drawable.icon_my_common) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);

        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CommonInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, the first match
     * in child order is returned, and the result is null if nothing in the tree matches.
     */
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void messageDetailSwitchIsStoredOnTheServer() throws Exception {
        NewMessageSetActivity activity = Robolectric.buildActivity(NewMessageSetActivity.class).setup().get();
        android.view.View detail = activity.findViewById(R.id.switch_icon_information);
        // The detail switch starts out selected for this account.
        assertTrue(detail.isSelected());

        detail.performClick();
        // The switch turns unselected once the change is handled, and polling covers the
        // asynchronous save.
        StubBackend.await(() -> !detail.isSelected());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Both sides must agree: the server's userSettings row holds msgShowSign "0" and the local
        // getAcceptNotifyMessageDetail reads false.
        assertEquals("0", mServer.store().get("userSettings", "userId", mUserId).get("msgShowSign").getAsString());
        assertFalse(SharedPreferencesUtil.getInstance().getAcceptNotifyMessageDetail());
    }
}
