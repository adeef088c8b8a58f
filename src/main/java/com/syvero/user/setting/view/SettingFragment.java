/*
 * Shows the user settings screen: a titled header with a back button, a list of setting items
 * taken from the presenter, and an optional footer whose click opens a sign-out confirmation
 * pop-up. onCreateContentView must run before onShow, because it gets the presenter and the
 * RecyclerView that showSettingView then fills; each later onShow refreshes the same adapter with
 * fresh list data. A tapped row is routed by its numeric id to a presenter action, the
 * customer-service route, the dial screen or SettingUtils. When a permission is missing, the
 * pending phone request or item is kept in fields so the shared onPermissionGranted callback can
 * resume the right action.
 */
package com.syvero.user.setting.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.RecyclerViewUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.adapter.CommonSettingItemAdapter;
import com.syvero.user.setting.contract.SettingContract;
import com.syvero.user.setting.presenter.SettingPresenter;
import com.syvero.user.setting.util.SettingUtils;
import com.solbeto.router.AndroidRouter;

import java.util.Date;
import java.util.List;

import syvero.com.user.R;

@NBSInstrumented
public class SettingFragment extends BaseFragment implements View.OnClickListener, SettingContract.View,
        AdapterView.OnItemClickListener {

    private SettingContract.Presenter mPresenter;
    private RecyclerView list;
    private CommonSettingItemAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;
    /**
     * Stays null until the footer's rl_again_enter view is clicked; setViewIsClick relies on it
     * having been created by then.
     */
    private SelectAgainEnterBtnPopupWindow selectAgainEnterBtnPopupWindow;
    private PersonalCenterFooterView footerView;
    //是否需要展示enter按钮
    protected boolean isShowQuitEnter = true;
    /**
     * True only while the READ_PHONE_STATE request from item id 13 is pending, so a grant opens
     * the customer-service route instead of an item action.
     */
    private boolean isRequestPhone;
    /**
     * The last default-case item whose permissions were requested; it is never cleared, so any
     * later grant that is not for the phone request re-checks this item and may run it.
     */
    private TNPUserCommonSettingItem mItem;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        Header header = builder
                .setTitle(R.string.user_set).setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                })
                .build();
        return header;
    }

    @Override
    public View onCreateContentView() {
        // The presenter is made here, so it exists only once the content view is built; onShow,
        // item clicks and the pop-up all use it, and setPresenter can replace it.
        mPresenter = (SettingPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(SettingPresenter.class, this);
        View mView = View.inflate(getActivity(), R.layout.activity_setting, null);
        list = (RecyclerView) mView.findViewById(R.id.setting_list);
        // The footer's clicks come to onClick, which reacts only to R.id.rl_again_enter.
        footerView = new PersonalCenterFooterView(getActivity());
        footerView.setViewOnClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        return mView;
    }

    @Override
    protected void onShow() {
        super.onShow();
        showSettingView();
    }

    private void showSettingView() {
        // The first show creates and attaches the adapter; later shows push new data into that
        // same adapter, so the wrapper and footer are not set up again.
        if (adapter == null) {
            adapter = new CommonSettingItemAdapter(getActivity(), mPresenter.getListData());
            adapter.setOnItemClickListener(this);
            setListAdapter(adapter);
        } else {
            adapter.setData(mPresenter.getListData());
        }
    }

    private void setListAdapter(RecyclerView.Adapter m_adapter) {
        // The header/footer wrapper is built once and wraps the first inner adapter passed in.
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(m_adapter);
        }
        list.setAdapter(mAdapter);
        // isShowQuitEnter is protected, so a subclass can clear it to leave the footer out.
        if (footerView != null && isShowQuitEnter) {
            RecyclerViewUtils.setFooterView(list, footerView);
        }
    }

    private void onItemClick(TNPUserCommonSettingItem item) {
        // Ids 5 to 9 each map to one presenter action, 13 and 14 are handled here, and every other
        // id goes through SettingUtils with its own permission check.
        switch (item.getId()) {
            case 5:
                mPresenter.openPersonalAccount();
                break;
            case 6:
                mPresenter.openNewMessageSet();
                break;
            case 7:
                mPresenter.openCommonSetting();
                break;
            case 8:
                mPresenter.openPersonalFeedback();
                break;
            case 9:
                mPresenter.openAboutToon();
                break;
            case 13:
                // Below Android 6.0 there are no runtime permissions, so the route opens without a
                // check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
                    AndroidRouter.open("toon", "mainProvider", "/initCustomService").call();
                } else {
                    if (hasPermission(Manifest.permission.READ_PHONE_STATE)){
                        AndroidRouter.open("toon", "mainProvider", "/initCustomService").call();
                    } else {
                        // The flag is set before asking so the grant callback knows this request
                        // was for the phone state.
                        isRequestPhone = true;
                        requestPermissions(Manifest.permission.READ_PHONE_STATE);
                    }
                }
                break;
            case 14:
                // Outside calling hours only a prompt is shown and nothing is dialed.
                if (!isCanCall()) {
                    ToastUtil.showTextViewPrompt(getResources().getString(R.string.feed_back_time));
                    return;
                }
                callPhone();
                break;
            default:
                // A null or empty permission array means the item needs no check and runs at once.
                if (item.getPermissionName() == null || item.getPermissionName().length <= 0){
                    new SettingUtils().dealOtherOperator(item);
                } else {
                    if (hasPermission(item.getPermissionName())) {
                        new SettingUtils().dealOtherOperator(item);
                    } else {
                        // The item is kept so onPermissionGranted can run it after the user
                        // agrees.
                        mItem = item;
                        requestPermissions(item.getPermissionName());
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        // Denial clears only the phone flag; mItem is kept.
        isRequestPhone = false;
    }

    @Override
    public void onPermissionGranted(List<String> okPermissions) {
        super.onPermissionGranted(okPermissions);
        // The phone request wins: when the flag is set, only the route opens, even if mItem is
        // also set.
        if (isRequestPhone) {
            isRequestPhone = false;
            AndroidRouter.open("toon", "mainProvider", "/initCustomService").call();
        } else {
            if (mItem != null) {
                // All of the item's permissions are checked again, because the grant may cover
                // only some of them; if any is still missing, a failure prompt is shown.
                if (hasPermission(mItem.getPermissionName())) {
                    new SettingUtils().dealOtherOperator(mItem);
                } else {
                    ToastUtil.showTextViewPrompt(getResources().getString(R.string.set_permission_fail));
                }
            }
        }

    }

    // Calls are only allowed between 9 and 18 o'clock
    private boolean isCanCall() {
        Date date = new Date();
        // getHours gives the local hour as 0 to 23, so minutes are ignored.
        int leftTime = date.getHours();
        int hoursSinceStart = leftTime - 9;
        int hoursUntilEnd = 18 - leftTime;
        // Both bounds are inclusive on the whole hour: at 18:45 the hour is 18 and hoursUntilEnd
        // is 0, so calls are allowed; at 8:59 hoursSinceStart is -1 and at 19:00 hoursUntilEnd is
        // -1, so both are refused.
        return (hoursSinceStart >= 0) && (hoursUntilEnd >= 0);
    }

    private void callPhone() {
        // An empty number skips dialing; ACTION_DIAL only opens the dialer with the number filled
        // in, so no call permission is needed.
        if (!TextUtils.isEmpty(getPhoneNumber())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + getPhoneNumber());
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Protected so a subclass can supply its own number; callPhone reads it through this method.
     */
    protected String getPhoneNumber() {
        return  "400-000-0000";
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setViewIsClick(boolean aBoolean) {
        // Precondition: the pop-up must already exist, which happens only after a click on
        // rl_again_enter.
        if (aBoolean) {
            selectAgainEnterBtnPopupWindow.getAgainEnter().setEnabled(true);
        } else {
            selectAgainEnterBtnPopupWindow.getAgainEnter().setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_again_enter) {
            SysUtils.dismissKeyBoard(getActivity()); // 关闭软键盘
            // A new pop-up is built on each click and replaces the field, so setViewIsClick acts
            // on the newest one.
            selectAgainEnterBtnPopupWindow = new SelectAgainEnterBtnPopupWindow(getActivity(),
                    new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    int rippleId = rippleView.getId();
                    // Option 1 only closes the pop-up; option 2 closes it and then asks the
                    // presenter to sign the user out.
                    if (rippleId == R.id.rv_option_1) {// 取消
                        selectAgainEnterBtnPopupWindow.dismiss();
                    } else if (rippleId == R.id.rv_option_2) {// 注销
                        selectAgainEnterBtnPopupWindow.dismiss();
                        mPresenter.userQuit();
                    }
                }
            });
            // The anchor is found in the activity's view tree, and the pop-up is shown at bottom
            // centre with no offset.
            selectAgainEnterBtnPopupWindow.showAtLocation(getActivity().findViewById(R.id.rl_again_enter),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is passed straight to the inner adapter, and a null item is ignored.
        TNPUserCommonSettingItem item = adapter.getItem(position);
        if (item != null) {
            onItemClick(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released once and nulled, so a repeated destroy does nothing.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
