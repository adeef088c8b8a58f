/*
 * Shows the app's download QR code with the app name, and puts a share button in the header.
 * initDataFromFront gets the presenter. Both onCreateHeader's share click and onCreateContentView
 * use that presenter, so they rely on initDataFromFront having run first. The content view asks
 * the presenter for the bitmap, and the share button hands the presenter the whole content view.
 */
package com.syvero.toon.business.qrcode.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.presenter.AppQRCodePresenter;
import com.syvero.toon.business.qrcode.provider.ScanProvider;
import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * The app's download QR code (from the scanner's "app QR code"), with a share button; the
 * presenter is this build's variant where there is one.
 */
@SuppressWarnings("rawtypes")
public class AppQRCodeActivity extends BaseTitleActivity implements IBaseView {

    /**
     * Must be set before onCreateContentView runs, because getQRCode is called on it there.
     */
    private AppQRCodePresenter mPresenter;

    @Override
    public void initDataFromFront() {
        // Gets the AppQRCodePresenter instance through SpecialStartActivitiesUtil, passing this
        // activity as its view.
        mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AppQRCodePresenter.class, this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.app_qrcode_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.app_qrcode_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mContentView, which the base class holds, so the presenter works on the
                // whole page and not only the QR image.
                mPresenter.dealShare(mContentView);
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_app_qrcode, null);
        ((TextView) view.findViewById(R.id.tv_app_qrcode_name)).setText(ScanProvider.appName);
        ImageView qrCode = (ImageView) view.findViewById(R.id.iv_app_qrcode);
        // Sizes the QR image from the root layout before the bitmap is set. The root must be a
        // LinearLayout, or this cast throws ClassCastException.
        new QRCodeShowUtils().setQRCodeWidth((LinearLayout) view, qrCode);
        qrCode.setImageBitmap(mPresenter.getQRCode());
        return view;
    }

    /**
     * The presenter comes from initDataFromFront, so this setter ignores its argument.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
