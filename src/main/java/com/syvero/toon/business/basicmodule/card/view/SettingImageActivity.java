/*
 * Shows one image, either an avatar or a background, in a screen-wide square and lets the user
 * replace it from the gallery or the camera through SettingImagePresenter. The SettingImageBean in
 * the "settingImage" extra sets the kind (enterType 0 or 1). The bean reaches the presenter's
 * dealData only after the two display configurations are built. The presenter draws through
 * showUrl, and activity results and the back key are forwarded to it. showUrl picks a
 * configuration by type, falls back to a placeholder when the URL is empty or loading fails, and
 * chooses the scale type from the loaded bitmap's shape.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.toon.business.basicmodule.card.contract.SettingImageContract;
import com.syvero.toon.business.basicmodule.card.presenter.SettingImagePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.router.provider.card.SettingImageBean;

@NBSInstrumented
public class SettingImageActivity extends BaseTitleActivity implements SettingImageContract.View, View.OnClickListener {
    /**
     * Extra key under which the caller passes the SettingImageBean.
     */
    public static final String SETTING_IMAGE = "settingImage";
    private int enterType = 0;//0:头像 1：背景
    private ImageView mImageView;
    private TextView tvFromGallery;
    private TextView tvFromCamera;
    private SettingImageContract.Presenter mPresenter;
    private SettingImageBean mImageBean;
    private ToonDisplayImageConfig avatarOption;
    private ToonDisplayImageConfig backgroundOption;
    /**
     * Configuration stored by the latest non-empty showUrl call; its load callback reuses it when
     * redisplaying.
     */
    private ToonDisplayImageConfig option;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // A missing extra leaves enterType at 0; the bean is read only when the extra is present.
        if (getIntent().getExtras().getSerializable(SETTING_IMAGE) != null) {
            mImageBean = (SettingImageBean) getIntent().getExtras().getSerializable(SETTING_IMAGE);
            if (mImageBean != null) {
                enterType = mImageBean.getType();
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder headerBuilder = new Header.Builder(this, relativeLayout);
        headerBuilder.setTitle("");
        headerBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Routed through onBackPressed so the presenter handles the header arrow the same
                // way as the hardware key.
                SettingImageActivity.this.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return headerBuilder.build();
    }

    @Override
    public void setTitle(int titleId) {
        // Does nothing while mHeader is still null.
        if (mHeader != null) {
            mHeader.getTitleView().setText(titleId);
        }
    }

    @Override
    public View onCreateContentView() {
        View mView = View.inflate(this, R.layout.activity_setting_image, null);
        mImageView = (ImageView) mView.findViewById(R.id.iv_setting_image_photo);
        // The screen width is used for both sides, so the preview is a square as wide as the
        // screen.
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.widthPixels, ScreenUtil.widthPixels));
        tvFromGallery = (TextView) mView.findViewById(R.id.tv_setting_image_of_gallery);
        tvFromCamera = (TextView) mView.findViewById(R.id.tv_setting_image_of_camera);

        // An empty URI makes the loader use the configuration's empty-URI drawable, which gives
        // the default head or background placeholder for this enterType.
        if (enterType == 0) {
            ToonImageLoader.getInstance().displayImage("", mImageView, avatarOption);
        } else if (enterType == 1) {
            ToonImageLoader.getInstance().displayImage("", mImageView, backgroundOption);
        }

        // Created here because initDataForActivity calls dealData on it.
        mPresenter = new SettingImagePresenter(this);
        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Each configuration uses one drawable for loading, empty URIs and failures, and caches
        // images in memory and on disk.
        avatarOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_person132)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_person132)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build();//构建完成

        backgroundOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.bg_basic_info_default_background) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_basic_info_default_background)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build();//构建完成

        // Called only after both configurations exist, so any showUrl it triggers can draw with
        // them.
        mPresenter.dealData(mImageBean);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // The image view gets this listener too, but onClick acts only on the gallery and camera
        // ids, so tapping the image does nothing here.
        mImageView.setOnClickListener(this);
        tvFromCamera.setOnClickListener(this);
        tvFromGallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_setting_image_of_gallery) {
            //相册
            mPresenter.openGallery();
        } else if (view.getId() == R.id.tv_setting_image_of_camera) {
            mPresenter.openCamera();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showUrl(final int type, final String url) {
        // For an empty URL the placeholder is drawn directly: avatars are cropped to fill, and
        // backgrounds are fitted whole.
        if (TextUtils.isEmpty(url)) {
            if (type == 0) {
                ToonImageLoader.getInstance().displayImage("", mImageView, avatarOption);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (type == 1) {
                ToonImageLoader.getInstance().displayImage("", mImageView, backgroundOption);
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            // For a type other than 0 or 1, option keeps whatever the previous call stored.
            if (type == 0) {
                option = avatarOption;
            } else if (type == 1) {
                option = backgroundOption;
            }
            ToonImageLoader.getInstance().displayImage(url, mImageView, option, new ToonImageLoaderListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // A failed load falls back to the same placeholder and scale type as the
                    // empty-URL case.
                    if (type == 0) {
                        ToonImageLoader.getInstance().displayImage("", mImageView, avatarOption);
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (type == 1) {
                        ToonImageLoader.getInstance().displayImage("", mImageView, backgroundOption);
                        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // Square bitmaps fill the square view with CENTER_CROP. Any other shape,
                        // such as 800x600, uses FIT_CENTER so nothing is cut off.
                        if (loadedImage.getWidth() == loadedImage.getHeight()) {
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        // The URI is displayed again with the same configuration after the scale
                        // type has been set.
                        ToonImageLoader.getInstance().displayImage(imageUri, mImageView, option);
                    } else {
                        // A null bitmap is still redisplayed from its URI and fitted whole.
                        ToonImageLoader.getInstance().displayImage(imageUri, mImageView, option);
                        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return SettingImageActivity.this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the presenter after the base class
        // has seen it.
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back first. super is not called, so the activity finishes itself
        // afterwards.
        mPresenter.dealBackButton();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base teardown runs before the presenter is released, and the reference is kept
        // rather than cleared.
        mPresenter.onDestroyPresenter();
    }

}
