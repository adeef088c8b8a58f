/*
 * Shows the personal-center tab: a header whose title and optional back button come from fragment
 * arguments, and a list with a footer whose rows come from a presenter. onCreateContentView
 * fetches the presenter and builds the list. onResume then fills or refreshes the adapter from
 * mPresenter.getListData() and reapplies the header colour. Row taps go to the presenter, and
 * onClickDrawable, part of the View contract, maps an icon's drawable id to a presenter action. A
 * footer tap opens a confirmation popup whose second option dismisses it and calls
 * mPresenter.userQyit().
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.user.setting.adapter.ComListItemAdapter;
import com.syvero.user.setting.contract.PersonalCenterContract;
import com.syvero.user.setting.presenter.PersonalCenterPresenter;

import syvero.com.user.R;

/**
 * 我tab展示页面
 */
@NBSInstrumented
public class PersonalCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PersonalCenterContract.View,View.OnClickListener {

    /**
     * List view built in onCreateContentView; it holds the footer and sends item clicks to this
     * fragment.
     */
    private ComListItemView mView;
    /**
     * Created on the first showPersonalList call and reused afterwards, so later calls only push
     * new data.
     */
    private ComListItemAdapter mAdapter;
    /**
     * Replaced by a new popup on every footer tap with id rl_again_enter; setViewIsClick acts on
     * whichever popup was created last.
     */
    private SelectAgainEnterBtnPopupWindow selectAgainEnterBtnPopupWindow;
    /**
     * Set in onCreateContentView or through setPresenter; nulled in onDestroy after
     * onDestroyPresenter.
     */
    protected PersonalCenterContract.Presenter mPresenter;
    /**
     * Read from the "backTitle" argument; when true the header gets a back button that finishes
     * the host activity.
     */
    private boolean isShowCallBack = false;
    /**
     * Header title from the "title" argument; null or empty falls back to
     * R.string.personal_center.
     */
    private String title = null;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        // Arguments are optional; without them the defaults stay, giving no back button and the
        // default title.
        if (getArguments() != null) {
            isShowCallBack = getArguments().getBoolean("backTitle");
            title = getArguments().getString("title");
        }
        Header.Builder builder = new Header.Builder(getActivity(), rootView);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        } else {
            builder.setTitle(R.string.personal_center);
        }
        if (isShowCallBack) {
            builder.setBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter comes from SpecialStartActivitiesUtil for the PersonalCenterPresenter
        // class and is cast to it; setView links it back to this fragment before any list data is
        // requested.
        mPresenter = (PersonalCenterPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(PersonalCenterPresenter.class);
        mPresenter.setView(this);
        mView = new ComListItemView(getActivity());
        PersonalCenterFooterView footerView = new PersonalCenterFooterView(getActivity());
        mView.addFooterView(footerView);
        mView.setOnItemClickListener(this);
        // Footer clicks are routed to onClick, where only the rl_again_enter id is handled.
        footerView.setViewOnClickListener(this);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the rows are re-read from the presenter each time the tab
        // returns; it relies on mView from onCreateContentView.
        showPersonalList();
        applySkin();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Submits a fixed set of literal values through TNLLogger each time the tab is shown.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1",
                "W0000", null, null, "4");
    }

    /**
     * 皮肤更换
     */
    private void applySkin() {
        // Skipped entirely while the header has not been built.
        if (mHeader != null) {
            mHeader.invalidate();
            // The theme title colour is applied only when a user id is stored; with an empty id
            // the header keeps its existing background after invalidate.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
                mHeader.getView().setBackgroundColor(ThemeUtil.getTitleBgColor());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The presenter decides what a row tap means from the adapter view and position.
        mPresenter.getItemView(parent, position);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClickDrawable(int resId) {
        // Each branch compares the drawable resource id of a tapped entry, and an id matching none
        // of them does nothing. The collection, Beacon and door-guard actions get the host
        // activity; the others take no argument.
        if (resId == R.drawable.icon_my_wallet) {//路由-钱包页面
            mPresenter.openPersonalWallet();
        } else if (resId == R.drawable.icon_my_collection) {//我的收藏
            mPresenter.openPersonalCollection(getActivity());
        } else if (resId == R.drawable.icon_my_qualifications) {//资质认证
            mPresenter.openPersonalQualifications();
        } else if (resId == R.drawable.icon_my_skin) {//换肤
            mPresenter.openPersonalSkin();
        } else if (resId == R.drawable.icon_my_consult) {//商洽
            mPresenter.openPersonalConsult();
        } else if (resId == R.drawable.icon_my_address) {//地址
            mPresenter.openPersonalAddress();
        } else if (resId == R.drawable.icon_my_account) {//账户绑定
            mPresenter.openPersonalAccount();
        } else if (resId == R.drawable.icon_my_common) {//地址常用
            mPresenter.openPersonalCommon();
        } else if (resId == R.drawable.icon_my_feedback) {//建议反馈
            mPresenter.openPersonalFeedback();
        } else if (resId == R.drawable.icon_my_company) {//公司管理者
            mPresenter.openPersonalCompanyManager();
        } else if (resId == R.drawable.icon_my_create_company) {//创建公司
            mPresenter.openCreateCompanyCard();
        }else if (resId == R.drawable.icon_my_beacon){//添加Beacon
            mPresenter.openBeacon(getActivity());
        } else if (resId == R.drawable.icon_my_door_guard){//门禁卡
            mPresenter.openDoorGuard(getActivity());
        }
    }

    @Override
    public void setViewIsClick(boolean isClick) {
        // Acts on selectAgainEnterBtnPopupWindow, which only onClick assigns, so it expects the
        // footer popup to exist already.
        if (isClick) {
            selectAgainEnterBtnPopupWindow.getAgainEnter().setEnabled(true);
        } else {
            selectAgainEnterBtnPopupWindow.getAgainEnter().setEnabled(false);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    public void setPresenter(PersonalCenterContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void showPersonalList() {
        // The first call builds the adapter from the presenter's data and attaches it; later calls
        // reuse it. Example: the first onResume creates mAdapter, and the second goes to
        // notifyData with a fresh list.
        if (mAdapter == null) {
            mAdapter = new ComListItemAdapter(getActivity(), mPresenter.getListData());
            mView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyData(mPresenter.getListData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mView != null) {
            mView = null;
        }

        // The presenter is told to clean up through onDestroyPresenter before the reference is
        // released.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        // Only the rl_again_enter footer item opens the popup; other ids go straight to the trace
        // exit.
        if (id == R.id.rl_again_enter) {
            selectAgainEnterBtnPopupWindow = new SelectAgainEnterBtnPopupWindow(getActivity(), new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    int id = rippleView.getId();
                    // Option 1 only closes the popup; option 2 closes it and then calls
                    // mPresenter.userQyit().
                    if (id == R.id.rv_option_1) {
                        selectAgainEnterBtnPopupWindow.dismiss();
                    } else if (id == R.id.rv_option_2) {
                        selectAgainEnterBtnPopupWindow.dismiss();
                        mPresenter.userQyit();
                    }
                }
            });
            // The popup is anchored to the rl_again_enter view found in the host activity and
            // shown at the bottom, centred horizontally.
            selectAgainEnterBtnPopupWindow.showAtLocation(getActivity().findViewById(R.id.rl_again_enter),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
