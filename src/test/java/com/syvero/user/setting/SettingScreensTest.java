package com.syvero.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.TestAccounts;
import com.syvero.user.setting.adapter.ComListItemAdapter;
import com.syvero.user.setting.view.AddOrEditCommonInformationActivity;
import com.syvero.user.setting.view.CommonInformationActivity;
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
    private String mUserId;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13900002222", "");
        TestAccounts.signIn(user);
        mUserId = user.get("userId").getAsString();
    }

    @Test
    public void addedCommonInformationIsPickedForAChat() throws Exception {
        AddOrEditCommonInformationActivity add = Robolectric.buildActivity(AddOrEditCommonInformationActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("地址");
        ((EditText) add.findViewById(R.id.et_content)).setText("北京市海淀区");
        add.getHeader().getRightButton().performClick();
        StubBackend.await(add::isFinishing);
        assertEquals(1, mServer.store().find("commonInfos", "userId", mUserId).size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonInformationActivity.class);
        intent.putExtra("enterCommonInformationListType", 1);
        CommonInformationActivity list = Robolectric.buildActivity(CommonInformationActivity.class, intent).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.common_information_list);
        StubBackend.await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 1);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(list).getResultCode());
        TNPUserCommonInfo picked = (TNPUserCommonInfo) Shadows.shadowOf(list).getResultIntent()
                .getSerializableExtra("commonInformationBean");
        assertEquals("北京市海淀区", picked.getContent());
    }

    @Test
    public void settingsOpenedByRouteListTheirRows() throws Exception {
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", workbench);
        AndroidRouter.open("toon", "userProvider", "/openSetting", params).call();
        Intent next = Shadows.shadowOf(workbench).getNextStartedActivity();

        UserFragmentActivity host = Robolectric.buildActivity(UserFragmentActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.setting_list);
        // account, messages, common, help and feedback, about, service phone; then the logout footer
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void meListOpensCommonInformation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFragmentActivity.class);
        intent.putExtra(UserFragmentActivity.EXTRA_FRAGMENT, PersonalCenterFragment.class.getName());
        UserFragmentActivity host = Robolectric.buildActivity(UserFragmentActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(host.getWindow().getDecorView());
        int position = -1;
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

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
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
        assertTrue(detail.isSelected());

        detail.performClick();
        StubBackend.await(() -> !detail.isSelected());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", mServer.store().get("userSettings", "userId", mUserId).get("msgShowSign").getAsString());
        assertFalse(SharedPreferencesUtil.getInstance().getAcceptNotifyMessageDetail());
    }
}
