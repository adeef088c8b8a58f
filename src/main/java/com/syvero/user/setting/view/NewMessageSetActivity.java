/*
 * Shows message notification settings with three switch images: message details, sound and
 * vibration. It reuses the common-setting header layout, hides its about row and divider, and
 * shows a title filled with the app name. Each onResume asks the presenter to push stored states
 * back through the set...Status callbacks. The sound and vibration switches flip themselves and
 * then report their new state. The information switch is left unchanged here, and the presenter
 * receives the view together with the requested value.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.user.setting.contract.NewMessageSetContract;
import com.syvero.user.setting.presenter.NewMessagePresenter;

import syvero.com.user.R;

@NBSInstrumented
public class NewMessageSetActivity extends BaseTitleActivity implements View.OnClickListener, NewMessageSetContract.View {

    private NewMessageSetContract.Presenter mPresenter;
    private ImageView switchIconInformation;
    private ImageView switchIconSound;
    private ImageView switchIconVibration;
    protected TextView messageTitle;
    protected TextView tvAbout;
    private View line;


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.switch_icon_information) {
            // The requested value is the opposite of the current state, so a switch that is off
            // asks for true; any change to the view itself is left to the presenter.
            mPresenter.updateNotificationInfoSwitchStatus(v, !v.isSelected());
        } else if (id == R.id.switch_icon_sound) {
            // Toggled before reading, so isSelected() passes the new state to the presenter.
            setSwitchIconStatus(v);
            mPresenter.setAcceptIsSound(v.isSelected());
        } else if (id == R.id.switch_icon_vibration) {
            setSwitchIconStatus(v);
            mPresenter.setVibrateSelected(v.isSelected());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setPresenter(NewMessageSetContract.Presenter presenter) {

        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return NewMessageSetActivity.this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the switch states on every resume, so the screen shows the stored values
        // whenever it returns to the foreground.
        mPresenter.setSwitchData();
    }

    /**
     * 接收消息 是否显示消息详情设置状态
     *
     * @param isSelected
     */
    @Override
    public void setNotifyMessageDetailStatus(boolean isSelected) {
        switchIconInformation.setSelected(isSelected);
    }

    /**
     * 设置震动开关状态
     *
     * @param isSelected
     */
    @Override
    public void setVibrationStatus(boolean isSelected) {
        switchIconVibration.setSelected(isSelected);
    }

    /**
     * 设置声音开关状态
     *
     * @param isSelected
     */
    @Override
    public void setSoundStatus(boolean isSelected) {
        switchIconSound.setSelected(isSelected);

    }

    /**
     * 设置开关的状态控制
     *
     * @param v
     */
    @Override
    public void setSwitchIconStatus(View v) {
        // Inverts the selected flag: selected becomes unselected and the reverse.
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.message_notify_setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }


    @Override
    public View onCreateContentView() {
        // The presenter must exist before onResume runs, since onResume calls setSwitchData on it.
        mPresenter = new NewMessagePresenter(this);
        View view = View.inflate(this, R.layout.activity_common_setting_head, null);
        switchIconInformation = (ImageView) view.findViewById(R.id.switch_icon_information);
        switchIconSound = (ImageView) view.findViewById(R.id.switch_icon_sound);
        switchIconVibration = (ImageView) view.findViewById(R.id.switch_icon_vibration);
        messageTitle = (TextView) view.findViewById(R.id.tv_message_title);
        // The title string is used as a format pattern, and CommonConfig.APP_NAME is inserted into
        // its placeholder.
        messageTitle.setText(String.format(getResources().getString(R.string.user_title_4), CommonConfig.APP_NAME));
        tvAbout = (TextView) view.findViewById(R.id.tv_about);
        line = view.findViewById(R.id.line);
        // The shared layout's about row and divider are hidden, and the message title is shown
        // instead.
        tvAbout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        messageTitle.setVisibility(View.VISIBLE);

        // The activity itself handles all three switches, and onClick tells them apart by view id.
        switchIconInformation.setOnClickListener(this);
        switchIconSound.setOnClickListener(this);
        switchIconVibration.setOnClickListener(this);

        return view;
    }


}
