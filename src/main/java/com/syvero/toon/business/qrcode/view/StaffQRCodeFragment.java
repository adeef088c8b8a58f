/*
 * Displays a staff member's card QR code inside ShowQRCodeActivity, whose feed ids it reads by
 * casting its host activity. It inflates a scroll layout and styles text and buttons from
 * ToonConfigs keys, each passed with a default. It then lets a QRCodeContract.Presenter fill it
 * through the setter callbacks and handle the share, save, change-card and scan actions. The
 * presenter arrives through setPresenter and data is only requested when it is already set while
 * the view is built, so setPresenter has to come before onCreateContentView.
 */
package com.syvero.toon.business.qrcode.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.contract.QRCodeContract;
import com.syvero.toon.business.qrcode.mutual.ScanAssist;
import com.syvero.toon.business.qrcode.provider.ScanProvider;
import com.syvero.toon.business.qrcode.router.FeedModuleRouter;
import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.ShapeImageView;

/**
 * 展示职员二维码的fragment
 */

public class StaffQRCodeFragment extends BaseFragment implements QRCodeContract.View{
    /**
     * Copied from the activity only in initView, so later feed changes in the activity are not
     * seen here until the view is rebuilt.
     */
    private String mFeedId;
    private QRCodeContract.Presenter mPresenter;
    private TextView tvStaffName;
    private TextView tvStaffSubtitle;
    private TextView tvPosition;
    private TextView tvQRCodeNo;
    private TextView tvChange;
    private ImageView imQRCode;
    private ShapeImageView shapeImageView;
    private ScrollView mStaffView;


    @Override
    protected Header onCreateHeader(RelativeLayout rootLayout) {
        Header.Builder titleBuilder = new Header.Builder(getActivity(), rootLayout);
        titleBuilder.setTitle(R.string.scanner_download_title);
        return titleBuilder.build();
    }

    @Override
    protected View onCreateContentView() {
        // The header is built but hidden, leaving the layout without a title bar.
        setHeaderVisibility(View.GONE);
        return initView();
    }

