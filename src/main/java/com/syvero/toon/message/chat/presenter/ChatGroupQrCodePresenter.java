/*
 * Backs the group QR page with three jobs. It shows the group read through the model and draws a
 * QR code from a join link built with the group id and my card. It also saves the page by
 * rendering the given container into a bitmap and inserting that into MediaStore images.
 * onDestroyPresenter drops the view and the activity.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatGroupQrCodeContract;
import com.syvero.toon.message.chat.model.ChatGroupQrCodeModel;

/**
 * Presenter of the group chat's QR code page: the group from the local database, the code drawn
 * from a join link, and the page saved to the phone's pictures.
 */
public class ChatGroupQrCodePresenter implements ChatGroupQrCodeContract.Presenter {

    /** the link a group QR code holds; ChatGroupJoinByQrCodeFragment takes these two values */
    private static final String JOIN_LINK = "toon://chatgroup/join?group_id=%s&inviteSourceFeedId=%s";

    private Activity mContext;
    private ChatGroupQrCodeContract.View mView;
    private ChatGroupQrCodeContract.Model mModel;

    public ChatGroupQrCodePresenter(Activity context, ChatGroupQrCodeContract.View view) {
        mContext = context;
        mView = view;
        mModel = new ChatGroupQrCodeModel();
    }

    @Override
    public void getChatGroupInfo(String groupId) {
        if (mView != null) {
            // For an empty id the view is given null, so the view must handle a missing group.
            mView.setChatGroupInfo(TextUtils.isEmpty(groupId) ? null : mModel.getChatGroupInfo(groupId));
        }
    }

    @Override
    public void createChatGroupQrCode(String myFeedId, String groupId) {
        if (mView == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        // A null card becomes an empty string, so the link ends with an empty inviteSourceFeedId
        // value instead of the text "null". With no group id, no code is drawn.
        mView.setChatGroupQrCode(new QRCodeShowUtils().generateDrawable(
                String.format(JOIN_LINK, groupId, myFeedId == null ? "" : myFeedId)));
    }

    @Override
    public void saveChatGroupQrCode(View container) {
        // A container that is not laid out yet has width or height 0 and cannot be drawn, so
        // saving reports failure.
        if (container == null || container.getWidth() <= 0 || container.getHeight() <= 0) {
            ToastUtil.showTextViewPrompt("保存失败");
            return;
        }
        // An ARGB_8888 bitmap is made at the container's exact size, and the container draws
        // itself into it.
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        // The title carries the current time in milliseconds, so repeated saves get different
        // titles.
        String uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                "chatgroup_qrcode_" + System.currentTimeMillis(), null);
        // insertImage returns null when the insert fails, which gives the failure toast.
        ToastUtil.showTextViewPrompt(uri != null ? "已保存到手机相册" : "保存失败");
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mContext = null;
    }
}
