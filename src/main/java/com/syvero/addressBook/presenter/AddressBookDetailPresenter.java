/*
 * Serves the contact detail view: getShowData completes the contact's picture and hands it to the
 * view, and the other methods start system activities for sharing, SMS, calling and inviting. The
 * invite uses the view's context as an Activity, so the view must belong to one. An invite is
 * started for a result with REQUEST_INVITE, and handleActivityResult must get that code and the
 * same bean to record it. After onDestroyPresenter the view is null and no method may be called.
 */
package com.syvero.addressBook.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.syvero.addressBook.R;
import com.syvero.addressBook.contract.AddressBookDetailFromImContract;
import com.syvero.addressBook.provider.AddressBookProvider;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Presenter of a phone contact's detail: its picture from the device, then share the contact,
 * send an SMS, call, or invite by SMS.
 */
public class AddressBookDetailPresenter implements AddressBookDetailFromImContract.Presenter {

    /**
     * Request code of the SMS app opened to invite.
     */
    static final int REQUEST_INVITE = 1005;

    /**
     * Protected so subclasses can reach the view; null after onDestroyPresenter.
     */
    protected AddressBookDetailFromImContract.View mView;

    public AddressBookDetailPresenter(IBaseView v) {
        // A view of another type fails here with a ClassCastException.
        mView = (AddressBookDetailFromImContract.View) v;
    }

    @Override
    public void getShowData(AddressBookBean bean) {
        if (bean == null) {
            return;
        }
        // The picture is read from the device once and stored on the bean, so a second call with
        // the same bean skips the lookup; a bean without contact id gets no picture.
        if (bean.getAvatarImg() == null && !TextUtils.isEmpty(bean.getContactId())) {
            bean.setAvatarImg(new AddressBookProvider().getAvatar(bean.getContactId()));
        }
        // Decoded again on every call and passed for the view to use when the contact has no
        // picture.
        Bitmap defaultHeader = BitmapFactory.decodeResource(mView.getContext().getResources(),
                R.drawable.default_head_person132);
        mView.showPhoneInfoView(bean, defaultHeader);
    }

    /**
     * Invites the contact by SMS.
     */
    @Override
    public void handleInviteEvent(View view, AddressBookBean bean) {
        // A missing number shows a prompt instead of opening an SMS app with no recipient.
        if (bean == null || TextUtils.isEmpty(bean.getMobilePhone())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.phonenumber_is_null));
            return;
        }
        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the number, with
        // getMessage as the text in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getMobilePhone()));
        intent.putExtra("sms_body", getMessage());
        ((Activity) mView.getContext()).startActivityForResult(intent, REQUEST_INVITE);
    }

    /**
     * Back from the SMS app: the contact counts as invited.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, AddressBookBean bean) {
        // Only the invite request code with a bean that has a number is handled; the number is
        // passed on with a null card.
        if (requestCode == REQUEST_INVITE && bean != null && !TextUtils.isEmpty(bean.getMobilePhone())) {
            new AddressBookProvider().setExchangeStatus(bean.getMobilePhone(), null);
        }
    }

    /**
     * Shares the contact's name and number as text.
     */
    @Override
    public void shareToFriend(Activity activity, AddressBookBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Name "Li" and number "13800001111" give "Li 13800001111"; with no name only the number
        // is sent, with no number "Li " with its trailing space.
        intent.putExtra(Intent.EXTRA_TEXT, (bean.getName() == null ? "" : bean.getName() + " ")
                + (bean.getMobilePhone() == null ? "" : bean.getMobilePhone()));
        // The chooser titled by address_book_share lets the user pick the app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.address_book_share)));
    }

    @Override
    public void sendMsg(Activity activity, AddressBookBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getMobilePhone())) {
            ToastUtil.showTextViewPrompt(activity.getString(R.string.phonenumber_is_null));
            return;
        }
        // Unlike the invite, no text is prefilled.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getMobilePhone())));
    }

    @Override
    public void callTelephone(Activity activity, AddressBookBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getMobilePhone())) {
            ToastUtil.showTextViewPrompt(activity.getString(R.string.phonenumber_is_null));
            return;
        }
        // ACTION_DIAL only fills in the dialler and the user places the call, so no call
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobilePhone())));
    }

    /**
     * 邀请短信的内容，可重写
     */
    protected String getMessage() {
        // A configured text under addressbook_invite_sms takes precedence; the string resource is
        // the fallback.
        return ToonConfigs.getInstance().getString("addressbook_invite_sms",
                mView.getContext().getString(R.string.address_book_invite_sms));
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the view reference so the presenter no longer holds the screen.
        mView = null;
    }
}
