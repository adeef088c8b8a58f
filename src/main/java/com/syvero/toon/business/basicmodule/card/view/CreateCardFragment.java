/*
 * Builds the card-creation form: a nickname field, a subtitle field, a sex choice, and an avatar
 * that starts as a random preset and can be replaced from the camera or gallery. Text watchers
 * keep the trimmed field values and the create button's enabled state in step. A completed ripple
 * on that button hands the values to the presenter's checkCard. The presenter answers through the
 * CreateCardContract.View methods such as setAvatar, showToast and showOneButtonNoticeDialog.
 * Activity results reach the presenter together with the crop path chosen when the avatar was
 * tapped.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.card.router.ImageModuleRouter;
import com.syvero.toon.business.basicmodule.card.configs.CreateCardConfigs;
import com.syvero.toon.business.basicmodule.card.contract.CreateCardContract;
import com.syvero.toon.business.basicmodule.card.presenter.CreateCardPresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.SelectPicPopupWindow;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Random;

@NBSInstrumented
public class CreateCardFragment extends BaseFragment implements RippleView.OnRippleCompleteListener,
        View.OnClickListener, CreateCardContract.View {
    public static final String TAG = "CreateCardFragment";

    private RippleView btCreate;
    private LinearLayout llCreateCard;
    private EditTextWithDel etTitle;
    private EditTextWithDel etIntroduction;
    private ShapeImageView ivHeadImage;
    private ShapeImageView ivHeadImageBg;
    private ImageView ivTakeCamera;
    private RadioGroup rgSex;
    /**
     * Set on each avatar tap and passed with every activity result, so a result is read against
     * the most recent tap.
     */
    private String cropPath;
    private CreateCardContract.Presenter mPresenter;
    private TextView btnCreateCard;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Starts as a randomly picked preset avatar entry and is sent to checkCard as the avatar.
     */
    private String filePath = null;
    private String enterType;
    /**
     * Holds the trimmed field texts from the last text change; checkCard receives these, not the
     * live field contents.
     */
    private String mCreateCardName;
    private String mCreateCardIntroduction;
    /**
     * Set when checkCard is requested and cleared in showOneButtonNoticeDialog, so repeated taps
     * are ignored while a check is pending.
     */
    private boolean isBtnEnter = false;
    /**
     * Defaults to "1" until a radio button is checked.
     */
    private String sex = "1";

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // showView later reads enterType, so the title and back arrow depend on this having run
        // first.
        if(getArguments() != null)
            enterType = getArguments().getString("enter_type");

        Header.Builder builder = new Header.Builder(getActivity(), container);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // A new presenter is bound to this view each time the content is built.
        mPresenter = new CreateCardPresenter(this);
        // The inflated layout has its own title and back arrow, so the base header is hidden.
        setHeaderVisibility(View.GONE);
        View rootView = View.inflate(getContext(), R.layout.activity_create_card_first, null);
        etTitle = (EditTextWithDel) rootView.findViewById(R.id.et_card_nickname);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        etIntroduction = (EditTextWithDel) rootView.findViewById(R.id.et_card_subtitle);
        ivHeadImage = (ShapeImageView) rootView.findViewById(R.id.civ_create_card_head);
        ivHeadImageBg = (ShapeImageView) rootView.findViewById(R.id.take_card_head_camera);
        ivTakeCamera = (ImageView) rootView.findViewById(R.id.iv_take_camera);
        llCreateCard = (LinearLayout) rootView.findViewById(R.id.ll_create_card);
        btCreate = (RippleView)rootView.findViewById(R.id.rv_enter);
        btnCreateCard = (TextView)rootView.findViewById(R.id.tv_enter);
        tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
        rgSex = (RadioGroup) rootView.findViewById(R.id.rg_sex);
        showHead();
        showView();
        setViewListener(rootView);
        return rootView;
    }

    private void setViewListener(View rootView) {
        ivHeadImage.setOnClickListener(this);
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A button whose text equals the compared literal maps to "0"; any other button
                // maps to "1".
                RadioButton radioButton = (RadioButton) rootView.findViewById(checkedId);
                String text = radioButton.getText().toString();
               sex = TextUtils.equals("男",text)?"0":"1";
            }
        });
        // The button starts disabled with no ripple until updateButtonColor sees both fields
        // filled.
        btCreate.setRippleColor(R.color.c12);
        btCreate.setEnabled(false);
        btCreate.setRippleDuration(0);
        btCreate.setOnRippleCompleteListener(this);
        ivBack.setOnClickListener(this);
        etTitle.addTextChangedListener(new CardInfoTextWatcher());
        etIntroduction.addTextChangedListener(new CardInfoTextWatcher());
        // The nickname filter is built with 20 and the subtitle filter with 30, each with its own
        // check message.
        etTitle.setFilters(new InputFilter[]{new EditTextLengthFilter(getActivity(), 20,
                getString(R.string.check_card_nick_name))});
        etIntroduction.setFilters(new InputFilter[]{new EditTextLengthFilter(getActivity(), 30,
                getString(R.string.check_card_subtitle))});
        // Tapping the form background drops focus from the fields and hides the keyboard.
        llCreateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                makeAllEditLoseFocus();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void makeAllEditLoseFocus() {
        if (etTitle.hasFocus()) {
            etTitle.clearFocus();
        }
        if (etIntroduction.hasFocus()) {
            etIntroduction.clearFocus();
        }
        // Focus moves to the container so that neither field keeps it.
        llCreateCard.requestFocus();
        llCreateCard.requestFocusFromTouch();
        SysUtils.dismissKeyBoard(getActivity());
    }

    private void showHead() {
        // Random.nextInt(size) yields 0..size-1; with five presets the index is 0 to 4, and an
        // empty array would make nextInt throw.
        int size = CreateCardConfigs.cardHeadAvatarId.length;
        Random random = new Random();
        int index = random.nextInt(size);
        filePath = CreateCardConfigs.cardHeadAvatarId[index];
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        feedModuleRouter.showAvatar(null, "1", filePath, ivHeadImage);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.rv_enter) {
            if (isBtnEnter){
                return;
            }
            isBtnEnter =true;
            // The presenter receives the last trimmed texts, the current avatar path, the sex code
            // and the entry type.
            mPresenter.checkCard(filePath, mCreateCardName,mCreateCardIntroduction, sex,enterType);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        makeAllEditLoseFocus();
        int id = v.getId();
        if (id == R.id.civ_create_card_head) {
            String cameraName = CameraUtils.getIntance().getCameraName();
            // For a camera name "abc", the path becomes DIR_APP_CACHE_IMAGE_BIG + "/abc.jpg".
            cropPath = CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG + "/" + cameraName + ".jpg";
            showDialogChangeHeadImage();
        } else if (id == R.id.btn_takepic) {
            // These ids are not looked up in this layout; the popup created in
            // showDialogChangeHeadImage receives this fragment as its second argument.
            GetPhotoWay.getInstance().takePhoto(getActivity(), true, 0, 1300);
        } else if (id == R.id.btn_picalbum) {
            new ImageModuleRouter().openGalleryActivity(getActivity(), null, true, 1, 1200);
        } else if (id == R.id.iv_back) {
            getActivity().onBackPressed();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setAvatar(String avatarId) {
        // The shape is switched before the new image is loaded into the view.
        ivHeadImage.changeShapeType(1);
        ImageLoader.getInstance().displayImage(avatarId, ivHeadImage);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Called by the hosting activity; it does the same as onActivityResult below.
     */
    public void openActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(cropPath, requestCode, resultCode, data);
    }

    private void updateButtonColor() {
        mCreateCardName = etTitle.getText().toString().trim();
        mCreateCardIntroduction = etIntroduction.getText().toString().trim();
        // Both texts are trimmed first, so "  " counts as empty and keeps the button disabled.
        if (mCreateCardName.length() > 0 && !TextUtils.isEmpty(mCreateCardName) && mCreateCardIntroduction.length() > 0 && !TextUtils.isEmpty(mCreateCardIntroduction)) {
            btCreate.setEnabled(true);
            btCreate.setBackgroundResource(R.drawable.shape_bg_fill_radius3_blue);
            // A positive ripple duration is set only together with enabling; the disabled state
            // resets it to 0.
            btCreate.setRippleDuration(400);
        } else {
            btCreate.setEnabled(false);
            btCreate.setRippleDuration(0);
            btCreate.setBackgroundResource(R.drawable.btn_login_gray);
        }
    }

    @Override
    public void setPresenter(CreateCardContract.Presenter presenter) {
    }

    @Override
    public void showDialogChangeHeadImage() {
        // The popup is anchored to the form container at the bottom centre.
        SelectPicPopupWindow cSelectPicPopupWindow = new SelectPicPopupWindow(getActivity(), this);
        cSelectPicPopupWindow.showAtLocation(this.llCreateCard, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showToast(String toastMessage) {
        ToastUtil.showTextViewPrompt(getActivity(), toastMessage);
    }

    @Override
    public void showView() {
        // Entry type "0" shows the first-card title and hides the back arrow; any other value,
        // including null, shows both the normal title and the arrow.
        if (TextUtils.equals(enterType, "0")) {
            tvTitle.setText(R.string.first_create_card_title);
            ivBack.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.create_card);
            ivBack.setVisibility(View.VISIBLE);
        }
        btnCreateCard.setText(R.string.create_card_finish);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(cropPath, requestCode, resultCode, data);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("context", getActivity());
        map.put("title", title);
        map.put("message", content);
        // The dialog is opened through the router, with the context, title and message passed as
        // map entries.
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", map).call();
        // Clearing the flag lets the user press create again after the notice.
        isBtnEnter =false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and dropped so that no later call reaches it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
    /**
     * Only afterTextChanged acts; each edit to either field re-runs updateButtonColor.
     */
    class CardInfoTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonColor();
        }
    }
}
