/*
 * Screen where the user creates a card by entering a title and subtitle, picking a sex and an
 * icon, then submitting everything to the presenter. The presenter is obtained in
 * onCreateContentView, before the views are built. initDataFromFront reads enter_type from the
 * intent extras, and scene_id as well when the type is "1". initDataForActivity then asks the
 * presenter to load scene data. Text watchers enable the confirm button only while both trimmed
 * fields are non-empty, and the ripple completion passes icon, title, subtitle, sex, enter type
 * and scene id to checkCard. A layout-change listener treats large changes in the root's bottom
 * edge as the keyboard opening or closing, and animates the header away or back.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.card.router.ImageModuleRouter;
import com.syvero.customization.ToonConfigs;
import com.syvero.customization.bean.TCShape;
import com.syvero.toon.business.basicmodule.card.contract.NewCreateCardContract;
import com.syvero.toon.business.basicmodule.card.presenter.MyCreateCardPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.SelectPicPopupWindow;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.List;

/**
 * 自己创建名片界面
 */

@NBSInstrumented
public class MyCreateCardActivity extends BaseTitleActivity implements
        NewCreateCardContract.View, RippleView.OnRippleCompleteListener, View.OnClickListener {

    protected View rootView;
    protected LinearLayout linearLayout;
    private TextView tvHeader;
    private EditText etTitle;
    private EditText etSubtitle;
    private ImageView ivMale;
    private TextView tvMale;
    private ImageView ivFemale;
    private TextView tvFemale;
    private RippleView btnConfirm;
    private TextView tvBtnText;
    private View vPadding;
    private LinearLayout llHeader;
    private LinearLayout llMaleField, llFemaleField;

    private IconSelectorView iconSelectorView;
    /**
     * Length in milliseconds of each header hide or show animation.
     */
    private final int ANIMATION_DURATION = 200;

    /**
     * Assigned in onCreateContentView and set to null in onDestroy.
     */
    private NewCreateCardContract.Presenter mPresenter;

    /**
     * sex starts as "0", which matches the male option that initView shows as selected;
     * updateSexView sets "0" for male and "1" for female. title and subTitle hold the trimmed text
     * as of the last edit.
     */
    private String title, subTitle, sex = "0";
    /**
     * cropPath is read from the icon selector just before submission. sceneId comes from the
     * intent for enter type "1", or from the presenter through setSceneId.
     */
    private String cropPath, sceneId;
    private String enterType; //进入类型："0" 或 "1"
    private boolean isAnimating = false; //动画是否正在进行
    private boolean isBtnEnter = false; //按钮是否可点击
    /**
     * Flipped only in onAnimationEnd, so during an animation it still holds the previous state.
     */
    private boolean isTitleHided = false;
    /**
     * Set by the layout listener; while it is true, tapping the first icon only dismisses the
     * keyboard instead of opening the photo popup.
     */
    private boolean isKeyboardShow = false;
    /**
     * Scroll distance in pixels for the header animation (46dp); it is assigned in
     * initDataForActivity and stays 0 before that.
     */
    private int END_TOP_MARGIN;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder headerBuilder = new Header.Builder(this, relativeLayout);
        headerBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerBuilder.setTitle(getResources().getString(R.string.create_card_again_title));
        return headerBuilder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter must exist before initView and the listeners use it; the helper's result
        // is cast to MyCreateCardPresenter.
        mPresenter = (MyCreateCardPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(MyCreateCardPresenter.class, this);
        return initView();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // When there are no extras, enterType and sceneId stay null and updateHeaderView changes
        // neither header layout.
        if (getIntent() != null && getIntent().getExtras() != null) {
            enterType = getIntent().getExtras().getString("enter_type");
            if (TextUtils.equals(enterType, "1")) {
                // For enter type "0" sceneId stays null here unless the presenter later calls
                // setSceneId.
                sceneId = getIntent().getExtras().getString("scene_id");
            }
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // For enter type "0" the scene id passed here may be null.
        mPresenter.getSceneDataFromNet(sceneId, enterType);
        END_TOP_MARGIN = ScreenUtil.dp2px(46);
    }

    protected View initView() {
        inflateView();
        this.linearLayout = (LinearLayout) rootView.findViewById(R.id.new_create_card_layout);
        this.tvHeader = (TextView) rootView.findViewById(R.id.new_create_card_header);
        this.etTitle = (EditText) rootView.findViewById(R.id.new_create_card_title);
        this.etSubtitle = (EditText) rootView.findViewById(R.id.new_create_card_subtitle);
        this.ivMale = (ImageView) rootView.findViewById(R.id.new_create_card_iv_male);
        this.tvMale = (TextView) rootView.findViewById(R.id.new_create_card_tv_male);
        this.ivFemale = (ImageView) rootView.findViewById(R.id.new_create_card_iv_female);
        this.tvFemale = (TextView) rootView.findViewById(R.id.new_create_card_tv_female);
        this.btnConfirm = (RippleView) rootView.findViewById(R.id.new_create_card_button);
        this.tvBtnText = (TextView) rootView.findViewById(R.id.new_create_card_button_text);
        this.vPadding = rootView.findViewById(R.id.new_create_card_padding);
        this.llHeader = (LinearLayout) rootView.findViewById(R.id.new_create_card_ll_header);
        this.iconSelectorView = (IconSelectorView) rootView.findViewById(R.id.new_create_card_selector);
        this.llMaleField = (LinearLayout) rootView.findViewById(R.id.create_male_field);
        this.llFemaleField = (LinearLayout) rootView.findViewById(R.id.create_female_field);
        // The initial colours and icons mirror the default sex "0", with male highlighted.
        this.tvMale.setTextColor(getResources().getColor(R.color.male_selected));
        this.tvFemale.setTextColor(getResources().getColor(R.color.female_unselected));
        this.ivMale.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_male_selected));
        this.ivFemale.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_female_unselected));
        updateHeaderView();
        // Text colour and size come from ToonConfigs keys, falling back to c20 and 17 when they
        // are not configured.
        tvBtnText.setTextColor(ToonConfigs.getInstance().getColor("25_0_text_color", R.color.c20));
        tvBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_title_font", 17));
        //custom shape
        TCShape shape = new TCShape();
        shape.setCornersRadius("25_0_corner", 3);
        shape.setSolid("25_1_button_color_transparent", R.color.color_btn_unable);
        btnConfirm.setBackgroundDrawable(shape.createDrawable());

        //custom button height、width
        int width = ScreenUtil.dp2px(315);
        int height = ScreenUtil.dp2px(44);
        // Width and height come from config keys with fallbacks of 315 x 44 dp; the button is
        // pinned to the bottom centre, 30dp above the edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) ToonConfigs.getInstance().getFloat("25_0_button_width", width), (int) ToonConfigs.getInstance().getFloat("25_0_button_high", height));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = ScreenUtil.dp2px(30);
        btnConfirm.setLayoutParams(params);
        //使linearlayout获取焦点，以便不让第一个EditText自动获取焦点
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        linearLayout.requestFocus();
        linearLayout.requestFocusFromTouch();
        return rootView;
    }

    protected void inflateView() {
        rootView = View.inflate(this, R.layout.activity_card_new_create_card, null);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // EditTextLengthFilter is given 20 for the title and 30 for the subtitle, each with its
        // own prompt string.
        etTitle.setFilters(new InputFilter[]{new EditTextLengthFilter(this.getContext(), 20, getString(R.string.check_card_nick_name))});
        etSubtitle.setFilters(new InputFilter[]{new EditTextLengthFilter(this.getContext(), 30, getString(R.string.check_card_subtitle))});
        // Every edit in either field re-runs updateButtonState, which keeps title, subTitle and
        // isBtnEnter current.
        etTitle.addTextChangedListener(new TextInputWatcher());
        etSubtitle.addTextChangedListener(new TextInputWatcher());
        llMaleField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSexView(true);
            }
        });
        llFemaleField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSexView(false);
            }
        });
        // The button stays disabled until both fields have text; the actual submission happens in
        // onComplete rather than in onClick.
        btnConfirm.setEnabled(false);
        btnConfirm.setRippleDuration(0);
        btnConfirm.setOnRippleCompleteListener(this);
        //edittext失去焦点
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only while the header is hidden does a touch-down get consumed to clear focus
                // and hide the keyboard; otherwise it returns false so the touch passes on.
                if (event.getAction() == MotionEvent.ACTION_DOWN && isTitleHided) {
                    makeAllEditLoseFocus();
                    return true;
                }
                return false;
            }
        });
        // setIcons registers this same listener again after the icons are loaded.
        iconSelectorView.setFirstItemClickListener(new IconSelectorView.OnFirstItemClickListener() {
            @Override
            public void onClick() {
                if(isKeyboardShow) {
                    SysUtils.dismissKeyBoard(MyCreateCardActivity.this);
                } else {
                    showPopWindowChangeIcon();
                }
            }
        });
        btnConfirm.setOnClickListener(this);

        //根据布局底部的变化判断键盘弹出或收起，并播放标题动画
        findViewById(R.id.relative).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A bottom edge that moves up by more than a quarter but less than half of the
                // screen height counts as the keyboard opening. For example, on a 1920 px screen a
                // drop of 800 px falls in (480, 960) and hides the header, while drops of 300 or
                // 1000 px are ignored. The same range applied to upward growth counts as the
                // keyboard closing.
                int screenHeight = ScreenUtil.heightPixels;
                if (oldBottom - bottom < screenHeight / 2 && oldBottom - bottom > screenHeight / 4) {
                    playAnimation(true);
                    isKeyboardShow = true;
                } else if (bottom - oldBottom < screenHeight / 2 && bottom - oldBottom > screenHeight / 4) {
                    // The restore runs 100 ms later on the main handler, and isKeyboardShow only
                    // clears at that point.
                    ThreadPool.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playAnimation(false);
                            isKeyboardShow = false;
                        }
                    }, 100);

                }
            }
        });
    }

    @Override
    public void onComplete(RippleView rv) {
        // isBtnEnter is cleared before calling checkCard, so another ripple does nothing until the
        // text changes or the presenter calls setButtonEnable.
        if (rv.getId() == R.id.new_create_card_button && isBtnEnter) {
            isBtnEnter = false;
            // The icon id is taken at submission time, so it reflects the last selection or a
            // newly set photo.
            cropPath = iconSelectorView.getCurrentIconId();
            mPresenter.checkCard(cropPath, title, subTitle, sex, enterType, sceneId);
        }
    }

    class TextInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //更新btn状态
            updateButtonState();
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonState() {
        // Because of the trim, text made only of spaces counts as empty and keeps the button
        // disabled.
        title = etTitle.getText().toString().trim();
        subTitle = etSubtitle.getText().toString().trim();
        //当两个内容都不为空时，才可以点击下一步
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
            isBtnEnter = true;
            btnConfirm.setEnabled(true);
            btnConfirm.setRippleDuration(0);
            //custom shape
            TCShape shape = new TCShape();
            shape.setCornersRadius("25_0_corner", 3);
            // The enabled look uses the configured normal button colour, falling back to c1.
            shape.setSolid("25_0_button_color_normal", R.color.c1);
            btnConfirm.setBackgroundDrawable(shape.createDrawable());
        } else {
            isBtnEnter = false;
            btnConfirm.setEnabled(false);
            btnConfirm.setRippleDuration(0);
            //custom shape
            TCShape shape = new TCShape();
            shape.setCornersRadius("25_0_corner", 3);
            shape.setSolid("25_1_button_color_transparent", R.color.color_btn_unable);
            btnConfirm.setBackgroundDrawable(shape.createDrawable());
        }
    }

    /**
     * Focus moves to the container so that neither field keeps the cursor, and the keyboard is
     * then dismissed.
     */
    private void makeAllEditLoseFocus() {
        if (etTitle.hasFocus()) {
            etTitle.clearFocus();

        }
        if (etSubtitle.hasFocus()) {
            etSubtitle.clearFocus();
        }
        linearLayout.requestFocus();
        linearLayout.requestFocusFromTouch();
        SysUtils.dismissKeyBoard(this);
    }

    /**
     * Returns true only when no animation is running and the header is not already in the
     * requested state. A request that arrives during an animation is dropped, not queued.
     */
    private boolean needAnimate(boolean hide) {
        if (!isAnimating) {
            if (hide) {
                if (!isTitleHided) {
                    return true;
                }
            } else {
                if (isTitleHided) {
                    return true;
                }
            }
        }
        return false;
    }

    private void playAnimation(final boolean isHide) {
        if (needAnimate(isHide)) {
            isAnimating = true;
            // Hiding scrolls from 0 to END_TOP_MARGIN, and showing runs the same range in reverse.
            int start = 0;
            int end = END_TOP_MARGIN;
            if (!isHide) {
                start = END_TOP_MARGIN;
                end = 0;
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 每次动画间隔，刷新界面
                    int value = (int) animation.getAnimatedValue();
                    // Scale and alpha fall linearly as the scroll grows. With END_TOP_MARGIN at
                    // 138 px, a value of 69 gives 0.5 and a value of 138 gives 0. A value of 0
                    // skips the division and keeps scale at 1.
                    float scale = 1;
                    if (value != 0) {
                        scale = 1 - Math.abs((float) value / END_TOP_MARGIN);
                    }
                    tvHeader.setScaleX(scale);
                    tvHeader.setScaleY(scale);
                    tvHeader.setAlpha(scale);
                    // Scrolls the container's content up by the current value in pixels, which
                    // moves the header out of view.
                    linearLayout.scrollTo(0, value);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Both flags change only once the animation finishes, and that is the point at
                    // which needAnimate accepts new requests.
                    isAnimating = false;
                    isTitleHided = isHide;
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void setAvatar(String originalImgPath, ShapeImageView ivHeader) {
        // The image view's shape type is changed before the image is loaded into it.
        ivHeader.changeShapeType(1);
        ImageLoader.getInstance().displayImage(originalImgPath, ivHeader);
    }

    @Override
    public void setButtonEnable() {
        // Lets the presenter re-arm submission after checkCard; the button's enabled state and
        // background are left unchanged.
        isBtnEnter = true;
    }

    @Override
    public int getSelectedIndex() {
        return iconSelectorView.getCurrentIndex();
    }

    @Override
    public void setIcons(List<String> icons, int willRaiseIndex) {
        // willRaiseIndex is passed straight to the selector along with the icon list.
        iconSelectorView.setImages(icons, willRaiseIndex);
        iconSelectorView.setFirstItemClickListener(new IconSelectorView.OnFirstItemClickListener() {
            @Override
            public void onClick() {
                if(isKeyboardShow) {
                    SysUtils.dismissKeyBoard(MyCreateCardActivity.this);
                } else {
                    showPopWindowChangeIcon();
                }
            }
        });
    }

    @Override
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Swaps the text colours and decodes both bitmaps again on every call, then records the choice
     * in sex.
     */
    private void updateSexView(boolean isMale) {
        if (isMale) {
            tvMale.setTextColor(getResources().getColor(R.color.male_selected));
            tvFemale.setTextColor(getResources().getColor(R.color.female_unselected));
            ivMale.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_male_selected));
            ivFemale.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_female_unselected));
            sex = "0";
        } else {
            tvMale.setTextColor(getResources().getColor(R.color.male_unselected));
            tvFemale.setTextColor(getResources().getColor(R.color.female_selected));
            ivMale.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_male_unselected));
            ivFemale.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_female_selected));
            sex = "1";
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String message) {
        // The dialog is opened through the router path "/dialogUtils" with a context, title and
        // message.
        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("context", this);
        itemMap.put("title", title);
        itemMap.put("message", message);
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", itemMap).call();
    }

    @Override
    public void showSceneIdNotExistDialog(String title, String message) {
        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("context", this);
        itemMap.put("isVersionUpdate", true);
        itemMap.put("message", message);
        // Only a callback result of 1 leads to onSceneIdError; any other result leaves the screen
        // open.
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", itemMap).call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                if (result == 1) {
                    onSceneIdError();
                }
            }
        });
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Enter type "0" hides the title bar, shows the in-page header, hides the padding and sets the
     * finish label. Enter type "1" shows the title bar, hides the in-page header and shows the
     * padding, leaving the button text to changeButtonText. Any other value changes nothing.
     */
    private void updateHeaderView() {
        if (TextUtils.equals(enterType, "0")) {
            setHeaderVisibility(View.GONE);
            llHeader.setVisibility(View.VISIBLE);
            vPadding.setVisibility(View.GONE);
            tvBtnText.setText(R.string.create_card_finish);
        } else if (TextUtils.equals(enterType, "1")) {
            setHeaderVisibility(View.VISIBLE);
            llHeader.setVisibility(View.GONE);
            vPadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeButtonText(String buttonText) {
        tvBtnText.setText(buttonText);
    }

    @Override
    public void onClick(View v) {
        // Every click clears focus first. The popup's camera and album buttons reach this method
        // because the popup is given this activity as its listener. Other ids, including the
        // confirm button's, only clear focus.
        makeAllEditLoseFocus();
        if (v.getId() == R.id.btn_takepic) {
            GetPhotoWay.getInstance().takePhoto(this, true, 0, 1);
            // Sensor data is sent only for enter type "0" when the camera option is chosen.
            if (TextUtils.equals(enterType, "0")) {
                mPresenter.sendSensorData();
            }
        } else if (v.getId() == R.id.btn_picalbum) {
            new ImageModuleRouter().openGalleryActivity(this, null, true, 1, 0);
        }
    }

    @Override
    public void showPopWindowChangeIcon() {
        // The popup receives this activity as its click listener, so its buttons are handled in
        // onClick.
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, this);
        //在底部显示
        menuWindow.showAtLocation(linearLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onSceneIdError() {
        ToastUtil.showTextViewPrompt(this, getString(R.string.create_card_scene_error));
        // Sets result code -200 before closing, so the caller can tell this outcome apart.
        setResult(-200);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the presenter, which handles the camera and gallery
        // responses; super is not called.
        mPresenter.onActivityResult(null, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and cleared once, which guards against a repeat destroy.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
