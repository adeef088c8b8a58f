/*
 * Inflates its header layout into itself and exposes the three switch icons so the caller can draw
 * each state.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvero.com.user.R;

/**
 * Header of the common settings: the three notification switches (message details, sound,
 * vibration); a click on one goes to the listener.
 */
public class CommonSettingHeaderView extends LinearLayout {

    private final ImageView switchIconInformation;
    private final ImageView switchIconSound;
    private final ImageView switchIconVibration;

    public CommonSettingHeaderView(Context context) {
        super(context);
        View.inflate(context, R.layout.activity_common_setting_head, this);
        switchIconInformation = (ImageView) findViewById(R.id.switch_icon_information);
        switchIconSound = (ImageView) findViewById(R.id.switch_icon_sound);
        switchIconVibration = (ImageView) findViewById(R.id.switch_icon_vibration);
    }

    /**
     * One listener serves all three icons, so it must tell them apart, for example by view id or
     * by comparing with the getters below. The header view itself gets no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        switchIconInformation.setOnClickListener(listener);
        switchIconSound.setOnClickListener(listener);
        switchIconVibration.setOnClickListener(listener);
    }

    public ImageView getSwitchIconInformation() {
        return switchIconInformation;
    }

    public ImageView getSwitchIconSound() {
        return switchIconSound;
    }

    public ImageView getSwitchIconVibration() {
        return switchIconVibration;
    }
}
