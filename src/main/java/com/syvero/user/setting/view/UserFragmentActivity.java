/*
 * Builds the fragment by reflection from the class name in the extra, gives it all the extras as
 * arguments and adds it to the frame. The class must be a support Fragment, or the cast fails.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syvero.toon.common.base.BaseSimpleFragmentActivity;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import syvero.com.user.R;

/**
 * Hosts one of this module's fragments (settings, common settings, skins, "me") as a screen: extra
 * "fragment" names its class; the other extras become its arguments.
 */
public class UserFragmentActivity extends BaseSimpleFragmentActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fragment);
        // Runs only on first creation. After a restore, the fragment manager brings the fragment
        // back itself, so adding it again would make a second copy. With no extras, nothing is
        // added.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            try {
                Class<?> cls = Class.forName(getIntent().getStringExtra(EXTRA_FRAGMENT));
                Fragment fragment = (Fragment) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(cls);
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.user_fragment_frame, fragment).commit();
            } catch (ClassNotFoundException e) {
                // An unknown class name fails the screen with an IllegalArgumentException that
                // wraps the lookup error.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
