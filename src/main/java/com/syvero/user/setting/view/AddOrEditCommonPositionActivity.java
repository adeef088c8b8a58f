/*
 * Shows a form for a common position, prefilled from the name and detail extras when the content
 * view is built. The header's finish button calls save, which checks both fields and sends the
 * position through SettingModel. While the request runs, a loading dialog is shown; on success the
 * screen closes with its result set.
 */
package com.syvero.user.setting.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.setting.model.SettingModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.user.R;

/**
 * Adds a common position or edits one (extras title, leftText, name, detail, commonLocationId);
 * a saved position returns RESULT_OK.
 */
public class AddOrEditCommonPositionActivity extends BaseTitleActivity {

    protected ImageView mapLocation;
    private EditText etName;
    private EditText etDetail;
    /**
     * Stays null when the screen is opened without that extra. save sends it as is, so adding and
     * editing use the same request.
     */
    private String commonLocationId;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the add_position string.
        builder.setTitle(TextUtils.isEmpty(title) ? getString(R.string.add_position) : title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_add_position, null);
        mapLocation = (ImageView) view.findViewById(R.id.iv_map_location);
        etName = (EditText) view.findViewById(R.id.et_position_name);
        etDetail = (EditText) view.findViewById(R.id.et_position_detail);
        etName.setText(getIntent().getStringExtra("name"));
        etDetail.setText(getIntent().getStringExtra("detail"));
        // Extras are read only here, when the content view is built. save later uses the edited
        // field text, not the extras.
        commonLocationId = getIntent().getStringExtra("commonLocationId");
        setLocationImage();
        return view;
    }

    /**
     * The marker beside the address.
     */
    protected void setLocationImage() {
        // Protected, so a subclass can show a different marker. It runs only after mapLocation has
        // been found.
        mapLocation.setImageResource(R.drawable.icon_my_address);
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String detail = etDetail.getText().toString().trim();
        // Both fields are trimmed first, so a name or detail made only of spaces counts as empty
        // and no request is made.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(detail)) {
            ToastUtil.showTextViewPrompt(getString(R.string.position_empty));
            return;
        }
        TNPUserCommonPosition position = new TNPUserCommonPosition();
        position.setCommonLocationId(commonLocationId);
        position.setName(name);
        position.setLocationDetail(detail);
        // The loading dialog is closed on both paths. A failure that is not an RxError only closes
        // it, with no message, and the form stays open for another try.
        showLoadingDialog(true);
        new SettingModel().saveCommonPosition(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        // The result is set before finish so that it reaches the opener.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }
}