    private View initView() {
        // The cast requires the layout root to be a ScrollView; the scroll bar is hidden.
        mStaffView = (ScrollView)View.inflate(getActivity(), R.layout.qrcode_of_staff, null);
        mStaffView.setVerticalScrollBarEnabled(false);
        LinearLayout llAll = (LinearLayout) mStaffView.findViewById(R.id.ll_staff_qrcode_all);
        LinearLayout llQRCode = (LinearLayout) mStaffView.findViewById(R.id.ll_qrcode_of_staff);
        llQRCode.setBackgroundResource(R.drawable.white_bg_with_border);

        RelativeLayout rlStaff = (RelativeLayout) mStaffView.findViewById(R.id.rl_qrcode_of_staff_info);
        rlStaff.setBackgroundResource(R.drawable.white_bg_with_border);

        tvStaffName = (TextView) rlStaff.findViewById(R.id.tv_staff_title);
        tvStaffSubtitle = (TextView) rlStaff.findViewById(R.id.tv_staff_subtitle);
        shapeImageView = (ShapeImageView) rlStaff.findViewById(R.id.iv_staff_avatar);
        tvPosition = (TextView) rlStaff.findViewById(R.id.tv_staff_position);
        tvChange = (TextView) rlStaff.findViewById(R.id.tv_staff_change);

        LinearLayout llImage = (LinearLayout) mStaffView.findViewById(R.id.ll_qrcode_of_staff_image);
        imQRCode = (ImageView) llImage.findViewById(R.id.im_qrcode_show_image);

        tvQRCodeNo = (TextView) llImage.findViewById(R.id.tv_qrcode_show_no);

        TextView tvQRCodeDesc = (TextView) mStaffView.findViewById(R.id.tv_qrcode_of_staff_desc);
        // The card description string is formatted with ScanProvider.appName inserted.
        String strQRCodeDesc = String.format(getActivity().getResources().getString(R.string.qrcode_dialog_card), ScanProvider.appName);
        tvQRCodeDesc.setText(strQRCodeDesc);

        QRCodeShowUtils showUtils = new QRCodeShowUtils();
        // The QR image size is set by QRCodeShowUtils from the outer container and the image view.
        showUtils.setQRCodeWidth(llAll, imQRCode);

        // ClassCastException if the fragment is hosted by any other activity.
        mFeedId = ((ShowQRCodeActivity) getActivity()).getFeedId();
        String cardFeedId = ((ShowQRCodeActivity) getActivity()).getCardFeedId();
        // The data request is only sent when a presenter has already been set; otherwise the
        // fields stay empty.
        if(mPresenter != null){
            mPresenter.getData(mFeedId, cardFeedId);
        }

        setViewListener(cardFeedId);
        // Reads mFeedId when clicked, not when the listener is attached.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openChangeCard(mFeedId);
            }
        });
        setSaveViewListener();

        // Each style passes a default with its config key, e.g. titles fall back to 16 dip in
        // colour c9 and button labels to 15 dip in colour c20.
        tvChange.setTextColor(ToonConfigs.getInstance().getColor("65_0_button_text_color", R.color.c1));

        tvStaffName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_title_font", 16.0f));
        tvStaffName.setTextColor(ToonConfigs.getInstance().getColor("9_0_text_title_color", R.color.c9));

        tvStaffSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_title_font", 16.0f));
        tvStaffSubtitle.setTextColor(ToonConfigs.getInstance().getColor("9_0_text_title_color", R.color.c9));

        tvQRCodeDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("87_0_text_font", 14.0f));
        tvQRCodeDesc.setTextColor(ToonConfigs.getInstance().getColor("87_0_text_color", R.color.c9));

        TextView tvShare = (TextView) mStaffView.findViewById(R.id.tv_share_staff_title);
        tvShare.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("25_0_text_font", 15.0f));
        tvShare.setTextColor(ToonConfigs.getInstance().getColor("25_0_text_color", R.color.c20));

        TextView tvSave = (TextView) mStaffView.findViewById(R.id.tv_save_staff_title);
        tvSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("25_0_text_font", 15.0f));
        tvSave.setTextColor(ToonConfigs.getInstance().getColor("25_0_text_color", R.color.c20));
        return mStaffView;
    }

    /**
     * The button background must be a GradientDrawable for the cast and recolouring; the save
     * action runs when the ripple animation completes, not on the raw click.
     */
    private void setSaveViewListener() {
        RippleView rvSavePersonalCard = (RippleView) mStaffView.findViewById(R.id.rp_save_staff);
        GradientDrawable buttonBackground = (GradientDrawable) rvSavePersonalCard.getBackground();
        buttonBackground.setColor(ToonConfigs.getInstance().getColor("25_0_button_color_normal", R.color.c3));
        rvSavePersonalCard.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mPresenter.openSaveView();
            }
        });
    }

    /**
     * cardFeedId is captured once, and the whole scroll view is handed to dealShare together with
     * both ids.
     */
    private void setViewListener(final String cardFeedId) {
        RippleView mSharePersonalCard = (RippleView) mStaffView.findViewById(R.id.rp_share_staff);
        GradientDrawable buttonBackground = (GradientDrawable) mSharePersonalCard.getBackground();
        buttonBackground.setColor(ToonConfigs.getInstance().getColor("25_0_button_color_normal", R.color.c3));
        mSharePersonalCard.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mPresenter.dealShare(mStaffView, mFeedId, cardFeedId);
            }
        });
    }

    /**
     * The setters below are called back by the presenter and assume initView has already found the
     * views.
     */
    @Override
    public void setTitle(String title) {
            tvStaffName.setText(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        tvStaffSubtitle.setText(subTitle);
    }

    /**
     * Left empty; this layout has no count to show.
     */
    @Override
    public void setCount(String count) {

    }

    /**
     * The QR drawable is built from the file id on each call.
     */
    @Override
    public void setQRCodeImage(String picFileId) {
        QRCodeShowUtils showUtils = new QRCodeShowUtils();
        imQRCode.setImageDrawable(showUtils.generateDrawable(picFileId));
    }

    @Override
    public void setGroupNoOrCardNo(String strNo) {
        // The number is inserted into the qrcode_staff_no format string.
        tvQRCodeNo.setText(String.format(getString(R.string.qrcode_staff_no), strNo));
    }

    @Override
    public void setAvatarId(String feedId,String cardType,String avatarId) {
        // Avatar loading, including how feedId and cardType are used, is left to FeedModuleRouter.
        FeedModuleRouter router = new FeedModuleRouter();
        router.showAvatar(feedId,cardType,avatarId,shapeImageView);
    }

    @Override
    public void setPosition(String position) {
            tvPosition.setText(position);
    }

    @Override
    public void isShowChangeCard(boolean haveMoreCard) {
        // The change-card link is only visible when the presenter reports more than one card.
        tvChange.setVisibility(haveMoreCard?View.VISIBLE:View.GONE);
    }

    /**
     * 显示工作基扫码
     * @param mSource 0:其他  1:名片夹  2：工作基
     */
    @Override
    public void showScan(int mSource) {
        RippleView rvScanPersonalCard = (RippleView) mStaffView.findViewById(R.id.rp_scan_staff);
        GradientDrawable buttonBackground = (GradientDrawable) rvScanPersonalCard.getBackground();
        // Recoloured even when it will be hidden below.
        buttonBackground.setColor(ToonConfigs.getInstance().getColor("25_0_button_color_normal", R.color.c3));
        // Only source 2 (WORKBASE_SOURCE) shows the scan button and wires it to ScanAssist;
        // sources 0 and 1 hide it.
        if (mSource == ShowQRCodeActivity.WORKBASE_SOURCE){
            rvScanPersonalCard.setVisibility(View.VISIBLE);
            rvScanPersonalCard.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    new ScanAssist().openScan(getActivity(), "", "", 1, 0);
                }
            });
        }else{
            rvScanPersonalCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(QRCodeContract.Presenter presenter) {
        // Must be called before the view is created for initView to request data.
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the presenter unchanged.
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released and cleared before the base class destroys the fragment.
        if(mPresenter!=null){
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
