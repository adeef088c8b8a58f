/*
 * Calls into the contact module through AndroidRouter by scheme, host and path, passing arguments
 * as a name-to-value map. One call opens the contact picker set up for choosing a label's people;
 * the other fetches a friend's ContactFeed synchronously. Failures of either route are only
 * logged, through the Reject built by log and tagged with host and path.
 */
package com.syvero.markmanager.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 联系人模块 (contactProvider), for the labels.
 */
public class ContactModuleRouter {

    private static final String TAG = ContactModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "contactProvider";

    /**
     * Builds a new Reject for each call so that the logged message names the route that failed,
     * for example "contactProvider/getContactFeed failed: ".
     */
    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    /**
     * Opens the people picker for a label (operate type 5): "addGroup" goes on to the label with
     * the people chosen, "addGroupMember" gives them back.
     */
    public void openLabelChoosePeople(Activity activity, String tagId, String tagName,
                                      ArrayList<ContactHeadBean> selectHeadList, String enterType, int requestCode) {
        // These keys and fixed values are what the picker route reads: operate type 5, an empty
        // feedId, and null feedIds and ignoreList. The label id goes in twice, also as
        // friendFeedIdOrGroupId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("operateType", 5);
        params.put("feedId", "");
        params.put("feedIds", null);
        params.put("ignoreList", null);
        params.put("friendFeedIdOrGroupId", tagId);
        params.put("groupChatOperate", 0);
        params.put("isLimitLeast", false);
        params.put("tagName", tagName);
        params.put("tagId", tagId);
        // Derives feed ids from the heads so the picker gets both forms. A null head list gives an
        // empty selectList rather than null, while selectHeadList itself stays null.
        ArrayList<String> selectList = new ArrayList<>();
        if (selectHeadList != null) {
            for (ContactHeadBean head : selectHeadList) {
                selectList.add(head.getFeedId());
            }
        }
        params.put("selectList", selectList);
        params.put("selectHeadList", selectHeadList);
        params.put("enterType", enterType);
        params.put("requestCode", requestCode);
        // call only reports failures to the Reject. LabelUpdateActivity expects the chosen heads
        // back in its onActivityResult under the requestCode passed above.
        AndroidRouter.open(scheme, host, "/openContactChoosePeople", params).call(log("/openContactChoosePeople"));
    }

    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        // Anything the route answers that is not a ContactFeed, null included, becomes null, so
        // callers must check the result.
        Object value = AndroidRouter.open(scheme, host, "/getContactFeed", params).getValue(log("/getContactFeed"));
        return value instanceof ContactFeed ? (ContactFeed) value : null;
    }
}
