package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvero.com.user.R;

/**
 * Footer of the common settings and the about page: the version, the copyright and the logout row
 * (rl_again_enter), whose click goes to the listener.
 */
public class CommonSettingFooterView extends LinearLayout {

    private final TextView buildVersion;
    private final TextView copyRight;
    private final View againEnter;

    public CommonSettingFooterView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_common_setting_footer, this);
        buildVersion = (TextView) findViewById(R.id.tv_build_version);
        copyRight = (TextView) findViewById(R.id.tv_copy_right);
        againEnter = findViewById(R.id.rl_again_enter);
    }

    /**
     * Overridden so that a listener given to the footer reaches only the logout row; the footer
     * view itself gets no click listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        againEnter.setOnClickListener(listener);
    }

    public TextView getBuildVersion() {
        return buildVersion;
    }

    public TextView getCopyRight() {
        return copyRight;
    }
}
