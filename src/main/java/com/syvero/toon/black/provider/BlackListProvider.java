package com.syvero.toon.black.provider;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.toon.black.view.UserBlackListActivity;

/**
 * The blacklist's routes (toon://blackListProvider/...): the blacklist screen of a card, for the
 * card and company settings.
 */
@RouterModule(host = "blackListProvider", scheme = "toon")
public class BlackListProvider {

    @RouterPath("/openBlackListActivity")
    public void openBlackListActivity(Activity activity, String feedId) {
        Intent intent = new Intent(activity, UserBlackListActivity.class);
        intent.putExtra("feedId", feedId);
        activity.startActivity(intent);
    }
}
