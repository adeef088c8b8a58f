/*
 * Builds the general settings screen: a RecyclerView whose rows come from the presenter, wrapped
 * so that a header view with the message switches sits above them and a footer view showing the
 * build version sits below. onCreateContentView gets the presenter and the header and footer views
 * from SpecialStartActivitiesUtil, and onShow relies on them being set there. onShow fills or
 * refreshes the rows and asks the presenter for switch states, which come back through the
 * set...Status callbacks onto the header switches. Switch clicks flip the view first and then pass
 * its new state to the presenter. Row clicks are turned from an adapter position into an item id
 * and dispatched by onItemClick(int).
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.RecyclerViewUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.adapter.CommonSettingItemAdapter;
import com.syvero.user.setting.contract.CommonSettingContract;
import com.syvero.user.setting.presenter.CommonSettingPresenter;

import syvero.com.user.R;

@NBSInstrumented
public class CommonSettingFragment extends BaseFragment implements View.OnClickListener, CommonSettingContract.View, AdapterView.OnItemClickListener {

    private CommonSettingContract.Presenter mPresenter;

    private RecyclerView list;
    private CommonSettingHeaderView headerView;
    private CommonSettingFooterView footerView;
    /**
     * Wraps the item adapter to add the header and footer rows; it is created once and kept for
     * the fragment's life.
     */
    private HeaderAndFooterRecyclerViewAdapter mAdapter;
    private CommonSettingItemAdapter adapter;


    /**
     * Null until the re-enter row is first clicked; each such click builds a new popup here, and
     * onDestroy dismisses only the latest one.
     */
    private SelectAgainEnterBtnPopupWindow selectAgainEnterBtnPopupWindow;


    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.setTitle(R.string.common_setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        // The presenter is looked up by class and cast; setView registers this fragment as the
        // target of its callbacks.
        mPresenter = (CommonSettingPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CommonSettingPresenter.class);
        mPresenter.setView(this);

        View mView = View.inflate(getActivity(), R.layout.activity_common_setting, null);

        list = (RecyclerView) mView.findViewById(R.id.common_setting_list);


        // The header and footer are looked up the same way as the presenter and built with the
        // hosting activity as context.
        headerView = (CommonSettingHeaderView) SpecialStartActivitiesUtil.getInstance().getCurrentVersionView(CommonSettingHeaderView.class, getActivity());
        footerView = (CommonSettingFooterView) SpecialStartActivitiesUtil.getInstance().getCurrentVersionView(CommonSettingFooterView.class, getActivity());

        headerView.setOnClickListener(this);
        footerView.setOnClickListener(this);

        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Comes after footerView is assigned, because the version reaches the screen through
        // setBuildVersion, which writes into footerView.
        mPresenter.setVersionInfo();
        return mView;
    }


    @Override
    protected void onShow() {
        super.onShow();
        showCommonSetting();
        // Runs after the list is in place, because the presenter answers through callbacks that
        // set the selected state of switches inside headerView.
        mPresenter.setSwitchData();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.switch_icon_information) {
            // The switch is toggled first, so v.isSelected() below already holds the new value;
            // the information switch sends that value to two presenter calls.
            setSwitchIconStatus(v);
            mPresenter.updateNotificationInfoSwitchStatus(v.isSelected());
            //通知Im修改状态
            mPresenter.setAcceptNotifyMessageDetail(v.isSelected());
        } else if (id == R.id.switch_icon_sound) {
            setSwitchIconStatus(v);
            mPresenter.setAcceptIsSound(v.isSelected());
        } else if (id == R.id.switch_icon_vibration) {
            setSwitchIconStatus(v);
            mPresenter.setVibrateSelected(v.isSelected());
        } else if (id == R.id.rl_again_enter) {
            // In the popup, option 1 only closes it and option 2 asks the presenter to quit the
            // user; any other ripple id is ignored.
            selectAgainEnterBtnPopupWindow = new SelectAgainEnterBtnPopupWindow(getActivity(), new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    int id = rippleView.getId();
                    if (id == R.id.rv_option_1) {
                        selectAgainEnterBtnPopupWindow.dismiss();
                    } else if (id == R.id.rv_option_2) {
                        mPresenter.userQuit();
                    }
                }
            });
            // Anchored to the re-enter row's window and placed at the bottom, centred
            // horizontally, with no offset.
            selectAgainEnterBtnPopupWindow.showAtLocation(getActivity().findViewById(R.id.rl_again_enter), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        new DialogUtilRouter().showDialogOneBtn(getActivity(), title, message);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    /**
     * 设置应用版本
     */
    @Override
    public void setBuildVersion(String version) {
        footerView.getBuildVersion().setText(version);
    }

    @Override
    public void updateUnUpdateNew() {
    }

    /**
     * 接收消息 是否显示消息详情设置状态
     */
    @Override
    public void setNotifyMessageDetailStatus(boolean isSelected) {
        headerView.getSwitchIconInformation().setSelected(isSelected);
    }

    /**
     * 设置震动开关状态
     */
    @Override
    public void setVibrationStatus(boolean isSelected) {
        headerView.getSwitchIconVibration().setSelected(isSelected);
    }

    /**
     * 设置声音开关状态
     */
    @Override
    public void setSoundStatus(boolean isSelected) {

        headerView.getSwitchIconSound().setSelected(isSelected);
    }

    /**
     * 设置开关的状态控制
     */
    @Override
    public void setSwitchIconStatus(View view) {
        // Inverts the selected flag: selected becomes unselected and the reverse.
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
    }

    /**
     * 设置again Enter 点击操作
     */
    @Override
    public void setViewIsClick(boolean isClick) {
        if (isClick) {
            selectAgainEnterBtnPopupWindow.getAgainEnter().setEnabled(true);
        } else {
            selectAgainEnterBtnPopupWindow.getAgainEnter().setEnabled(false);
        }
    }

    /**
     * 显示通用设置界面
     */
    @Override
    public void showCommonSetting() {
        // The first call creates the item adapter, registers this fragment for row clicks and
        // attaches it with header and footer. Later calls only swap in fresh data, so the header
        // and footer are attached once.
        if (adapter == null) {
            adapter = new CommonSettingItemAdapter(getActivity(), mPresenter.getListData());
            adapter.setOnItemClickListener(this);
            setListAdapter(adapter);
        } else {
            adapter.setData(mPresenter.getListData());
        }
    }


    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {
        // The wrapper is built only on the first call, so the adapter passed in is used only then.
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        list.setAdapter(mAdapter);
        RecyclerViewUtils.setHeaderView(list, headerView);
        RecyclerViewUtils.setFooterView(list, footerView);
    }

    @Override
    public void onItemClick(int id) {
        // Item ids map to actions: -1 new-function introduction, 1 version check, 2 user protocol,
        // 3 the back list with "-1", 4 service protocol. Any other id does nothing.
        switch (id) {
            case -1:
                mPresenter.openNewFunctionIntroduction();
                break;
            case 1:
                mPresenter.checkVersion();
                break;
            case 2:
                mPresenter.openUserProtocolToon();
                break;
            case 3:
                mPresenter.openBackList(getActivity(), "-1");
                break;
            case 4:
                mPresenter.openServiceUserProtocolToon();
                break;
        }
    }

    @Override
    public void setPresenter(CommonSettingContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to clean up and then dropped; a popup is dismissed only if one was
        // ever created.
        if (null != mPresenter) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        if (selectAgainEnterBtnPopupWindow != null) {
            selectAgainEnterBtnPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // the list header occupies position 0
        TNPUserCommonSettingItem itemData = adapter.getItem(position - 1);
        if (itemData != null) {
            onItemClick(itemData.getId());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

}
