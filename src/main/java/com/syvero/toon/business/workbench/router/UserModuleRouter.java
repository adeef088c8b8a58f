/*
 * Opens the userProvider settings screen from the given activity; a failed route is only logged.
 */
package com.syvero.toon.business.workbench.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The workbench's route to the settings screen (userProvider).
 */
public class UserModuleRouter extends BaseModuleRouter {

    public void openSetting(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        call("userProvider", "/openSetting", params);
    }
}
