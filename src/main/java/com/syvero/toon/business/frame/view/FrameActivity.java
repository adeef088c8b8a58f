/*
 * Uses a bare FrameLayout as the content. On a fresh start it asks the feedProvider route for the
 * card's type, maps that type to a page fragment class and adds the fragment, passing both feed
 * ids and the aspect obtained from the basicProvider route. After recreation the fragment manager
 * restores the fragment itself, so nothing is added again. If no page exists for the type, the
 * screen logs and closes.
 */
package com.syvero.toon.business.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.solbeto.router.AndroidRouter;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.configs.CommonConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile page of a card (frameProvider /openFrame): holds the page fragment of the card's
 * type (personal, staff or company), given the card shown, the card it is seen from and how that
 * card sees it.
 */
public class FrameActivity extends BaseActivity {

    public static final String BE_VISIT_FEED_ID = "beVisitFeedId";
    public static final String VISIT_FEED_ID = "visitFeedId";
    public static final String BACK_TITLE = "backTitle";

    private static final String PAGES = "com.syvero.toon.business.frame.view.frame.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // A fragment transaction needs a container id, both to place the fragment now and to
        // reattach it after the activity is recreated.
        content.setId(View.generateViewId());
        setContentView(content);
        // The restored fragment is already in the container; adding another here would stack a
        // second page over it.
        if (savedInstanceState != null) {
            return;
        }
        String beVisitFeedId = getIntent().getStringExtra(BE_VISIT_FEED_ID);
        String visitFeedId = getIntent().getStringExtra(VISIT_FEED_ID);
        String page = pageOf(beVisitFeedId);
        if (page == null) {
            ToonLog.log_e(FrameActivity.class.getSimpleName(), "no profile page for " + beVisitFeedId);
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putString(BE_VISIT_FEED_ID, beVisitFeedId);
        args.putString(VISIT_FEED_ID, visitFeedId);
        args.putInt(CommonConfig.ASPECT, aspect(visitFeedId, beVisitFeedId));
        Fragment fragment = Fragment.instantiate(this, page, args);
        // The fragment's tag is its class name; committing while allowing state loss avoids an
        // exception if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment, page).commitAllowingStateLoss();
    }

    /**
     * @return the page fragment's class of the card's type, or null where it is not in the build
     */
    static String pageOf(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", null);
        // The route's value must be a String or null, because of the cast.
        String type = (String) AndroidRouter.open("toon", "feedProvider", "/getCardType", params).getValue();
        // For example, type "3" maps to ...view.frame.FrameStaffFragment and "2" maps to
        // FrameCompanyFragment; any other type, including null, gives null.
        String page = TextUtils.equals("1", type) ? PAGES + "FrameCardFragment"
                : TextUtils.equals("3", type) ? PAGES + "FrameStaffFragment"
                : TextUtils.equals("2", type) ? PAGES + "FrameCompanyFragment" : null;
        try {
            // Class.forName checks that the page is in this build, so a missing class leads
            // onCreate to close the screen instead of failing inside Fragment.instantiate.
            return page == null ? null : Class.forName(page).getName();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static int aspect(String visitFeedId, String beVisitFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", visitFeedId);
        params.put("toonFeedId", beVisitFeedId);
        Object aspect = AndroidRouter.open("toon", "basicProvider", "/getAspect", params).getValue();
        // Falls back to 1 when the route returns nothing or returns something other than an
        // Integer.
        return aspect instanceof Integer ? (Integer) aspect : 1;
    }
}
