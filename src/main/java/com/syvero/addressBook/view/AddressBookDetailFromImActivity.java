/*
 * Shows one phone contact's name, number and avatar, and hands its invite, share, SMS and call
 * actions to a presenter. The contact arrives as a serialized AddressBookBean in the intent extra
 * "address_book_detail_data"; initDataFromFront reads it and copies its mobile number into a
 * one-entry phone list. onCreateContentView creates the presenter, looks up the views and only
 * then asks the presenter for display data, because showPhoneInfoView writes into those views.
 * setViewListener dereferences views found in onCreateContentView, so that method must have run
 * first. onDestroy drops every view reference and tears down the presenter.
 */
package com.syvero.addressBook.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.addressBook.R;
import com.syvero.addressBook.contract.AddressBookDetailFromImContract;
import com.syvero.addressBook.presenter.AddressBookDetailFromImPresenter;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AddressBookDetailFromImActivity extends BaseTitleActivity implements AddressBookDetailFromImContract.View, View.OnClickListener {
    private TextView mPhoneNameView;//展示联系人的姓名
    private RippleView mInviteRippleView;//邀请联系人
    private TextView mPhoneNumber;
    private ImageView shareView;
    private ImageView smsView;
    private ImageView callView;

    /**
     * Contact shown on this screen; passed to every presenter call and nulled in onDestroy, so it
     * may be null when the intent carried no extras.
     */
    private AddressBookBean mAddressBookBean;
    /**
     * Obtained through SpecialStartActivitiesUtil in onCreateContentView rather than through
     * setPresenter; every listener and onActivityResult dereference it.
     */
    private AddressBookDetailFromImPresenter mPresenter;
    private View mContentView;
    private ShapeImageView mPhoneHeadView;//展示联系人头像

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // The extra is read only when extras exist; otherwise the bean stays null and the
        // presenter receives null in getShowData.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAddressBookBean = (AddressBookBean) getIntent().getSerializableExtra("address_book_detail_data");
            // A bean with a null or empty mobile number keeps whatever phone list it arrived with;
            // otherwise that list is replaced by a single-entry list.
            if (mAddressBookBean != null && !TextUtils.isEmpty(mAddressBookBean.getMobilePhone())) {
                List<String> phoneList = new ArrayList<>();
                phoneList.add(mAddressBookBean.getMobilePhone());
                mAddressBookBean.setPhoneList(phoneList);
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout header) {
        Header.Builder builder = new Header.Builder(this, header);
        builder.setBackButton(mLeftListener)
                .setTitle(R.string.contact_phone_contact_info);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = (AddressBookDetailFromImPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AddressBookDetailFromImPresenter.class, this);
        mContentView = View.inflate(this, R.layout.activity_address_book_detail_from_im, null);
        //展示联系人头像
        mPhoneHeadView = (ShapeImageView) mContentView.findViewById(R.id.phone_head_icon);
        mPhoneHeadView.changeShapeType(1);

        shareView = (ImageView) mContentView.findViewById(R.id.share);
        smsView = (ImageView) mContentView.findViewById(R.id.send_sms);
        callView = (ImageView) mContentView.findViewById(R.id.call);

        mPhoneNameView = (TextView) mContentView.findViewById(R.id.phone_name);
        mPhoneNumber = (TextView) mContentView.findViewById(R.id.contact_item_view);

        //邀请联系人
        mInviteRippleView = (RippleView) mContentView.findViewById(R.id.ripple_invite_btn);
        mInviteRippleView.setRippleColor(getResources().getColor(R.color.c12));
        // Runs after every view lookup so that display callbacks find their targets;
        // mAddressBookBean may still be null here.
        mPresenter.getShowData(mAddressBookBean);
        return mContentView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Invite runs when the ripple animation completes, not on the initial touch.
        mInviteRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mPresenter.handleInviteEvent(rippleView, mAddressBookBean);
            }
        });

        shareView.setOnClickListener(this);
        smsView.setOnClickListener(this);
        callView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code is filtered here; every result is forwarded together with the current
        // contact.
        mPresenter.handleActivityResult(requestCode, resultCode, data, mAddressBookBean);
    }

    /**
     * left click handle
     */
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            onBackPressed();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void showPhoneInfoView(AddressBookBean addressBookBean, Bitmap default_header) {
        // A null bean leaves every view as inflated; an empty name or number keeps the layout's
        // existing text for that field.
        if (addressBookBean != null) {
            if (!TextUtils.isEmpty(addressBookBean.getName())) {
                mPhoneNameView.setText(addressBookBean.getName());
            }
            if (!TextUtils.isEmpty(addressBookBean.getMobilePhone())) {
                mPhoneNumber.setText(addressBookBean.getMobilePhone());
            }
            // The bean's own avatar wins; default_header is used only when getAvatarImg returns
            // null.
            if (addressBookBean.getAvatarImg() != null) {
                mPhoneHeadView.setImageBitmap(addressBookBean.getAvatarImg());
            } else {
                mPhoneHeadView.setImageBitmap(default_header);
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatch is by view id; a click from any other view does nothing but still closes the
        // trace event.
        if (R.id.share == v.getId()) {
            mPresenter.shareToFriend(this, mAddressBookBean);
        } else if (R.id.send_sms == v.getId()) {
            mPresenter.sendMsg(this, mAddressBookBean);
        } else if (R.id.call == v.getId()) {
            mPresenter.callTelephone(this, mAddressBookBean);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setPresenter(AddressBookDetailFromImContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddressBookBean = null;
        mContentView = null;
        mPhoneHeadView = null;
        mPhoneNameView = null;
        mInviteRippleView = null;
        mPhoneNumber = null;
        shareView = null;
        smsView = null;
        callView = null;
        // The presenter is torn down only if onCreateContentView ever created it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
